package com.elderex.cleaner.cloud.sycn;

import com.google.android.material.snackbar.Snackbar;
import com.tencent.mmkv.MMKV;

import app.launch.DeviceUtils;

/**
 * Told how the download of the sync record ended (on the main thread): on success the record has
 * been written into this device, and the sync time ("time_sycn") is saved and shown; when the
 * cloud keeps no record or the request fails, a short message says so.
 */
public final class SyncDownloadCallback implements DeviceUtils.SyncCallback {
    public final sycnActivity activity;

    public SyncDownloadCallback(sycnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSynced(int count) {
        // Saved before refreshSyncTime, so the screen shows the new time.
        MMKV.defaultMMKV().encode("time_sycn", System.currentTimeMillis());
        activity.refreshSyncTime();
        Snackbar.make(activity.binding.getRoot(), "已从云端恢复" + count + "条规则", Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onFailed(String reason) {
        // A null reason, or one without "没有记录", gets the general failure message.
        String message = reason != null && reason.contains("没有记录") ? "云端还没有你的同步记录" : "下载失败，请稍后重试";
        Snackbar.make(activity.binding.getRoot(), message, Snackbar.LENGTH_SHORT).show();
    }
}
