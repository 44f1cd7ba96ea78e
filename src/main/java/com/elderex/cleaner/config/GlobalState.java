package com.elderex.cleaner.config;

import com.elderex.cleaner.model.AppData;

import java.util.ArrayList;

/**
 * Lists one screen hands to its adapter or to the next screen instead of the intent. Never
 * instantiated.
 */
public class GlobalState {
    /** The installed apps the app list screen shows; the screen's own list, not a copy. */
    public static ArrayList<AppData> appList = new ArrayList<>();
    /** The large files of the last big-file scan, for the browse screen. */
    public static ArrayList<lib.cleaner.core.model.AppData> bigFileList = new ArrayList<>();
    /** Their total size in bytes. */
    public static long bigFilesSize;

    /** Forgets the last big-file scan's result. */
    public static void clear() {
        // A new list rather than clear(), so a screen still holding the old list keeps its
        // entries.
        bigFileList = new ArrayList<>();
        bigFilesSize = 0;
    }
}
