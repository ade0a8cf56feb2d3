// Stand-in in stubs/ for the Google Maps Android API (com.google.android.gms:play-services-maps),
// which no registry here serves. Nothing is rendered, so the camera has nothing to move.
package com.google.android.gms.maps;

public final class CameraUpdate {
}
