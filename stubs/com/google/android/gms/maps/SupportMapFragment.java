package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the Google Maps SDK's map fragment, a map renderer that needs Google Play services
 * on a device (not served). It draws no map: its view lists each marker's title and position as
 * text, so the result can be seen.
 */
public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        map.view = new TextView(inflater.getContext());
        map.view.setPadding(16, 16, 16, 16);
        map.view.setText("Map");
        return map.view;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        // Calls back at once; the real fragment waits until its map is ready.
        callback.onMapReady(map);
    }
}
