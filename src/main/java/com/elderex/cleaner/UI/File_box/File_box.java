package com.elderex.cleaner.UI.File_box;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.cleaner.core.StringDecoder;
import app.cleaner.core.action.Action;
import app.cleaner.core.util.PrefsUtils;
import c.g.a.a.n1.g_2;

import com.elderex.cleaner.R;
import com.elderex.cleaner.UI.File_Browse.Folder_Browse;

import java.io.File;

public class File_box extends e.a.a.a.g.a_2 {
    public TextView path;
    public String file_path = "";
    public boolean launchedForFolderChoose = false;

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_box);
        g_2.O0(this);
        g_2.T0(this);
        path = findViewById(R.id.path);
        try {
            file_path = getSharedPreferences(PrefsUtils.PREFS_NAME, MODE_PRIVATE).getString(StringDecoder.decode(""), "");
        } catch (Exception e) {
            PrefsUtils.putString(this,StringDecoder.decode(""), "");
            file_path = "";
        }
        Boolean isToolBar = getSharedPreferences(PrefsUtils.PREFS_NAME, MODE_PRIVATE).getBoolean(StringDecoder.decode(""), false);
        if (!isToolBar) {
            findViewById(R.id.headerLayout).setBackgroundResource(R.drawable.top_common);
        }
        if (!file_path.equals("")) {
            path.setText(StringDecoder.decode("") + file_path);
        }
    }

    public void show(View view) {
        c.a.a.g_2.a_2 builder = new c.a.a.g_2.a_2(this);
        builder.b_4 = StringDecoder.decode("");
        builder.k = StringDecoder.decode("");
        builder.m = StringDecoder.decode("");
        builder.b(getResources().getColor(R.color.cancal));
        builder.f(getResources().getColor(R.color.yes));
        builder.L = false;
        builder.j(getResources().getColor(R.color.primary));
        builder.h();
    }

    public void backToMain(View view) {
        finish();
    }

    public void go(View view) {
        Action.chooseTitle = StringDecoder.decode("");//设置选择的目的
        Action.chooseFolderMode = true;//是否是选择文件夹模式
        launchedForFolderChoose = true;

        Intent intent = new Intent(this, Folder_Browse.class);
        intent.putExtra(StringDecoder.decode(""), Environment.getExternalStorageDirectory() + StringDecoder.decode(""));
        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        startActivity(intent);


    }

    @Override
    public void onResume() {
        super.onResume();
        if (launchedForFolderChoose) {
            String path = Action.selectedPath;
            if (!path.equals("")) {
                //保存路径
                PrefsUtils.putString(this,StringDecoder.decode(""), path + StringDecoder.decode(""));
                file_path = path + StringDecoder.decode("");

                File hidden_files = new File(file_path);
                if (!hidden_files.exists()) {
                    hidden_files.mkdirs();
                }
                Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                finish();
            }
            launchedForFolderChoose = false;
        }

        Action.chooseFolderMode = false;
        Action.selectedPath = "";


    }





}
