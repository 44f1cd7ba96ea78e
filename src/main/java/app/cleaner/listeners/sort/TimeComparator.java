package app.cleaner.listeners.sort;

import app.cleaner.core.model.FileItem;

import java.util.Comparator;

/**
 * Orders apps by their last use, the most recently used first. Apps with no usage record
 * (lastUsedTime 0) come last.
 */
public class TimeComparator implements Comparator<FileItem> {
    @Override
    public int compare(FileItem a, FileItem b) {
        // b is passed first for newest-first order, and Long.compare avoids the overflow a
        // subtraction could give.
        return Long.compare(b.lastUsedTime, a.lastUsedTime);
    }
}
