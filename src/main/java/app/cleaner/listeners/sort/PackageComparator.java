package app.cleaner.listeners.sort;

import app.cleaner.core.model.FileItem;

import java.util.Comparator;

/**
 * Orders apps alphabetically by package name. A missing package name sorts first.
 */
public class PackageComparator implements Comparator<FileItem> {
    @Override
    public int compare(FileItem a, FileItem b) {
        String packageA = a.packageName == null ? "" : a.packageName;
        String packageB = b.packageName == null ? "" : b.packageName;
        // compareTo works on UTF-16 code units, so uppercase letters sort before lowercase.
        return packageA.compareTo(packageB);
    }
}
