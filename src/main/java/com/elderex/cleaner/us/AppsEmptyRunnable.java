package com.elderex.cleaner.us;

import com.google.android.material.snackbar.Snackbar;

/**
 * The server's app list was empty: the pager shows this app alone.
 */
public final class AppsEmptyRunnable implements Runnable {
    public final ourAppsActivity activity;

    public AppsEmptyRunnable(ourAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Each outcome sets a new adapter, so the pager always has one once loading ends.
        activity.binding.pager.setAdapter(activity.new AppsPagerAdapter());
        Snackbar.make(activity.binding.pager, "暂时没有其他应用", Snackbar.LENGTH_SHORT).show();
    }
}
