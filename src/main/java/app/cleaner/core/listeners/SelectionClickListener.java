package app.cleaner.core.listeners;

import android.view.View;

import app.cleaner.core.model.FileItem;

import com.elderex.cleaner.R;
import com.elderex.cleaner.browse.fileBrowseActivity;

/**
 * A row's check area (or the row itself) while fileBrowseActivity is selecting: the row is
 * selected or let go and the count in the selection bar follows; letting go of the last one ends
 * selection.
 */
public final class SelectionClickListener implements View.OnClickListener {
    private final fileBrowseActivity.FileAdapter adapter;
    private final FileItem item;
    private final int position;
    private final fileBrowseActivity.FileAdapter.ViewHolder holder;

    public SelectionClickListener(fileBrowseActivity.FileAdapter adapter, FileItem item, int position, fileBrowseActivity.FileAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The view's context must be the fileBrowseActivity itself, or this cast throws
        // ClassCastException.
        fileBrowseActivity activity = (fileBrowseActivity) v.getContext();
        item.selected = !item.selected;
        activity.selectedCount += item.selected ? 1 : -1;
        // Letting go of the last row ends selection, and the return skips the bar update.
        if (activity.selectedCount <= 0) {
            activity.deselectAll();
            return;
        }
        activity.selectionToolbar.setTitle("共选中" + activity.selectedCount + "个文件");
        // With all rows selected the item offers deselect_all. For example, 3 of 3 selected; 2 of
        // 3 shows select_all.
        activity.selectionToolbar.getMenu().findItem(R.id.action_select_all).setTitle(activity.selectedCount == activity.files.size() ? R.string.deselect_all : R.string.select_all);
        adapter.notifyItemChanged(position);
    }
}
