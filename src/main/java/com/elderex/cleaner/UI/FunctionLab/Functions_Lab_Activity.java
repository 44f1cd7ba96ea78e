package com.elderex.cleaner.UI.FunctionLab;

import android.os.Bundle;
import android.view.View;

import app.cleaner.core.StringDecoder;
import c.g.a.a.n1.g_2;

import com.google.android.material.snackbar.Snackbar;
import com.elderex.cleaner.R;

public class Functions_Lab_Activity extends e.a.a.a.g.a_2 {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_functions_lab);
        g_2.O0(this);
        g_2.T0(this);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.lab_background));

    }

    public void back(View view) {
        finish();
    }

    public void showTexts(View view) {
        Snackbar.make(view, StringDecoder.decode(""), Snackbar.LENGTH_SHORT).l();

    }

}
