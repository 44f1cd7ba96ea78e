package app.cleaner.core.ui.ram;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.elderex.cleaner.clean.ramClean.ramCleanActivity;

/** The running-app list's layout: it holds still while a clean is running. */
public class RamLayoutManager extends LinearLayoutManager {
    public final ramCleanActivity activity;

    public RamLayoutManager(Context context, ramCleanActivity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    public boolean canScrollVertically() {
        // Scrolling is blocked while cleaning; once activity.cleaning is false again, the usual
        // rule applies.
        if (activity.cleaning) {
            return false;
        }
        return super.canScrollVertically();
    }
}
