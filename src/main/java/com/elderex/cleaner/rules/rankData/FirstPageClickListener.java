package com.elderex.cleaner.rules.rankData;

import android.content.Intent;
import android.view.View;

import com.elderex.cleaner.R;
import com.elderex.cleaner.rules.rulesManagerActivity;
import com.tencent.mmkv.MMKV;

/**
 * The first page's button: opens the rule groups (rulesManagerActivity) to look at the rules kept
 * on this device.
 */
public final class FirstPageClickListener implements View.OnClickListener {
    /**
     * The first page's activity, used to start the next screen and run the transition.
     */
    public final rulesActivity activity;

    public FirstPageClickListener(rulesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, rulesManagerActivity.class));
        if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
            // Open animation only when "activity_animal" is on (on when never set). The first page
            // gets no exit animation.
            activity.overridePendingTransition(R.anim.activity_open_enter, 0);
        }
    }
}
