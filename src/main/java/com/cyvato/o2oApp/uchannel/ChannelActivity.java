/*
 * Shows a vertical list of either on-demand clips or live channels for a category passed in the
 * launching Intent. The type extra picks the mode: video stores the category id as mid and uses
 * VideoClipAdapter, while channel stores it as cid and uses LiveClipAdapter. A data extra is shown
 * at once and skips the first fetch; otherwise getChannelContent loads from the uChannel API, and
 * pull-to-refresh repeats that load. Tapping an item opens SeriesActivity for series clips, or
 * PlayerActivity for other clips and for live channels.
 */
package com.cyvato.o2oApp.uchannel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvato.o2oApp.BaseActivity;
import com.cyvato.o2oApp.R;
import com.cyvato.o2oApp.api.Network;
import com.cyvato.o2oApp.mApplication;
import com.cyvato.o2oApp.struct.mCategory;
import com.cyvato.o2oApp.struct.uChannelLive;
import com.cyvato.o2oApp.struct.uChannelVod;
import com.cyvato.o2oApp.uchannel.adapter.LiveClipAdapter;
import com.cyvato.o2oApp.uchannel.adapter.VideoClipAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class ChannelActivity extends BaseActivity{
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.refresh) SwipeRefreshLayout refresh;
    @BindView(R.id.recycler) RecyclerView recycler;

    private String channelName;
    /**
     * The type extra sets only one of cid and mid; getChannelContent chooses the live request
     * whenever cid is non-null.
     */
    private String cid;
    private String mid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_activity);
        ButterKnife.bind(this);

        // Cleared only when a data extra was displayed, so the load at the end of onCreate runs
        // only when nothing was passed in.
        boolean isRefresh = true;

        // A missing extras bundle, type string or channel object throws NullPointerException here.
        try {
            if (getIntent().getExtras().getString("type").equals("video")) {
                mCategory channel = (mCategory) getIntent().getExtras().getSerializable("channel");
                channelName = channel.name;
                toolbar.setTitle(channelName);
                mid = String.valueOf(channel.id);
                if (getIntent().getExtras().getSerializable("data") != null) {
                    // The data extra is taken as an ArrayList of uChannelVod through an unchecked
                    // cast.
                    initRecyclerView((ArrayList<uChannelVod>) getIntent().getExtras().getSerializable("data"));
                    isRefresh = false;
                }
            }
            // This is a separate if, not an else: with type channel the id goes to cid, so later
            // refreshes use the live request.
            if (getIntent().getExtras().getString("type").equals("channel")) {
                mCategory channel = (mCategory) getIntent().getExtras().getSerializable("channel");
                channelName = channel.name;
                toolbar.setTitle(channelName);
                cid = String.valueOf(channel.id);
                if (getIntent().getExtras().getSerializable("data") != null) {
                    initChannel((ArrayList<uChannelLive>)getIntent().getExtras().getSerializable("data"));
                    isRefresh = false;
                }
            }
        }catch (NullPointerException e){
            // finish() only requests closing; the setup below still runs.
            finish();
        }

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener((view) -> {
            finish();
        });

        // Pull-to-refresh reruns the same load that onCreate starts when no data was passed.
        refresh.setOnRefreshListener(() -> {
            getChannelContent();
        });
        refresh.setColorSchemeResources(android.R.color.holo_red_light,
                android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light);

        if (isRefresh) {
            getChannelContent();
        }
    }

    /**
     * Turns the spinner on, runs the request on an io thread and handles the result on the main
     * thread. Success and error both turn the spinner off, and an error leaves the list unchanged.
     */
    private void getChannelContent() {
        refresh.setRefreshing(true);
        // A live category (cid) lists its channels; each load rebuilds the list.
        if (cid != null) {
            addDisposable(Network.getUChannelApi().getChannelLive(mApplication.getInstance().getUserName() , "getCategoryContent" , cid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(channels -> {
                        refresh.setRefreshing(false);
                        // A null list keeps whatever is already shown.
                        if (channels != null) initChannel(channels);
                    }, (throwable) -> {
                        refresh.setRefreshing(false);
                    }));
            // Stops here so the on-demand request below runs only when cid is null.
            return;
        }
        addDisposable(Network.getUChannelApi().getVideoVod(mApplication.getInstance().getUserName() , "getMchannelContent" , mid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(channelVods -> {
                    refresh.setRefreshing(false);
                    if (channelVods != null) {
                        // The first successful load builds the adapter; later loads pass the new
                        // list to the existing VideoClipAdapter instead of rebuilding it.
                        if (recycler.getAdapter() == null) {
                            initRecyclerView(channelVods);
                        } else {
                            ((VideoClipAdapter)recycler.getAdapter()).updateDataSet(channelVods);
                        }
                    }
                }, (throwable) -> {
                    refresh.setRefreshing(false);
                }));
    }

    /**
     * Installs a vertical LinearLayoutManager and a VideoClipAdapter over data, then routes each
     * tap by the tapped item's video_type.
     */
    private void initRecyclerView(ArrayList<uChannelVod> data){
        recycler.setLayoutManager(new LinearLayoutManager(this , LinearLayoutManager.VERTICAL , false));
        recycler.setAdapter(new VideoClipAdapter(data , VideoClipAdapter.VERTICAL));
        ((VideoClipAdapter)recycler.getAdapter()).setOnItemClickListener((view, position) -> {
            // A series item opens SeriesActivity with its title and sid; any other type opens
            // PlayerActivity with the category name as title and the item itself as data.
            if (data.get(position).video_type.equals("series")) {
                Bundle bundle = new Bundle();
                bundle.putString("title", data.get(position).title);
                bundle.putInt("sid" , data.get(position).sid);
                startActivity(new Intent(ChannelActivity.this, SeriesActivity.class).putExtras(bundle));
            }else{
                Bundle bundle = new Bundle();
                bundle.putSerializable("title", channelName);
                bundle.putSerializable("data", data.get(position));
                view.getContext().startActivity(new Intent(view.getContext(), PlayerActivity.class)
                        .putExtras(bundle));
            }
        });
    }

    /**
     * Installs a vertical LiveClipAdapter over data; a tap opens PlayerActivity with the tapped
     * channel as data and its name as title.
     */
    private void initChannel(ArrayList<uChannelLive> data){
        recycler.setLayoutManager(new LinearLayoutManager(this , LinearLayoutManager.VERTICAL , false));
        recycler.setAdapter(new LiveClipAdapter(data , LiveClipAdapter.VERTICAL));
        ((LiveClipAdapter)recycler.getAdapter()).setOnItemClickListener((view, position) -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("title" , data.get(position).name);
            bundle.putSerializable("data", data.get(position));
            view.getContext()
                    .startActivity(new Intent(view.getContext(), PlayerActivity.class)
                    .putExtras(bundle));
        });
    }
}
