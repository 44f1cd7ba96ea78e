package app.cleaner.applications.manager;

import com.google.android.material.snackbar.Snackbar;

import com.elderex.cleaner.applications.AppManager.appBrowseActivity;

import app.launch.ConfirmDialog;

/**
 * Main-thread step posted by the backup thread once it has gathered the selected apps: shows the
 * backup progress, one step per APK, or a notice when nothing was selected.
 */
public class BackupStartTask implements Runnable {
    public final appBrowseActivity activity;

    public BackupStartTask(appBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // When nothing is pending there is only a notice. No progress dialog is shown, and nothing
        // here starts a copy.
        if (activity.pendingBackup.isEmpty()) {
            Snackbar.make(activity.fab, "请先选择要备份的应用", Snackbar.LENGTH_SHORT).show();
            return;
        }
        ConfirmDialog dialog = activity.dialog;
        // The button only hides the dialog: the copies keep running on their own threads.
        dialog.showProgress(activity, "备份安装包", "正在备份到 " + activity.backupDir, "后台备份",
                activity.pendingBackup.size(), new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        dialog.dialog.dismiss();
                    }

                    @Override
                    public void cancel() {
                        // Cancel does the same as the button: it dismisses the dialog and stops no
                        // copy.
                        dialog.dialog.dismiss();
                    }
                });
    }
}
