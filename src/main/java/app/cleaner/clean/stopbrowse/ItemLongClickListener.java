package app.cleaner.clean.stopbrowse;

import android.view.View;

import app.cleaner.core.model.FileItem;

import com.elderex.cleaner.clean.stopFile.stopBrowseActivity;

/**
 * A long press on a row starts selection mode with that row selected; in selection mode it
 * selects or clears the row like its check area.
 */
public class ItemLongClickListener implements View.OnLongClickListener {
    public final stopBrowseActivity.FileListAdapter adapter;
    public final FileItem item;
    public final int position;
    public final stopBrowseActivity.FileListAdapter.FileViewHolder holder;

    public ItemLongClickListener(stopBrowseActivity.FileListAdapter adapter, FileItem item, int position, stopBrowseActivity.FileListAdapter.FileViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        stopBrowseActivity activity = adapter.activity;
        // Already selecting: behaves exactly like a tap on the check area.
        if (activity.selectionMode) {
            ItemCheckListener.toggle(activity, item, holder);
            return true;
        }
        // The count is set to 1 rather than incremented, as this row starts a new selection.
        item.selected = true;
        activity.selectedCount = 1;
        activity.enterSelectionMode();
        activity.selectionToolbar.setTitle("共选中" + activity.selectedCount + "个文件");
        // Rebinds every row, not only this one, after the mode change.
        adapter.notifyDataSetChanged();
        // Returning true consumes the long press, so the row's normal click doesn't fire as well.
        return true;
    }
}
