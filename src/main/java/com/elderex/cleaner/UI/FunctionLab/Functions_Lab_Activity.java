package com.elderex.cleaner.UI.FunctionLab;

import android.os.Bundle;
import android.view.View;

import c.l.a.StringDecoder;
import app.common.android.support.utils.StatusBarUtils;

import com.google.android.material.snackbar.Snackbar;
import com.elderex.cleaner.R;

import core.compat.activity.BaseActivity;

public class Functions_Lab_Activity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_functions_lab);
        StatusBarUtils.applyImmersive(this);
        StatusBarUtils.applyStatusBarIcons(this);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.lab_background));

    }

    public void back(View view) {
        finish();
    }

    public void showTexts(View view) {
        Snackbar.make(view, StringDecoder.decode(""), Snackbar.LENGTH_SHORT).show();

    }

}
