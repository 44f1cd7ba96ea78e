package app.cleaner.ui;

import android.view.View;

import app.cleaner.core.model.FileItem;
import app.launch.ConfirmDialog;
import app.tools.file.NameFilter;

import com.elderex.cleaner.applications.unusedApps.unusedAppsActivity;

/**
 * A tap on a row: in selection mode it checks or unchecks the app, otherwise it asks whether to
 * uninstall this rarely used app and hands it to the system's uninstall screen.
 */
public class OnItemClickListener implements View.OnClickListener {
    public final unusedAppsActivity activity;
    public final FileItem item;
    public final int position;
    public final unusedAppsActivity.AppAdapter.AppViewHolder holder;

    public OnItemClickListener(unusedAppsActivity activity, FileItem item, int position, unusedAppsActivity.AppAdapter.AppViewHolder holder) {
        this.activity = activity;
        this.item = item;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // In selection mode a tap on the row toggles its check, the same as a tap on the icon
        // area.
        if (activity.selectionMode) {
            new OnSelectionClickListener(activity, item, position, holder).onClick(v);
            return;
        }
        // A missing or empty last-use text falls back to a fixed phrase.
        String lastUsed = item.lastUsedText == null || item.lastUsedText.isEmpty() ? "很久没打开过" : item.lastUsedText;
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.showConfirm(activity, item.name, lastUsed + "，是否卸载该软件？", "卸载", "取消", new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                // The dialog is closed before the system uninstall screen opens over this one.
                confirmDialog.dialog.dismiss();
                // onResume takes the app off the list once the uninstall screen returns.
                activity.pendingUninstalls.add(item);
                NameFilter.uninstall(activity, item.packageName);
            }

            @Override
            public void cancel() {
                // Cancelling only closes the dialog; the app stays in the list.
                confirmDialog.dialog.dismiss();
            }
        });
    }
}
