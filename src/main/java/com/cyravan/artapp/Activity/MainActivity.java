/*
 * Hosts the app's two bottom-navigation screens in one container. Every selection builds a fresh
 * fragment and replaces the container's content. The dashboard item gives DashboardFragment and
 * any other item gives HomeFragment, so no fragment state carries over between tabs.
 */
package com.cyravan.artapp.Activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.cyravan.artapp.Activity.ui.dashboard.DashboardFragment;
import com.cyravan.artapp.Activity.ui.home.HomeFragment;
import com.cyravan.artapp.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Main screen: bottom navigation between Home and Profile, Home first.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        BottomNavigationView navView = findViewById(R.id.nav_view);
        navView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                show(item.getItemId() == R.id.navigation_dashboard ? new DashboardFragment() : new HomeFragment());
                return true;
            }
        });
        // After recreation the fragment manager restores the previous fragment itself, so Home is
        // added only on first creation; adding it again would replace the restored tab.
        if (savedInstanceState == null) {
            show(new HomeFragment());
        }
    }

    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
