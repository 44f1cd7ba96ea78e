package com.elderex.cleaner.us;

import android.content.Intent;
import android.view.View;

import app.launch.HttpClient;

/**
 * The button of an app card: opens the app when it is installed, otherwise its page (for this app
 * itself, the page where it can be rated).
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final ourAppsActivity activity;
    public final ourAppsActivity.AppInfo app;

    public ButtonClickListener(ourAppsActivity activity, ourAppsActivity.AppInfo app) {
        this.activity = activity;
        this.app = app;
    }

    @Override
    public void onClick(View view) {
        // This app is matched by title, so it always goes to its page even though it is installed.
        if (app.installed && !app.title.equals(activity.selfName)) {
            // This is null when the package has no launchable activity or is gone, and then its
            // page opens instead.
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage(app.packageName);
            if (intent != null) {
                activity.startActivity(intent);
                return;
            }
        }
        HttpClient.openUrl(app.url, activity);
    }
}
