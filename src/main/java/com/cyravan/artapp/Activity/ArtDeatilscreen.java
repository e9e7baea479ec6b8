/*
 * Shows one artwork's details taken from intent extras and lets the user send an enquiry with an
 * offer price and a message. onCreate copies the extras into fields, fills the text views and
 * loads two images with Picasso. It also makes the enquiry image open a custom dialog. That
 * dialog's submit button stores the trimmed input in offerpricestr and messagestr and then calls
 * enqury. enqury builds a GET URL from the stored server, custid, pid and those two strings, and
 * sends one JSON array request. The response decides whether the dialog closes, and onDestroy
 * closes any dialog that is still open.
 */
package com.cyravan.artapp.Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.cyravan.artapp.R;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArtDeatilscreen extends AppCompatActivity {
    ImageView merchantimage;
    ImageView dealsimage,getitnow;
    TextView dealsname, discs, bname, baddress, email, condition, dealPrice;

    String dealimage;
    String merchantiamge;
    String custid;
    SharedPreferences sharedPreferences;
    ProgressDialog pDialog;
    String dealtype;
    String dealname;
    String dealid;
    String bsname;
    String bsaddress;
    String attributename;
    String disc;
    String emailstr;
    String price;
    String pid;
    /**
     * Filled by the submit handler immediately before enqury reads them; they start empty.
     */
    String offerpricestr="";
     String messagestr="";

    String cond;

    /**
     * Replaced by a new Dialog on every click of the enquiry image; it stays null until the first
     * click.
     */
    Dialog dialog;
    


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_art_deatilscreen);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Art Details");
        merchantimage=findViewById(R.id.imageViewMerchant);
        dealsimage=findViewById(R.id.imageViewDeal);
        dealsname=findViewById(R.id.textDealname);
        discs=findViewById(R.id.txtdescription);
        bname=findViewById(R.id.businessnameText);
        baddress=findViewById(R.id.businessaddressText);
        email=findViewById(R.id.urlText);
        getitnow=findViewById(R.id.enquirydetails);



        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Sent as the cid parameter of the enquiry; it is empty when no "merchantid" is stored.
        custid = sharedPreferences.getString("merchantid", "");

        dealname=getIntent().getStringExtra("artname");
        dealimage=getIntent().getStringExtra("artimage");
        merchantiamge=getIntent().getStringExtra("artpartnerimg");
        bsname=getIntent().getStringExtra("artpainter");
        bsaddress=getIntent().getStringExtra("address");
        disc=getIntent().getStringExtra("artdes");
        emailstr=getIntent().getStringExtra("email");
        cond=getIntent().getStringExtra("conditions");
        // Identifies the artwork in the enquiry as the pid parameter.
        pid=getIntent().getStringExtra("pid");


        dealsname.setText(dealname);
        discs.setText(disc);
        bname.setText(bsname);
        baddress.setText(bsaddress);
        email.setText(emailstr);

        // The placeholder shows while the image loads.
        Picasso.with(this)
                .load(merchantiamge)
                .placeholder(R.drawable.artlogo)
                .into(merchantimage);

        Picasso.with(this)
                .load(dealimage)
                .placeholder(R.drawable.artlogo)
                .into(dealsimage);

        getitnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog = new Dialog(ArtDeatilscreen.this);
                dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
                dialog.setContentView(R.layout.forgotpinlayout);
                // Not cancelable, so back and outside touches leave it open; it closes only
                // through cancel, a successful response or onDestroy.
                dialog.setCancelable(false);
                final EditText offerprice=dialog.findViewById(R.id.edtooferprice);
                final EditText message=dialog.findViewById(R.id.edtMobileForgotPwd);

                Button btncancel=dialog.findViewById(R.id.cancelForgotPwd);
                btncancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                Button submitbtn=dialog.findViewById(R.id.submitForgotPwd);
                submitbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The fields are read when submit is pressed, not when the dialog opens,
                        // so the latest typed text is sent.
                        offerpricestr=offerprice.getText().toString().trim();
                        messagestr=message.getText().toString().trim();
                        enqury();

                    }
                });

                dialog.show();
            }
        });




    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // app icon in action bar clicked; goto parent activity.
                super.onBackPressed();
                break;

        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Sends the enquiry. The outcome appears only as toasts and, on success, the dialog closing;
     * the method returns nothing.
     */
    private void enqury() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Enquiry");
        pDialog.setCancelable(false);
        pDialog.show();
        // A fresh queue is made per enquiry, and each listener stops it after the one request.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // user-typed values are encoded so they cannot break or extend the query string
        String URL_DATA = sharedPreferences.getString("server", "https://artgallery.example")+"/d/appservices/appproducts.aspx?action=addenq&mi=2791&cid="+custid+"&pid="+pid+"&offprice="+Uri.encode(offerpricestr)+"&msg="+Uri.encode(messagestr);
        // For example, an offer of "1 000" and a message of "Hi & bye" are sent as
        // offprice=1%20000&msg=Hi%20%26%20bye.
        Log.d("sss","url:"+URL_DATA);
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(URL_DATA, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray array) {

                Log.d("c",array.toString());
                hidePDialog();
                requestQueue.stop();

                // Each returned object gives its own toast; an empty array shows nothing and
                // leaves the enquiry dialog open.
                for (int i = 0; i<array.length(); i++) {

                    JSONObject o;
                    try {
                        o = array.getJSONObject(i);
                        // Any "res" value other than "0" counts as success. A missing "res"
                        // throws, which is caught, so that element shows no toast.
                        if (!o.getString("res").equals("0")) {

                            Toast.makeText(getApplicationContext(),"Enquiry sent successfully.",Toast.LENGTH_LONG).show();
                            // The dialog closes only on success, so after a failure the typed text
                            // is still there for another try.
                            dialog.dismiss();
                        }
                        else {
                            Toast.makeText(getApplicationContext(),"Enquiry Failed try again!",Toast.LENGTH_LONG).show();
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error the progress dialog closes, the failure message shows
                // and the enquiry dialog stays open.
                hidePDialog();
                requestQueue.stop();
                Toast.makeText(getApplicationContext(),"Enquiry Failed try again!",Toast.LENGTH_LONG).show();

            }
        });

        requestQueue.add(jsonArrayRequest);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the dialogs if the activity ends before the enquiry's response arrives.
        hidePDialog();
        // The null check covers the case where the enquiry image was never pressed.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
    /**
     * Nulling the field lets both a listener and onDestroy call this method without a second
     * dismiss.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
}
