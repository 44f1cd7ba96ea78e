package com.elderex.cleaner.cloud.sycn;

import android.view.View;

/**
 * Toolbar navigation handler of the sync screen: closes it.
 */
public final class SyncBackListener implements View.OnClickListener {
    public final sycnActivity activity;

    public SyncBackListener(sycnActivity activity) {
        this.activity = activity;
    }

    /**
     * Any navigation tap finishes the activity, with nothing saved first.
     */
    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
