/*
 * Loads the signed-in customer's profile into a form and sends the edited form back. onCreate
 * reads the customer id and server from preferences, builds one Volley queue for the activity's
 * whole life, wires the Save button and then issues the load request. send is the single path for
 * both requests: it shows a non-cancelable progress dialog in pDialog and attaches a shared error
 * listener. Each caller supplies its own success listener, and that listener must call hidePDialog
 * itself. The queue is stopped only in onDestroy.
 */
package com.cyravan.artapp.Activity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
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
import org.json.JSONObject;

/**
 * Form with the signed-in customer's profile; Save sends it back to the service.
 */
public class Editprofile extends AppCompatActivity {
    EditText firstname, lastname, email, mobile, month, year, address;
    RadioButton male, female;
    SharedPreferences sharedPreferences;
    String custid, server;
    ProgressDialog pDialog;
    /**
     * A single queue serves both the load and every save; it lives until onDestroy stops it.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editprofile);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Edit profile");
        firstname = findViewById(R.id.firstnameedtid);
        lastname = findViewById(R.id.lastnameedtid);
        email = findViewById(R.id.emailedtid);
        mobile = findViewById(R.id.mobileedtid);
        month = findViewById(R.id.monthedtid);
        year = findViewById(R.id.yearedtid);
        address = findViewById(R.id.addressedtid);
        male = findViewById(R.id.malerbid);
        female = findViewById(R.id.femalerbid);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        custid = sharedPreferences.getString("merchantid", "");
        server = sharedPreferences.getString("server", "https://www.service.example");
        requestQueue = Volley.newRequestQueue(this);
        Button save = findViewById(R.id.savebtnid);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each field passes through text, which trims and percent-encodes it, so an
                // address with spaces or & arrives as one parameter. Gender is F only when the
                // female button is checked; otherwise, including when neither button is checked, M
                // is sent.
                String url = server+"/d/appservices/appprofile.aspx?action=update&ci="+custid+"&mi=2791"
                        +"&firstname="+text(firstname)+"&lastname="+text(lastname)+"&email="+text(email)
                        +"&mobile="+text(mobile)+"&month="+text(month)+"&year="+text(year)
                        +"&address="+text(address)+"&Gender="+(female.isChecked() ? "F" : "M");
                send(url, "Saving...", new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        hidePDialog();
                        try {
                            // Any res other than "0" counts as success and closes the form. "0"
                            // keeps the form open for another try.
                            if (!response.getJSONObject(0).getString("res").equals("0")) {
                                Toast.makeText(getApplicationContext(), "Profile updated successfully.", Toast.LENGTH_LONG).show();
                                finish();
                            } else {
                                Toast.makeText(getApplicationContext(), "Profile update failed try again!", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        // The modal, non-cancelable dialog shown by send covers the form until this reply or an
        // error arrives, so Save cannot be tapped while the fields are still empty.
        send(server+"/d/appservices/appprofile.aspx?ci="+custid+"&mi=2791", "Loading Profile...", new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                hidePDialog();
                try {
                    // A missing key throws at that field. Fields set before it keep their values,
                    // the rest stay empty, and the exception is only logged.
                    JSONObject o = response.getJSONObject(0);
                    firstname.setText(o.getString("firstname"));
                    lastname.setText(o.getString("lastname"));
                    email.setText(o.getString("email"));
                    mobile.setText(o.getString("mobile"));
                    month.setText(o.getString("month"));
                    year.setText(o.getString("year"));
                    address.setText(o.getString("address"));
                    // Both buttons are set from the same value, so a Gender other than M or F
                    // leaves neither checked; a later Save then sends M.
                    male.setChecked(o.getString("Gender").equals("M"));
                    female.setChecked(o.getString("Gender").equals("F"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private static String text(EditText field) {
        return Uri.encode(field.getText().toString().trim());
    }

    /**
     * Shows a progress dialog with the given message, then queues a GET that expects a JSON array.
     * Success goes to the caller's listener, which must dismiss the dialog. Failure dismisses it
     * here and shows a toast.
     */
    private void send(String url, String message, Response.Listener<JSONArray> listener) {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage(message);
        pDialog.setCancelable(false);
        pDialog.show();
        Log.d("sss", "url:" + url);
        requestQueue.add(new JsonArrayRequest(url, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hidePDialog();
                Toast.makeText(getApplicationContext(), "Network error, try again!", Toast.LENGTH_LONG).show();
            }
        }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hidePDialog();
        // Stops the activity-wide queue's dispatcher threads once the screen is gone.
        requestQueue.stop();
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
            // The toolbar's up arrow acts like Back and leaves without saving.
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
