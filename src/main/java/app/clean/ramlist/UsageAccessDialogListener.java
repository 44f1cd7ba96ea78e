/*
 * On confirm, opens the system usage-access settings screen through the activity's result launcher
 * and passes this listener and the dialog to UsageAccessResultCallback. Cancel only dismisses the
 * dialog.
 */
package app.clean.ramlist;

import android.content.Intent;

import app.launch.ConfirmDialog;

import com.elderex.cleaner.clean.ramClean.ramCleanActivity;

public class UsageAccessDialogListener implements ConfirmDialog.ConfirmCallback {
    public final ramCleanActivity activity;
    public final ConfirmDialog dialog;

    public UsageAccessDialogListener(ramCleanActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        // This action string is the value of Settings.ACTION_USAGE_ACCESS_SETTINGS.
        Intent usageIntent = new Intent("android.settings.USAGE_ACCESS_SETTINGS");
        // Started once, through the launcher, whose callback handles the return.
        activity.resultLauncher.launch(usageIntent, new UsageAccessResultCallback(this, dialog));
    }

    @Override
    public void cancel() {
        dialog.dialog.dismiss();
    }
}
