package app.cleaner.core.listeners;

import android.view.View;

import app.cleaner.core.model.FileItem;

import com.elderex.cleaner.browse.fileBrowseActivity;

/**
 * A long press on a row of fileBrowseActivity: it starts selection with this row, or, while
 * selecting, selects or lets go of it.
 */
public final class ItemLongClickListener implements View.OnLongClickListener {
    private final fileBrowseActivity.FileAdapter adapter;
    private final FileItem item;
    private final int position;
    private final fileBrowseActivity.FileAdapter.ViewHolder holder;

    public ItemLongClickListener(fileBrowseActivity.FileAdapter adapter, FileItem item, int position, fileBrowseActivity.FileAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        fileBrowseActivity activity = (fileBrowseActivity) v.getContext();
        // While selecting, a long press works like a tap. Otherwise it starts selection the same
        // way the check area does.
        if (activity.selectionMode) {
            new SelectionClickListener(adapter, item, position, holder).onClick(v);
        } else {
            new IconClickListener(adapter, holder, item, position).onClick(v);
        }
        // Always consumed, so the tap listener does not also fire.
        return true;
    }
}
