/*
 * Shows a refreshable list whose content comes from the "mode" argument: weather, exchange rates,
 * video root, live channels, a video's replies (by cfile), or a channel's replies (by cid).
 * setAdapter picks the loader for the mode. It runs when the view is created, on a swipe refresh,
 * and on onUpdate. Each loader starts the refresh indicator and fetches over the network. On the
 * first result it installs a vertical LinearLayoutManager and a new adapter; on later results it
 * calls updateDataSet on the adapter already in place. Every loader clears the indicator on its
 * error path.
 */
package com.cyvato.o2oApp;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvato.o2oApp.adapter.ExchangeAdapter;
import com.cyvato.o2oApp.adapter.WeatherAdapter;
import com.cyvato.o2oApp.api.Network;
import com.cyvato.o2oApp.cwb.ResponseCWB;
import com.cyvato.o2oApp.cwb.WeatherItem;
import com.cyvato.o2oApp.experience.struct.ExperienceItem;
import com.cyvato.o2oApp.struct.ExchangeItem;
import com.cyvato.o2oApp.struct.uChannelLive;
import com.cyvato.o2oApp.struct.uChannelVod;
import com.cyvato.o2oApp.uchannel.adapter.ChannelRootAdapter;
import com.cyvato.o2oApp.uchannel.adapter.ReplyAdapter;
import com.cyvato.o2oApp.uchannel.adapter.VideoRootAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

public class RecyclerViewFragment extends BaseFragment {

    @BindView(R.id.recycler)
    RecyclerView recycler;

    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;

    private ArrayList<ExperienceItem> expSet;
    private boolean lock;
    private String token;
    private boolean isStartWithSignup;
    /**
     * Mode read from the arguments. It is 0 when absent, which matches no case in setAdapter, so
     * the list never loads.
     */
    private int runMode;
    private String cfile;
    private int cid;

    /**
     * The values setAdapter switches on. Any other mode loads nothing and never starts the refresh
     * indicator.
     */
    public static final int ARG_CHANNEL = 13;
    public static final int ARG_LIVE = 14;
    public static final int ARG_VIDEO_BB = 15;
    public static final int ARG_CHANNEL_BB = 16;
    public static final int ARG_WEATHER = 23;
    public static final int ARG_EXCHANGE = 24;

    public RecyclerViewFragment() {
    }

    /**
     * Suits the modes that need no extra value: weather, exchange, channel and live.
     */
    public static RecyclerViewFragment newInstance(int mode) {
        RecyclerViewFragment fragment = new RecyclerViewFragment();
        Bundle args = new Bundle();
        args.putInt("mode", mode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * cfile is read only by ARG_VIDEO_BB, as the video whose replies are listed.
     */
    public static RecyclerViewFragment newInstance(int mode, String cfile) {
        RecyclerViewFragment fragment = new RecyclerViewFragment();
        Bundle args = new Bundle();
        args.putInt("mode", mode);
        args.putString("cfile", cfile);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * cid is read only by ARG_CHANNEL_BB, as the channel whose replies are listed.
     */
    public static RecyclerViewFragment newInstance(int mode, int cid) {
        RecyclerViewFragment fragment = new RecyclerViewFragment();
        Bundle args = new Bundle();
        args.putInt("mode", mode);
        args.putInt("cid", cid);
        fragment.setArguments(args);
        return fragment;
    }

    public static RecyclerViewFragment newInstance(int mode, int area, String storeId, boolean lock) {
        RecyclerViewFragment fragment = new RecyclerViewFragment();
        Bundle args = new Bundle();
        args.putInt("mode", mode);
        args.putInt("area", area);
        args.putString("storeId", storeId);
        args.putBoolean("lock", lock);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            runMode = getArguments().getInt("mode");
            cfile = getArguments().getString("cfile");
            // Bundle.getInt gives 0 and getString gives null when the factory did not set the key.
            cid = getArguments().getInt("cid");
        }
        token = mApplication.getInstance().getToken();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_recycler_view, container, false);
        ButterKnife.bind(this, rootView);
        initRefresh();
        setAdapter();
        return rootView;
    }

    private void setAdapter() {

        // There is no default branch, so an unknown mode leaves the list as it was.
        switch (runMode) {

            case ARG_WEATHER:
                getWeather();
                break;
            case ARG_EXCHANGE:
                getExchange();
                break;

            case ARG_CHANNEL:
                getVideoRoot();
                break;
            case ARG_LIVE:
                getLive();
                break;

            case ARG_VIDEO_BB:
                getVideoBB();
                break;

            case ARG_CHANNEL_BB:
                getChannelBB();
                break;
        }
    }

    public void onSearch(String keyword) {

    }

    /**
     * Returns null instead of throwing when recycler is still unbound, which is before
     * onCreateView runs.
     */
    public RecyclerView.Adapter getAdapter() {
        try {
            return recycler.getAdapter();
        } catch (NullPointerException e) {
            return null;
        }

    }

    private void initRefresh() {
        // A pull reruns the same mode's loader, which refreshes the existing adapter instead of
        // building a new one.
        refresh.setOnRefreshListener(() -> setAdapter());
        refresh.setColorSchemeResources(
                android.R.color.holo_red_light,
                android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light);
    }

    public void onUpdate() {
        setAdapter();
    }

    private void getWeather() {
        refresh.setRefreshing(true);

        addDisposable(Network.getCwbApi().getWeather()
                .subscribeOn(Schedulers.io())
                .map(resp -> {

                    // cwb_order sets the display priority. Example: order ["A","B"] with locations
                    // [C,B,A]. "A" is found at index 2 and moved, then "B" at index 1, and C is
                    // appended last, giving [A,B,C].
                    String[] array = getContext().getResources().getStringArray(R.array.cwb_order);

                    ArrayList<WeatherItem> orderBeanList = new ArrayList<WeatherItem>();

                    // locations listed in cwb_order come first, the rest keep their order after them
                    for (String order : array) {

                        for (int i = 0; i < resp.records.location.size(); i++) {

                            if (order.equals(resp.records.location.get(i).locationName)) {
                                orderBeanList.add(resp.records.location.get(i));
                                // Removing the match and then breaking keeps the index valid and
                                // moves each listed name at most once. The removal also stops
                                // addAll from appending that location a second time. Order names
                                // missing from the response are skipped.
                                resp.records.location.remove(i);
                                break;
                            }

                        }
                    }
                    orderBeanList.addAll(resp.records.location);
                    return orderBeanList;
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    refresh.setRefreshing(false);
                    // The layout manager and adapter are created only once. After that, new lists
                    // go to the existing WeatherAdapter.
                    if (recycler.getAdapter() == null) {
                        recycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                        recycler.setAdapter(new WeatherAdapter(list));
                    } else {
                        ((WeatherAdapter) recycler.getAdapter()).updateDataSet(list);
                    }

                }, e -> {
                    e.printStackTrace();
                    refresh.setRefreshing(false);
                }));
    }

    private void getExchange() {
        refresh.setRefreshing(true);

        addDisposable(Network.getExchangeApi().getExchange()
                .subscribeOn(Schedulers.io())
                .map(resp -> {
                    // The response is plain text, one record per line and comma-separated. Columns
                    // 0, 2, 12, 3 and 13 go into ExchangeItem in that order. A line with fewer
                    // than 14 fields throws inside map, and the error branch then only stops the
                    // indicator.
                    ArrayList list = new ArrayList();
                    String[] strings = resp.split("\n");
                    for (String item : strings) {
                        String[] value = item.split(",");
                        list.add(new ExchangeItem(value[0], value[2], value[12], value[3], value[13]));
                    }

                    // the first line is the header row
                    if (list.size() > 0) {
                        // Removes the header row, so a body with only a header gives an empty
                        // list.
                        list.remove(0);
                    }
                    return list;
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    if (recycler.getAdapter() == null) {
                        recycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                        recycler.setAdapter(new ExchangeAdapter(list));
                    } else {
                        ((ExchangeAdapter) recycler.getAdapter()).updateDataSet(list);
                    }
                    refresh.setRefreshing(false);
                }, e -> {
                    refresh.setRefreshing(false);
                }));
    }

    private void getVideoRoot() {
        refresh.setRefreshing(true);

        // Sends the current user name with the fixed "getMchannel" action.
        addDisposable(Network.getUChannelApi().getVideoRoot(mApplication.getInstance().getUserName(), "getMchannel")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {

                    refresh.setRefreshing(false);
                    // A null list leaves the current list untouched, and the indicator is already
                    // stopped.
                    if (list != null) {
                        HashMap<Integer, ArrayList<uChannelVod>> sets = new HashMap<>();

                        if (recycler.getAdapter() == null) {
                            recycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                            // The new adapter gets an empty map and the fragment's
                            // mCompositeDisposable. On later loads only the list is passed and the
                            // map is not replaced.
                            recycler.setAdapter(new VideoRootAdapter(list, sets).setCompositeDisposable(mCompositeDisposable));
                        } else {
                            ((VideoRootAdapter) recycler.getAdapter()).updateDataSet(list);
                        }

                    }

                }, (Throwable e) -> {
                    refresh.setRefreshing(false);
                }));

    }

    private void getLive() {
        refresh.setRefreshing(true);

        // Same pattern as getVideoRoot, with the "getCategory" action, live-channel items and a
        // ChannelRootAdapter.
        addDisposable(Network.getUChannelApi().getChannelRoot(mApplication.getInstance().getUserName(), "getCategory")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {

                    refresh.setRefreshing(false);
                    if (list != null) {
                        HashMap<Integer, ArrayList<uChannelLive>> sets = new HashMap<>();

                        if (recycler.getAdapter() == null) {
                            recycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                            recycler.setAdapter(new ChannelRootAdapter(list, sets).setCompositeDisposable(mCompositeDisposable));
                        } else {
                            ((ChannelRootAdapter) recycler.getAdapter()).updateDataSet(list);
                        }
                    }

                }, (Throwable e) -> {
                    refresh.setRefreshing(false);
                }));
    }

    /**
     * Loads the replies of the video given by cfile.
     */
    private void getVideoBB() {
        refresh.setRefreshing(true);

        // cfile is null when the fragment was built without it.
        addDisposable(Network.getUChannelApi().VideoBBList(cfile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    refresh.setRefreshing(false);
                    if (resp.success()) {

                        if (recycler.getAdapter() == null) {
                            recycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                            // The decoration is added only with the first adapter, because each
                            // addItemDecoration call adds another decoration and refreshes would
                            // stack them.
                            recycler.addItemDecoration(new RecyclerDecoration(getContext()));
                            // The second ReplyAdapter argument is true here and false in
                            // getChannelBB. That flag is the only difference in how the two reply
                            // lists are built.
                            recycler.setAdapter(new ReplyAdapter(resp.data, true).setCompositeDisposable(mCompositeDisposable));
                        } else {
                            ((ReplyAdapter) recycler.getAdapter()).updateDataSet(resp.data);
                        }
                    }
                }, e -> {
                    e.printStackTrace();
                    refresh.setRefreshing(false);
                }));
    }

    /**
     * Loads the replies of the channel given by cid.
     */
    private void getChannelBB() {
        refresh.setRefreshing(true);

        addDisposable(Network.getUChannelApi().ChannelBBList(cid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    refresh.setRefreshing(false);
                    // A response that is not a success keeps the list already shown. The indicator
                    // is already stopped above.
                    if (resp.success()) {

                        if (recycler.getAdapter() == null) {
                            recycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                            recycler.addItemDecoration(new RecyclerDecoration(getContext()));
                            recycler.setAdapter(new ReplyAdapter(resp.data, false).setCompositeDisposable(mCompositeDisposable));
                        } else {
                            ((ReplyAdapter) recycler.getAdapter()).updateDataSet(resp.data);
                        }
                    }
                }, (Throwable e) -> {
                    refresh.setRefreshing(false);
                }));

    }


}
