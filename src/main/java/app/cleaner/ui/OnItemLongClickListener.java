package app.cleaner.ui;

import android.view.View;

import app.cleaner.core.model.FileItem;

import com.elderex.cleaner.applications.unusedApps.unusedAppsActivity;

/**
 * A long press on a row starts selection mode with its app checked; in selection mode it checks
 * or unchecks the app.
 */
public class OnItemLongClickListener implements View.OnLongClickListener {
    public final unusedAppsActivity activity;
    public final FileItem item;
    public final int position;
    public final unusedAppsActivity.AppAdapter.AppViewHolder holder;

    public OnItemLongClickListener(unusedAppsActivity activity, FileItem item, int position, unusedAppsActivity.AppAdapter.AppViewHolder holder) {
        this.activity = activity;
        this.item = item;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        if (activity.selectionMode) {
            new OnSelectionClickListener(activity, item, position, holder).onClick(v);
        } else {
            // The argument order differs here: position comes before item.
            new OnCheckClickListener(activity, position, item, holder).onClick(v);
        }
        // Returning true consumes the press, so the row's click listener does not also fire and
        // toggle the app back.
        return true;
    }
}
