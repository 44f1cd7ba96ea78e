package com.cleaner.app.callbacks;

import com.elderex.cleaner.setting.settingActivity;
import com.google.android.material.snackbar.Snackbar;

/**
 * Runs on the main thread once the account data was fetched after sign-in: closes the waiting
 * dialog and shows the updated account.
 */
public final class RefreshUserTask implements Runnable {
    public final settingActivity activity;

    public RefreshUserTask(settingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // syncDialog can be null; the account view is refreshed and the snackbar shown either way.
        if (activity.syncDialog != null) {
            activity.syncDialog.dismiss();
        }
        activity.refreshUserInfo();
        Snackbar.make(activity.views.rootLayout, "账号数据已同步", Snackbar.LENGTH_SHORT).show();
    }
}
