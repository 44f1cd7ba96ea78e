package app.main.core.setting.stats;

import android.view.View;

import com.elderex.cleaner.setting.dataShow.dataShowActivity;

/**
 * The back arrow of the cleaning-record screen, with its exit animation.
 */
public final class BackListener implements View.OnClickListener {
    public final dataShowActivity activity;

    public BackListener(dataShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Calls exitActivity rather than finish, so the screen leaves with its exit animation.
        activity.exitActivity();
    }
}
