package app.freeze;

import android.content.Intent;
import android.provider.Settings;

import app.launch.ConfirmDialog;

import com.elderex.cleaner.rootManager.FreezeAppActivity;

/**
 * The usage-access notice of the freeze screen: its button opens the system's usage-access
 * settings; the screen checks again when it resumes.
 */
public class UsagePermissionDialogListener implements ConfirmDialog.ConfirmCallback {
    public final FreezeAppActivity activity;
    public final ConfirmDialog dialog;

    public UsagePermissionDialogListener(FreezeAppActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        // Opens the settings screen as a task of its own.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        // ConfirmDialog buttons never close the dialog themselves, so both paths dismiss it here.
        dialog.dialog.dismiss();
    }

    @Override
    public void cancel() {
        dialog.dialog.dismiss();
    }
}
