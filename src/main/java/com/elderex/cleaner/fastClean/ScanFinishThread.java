/*
 * Waits for the owning ScanService's executor to terminate, then finishes the scan. If the service
 * is still marked as scanning, it broadcasts action 6 on ScanFiles with the file count and elapsed
 * time, saves the count to MMKV and hands pendingFiles to ScanCache; otherwise it empties
 * ScanCache.pendingItems. Counts and timing are logged in both cases.
 */
package com.elderex.cleaner.fastClean;

import android.content.Intent;
import android.util.Log;

import com.tencent.mmkv.MMKV;

import app.launch.DateUtils;
import scanner.ScanCache;

public final class ScanFinishThread extends Thread {
    public final ScanThread scanThread;

    public ScanFinishThread(ScanThread scanThread) {
        this.scanThread = scanThread;
    }

    @Override
    public void run() {
        super.run();
        // Spins without sleeping. isTerminated only becomes true after the executor has been shut
        // down and every submitted task has finished.
        do {
            //自旋直到线程池执行完毕
        } while (!scanThread.owner.executor.isTerminated());
        ScanService scanService = scanThread.owner;
        //通知扫描结束
        if (scanService.scanning) {
            Intent intent = new Intent("ScanFiles");
            intent.putExtra("action", 6);
            intent.putExtra("allFileNumber", scanService.fileCount.get());
            intent.putExtra("time", DateUtils.formatElapsed(System.currentTimeMillis() - scanService.startTime));
            scanService.sendBroadcast(intent);
            int totalFiles = scanService.fileCount.get();
            MMKV.defaultMMKV().encode("files_number", totalFiles);

            //扫描完成，复用队列
            ScanCache.pendingItems = scanService.pendingFiles;
        } else {
            ScanCache.pendingItems.clear();
        }
        Log.d("ScanService", "线程池执行完毕，数量:" + scanService.scannedPaths.size());
        Log.d("ScanService", "待处理:" + scanService.pendingDirs.size());
        Log.d("ScanService", "耗时:" + DateUtils.formatElapsed(System.currentTimeMillis() - scanService.startTime));
    }
}
