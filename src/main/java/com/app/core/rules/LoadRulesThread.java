package com.app.core.rules;

import android.view.View;

import com.elderex.cleaner.database.rule;
import com.elderex.cleaner.rules.myRuleBrowseActivity;

import org.litepal.LitePal;

import java.util.List;

/**
 * Loads the rules the user made by marking files (author "mine"), then, on the main thread,
 * creates the list's adapter with them and shows the list, or the empty view when there are none.
 */
public final class LoadRulesThread extends Thread {
    public final myRuleBrowseActivity activity;

    public LoadRulesThread(myRuleBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Does nothing here, as this thread was made without a Runnable.
        super.run();
        // The database query runs on this thread, off the main thread.
        List<rule> mine = LitePal.where("author=?", "mine").find(rule.class);
        // The views and the adapter are touched only on the main thread, hence the post.
        activity.handler.post(() -> {
            activity.allRules = mine;
            // MarkedRuleAdapter is an inner class, so it needs the activity instance to be made.
            activity.ruleAdapter = activity.new MarkedRuleAdapter();
            // Given allRules itself, not a copy.
            activity.ruleAdapter.updateItems(activity.allRules);
            activity.binding.recyclerView.setAdapter(activity.ruleAdapter);
            showListOrEmpty(activity, activity.allRules);
        });
    }

    /** Shows the list when rules holds any, else the empty view. */
    public static void showListOrEmpty(myRuleBrowseActivity activity, List<rule> rules) {
        // INVISIBLE keeps the list's space, so the empty view takes its place without a layout
        // jump.
        activity.binding.recyclerView.setVisibility(rules.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        activity.binding.emptyView.setVisibility(rules.isEmpty() ? View.VISIBLE : View.INVISIBLE);
    }
}
