/*
 * Publishes the parsed entries. On the messageHandler's thread it hides the loading view, shows
 * the list and points the adapter at entries before redrawing.
 */
package app.rank.ui;

import android.view.View;
import com.elderex.cleaner.rules.rank.rankActivity;

public final class ShowListRunnable implements Runnable {
    public final RankResponseCallback callback;

    @Override
    public final void run() {
        callback.activity.loadingView.setVisibility(View.INVISIBLE);
        callback.activity.recyclerView.setVisibility(View.VISIBLE);
        rankActivity activity = callback.activity;
        RankAdapter adapter = activity.adapter;
        // The adapter now shares the same list object, so later additions to entries appear after
        // the next notify.
        adapter.items = activity.entries;
        adapter.notifyDataSetChanged();
    }

    public ShowListRunnable(RankResponseCallback responseCallback) {
        this.callback = responseCallback;
    }
}
