/*
 * Puts a single marker on a Google map. onCreate asks the map fragment for its map, and onMapReady
 * runs once the map exists. Only then are the intent's "latlng" and "address" extras read, and the
 * camera is placed on the point.
 */
package com.cyvato.o2oApp.experience;

import android.os.Bundle;

import com.cyvato.o2oApp.BaseActivity;
import com.cyvato.o2oApp.R;
import com.cyvato.o2oApp.experience.struct.ExperienceItem;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Shows the "latlng" point of an experience on a map, with a marker titled with its "address".
 */
public class MapsActivity extends BaseActivity implements OnMapReadyCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        // The layout must contain a SupportMapFragment with id R.id.map, or the cast or the next
        // call fails.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The start intent must carry a MapPoint under "latlng", because its coordinates are read
        // without a check.
        ExperienceItem.MapPoint point = (ExperienceItem.MapPoint) getIntent().getSerializableExtra("latlng");
        LatLng latLng = new LatLng(point.marker_lat, point.marker_lng);
        // A missing "address" extra gives a marker with a null title.
        googleMap.addMarker(new MarkerOptions().position(latLng).title(getIntent().getStringExtra("address")));
        // moveCamera jumps without animation, centring on the point at zoom level 16.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
    }
}
