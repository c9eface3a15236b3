/*
 * Shows a pull-to-refresh list of experience items fetched from the network, with distances when
 * the device location is known. onCreateView checks fine-location permission and either requests
 * it or reads the location right away; initGpsSystemService, onResume and the permission callback
 * all pass coordinates, or none, to getExperienceListByText. On its first result,
 * getExperienceListByText creates the adapter and its click and search listeners; later results
 * only update the adapter's data and distance settings. The smallView and askedLocation fields and
 * the recycler's adapter are the state shared across these calls. onLocationChanged reloads the
 * list with the coordinates it receives.
 */
package com.cyvato.o2oApp;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvato.o2oApp.adapter.ExperienceListAdapter;
import com.cyvato.o2oApp.api.Network;
import com.cyvato.o2oApp.experience.ExperienceAreaActivity;
import com.cyvato.o2oApp.experience.struct.ExperienceItem;
import com.cyvato.o2oApp.experience.struct.ResponseExp;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ExperienceFragment extends BaseFragment implements LocationListener {
    /**
     * Both permission requests in this class use this code, which onRequestPermissionsResult
     * matches.
     */
    private final int REQUEST_CODE_LOCATION = 1;

    /**
     * ButterKnife fills both views in onCreateView; they are null before it runs.
     */
    @BindView(R.id.recycler) RecyclerView recycler;
    @BindView(R.id.refresh) SwipeRefreshLayout refresh;
    /**
     * Starts false and follows the "layout" preference (default true), synced in onResume and
     * passed to the adapter.
     */
    private boolean smallView;
    // The fragment asks for location itself once; a denial then leaves the list without distances.
    private boolean askedLocation;

    public static ExperienceFragment newInstance() {
        return new ExperienceFragment();
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycler_view, container, false);
        ButterKnife.bind(this, view);
        // Pulling to refresh reads the location again and reloads with an empty keyword, so any
        // search text is dropped.
        refresh.setOnRefreshListener(this::initGpsSystemService);
        refresh.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_blue_light, android.R.color.holo_green_light, android.R.color.holo_orange_light);

        //Checking FineLocation permission
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Asks for coarse and fine location together; the list loads only after a result comes
            // back.
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_LOCATION);
        }else{
            initGpsSystemService();
        }
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, and coarse location comes first in both requests in
        // this class.
        if (requestCode == REQUEST_CODE_LOCATION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            initGpsSystemService();

        } else {
            //Request permission failed or user denied permission
            getExperienceListByText("");
            showDeniedDialog();
        }
    }

    /**
     * The varargs are empty when no location is known, or hold latitude then longitude; only
     * indexes 0 and 1 are read.
     */
    private void getExperienceListByText(String keyword, double... latLng) {
        refresh.setRefreshing(true);
        SharedPreferences preferences = mApplication.getInstance().getAppPreferences();
        // With "order" true (the default) the server's order is kept; false sorts by distance.
        boolean defaultOrder = preferences.getBoolean("order", true);
        Observable<ResponseExp> observable;
        if (latLng.length == 0) {
            observable = Network.getExperienceListApi().getExpListByText(Locale.getDefault().toString(), keyword);
        } else {
            observable = Network.getExperienceListApi().getExpListByText(Locale.getDefault().toString(), keyword, latLng[0], latLng[1]);
        }
        if (!defaultOrder) {
            observable = observable
                    .map(exp -> {
                        // Nearest first: distances 2.5 and 0.8 become 0.8, 2.5.
                        Collections.sort(exp.data.items, (a, b) -> Double.compare(a.distance, b.distance));
                        return exp;
                    })
                    .subscribeOn(Schedulers.computation());
        }
        // The subscription goes to addDisposable from BaseFragment; results arrive on the main
        // thread because they change views.
        addDisposable(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(exp -> {
                    // Only the first result builds the layout manager, the adapter and its
                    // listeners; later loads reuse them.
                    if (recycler.getAdapter() == null) {
                        recycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                        if (latLng.length > 0) {
                            recycler.setAdapter(new ExperienceListAdapter(exp.data.items)
                                    .setSmall(smallView)
                                    .setShowDistance(true)
                                    .setLatLng(latLng[0], latLng[1]));
                        } else if (latLng.length == 0) {
                            recycler.setAdapter(new ExperienceListAdapter(exp.data.items)
                                    .setSmall(smallView)
                                    .setShowDistance(false));
                        }
                        ((ExperienceListAdapter) recycler.getAdapter()).setOnItemClickListener(((v, item) ->
                                handleExpItemClick(item)
                        ));
                        ((ExperienceListAdapter) recycler.getAdapter()).setOnSearchClickListener(((v, searchText) -> {
                            // These coordinates come from the load that created the adapter, so
                            // later searches use that first location even after it changes.
                            if (latLng.length > 0) {
                                getExperienceListByText(searchText, latLng[0], latLng[1]);
                            } else {
                                getExperienceListByText(searchText);
                            }
                        }));
                    } else {
                        // A location known only now (e.g. just granted) turns the distances on.
                        if (latLng.length > 0)
                            ((ExperienceListAdapter) recycler.getAdapter()).setShowDistance(true).setLatLng(latLng[0], latLng[1]);
                        ((ExperienceListAdapter) recycler.getAdapter()).updateDataSet(exp.data.items);

                    }
                    // askedLocation is set before the request, so later loads don't ask again. The
                    // fragment's own requestPermissions sends the result to
                    // onRequestPermissionsResult above.
                    if (!askedLocation && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        askedLocation = true;
                        requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE_LOCATION);
                    }
                    refresh.setRefreshing(false);
                }, e -> {
                    refresh.setRefreshing(false);
                    Toast.makeText(getContext(), R.string.code_500, Toast.LENGTH_SHORT).show();
                }));
    }

    private void handleExpItemClick(ExperienceItem item) {
        Bundle bundle = new Bundle();
        // The item goes to ExperienceAreaActivity as a Serializable extra under "data".
        bundle.putSerializable("data", item);
        startActivity(new Intent(getContext(), ExperienceAreaActivity.class).putExtras(bundle));
    }

    private void initGpsSystemService() {
        // locationServiceInitial throws SecurityException when permission is missing; the list
        // then loads without coordinates.
        try {
            Location lastLocation = this.locationServiceInitial();
            if (lastLocation != null) {
                double lat = lastLocation.getLatitude();
                double lng = lastLocation.getLongitude();
                getExperienceListByText("", lat, lng);
            } else {
                getExperienceListByText("");
            }
        } catch (SecurityException e) {
            e.printStackTrace();
            getExperienceListByText("");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The preference may have changed on another screen, so it is read again on every resume
        // and applied to any existing adapter.
        if (smallView != mApplication.getInstance().getAppPreferences().getBoolean("layout", true)) {
            smallView = mApplication.getInstance().getAppPreferences().getBoolean("layout", true);
            if (recycler.getAdapter() != null)
                ((ExperienceListAdapter) recycler.getAdapter()).setSmall(smallView);
        }
        // Checking CoarseLocation permission
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Location lastLocation = this.locationServiceInitial();
            if (lastLocation != null) {
                double lat = lastLocation.getLatitude();
                double lng = lastLocation.getLongitude();
                getExperienceListByText("", lat, lng);
            } else {
                getExperienceListByText("");
            }
        }
    }

    /**
     * Returns null when GPS and network providers are both off, or when no provider has a cached
     * fix. No fresh fix is requested. When both are off, the first time shows the settings dialog
     * and clears "1st_gps"; after that only a toast shows.
     */
    public Location locationServiceInitial() throws SecurityException {
        LocationManager lm = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);

        boolean gps_enabled = false;
        boolean network_enabled = false;
        gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        if ((!gps_enabled) && (!network_enabled)) {
            SharedPreferences preferences = mApplication.getInstance().getAppPreferences();
            if (preferences.getBoolean("1st_gps", true)) {
                showSettingsDialog();
                preferences.edit()
                        .putBoolean("1st_gps", false)
                        .apply();
            } else {
                Toast.makeText(getContext(), R.string.gps_not_work, Toast.LENGTH_SHORT).show();
            }
            return null;
        }

        LocationManager locManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        // getProviders(true) returns only the enabled providers.
        List<String> providers = locManager.getProviders(true);
        Location bestLocation = null;
        // pick the most accurate last known location among enabled providers
        for (String provider : providers) {
            Location l = locManager.getLastKnownLocation(provider);
            if (l == null) {
                continue;
            }
            // getAccuracy is a radius in metres, so lower is better: a 20 m fix replaces a 65 m
            // one.
            if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                bestLocation = l;
            }
        }

        return bestLocation;
    }

    /**
     * Pressing OK hides distances on the existing adapter; if no list has loaded yet there is
     * nothing to change.
     */
    private void showDeniedDialog() {
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.gps_permission_denied)
                .setPositiveButton(R.string.btn_ok, (dialog, which) -> {
                    if (recycler.getAdapter() != null)
                        ((ExperienceListAdapter) recycler.getAdapter()).setShowDistance(false);
                })
                .show();
    }

    /**
     * OK opens the system location settings; cancel just closes the dialog.
     */
    private void showSettingsDialog() {
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.gps_permission_denied)
                .setPositiveButton(R.string.btn_ok, (dialog, which) -> {
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                })
                .setNegativeButton(R.string.btn_cancel, null)
                .show();
    }

    @Override
    public void onLocationChanged(Location location) {
        // A reload with an empty keyword; with an existing adapter this turns on distances from
        // the new point.
        getExperienceListByText("", location.getLatitude(), location.getLongitude());
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {}

    @Override
    public void onProviderEnabled(String provider) {}

    @Override
    public void onProviderDisabled(String provider) {}
}
