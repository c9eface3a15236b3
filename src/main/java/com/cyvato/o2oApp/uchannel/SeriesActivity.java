/*
 * Shows the clips of one series in a vertical list. The title and the numeric series id come from
 * the intent extras. The clips are fetched off the main thread and delivered on it. The first
 * answer builds the list, and each later pull-to-refresh swaps the data in the existing adapter.
 * Tapping a clip opens PlayerActivity with the series title and that clip. The three sort menu
 * items only show a toast.
 */
package com.cyvato.o2oApp.uchannel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvato.o2oApp.BaseActivity;
import com.cyvato.o2oApp.R;
import com.cyvato.o2oApp.api.Network;
import com.cyvato.o2oApp.mApplication;
import com.cyvato.o2oApp.struct.uChannelVod;
import com.cyvato.o2oApp.uchannel.adapter.VideoClipAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class SeriesActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.recycler)
    RecyclerView recycler;

    private String title;
    private String sid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel);
        ButterKnife.bind(this);
        // With no extras bundle, getExtras() returns null and the NullPointerException is caught
        // here, which makes the activity finish.
        try {
            title = getIntent().getExtras().getString("title");
            toolbar.setTitle(title);
            // getInt yields 0 when the key is absent. The id is sent as text, so 12 becomes "12".
            sid = String.valueOf(getIntent().getExtras().getInt("sid"));
        } catch (NullPointerException e) {
            finish();
        }
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(view -> finish());

        // Each pull repeats the same request for the same series id.
        refresh.setOnRefreshListener(this::getChannelContent);
        refresh.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_blue_light, android.R.color.holo_green_light, android.R.color.holo_orange_light);
        getChannelContent();
    }

    private void getChannelContent() {
        // The spinner also shows for the first load. The success and error paths each turn it off
        // again.
        refresh.setRefreshing(true);
        addDisposable(Network.getUChannelApi()
                .getSeriesVod(mApplication.getInstance().getUserName(), "getSeriesContent", sid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    refresh.setRefreshing(false);
                    // A null answer leaves whatever list is already shown.
                    if (list != null) {
                        // Only the first successful answer creates the layout manager, adapter and
                        // click handler. Later answers reuse them.
                        if (recycler.getAdapter() == null) {
                            initRecyclerView(list);
                        } else {
                            ((VideoClipAdapter) recycler.getAdapter()).updateDataSet(list);
                        }
                    }
                }, e -> {
                    // On failure the previous list stays on screen and only a toast reports it.
                    refresh.setRefreshing(false);
                    Toast.makeText(this, R.string.list_load_failed, Toast.LENGTH_SHORT).show();
                }));
    }

    private void initRecyclerView(ArrayList<uChannelVod> list) {
        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recycler.setAdapter(new VideoClipAdapter(list, VideoClipAdapter.VERTICAL));
        ((VideoClipAdapter) recycler.getAdapter()).setOnItemClickListener((view, pos) -> {
            // The extras use the keys "title" and "data" that PlayerActivity is started with.
            Bundle bundle = new Bundle();
            bundle.putSerializable("title", title);
            // pos indexes the list passed in when the adapter was first built.
            bundle.putSerializable("data", list.get(pos));
            view.getContext().startActivity(new Intent(view.getContext(), PlayerActivity.class).putExtras(bundle));
        });
    }

    //region ActionBar & Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu itself is left to the base class. Nothing is added here.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each of the three ids shows a toast with the string of the same name. Every item,
        // matched or not, is then passed to the base class.
        switch (item.getItemId()) {
            case R.id.action_comments:
                Toast.makeText(this, R.string.action_comments, Toast.LENGTH_SHORT).show();
                break;
            case R.id.action_seen:
                Toast.makeText(this, R.string.action_seen, Toast.LENGTH_SHORT).show();
                break;
            case R.id.action_upload_date:
                Toast.makeText(this, R.string.action_upload_date, Toast.LENGTH_SHORT).show();
                break;
        }

        return super.onOptionsItemSelected(item);
    }
    //endregion
}
