package app.cleaner.applications.manager;

import android.view.View;

import com.elderex.cleaner.applications.AppManager.appBrowseActivity;

/**
 * Main-thread step posted when the installed apps have been loaded: hides the progress and shows
 * the list.
 */
public class ScanDoneTask implements Runnable {
    public final appBrowseActivity activity;

    public ScanDoneTask(appBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // INVISIBLE keeps the bar's space in the layout. The list, hidden while loading, is then
        // shown and redrawn with the loaded apps.
        activity.progressBar.setVisibility(View.INVISIBLE);
        activity.recyclerView.setVisibility(View.VISIBLE);
        activity.adapter.notifyDataSetChanged();
    }
}
