/*
 * Shows one notification passed in under the intent extra "notification". The toolbar and header
 * show its publisher and creation date, and its message is wrapped in an HTML page and rendered in
 * a WebView. When its readed flag is 0, the server is told it was read as the screen opens. The
 * delete menu item asks for confirmation, calls the delete API and, on success, finishes with
 * result code 2. Other exits go through the overridden finish(), which reports RESULT_OK, so the
 * calling list can tell the two outcomes apart.
 */
package com.cyvato.o2oApp.notification;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvato.o2oApp.BaseActivity;
import com.cyvato.o2oApp.InAppBrowserActivity;
import com.cyvato.o2oApp.R;
import com.cyvato.o2oApp.api.Network;
import com.cyvato.o2oApp.mApplication;
import com.cyvato.o2oApp.struct.mNotification;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.HttpException;

public class NotificationActivity extends BaseActivity {
    @BindView(R.id.tv_notif_timeIn)
    TextView time;
    @BindView(R.id.tv_notif_titleIn)
    TextView title;
    @BindView(R.id.tv_notif_content)
    WebView content;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Set in onCreate from the intent; sendDelete reads its sn once the delete is confirmed.
     */
    private mNotification notification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        ButterKnife.bind(this);
        // Missing extras, a value of another type or a null notification all throw here, and the
        // catch closes the screen instead of leaving it blank.
        try {
            notification = (mNotification) getIntent().getExtras().getSerializable("notification");
            // The read request runs in the background, and the view is filled without waiting for
            // its reply.
            if (notification.readed == 0) {
                sendRead(notification.sn);
            }
            setView(notification);
        } catch (Exception e) {
            finish();
        }
    }

    private void setView(mNotification notification) {
        toolbar.setTitle(notification.publisher);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(view -> finish());

        title.setText(notification.publisher);
        time.setText(notification.createDate);
        // A link followed inside the message opens in InAppBrowserActivity under the "url" extra;
        // returning true keeps the WebView from loading it itself.
        content.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {
                Intent intent = new Intent(NotificationActivity.this, InAppBrowserActivity.class);
                intent.putExtra("url", urlNewString);
                startActivity(intent);
                return true;
            }
        });
        content.getSettings().setSupportZoom(true);
        content.getSettings().setBuiltInZoomControls(true);
        content.getSettings().setUseWideViewPort(true);
        content.getSettings().setLoadWithOverviewMode(true);
        content.getSettings().setDisplayZoomControls(false);
        content.getSettings().setJavaScriptEnabled(true);
        content.getSettings().setDefaultFontSize((int) getResources().getDimension(R.dimen.txtSize));
        content.setVisibility(View.GONE);
        String htmlStart = "<html><body style=\"color:black;font-family:Helvetica;font-size:medium;\"'background-color:transparent' ><p align=\"justify\">";
        String htmlEnd = "</p></body></html>";
        // The message goes in as raw HTML between the fixed tags, so any markup in it is rendered
        // rather than shown as text.
        String myHtmlString = htmlStart + notification.message + htmlEnd;
        content.loadDataWithBaseURL(null, myHtmlString, "text/html", "utf-8", null);
        content.reload();
        content.setVisibility(View.VISIBLE);
    }

    /**
     * A successful reply is ignored; only an HTTP 401 error is acted on, through the inherited
     * call401.
     */
    private void sendRead(int sn) {
        addDisposable(Network.getNotificationApi().setRead(
                mApplication.getInstance().getUserName(),
                mApplication.getInstance().getToken(),
                mApplication.getInstance().getDeviceKey(),
                sn).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                }, e -> {
                    if (e instanceof HttpException && ((HttpException) e).code() == 401) {
                        call401();
                    }
                }));
    }

    /**
     * Calls super.finish() directly, so the override below does not replace the given code with
     * RESULT_OK.
     */
    private void finish(int code) {
        setResult(code);
        super.finish();
    }

    /**
     * Every ordinary exit, including the toolbar back arrow, reports RESULT_OK, which the list
     * treats as the item having been read.
     */
    @Override
    public void finish() {
        setResult(RESULT_OK);
        super.finish();
    }

    private void sendDelete() {
        // The screen closes with code 2 only when data.success() is true; a reply without success
        // leaves it open.
        addDisposable(Network.getNotificationApi().delete(
                mApplication.getInstance().getUserName(),
                mApplication.getInstance().getToken(),
                mApplication.getInstance().getDeviceKey(),
                notification.sn).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    if (data.success()) {
                        // Result code 2 tells the list that this notification was deleted
                        finish(2);
                    }
                }, e -> {
                    if (e instanceof HttpException && ((HttpException) e).code() == 401) {
                        call401();
                    }
                }));
    }

    private void showConfirmDialog() {
        // The delete request is sent only from the positive button; cancel just dismisses the
        // dialog.
        new AlertDialog.Builder(this).setMessage(R.string.delete_confirm)
                .setPositiveButton(R.string.ok, (dialog, which) -> sendDelete())
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_delete, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_delete) {
            showConfirmDialog();
        }
        return super.onOptionsItemSelected(item);
    }
}
