/*
 * Sets up a toolbar with a back arrow and a vertical list of text chips taken from the start
 * intent. The pull-to-refresh layout from the shared list layout is kept but switched off.
 */
package com.cyvato.o2oApp.experience;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvato.o2oApp.BaseActivity;
import com.cyvato.o2oApp.R;
import com.cyvato.o2oApp.experience.adapter.TagAdapter;

import java.util.ArrayList;

/**
 * Lists the "detail" entries that ExperienceAreaActivity passes; nothing is loaded here.
 */
public class ExperienceDetailActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.recycler)
    RecyclerView recycler;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is shared with list screens, which is why a SwipeRefreshLayout exists here at
        // all.
        setContentView(R.layout.activity_list_activity);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(view -> finish());
        // This runs after setSupportActionBar, so the title lands on the toolbar.
        setTitle(R.string.experience_detail);
        // The entries come with the intent, so there is nothing to refresh.
        refresh.setEnabled(false);

        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The cast is unchecked, and an absent "detail" extra gives a null list that TagAdapter
        // shows as zero rows.
        recycler.setAdapter(new TagAdapter((ArrayList<String>) getIntent().getSerializableExtra("detail")));
    }
}
