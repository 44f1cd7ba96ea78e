package com.elderex.cleaner.UI.File_box;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import c.l.a.StringDecoder;
import app.cleaner.core.action.Action;
import common.data.storage.DocumentUtils;
import app.common.android.support.utils.StatusBarUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.elderex.cleaner.R;
import com.elderex.cleaner.browse.folderBrowseActivity;

import core.compat.activity.BaseActivity;

import java.io.File;

public class File_box extends BaseActivity {
    public TextView path;
    public String file_path = "";
    public boolean launchedForFolderChoose = false;

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_box);
        StatusBarUtils.applyImmersive(this);
        StatusBarUtils.applyStatusBarIcons(this);
        path = findViewById(R.id.path);
        try {
            file_path = getSharedPreferences(DocumentUtils.PREFS_NAME, MODE_PRIVATE).getString(StringDecoder.decode(""), "");
        } catch (Exception e) {
            DocumentUtils.putString(this,StringDecoder.decode(""), "");
            file_path = "";
        }
        Boolean isToolBar = getSharedPreferences(DocumentUtils.PREFS_NAME, MODE_PRIVATE).getBoolean(StringDecoder.decode(""), false);
        if (!isToolBar) {
            findViewById(R.id.headerLayout).setBackgroundResource(R.drawable.top_common);
        }
        if (!file_path.equals("")) {
            path.setText(StringDecoder.decode("") + file_path);
        }
    }

    public void show(View view) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(StringDecoder.decode(""));
        builder.content(StringDecoder.decode(""));
        builder.positiveText(StringDecoder.decode(""));
        builder.positiveColor(getResources().getColor(R.color.cancal));
        builder.negativeColor(getResources().getColor(R.color.yes));
        builder.cancelable(false);
        builder.widgetColor(getResources().getColor(R.color.primary));
        builder.show();
    }

    public void backToMain(View view) {
        finish();
    }

    public void go(View view) {
        Action.chooseTitle = StringDecoder.decode("");//设置选择的目的
        Action.chooseFolderMode = true;//是否是选择文件夹模式
        launchedForFolderChoose = true;

        Intent intent = new Intent(this, folderBrowseActivity.class);
        intent.putExtra("path", Environment.getExternalStorageDirectory() + StringDecoder.decode(""));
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
                DocumentUtils.putString(this,StringDecoder.decode(""), path + StringDecoder.decode(""));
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
