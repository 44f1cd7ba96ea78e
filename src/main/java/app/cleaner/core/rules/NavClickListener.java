package app.cleaner.core.rules;

import android.view.View;

import com.elderex.cleaner.rules.rulesManagerActivity;

/**
 * Toolbar navigation handler of the rule groups screen: leaves through exitActivity, so the exit
 * animation plays.
 */
public final class NavClickListener implements View.OnClickListener {
    public final rulesManagerActivity activity;

    public NavClickListener(rulesManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // This takes the same exit path as the rest of the screen.
        activity.exitActivity();
    }
}
