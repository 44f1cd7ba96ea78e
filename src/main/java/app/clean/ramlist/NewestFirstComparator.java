/*
 * Orders FileItem objects by lastModified, newest first. For values 100 and 200, compare returns
 * 1, which places the item with 200 first. If either argument is null, compare returns -1.
 */
package app.clean.ramlist;

import app.cleaner.core.model.FileItem;

import java.util.Comparator;

public class NewestFirstComparator implements Comparator {
    @Override
    public int compare(Object f1, Object f2) {
        if (f1 == null || f2 == null) {
            return -1;
        }
        FileItem file1 = (FileItem) f1;
        FileItem file2 = (FileItem) f2;
        return Long.compare(file2.lastModified,file1.lastModified);
    }
}
