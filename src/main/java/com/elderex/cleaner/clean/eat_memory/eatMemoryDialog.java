package com.elderex.cleaner.clean.eat_memory;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.common.android.support.utils.StatusBarUtils;
import app.launch.SizeFormatter;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * "Eat memory": fills this app's memory in blocks until it nears the app's limit, which makes the
 * system end background apps to make room, then lets it all go again and shows how much memory
 * was free before and after. Closing the dialog stops it and lets the memory go.
 */
public class eatMemoryDialog {
    /** One block of eaten memory. */
    public static final int BLOCK_SIZE = 4 * 1024 * 1024;

    public AlertDialog dialog;
    /**
     * Guarded by its own lock, because the worker adds blocks while a dismiss on the main thread
     * may clear them.
     */
    private final ArrayList<byte[]> blocks = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Written on the main thread (start, dismiss) and read by the worker loop, hence volatile.
     * Clearing it stops the loop before the next block.
     */
    private volatile boolean running;

    public void show(Context context) {
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding / 2, padding, 0);
        TextView statusText = new TextView(context);
        statusText.setText("占用内存，促使系统结束后台应用，腾出可用内存。");
        layout.addView(statusText);
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        layout.addView(progressBar);
        Button startButton = new Button(context);
        startButton.setText("开始");
        layout.addView(startButton);

        dialog = new AlertDialog.Builder(context)
                .setTitle("吃内存")
                .setView(layout)
                .setNegativeButton("关闭", (d, which) -> d.dismiss())
                .create();
        dialog.setOnDismissListener(d -> {
            running = false;
            release();
        });
        startButton.setOnClickListener(v -> {
            startButton.setEnabled(false);
            running = true;
            new Thread(() -> eat(context, statusText, progressBar, startButton)).start();
        });
        dialog.show();
    }

    /** Runs on a worker thread; view changes are posted to the main thread. */
    private void eat(Context context, TextView statusText, ProgressBar progressBar, Button startButton) {
        long availableBefore = StatusBarUtils.getAvailableMemory(context);
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        Runtime runtime = Runtime.getRuntime();
        // The app's own limit: the heap the system gives an app, or the VM's, whichever is less.
        long appLimit = Math.min(runtime.maxMemory(), activityManager.getMemoryClass() * 1024L * 1024L);
        // Only 80% of the limit is filled. For example, a 256 MB limit gives 204.8 MB, or about 51
        // blocks of 4 MB when starting from little use.
        long limit = appLimit * 8 / 10;
        long eaten = 0;
        while (running) {
            long used = runtime.totalMemory() - runtime.freeMemory();
            // Checked before each block, so the next allocation never takes use past limit.
            if (used + BLOCK_SIZE > limit) {
                break;
            }
            try {
                byte[] block = new byte[BLOCK_SIZE];
                // Writing every page makes the memory really taken, not just reserved.
                Arrays.fill(block, (byte) 1);
                synchronized (blocks) {
                    blocks.add(block);
                }
            } catch (OutOfMemoryError e) {
                // A failed allocation ends the run just like reaching the limit; what was eaten is
                // still released below.
                break;
            }
            eaten += BLOCK_SIZE;
            // Copied for the posted lambda, which needs an effectively final value.
            long shownEaten = eaten;
            // Percent of limit after this block. For example, 100 MB used of a 204.8 MB limit
            // gives (104 MB × 100) / 204.8 MB = 50.
            int percent = (int) ((used + BLOCK_SIZE) * 100 / limit);
            handler.post(() -> {
                progressBar.setProgress(percent);
                statusText.setText("已占用 " + SizeFormatter.format(shownEaten));
            });
        }
        // Memory is let go before the second reading, so availableAfter is taken after the
        // release.
        release();
        long availableAfter = StatusBarUtils.getAvailableMemory(context);
        long total = eaten;
        handler.post(() -> {
            progressBar.setProgress(0);
            statusText.setText("已占用并释放 " + SizeFormatter.format(total) + "\n可用内存："
                    + SizeFormatter.format(availableBefore) + " → " + SizeFormatter.format(availableAfter));
            startButton.setEnabled(true);
        });
        running = false;
    }

    private void release() {
        synchronized (blocks) {
            blocks.clear();
        }
        System.gc();
    }
}
