package com.cleaner.app.callbacks;

import com.elderex.cleaner.setting.settingActivity;

/**
 * Shows the storage figures worked out off the main thread: free and total space in GB, and the
 * used share on the bar.
 */
public final class StorageInfoTask implements Runnable {
    public final settingActivity activity;
    public final int freeGb;
    public final int totalGb;

    public StorageInfoTask(settingActivity activity, int freeGb, int totalGb) {
        this.activity = activity;
        this.freeGb = freeGb;
        this.totalGb = totalGb;
    }

    @Override
    public void run() {
        activity.views.storageText.setText("可用 " + freeGb + " GB / 共 " + totalGb + " GB");
        // The used share is in percent, with whole-number division: 64 GB total and 16 free give
        // 48*100/64 = 75. A total of 0 shows 0 instead of dividing by zero.
        activity.views.storageProgress.setProgress(totalGb > 0 ? (totalGb - freeGb) * 100 / totalGb : 0);
    }
}
