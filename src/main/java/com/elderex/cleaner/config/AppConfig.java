package com.elderex.cleaner.config;

import android.os.Environment;

import com.elderex.cleaner.model.AppData;

/**
 * Settings the screens share while the app runs, to tell when they must be rebuilt and to hand
 * values from one screen to the next. Never instantiated.
 */
public class AppConfig {
    /** Set by MainActivity: the device runs Android 11 (API 30) or later. */
    public static boolean isAndroid11;
    /** The screen orientation the screens were built in; MainActivity records it. */
    public static int orientation;
    /** The night mode (ThemeUtils.getNightMode) the screens were last built with. */
    public static int nightMode;
    /** Start of the setting key that records a granted folder access: the Android/data folder. */
    public static String authKeyPrefix = Environment.getExternalStorageDirectory().getPath() + "/Android/data";
    /** The home list's swipe actions are on ("main_slip" setting, on by default). */
    public static boolean slideEnabled = true;
    /** The app whose details AppInfoActivity shows. */
    public static AppData selectedApp;
}
