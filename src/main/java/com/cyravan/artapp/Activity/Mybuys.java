/*
 * Lists the signed-in customer's sent enquiries. onCreate attaches an adapter over buysList, which
 * starts empty, then requests the enquiries for the stored customer id on a one-off Volley queue.
 * The reply fills buysList with ArtModel objects that hold product name, image, offer price,
 * message and date, and notifyDataSetChanged makes the list show them. The adapter reads this same
 * list object, so it must be changed in place, never replaced. An error only dismisses the
 * progress dialog and shows a toast.
 */
package com.cyravan.artapp.Activity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.cyravan.artapp.Adapter.Mybuysadapter;
import com.cyravan.artapp.Model.ArtModel;
import com.cyravan.artapp.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in customer's enquiries, loaded once in onCreate.
 */
public class Mybuys extends AppCompatActivity {
    SharedPreferences sharedPreferences;
    String custid;
    private ProgressDialog pDialog;
    private Mybuysadapter adapter;
    /**
     * Shared with the adapter from construction; rows appear only after entries are added here and
     * the adapter is notified.
     */
    private List<ArtModel> buysList = new ArrayList<ArtModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mybuys);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("My buys");

        ListView listView = findViewById(R.id.mybuyslistid);
        adapter = new Mybuysadapter(this, buysList);
        listView.setAdapter(adapter);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // A signed-out state gives an empty id, which is still sent as an empty cid parameter.
        custid = sharedPreferences.getString("merchantid", "");

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.show();

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        String url = sharedPreferences.getString("server", "https://artgallery.example")+"/d/appservices/appproducts.aspx?action=getenq&mi=2791&cid="+custid;
        Log.d("sss", "url:" + url);
        JsonArrayRequest buysReq = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                hidePDialog();
                // The queue serves only this one request, so it is stopped once the answer is in.
                requestQueue.stop();
                // An empty array leaves the list empty with no message. For three objects where
                // the second lacks Date, the first and third are added and the list shows two
                // rows.
                for (int i = 0; i < response.length(); i++) {
                    try {
                        // An entry that lacks a key is skipped; the others are kept.
                        JSONObject obj = response.getJSONObject(i);
                        ArtModel model = new ArtModel();
                        model.setProductName(obj.getString("ProductName"));
                        model.setProductImage(obj.getString("ProductImage"));
                        model.setOfferprice(obj.getString("OfferPrice"));
                        model.setMessage(obj.getString("Message"));
                        model.setDate(obj.getString("Date"));
                        buysList.add(model);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Called once after the loop rather than per entry, so the list redraws a single
                // time.
                adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hidePDialog();
                requestQueue.stop();
                Toast.makeText(getApplicationContext(), "Network error, try again!", Toast.LENGTH_LONG).show();
            }
        });
        requestQueue.add(buysReq);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog still showing if the screen closes before the answer arrives.
        hidePDialog();
    }

    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
