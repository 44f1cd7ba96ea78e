package app.cleaner.ui;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import app.cleaner.core.model.FileItem;
import app.cleaner.listeners.sort.AppComparator;
import app.cleaner.listeners.sort.NameComparator;
import app.cleaner.listeners.sort.PackageComparator;
import app.cleaner.listeners.sort.SizeComparator;
import app.cleaner.listeners.sort.TimeComparator;

import com.elderex.cleaner.R;
import com.elderex.cleaner.applications.unusedApps.unusedAppsActivity;

import java.util.Collections;
import java.util.Comparator;

/**
 * The unused-apps toolbar menu: reorders the list (the screen's own order, longest unused first,
 * is not stored) or loads the apps again.
 */
public class OnMenuItemClickListener implements Toolbar.OnMenuItemClickListener {
    public final unusedAppsActivity activity;

    public OnMenuItemClickListener(unusedAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        Comparator<FileItem> comparator;
        if (id == R.id.sort_name) {
            comparator = new NameComparator();
        } else if (id == R.id.sort_time) {
            comparator = new TimeComparator();
        } else if (id == R.id.sort_unused) {
            comparator = new AppComparator();
        } else if (id == R.id.sort_package) {
            comparator = new PackageComparator();
        } else if (id == R.id.sort_size) {
            comparator = new SizeComparator();
        } else if (id == R.id.refresh) {
            // Selection mode ends before the reload, so the count and toolbar don't outlive the
            // items they counted.
            if (activity.selectionMode) {
                activity.deselectAll();
            }
            activity.progressBar.setVisibility(View.VISIBLE);
            // LoadAppsThread is an inner class of the activity, hence activity.new.
            activity.new LoadAppsThread().start();
            return true;
        } else {
            // Unknown ids return false so the toolbar can pass the item on.
            return false;
        }
        // All three lists get the same comparator, so a later filter from unfilteredList and the
        // saved filteredList keep the chosen order.
        Collections.sort(activity.appList, comparator);
        Collections.sort(activity.unfilteredList, comparator);
        Collections.sort(activity.filteredList, comparator);
        activity.adapter.notifyDataSetChanged();
        return true;
    }
}
