package app.cleaner.core.listeners;

import com.elderex.cleaner.browse.fileBrowseActivity;

/** Posted after fileBrowseActivity's opening animation: the list is loaded then. */
public final class StartupRunnable implements Runnable {
    private final fileBrowseActivity activity;

    public StartupRunnable(fileBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The runnable holds the activity until the post runs, and each post loads the list again.
        activity.loadFiles();
    }
}
