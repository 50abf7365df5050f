package com.google.android.gms.maps;

/**
 * Part of the stand-in for the Google Maps SDK, a map renderer that needs Google Play services on a device (not served); see SupportMapFragment.
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
