/*
 * Lists the services of the provider being booked and lets the user pick one through
 * ServiceFromAppointmentAdapter in "provider" mode. The provider comes from static state in
 * Constant rather than from the intent. Constant.provider_position indexes it and
 * Constant.fromToProvider chooses the lookup, so both must be set before this screen opens. The
 * toolbar arrow goes back by launching a fresh TakeAppFromProvider with the saved position10 and
 * the same provider context, while the back key only closes this screen.
 */
package com.quadetec.rdvmedecinmulticlient.activities;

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
import com.quadetec.rdvmedecinmulticlient.fragments.takeapppackage.servicefromappointment.ServiceFromAppointmentAdapter;
import com.quadetec.rdvmedecinmulticlient.models.ServicesList;
import com.quadetec.rdvmedecinmulticlient.utils.Constant;
import com.quadetec.rdvmedecinmulticlient.utils.MixFunctions;

import java.util.ArrayList;

public class SelectServiceFromProvider extends AppCompatActivity {
    Toolbar toolbar;

    ServiceFromAppointmentAdapter adapter;
    ArrayList<ServicesList> service_list;
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_service_from_appointment);
        ListView lv = (ListView) findViewById(R.id.lv_services_from_appointment);
        // Opens the private "MCUBE" store, the same one the toolbar handler reads position10 from.
        preferences = getSharedPreferences("MCUBE", MODE_PRIVATE);
        editor = preferences.edit();
        // "search" uses the lookup for providers found by search; any other origin, including
        // "tenant", uses the general provider lookup.
        if (Constant.fromToProvider.equals("search")) {
            service_list = MixFunctions.getServiceByProviderFromProvider(Constant.provider_position);
        } else {
            service_list = MixFunctions.getServiceByProvider(Constant.provider_position);
        }

        adapter = new ServiceFromAppointmentAdapter(this, SelectServiceFromProvider.this, service_list, "provider");
        lv.setAdapter(adapter);

        toolbar = (Toolbar) findViewById(R.id.toolbar_add_services_from_appointment);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SelectServiceFromProvider.this, TakeAppFromProvider.class);
                // Falls back to -1 when position10 was never written to the preferences.
                i.putExtra("position10", preferences.getInt("position10", -1));
                i.putExtra("provider_position", Constant.provider_position);
                i.putExtra("from", Constant.fromToProvider);
                startActivity(i);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
                // Finishing after the launch means back from the new booking screen does not
                // return here.
                finish();
            }
        });
    }

    /**
     * Unlike the toolbar arrow, this returns to the caller without relaunching the booking screen.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }
}
