package com.elderex.cleaner.setting;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceFragmentCompat;

import com.elderex.cleaner.R;
import com.tencent.mmkv.MMKV;

import app.launch.AppLauncher;
import app.system.ui.bars.AlertDialogFactory;
import app.ui.bars.StatusBarBuilder;
import app.ui.bars.StatusBarConfig;
import common.data.storage.DocumentUtils;
import common.ui.res.theme.ColorUtils;

/**
 * Other settings: the preferences the app reads that no other screen sets (home page style and
 * swipe actions, random theme, black navigation bar, hidden files, the root-clean tip). They are
 * kept in the "Preferences" file, where the home screen reads its; the ones the file screens read
 * from MMKV are read from there when the screen opens and copied back when it stops.
 */
public class otherSettingActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLauncher.applyTheme(this);
        setContentView(R.layout.setting_page);

        // The status bar takes the page background. Its icons are dark unless the system is in
        // dark mode.
        StatusBarConfig statusBar = new StatusBarBuilder(this);
        statusBar.setColor(ColorUtils.getColor(this, R.attr.apps_bg_color, Color.WHITE));
        statusBar.options.fitWindow = true;
        statusBar.options.darkIcons = !AppLauncher.isSystemDarkMode(this);
        statusBar.apply();
        StatusBarConfig navigationBar = AlertDialogFactory.create(this);
        navigationBar.setColor(ColorUtils.getColor(this, R.attr.apps_bg_color, Color.WHITE));
        navigationBar.options.darkIcons = true;
        navigationBar.apply();

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("其他设置");
        toolbar.setNavigationOnClickListener(v -> finish());
        // The MMKV values are shown as they stand, also when another screen changed one of them.
        getSharedPreferences(DocumentUtils.PREFS_NAME, MODE_PRIVATE).edit()
                .putBoolean("show_hide_file", MMKV.defaultMMKV().decodeBool("show_hide_file", true))
                .putBoolean("show_root_tips", MMKV.defaultMMKV().decodeBool("show_root_tips", true))
                .apply();
        // On recreation, the fragment manager restores the fragment, so only a fresh start adds
        // one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.settings_container, new OtherSettingFragment()).commit();
        }
    }

    public static class OtherSettingFragment extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // The same file the activity writes, so the preferences show the copied values.
            getPreferenceManager().setSharedPreferencesName(DocumentUtils.PREFS_NAME);
            setPreferencesFromResource(R.xml.other_preferences, rootKey);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The defaults match the preference defaults and the readers' defaults.
        SharedPreferences preferences = getSharedPreferences(DocumentUtils.PREFS_NAME, MODE_PRIVATE);
        MMKV.defaultMMKV().encode("show_hide_file", preferences.getBoolean("show_hide_file", true));
        MMKV.defaultMMKV().encode("show_root_tips", preferences.getBoolean("show_root_tips", true));
    }

    @Override
    public void finish() {
        // The closing animation runs unless "activity_animal" is off; the returning screen gets no
        // enter animation (0).
        super.finish();
        if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
            overridePendingTransition(0, R.anim.activity_close_exit);
        }
    }
}
