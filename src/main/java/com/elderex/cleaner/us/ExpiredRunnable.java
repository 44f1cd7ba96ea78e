package com.elderex.cleaner.us;

import com.google.android.material.snackbar.Snackbar;

/**
 * The account query found a membership on the server that has already ended.
 */
public final class ExpiredRunnable implements Runnable {
    public final resetActivity activity;

    public ExpiredRunnable(resetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Nothing kept here changes; the message is the only effect.
        activity.progressDialog.dismiss();
        Snackbar.make(activity.binding.anchor, "你的会员已过期", Snackbar.LENGTH_LONG).show();
    }
}
