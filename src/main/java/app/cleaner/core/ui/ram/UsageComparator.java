package app.cleaner.core.ui.ram;

import android.app.usage.UsageStats;

import com.elderex.cleaner.clean.ramClean.ramCleanActivity;

import java.util.Comparator;

/** Orders usage records by when the app was last used, the most recent first. */
public class UsageComparator implements Comparator<UsageStats> {
    public final ramCleanActivity activity;

    public UsageComparator(ramCleanActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(UsageStats first, UsageStats second) {
        // The arguments are swapped so later times sort first, and Long.compare avoids the
        // overflow a subtraction of two times could give.
        return Long.compare(second.getLastTimeUsed(), first.getLastTimeUsed());
    }
}
