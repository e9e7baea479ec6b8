/*
 * Feeds a ListView with ArtModel entries, each row showing product name, offer price, message,
 * date and image. getView gets the inflater from the activity once and reuses convertView when
 * given. It then rewrites every child view on each call, so a recycled row never keeps the text of
 * its previous item. The list is kept by reference, so getCount follows the caller's list.
 */
package com.cyravan.artapp.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.cyravan.artapp.Model.ArtModel;
import com.cyravan.artapp.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class Mybuysadapter extends BaseAdapter{
    private Activity activity;
    private LayoutInflater inflater;
    private List<ArtModel> buyItems;
    Context mContext;
    private ImageLoader imageLoader;

    public Mybuysadapter(Activity activity, List<ArtModel> buyItems) {
        this.activity = activity;
        this.buyItems = buyItems;
    }

    @Override
    public int getCount() {
        return buyItems.size();
    }

    @Override
    public Object getItem(int location) {
        return buyItems.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null)
            convertView = inflater.inflate(R.layout.mybuyslistcustom, null);

        ImageView thumbNail = convertView
                .findViewById(R.id.thumbnail);
        TextView title = convertView.findViewById(R.id.title);
        // The offer price goes into the view with id rating and the message into releaseyear.
        TextView offerprice = convertView.findViewById(R.id.rating);
        TextView message = convertView.findViewById(R.id.releaseyear);
        TextView date=convertView.findViewById(R.id.date);

        // getting item data for the row
        ArtModel m = buyItems.get(position);

        // title
        title.setText(m.getProductName());

        // offer price
        offerprice.setText(m.getOfferprice());

        // message
        message.setText(m.getMessage());

        date.setText(m.getDate());

        // Picasso loads off the main thread and cancels any earlier load into this recycled
        // ImageView. Unlike the other adapters, no placeholder is set.
        Picasso.with(activity).load(m.getProductImage()).into(thumbNail);

        return convertView;
    }

}
