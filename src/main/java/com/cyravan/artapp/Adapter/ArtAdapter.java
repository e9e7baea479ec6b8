/*
 * Binds ArtModel items to RecyclerView rows that show name, description, supplier and a Picasso
 * image, and lets the user view details or send an offer. Tapping the image or the view icon
 * starts ArtDeatilscreen with the item's fields as extras. Tapping the basket icon opens a dialog
 * whose submit button copies the entered price and message into adapter fields and calls enqury.
 * enqury reads custid, pid, offerpricestr and messagestr from that shared state, so they hold the
 * values of the last tapped row and dialog, and it reports the server's answer as a toast.
 */
package com.cyravan.artapp.Adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.cyravan.artapp.Activity.ArtDeatilscreen;
import com.cyravan.artapp.Model.ArtModel;
import com.cyravan.artapp.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArtAdapter extends RecyclerView.Adapter<ArtAdapter.MyViewHolder>{
private Context mContext;
/**
 * A copy of the list's elements taken in the constructor; later changes to the caller's list do
 * not reach it.
 */
ArrayList<ArtModel> arraylist;
ProgressDialog pDialog;
/**
 * Shared by every row; the enquiry success path dismisses whichever dialog was opened last.
 */
Dialog dialog;
SharedPreferences sharedPreferences;
/**
 * pid is set by a basket tap and the two strings by submit; all three are read by enqury. The
 * strings stay empty until the first submit.
 */
String custid, offerpricestr="",messagestr="",pid;
public List<ArtModel> tempParkingList;
private List<ArtModel> mylist;
/**
 * mylist keeps the caller's list by reference and drives binding and getItemCount.
 */
public ArtAdapter(Context mContext, List<ArtModel> mylist) {
        this.mContext = mContext;
        this.mylist = mylist;

        this.arraylist = new ArrayList<ArtModel>();
        this.arraylist.addAll(mylist);
        }

/**
 * Looks up the six child views once per inflated row so binding does not repeat findViewById.
 */
public static class MyViewHolder extends RecyclerView.ViewHolder{
    TextView goodsname,goodsdesc,paintername;
    ImageView goodsimage,addtobasket,viewbutton;
    public MyViewHolder(View itemView) {
        super(itemView);
        goodsimage=itemView.findViewById(R.id.imageviewgood);
        goodsname=itemView.findViewById(R.id.goodnametvid);
        goodsdesc=itemView.findViewById(R.id.gooddesctvid);
        paintername=itemView.findViewById(R.id.painternameid);
        addtobasket=itemView.findViewById(R.id.addtobasketbtnid);
        viewbutton=itemView.findViewById(R.id.Viewimid);
    }
}

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.goodscustomlistnew, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // sharedPreferences and custid are assigned only here, so enqury depends on at least one
        // row having been bound. custid is empty when no "merchantid" is saved.
        sharedPreferences= PreferenceManager.getDefaultSharedPreferences(mContext);
        custid=sharedPreferences.getString("merchantid","");
        holder.goodsname.setText(mylist.get(position).getProductName());
        holder.goodsdesc.setText(mylist.get(position).getProductDescription());
        holder.paintername.setText(mylist.get(position).getSupplierName());
        // artlogo is shown until the image loads, or if it fails to load.
        Picasso.with(mContext).load(mylist.get(position).getProductImage()).placeholder(R.drawable.artlogo).into(holder.goodsimage);
        // The listener captures the bind-time position and re-reads mylist at that index on each
        // click.
        holder.viewbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, ArtDeatilscreen.class);
                intent.putExtra("artname",mylist.get(position).getProductName());
                intent.putExtra("artimage",mylist.get(position).getProductImage());
                intent.putExtra("artdes",mylist.get(position).getProductDescription());
                intent.putExtra("artpainter",mylist.get(position).getSupplierName());
                intent.putExtra("artpartnerimg",mylist.get(position).getPartnerImg());
                intent.putExtra("address",mylist.get(position).getAddress());
                intent.putExtra("email",mylist.get(position).getEmail());
                intent.putExtra("conditions",mylist.get(position).getConditions());

                // pid carries the product id; the other extras copy what the row shows, plus
                // partner image, address, email and conditions.
                intent.putExtra("pid",mylist.get(position).getProductId());
                mContext.startActivity(intent);
            }
        });
        // Sends the same extras as the view button, so both entry points open the same detail
        // screen.
        holder.goodsimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, ArtDeatilscreen.class);
                intent.putExtra("artname",mylist.get(position).getProductName());
                intent.putExtra("artimage",mylist.get(position).getProductImage());
                intent.putExtra("artdes",mylist.get(position).getProductDescription());
                intent.putExtra("artpainter",mylist.get(position).getSupplierName());
                intent.putExtra("artpartnerimg",mylist.get(position).getPartnerImg());
                intent.putExtra("address",mylist.get(position).getAddress());
                intent.putExtra("email",mylist.get(position).getEmail());
                intent.putExtra("conditions",mylist.get(position).getConditions());
                intent.putExtra("pid",mylist.get(position).getProductId());
                mContext.startActivity(intent);
            }
        });
        holder.addtobasket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pid is captured at click time, so it names the row whose basket was tapped even
                // if other rows bind later.
                pid=mylist.get(position).getProductId();
                dialog=new Dialog(mContext);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // The offer dialog reuses the forgotpinlayout layout; its edtMobileForgotPwd field
                // takes the message text.
                dialog.setContentView(R.layout.forgotpinlayout);
                // Not cancelable: only Cancel or a successful enquiry closes it.
                dialog.setCancelable(false);
                final EditText offerprice=dialog.findViewById(R.id.edtooferprice);
                final EditText message=dialog.findViewById(R.id.edtMobileForgotPwd);


                Button cancelbutton=dialog.findViewById(R.id.cancelForgotPwd);
                Button submitbutton=dialog.findViewById(R.id.submitForgotPwd);
                cancelbutton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                submitbutton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       // Input is trimmed but not checked, so empty fields are sent as empty
                       // parameters.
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
    public int getItemCount() {
        return mylist.size();
    }
    private void enqury(){
        // A new non-cancelable progress dialog blocks input until either callback dismisses it.
        pDialog = new ProgressDialog(mContext);
        pDialog.setMessage("Enquiry");
        pDialog.setCancelable(false);
        pDialog.show();
        // A new queue per enquiry, stopped in both callbacks.
        RequestQueue queue= Volley.newRequestQueue(mContext);
        // user-entered values are encoded so they cannot alter the query string
        String url=sharedPreferences.getString("server", "https://service.example")+"/d/appservices/appproducts.aspx?action=addenq&mi=2791&cid="+custid+"&pid="+pid+"&offprice="+Uri.encode(offerpricestr)+"&msg="+Uri.encode(messagestr);
        Log.d("sss","url:"+url);
        // This constructor, given only a URL, sends a GET.
        JsonArrayRequest arrayRequest=new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                hidePDialog();
                queue.stop();
                Log.d("c",""+response.toString());
                for (int i=0;i<response.length();i++){
                    try {
                        JSONObject jsonObject=response.getJSONObject(i);
                        // A res of "0" means failure and leaves the offer dialog open for another
                        // try. Any other value counts as success and closes it. A missing res key
                        // throws and is only logged, so no toast appears.
                        if (jsonObject.getString("res").equals("0")){
                            Toast.makeText(mContext, "Enquiry Failed try again!", Toast.LENGTH_LONG).show();
                        }
                        else {

                            Toast.makeText(mContext, "Enquiry sent successfully.", Toast.LENGTH_LONG).show();
                            dialog.dismiss();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hidePDialog();
                queue.stop();
                // After a network error the offer dialog stays open, so the user can submit again
                // with the same input.
                Toast.makeText(mContext, "Enquiry Failed try again!", Toast.LENGTH_LONG).show();
            }
        });
        queue.add(arrayRequest);
    }
    /**
     * Clearing the field makes a second call a no-op.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
}
