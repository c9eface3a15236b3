/*
 * Loads the stored choices into two radio groups when the screen opens. It writes them back only
 * when save is called, which also closes the screen; leaving by the back arrow keeps the old
 * values.
 */
package com.cyvato.o2oApp.experience;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvato.o2oApp.BaseActivity;
import com.cyvato.o2oApp.R;

/**
 * Lets the user choose listing order and layout. Both choices persist in the "com.cyvato.o2o"
 * preferences.
 */
public class ExperienceOrderActivity extends BaseActivity {
    @BindView(R.id.layout)
    RadioGroup layout;
    @BindView(R.id.order)
    RadioGroup order;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private SharedPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_experience_order);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(view -> finish());
        pref = getSharedPreferences("com.cyvato.o2o", MODE_PRIVATE);

        // Both keys default to true, so a first visit checks the default order and the small
        // layout.
        boolean defaultOrder = pref.getBoolean("order", true);
        boolean smallLayout = pref.getBoolean("layout", true);
        order.check(defaultOrder ? R.id.def : R.id.dist);
        layout.check(smallLayout ? R.id.small : R.id.large);

    }

    public void save(View view) {
        // Stores true only when def or small is checked; any other id, including -1 for no
        // selection, stores false. apply queues the write without blocking finish.
        pref.edit().putBoolean("order", order.getCheckedRadioButtonId() == R.id.def)
                .putBoolean("layout", layout.getCheckedRadioButtonId() == R.id.small).apply();
        finish();
    }
}
