package app.cleaner.listeners.sort;

import app.cleaner.core.model.FileItem;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Orders apps by their label, in Chinese collation order (pinyin for Chinese labels, then the
 * letters), so the list reads like the phone's own app list. A missing label sorts first.
 */
public class NameComparator implements Comparator<FileItem> {
    private final Collator collator = Collator.getInstance(Locale.CHINA);

    @Override
    public int compare(FileItem a, FileItem b) {
        // A null name becomes "", so it sorts first instead of throwing.
        String nameA = a.name == null ? "" : a.name;
        String nameB = b.name == null ? "" : b.name;
        return collator.compare(nameA, nameB);
    }
}
