package com.elderex.cleaner;

import android.app.Activity;

import com.tencent.mmkv.MMKV;

import app.tools.file.NameFilter;
import common.data.storage.DocumentUtils;

/**
 * Startup work of the main screen, off the main thread: the splash screen counts the first start
 * time and the number of starts as text in "Preferences" ("frist_load", "load_times"), while the
 * settings and statistics screens read them from MMKV as numbers; this hands the current values
 * over.
 */
public class StartupThread extends Thread {

    public final Activity activity;

    public StartupThread(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        String firstLoad = DocumentUtils.getString(activity, "frist_load", "");
        // Only text that NameFilter.isNumber accepts is copied over. A missing key (read as "") or
        // other text leaves the MMKV value as it is.
        if (NameFilter.isNumber(firstLoad)) {
            MMKV.defaultMMKV().encode("frist_load", Long.parseLong(firstLoad));
        }
        String loadTimes = DocumentUtils.getString(activity, "load_times", "");
        // Same hand-over for the start count.
        if (NameFilter.isNumber(loadTimes)) {
            MMKV.defaultMMKV().encode("load_times", Long.parseLong(loadTimes));
        }
    }
}
