package app.main.core.setting.stats;

import com.elderex.cleaner.database.clean_history;

import java.util.Comparator;

/**
 * Orders cleaning records newest first.
 */
public final class HistoryComparator implements Comparator<clean_history> {
    @Override
    public int compare(clean_history first, clean_history second) {
        // Comparing second before first gives descending times. Long.compare avoids overflow from
        // subtraction.
        return Long.compare(second.getTime(), first.getTime());
    }
}
