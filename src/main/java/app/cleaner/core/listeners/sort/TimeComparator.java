package app.cleaner.core.listeners.sort;

import app.cleaner.core.model.FileItem;

import java.util.Comparator;

/**
 * Folder-list order 4 of the "sort_folder" setting, "按大小(从小到大)": the smallest first; equal
 * sizes fall back to the name.
 */
public class TimeComparator implements Comparator<FileItem> {
    @Override
    public int compare(FileItem a, FileItem b) {
        // Smallest first: a size of 1000 sorts before 5000. Equal sizes fall back to the name,
        // ignoring case.
        int bySize = Long.compare(a.size, b.size);
        return bySize != 0 ? bySize : a.name.compareToIgnoreCase(b.name);
    }
}
