package app.cleaner.core.listeners.sort;

import app.cleaner.core.model.FileItem;

import java.util.Comparator;

/**
 * Folder-list order 0 of the "sort_folder" setting, "默认字母排序": by name, A to Z, ignoring case.
 */
public class DefaultComparator implements Comparator<FileItem> {
    @Override
    public int compare(FileItem a, FileItem b) {
        // Case is ignored, so "apple" sorts before "Banana". Names differing only in case compare
        // as 0.
        return a.name.compareToIgnoreCase(b.name);
    }
}
