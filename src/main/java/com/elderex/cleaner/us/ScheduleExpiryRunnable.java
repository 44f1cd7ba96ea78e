package com.elderex.cleaner.us;

import com.google.android.material.snackbar.Snackbar;
import com.tencent.mmkv.MMKV;

import java.util.Date;

import app.launch.DateUtils;

/**
 * The account query found a valid membership on the server that ends no later than the one kept
 * here: the server's end is kept, and shown.
 */
public final class ScheduleExpiryRunnable implements Runnable {
    public final resetActivity activity;
    /**
     * The membership's end in milliseconds since the epoch, the form new Date takes. It is stored
     * under "times".
     */
    public final long expiry;

    public ScheduleExpiryRunnable(resetActivity activity, long expiry) {
        this.activity = activity;
        this.expiry = expiry;
    }

    @Override
    public void run() {
        activity.progressDialog.dismiss();
        // Stored before the message is shown, so a later read of "times" already sees the server's
        // end.
        MMKV.defaultMMKV().encode("times", expiry);
        Snackbar.make(activity.binding.anchor, "会员有效期至" + DateUtils.dateFormat.format(new Date(expiry)), Snackbar.LENGTH_LONG).show();
    }
}
