package app.cleaner.applications.manager;

import android.view.View;

import app.cleaner.core.model.FileItem;
import app.ui.util.UiUtils;

import com.elderex.cleaner.R;
import com.elderex.cleaner.applications.AppManager.appBrowseActivity;

/**
 * In selection mode, the row's button checks or unchecks its app, keeps the selected count and
 * the selection toolbar in step, and leaves selection mode when the last app is unchecked.
 */
public class SelectionMoreListener implements View.OnClickListener {
    public final appBrowseActivity activity;
    public final FileItem item;
    public final int position;
    public final appBrowseActivity.AppAdapter.AppViewHolder holder;

    public SelectionMoreListener(appBrowseActivity activity, FileItem item, int position, appBrowseActivity.AppAdapter.AppViewHolder holder) {
        this.activity = activity;
        this.item = item;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The flag flips first, and the count, background and check icon then follow its new
        // state.
        item.selected = !item.selected;
        if (item.selected) {
            activity.selectedCount++;
            // Only this row's views are changed here, so no redraw of the whole list is needed for
            // a single toggle.
            holder.itemLayout.setBackgroundResource(R.drawable.item_bg_selected);
            holder.checkIcon.setImageResource(R.drawable.ic_checked);
        } else {
            activity.selectedCount--;
            holder.itemLayout.setBackgroundResource(R.drawable.item_bg_normal);
            holder.checkIcon.setImageResource(R.drawable.ic_unchecked);
        }
        // Unchecking the last app ends selection mode. The check uses <= so a count below zero
        // ends it as well.
        if (activity.selectedCount <= 0) {
            activity.deselectAll();
            return;
        }
        // The title is updated only while at least one app stays checked.
        UiUtils.appendIntAndSetTitle(UiUtils.builderOf("共选中"), activity.selectedCount, "个文件", activity.selectionToolbar);
        // With every app checked the menu entry offers to uncheck them all.
        activity.selectionToolbar.getMenu().findItem(R.id.action_select)
                .setTitle(activity.selectedCount == activity.apps.size() ? R.string.deselect_all : R.string.select_all);
    }
}
