/*
 * Decides at launch whether a customer is already signed in and, if not, asks the service whether
 * an entered mobile number is registered. onCreate reads the saved "merchantid" preference. A
 * non-empty value skips the layout and hands over to MainActivity through openMain. Otherwise the
 * Submit button passes the trimmed number to checkmobile, which shows a modal progress dialog and
 * sends one JSON-array request on a fresh Volley queue. The reply either stores the returned id
 * and opens the main screen, or shows a toast. hidePDialog is shared by both reply paths and
 * onDestroy, and nulls the field, so the dialog is dismissed at most once.
 */
package com.cyravan.artapp.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.cyravan.artapp.R;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Launcher: signs a customer in by mobile number and saves the customer id as "merchantid".
 * With an id already saved it goes straight to the main screen.
 */
public class CheckMobilenumber extends AppCompatActivity {
    SharedPreferences sharedPreferences;
    ProgressDialog pDialog;
    EditText mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // An empty string is the default, so a missing key and a stored empty id both count as
        // signed out.
        if (!sharedPreferences.getString("merchantid", "").isEmpty()) {
            openMain();
            // Returning before setContentView means the views are never looked up for an activity
            // that is already finishing.
            return;
        }
        setContentView(R.layout.activity_check_mobilenumber);
        getSupportActionBar().setTitle("Sign in");
        mobile = findViewById(R.id.mobileedtid);
        Button submit = findViewById(R.id.submitbtnid);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkmobile(mobile.getText().toString().trim());
            }
        });
    }

    private void checkmobile(String number) {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Checking...");
        pDialog.setCancelable(false);
        pDialog.show();
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // Uri.encode percent-escapes the typed number, so characters such as + or & cannot split
        // the query string. The server preference falls back to a fixed default when unset.
        String url = sharedPreferences.getString("server", "https://www.service.example")+"/d/appservices/appcheckmobile.aspx?mobile="+Uri.encode(number)+"&mi=2791";
        Log.d("sss", "url:" + url);
        JsonArrayRequest request = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray array) {
                hidePDialog();
                // Each call to checkmobile builds its own queue, so the queue is stopped as soon
                // as its only request has answered, which ends its dispatcher threads.
                requestQueue.stop();
                try {
                    String res = array.getJSONObject(0).getString("res");
                    // The first object of the reply holds res. "0" means not registered, and any
                    // other value is kept as the customer id. An empty array or a missing key
                    // throws JSONException, which is only logged, leaving the user on this screen
                    // with no toast.
                    if (!res.equals("0")) {
                        sharedPreferences.edit().putString("merchantid", res).apply();
                        openMain();
                    } else {
                        Toast.makeText(getApplicationContext(), "Mobile number not registered!", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hidePDialog();
                requestQueue.stop();
                Toast.makeText(getApplicationContext(), "Network error, try again!", Toast.LENGTH_LONG).show();
            }
        });
        requestQueue.add(request);
    }

    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        // finish removes sign-in from the back stack, so Back from the main screen leaves the app
        // instead of returning here.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that is still showing when the activity goes away before the reply,
        // so its window is not leaked.
        hidePDialog();
    }

    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
}
