package app.cleaner.ui;

import com.google.android.material.snackbar.Snackbar;

import com.elderex.cleaner.applications.unusedApps.unusedAppsActivity;

import app.launch.ConfirmDialog;

/**
 * Main-thread step posted by the backup thread once it has gathered the checked apps: shows the
 * backup progress, one step per APK, or a notice when nothing was checked.
 */
public class OnLoadedListener implements Runnable {
    public final unusedAppsActivity activity;

    public OnLoadedListener(unusedAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Checked again here because the menu tests only selectedCount, while the thread gathers
        // selectedApps itself.
        if (activity.selectedApps.isEmpty()) {
            Snackbar.make(activity.fab, "请先选择要备份的应用", Snackbar.LENGTH_SHORT).show();
            return;
        }
        // The activity's dialog is reused; OnCopyDoneListener later advances and closes this same
        // instance, one step per APK up to selectedApps.size().
        ConfirmDialog dialog = activity.dialog;
        // The button only hides the dialog: the copies keep running on their own threads.
        dialog.showProgress(activity, "备份安装包", "正在备份到 " + activity.backupDirectory, "后台备份",
                activity.selectedApps.size(), new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        dialog.dialog.dismiss();
                    }

                    @Override
                    public void cancel() {
                        dialog.dialog.dismiss();
                    }
                });
    }
}
