package common.cleaner.app.ui.chat;

import android.widget.TextView;

import app.common.android.support.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.function.LongUnaryOperator;

/**
 * Keeps a chat-app clean screen's selection as its check boxes change: a checked kind's name joins
 * the screen's list of kinds to clean and its size is added to the screen's total (an unchecked
 * one leaves and is taken off); the total is shown in the screen's size text.
 */
public class CleanItemListener {
    public final ArrayList<String> selected;
    public final LongUnaryOperator addToTotal;
    public final TextView totalText;

    /**
     * @param selected   the screen's list of kinds selected for cleaning
     * @param addToTotal adds the given size to the screen's total and returns the new total
     * @param totalText  where the total is shown
     */
    public CleanItemListener(ArrayList<String> selected, LongUnaryOperator addToTotal, TextView totalText) {
        this.selected = selected;
        this.addToTotal = addToTotal;
        this.totalText = totalText;
    }

    public boolean isSelected(String name) {
        return selected.contains(name);
    }

    /**
     * Each check adds the name once, and each uncheck removes one copy. The sizes add and subtract
     * alike, so check then uncheck leaves the total unchanged, e.g. 0 + 5 MB - 5 MB = 0.
     */
    public void onItemChecked(String name, long size, boolean checked) {
        long total;
        if (checked) {
            selected.add(name);
            // The screen keeps the total. This passes only the change and shows the total that
            // comes back.
            total = addToTotal.applyAsLong(size);
        } else {
            selected.remove(name);
            total = addToTotal.applyAsLong(-size);
        }
        totalText.setText(StatusBarUtils.formatSize(total));
    }
}
