package com.cleaner.app.callbacks;

import com.elderex.cleaner.setting.settingActivity;
import com.google.android.material.snackbar.Snackbar;

/**
 * Runs on the main thread when the server has no data for the account yet (its answer holds
 * "null"): closes the waiting dialog and shows the account with the membership time kept.
 */
public final class LoginNullTask implements Runnable {
    public final settingActivity activity;
    public final String time;

    public LoginNullTask(settingActivity activity, String time) {
        this.activity = activity;
        this.time = time;
    }

    @Override
    public void run() {
        if (activity.syncDialog != null) {
            activity.syncDialog.dismiss();
        }
        activity.refreshUserInfo();
        // time is read as milliseconds since the epoch; a later time means the membership still
        // holds. Text that is not a number throws here on the main thread.
        String message = Long.parseLong(time) > System.currentTimeMillis() ? "登录成功，会员有效" : "登录成功，暂无会员记录";
        Snackbar.make(activity.views.rootLayout, message, Snackbar.LENGTH_SHORT).show();
    }
}
