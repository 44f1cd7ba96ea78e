package com.cleaner.app.callbacks;

import com.elderex.cleaner.setting.settingActivity;

/**
 * Runs on the main thread when the account data could not be fetched after sign-in: closes the
 * waiting dialog and says so.
 */
public final class LoginFailedTask implements Runnable {
    public final settingActivity activity;

    public LoginFailedTask(settingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // syncDialog can be null here; the failure dialog is shown either way.
        if (activity.syncDialog != null) {
            activity.syncDialog.dismiss();
        }
        activity.showSyncFailedDialog();
    }
}
