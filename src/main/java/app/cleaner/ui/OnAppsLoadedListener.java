package app.cleaner.ui;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import com.elderex.cleaner.applications.unusedApps.unusedAppsActivity;

/**
 * Main-thread step posted when the apps and their last use have been loaded: hides the progress
 * and shows the list, or says that no app was found.
 */
public class OnAppsLoadedListener implements Runnable {
    /**
     * Held so the posted step can reach the screen's views and lists when it runs.
     */
    public final unusedAppsActivity activity;

    public OnAppsLoadedListener(unusedAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The list is shown even when empty, and the snackbar on the floating button then explains
        // the blank screen.
        activity.progressBar.setVisibility(View.INVISIBLE);
        activity.recyclerView.setVisibility(View.VISIBLE);
        activity.adapter.notifyDataSetChanged();
        if (activity.appList.isEmpty()) {
            Snackbar.make(activity.fab, "没有找到不常用的程序", Snackbar.LENGTH_SHORT).show();
        }
    }
}
