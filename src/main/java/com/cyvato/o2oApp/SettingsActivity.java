/*
 * Shows a toolbar with a back arrow over a preference fragment that is placed in R.id.container.
 * The fragment builds its list from R.xml.preferences and intercepts one key, pref_clear_cache,
 * turning that click into a confirm dialog. Every other preference click goes to the library's
 * default handling.
 */
package com.cyvato.o2oApp;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

/**
 * Settings screen. Its values live in the default preferences, which logout clears. The one
 * setting is an action: clearing the image cache.
 */
public class SettingsActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);
        toolbar.setTitle(R.string.pref_list_8);
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(v -> finish());

        // After a recreation the fragment manager restores the fragment itself, so adding it again
        // here would stack a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new SettingsFragment())
                    .commit();
        }
    }

    public static class SettingsFragment extends PreferenceFragmentCompat {

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // rootKey lets the library show a sub-screen of the XML, and it is null for the top
            // level.
            setPreferencesFromResource(R.xml.preferences, rootKey);
        }

        @Override
        public boolean onPreferenceTreeClick(Preference preference) {
            // The key is compared from the constant side, so a preference with no key falls
            // through without error.
            if ("pref_clear_cache".equals(preference.getKey())) {
                showClearCacheConfirmDialog();
                // Returning true marks the click as handled, so the default preference handling
                // does not also run.
                return true;
            }
            // Any other preference gets the library's normal behaviour, such as opening a nested
            // screen.
            return super.onPreferenceTreeClick(preference);
        }

        private void showClearCacheConfirmDialog() {
            new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.pref_clear_cache)
                    .setPositiveButton(R.string.ok, (dialog, which) -> {
                        // Glide's disk cache may only be cleared off the main thread.
                        Glide glide = Glide.get(getContext());
                        // The dialog closes at once without waiting for this thread, and nothing
                        // reports when the clearing is done.
                        new Thread(glide::clearDiskCache).start();
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        }
    }
}
