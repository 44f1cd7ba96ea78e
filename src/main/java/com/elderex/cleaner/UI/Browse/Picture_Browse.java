package com.elderex.cleaner.UI.Browse;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import c.l.a.StringDecoder;
import app.cleaner.core.data.AppSettings;
import com.google.android.material.snackbar.Snackbar;
import com.elderex.cleaner.MyView.ZZoomImageView;
import com.elderex.cleaner.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import core.compat.activity.BaseActivity;

public class Picture_Browse extends BaseActivity {
    public String filePath = "";

    public void Save(View view) {
        File dirstory = new File(AppSettings.storageRoot + StringDecoder.decode(""));
        //目录不存在则创建
        if (!dirstory.exists()) {
            dirstory.mkdirs();
        }
        String fileName = new File(filePath).getName();
        try {
            FileInputStream fis = new FileInputStream(filePath);//文件输入流
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);//把数据读取到buffer中
            fis.close();
            //将数据写入到这个文件
            FileOutputStream fos = new FileOutputStream(AppSettings.storageRoot + StringDecoder.decode("") + fileName);//文件输出流
            fos.write(buffer);//将buffer中的数据写到文件中
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Snackbar.make(view, StringDecoder.decode(""), 0).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_browse);

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(0);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        try {
            final ZZoomImageView imageView = findViewById(R.id.ImageView);

            //获取文件
            File file;
            filePath = getIntent().getStringExtra(StringDecoder.decode(""));
            if (filePath != null) {
                file = new File(filePath);
            } else {
                file = new File(AppSettings.storageRoot + StringDecoder.decode(""));
            }

            //设置导航栏颜色
            getWindow().setNavigationBarColor(getResources().getColor(R.color.black));
            //设置图片
            RequestBuilder load;
            load = Glide.with(this)
                    .asDrawable();
            load = load.load(new File(filePath));
            load.into(imageView);

            ((TextView) findViewById(R.id.title)).setText(file.getName());
            final File finalFile = file;
            ((ImageView) findViewById(R.id.info)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(Picture_Browse.this);
                    //设置对话框标题
                    builder.title(StringDecoder.decode(""));
                    //设置对话框内容
                    builder.content(StringDecoder.decode("") + filePath + StringDecoder.decode("") + app.common.android.support.utils.StatusBarUtils.formatSize(finalFile.length()) + "");
                    //设置积极按钮文字
                    builder.positiveText(StringDecoder.decode(""));
                    //设置取消按钮文字
                    builder.negativeText(StringDecoder.decode(""));

                    //设置按钮颜色
                    builder.positiveColor(getResources().getColor(R.color.cancal));
                    builder.negativeColor(getResources().getColor(R.color.yes));
                    //监听积极按钮操作
                    builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                            //复制原文
                            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(StringDecoder.decode(""));
                            ClipData clipData = ClipData.newPlainText(StringDecoder.decode(""), filePath);
                            clipboardManager.setPrimaryClip(clipData);
                            Toast.makeText(Picture_Browse.this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                        }
                    });

                    //展示对话框
                    builder.widgetColor(getResources().getColor(R.color.primary));
                    builder.show();
                }
            });

        } catch (Exception e) {

        }
    }

    public void back(View view) {
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        c.q.b.a.g.b_2.g(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        c.q.b.a.g.b_2.h(this);
    }
}
