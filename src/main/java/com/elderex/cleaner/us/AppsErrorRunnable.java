package com.elderex.cleaner.us;

import com.google.android.material.snackbar.Snackbar;

/**
 * The app list could not be loaded: the pager shows this app alone, with a message.
 */
public final class AppsErrorRunnable implements Runnable {
    public final ourAppsActivity activity;

    public AppsErrorRunnable(ourAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The pager still gets an adapter on failure, so the screen is not left empty.
        activity.binding.pager.setAdapter(activity.new AppsPagerAdapter());
        Snackbar.make(activity.binding.pager, "加载应用列表失败，请检查网络", Snackbar.LENGTH_SHORT).show();
    }
}
