package com.elderex.cleaner.rules.rankData;

import android.content.Intent;
import android.view.View;

import com.elderex.cleaner.R;
import com.elderex.cleaner.rules.rank.rankActivity;
import com.tencent.mmkv.MMKV;

/**
 * The fourth page's button: opens the rule-contribution rank (rules.rank.rankActivity).
 */
public final class FourthPageClickListener implements View.OnClickListener {
    /**
     * The screen whose activity is started, and whose transition is overridden.
     */
    public final rulesActivity activity;

    public FourthPageClickListener(rulesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, rankActivity.class));
        if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
            activity.overridePendingTransition(R.anim.activity_open_enter, 0);
        }
    }
}
