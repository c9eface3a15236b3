// Stand-in for the Google Maps Android API (not served here): it draws no map, it keeps the
// markers and camera it is given and shows them as text.
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.MarkerOptions;

public final class GoogleMap {
    private final TextView view;
    private final StringBuilder markers = new StringBuilder();
    private CameraUpdate camera;

    GoogleMap(TextView view) {
        this.view = view;
    }

    public void addMarker(MarkerOptions options) {
        markers.append("Marker: ").append(options.getTitle())
                .append(" at ").append(options.getPosition()).append('\n');
        show();
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
        show();
    }

    private void show() {
        view.setText(markers + (camera == null ? "" : "Camera: " + camera.target + " zoom " + camera.zoom));
    }
}
