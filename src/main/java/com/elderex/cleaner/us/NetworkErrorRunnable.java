package com.elderex.cleaner.us;

import com.google.android.material.snackbar.Snackbar;

/**
 * The account query got no answer.
 */
public final class NetworkErrorRunnable implements Runnable {
    public final resetActivity activity;

    public NetworkErrorRunnable(resetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Must run on the UI thread, since it touches the dialog and the view. The wait shown
        // during the account query is closed before the message appears.
        activity.progressDialog.dismiss();
        Snackbar.make(activity.binding.anchor, "网络连接失败，请稍后再试", Snackbar.LENGTH_LONG).show();
    }
}
