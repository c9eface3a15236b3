// Stand-in for the Google Maps Android API (not served here): a fragment whose "map" is a text view
// listing what it was given.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

public class SupportMapFragment extends Fragment {
    private GoogleMap map;
    private boolean ready;
    private final ArrayList<OnMapReadyCallback> waiting = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getContext());
        view.setPadding(32, 32, 32, 32);
        map = new GoogleMap(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ready = true;
        for (OnMapReadyCallback callback : waiting) {
            callback.onMapReady(map);
        }
        waiting.clear();
    }

    /** Answers once the map exists (after the activity's onCreate), on the main thread. */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (ready) {
            callback.onMapReady(map);
        } else {
            waiting.add(callback);
        }
    }
}
