/*
 * Background loop that runs while the activity's cleaning flag is set, measuring storage at the
 * storage root every 200 ms and publishing how far it has moved from totalSize. It shares
 * lastSize, diffSize, stepCount and cleaning with the activity, so the activity must set totalSize
 * and cleaning before calling start. On the tenth step it clears cleaning and posts the result
 * animation, which ends the loop.
 */
package app.clean.fastclean.ui;

import com.elderex.cleaner.clean.fastClean.fastCleanActivity;
import com.tencent.mmkv.MMKV;

import app.tools.file.NameFilter;
import app.cleaner.core.data.AppSettings;

import java.io.File;
import java.util.ArrayList;

/**
 * 缓存扫描线程类
 * <p>
 * 该线程在后台周期性地测量缓存目录大小，并统计与初始大小相比释放的空间。
 * 它定时更新大小数据，为清理动画提供数据支持。
 */
public class CacheScanThread extends Thread {

    public final fastCleanActivity activity;

    @Override
    public void run() {
        super.run();
        // lastSize is reset to zero so that the first nonzero diff in this run counts as growth
        // and is published.
        activity.lastSize = 0;
        while (activity.cleaning) {
            activity.stepCount++;
            File cacheFile = new File(AppSettings.storageRoot);
            ArrayList<Long> fileSizes = NameFilter.getStorageSize(cacheFile);
            // Index 0 (free bytes) is compared with totalSize; abs keeps the freed amount
            // positive whichever way the size moved.
            activity.diffSize = Math.abs(activity.totalSize - fileSizes.get(0));
            // About 2 s at 200 ms per step. The check runs before the sleep and the growth check,
            // so the tenth pass can still post a size update after the result is scheduled.
            if (activity.stepCount == 10) {
                activity.cleaning = false;
                activity.uiHandler.post(new ShowResultAnimTask(this));
            }
            try {
                Thread.sleep(200L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Only growth is shown and saved, so the displayed freed size never goes down. The
            // amount and the current time are also stored in MMKV.
            if (activity.diffSize > activity.lastSize) {
                activity.lastSize = activity.diffSize;
                activity.uiHandler.post(new UpdateSizeTextTask(this));
                MMKV.defaultMMKV().encode("lastest_clean_size", Math.abs(activity.diffSize));
                MMKV.defaultMMKV().encode("lastest_clean_day", System.currentTimeMillis());

            }
        }
    }

    public CacheScanThread(fastCleanActivity activity) {
        super();
        this.activity = activity;
    }
}
