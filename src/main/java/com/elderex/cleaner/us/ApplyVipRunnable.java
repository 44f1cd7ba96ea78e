package com.elderex.cleaner.us;

import com.google.android.material.snackbar.Snackbar;
import com.tencent.mmkv.MMKV;

import java.util.Date;

import app.launch.DateUtils;

/**
 * The account query found a valid membership on the server, later than the one kept here (already
 * stored): says it is restored and until when.
 */
public final class ApplyVipRunnable implements Runnable {
    public final resetActivity activity;

    public ApplyVipRunnable(resetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.progressDialog.dismiss();
        // "times" is the membership's end in epoch milliseconds. With the default 0, the epoch
        // date is shown.
        String end = DateUtils.dateFormat.format(new Date(MMKV.defaultMMKV().decodeLong("times", 0L)));
        Snackbar.make(activity.binding.anchor, "会员已恢复，有效期至" + end, Snackbar.LENGTH_LONG).show();
    }
}
