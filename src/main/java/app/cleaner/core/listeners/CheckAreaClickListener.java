package app.cleaner.core.listeners;

import android.view.View;

import app.cleaner.core.model.FileItem;
import app.ui.util.UiUtils;

import com.elderex.cleaner.R;
import com.elderex.cleaner.browse.folderBrowseActivity;

/**
 * A row's check area when folderBrowseActivity is not selecting: selection starts with this row.
 */
public final class CheckAreaClickListener implements View.OnClickListener {
    private final folderBrowseActivity.FileAdapter adapter;
    private final folderBrowseActivity.FileAdapter.FileHolder holder;
    private final FileItem item;
    private final int position;

    public CheckAreaClickListener(folderBrowseActivity.FileAdapter adapter, folderBrowseActivity.FileAdapter.FileHolder holder, FileItem item, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        folderBrowseActivity activity = adapter.activity;
        // The count is set, not added to: this path starts selection, so this row is the only one
        // selected.
        item.selected = true;
        activity.selectedCount = 1;
        activity.showSelectionBar();
        UiUtils.appendIntAndSetTitle(UiUtils.builderOf("共选中"), activity.selectedCount, "个文件", activity.selectionToolbar);
        // When the folder has a single row, that row is all there is, so the entry offers to
        // unselect all.
        activity.selectionToolbar.getMenu().findItem(R.id.add).setTitle(activity.files.size() == 1 ? R.string.menu_unselectall : R.string.menu_selectall);
        adapter.notifyDataSetChanged();
    }
}
