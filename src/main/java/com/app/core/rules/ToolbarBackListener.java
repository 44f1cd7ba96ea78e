package com.app.core.rules;

import android.view.View;

import com.elderex.cleaner.rules.ruleBrowseActivity;

/**
 * Toolbar navigation handler of the rule list: leaves through exitActivity.
 */
public final class ToolbarBackListener implements View.OnClickListener {
    public final ruleBrowseActivity activity;

    public ToolbarBackListener(ruleBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Leaving goes through the activity's exitActivity.
        activity.exitActivity();
    }
}
