package app.clean.ramlist;

import app.cleaner.core.ui.ram.LoadAppsThread;
import app.launch.ConfirmDialog;

import common.result.ResultCallback;

/**
 * Back from the usage-access settings: the request dialog closes and the running apps are loaded
 * again, now that the app may have been given access.
 */
public class UsageAccessResultCallback implements ResultCallback {
    public final UsageAccessDialogListener listener;
    public final ConfirmDialog dialog;

    public UsageAccessResultCallback(UsageAccessDialogListener listener, ConfirmDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onResult(Object resultCode, Object data) {
        // The result code and data are ignored; loading again finds out whether access was given,
        // however the settings screen was left.
        dialog.dialog.dismiss();
        new LoadAppsThread(listener.activity).start();
    }
}
