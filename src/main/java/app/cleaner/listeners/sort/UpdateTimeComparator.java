package app.cleaner.listeners.sort;

import android.content.pm.PackageManager;

import app.cleaner.core.model.FileItem;

import com.elderex.cleaner.application;

import java.util.Comparator;

/**
 * Orders apps by the time they were last updated, the most recent first. The times are read from
 * the package manager by package name; a package it no longer knows counts as updated at 0.
 */
public class UpdateTimeComparator implements Comparator<FileItem> {
    @Override
    public int compare(FileItem a, FileItem b) {
        // b is passed first so that later update times sort first.
        return Long.compare(updateTime(b.packageName), updateTime(a.packageName));
    }

    /**
     * The time is fetched on every comparison, so a sort of n apps makes about n log n package
     * manager queries.
     */
    private static long updateTime(String packageName) {
        try {
            return application.appContext.getPackageManager().getPackageInfo(packageName, 0).lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
