package app.cleaner.core.applications.apkManager;

import android.view.View;

import com.elderex.cleaner.applications.apkManager.apkManagerActivity;

/**
 * Hides the result card, when there is no result to show.
 */
public class HideResultRunnable implements Runnable {
    public final apkManagerActivity activity;

    public HideResultRunnable(apkManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // GONE rather than INVISIBLE, so the card gives up its space in the layout.
        activity.binding.resultLayout.setVisibility(View.GONE);
    }
}
