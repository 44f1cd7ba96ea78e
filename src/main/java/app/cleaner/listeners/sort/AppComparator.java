package app.cleaner.listeners.sort;

import app.cleaner.core.model.FileItem;

import java.util.Comparator;

/**
 * Orders apps by how long they have gone unused: the app used longest ago first, so apps with no
 * usage record at all (lastUsedTime 0) lead the list.
 */
public class AppComparator implements Comparator<FileItem> {
    @Override
    public int compare(FileItem a, FileItem b) {
        // This is ascending, the reverse of TimeComparator, so a time of 0 comes first.
        return Long.compare(a.lastUsedTime, b.lastUsedTime);
    }
}
