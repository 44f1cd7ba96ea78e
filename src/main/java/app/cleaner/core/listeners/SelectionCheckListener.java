package app.cleaner.core.listeners;

import android.view.View;

import app.cleaner.core.model.FileItem;
import app.ui.util.UiUtils;

import com.elderex.cleaner.R;
import com.elderex.cleaner.browse.folderBrowseActivity;

/**
 * A row's check area (or the row itself) while folderBrowseActivity is selecting: the row is
 * selected or let go and the count in the selection bar follows; letting go of the last one ends
 * selection.
 */
public final class SelectionCheckListener implements View.OnClickListener {
    private final folderBrowseActivity.FileAdapter adapter;
    private final FileItem item;
    private final int position;
    private final folderBrowseActivity.FileAdapter.FileHolder holder;

    public SelectionCheckListener(folderBrowseActivity.FileAdapter adapter, FileItem item, int position, folderBrowseActivity.FileAdapter.FileHolder holder) {
        this.adapter = adapter;
        this.item = item;
        // The row's place when this listener was made. The redraw below uses it.
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        folderBrowseActivity activity = adapter.activity;
        item.selected = !item.selected;
        // The count follows the flag: +1 when the row becomes selected, -1 when it is let go.
        activity.selectedCount += item.selected ? 1 : -1;
        // Letting go of the last row ends selection. The return skips the title and menu update
        // for a bar that is going away.
        if (activity.selectedCount <= 0) {
            activity.unselectAll();
            return;
        }
        UiUtils.appendIntAndSetTitle(UiUtils.builderOf("共选中"), activity.selectedCount, "个文件", activity.selectionToolbar);
        // When every row is selected, the menu item offers to select none. For example, 5 of 5
        // shows menu_unselectall and 4 of 5 shows menu_selectall.
        activity.selectionToolbar.getMenu().findItem(R.id.add).setTitle(activity.selectedCount == activity.files.size() ? R.string.menu_unselectall : R.string.menu_selectall);
        adapter.notifyItemChanged(position);
    }
}
