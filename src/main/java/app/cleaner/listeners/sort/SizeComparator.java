package app.cleaner.listeners.sort;

import app.cleaner.core.model.FileItem;

import java.util.Comparator;

/**
 * Orders apps by size, the largest first.
 */
public class SizeComparator implements Comparator<FileItem> {
    @Override
    public int compare(FileItem a, FileItem b) {
        // b is passed first for largest-first order, which puts folders and empty files at the
        // end.
        return Long.compare(b.size, a.size);
    }
}
