package com.elderex.cleaner.us;

/**
 * The app list came from the server: the pager shows this app and the others.
 */
public final class AppsLoadedRunnable implements Runnable {
    public final ourAppsActivity activity;

    public AppsLoadedRunnable(ourAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A new adapter built from the loaded list replaces whatever the pager showed before.
        activity.binding.pager.setAdapter(activity.new AppsPagerAdapter());
    }
}
