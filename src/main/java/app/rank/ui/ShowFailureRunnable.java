/*
 * Posted by RankResponseCallback.onFailure when the request fails. On the handler's thread it
 * hides the loading view, reveals the list and briefly shows the load-error Snackbar (-1 is
 * LENGTH_SHORT).
 */
package app.rank.ui;

import android.view.View;
import com.elderex.cleaner.R;
import com.google.android.material.snackbar.Snackbar;
import com.elderex.cleaner.rules.rank.rankActivity;

public final class ShowFailureRunnable implements Runnable {
    public final RankResponseCallback callback;

    @Override
    public final void run() {
        callback.activity.loadingView.setVisibility(View.INVISIBLE);
        callback.activity.recyclerView.setVisibility(View.VISIBLE);
        rankActivity activity = callback.activity;
        Snackbar.make(activity.recyclerView, activity.getString(R.string.text_load_err), -1).show();
    }

    public ShowFailureRunnable(RankResponseCallback responseCallback) {
        this.callback = responseCallback;
    }
}
