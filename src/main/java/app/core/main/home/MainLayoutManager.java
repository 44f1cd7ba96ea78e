package app.core.main.home;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elderex.cleaner.fragment_main.MainFragment;

/**
 * The home list's layout: the list does not scroll by itself (the page scrolls as a whole), and
 * since its items are filled by a worker thread, a layout that finds the list changed under it
 * is redone once the adapter has been told.
 */
public class MainLayoutManager extends LinearLayoutManager {

    public final MainFragment fragment;

    public MainLayoutManager(MainFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public boolean canScrollVertically() {
        // The page scrolls as a whole, so the list itself never scrolls.
        return false;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.w("MainLayoutManager", "home list changed during layout", e);
            if (fragment.recyclerView != null && fragment.adapter != null) {
                fragment.recyclerView.post(fragment.adapter::notifyDataSetChanged);
            }
        }
    }
}
