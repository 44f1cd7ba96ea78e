/*
 * Posted by RankResponseCallback on its no-records path. On the handler's thread it swaps the
 * loading view for the list and shows the load-error Snackbar (-1 is LENGTH_SHORT).
 */
package app.rank.ui;

import android.view.View;
import com.elderex.cleaner.R;
import com.google.android.material.snackbar.Snackbar;
import com.elderex.cleaner.rules.rank.rankActivity;

public final class ShowEmptyRunnable implements Runnable {
    public final RankResponseCallback callback;

    @Override
    public final void run() {
        callback.activity.loadingView.setVisibility(View.INVISIBLE);
        callback.activity.recyclerView.setVisibility(View.VISIBLE);
        rankActivity activity = callback.activity;
        Snackbar.make(activity.recyclerView, activity.getString(R.string.text_load_err), -1).show();
    }

    public ShowEmptyRunnable(RankResponseCallback responseCallback) {
        this.callback = responseCallback;
    }
}
