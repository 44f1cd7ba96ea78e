package app.cleaner.core.listeners;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import app.cleaner.core.model.FileItem;

import com.elderex.cleaner.R;
import com.elderex.cleaner.browse.fileBrowseActivity;

import java.util.Collections;
import java.util.Comparator;

/**
 * fileBrowseActivity's toolbar menu (the search entry is bound to the search bar itself): list or
 * grid rows, and sorting the rows by size, time or name.
 */
public final class OptionsMenuListener implements Toolbar.OnMenuItemClickListener {
    private final fileBrowseActivity activity;

    public OptionsMenuListener(fileBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Before the adapter exists, nothing is handled and false is returned.
        if (activity.adapter == null) {
            return false;
        }
        int id = item.getItemId();
        if (id == R.id.action_layout) {
            // layoutType 1 is the list and 2 the grid. Each press switches to the other, and the
            // icon shows the layout the next press gives.
            if (activity.layoutType == 1) {
                activity.layoutType = 2;
                activity.recyclerView.setLayoutManager(activity.gridLayoutManager);
                item.setIcon(R.drawable.ic_list_3);
            } else {
                activity.layoutType = 1;
                activity.recyclerView.setLayoutManager(activity.linearLayoutManager);
                item.setIcon(R.drawable.ic_grid);
            }
            // Setting the adapter again makes new rows in the layout of the new type.
            activity.recyclerView.setAdapter(activity.adapter);
            return true;
        }
        Comparator<FileItem> order;
        if (id == R.id.action_sort_size) {
            // Largest first. Time sorts newest first, and name sorts A to Z ignoring case ("b",
            // "A", "c" gives "A", "b", "c").
            order = (a, b) -> Long.compare(b.size, a.size);
        } else if (id == R.id.action_sort_time) {
            order = (a, b) -> Long.compare(b.lastModified, a.lastModified);
        } else if (id == R.id.action_sort_name) {
            order = (a, b) -> a.name.compareToIgnoreCase(b.name);
        } else {
            // Other ids are left unhandled.
            return false;
        }
        // Only files is sorted, in place.
        Collections.sort(activity.files, order);
        activity.adapter.notifyDataSetChanged();
        return true;
    }
}
