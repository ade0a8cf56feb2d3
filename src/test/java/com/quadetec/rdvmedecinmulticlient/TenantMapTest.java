package com.quadetec.rdvmedecinmulticlient;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import host.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 9: the nearby map, from the device's location as the home screen reads it. */
@RunWith(RobolectricTestRunner.class)
public class TenantMapTest {

    @Before
    public void servers() throws Exception {
        AppHost.startServers();
    }

    @Test
    public void everyClinicWithinTheChosenDistanceHasAMarker() {
        Activity map = nearbyMap(36.8065, 10.1815); // Tunis: Les Jasmins is 6.4 km away, the others over 100 km
        assertTrue(map instanceof TenantMapActivity);
        assertEquals("[Clinique Les Oliviers, Clinique Les Jasmins]", markers(map).toString());

        ((SeekBar) map.findViewById(R.id.seekbar_distance)).setProgress(0);
        assertEquals("Distance : 1 km", ((TextView) map.findViewById(R.id.txt_distance)).getText().toString());
        assertEquals("[Clinique Les Oliviers]", markers(map).toString());
    }

    @Test
    public void noClinicWithinTheDistanceNoMarker() {
        Activity map = nearbyMap(33.9197, 8.1335); // Tozeur: every clinic is over 150 km away
        assertEquals("[]", markers(map).toString());
    }

    /** The seed customer's home screen on a device at this place, then its nearby map. */
    private static Activity nearbyMap(double latitude, double longitude) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        return SearchTest.click(Steps.home(), R.id.ll_nearby);
    }

    /** The titles of the markers on the map (the map stand-in shows each as a row). */
    private static List<String> markers(Activity map) {
        ViewGroup rows = (ViewGroup) ((ViewGroup) ((FragmentActivity) map).getSupportFragmentManager()
                .findFragmentById(R.id.tenant_map_container).getView()).getChildAt(0);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            out.add(((TextView) rows.getChildAt(i)).getText().toString());
        }
        return out;
    }
}
