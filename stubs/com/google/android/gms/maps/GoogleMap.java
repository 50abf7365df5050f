package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in for the Google Maps SDK, a map renderer that needs Google Play services on a device (not served); see SupportMapFragment.
 * Keeps its type, settings, markers and camera, and writes the markers into the fragment's view.
 */
public class GoogleMap {
    public static final int MAP_TYPE_HYBRID = 4;

    TextView view;
    private int mapType;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private CameraUpdate camera;

    GoogleMap() {
    }

    /**
     * Only kept: the text view looks the same for every type, unlike the real map.
     */
    public void setMapType(int type) {
        mapType = type;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        StringBuilder text = new StringBuilder();
        for (Marker m : markers) {
            text.append(m).append('\n');
        }
        view.setText(text);
        return marker;
    }

    /**
     * Only kept; the shown text does not change.
     */
    public void moveCamera(CameraUpdate update) {
        camera = update;
    }
}
