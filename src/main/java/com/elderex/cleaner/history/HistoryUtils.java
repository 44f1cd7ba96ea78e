package com.elderex.cleaner.history;

import android.content.Context;

import com.elderex.cleaner.database.clean_history;
import com.tencent.mmkv.MMKV;

import common.cleaner.app.util.FileUtils;

/**
 * Records one finished clean: a clean_history row (read by the data screen), an entry at the front
 * of the "cleanHistory" text (SplashActivity keeps its first 100), and the running total
 * "clean_size_all".
 */
public class HistoryUtils {

    /** isAuto value of a clean the user started; the data screen labels 2 as an automatic clean. */
    public static final int MANUAL = 1;
    public static final int AUTO = 2;

    /**
     * Records a clean of size bytes under title; manual is false for a clean that ran by itself
     * (the scheduled clean).
     */
    public static synchronized void addRecord(String title, long size, Context context, boolean manual) {
        long time = System.currentTimeMillis();

        clean_history record = new clean_history();
        record.setSize(size);
        record.setTime(time);
        record.setIsAuto(manual ? MANUAL : AUTO);
        record.save();

        // Newest first, so the 100 entries SplashActivity keeps are the latest ones.
        String entry = "<title>" + title + "<title><size>" + size + "<size><time>" + time + "<time>";
        String history = FileUtils.read(context, "cleanHistory");
        // Entries are joined with "|". The first entry written has none before it.
        FileUtils.write(context, "cleanHistory", history.isEmpty() ? entry : entry + "|" + history);

        MMKV mmkv = MMKV.defaultMMKV();
        // The total adds up bytes over every record and starts at 0 when the key is absent.
        mmkv.encode("clean_size_all", mmkv.decodeLong("clean_size_all", 0L) + size);
    }
}
