/*
 * Loads the product list for one "sid" from the server and shows it as a two-column grid. onCreate
 * reads "sid" from the launching intent, wires ArtAdapter to artList and then calls goodslist.
 * goodslist shows a progress dialog and sends one JSON array request. Its response listener
 * appends one ArtModel per object it can parse and notifies the adapter. Both listeners close the
 * dialog through hidePDialog and stop the queue made for that call; onDestroy also calls
 * hidePDialog, which dismisses a given dialog only once.
 */
package com.cyravan.artapp.Activity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.cyravan.artapp.Adapter.ArtAdapter;
import com.cyravan.artapp.Model.ArtModel;
import com.cyravan.artapp.Others.GridSpacingItemDecoration;
import com.cyravan.artapp.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Art1screen extends AppCompatActivity {
    private RecyclerView gv = null;
    /**
     * The same list object is handed to ArtAdapter in onCreate and filled by goodslist's response
     * listener.
     */
    private List<ArtModel> artList = new ArrayList<>();
    private ArtAdapter adapter;
    String res;
    String merch;
    String catename;
    ProgressDialog pDialog;
    Spinner spin1;
    String sid;
    String custid;
    SharedPreferences sharedPreferences;
    String moodvalue;
    String moodinage;
    String rescount;





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_art1screen);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Art");
        // A missing "sid" extra gives null, and string concatenation then puts the text "null"
        // into the si parameter.
        sid=getIntent().getStringExtra("sid");

        gv=findViewById(R.id.artrecycleid);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Empty string when no "merchantid" has been saved.
        custid = sharedPreferences.getString("merchantid", "");


        adapter= new ArtAdapter(this,artList);
        // Two columns, so items fill the grid left to right in pairs.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(Art1screen.this, 2);
        gv.setLayoutManager(layoutManager);
        gv.addItemDecoration(new GridSpacingItemDecoration(this,R.dimen.columnspace));
        gv.setAdapter(adapter);
        // Runs last, because the response listener writes into artList and calls the adapter that
        // the preceding lines set up.
        goodslist();

    }
    /**
     * Sends one GET request for the product array; the result arrives later on a listener, not as
     * a return value.
     */
    public void goodslist(){

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Arts Loading");
        // Not cancelable, so only hidePDialog closes it, either from a listener or from onDestroy.
        pDialog.setCancelable(false);
        pDialog.show();
        // A new queue is made on each call, and both listeners stop it once the single request has
        // finished.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // The base address comes from the "server" preference, or from the built-in default when
        // none is stored, and sid is appended unencoded; for example, sid "7" ends the URL with
        // "si=7".
        String URL_DATA = sharedPreferences.getString("server", "https://artgallery.example")+"/d/appservices/appproducts.aspx?action=getprd&mi=2791&si="+sid;
        Log.d("sss","url:"+URL_DATA);
        // Volley delivers both listeners on the main thread, so artList and the adapter can be
        // changed here directly.
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(URL_DATA, new Response.Listener<JSONArray>() {

        @Override
        public void onResponse(JSONArray array) {

            Log.d("c",array.toString());
            hidePDialog();
            requestQueue.stop();

            // Each element is parsed in its own try block, so one bad element is skipped and the
            // rest are still shown.
            for (int i = 0; i<array.length(); i++) {

                JSONObject o;
                try {
                    // getJSONObject and every getString throw JSONException when the value is
                    // missing or is not an object, so a partly filled ArtModel is never added.
                    o = array.getJSONObject(i);

                    ArtModel artModel=new ArtModel();
                    artModel.setProductName(o.getString("ProductName"));

                    artModel.setProductImage(o.getString("ProductImage"));
                    artModel.setSupplierName(o.getString("SupplierName"));
                    artModel.setProductId(o.getString("ProductId"));
                    artModel.setConditions(o.getString("Conditions"));
                    artModel.setEmail(o.getString("Email"));
                    artModel.setAddress(o.getString("Address"));
                    artModel.setPartnerImg(o.getString("PartnerImg"));
                    // This key starts with a lower-case "p", unlike the other keys.
                    artModel.setProductDescription(o.getString("productDescription"));

                    // Entries are appended to whatever the list already holds; nothing clears it
                    // first.
                    artList.add(artModel);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // Called once after the loop, so an empty array leaves the grid as it was.
            adapter.notifyDataSetChanged();
        }
    }, new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            // On failure the dialog closes and a message shows; the list keeps whatever it held.
            hidePDialog();
            requestQueue.stop();
            Toast.makeText(getApplicationContext(), "Network error, try again!", Toast.LENGTH_LONG).show();

        }
    });

        requestQueue.add(jsonArrayRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the dialog if the activity is destroyed before a response arrives, so its window
        // does not outlive the activity.
        hidePDialog();
    }

    /**
     * Nulling the field makes repeated calls harmless, because a listener and onDestroy can both
     * reach this method.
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
                break;

        }
        // The parent implementation still runs for every item, including home.
        return super.onOptionsItemSelected(item);
    }
}
