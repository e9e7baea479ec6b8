/*
 * Shows the signed-in customer's profile and offers logout and profile editing. onCreateView reads
 * the stored "merchantid" into custid and binds the text views, then calls getprofile. getprofile
 * shows a blocking progress dialog and sends one GET through a new Volley queue; the response
 * fills the views, and both callbacks dismiss the dialog and stop the queue. Logout asks for
 * confirmation, removes "merchantid" and restarts at CheckMobilenumber. pDialog is shared by
 * getprofile, hidePDialog and onDestroyView, so the dialog goes away even when the view is
 * destroyed before the request completes.
 */
package com.cyravan.artapp.Activity.ui.dashboard;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.cyravan.artapp.Activity.CheckMobilenumber;
import com.cyravan.artapp.Activity.Editprofile;
import com.cyravan.artapp.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DashboardFragment extends Fragment {

    private DashboardViewModel dashboardViewModel;
    /**
     * These views are written by getprofile's response handler, so they must be bound before
     * getprofile runs.
     */
    TextView name,mobile,email,dob,address,gender;
    SharedPreferences sharedPreferences;
    /**
     * custid holds the saved "merchantid", or an empty string when none is stored, and is sent as
     * the ci query value.
     */
    String custid,strname,straddress,strmobile,strdob,stremail,gendergetvalue,strgender;
    Button editprofile;
    /**
     * Null whenever no progress dialog is showing; hidePDialog resets it so later dismiss calls do
     * nothing.
     */
    ProgressDialog pDialog;
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        dashboardViewModel =
                ViewModelProviders.of(this).get(DashboardViewModel.class);
        View root = inflater.inflate(R.layout.fragment_dashboard, container, false);
        sharedPreferences= PreferenceManager.getDefaultSharedPreferences(getActivity());
        // With no saved id the default is empty, and the profile request is still sent with an
        // empty ci value.
        custid=sharedPreferences.getString("merchantid","");
        Button logout=root.findViewById(R.id.logoutbtn);
        editprofile=root.findViewById(R.id.editprofilebtn);
        name=root.findViewById(R.id.nametvid);
        mobile=root.findViewById(R.id.mobiletvid);
        email=root.findViewById(R.id.emailtvid);
        dob=root.findViewById(R.id.dobtvid);
        address=root.findViewById(R.id.addresstvid);
        gender=root.findViewById(R.id.gendertextid);
        // Called only after every findViewById above, because the asynchronous response writes
        // into those fields.
        getprofile();
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
        editprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The profile is fetched again only when onCreateView runs again, so edits appear
                // after the view is recreated.
                startActivity(new Intent(getActivity(), Editprofile.class));
            }
        });
        return root;
    }
    private void logout(){
        final Dialog dialog=new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert1);
        // Not cancelable, so Back or an outside tap cannot close it; only OK or Cancel do.
        dialog.setCancelable(false);

        TextView msgtv=dialog.findViewById(R.id.resultalerttvid);
        msgtv.setText("Do you want to Logout?");
        Button okbtn=dialog.findViewById(R.id.okbtnid);
        Button cancelbtn=dialog.findViewById(R.id.cancelbtn);

        okbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing this key is what signs the user out: later reads of "merchantid" return
                // their default. apply writes asynchronously.
                sharedPreferences.edit().remove("merchantid").apply();
                dialog.dismiss();
                startActivity(new Intent(getActivity(),CheckMobilenumber.class));
                // Finishing the host activity keeps Back from returning to this dashboard after
                // logout.
                getActivity().finish();
            }
        });
        cancelbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    public void getprofile() {
        // An indeterminate, non-cancelable dialog blocks input until a callback or onDestroyView
        // dismisses it.
        pDialog = new ProgressDialog(getActivity());
        pDialog.setIndeterminate(true);
        pDialog.setMessage("Loading Profile...");
        pDialog.setCancelable(false);
        pDialog.show();
        // A new queue is created per call and stopped in both callbacks, so its worker threads do
        // not outlive the request.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        // The server base falls back to the built-in default when the "server" preference is
        // missing; custid is appended as ci.
        String urlsend=sharedPreferences.getString("server", "https://www.service.example")+"/d/appservices/appprofile.aspx?ci="+custid+"&mi=2791";
        JsonArrayRequest arrayRequest = new JsonArrayRequest(Request.Method.GET, urlsend, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.d("profile", "rsponse :" + response);
                // Every element writes to the same views, so with several objects the last one
                // wins; an empty array leaves the views unchanged.
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject jsonObject = response.getJSONObject(i);
                        // getString throws JSONException for a missing key, so an element stops at
                        // the first absent field and keeps only the values set before it.
                        name.setText(jsonObject.getString("firstname")+" "+jsonObject.getString("lastname"));
                        email.setText(jsonObject.getString("email"));
                        mobile.setText(jsonObject.getString("mobile"));
                        dob.setText(jsonObject.getString("month")+"/"+jsonObject.getString("year"));
                        address.setText(jsonObject.getString("address"));
                        gendergetvalue= jsonObject.getString("Gender");
                        // Any Gender value other than exactly "M" or "F" leaves the gender view
                        // with its previous text.
                        if (gendergetvalue.equals("M")){
                            gender.setText("Male");
                        }
                        else if (gendergetvalue.equals("F")){
                            gender.setText("Female");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                hidePDialog();
                requestQueue.stop();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or parse error only the dialog is removed; the views keep their
                // layout text.
                hidePDialog();
                requestQueue.stop();
            }
        });
        requestQueue.add(arrayRequest);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The request may still finish after this; its hidePDialog call then finds pDialog null
        // and does nothing.
        hidePDialog();
    }
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
}
