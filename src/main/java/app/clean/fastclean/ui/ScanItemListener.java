package app.clean.fastclean.ui;

import android.view.View;

import com.elderex.cleaner.R;
import com.elderex.cleaner.clean.fastClean.fastCleanActivity;
import com.elderex.cleaner.clean.fastClean.fastCleanActivity.CleanCategory;
import com.elderex.cleaner.clean.fastClean.fastCleanActivity.CleanItemAdapter;

/**
 * Snackbar action "扫描" on a category the finished scan skipped: scans just that category. Once
 * it finishes, onFinished adds its time to the total already shown.
 */
public final class ScanItemListener implements View.OnClickListener {
    public final CleanItemAdapter holder;
    public final CleanCategory item;
    public final int position;

    public ScanItemListener(CleanItemAdapter cleanItemAdapter, CleanCategory cleanCategory, int position) {
        this.holder = cleanItemAdapter;
        this.item = cleanCategory;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        fastCleanActivity activity = holder.activity;
        // Refused once cleaning has begun, like the action button.
        if (activity.cleanStarted) {
            return;
        }
        // Every other selected category is already done, so startNextCategory picks this one.
        item.selected = true;
        // Cleared so startNextCategory treats the scan as running again.
        activity.allDone = false;
        // Reset so onFinished measures only this category's time before adding it to the total.
        activity.startTime = System.currentTimeMillis();
        activity.fab.setText("终止扫描");
        activity.fab.setIconResource(R.drawable.ic_stop);
        activity.fab.shrink();
        activity.startNextCategory();
    }
}
