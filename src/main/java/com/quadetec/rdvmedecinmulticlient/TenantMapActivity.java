/*
 * Puts clinic markers on a Google map and filters them by a distance chosen on a seek bar.
 * onCreate reads the seek bar's starting progress into max_distance and then asks the map fragment
 * for the map. onMapReady draws the markers and centres the camera. Each later seek-bar move
 * resets max_distance and redraws through showTenants, which tests every clinic with
 * isWithinDistance against Constant.LastKnownLocation. The clinic list and the location are static
 * fields on Constant, so they must be filled before this screen opens.
 */
package com.quadetec.rdvmedecinmulticlient;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.quadetec.rdvmedecinmulticlient.models.TenantList;
import com.quadetec.rdvmedecinmulticlient.utils.Constant;
import com.quadetec.rdvmedecinmulticlient.utils.MixFunctions;

/**
 * Shows every clinic of Constant.lt within the chosen distance (1 to 100 km) of the device's last
 * known location. While that location is unknown, every clinic is shown.
 */
public class TenantMapActivity extends AppCompatActivity implements OnMapReadyCallback, SeekBar.OnSeekBarChangeListener {
    Toolbar toolbar;
    GoogleMap mMap;
    SeekBar seekbar_distance;
    TextView txt_distance;
    /**
     * Kilometres; the seek bar's progress plus one.
     */
    int max_distance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tenant_map_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar_tenant_map);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Établissements à proximité");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow and the back key both close the screen with the same slide animation, and
        // overridePendingTransition has to follow finish for it to apply.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
            }
        });
        txt_distance = (TextView) findViewById(R.id.txt_distance);
        seekbar_distance = (SeekBar) findViewById(R.id.seekbar_distance);
        // Runs before the listener is attached, so the label and max_distance start in step with
        // the layout's initial progress. txt_distance must already be bound here because
        // setMaxDistance writes to it.
        setMaxDistance(seekbar_distance.getProgress() + 1);
        seekbar_distance.setOnSeekBarChangeListener(this);
        // After a recreation the fragment manager already holds the map fragment, so a new one is
        // added only when none is found under the container id. Adding one every time would stack
        // two maps.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.tenant_map_container);
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.tenant_map_container, mapFragment).commit();
        }
        // The map arrives later through onMapReady, and mMap stays null until then.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        showTenants();
        // At zoom 10 the camera centres on the device when its location is known, and otherwise on
        // the first clinic. With no location and no clinics it keeps its default position.
        if (Constant.LastKnownLocation != null) {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Constant.LastKnownLocation.getLatitude(), Constant.LastKnownLocation.getLongitude()), 10));
        } else if (!Constant.lt.getTenantLists().isEmpty()) {
            TenantList first = Constant.lt.getTenantLists().get(0);
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(first.getLat(), first.getLan()), 10));
        }
    }

    private void setMaxDistance(int km) {
        max_distance = km;
        txt_distance.setText("Distance : " + km + " km");
    }

    /**
     * Clears the map, then puts one marker on every clinic within max_distance.
     */
    private void showTenants() {
        mMap.clear();
        for (TenantList tenant : Constant.lt.getTenantLists()) {
            if (isWithinDistance(tenant)) {
                mMap.addMarker(new MarkerOptions()
                        .position(new LatLng(tenant.getLat(), tenant.getLan()))
                        .title(tenant.getCompany_name()));
            }
        }
    }

    /**
     * MixFunctions returns the distance as text, which is parsed and compared with max_distance in
     * kilometres. For example, a text of 12.4 with the bar at progress 9 (10 km) gives false.
     */
    private boolean isWithinDistance(TenantList tenant) {
        try {
            String distance = MixFunctions.DistanceBetweenTwoLocations(Constant.LastKnownLocation, MixFunctions.getTenantLocation(tenant.getId_tenant()));
            return Double.parseDouble(distance) <= max_distance;
        } catch (NullPointerException e) {
            return true;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        setMaxDistance(progress + 1);
        // Progress events can arrive before onMapReady, while mMap is still null. In that case
        // only the label and max_distance change, and onMapReady later draws with the latest
        // value.
        if (mMap != null) {
            showTenants();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }
}
