package com.elderex.cleaner.rules.rankData;

import android.content.Intent;
import android.view.View;

import com.elderex.cleaner.R;
import com.elderex.cleaner.rules.myRuleBrowseActivity;
import com.tencent.mmkv.MMKV;

/**
 * A tap on the second page: opens the files the user marked (myRuleBrowseActivity).
 */
public final class SecondPageClickListener implements View.OnClickListener {
    /**
     * The screen that starts the browser and runs the transition.
     */
    public final rulesActivity activity;

    public SecondPageClickListener(rulesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, myRuleBrowseActivity.class));
        if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
            activity.overridePendingTransition(R.anim.activity_open_enter, 0);
        }
    }
}
