/*
 * Shows the selection count in ramCleanActivity. The hasSelection flag and the floating button's
 * icon depend on whether the count is zero, and the select_all menu item reads deselect_all only
 * when the count equals the number of rows in the activity's adapter.
 */
package app.clean.ramlist;

import com.elderex.cleaner.R;
import com.elderex.cleaner.clean.ramClean.ramCleanActivity;

public class SelectionUiUpdater implements AppListAdapter.SelectionListener {
    public final ramCleanActivity.ListCallback owner;

    public SelectionUiUpdater(ramCleanActivity.ListCallback owner) {
        this.owner = owner;
    }

    public void onSelectionChanged(int count) {
        ramCleanActivity activity = owner.activity;
        if (count == 0) {
            activity.hasSelection = false;
            activity.fab.setImageResource(R.drawable.ic_fab_select);
        } else {
            activity.hasSelection = true;
            activity.fab.setImageResource(R.drawable.ic_fab_clean);
        }
        // Example: with 5 rows, a count of 5 sets the title to deselect_all and a count of 4 sets
        // it back. With an empty list, a count of 0 also matches.
        if (count == owner.activity.adapter.items.size()) {
            owner.activity.toolbar.getMenu().findItem(R.id.select_all).setTitle(R.string.deselect_all);
        } else {
            owner.activity.toolbar.getMenu().findItem(R.id.select_all).setTitle(R.string.select_all);
        }
    }

}
