package com.elderex.cleaner.UI.My_Achievement;

import android.graphics.Color;
import android.os.Bundle;

import app.common.android.support.utils.StatusBarUtils;

import com.elderex.cleaner.R;

import base.android.app.ui.activity.BaseActivity;

public class MyAchievement extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_achievement);
        StatusBarUtils.initStatusBar(this);
        StatusBarUtils.setStatusBarColor(MyAchievement.this, Color.WHITE);
    }
}
