package app.cleaner.core.listeners.sort;

import app.cleaner.core.model.FileItem;

import java.util.Comparator;

/**
 * Folder-list order 3 of the "sort_folder" setting, "按大小(从大到小)": the largest first; equal
 * sizes fall back to the name.
 */
public class SizeComparator implements Comparator<FileItem> {
    @Override
    public int compare(FileItem a, FileItem b) {
        // The arguments are swapped for largest first: a size of 5000 sorts before 1000. Equal
        // sizes fall back to the name.
        int bySize = Long.compare(b.size, a.size);
        return bySize != 0 ? bySize : a.name.compareToIgnoreCase(b.name);
    }
}
