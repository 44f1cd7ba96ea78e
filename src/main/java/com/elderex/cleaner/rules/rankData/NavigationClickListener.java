package com.elderex.cleaner.rules.rankData;

import android.view.View;

/**
 * Toolbar navigation handler of the rule-data screen: closes it.
 */
public final class NavigationClickListener implements View.OnClickListener {
    /**
     * The rule-data screen that this handler closes.
     */
    public final rulesActivity activity;

    public NavigationClickListener(rulesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
