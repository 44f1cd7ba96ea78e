package com.elderex.cleaner.UI.FileKeepBox;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import c.a.a.b_2;
import c.a.a.g_2;
import c.k.b.h.d_2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.elderex.cleaner.R;
import com.elderex.cleaner.StringDecoder;
import com.elderex.cleaner.adapter.keep.KeepAdapter;
import com.elderex.cleaner.adapter.keep.KeepAdapterListener;
import com.elderex.cleaner.config.ScanState;
import com.elderex.cleaner.model.FileItem;
import com.elderex.cleaner.utils.FileUtils;
import com.elderex.cleaner.utils.Haptics;
import com.elderex.cleaner.utils.PrefsUtils;

import java.io.File;
import java.util.ArrayList;

public class File_Keep_Box extends e.a.a.a.g.a_2 {
    public String filePath;
    public String fileContent;
    public static ConstraintLayout nullLayout;
    public c.q.a.c.a_2 recyclerView;
    public KeepAdapter adapter;
    public static FloatingActionButton fab;
    public LoadingPopupView loadingPopup;
    public ArrayList<FileItem> items = new ArrayList<>();
    public File file;

    public void backToMain(View view) {
        finish();
    }

    public void Clean(View view) {

    }

    public void Out(View view) {
        /**
         * 设置确认弹窗
         */
        ArrayList<FileItem> selectedList = new ArrayList<>();
        for (FileItem fileItem : adapter.items) {
            if (fileItem.checked) {
                selectedList.add(fileItem);
            }
        }
        if (selectedList.size() == 0) {
            Snackbar.i(view, StringDecoder.decode(""), Snackbar.LENGTH_SHORT).l();
        } else {

            g_2.a_2 builder = new g_2.a_2(File_Keep_Box.this);
            builder.b_4 = StringDecoder.decode("");

            builder.k = StringDecoder.decode("");
            builder.m = StringDecoder.decode("");
            builder.o = StringDecoder.decode("");
            builder.b(getResources().getColor(R.color.cancal));
            builder.f(getResources().getColor(R.color.yes));
            builder.L = false;
            builder.j(getResources().getColor(R.color.vip_color));
            /**
             * 设置弹窗回调
             */
            builder.z = new g_2.i_2() {
                @Override
                public void a(g_2 dialog, b_2 which) {
                    for (FileItem item : selectedList) {
                        adapter.items.remove(item);

                        String content = FileUtils.readText(filePath);
                        content = content.replace(StringDecoder.decode("") + item.recordPath, "");
                        FileUtils.writeText(filePath, content);
                    }

                    adapter.a_5.b();
                    if (adapter.items.size() == 0) {
                        nullLayout.setVisibility(View.VISIBLE);
                    }


                    if (ScanState.autoClean && ScanState.haptics) {
                        Haptics.perform(2);
                    }
                    Snackbar.i(view, StringDecoder.decode(""), Snackbar.LENGTH_SHORT).l();
                }
            };

            builder.h();
        }
    }

    /**
     * 重新读取记录文件
     */
    public void Refresh(View view) {
        loadingPopup.z = StringDecoder.decode("");
        loadingPopup.u();
        loadingPopup.r();
        items.clear();
        fileContent = FileUtils.readText(filePath);

        if (fileContent.equals("")|| fileContent.length()<10) {
            nullLayout.setVisibility(View.VISIBLE);
            loadingPopup.j();
        } else {
            new ScanThread().start();
        }
    }

    public void Select(View view) {
        CheckBox checkBox = (CheckBox) view;
        if (checkBox.isChecked()) {
            for (int j = 0; j < items.size(); j++) {
                FileItem fileItem = items.get(j);
                fileItem.checked = true;
                items.set(j, fileItem);
            }

        } else {
            for (int j = 0; j < items.size(); j++) {
                FileItem fileItem = items.get(j);
                fileItem.checked = false;
                items.set(j, fileItem);
            }

        }
        adapter.items = items;
        adapter.a_5.b();
    }

    /**
     * 截取两个标记之间的文本
     */
    public static String extractBetween(String str, String startS, String endS) {
        int start = 0;
        if (!startS.isEmpty()) {
            int startI = str.indexOf(startS);
            if (startI > -1) {
                start = startI + startS.length();
            }
        }
        int end = str.indexOf(endS, start);
        if (end < 0 || endS.isEmpty()) {
            end = str.length();
        }
        return str.substring(start, end);
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    adapter.items = items;
                    adapter.a_5.b();
                    if (items.size() == 0) {
                        nullLayout.setVisibility(View.VISIBLE);
                    }
                    loadingPopup.j();
                    break;
            }

        }
    };

    public class ScanThread extends Thread {
        @Override
        public void run() {
            super.run();

            String[] split = fileContent.split(StringDecoder.decode(""));
            ArrayList<FileItem> tailList = new ArrayList<>();

            for (String sub : split) {
                String path = extractBetween(sub, StringDecoder.decode(""), StringDecoder.decode(""));

                FileItem fileItem = new FileItem();
                File file = new File(path);
                if (!path.equals("")) {
                    fileItem.exists = file.exists();
                    fileItem.recordPath = sub;
                    fileItem.filePath = path;
                    fileItem.name = file.getName();
                    fileItem.size = FileUtils.getFileSize(path);
                    fileItem.kind = extractBetween(sub, StringDecoder.decode(""), StringDecoder.decode(""));

                    if (fileItem.kind.equals(StringDecoder.decode(""))) {
                        tailList.add(fileItem);
                    } else {
                        items.add(fileItem);
                    }
                }

            }
            for (FileItem fileItem : tailList) {
                items.add(fileItem);
            }
            Message msg = Message.obtain();
            msg.what = 0;
            handler.sendMessage(msg);

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_keep_box);
        c.g.a.a.n1.g_2.O0(this);
        c.g.a.a.n1.g_2.T0(this);

        /**
         * 设置加载弹窗
         */
        d_2 popupConfig = new d_2();
        popupConfig.d = false;
        popupConfig.a = false;
        popupConfig.b = false;
        String loadingText = StringDecoder.decode("");
        c.k.b.i.f_2 style = c.k.b.i.f_2.b;
        LoadingPopupView popupView = new LoadingPopupView(this, 0);
        popupView.z = loadingText;
        popupView.u();
        popupView.b_4 = popupConfig;
        loadingPopup = popupView;


        /**
         * 初始化控件
         */
        fab = findViewById(R.id.floatingActionButton);
        nullLayout = findViewById(R.id.layout_null);

        String dataRoot = c.d.a.a.a_2.o(new StringBuilder(), "FnNXVktdW10dXVNNUx1aXVQcVFNVUFFYXkpGXUtLF1FVV1NXV0sdX1teXEEW26Om1Z+J3pyI27e01YScF1tcUA==");

        filePath = dataRoot;
        file = new File(filePath);

        if (!file.exists()) {
            FileUtils.writeText(filePath, "");
            fileContent = "";
        } else {
            fileContent = FileUtils.readText(filePath);
        }


        /**
         * 初始化列表
         */
        recyclerView = findViewById(R.id.recyclerView);
        adapter = new KeepAdapter(this);
        LinearLayoutManager layoutManager = c.d.a.a.a_2.m(1, false, 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        loadingPopup.r();

        //判断是否需要调整背景颜色
        String prefKey = StringDecoder.decode("");
        SharedPreferences pref = getSharedPreferences(PrefsUtils.PREFS_NAME, MODE_PRIVATE);
        boolean flag = pref.getBoolean(prefKey, false);
        if (!flag) {
            findViewById(R.id.headerLayout).setBackgroundResource(R.drawable.top_common);
        }
        adapter.listener = new KeepAdapterListener(this);

        /**
         * 获取所有的文本数据
         */

        if (fileContent.equals("") || fileContent.length() < 10) {
            nullLayout.setVisibility(View.VISIBLE);
            loadingPopup.j();
        } else {
            new ScanThread().start();
        }
    }
}
