// Stand-in in stubs/ for the Google Maps Android API (com.google.android.gms:play-services-maps),
// which no registry here serves. Nothing is rendered: each marker is one TextView holding its
// title in the map fragment's vertical list, so the markers on the map can be seen and counted.
package com.google.android.gms.maps;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public final class GoogleMap {
    private final LinearLayout markerList;

    GoogleMap(LinearLayout markerList) {
        this.markerList = markerList;
    }

    public final Marker addMarker(MarkerOptions options) {
        TextView row = new TextView(markerList.getContext());
        row.setText(options.getTitle());
        markerList.addView(row);
        return new Marker();
    }

    public final void clear() {
        markerList.removeAllViews();
    }

    public final void moveCamera(CameraUpdate update) {
    }
}
