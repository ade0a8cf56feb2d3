/*
 * Picks a doctor for an appointment that is being moved. onCreate hands Constant.lp's doctors and
 * the index from the "position3" extra to ProviderFromModifyAppointmentAdapter, then sets up the
 * toolbar. The service picker reopens this screen with the index it read back from preferences, so
 * the same row is passed in as chosen.
 */
package com.quadetec.rdvmedecinmulticlient.activities.modifyappointmentpackage.providerfrommodifyapp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.quadetec.rdvmedecinmulticlient.R;
import com.quadetec.rdvmedecinmulticlient.models.ProvidersList;
import com.quadetec.rdvmedecinmulticlient.utils.Constant;

import java.util.ArrayList;

/**
 * Lists the doctors of the selected clinic while an appointment is moved. The "position3" extra is
 * the row already chosen (-1 for none).
 */
public class SelectProviderFromModifyAppointment extends AppCompatActivity {
    ArrayList<ProvidersList> provider_list;
    Toolbar toolbar;
    ProviderFromModifyAppointmentAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_provider_from_appointment);
        ListView lv = (ListView) findViewById(R.id.lv_providers_from_appointment);
        provider_list = Constant.lp.getProviders_liste();
        // Constant.lp must already hold the clinic's doctors when this screen opens, since the
        // list is read from it directly.
        adapter = new ProviderFromModifyAppointmentAdapter(this, this, provider_list, getIntent().getIntExtra("position3", -1));
        lv.setAdapter(adapter);
        toolbar = (Toolbar) findViewById(R.id.toolbar_add_providers_from_appointment);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Choisir un médecin");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // finish is called first so the slide animation is applied, and super.onBackPressed then
        // runs the default back handling.
        finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true with nothing inflated gives an empty options menu, and item clicks fall
        // through to the default handling below.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
}
