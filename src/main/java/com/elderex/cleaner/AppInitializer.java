package com.elderex.cleaner;

import android.app.Activity;

import com.elderex.cleaner.config.AppConfig;

import app.cleaner.core.data.AppSettings;
import app.launch.AppLauncher;
import common.cleaner.app.util.ThemeUtils;

/**
 * Sets up the shared state the screens rely on when the main screen starts: the app context the
 * launcher uses, and (recordTheme) the night mode and dark state that MainActivity and the
 * feature screens later compare with the system's to know when to rebuild themselves.
 */
public class AppInitializer {

    public static void init(Activity activity, boolean recordTheme) {
        // The static field keeps the application context, not the activity, so it does not hold on
        // to the screen after it ends.
        AppLauncher.appContext = activity.getApplicationContext();
        // Without recordTheme the stored values stay as they were, and later comparisons use them.
        if (recordTheme) {
            AppConfig.nightMode = ThemeUtils.getNightMode(activity);
            AppSettings.darkMode = AppLauncher.isSystemDarkMode(activity);
        }
    }
}
