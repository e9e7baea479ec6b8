/*
 * Fetches the partner list from the server once in onCreate and shows it in a ListView through
 * CustomListAdapter. Each returned object becomes a Movie holding a name, image URL, address,
 * postal code, id and description, and is appended to movieList. The adapter was given movieList
 * before the request was sent. A progress dialog covers the load; both callbacks and onDestroy
 * close it through hidePDialog. Both callbacks also stop the queue made for this request. Home in
 * the action bar goes back and then finishes the activity.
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
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.cyravan.artapp.Adapter.CustomListAdapter;
import com.cyravan.artapp.Model.Movie;
import com.cyravan.artapp.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Artist1screen extends AppCompatActivity {
    String res;
    String merch;
    SharedPreferences sharedPreferences;
    String moodvalue;
    String custid;
    private ProgressDialog pDialog;
    private ListView listView;
    private CustomListAdapter adapter;
    /**
     * Given to the adapter in onCreate; only the response listener adds to it.
     */
    private List<Movie> movieList = new ArrayList<Movie>();




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artist1screen);
        setActionBarTitle();

        listView = findViewById(R.id.list);
        // The adapter is attached before the request, so the response only has to append entries
        // and notify it.
        adapter = new CustomListAdapter(this, movieList);
        listView.setAdapter(adapter);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        custid = sharedPreferences.getString("merchantid", "");

        // Left cancelable, so back can close it during loading; the request keeps running and
        // still fills the list.
        pDialog = new ProgressDialog(this);
        // Showing progress dialog before making http request
        pDialog.setMessage("Loading...");
        pDialog.show();

        // This queue serves only this request, and each listener stops it.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // Every part of the query is fixed; only the base address varies with the "server"
        // preference.
        String url = sharedPreferences.getString("server", "https://artgallery.example")+"/d/appservices/appgetugpartners.aspx?uid=1&mi=2791&msid=0";
        JsonArrayRequest movieReq = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d("tag", response.toString());
                        hidePDialog();
                        requestQueue.stop();

                        // Parsing json
                        for (int i = 0; i < response.length(); i++) {
                            try {

                                JSONObject obj = response.getJSONObject(i);
                                Movie movie = new Movie();
                                // The "PartnerName" key fills the title and "PartnerID" fills the
                                // pid.
                                movie.setTitle(obj.getString("PartnerName"));
                                movie.setThumbnailUrl(obj.getString("PartnerImg"));
                                movie.setAddress(obj.getString("Address"));
                                movie.setPostalCode(obj.getString("PostalCode"));
                                movie.setPid(obj.getString("PartnerID"));
                                movie.setDesc(obj.getString("Description"));


                                // adding movie to movies list
                                movieList.add(movie);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        // notifying list adapter about data changes
                        // so that it renders the list view with updated data
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error is logged and shown; the list stays empty.
                VolleyLog.d("tag", "Error: " + error.getMessage());
                hidePDialog();
                requestQueue.stop();
                Toast.makeText(getApplicationContext(), "Network error, try again!", Toast.LENGTH_LONG).show();

            }
        });

        // Adding request to request queue
        requestQueue.add(movieReq);
    }
    /**
     * Needs a theme that provides an action bar, because getSupportActionBar returns null
     * otherwise.
     */
    private void setActionBarTitle() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Artists");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hidePDialog();
    }

    /**
     * Safe to call repeatedly, because the field is nulled after the first dismiss.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // app icon in action bar clicked; goto parent activity.
                super.onBackPressed();
                // Also ends the activity explicitly after the back handling.
                finish();
                break;

        }
        return super.onOptionsItemSelected(item);
    }
}
