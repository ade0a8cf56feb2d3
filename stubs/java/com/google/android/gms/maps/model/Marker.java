// Stand-in in stubs/ for the Google Maps Android API (com.google.android.gms:play-services-maps),
// which no registry here serves.
package com.google.android.gms.maps.model;

public final class Marker {
}
