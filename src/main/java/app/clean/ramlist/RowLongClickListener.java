package app.clean.ramlist;

import android.view.View;

import app.cleaner.core.model.FileItem;

/** A long press on a row selects or clears it, which starts multi-select mode on the first one. */
public class RowLongClickListener implements View.OnLongClickListener {
    public final AppListAdapter adapter;
    public final FileItem item;
    public final int position;
    public final AppListAdapter.AppViewHolder holder;

    public RowLongClickListener(AppListAdapter adapter, FileItem item, int position, AppListAdapter.AppViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        new ItemToggleListener(adapter, item, position, holder).onClick(v);
        // Returning true consumes the long press, so no ordinary click fires after it.
        return true;
    }
}
