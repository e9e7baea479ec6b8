/*
 * Shows one artist's name, country, description and picture, all taken from intent extras. Its
 * button opens Art1screen and forwards the "sid" extra unchanged; Art1screen sends it as the si
 * query parameter.
 */
package com.cyravan.artapp.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cyravan.artapp.R;
import com.squareup.picasso.Picasso;

public class ArtistDetails extends AppCompatActivity {
    String namestr,countrystr,descstr,profilestr,sid;
    TextView name,country,descp;
    ImageView profileimg,artbtnimg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artist_details);
        namestr=getIntent().getStringExtra("name");
        countrystr=getIntent().getStringExtra("cntry");
        descstr=getIntent().getStringExtra("desc");
        profilestr=getIntent().getStringExtra("image");
        // Not shown on this screen; it is kept only so it can be forwarded.
        sid=getIntent().getStringExtra("sid");
        profileimg=findViewById(R.id.artistdetailimageid);
        artbtnimg=findViewById(R.id.artistdetailartbtn);

        name=findViewById(R.id.artistdetailname);
        country=findViewById(R.id.artistdetailcountry);
        descp=findViewById(R.id.artistdetaildesc);
        name.setText(namestr);
        country.setText(countrystr);
        descp.setText(descstr);
        // The placeholder shows until the image loads, and it stays if the load fails.
        Picasso.with(getApplicationContext())
                .load(profilestr)
                .placeholder(R.drawable.artlogo)
                .into(profileimg);
        artbtnimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new intent is built on each click; a missing "sid" is forwarded as null.
                Intent intent=new Intent(getApplicationContext(), Art1screen.class);
                intent.putExtra("sid",sid);
                startActivity(intent);
            }
        });
    }
}
