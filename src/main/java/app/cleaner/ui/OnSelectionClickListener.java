package app.cleaner.ui;

import android.view.View;

import app.cleaner.core.model.FileItem;
import app.ui.util.UiUtils;

import com.elderex.cleaner.R;
import com.elderex.cleaner.applications.unusedApps.unusedAppsActivity;

/**
 * In selection mode, a tap on the row's icon area checks or unchecks its app, keeps the count and
 * the selection toolbar in step, and leaves selection mode when the last app is unchecked.
 */
public class OnSelectionClickListener implements View.OnClickListener {
    public final unusedAppsActivity activity;
    public final FileItem item;
    public final int position;
    public final unusedAppsActivity.AppAdapter.AppViewHolder holder;

    public OnSelectionClickListener(unusedAppsActivity activity, FileItem item, int position, unusedAppsActivity.AppAdapter.AppViewHolder holder) {
        this.activity = activity;
        this.item = item;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The row is redrawn through its holder rather than the adapter, so only this row changes.
        item.selected = !item.selected;
        if (item.selected) {
            activity.selectedCount++;
            holder.itemLayout.setBackgroundResource(R.drawable.item_bg_selected);
            holder.checkIcon.setImageResource(R.drawable.ic_checked);
        } else {
            activity.selectedCount--;
            holder.itemLayout.setBackgroundResource(R.drawable.item_bg_normal);
            holder.checkIcon.setImageResource(R.drawable.ic_unchecked);
        }
        // Unchecking the last app ends selection mode at once; this path never leaves the count at
        // 0 in selection mode.
        if (activity.selectedCount <= 0) {
            activity.deselectAll();
            return;
        }
        UiUtils.appendIntAndSetTitle(new StringBuilder("共选中"), activity.selectedCount, "个文件", activity.selectionToolbar);
        // With every app checked the menu entry offers to uncheck them all.
        activity.selectionToolbar.getMenu().findItem(R.id.action_select)
                .setTitle(activity.selectedCount == activity.appList.size() ? R.string.deselect_all : R.string.select_all);
    }
}
