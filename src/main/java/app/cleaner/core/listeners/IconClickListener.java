package app.cleaner.core.listeners;

import android.view.View;

import app.cleaner.core.model.FileItem;

import com.elderex.cleaner.R;
import com.elderex.cleaner.browse.fileBrowseActivity;

/**
 * A row's check area when fileBrowseActivity is not selecting: selection starts with this row.
 */
public final class IconClickListener implements View.OnClickListener {
    private final fileBrowseActivity.FileAdapter adapter;
    private final fileBrowseActivity.FileAdapter.ViewHolder holder;
    private final FileItem item;
    private final int position;

    public IconClickListener(fileBrowseActivity.FileAdapter adapter, fileBrowseActivity.FileAdapter.ViewHolder holder, FileItem item, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        fileBrowseActivity activity = (fileBrowseActivity) v.getContext();
        // The count is set, not added to: this path starts selection, so this row is the only one
        // selected.
        item.selected = true;
        activity.selectedCount = 1;
        activity.enterSelectionMode();
        activity.selectionToolbar.setTitle("共选中" + activity.selectedCount + "个文件");
        // When the list has a single row, that row is all there is, so the entry offers to
        // deselect all.
        activity.selectionToolbar.getMenu().findItem(R.id.action_select_all).setTitle(activity.files.size() == 1 ? R.string.deselect_all : R.string.select_all);
        adapter.notifyDataSetChanged();
    }
}
