package com.cyvato.o2oApp.superbuy;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvato.o2oApp.BaseActivity;
import com.cyvato.o2oApp.R;

/**
 * Shows the shop's card payment page for one order. Returns RESULT_OK only when the page ends on
 * the shop's success address for that order; back leaves the order unpaid.
 */
public class SuperCheckOutActivity extends BaseActivity {

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.webview) WebView webview;

    private static final String SHOP = "https://api.shop.example/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_check_out);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(v -> finish());

        String orderId = getIntent().getStringExtra("orderID");
        String paid = page("Payment/" + orderId + "/paid");
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if(url.equals(paid)) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
        webview.loadUrl(page("Payment/" + orderId));
    }

    /**
     * A page of the shop; as in Network, the o2o.server setting points it at that server instead.
     */
    private static String page(String path) {
        String server = System.getProperty("o2o.server", "");
        return (server.length() > 0 ? server : SHOP) + path;
    }
}
