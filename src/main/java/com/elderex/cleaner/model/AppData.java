package com.elderex.cleaner.model;

import android.graphics.drawable.Drawable;

/**
 * One installed app in an app list.
 */
public class AppData {
    /**
     * May be null; the search and the fast-scroll bubble allow for that.
     */
    public String appName;
    public String packageName;
    public Drawable icon;
    /** Size in bytes (APK, or code + data + cache when known). */
    public long size;
    /** Last use in milliseconds. */
    public long lastUsed;
    /** A path belonging to the app, copied when the app is backed up. */
    public String path;
    /** Short note shown on the row, e.g. that the app has a custom icon. */
    public String tag;
    /**
     * Checked in the chooser; AppListAdapter.selectedCount must move with it.
     */
    public boolean selected;
}
