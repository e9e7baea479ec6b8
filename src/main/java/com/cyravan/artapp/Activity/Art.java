/*
 * Inflates the activity_art layout and does nothing more; this activity keeps no state and has no
 * behavior.
 */
package com.cyravan.artapp.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cyravan.artapp.R;

public class Art extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_art);
    }
}
