package app.main.core.setting.stats;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.elderex.cleaner.setting.dataShow.dataShowActivity;

/**
 * Shows the cleaning records once they are loaded: the list, or a note when there are none.
 */
public final class HistoryLoadRunnable implements Runnable {
    public final dataShowActivity activity;

    public HistoryLoadRunnable(dataShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Must run on the main thread because it touches the views, and only after
        // activity.historyList is loaded.
        activity.binding.historyList.setLayoutManager(new LinearLayoutManager(activity));
        activity.binding.historyList.setAdapter(activity.new HistoryAdapter());
        // The empty note and the list are never visible together.
        boolean empty = activity.historyList.isEmpty();
        activity.binding.emptyText.setVisibility(empty ? View.VISIBLE : View.GONE);
        activity.binding.historyList.setVisibility(empty ? View.GONE : View.VISIBLE);
    }
}
