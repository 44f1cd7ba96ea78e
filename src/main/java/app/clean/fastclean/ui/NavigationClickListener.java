package app.clean.fastclean.ui;

import android.view.View;

import com.elderex.cleaner.clean.fastClean.fastCleanActivity;

/**
 * Toolbar back arrow (and the finished screen's button): leaves through exitPage and its checks.
 */
public final class NavigationClickListener implements View.OnClickListener {
    public final fastCleanActivity activity;

    public NavigationClickListener(fastCleanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Every exit goes through exitPage, so whatever it checks applies to this button too.
        activity.exitPage();
    }
}
