/*
 * Opens a map centred on one clinic. onCreate titles the toolbar with the clinic's name and
 * requests the map. onMapReady then adds a single marker at the clinic's coordinates and moves the
 * camera there at zoom 15, closer than the nearby-clinics map's zoom 10. Constant.SELECTED_TENANT
 * is read in both steps, so it must be set before this activity starts and must stay set while it
 * is open.
 */
package com.quadetec.rdvmedecinmulticlient.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.quadetec.rdvmedecinmulticlient.R;
import com.quadetec.rdvmedecinmulticlient.models.TenantList;
import com.quadetec.rdvmedecinmulticlient.utils.Constant;

/**
 * Shows the selected clinic (Constant.SELECTED_TENANT) as one marker on a map.
 */
public class MapsActivity extends AppCompatActivity implements OnMapReadyCallback {
    Toolbar toolbar;
    GoogleMap mMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maps_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar_maps);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(Constant.SELECTED_TENANT.getCompany_name());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
            }
        });
        // Reuses the fragment the manager restored after a recreation, and adds a new one only
        // when the container holds none.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_container);
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.map_container, mapFragment).commit();
        }
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        TenantList tenant = Constant.SELECTED_TENANT;
        LatLng position = new LatLng(tenant.getLat(), tenant.getLan());
        mMap.addMarker(new MarkerOptions().position(position).title(tenant.getCompany_name()));
        // moveCamera jumps without animating, so the clinic is centred as soon as the map is
        // drawn.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 15));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }
}
