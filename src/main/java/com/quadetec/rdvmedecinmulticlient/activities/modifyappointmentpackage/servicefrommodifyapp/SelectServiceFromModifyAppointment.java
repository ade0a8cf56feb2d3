/*
 * Picks a service for an appointment that is being moved, limited to the chosen doctor. onCreate
 * reads the doctor's index from the private "MCUBE" preferences, asks MixFunctions for that
 * doctor's services and hands them to ServiceFromModifyAppointmentAdapter. The up arrow does not
 * just close the screen: it reopens the doctor list with the same index and then finishes. The
 * back key only closes it.
 */
package com.quadetec.rdvmedecinmulticlient.activities.modifyappointmentpackage.servicefrommodifyapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.quadetec.rdvmedecinmulticlient.R;
import com.quadetec.rdvmedecinmulticlient.activities.modifyappointmentpackage.providerfrommodifyapp.SelectProviderFromModifyAppointment;
import com.quadetec.rdvmedecinmulticlient.models.ServicesList;
import com.quadetec.rdvmedecinmulticlient.utils.MixFunctions;

import java.util.ArrayList;

/**
 * Lists the services of the doctor whose index the doctor list saved under "position3" in the
 * "MCUBE" preferences, while an appointment is moved.
 */
public class SelectServiceFromModifyAppointment extends AppCompatActivity {
    ArrayList<ServicesList> service_list;
    public SharedPreferences preferences;
    Toolbar toolbar;
    ServiceFromModifyAppointmentAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_service_from_appointment);
        ListView lv = (ListView) findViewById(R.id.lv_services_from_appointment);
        preferences = getSharedPreferences("MCUBE", Context.MODE_PRIVATE);
        // The index must have been saved before this screen opens. When the key is absent,
        // MixFunctions receives -1.
        service_list = MixFunctions.getServiceByProvider(preferences.getInt("position3", -1));
        adapter = new ServiceFromModifyAppointmentAdapter(this, this, service_list);
        lv.setAdapter(adapter);
        toolbar = (Toolbar) findViewById(R.id.toolbar_add_services_from_appointment);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The saved index goes back as the extra so the doctor list shows the same row as
                // chosen. Calling finish after startActivity keeps this screen off the back stack.
                Intent i = new Intent(SelectServiceFromModifyAppointment.this, SelectProviderFromModifyAppointment.class);
                i.putExtra("position3", preferences.getInt("position3", -1));
                startActivity(i);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated, so the options menu stays empty.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
}
