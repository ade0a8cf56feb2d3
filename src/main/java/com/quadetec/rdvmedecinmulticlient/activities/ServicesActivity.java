/*
 * Shows a toolbar with an up arrow over a list of services fed by ServicesAdapter from
 * Constant.ls. The back key and the up arrow close it with the slide animation.
 */
package com.quadetec.rdvmedecinmulticlient.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.quadetec.rdvmedecinmulticlient.R;
import com.quadetec.rdvmedecinmulticlient.adapters.ServicesAdapter;
import com.quadetec.rdvmedecinmulticlient.utils.Constant;

/**
 * Lists the services of the selected clinic, read from Constant.ls.
 */
public class ServicesActivity extends AppCompatActivity {
    Toolbar toolbar;
    ListView lv_services;
    ServicesAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.services_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar_services);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Nos services");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
            }
        });
        lv_services = (ListView) findViewById(R.id.lv_services);
        // Constant.ls must be loaded before the screen opens, since no request is made here. Its
        // list goes to the adapter as it is held, so an empty list gives an empty screen.
        adapter = new ServicesAdapter(this, Constant.ls.getServices_liste());
        lv_services.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }
}
