package app.rank.ui;

import android.view.View;

import com.elderex.cleaner.rules.rank.rankActivity;

/**
 * Toolbar navigation handler that closes the rank screen.
 */
public final class FinishClickListener implements View.OnClickListener {
    public final rankActivity activity;

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }

    public FinishClickListener(rankActivity activity) {
        this.activity = activity;
    }
}
