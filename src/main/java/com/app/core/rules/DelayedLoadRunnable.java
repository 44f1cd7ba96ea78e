package com.app.core.rules;

import com.elderex.cleaner.rules.ruleBrowseActivity;

import java.util.ArrayList;

/**
 * Run a moment after the rule list opens (so the opening animation is not held up): shows the rules
 * handed over in the "item" extra. Without that extra the list stays empty.
 */
public final class DelayedLoadRunnable implements Runnable {
    public final ruleBrowseActivity activity;

    public DelayedLoadRunnable(ruleBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // allRules is null without the "item" extra; an empty list spares the later removals and
        // the search close from a null list.
        if (activity.allRules == null) {
            activity.allRules = new ArrayList<>();
        }
        // The adapter shares allRules itself, not a copy, so a removal from one shows in the
        // other.
        activity.adapter.items = activity.allRules;
        activity.adapter.notifyDataSetChanged();
    }
}
