package app.clean.ramlist;

import android.view.View;

import app.cleaner.core.model.FileItem;

/**
 * In multi-select mode a tap on a row's info area selects or clears that row, the same as a tap
 * on the row itself.
 */
public class DetailClickListener implements View.OnClickListener {
    public final AppListAdapter adapter;
    public final FileItem item;
    public final int position;
    public final AppListAdapter.AppViewHolder holder;

    public DetailClickListener(AppListAdapter adapter, FileItem item, int position, AppListAdapter.AppViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Delegates to a fresh ItemToggleListener, so the info area and the row always toggle the
        // same way.
        new ItemToggleListener(adapter, item, position, holder).onClick(v);
    }
}
