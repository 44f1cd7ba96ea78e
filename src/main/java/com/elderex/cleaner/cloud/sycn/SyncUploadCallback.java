package com.elderex.cleaner.cloud.sycn;

import com.google.android.material.snackbar.Snackbar;
import com.tencent.mmkv.MMKV;

import app.launch.DeviceUtils;

/**
 * Told how the upload of the sync record ended (on the main thread): on success the sync time
 * ("time_sycn") is saved and shown; either way a short message tells the outcome.
 */
public final class SyncUploadCallback implements DeviceUtils.SyncCallback {
    public final sycnActivity activity;

    public SyncUploadCallback(sycnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSynced(int count) {
        // Saved before refreshSyncTime, so the screen shows the new time.
        MMKV.defaultMMKV().encode("time_sycn", System.currentTimeMillis());
        activity.refreshSyncTime();
        Snackbar.make(activity.binding.getRoot(), "已同步到云端，共" + count + "条规则", Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onFailed(String reason) {
        // The reason is never shown. Every failure gets the same message.
        Snackbar.make(activity.binding.getRoot(), "同步失败，请稍后重试", Snackbar.LENGTH_SHORT).show();
    }
}
