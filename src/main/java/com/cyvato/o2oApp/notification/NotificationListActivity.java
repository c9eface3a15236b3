/*
 * Lists the user's notifications in a RecyclerView with pull-to-refresh, and opens one in
 * NotificationActivity on click. Loading uses one of two list API calls, depending on whether a
 * token is stored. The first successful reply creates the adapter, swipe helper and decoration;
 * later replies only swap the data set. The click handler, swipe undo and onActivityResult all
 * address contentList by position. A swipe removes a row at once, but the server delete waits
 * until the undo snackbar is dismissed.
 */
package com.cyvato.o2oApp.notification;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.support.v7.widget.helper.ItemTouchUIUtil;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvato.o2oApp.BaseActivity;
import com.cyvato.o2oApp.R;
import com.cyvato.o2oApp.RecyclerDecoration;
import com.cyvato.o2oApp.api.Network;
import com.cyvato.o2oApp.mApplication;
import com.cyvato.o2oApp.notification.adapter.NotificationContentAdapter;
import com.cyvato.o2oApp.struct.ResponseNotification;
import com.cyvato.o2oApp.struct.mNotification;
import com.cyvato.o2oApp.widget.VPSwipeRefreshLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import retrofit2.HttpException;

public class NotificationListActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.refresh)
    VPSwipeRefreshLayout refresh;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.empty)
    View empty;

    /**
     * Replaced by each successful load and handed to the adapter. Swipe, undo and the detail
     * screen's result edit it in place, and each edit is followed by an adapter notification.
     */
    private ArrayList<mNotification> contentList;
    /**
     * Position of the last opened row; the same value is also sent as the request code.
     */
    private int clickedPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_list);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(view -> finish());

        refresh.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_blue_light,
                android.R.color.holo_green_light, android.R.color.holo_orange_light);
        // A pull runs the same updateAdapter as the first load in onCreate.
        refresh.setOnRefreshListener(this::updateAdapter);
        updateAdapter();
    }

    private void updateAdapter() {
        refresh.setRefreshing(true);
        String userName = mApplication.getInstance().getUserName();
        String loginDate = mApplication.getInstance().getLoginDate();
        String deviceKey = mApplication.getInstance().getDeviceKey();
        Observable<ResponseNotification<ArrayList<mNotification>>> api;
        // With a non-empty token, the token and login date are sent as well; otherwise only the
        // user name and device key are sent. getToken must not return null here, since length() is
        // called on it.
        if (mApplication.getInstance().getToken().length() > 0) {
            api = Network.getNotificationApi().getNotificationList(userName, mApplication.getInstance().getToken(), deviceKey, loginDate);
        } else {
            api = Network.getNotificationApi().getNotificationList(userName, deviceKey);
        }
        addDisposable(api.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    refresh.setRefreshing(false);
                    // A reply without success or with a null list leaves the current list and
                    // adapter as they are.
                    if (data.success() && data.notificationList != null) {
                        contentList = data.notificationList;
                        // Setup happens only on the first successful load; repeating it would
                        // stack another decoration and attach another swipe helper.
                        if (recycler.getAdapter() == null) {
                            recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                            recycler.addItemDecoration(new RecyclerDecoration(this));
                            recycler.setAdapter(new NotificationContentAdapter(contentList, empty));
                            ((NotificationContentAdapter) recycler.getAdapter()).setOnItemClickListener((view, position) -> handleMsgClick(position));
                            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelperCallback());
                            itemTouchHelper.attachToRecyclerView(recycler);
                        } else {
                            ((NotificationContentAdapter) recycler.getAdapter()).updateDataSet(contentList);
                        }
                    }
                    // Shows the empty view only while no adapter exists, that is, before any load
                    // has succeeded; after that the empty view is the one passed to the adapter.
                    checkListEmpty();
                }, e -> {
                    checkListEmpty();
                    refresh.setRefreshing(false);
                    if (e instanceof HttpException && ((HttpException) e).code() == 401) {
                        call401();
                    }
                }));
    }

    private void checkListEmpty() {
        if (recycler.getAdapter() == null) {
            empty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The key "notification" is the one NotificationActivity reads. The position doubles as the
     * request code, so tapping row 3 comes back to onActivityResult with requestCode 3.
     */
    private void handleMsgClick(int position) {
        clickedPosition = position;
        Bundle bundle = new Bundle();
        bundle.putSerializable("notification", contentList.get(position));
        startActivityForResult(new Intent(this, NotificationActivity.class).putExtras(bundle),
                position);
    }

    private void showRedoSnackBar(int position) {
        // The item is kept in a final local before removal, so both the undo action and the
        // dismiss callback still have it after the row is gone.
        final mNotification removed = contentList.get(position);
        contentList.remove(position);
        recycler.getAdapter().notifyDataSetChanged();

        Snackbar snackbar = Snackbar.make(recycler, R.string.notification_deleted, Snackbar.LENGTH_LONG)
                .setAction(R.string.action_undo, view -> {
                    // Undo puts the item back at its old index, e.g. row 2 returns to index 2.
                    contentList.add(position, removed);
                    recycler.getAdapter().notifyItemInserted(position);
                    // Rebinds the rows below, so their tags hold their new positions.
                    recycler.getAdapter().notifyItemRangeChanged(position, contentList.size() - position);
                })
                .addCallback(new Snackbar.Callback() {
                    @Override
                    public void onDismissed(Snackbar snackbar, int event) {
                        // Only delete on the server when the user did not undo
                        if (event != Snackbar.Callback.DISMISS_EVENT_ACTION) {
                            sendDelete(removed);
                        }
                    }
                });
        snackbar.show();
    }

    private void sendDelete(mNotification removed) {
        addDisposable(Network.getNotificationApi().delete(
                mApplication.getInstance().getUserName(),
                mApplication.getInstance().getToken(),
                mApplication.getInstance().getDeviceKey(),
                removed.sn).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                }, e -> {
                    if (e instanceof HttpException && ((HttpException) e).code() == 401) {
                        call401();
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // The row at requestCode gets readed = 1, and the adapter refreshes clickedPosition,
            // which equals requestCode for the row opened last.
            contentList.get(requestCode).readed = 1;
            ((NotificationContentAdapter) recycler.getAdapter()).notifyItemRead(clickedPosition);
        } else if (resultCode == 2) {
            // The detail screen deleted the notification
            contentList.remove(requestCode);
            recycler.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Lets rows be swiped left or right but not dragged. Only each row's content view moves,
     * exposing a background and side views beneath it.
     */
    private class ItemTouchHelperCallback extends ItemTouchHelper.Callback {

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Drag flags are 0 and swipe flags are START|END, so only horizontal swipes are
            // enabled.
            return makeMovementFlags(0, ItemTouchHelper.START | ItemTouchHelper.END);
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            // getAdapterPosition gives the row's current index, which is the index removed from
            // contentList.
            showRedoSnackBar(viewHolder.getAdapterPosition());
        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            ItemTouchUIUtil itemTouchUIUtil = ItemTouchHelper.Callback.getDefaultUIUtil();
            NotificationContentAdapter.ItemViewHolder holder = (NotificationContentAdapter.ItemViewHolder) viewHolder;
            // Only holder.content is translated by dX, so the views beneath it stay put. A
            // positive dX (moving right) shows left, a negative one shows right, and dX == 0
            // changes neither.
            itemTouchUIUtil.onDraw(c, recyclerView, holder.content, dX, dY, actionState, isCurrentlyActive);
            if (dX > 0) {
                holder.left.setVisibility(View.VISIBLE);
                holder.right.setVisibility(View.GONE);
            }
            if (dX < 0) {
                holder.right.setVisibility(View.VISIBLE);
                holder.left.setVisibility(View.GONE);
            }
            holder.background.setBackgroundResource(R.color.badge_color);
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            ItemTouchUIUtil itemTouchUIUtil = ItemTouchHelper.Callback.getDefaultUIUtil();
            NotificationContentAdapter.ItemViewHolder holder = (NotificationContentAdapter.ItemViewHolder) viewHolder;
            // When the gesture ends or is cancelled, the content's translation is reset and the
            // swipe colour is removed.
            itemTouchUIUtil.clearView(holder.content);
            holder.background.setBackgroundColor(Color.TRANSPARENT);
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // viewHolder is null when the selection ends, and the cast below would otherwise fail.
            if (viewHolder != null) {
                ItemTouchUIUtil itemTouchUIUtil = ItemTouchHelper.Callback.getDefaultUIUtil();
                NotificationContentAdapter.ItemViewHolder holder = (NotificationContentAdapter.ItemViewHolder) viewHolder;
                itemTouchUIUtil.onSelected(holder.content);
            }
        }
    }
}
