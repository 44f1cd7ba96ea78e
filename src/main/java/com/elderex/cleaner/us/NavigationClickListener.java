package com.elderex.cleaner.us;

import android.view.View;

/**
 * The back arrow of the help and recovery screen.
 */
public final class NavigationClickListener implements View.OnClickListener {
    /**
     * The help and recovery screen this arrow closes.
     */
    public final resetActivity activity;

    public NavigationClickListener(resetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
