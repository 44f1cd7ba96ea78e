package com.elderex.cleaner.us;

import com.google.android.material.snackbar.Snackbar;
import com.tencent.mmkv.MMKV;

/**
 * The account query found no valid membership on the server: the membership kept here ends now.
 */
public final class ClearVipRunnable implements Runnable {
    public final resetActivity activity;

    public ClearVipRunnable(resetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // One second before now, so any check of "times" against the current time finds it ended,
        // e.g. now − 1000 ms.
        activity.progressDialog.dismiss();
        // Only "times" changes; the message tells the user nothing was found.
        MMKV.defaultMMKV().encode("times", System.currentTimeMillis() - 1000);
        Snackbar.make(activity.binding.anchor, "没有查询到有效的会员", Snackbar.LENGTH_LONG).show();
    }
}
