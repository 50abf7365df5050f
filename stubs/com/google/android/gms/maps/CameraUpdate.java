package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * Part of the stand-in for the Google Maps SDK, a map renderer that needs Google Play services on a device (not served); see SupportMapFragment.
 * Where the camera is to look, and how close.
 */
public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
