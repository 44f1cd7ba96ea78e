package com.elderex.cleaner.assist.batteryManager;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import app.cleaner.core.data.AppSettings;
import app.launch.AppLauncher;
import app.system.ui.bars.AlertDialogFactory;
import app.ui.bars.StatusBarBuilder;
import app.ui.bars.StatusBarConfig;
import common.data.storage.DocumentUtils;

import com.elderex.cleaner.R;
import com.elderex.cleaner.application;
import com.elderex.cleaner.timer_task.BatteryService;
import com.google.android.material.color.MaterialColors;
import com.tencent.mmkv.MMKV;

import java.util.Locale;

/**
 * Battery state (level, charging, power source, health, temperature, voltage, technology), kept
 * current while the screen is shown, and a switch that starts or stops BatteryService, the
 * battery monitor ("battery_monitor").
 */
public class batteryManagerActivity extends AppCompatActivity {
    public boolean isDark;
    public TextView levelView, statusView, pluggedView, healthView, temperatureView, voltageView, technologyView;
    public ProgressBar levelBar;
    public SwitchCompat monitorSwitch;

    /** Battery broadcasts are sticky: this fires once on registering, then on every change. */
    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showBattery(intent);
        }
    };

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Rebuilds this screen, and the main screen when there is one, only when the system dark
        // mode differs from the theme this screen was built with.
        if (isDark != AppLauncher.isSystemDarkMode(this)) {
            isDark = AppLauncher.isSystemDarkMode(this);
            AppSettings.darkMode = isDark;
            if (application.mainActivity != null) {
                application.mainActivity.recreate();
            }
            recreate();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLauncher.applyTheme(this);
        // Opened with "fromApps", the screen takes the popup background; otherwise only the
        // navigation bar takes the surface colour.
        if (getIntent().getBooleanExtra("fromApps", false)) {
            getWindow().setBackgroundDrawableResource(R.drawable.background_cleancenter_popup);
        } else {
            getWindow().setNavigationBarColor(MaterialColors.getColor(this, R.attr.colorSurface, Color.WHITE));
        }
        // Records the theme this screen is built with, which onConfigurationChanged compares
        // against.
        isDark = AppSettings.darkMode;
        setContentView(R.layout.activity_battery_manager);

        StatusBarConfig builder = new StatusBarBuilder(this);
        builder.setColor(MaterialColors.getColor(this, R.attr.background, Color.WHITE));
        builder.options.fitWindow = true;
        builder.options.darkIcons = !AppLauncher.isSystemDarkMode(this);
        builder.apply();

        StatusBarConfig builder2 = AlertDialogFactory.create(this);
        builder2.setColor(MaterialColors.getColor(this, R.attr.colorSurface, Color.WHITE));
        builder2.options.darkIcons = true;
        builder2.apply();

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());

        levelView = findViewById(R.id.battery_level);
        levelBar = findViewById(R.id.battery_level_bar);
        statusView = findViewById(R.id.battery_status);
        pluggedView = findViewById(R.id.battery_plugged);
        healthView = findViewById(R.id.battery_health);
        temperatureView = findViewById(R.id.battery_temperature);
        voltageView = findViewById(R.id.battery_voltage);
        technologyView = findViewById(R.id.battery_technology);
        monitorSwitch = findViewById(R.id.battery_monitor);

        // The stored state is set before the listener is attached, so restoring it neither starts
        // nor stops the service.
        monitorSwitch.setChecked(DocumentUtils.getBoolean(this, "battery_monitor", false));
        monitorSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            DocumentUtils.putBoolean(this, "battery_monitor", isChecked);
            Intent service = new Intent(this, BatteryService.class);
            if (isChecked) {
                startService(service);
            } else {
                stopService(service);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while resumed and unregistered in onPause, so each register has one
        // matching unregister. The returned intent is the last battery broadcast and is shown at
        // once; it is null when there has been none.
        Intent sticky = registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (sticky != null) {
            showBattery(sticky);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(batteryReceiver);
    }

    /** Shows the battery state carried by an ACTION_BATTERY_CHANGED intent. */
    @SuppressLint("SetTextI18n")
    public void showBattery(Intent intent) {
        // A missing level gives -1 and shows "unknown". The scale check keeps the division from
        // dividing by zero. Integer division rounds down: level 45 of scale 50 gives 90%, 199 of
        // 200 gives 99%.
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        if (level >= 0 && scale > 0) {
            int percent = level * 100 / scale;
            levelView.setText(percent + "%");
            levelBar.setProgress(percent);
        } else {
            levelView.setText(R.string.a8_battery_unknown);
            levelBar.setProgress(0);
        }
        statusView.setText(statusText(intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)));
        pluggedView.setText(pluggedText(intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0)));
        healthView.setText(healthText(intent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1)));
        // MIN_VALUE marks a missing extra, because a real temperature can be negative. The value
        // is in tenths of a degree, so 253 shows as "25.3℃". Locale.ROOT keeps the decimal point a
        // dot.
        int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, Integer.MIN_VALUE);
        temperatureView.setText(temperature == Integer.MIN_VALUE ? getString(R.string.a8_battery_unknown)
                : String.format(Locale.ROOT, "%.1f℃", temperature / 10f));
        // A negative value marks a missing extra. The value is shown as millivolts.
        int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
        voltageView.setText(voltage < 0 ? getString(R.string.a8_battery_unknown) : voltage + "mV");
        String technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
        // Both a missing and an empty technology show as "unknown".
        technologyView.setText(technology == null || technology.isEmpty() ? getString(R.string.a8_battery_unknown) : technology);
    }

    /**
     * Maps an EXTRA_STATUS code to a string resource. Any code not listed, including the -1
     * default, shows "unknown".
     */
    public static int statusText(int status) {
        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                return R.string.a8_battery_charging;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                return R.string.a8_battery_discharging;
            case BatteryManager.BATTERY_STATUS_FULL:
                return R.string.a8_battery_full;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                return R.string.a8_battery_not_charging;
            default:
                return R.string.a8_battery_unknown;
        }
    }

    /**
     * Maps EXTRA_PLUGGED to a string resource. 0 means running on battery, and any code not listed
     * also shows as unplugged.
     */
    public static int pluggedText(int plugged) {
        switch (plugged) {
            case BatteryManager.BATTERY_PLUGGED_AC:
                return R.string.a8_battery_plugged_ac;
            case BatteryManager.BATTERY_PLUGGED_USB:
                return R.string.a8_battery_plugged_usb;
            case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                return R.string.a8_battery_plugged_wireless;
            default:
                return R.string.a8_battery_unplugged;
        }
    }

    /**
     * Maps EXTRA_HEALTH to a string resource. Codes not listed, including -1, show "unknown".
     */
    public static int healthText(int health) {
        switch (health) {
            case BatteryManager.BATTERY_HEALTH_GOOD:
                return R.string.a8_battery_health_good;
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                return R.string.a8_battery_health_overheat;
            case BatteryManager.BATTERY_HEALTH_DEAD:
                return R.string.a8_battery_health_dead;
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                return R.string.a8_battery_health_over_voltage;
            case BatteryManager.BATTERY_HEALTH_COLD:
                return R.string.a8_battery_health_cold;
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                return R.string.a8_battery_health_failure;
            default:
                return R.string.a8_battery_unknown;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // "activity_animal" is on unless set otherwise, and then the closing animation plays.
        if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
            overridePendingTransition(0, R.anim.activity_finish);
        }
    }
}
