/*
 * Shows a toolbar with an up arrow over a list filled by ProvidersAdapter from the doctors held in
 * Constant.lp. The up arrow and the back key close the screen with the same slide animation.
 */
package com.quadetec.rdvmedecinmulticlient.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.quadetec.rdvmedecinmulticlient.R;
import com.quadetec.rdvmedecinmulticlient.adapters.ProvidersAdapter;
import com.quadetec.rdvmedecinmulticlient.utils.Constant;

/**
 * Lists the doctors of the selected clinic, read from Constant.lp. A row opens the doctor's
 * profile.
 */
public class ProvidersActivity extends AppCompatActivity {
    Toolbar toolbar;
    ListView lv_providers;
    ProvidersAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tenant_providers_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar_providers);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Nos médecins");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
            }
        });
        lv_providers = (ListView) findViewById(R.id.lv_providers);
        // Constant.lp must be loaded before this screen opens, because its list goes straight to
        // ProvidersAdapter along with this activity and the fixed "provider_profile" string.
        adapter = new ProvidersAdapter(this, this, Constant.lp.getProviders_liste(), "provider_profile");
        lv_providers.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity, and the transition call after it replaces the
        // default exit animation with the slide.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }
}
