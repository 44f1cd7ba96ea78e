/*
 * Provides the appearance and sound settings screen: a toolbar plus SettingFragment, which builds
 * its preferences from R.xml.ui_preferences. The fragment attaches shared listeners for
 * orientation and color. In onStop, each boolean from the "com.elderex.cleaner_preferences" file
 * is copied into MMKV, where other screens such as dataShowActivity read them. A change in the
 * system dark state updates AppSettings.darkMode and recreates the main activity and this one.
 */
package com.elderex.cleaner.setting;

import com.elderex.cleaner.R;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceScreen;

import app.cleaner.core.data.AppSettings;
import app.main.core.databinding.UiSettingBinding;
import app.main.core.setting.ColorPreferenceListener;
import app.main.core.setting.OrientationPreferenceListener;
import app.main.core.setting.ToolbarBackListener;
import app.launch.AppLauncher;
import app.system.ui.bars.AlertDialogFactory;
import common.ui.res.theme.ColorUtils;
import app.ui.bars.StatusBarBuilder;
import app.ui.bars.StatusBarConfig;

import com.elderex.cleaner.application;
import com.tencent.mmkv.MMKV;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

public class uiSettingActivity extends AppCompatActivity {
    public UiSettingBinding binding;


    /**
     * Set from AppSettings.darkMode in onCreate; onConfigurationChanged uses it to detect a real
     * theme flip.
     */
    public boolean darkMode;

    /**
     * 监听系统主题的变化
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Nothing is rebuilt unless the system dark state differs from the snapshot.
        if (darkMode != AppLauncher.isSystemDarkMode(this)) {

            //重新刷新顶层
            AppSettings.darkMode = darkMode = AppLauncher.isSystemDarkMode(this);
            //顶层
            ((AppCompatActivity) application.mainActivity).recreate();
            // The top activity is recreated before this one so both pick up the new theme; the
            // cast fails if mainActivity is not an AppCompatActivity.
            recreate();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before inflation so the themed attributes resolve against it.
        AppLauncher.applyTheme(this);
        binding = UiSettingBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());

        //修改状态栏
        StatusBarConfig statusBar = new StatusBarBuilder(this);
        statusBar.setColor(ColorUtils.getColor(this, R.attr.apps_bg_color, Color.WHITE));
        statusBar.options.fitWindow = true;
        statusBar.options.darkIcons = !AppLauncher.isSystemDarkMode(this);
        statusBar.apply();

        //修改导航栏
        StatusBarConfig navigationBar = AlertDialogFactory.create(this);
        // Unlike the statistics screen, the navigation bar here uses apps_bg_color, the same
        // attribute as the status bar.
        navigationBar.setColor(ColorUtils.getColor(this, R.attr.apps_bg_color, Color.WHITE));
        navigationBar.options.darkIcons = true;
        navigationBar.apply();


        //获取暗黑模式
        darkMode = AppSettings.darkMode;


        binding.toolbar.setTitle("外观与音效");
        binding.toolbar.setNavigationOnClickListener(new ToolbarBackListener(this));

    }


    /**
     * Kept static so the fragment framework can re-instantiate it without an outer activity
     * instance.
     */
    public static class SettingFragment extends PreferenceFragmentCompat {
        public PreferenceScreen preferenceScreen;
        public static final int ZERO = 0;


        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            addPreferencesFromResource(R.xml.ui_preferences);
            PreferenceManager.getDefaultSharedPreferences(getPreferenceManager().getPreferenceScreen().getContext());
            preferenceScreen = getPreferenceManager().getPreferenceScreen();
            // Both "orientation" and "color" must exist in ui_preferences, since findPreference
            // returns null for a missing key.
            findPreference("orientation").setOnPreferenceChangeListener(OrientationPreferenceListener.INSTANCE);
            findPreference("color").setOnPreferenceChangeListener(ColorPreferenceListener.INSTANCE);
            // Removes the left padding reserved for icons so titles align to the edge.
            preferenceScreen.setIconSpaceReserved(false);
        }


    }


    @Override
    public void onStop() {
        super.onStop();
        // Each key is copied with its own default, so a preference never toggled still yields a
        // defined MMKV value; for example, an unset activity_animal is stored as true.
        MMKV.defaultMMKV().encode("activity_animal", getSharedPreferences("com.elderex.cleaner_preferences", Context.MODE_PRIVATE).getBoolean("activity_animal", true));
        MMKV.defaultMMKV().encode("ele_animal", getSharedPreferences("com.elderex.cleaner_preferences", Context.MODE_PRIVATE).getBoolean("ele_animal", false));

        MMKV.defaultMMKV().encode("orientation", getSharedPreferences("com.elderex.cleaner_preferences", Context.MODE_PRIVATE).getBoolean("orientation", false));
        MMKV.defaultMMKV().encode("game_music", getSharedPreferences("com.elderex.cleaner_preferences", Context.MODE_PRIVATE).getBoolean("game_music", true));
        MMKV.defaultMMKV().encode("vibrator", getSharedPreferences("com.elderex.cleaner_preferences", Context.MODE_PRIVATE).getBoolean("vibrator", true));
        MMKV.defaultMMKV().encode("music", getSharedPreferences("com.elderex.cleaner_preferences", Context.MODE_PRIVATE).getBoolean("music", true));
        MMKV.defaultMMKV().encode("bottomSheet", getSharedPreferences("com.elderex.cleaner_preferences", Context.MODE_PRIVATE).getBoolean("bottomSheet", true));
        MMKV.defaultMMKV().encode("autoDark", getSharedPreferences("com.elderex.cleaner_preferences", Context.MODE_PRIVATE).getBoolean("autoDark", false));
        // The preference key "progressBar" is stored under a different MMKV key, "progressAnimal",
        // so readers must use the MMKV name.
        MMKV.defaultMMKV().encode("progressAnimal", getSharedPreferences("com.elderex.cleaner_preferences", Context.MODE_PRIVATE).getBoolean("progressBar", true));
    }

    @Override
    public void finish() {
        super.finish();
        // The close animation is skipped when the MMKV copy of activity_animal is false; a missing
        // key counts as true.
        if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
            overridePendingTransition(0, R.anim.activity_close_exit);
        }
    }


}
