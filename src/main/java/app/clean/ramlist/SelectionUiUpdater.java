package app.clean.ramlist;

import com.elderex.cleaner.clean.ramClean.ramCleanActivity;

/**
 * Updates the floating button and the select-all menu title to match the selection count.
 */
public class SelectionUiUpdater implements AppListAdapter.SelectionListener {
    public final ramCleanActivity.ListCallback owner;

    public SelectionUiUpdater(ramCleanActivity.ListCallback owner) {
        this.owner = owner;
    }

    public void onSelectionChanged(int count) {
        ramCleanActivity activity = owner.activity;
        // A count of zero clears hasSelection and resets the button icon.
        if (count == 0) {
            activity.hasSelection = false;
            activity.fab.setImageResource(2131165469);
        } else {
            activity.hasSelection = true;
            activity.fab.setImageResource(2131165430);
        }
        // When every item is selected, the menu entry shows its alternative title.
        if (count == owner.activity.adapter.items.size()) {
            owner.activity.toolbar.getMenu().findItem(2131231471).setTitle(2131755841);
        } else {
            owner.activity.toolbar.getMenu().findItem(2131231471).setTitle(2131755840);
        }
    }

}
