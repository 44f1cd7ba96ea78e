package app.cleaner.core.listeners.sort;

import app.cleaner.core.model.FileItem;

import java.util.Comparator;

/**
 * Folder-list order 1 of the "sort_folder" setting, "按日期(从新到旧)": the most recently changed
 * first; equal times fall back to the name.
 */
public class NameComparator implements Comparator<FileItem> {
    @Override
    public int compare(FileItem a, FileItem b) {
        // The arguments are swapped for newest first: a time of 200 sorts before 100. Equal times
        // fall back to the name.
        int byTime = Long.compare(b.lastModified, a.lastModified);
        return byTime != 0 ? byTime : a.name.compareToIgnoreCase(b.name);
    }
}
