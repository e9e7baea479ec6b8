/*
 * Shows the gallery's site inside the app by loading the root path of the server stored in
 * preferences. The other screens read the same preference for their service calls, so changing it
 * moves the web page too. The up arrow returns to the previous screen.
 */
package com.cyravan.artapp.Activity;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.cyravan.artapp.R;

/**
 * The gallery's web site in a WebView.
 */
public class Mywebview extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mywebview);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Website");
        WebView webView = findViewById(R.id.webviewid);
        // Links stay in this WebView instead of opening a browser.
        webView.setWebViewClient(new WebViewClient());
        // The stored value is used without a trailing slash; one is appended here to load the site
        // root.
        webView.loadUrl(PreferenceManager.getDefaultSharedPreferences(this).getString("server", "https://artgallery.example")+"/");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
