package app.cleaner.ui;

import android.view.View;

import app.cleaner.core.model.FileItem;
import app.ui.util.UiUtils;

import com.elderex.cleaner.applications.unusedApps.unusedAppsActivity;

/**
 * Outside selection mode, a tap on the row's icon area starts selection mode with that app
 * checked.
 */
public class OnCheckClickListener implements View.OnClickListener {
    public final unusedAppsActivity activity;
    public final int position;
    public final FileItem item;
    public final unusedAppsActivity.AppAdapter.AppViewHolder holder;

    public OnCheckClickListener(unusedAppsActivity activity, int position, FileItem item, unusedAppsActivity.AppAdapter.AppViewHolder holder) {
        this.activity = activity;
        this.position = position;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Outside selection mode the count is set to 1 for this app, not incremented.
        item.selected = true;
        activity.selectedCount = 1;
        activity.showSelectionBar();
        // With one app checked the title reads "共选中1个文件".
        UiUtils.appendIntAndSetTitle(new StringBuilder("共选中"), activity.selectedCount, "个文件", activity.selectionToolbar);
        // Every row switches to its check box, so the whole list is redrawn.
        activity.adapter.notifyDataSetChanged();
    }
}
