package com.google.android.gms.maps.model;

/**
 * Part of the stand-in for the Google Maps SDK, a map renderer that needs Google Play services on a device (not served); see SupportMapFragment.
 * One marker on the map, shown as its title and position.
 */
public final class Marker {
    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    @Override
    public String toString() {
        return options.title + " @ " + options.position;
    }
}
