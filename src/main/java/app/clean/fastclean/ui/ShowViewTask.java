/*
 * Posted task that makes the activity's header view visible when the handler runs it, rather than
 * at the point where it was posted.
 */
package app.clean.fastclean.ui;

import android.view.View;

import com.elderex.cleaner.clean.fastClean.fastCleanActivity;

public final class ShowViewTask implements Runnable {
    public final fastCleanActivity activity;

    public ShowViewTask(fastCleanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.headerView.setVisibility(View.VISIBLE);
    }
}
