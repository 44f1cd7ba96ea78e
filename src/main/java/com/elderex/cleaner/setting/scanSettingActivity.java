package com.elderex.cleaner.setting;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.EditTextPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.elderex.cleaner.R;
import com.tencent.mmkv.MMKV;

import app.launch.AppLauncher;
import app.system.ui.bars.AlertDialogFactory;
import app.ui.bars.StatusBarBuilder;
import app.ui.bars.StatusBarConfig;
import app.tools.file.NameFilter;
import common.data.storage.DocumentUtils;
import common.ui.res.theme.ColorUtils;

/**
 * Scan settings: the preferences the scanners read. Hidden files (MMKV "scan_hide"), the big-file
 * scanner's smallest size ("big_file_size", bytes, in the "Preferences" file), the big-file class
 * limit in MB and the small-picture limit in KB of the file screens (MMKV "size_big",
 * "size_small"), fast clean's automatic scan and clean ("auto_scan", "auto_clean"), the
 * game tip shown while scanning ("show_game") and the SMS clean's keywords ("sms_rules", split on
 * "@"). The MMKV ones are read from there when the screen opens and copied back when it stops; a
 * size that is not a whole number from 1 to 10000 is refused.
 */
public class scanSettingActivity extends AppCompatActivity {

    /**
     * Upper bound for "size_big" and "size_small", and part of the refusal message.
     */
    public static final int MAX_SIZE = 10000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLauncher.applyTheme(this);
        setContentView(R.layout.setting_page);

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
        toolbar.setTitle("扫描设置");
        toolbar.setNavigationOnClickListener(v -> finish());
        // The MMKV values are shown as they stand, also when another screen changed one of them.
        getSharedPreferences(DocumentUtils.PREFS_NAME, MODE_PRIVATE).edit()
                .putBoolean("scan_hide", MMKV.defaultMMKV().decodeBool("scan_hide", true))
                .putString("size_big", String.valueOf(MMKV.defaultMMKV().decodeInt("size_big", 15)))
                .putString("size_small", String.valueOf(MMKV.defaultMMKV().decodeInt("size_small", 15)))
                .putBoolean("auto_scan", MMKV.defaultMMKV().decodeBool("auto_scan", false))
                .putBoolean("auto_clean", MMKV.defaultMMKV().decodeBool("auto_clean", false))
                .putBoolean("show_game", MMKV.defaultMMKV().decodeBool("show_game", true))
                .putString("sms_rules", MMKV.defaultMMKV().decodeString("sms_rules", ""))
                .apply();
        // On recreation, the fragment manager restores the fragment, so only a fresh start adds
        // one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.settings_container, new ScanSettingFragment()).commit();
        }
    }

    public static class ScanSettingFragment extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            getPreferenceManager().setSharedPreferencesName(DocumentUtils.PREFS_NAME);
            setPreferencesFromResource(R.xml.scan_preferences, rootKey);
            // Only these two fields get a number keyboard and the size check. "sms_rules" takes
            // any text.
            for (String key : new String[]{"size_big", "size_small"}) {
                EditTextPreference preference = findPreference(key);
                // The number keyboard limits typing, not pasting, so SizeCheck still checks every
                // value.
                preference.setOnBindEditTextListener(editText -> editText.setInputType(InputType.TYPE_CLASS_NUMBER));
                preference.setOnPreferenceChangeListener(SizeCheck.INSTANCE);
            }
        }
    }

    /**
     * Takes a size only when it is a whole number from 1 to MAX_SIZE; otherwise says so and keeps
     * the old value.
     */
    public static final class SizeCheck implements Preference.OnPreferenceChangeListener {
        public static final SizeCheck INSTANCE = new SizeCheck();

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            String text = newValue.toString().trim();
            if (isValidSize(text)) {
                return true;
            }
            Toast.makeText(preference.getContext(), "请输入1到" + MAX_SIZE + "之间的整数", Toast.LENGTH_SHORT).show();
            // Returning false keeps the stored value unchanged.
            return false;
        }
    }

    public static boolean isValidSize(String text) {
        // The length test runs before parseInt. A digit string such as 12345678901 would overflow
        // int and throw; five characters are enough for 10000.
        return NameFilter.isNumber(text) && text.length() <= 5 && Integer.parseInt(text) >= 1 && Integer.parseInt(text) <= MAX_SIZE;
    }

    @Override
    public void onStop() {
        super.onStop();
        // The defaults match the preference defaults and the scanners' defaults.
        SharedPreferences preferences = getSharedPreferences(DocumentUtils.PREFS_NAME, MODE_PRIVATE);
        MMKV.defaultMMKV().encode("scan_hide", preferences.getBoolean("scan_hide", true));
        // Only values SizeCheck accepted, or the default "15", are stored, so parseInt gets a
        // whole number once trimmed.
        MMKV.defaultMMKV().encode("size_big", Integer.parseInt(preferences.getString("size_big", "15").trim()));
        MMKV.defaultMMKV().encode("size_small", Integer.parseInt(preferences.getString("size_small", "15").trim()));
        MMKV.defaultMMKV().encode("auto_scan", preferences.getBoolean("auto_scan", false));
        MMKV.defaultMMKV().encode("auto_clean", preferences.getBoolean("auto_clean", false));
        MMKV.defaultMMKV().encode("show_game", preferences.getBoolean("show_game", true));
        // Stored as typed. The SMS clean splits it on "@".
        MMKV.defaultMMKV().encode("sms_rules", preferences.getString("sms_rules", ""));
    }

    @Override
    public void finish() {
        super.finish();
        // The closing animation runs unless "activity_animal" is off.
        if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
            overridePendingTransition(0, R.anim.activity_close_exit);
        }
    }
}
