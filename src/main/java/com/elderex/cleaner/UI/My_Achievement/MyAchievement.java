package com.elderex.cleaner.UI.My_Achievement;

import android.graphics.Color;
import android.os.Bundle;

import app.common.android.support.utils.StatusBarUtils;
import app.tools.file.NameFilter;

import com.elderex.cleaner.R;

import core.compat.activity.BaseActivity;

public class MyAchievement extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_achievement);
        StatusBarUtils.applyStatusBarIcons(this);
        NameFilter.setStatusBarColor(MyAchievement.this, Color.WHITE);
    }
}
