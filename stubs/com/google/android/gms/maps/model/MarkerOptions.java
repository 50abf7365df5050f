package com.google.android.gms.maps.model;

/**
 * Part of the stand-in for the Google Maps SDK, a map renderer that needs Google Play services on a device (not served); see SupportMapFragment.
 */
public final class MarkerOptions {
    LatLng position;
    String title;

    public MarkerOptions position(LatLng latLng) {
        position = latLng;
        return this;
    }

    public MarkerOptions title(String text) {
        title = text;
        return this;
    }
}
