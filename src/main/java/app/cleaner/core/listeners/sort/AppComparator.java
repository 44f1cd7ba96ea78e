package app.cleaner.core.listeners.sort;

import app.cleaner.core.model.FileItem;

import java.util.Comparator;

/**
 * Folder-list order 2 of the "sort_folder" setting, "按日期(从旧到新)": the least recently changed
 * first; equal times fall back to the name.
 */
public class AppComparator implements Comparator<FileItem> {
    @Override
    public int compare(FileItem a, FileItem b) {
        // Long.compare avoids the int overflow of subtracting times. For example, 100 sorts before
        // 200, and equal times put "a.txt" before "B.txt".
        int byTime = Long.compare(a.lastModified, b.lastModified);
        return byTime != 0 ? byTime : a.name.compareToIgnoreCase(b.name);
    }
}
