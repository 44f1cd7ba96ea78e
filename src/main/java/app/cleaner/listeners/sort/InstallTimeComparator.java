package app.cleaner.listeners.sort;

import android.content.pm.PackageManager;

import app.cleaner.core.model.FileItem;

import com.elderex.cleaner.application;

import java.util.Comparator;

/**
 * Orders apps by the time they were first installed, the newest first. The times are read from
 * the package manager by package name; a package it no longer knows counts as installed at 0.
 */
public class InstallTimeComparator implements Comparator<FileItem> {
    @Override
    public int compare(FileItem a, FileItem b) {
        // b is passed first so that later install times sort first.
        return Long.compare(installTime(b.packageName), installTime(a.packageName));
    }

    /**
     * The time is fetched on every comparison, so a sort of n apps makes about n log n package
     * manager queries.
     */
    private static long installTime(String packageName) {
        try {
            return application.appContext.getPackageManager().getPackageInfo(packageName, 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
