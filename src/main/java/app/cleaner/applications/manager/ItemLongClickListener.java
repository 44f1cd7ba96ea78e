package app.cleaner.applications.manager;

import android.view.View;

import app.cleaner.core.model.FileItem;
import app.ui.util.UiUtils;

import com.elderex.cleaner.applications.AppManager.appBrowseActivity;

/**
 * A long press on an app row starts selection mode with that app checked; in selection mode it
 * checks or unchecks the app like a tap.
 */
public class ItemLongClickListener implements View.OnLongClickListener {
    public final appBrowseActivity activity;
    public final FileItem item;
    public final int position;
    public final appBrowseActivity.AppAdapter.AppViewHolder holder;

    public ItemLongClickListener(appBrowseActivity activity, FileItem item, int position, appBrowseActivity.AppAdapter.AppViewHolder holder) {
        this.activity = activity;
        this.item = item;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        if (activity.selectionMode) {
            // During selection a long press toggles like a tap. The press is still consumed.
            new SelectionMoreListener(activity, item, position, holder).onClick(v);
            return true;
        }
        item.selected = true;
        // Selection starts with only this app checked, so the count is set to 1 rather than
        // increased.
        activity.selectedCount = 1;
        activity.showSelectionToolbar();
        UiUtils.appendIntAndSetTitle(UiUtils.builderOf("共选中"), activity.selectedCount, "个文件", activity.selectionToolbar);
        // Every row switches to its check box, so the whole list is redrawn.
        activity.adapter.notifyDataSetChanged();
        // Returning true consumes the press, so no click follows it.
        return true;
    }
}
