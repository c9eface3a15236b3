/*
 * Shows either a remote page or an HTML string taken from the launching intent inside a
 * pull-to-refresh web view, with either a toolbar or a custom control bar, chosen by intent
 * extras. onCreate reads the extras, findView wires the refresh gesture and starts the first load,
 * and setWebView installs callbacks that hand mailto, tel and PDF links to other apps and drive
 * the spinner and error text. Back handling walks the web history, with doGoBack special-casing
 * short histories on certain member pages, and the overridden finish steps back in history before
 * it really closes. Stored web view data is deleted on create and on every pause.
 */
package com.cyvato.o2oApp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvato.o2oApp.widget.WebViewForRefresh;

import java.io.File;

public class InAppBrowserActivity extends BaseActivity {
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.webview)
    WebViewForRefresh webview;
    @BindView(R.id.title)
    TextView activityTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.error_text)
    TextView errorText;
    private String title;
    /**
     * When true, both the first load and each pull-to-refresh POST the session token to
     * originalURL instead of issuing a GET.
     */
    private boolean loadNTUA;
    private String originalURL;
    /**
     * True when a non-empty "url" extra was given; only then does onPageFinished copy the page's
     * title into the title view.
     */
    private Boolean loadURL;
    private boolean noMenu;
    private boolean enableShortcut;

    private MenuItem shortcut;
    private MenuItem mCloseItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_app_browser);
        ButterKnife.bind(this);

        // getExtras() returns null for an intent without extras, and the resulting
        // NullPointerException is caught below to close the activity.
        try {
            title = getIntent().getExtras().getString("title", "");
            noMenu = getIntent().getExtras().getBoolean("noMenu", false);
            enableShortcut = getIntent().getExtras().getBoolean("shortcut", false);
            // An absent or empty "url" extra switches to content mode, where the "content" extra
            // is rendered as HTML.
            if (getIntent().getExtras().getString("url", "").equals("")) {
                loadURL = false;
                findView(loadURL, getIntent().getExtras().getString("content", ""));
            } else {
                loadURL = true;
                originalURL = getIntent().getExtras().getString("url");
                loadNTUA = getIntent().getExtras().getBoolean("loadNTUA", false);
                findView(loadURL, originalURL);
            }
            // Without the "controller" extra the control bar is hidden and the toolbar becomes the
            // action bar, its back arrow running toBackward; with it, the title goes into the
            // control bar's own TextView.
            if (!getIntent().getExtras().getBoolean("controller", false)) {
                findViewById(R.id.controlView).setVisibility(View.GONE);
                toolbar.setTitle(title);
                this.setSupportActionBar(toolbar);
                toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
                toolbar.setNavigationOnClickListener(view -> {
                    toBackward();
                });
            } else {
                if (title != null && title.length() > 0) {
                    activityTitle.setText(title);
                }
                findViewById(R.id.controlView).setVisibility(View.VISIBLE);
            }
            // Refresh stays enabled unless the extra is explicitly false.
            if (!getIntent().getExtras().getBoolean("refresh", true))
                refresh.setEnabled(false);

            webview.setSwipeRefreshLayout(refresh);

        } catch (NullPointerException e) {
            finish();
        }

        clearWebViewCache(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        clearWebViewCache(this);
    }

    /**
     * Below KitKat the app's whole cache directory is removed; from KitKat on it is the
     * app_webview directory beside the files directory. Any exception is only printed.
     */
    void clearWebViewCache(Context context) {
        String webViewCachePath = context.getFilesDir().getParent() + "/app_webview";
        try {
            deleteDir(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT ? context.getCacheDir() : new File(webViewCachePath));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Depth-first delete: children go first because a directory can only be deleted once empty.
     * Returns false at the first failure, leaving the rest in place, and also for null or
     * nonexistent paths. Example: a directory holding one file deletes the file, then itself, and
     * returns true.
     */
    boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            for (String child : dir.list()) {
                if (!deleteDir(new File(dir, child)))
                    return false;
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * targetURL holds a URL when loadURL is true and raw HTML otherwise.
     */
    private void findView(boolean loadURL, String targetURL) {
        refresh.setColorSchemeResources(android.R.color.holo_red_light,
                android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light);

        // In token mode a pull repeats the POST, so the refreshed page is fetched the same way as
        // the first one.
        refresh.setOnRefreshListener(() -> {
            if (loadNTUA) {
                String postData = "token=" + mApplication.getInstance().getToken();
                webview.postUrl(originalURL, postData.getBytes());
            } else {
                webview.reload();
            }
        });

        // Settings and clients must be in place before the first load so its callbacks reach them.
        setWebView();
        if (loadURL) {
            // A tel: target goes to a dialer if one exists and the activity closes without
            // loading; finish reaches super.finish because no history exists yet.
            if (targetURL.toLowerCase().startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(targetURL));
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
                finish();
                return;
            }

            if (loadNTUA) {
                String postData = "token=" + mApplication.getInstance().getToken();
                webview.postUrl(originalURL, postData.getBytes());
            } else {
                webview.loadUrl(targetURL);
            }
        } else {
            webview.loadData(targetURL, "text/html; charset=UTF-8", null);
        }

        // The spinner starts here and is stopped by onPageFinished.
        refresh.setRefreshing(true);
    }

    private void setWebView() {
        WebSettings webSettings = webview.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setDisplayZoomControls(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        // The mixed-content setting exists only from Lollipop on, where such loads are blocked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webview.getSettings().setPluginState(WebSettings.PluginState.ON);

        webview.setWebViewClient(new WebViewClient() {
            // load url on my own webview
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the web view from navigating to mailto or tel links, which
                // go to an external app if any can handle them; other URLs get the default
                // handling and load in this web view.
                if (url.toLowerCase().startsWith("mailto:") || url.toLowerCase().startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    }
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

                // Only a failed main document shows the error text; failing subresources are
                // ignored, and the next page start hides it again.
                if (request.isForMainFrame())
                    errorText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                if (loadURL) {
                    // A title passed in the extras is never overwritten; otherwise the page title
                    // goes to whichever title view is visible.
                    if (title == null || title.length() == 0) {
                        if (findViewById(R.id.controlView).getVisibility() == View.VISIBLE) {
                            activityTitle.setText(view.getTitle());
                        } else {
                            toolbar.setTitle(view.getTitle());
                        }
                    }
                }
                refresh.setRefreshing(false);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                errorText.setVisibility(View.GONE);

                if (url.toLowerCase().startsWith("mailto:") || url.toLowerCase().startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    }
                }

                // Every page start sets the refresh state, so moving to a non-Google Drive page
                // re-enables refresh even if the "refresh" extra turned it off.
                if (url.contains("drive.google.com")) {
                    refresh.setEnabled(false);
                } else {
                    refresh.setEnabled(true);
                }

                // Any URL ending in .pdf is also offered to an external viewer, in addition to
                // starting in the web view.
                if (url.toLowerCase().endsWith(".pdf")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    }
                }
                refresh.setRefreshing(true);
            }
        });

        // Progress changes are passed straight to the default handling.
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });

    }

    /**
     * The control bar's back steps through web history, or closes through finish when none is
     * left.
     */
    public void back(View view) {
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            finish();
        }
    }

    /**
     * Does nothing when there is no forward history.
     */
    public void next(View view) {
        if (webview.canGoForward()) {
            webview.goForward();
        }
    }

    public void addToHomeScreen(View view) {
        showSetupURLDialog();
    }

    /**
     * Pressing OK with an empty name shows a toast and opens a fresh dialog, so it repeats until a
     * name is entered or the user cancels.
     */
    private void showSetupURLDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = View.inflate(this, R.layout.dialog_add_shortcut, null);
        final EditText nameText = dialogView.findViewById(R.id.shortcut_name);
        builder.setTitle(R.string.action_add_shortcut)
                .setView(dialogView)
                .setPositiveButton(R.string.btn_ok, (dialog, which) -> {
                    if (nameText.getText().length() > 0) {
                        addShortcut(nameText.getText().toString());
                    } else {
                        Toast.makeText(InAppBrowserActivity.this, R.string.error_shortcut_name_empty, Toast.LENGTH_SHORT).show();
                        showSetupURLDialog();
                    }
                })
                .setNegativeButton(R.string.btn_cancel, null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Builds a home-screen shortcut that opens the current page URL, with the app icon, through
     * the launcher's INSTALL_SHORTCUT broadcast. Any exception is logged and no shortcut is sent.
     */
    private void addShortcut(String shortcutName) {
        try {
            String linkURL = webview.getUrl();
            Uri data = Uri.parse(linkURL);

            Intent shortcutIntent = new Intent(Intent.ACTION_VIEW, data);
            Intent intent = new Intent();
            intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);
            intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(getApplicationContext(), R.mipmap.ic_launcher));
            intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
            getApplicationContext().sendBroadcast(intent);
        } catch (Exception e) {
            Log.e("shortcut", "cannot add a shortcut");
        }
    }

    /**
     * super.finish skips the history-walking override, so this closes at once.
     */
    public void close(View view) {
        super.finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // With noMenu the menu stays empty; the shortcut item shows only with the "shortcut"
        // extra.
        if (!noMenu) {
            getMenuInflater().inflate(R.menu.menu_browser_cotroller_right, menu);
            shortcut = menu.findItem(R.id.action_shortcut);
            shortcut.setVisible(enableShortcut);

            mCloseItem = menu.findItem(R.id.action_close);
            mCloseItem.setVisible(true);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // Like close, this calls super.finish to bypass the history walk.
            case R.id.action_close:
                super.finish();
                break;
            case R.id.action_shortcut:
                showSetupURLDialog();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * For a history of two or three entries, decides between stepping back, clearing history and
     * reloading originalURL, or closing, based on the current and earlier URLs; longer histories
     * just step back. Example: history [start, Phistory page] with current index 1 matches the
     * second branch, so history is cleared and the start page reloads.
     */
    void doGoBack() {
        WebBackForwardList history = webview.copyBackForwardList();
        if (history.getSize() == 2 || history.getSize() == 3) {
            String url = webview.getUrl();

            int current = history.getCurrentIndex();
            WebHistoryItem curItem = history.getItemAtIndex(current);
            // current - 1 is valid because both callers enter only when canGoBack is true, so the
            // current index is at least 1.
            WebHistoryItem beforeHistoryItem = history.getItemAtIndex(current - 1);
            String curURL = curItem.getUrl();
            String beforeURL = beforeHistoryItem.getUrl();

            String nthBeforeURL = "";
            // The first entry is read only when the current page is the third of three; otherwise
            // nthBeforeURL stays empty and the consecutive orderDetail test cannot match.
            if (current == 2) {
                WebHistoryItem nthBeforeHistoryItem = history.getItemAtIndex(0);
                nthBeforeURL = nthBeforeHistoryItem.getUrl();
            }

            if (url.startsWith("https://www.shop.example/app_service_contact.php")) {
                webview.goBack();
            } else if (curURL.equals("https://www.shop.example/app_member_Phistory.php") ||
                    (curURL.startsWith("https://www.shop.example/app_member_orderDetail.php") &&
                            nthBeforeURL.startsWith("https://www.shop.example/app_member_orderDetail.php"))) {
                webview.clearHistory();
                webview.loadUrl(originalURL);
            } else if (beforeURL.equals("https://www.shop.example/app_member_Phistory.php")) {
                // Leaving a page reached from the Phistory page closes the activity instead of
                // returning there.
                super.finish();
            } else {
                webview.goBack();
            }
        } else {
            webview.goBack();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here, either walking history or closing the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webview.canGoBack()) {
                doGoBack();
            } else {
                finish();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shared by the toolbar arrow; unlike the back key it closes through super.finish once history
     * is exhausted.
     */
    public void toBackward() {
        if (webview.canGoBack()) {
            doGoBack();
        } else {
            super.finish();
        }
    }

    /**
     * Every plain finish call, including the error path in onCreate, the tel: path and back(),
     * first steps back in web history if possible and closes only when none is left.
     */
    @Override
    public void finish() {
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            super.finish();
        }
    }
}
