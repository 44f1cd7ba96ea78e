package app.freeze;

import android.view.View;

import com.elderex.cleaner.rootManager.FreezeAppActivity;

/**
 * The freeze screen's back arrow closes it (finish plays the exit animation).
 */
public class FreezeNavigationClickListener implements View.OnClickListener {
    public final FreezeAppActivity activity;

    public FreezeNavigationClickListener(FreezeAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A running load is not stopped here; FreezeLoadFinishedRunnable skips its work once the
        // screen is finishing.
        activity.finish();
    }
}
