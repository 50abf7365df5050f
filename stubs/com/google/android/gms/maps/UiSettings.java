package com.google.android.gms.maps;

/**
 * Part of the stand-in for the Google Maps SDK, a map renderer that needs Google Play services on a device (not served); see SupportMapFragment.
 * Keeps the map's gesture and control settings.
 */
public class UiSettings {
    private boolean zoomControls, zoomGestures, compass, rotateGestures;

    /**
     * Each setter only stores its flag; the real one changes the map's controls.
     */
    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGestures = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }
}
