/*
 * Feeds a ListView with Movie rows, each showing title, address, description and a Picasso
 * thumbnail, plus a button that opens ArtistDetails for that row. getView gets the inflater from
 * the activity once, reuses convertView when one is given, and binds the item at position. The
 * item list is kept by reference, so getCount follows the caller's list.
 */
package com.cyravan.artapp.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.cyravan.artapp.Activity.ArtistDetails;
import com.cyravan.artapp.Model.Movie;
import com.cyravan.artapp.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CustomListAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<Movie> movieItems;
    Context mContext;
    private ImageLoader imageLoader;

    public CustomListAdapter(Activity activity, List<Movie> movieItems) {
        this.activity = activity;
        this.movieItems = movieItems;
    }

    @Override
    public int getCount() {
        return movieItems.size();
    }

    @Override
    public Object getItem(int location) {
        return movieItems.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Fetched on the first getView call and cached for all later rows.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Recycled rows skip inflation, but their child views are still looked up again on every
        // call.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.list_row, null);

        ImageView thumbNail = convertView
                .findViewById(R.id.thumbnail);
        ImageView artistbutton=convertView.findViewById(R.id.artistartbtnid);
        TextView title = convertView.findViewById(R.id.title);
        TextView address = convertView.findViewById(R.id.rating);
        TextView description = convertView.findViewById(R.id.releaseyear);

        // getting movie data for the row
        final Movie m = movieItems.get(position);

        // title
        title.setText(m.getTitle());

        // address
        address.setText(m.getAddress());

        // description
        description.setText(m.getDesc());

        // artlogo is shown while the thumbnail loads.
        Picasso.with(activity).load(m.getThumbnailUrl()).placeholder(R.drawable.artlogo).into(thumbNail);
        // A new listener is set on every bind and replaces the recycled row's old one; m is final,
        // so the click always opens this row's artist.
        artistbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(activity, ArtistDetails.class);
                intent.putExtra("name",m.getTitle());
                // The address goes out under the key "cntry" and the pid under "sid", so
                // ArtistDetails must read those key names.
                intent.putExtra("cntry",m.getAddress());
                intent.putExtra("desc",m.getDesc());
                intent.putExtra("image",m.getThumbnailUrl());
                intent.putExtra("sid",m.getPid());
                activity.startActivity(intent);
            }
        });

        return convertView;
    }

}
