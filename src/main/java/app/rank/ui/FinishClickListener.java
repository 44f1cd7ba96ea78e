package app.rank.ui;

import android.app.Activity;
import android.view.View;

/**
 * Toolbar navigation handler that closes a rank screen (the rule rank or the cleaned-size rank).
 */
public final class FinishClickListener implements View.OnClickListener {
    public final Activity activity;

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }

    public FinishClickListener(Activity activity) {
        this.activity = activity;
    }
}
