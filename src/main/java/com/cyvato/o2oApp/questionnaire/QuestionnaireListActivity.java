/*
 * Shows the user's questionnaires in a list and opens one when its row is tapped. The list is
 * fetched each time the screen resumes and again on pull-to-refresh, and both paths call
 * getQuestionnaireList with the current user name and guest mail. That method runs the request on
 * an IO thread and handles the result on the main thread. The first non-null result creates the
 * layout manager, adapter and click listener, and later results only hand new data to the adapter.
 * The list field is replaced on each such result, and the click listener reads it.
 */
package com.cyvato.o2oApp.questionnaire;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvato.o2oApp.BaseActivity;
import com.cyvato.o2oApp.R;
import com.cyvato.o2oApp.api.Network;
import com.cyvato.o2oApp.mApplication;
import com.cyvato.o2oApp.questionnaire.adapter.QuestionnaireListAdapter;
import com.cyvato.o2oApp.struct.QuestionnaireList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import retrofit2.HttpException;

public class QuestionnaireListActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.empty)
    TextView empty;

    /**
     * Latest fetched list; it stays null until the first non-null response arrives.
     */
    private ArrayList<QuestionnaireList> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_list_activity);

        ButterKnife.bind(this);

        // With extras but no "title" key, the list title string is used; with no extras at all,
        // the toolbar keeps the title from the layout.
        if (this.getIntent().getExtras() != null)
            toolbar.setTitle(getIntent().getExtras().getString("title", this.getString(R.string.title_activity_questionnaire_list)));

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(view -> finish());

        // The user name and guest mail are read at the moment of the pull, not when the listener
        // is set.
        refresh.setOnRefreshListener(() -> getQuestionnaireList(mApplication.getInstance().getUserName(), mApplication.getInstance().getGuestMail()));
        refresh.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_blue_light, android.R.color.holo_green_light, android.R.color.holo_orange_light);

        // The empty view starts visible with no text and is later passed to the adapter's
        // constructor.
        empty.setText("");
        empty.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Fetching here rather than in onCreate also reloads the list on returning from an opened
        // questionnaire.
        getQuestionnaireList(mApplication.getInstance().getUserName(), mApplication.getInstance().getGuestMail());

    }

    private void getQuestionnaireList(String username, String mail) {

        // The spinner is shown before the request and turned off by either callback.
        refresh.setRefreshing(true);

        // subscribeOn moves the network call to the IO pool, and observeOn brings both callbacks
        // back to the main thread, where views may be changed.
        addDisposable(
                Network.getQuestionnaireApi().getList(username, mail)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                source -> {
                                    // When source is null nothing here runs, so the refresh
                                    // indicator keeps spinning.
                                    if (source != null) {

                                        refresh.setRefreshing(false);
                                        // Taps index the latest load, not the first one.
                                        list = source;

                                        // The adapter is built once, so reloads don't stack new
                                        // adapters or click listeners.
                                        if (recycler.getAdapter() == null) {
                                            recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                                            recycler.setAdapter(new QuestionnaireListAdapter(source, empty));
                                            ((QuestionnaireListAdapter) recycler.getAdapter()).setOnItemClickListener((view, position) -> {
                                                openQuestionnaire(list.get(position));
                                            });
                                        } else {
                                            ((QuestionnaireListAdapter) recycler.getAdapter()).updateDataSet(source);
                                        }
                                    }
                                },
                                throwable -> {
                                    // Any failure stops the spinner; only HTTP 401 gets further
                                    // handling through call401, and other errors leave the list as
                                    // it was.
                                    refresh.setRefreshing(false);

                                    if (throwable instanceof HttpException && ((HttpException) throwable).code() == 401) {
                                        call401();
                                    }
                                }));
    }

    private void openQuestionnaire(QuestionnaireList source) {

        Bundle mBundle = new Bundle();
        // The entry is stored as a Serializable under "data", which QuestionnaireList allows by
        // implementing Serializable.
        mBundle.putSerializable("data", source);

        startActivity(new Intent(this, QuestionnaireActivity.class).putExtras(mBundle));
    }
}
