/*
 * Shows device details: Android version, product, build display string, build tags, brand and
 * model, a root check, the mock-location setting, cpu0 frequencies and battery level. onCreate
 * binds the views, then a worker thread fills the string fields, some from /sys files and shell
 * commands, and posts message 0 once every field is set. The handler copies those strings into the
 * views on the main thread and reads the battery level at that moment. The string fields are the
 * state shared between the two threads.
 */
package com.elderex.cleaner.assist.info;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.cleaner.core.data.AppSettings;
import app.launch.AppLauncher;

import com.elderex.cleaner.R;
import com.elderex.cleaner.application;
import com.google.android.material.color.MaterialColors;
import com.tencent.mmkv.MMKV;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import app.system.ui.bars.AlertDialogFactory;
import app.ui.bars.StatusBarBuilder;
import app.ui.bars.StatusBarConfig;

public class infoActivity extends AppCompatActivity {
    /**
     * All of these are bound in onCreate before the worker starts, so the handler never sees them
     * unset.
     */
    public TextView versionView, modelView, productView, displayView, tagsView, maxFreqView, minFreqView, curFreqView, batteryView, mockView, rootView;
    /**
     * Written only by the worker thread and read by the handler after message 0 arrives; each
     * starts as "" so an unread value shows blank.
     */
    public String version = "", modelText = "", product = "", display = "", tags = "", maxFreq = "", root = "", minFreq = "", curFreq = "", mock = "";
    public boolean isDark;

    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 0 updates the views; any other what value is ignored.
            if (msg.what == 0) {
                versionView.setText(version);
                modelView.setText(modelText);
                productView.setText(product);
                displayView.setText(display);
                tagsView.setText(tags);
                maxFreqView.setText(maxFreq);
                rootView.setText(root);
                curFreqView.setText(curFreq);
                minFreqView.setText(minFreq);
                BatteryManager batteryManager = (BatteryManager) getSystemService(BATTERY_SERVICE);
                // Battery capacity is queried here on the main thread rather than by the worker,
                // so it reflects the moment of display.
                batteryView.setText(batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) + "%");
                mockView.setText(mock);
            }
        }
    };

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Same dark-mode check as elsewhere: both this screen and the main activity are rebuilt
        // only when the system mode actually differs from isDark.
        if (isDark != AppLauncher.isSystemDarkMode(this)) {
            isDark = AppLauncher.isSystemDarkMode(this);
            AppSettings.darkMode = isDark;
            ((AppCompatActivity) application.mainActivity).recreate();
            recreate();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the inflated views pick it up.
        AppLauncher.applyTheme(this);
        boolean isFromApps = getIntent().getBooleanExtra("fromApps", false);
        if (isFromApps) {
            getWindow().setBackgroundDrawableResource(R.drawable.background_cleancenter_popup);
        } else {
            getWindow().setNavigationBarColor(MaterialColors.getColor(this, R.attr.colorSurface, Color.WHITE));
        }
        isDark = AppSettings.darkMode;
        setContentView(R.layout.activity_info);

        StatusBarConfig builder = new StatusBarBuilder(this);
        builder.setColor(MaterialColors.getColor(this, R.attr.background, Color.WHITE));
        builder.options.fitWindow = true;
        builder.options.darkIcons = !AppLauncher.isSystemDarkMode(this);
        builder.apply();

        StatusBarConfig builder2 = AlertDialogFactory.create(this);
        builder2.setColor(MaterialColors.getColor(this, R.attr.colorSurface, Color.WHITE));
        builder2.options.darkIcons = true;
        builder2.apply();

        versionView = findViewById(R.id.info_version);
        modelView = findViewById(R.id.info_model);
        productView = findViewById(R.id.info_product);
        displayView = findViewById(R.id.info_systemnumber);
        tagsView = findViewById(R.id.info_tags);
        maxFreqView = findViewById(R.id.info_max_freq);
        minFreqView = findViewById(R.id.info_min_freq);
        curFreqView = findViewById(R.id.info_cur_freq);
        batteryView = findViewById(R.id.info_battery);
        mockView = findViewById(R.id.info_mock);
        rootView = findViewById(R.id.info_root);

        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                // The message is obtained first but sent only after every field below is filled.
                Message message = Message.obtain();
                message.what = 0;
                version = Build.VERSION.RELEASE;//当前android版本
                product = Build.PRODUCT;
                display = Build.DISPLAY;
                boolean rooted = false;
                try
                {
                    // Reports rooted when either standard su path exists and its listing shows an
                    // executable owner bit; any exception counts as not rooted.
                    if ((new File("/system/bin/su").exists()) && (checkSuBinary("/system/bin/su"))) {
                        rooted = true;
                    } else if ((new File("/system/xbin/su").exists()) && (checkSuBinary("/system/xbin/su"))) {
                        rooted = true;
                    } else {
                        rooted = false;
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    rooted = false;
                }
                root= rooted + "";
                tags= Build.TAGS;
                boolean mockon = false;
                try
                {
                    // The legacy "mock_location" secure setting; nonzero means on, and a missing
                    // value or an exception reads as false.
                    mockon = Settings.Secure.getInt(infoActivity.this.getContentResolver(), "mock_location", 0) != 0;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    mockon = false;
                }
                mock=mockon + "";
                maxFreq="";
                Process process = null;
                try {
                    // Reads cat's output in 24-byte chunks; trim() later strips the trailing
                    // newline and the zero bytes left in a partly filled buffer.
                    String[] args = {"/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"};
                    ProcessBuilder processBuilder = new ProcessBuilder(args);
                    process = processBuilder.start();
                    InputStream in = process.getInputStream();
                    byte[] re = new byte[24];
                    while (in.read(re) != -1) {
                        maxFreq = maxFreq + new String(re);
                    }
                    in.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                    maxFreq = "";
                }
                maxFreq= maxFreq.trim() + "";
                String minStr = "";
                try {
                    String[] args = {"/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq"};
                    ProcessBuilder processBuilder = new ProcessBuilder(args);
                    process = processBuilder.start();
                    InputStream in = process.getInputStream();
                    byte[] re = new byte[24];
                    while (in.read(re) != -1) {
                        minStr = minStr + new String(re);
                    }
                    in.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                    minStr = "";
                }
                // On IOException the minimum frequency stays "".
                minFreq = minStr.trim() + "";


                try {
                    String path = "/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq";
                    File file = new File(path);
                    // Read directly from the file; only the first line is used, and an exception
                    // leaves curFreq at its previous value, "" on first run.
                    FileReader fr = new FileReader(file);
                    BufferedReader br = new BufferedReader(fr);
                    curFreq = br.readLine().trim();
                } catch (FileNotFoundException e1) {
                    e1.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                curFreq= curFreq + "";
                modelText = Build.BRAND + " " + Build.MODEL;
                // Sending last ensures the handler reads fully written fields.
                handler.sendMessage(message);

            }
        };
        thread.start();

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar's navigation icon closes the screen through finish(), so the exit animation
        // applies.
        toolbar.setNavigationOnClickListener(v -> finish());

    }

    /**
     * Runs "ls -l" on filePath and returns true when the fourth character of the first output line
     * is 's' or 'x'; no output, a line shorter than four characters or an IOException returns
     * false.
     */
    public static boolean checkSuBinary(String filePath) {
        Process process = null;
        try {
            // The listing's mode ("-rwsr-xr-x") shows whether the owner may run the binary.
            process = Runtime.getRuntime().exec(new String[]{"ls", "-l", filePath});
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = in.readLine();
            if (line != null && line.length() >= 4) {
                char c = line.charAt(3);
                if (c == 's' || c == 'x') {
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The ls process is destroyed in every case, including after an early true return.
            if (process != null) {
                process.destroy();
            }
        }
        return false;
    }

    @Override
    public void finish() {
        // The exit animation follows super.finish() and runs only when "activity_animal", true by
        // default, is set.
        super.finish();
        boolean isAnimal = MMKV.defaultMMKV().decodeBool("activity_animal", true);
        if (isAnimal) {
            overridePendingTransition(0, R.anim.activity_finish);
        }
    }
}
