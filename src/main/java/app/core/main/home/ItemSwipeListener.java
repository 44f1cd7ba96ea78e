package app.core.main.home;

import com.elderex.cleaner.config.AppConfig;
import com.elderex.cleaner.fragment_main.MainFragment;

import app.core.main.home.list.SwipeCallback;
import app.main.core.data.FunctionsData;

/**
 * Swiping on the home list, while the swipe setting ("main_slip") is on: a function card swiped
 * aside leaves the list; the recent-files card stays.
 */
public class ItemSwipeListener implements SwipeCallback.Listener {

    public final MainFragment fragment;

    public ItemSwipeListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean canSwipe(int position) {
        // Positions are bounds-checked because a swipe may report a stale index, or RecyclerView's
        // NO_POSITION (-1).
        return AppConfig.slideEnabled && position >= 0 && position < fragment.adapter.items.size()
                && fragment.adapter.items.get(position).type != FunctionsData.RECENT_FILES;
    }

    @Override
    public void onSwiped(int position) {
        if (position < 0 || position >= fragment.adapter.items.size()) {
            return;
        }
        // The item is removed before notifyItemRemoved, so the adapter's count already matches
        // when the list animates.
        fragment.adapter.items.remove(position);
        fragment.adapter.notifyItemRemoved(position);
    }
}
