package app.cleaner.clean.stopbrowse;

import android.view.View;

import app.cleaner.core.model.FileItem;

import com.elderex.cleaner.R;
import com.elderex.cleaner.clean.stopFile.stopBrowseActivity;

/**
 * In selection mode a tap on a row's check area selects or clears the row; clearing the last one
 * leaves selection mode.
 */
public class ItemCheckListener implements View.OnClickListener {
    public final stopBrowseActivity.FileListAdapter adapter;
    public final FileItem item;
    public final int position;
    public final stopBrowseActivity.FileListAdapter.FileViewHolder holder;

    public ItemCheckListener(stopBrowseActivity.FileListAdapter adapter, FileItem item, int position, stopBrowseActivity.FileListAdapter.FileViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        toggle(adapter.activity, item, holder);
    }

    /** Flips one row's selection and keeps the count, the toolbar title and the row in step. */
    public static void toggle(stopBrowseActivity activity, FileItem item, stopBrowseActivity.FileListAdapter.FileViewHolder holder) {
        // The item's flag and the activity's count change together; the count must match the
        // number of selected items for select-all to work.
        item.selected = !item.selected;
        if (item.selected) {
            activity.selectedCount++;
            holder.rowLayout.setBackgroundResource(R.drawable.button_card_stroke_dark_blue);
            holder.selectIcon.setImageResource(R.drawable.radiobox_checked_blue);
        } else {
            activity.selectedCount--;
            holder.rowLayout.setBackgroundResource(R.drawable.button_card_stroke);
            holder.selectIcon.setImageResource(R.drawable.radiobox_unchecked);
        }
        // Clearing the last row ends selection mode; the return skips the toolbar updates below.
        if (activity.selectedCount <= 0) {
            activity.cancelSelection();
            return;
        }
        // With every row selected the item offers to clear all, matching SelectionMenuListener,
        // which clears when the count equals the list size.
        activity.selectionToolbar.getMenu().findItem(R.id.select_all).setTitle(
                activity.selectedCount == activity.fileItems.size() ? R.string.cancel_select_all : R.string.select_all);
        activity.selectionToolbar.setTitle("共选中" + activity.selectedCount + "个文件");
    }
}
