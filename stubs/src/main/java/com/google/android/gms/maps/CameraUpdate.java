// Stand-in for the Google Maps Android API (not served here): only what the app calls.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** Where the camera is to look. */
public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
