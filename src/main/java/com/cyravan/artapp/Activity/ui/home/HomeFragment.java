/*
 * Shows the home screen's four image buttons, each starting another activity from the host
 * activity. onCreateView gets the HomeViewModel, registers an observer on its text, looks up the
 * buttons and attaches a click listener to each. Apart from those view references, nothing is kept
 * between calls.
 */
package com.cyravan.artapp.Activity.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.cyravan.artapp.Activity.Art1screen;
import com.cyravan.artapp.Activity.Artist1screen;
import com.cyravan.artapp.Activity.Mybuys;
import com.cyravan.artapp.Activity.Mywebview;
import com.cyravan.artapp.R;

public class HomeFragment extends Fragment {

    private HomeViewModel homeViewModel;
    ImageView arists,art,mybuy,website;
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        homeViewModel =
                ViewModelProviders.of(this).get(HomeViewModel.class);
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        // The observer does nothing, so changes to the view model's text have no visible effect.
        // It is tied to the fragment's lifecycle, not the view's.
        homeViewModel.getText().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
            }
        });
        arists=root.findViewById(R.id.artistsbtnid);
        art=root.findViewById(R.id.artbtnid);
        mybuy=root.findViewById(R.id.mybuysbtnid);
        website=root.findViewById(R.id.websitebtnid);
        // Artist1screen is started with no extras.
        arists.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), Artist1screen.class));
            }
        });
        art.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(getActivity(),Art1screen.class);
                // "sid" is put as the String "0", not an int, so the receiving screen has to read
                // it with getStringExtra.
                i.putExtra("sid","0");
                startActivity(i);
            }
        });
        mybuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), Mybuys.class));
            }
        });
        website.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), Mywebview.class));
            }
        });
        return root;
    }
}
