/*
 * Sets up a static page whose toolbar carries the title and a back arrow that closes the screen.
 */
package com.cyvato.o2oApp;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Service information: a text page under the title pref_list_9.
 */
public class ServicesInfoActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_services_info);
        // The toolbar field is empty until this bind, so it must come after setContentView and
        // before the toolbar is used.
        ButterKnife.bind(this);
        toolbar.setTitle(R.string.pref_list_9);
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        // Back simply finishes this activity, returning to whichever screen started it.
        toolbar.setNavigationOnClickListener(v -> finish());
    }
}
