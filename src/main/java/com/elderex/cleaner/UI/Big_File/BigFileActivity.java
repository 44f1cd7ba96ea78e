package com.elderex.cleaner.UI.Big_File;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.g.a.a.n1.g_2;
import c.j.a.j.h_2;
import c.j.a.j.l;
import c.j.a.j.m;
import c.j.a.j.n;
import c.j.a.j.o;
import c.j.a.j.p;
import c.j.a.j.q;
import c.j.a.j.r;
import com.cleaner.app.StringDecoder;
import com.cleaner.app.model.SoftwareBean;
import com.cleaner.app.state.AppConstants;
import com.cleaner.app.state.ScanState;
import com.cleaner.app.ui.bigfile.BigFileLoadThread;
import com.cleaner.app.ui.bigfile.FileItem;
import com.cleaner.app.ui.bigfile.FileListAdapter;
import com.cleaner.app.util.FileUtils;
import com.cleaner.app.util.Haptics;
import com.cleaner.app.util.PrefsUtils;

import com.kongzue.dialog.util.view.NotifyToastShadowView;
import com.elderex.cleaner.R;

import i.a.a.a.i_2;
import i.a.a.a.p.c_2;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import pl.droidsonroids.gif.GifImageView;

public class BigFileActivity extends e.a.a.a.g.a_2 {
    public static FileListAdapter fileAdapter;
    public c.q.a.c.a_2 fileList;
    public TextView summaryText;
    public ConstraintLayout cleanButtonLayout;
    public static GifImageView loadingView;
    public static ConstraintLayout searchingLayout;
    public TextView currentNumText;
    public Drawable wechatIcon;
    public Drawable qqIcon;
    public String rootPath;
    public ProgressBar progressBar;
    public static boolean isForeground;
    public int lastProgress = 0;
    public ConstraintLayout whyLayout;
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // The scan may end after the screen was left.
                    if (isFinishing()) {
                        return;
                    }
                    showTipsDialog(BigFileActivity.this);
                    loadingView.setVisibility(View.INVISIBLE);
                    getWindow().setNavigationBarColor(BigFileActivity.this.getResources().getColor(R.color.big_file_color_bottom));
                    showResults();
                    return;
                case 1:
                    if (msg.arg1 > progressBar.getMax())
                        progressBar.setMax(msg.arg1 + 10000);
                    if (msg.arg1 - lastProgress > 100) {
                        lastProgress = msg.arg1;
                        progressBar.setProgress(msg.arg1);
                    }
                    break;
                case 2:
                    if (msg.arg1 > progressBar.getMax())
                        progressBar.setMax(msg.arg1 + 10000);
                    if (msg.arg1 - lastProgress > 100) {
                        lastProgress = msg.arg1;
                        progressBar.setProgress(msg.arg1);
                    }
                    break;
                default:
                    return;
            }
            currentNumText.setText(String.valueOf(msg.arg1));
        }
    };
    public Handler scanHandler = ScanState.resultHandler;
    public String extraPath = "";

    public static void showTipsDialog(BigFileActivity context) {
        String prefKey = "W1tedFBeVw==";
        SharedPreferences sharedPreferences = context.getSharedPreferences(PrefsUtils.PREFS_NAME, Context.MODE_PRIVATE);
        boolean isShowTips = sharedPreferences.getBoolean(StringDecoder.decode(prefKey), true);
        if (isShowTips) {
            c_2 tipsDialogBuilder = new i_2.e_2(context);
            tipsDialogBuilder.d(context.whyLayout);
            tipsDialogBuilder.e = StringDecoder.decode("");
            tipsDialogBuilder.j = context.getResources().getColor(R.color.transparent);
            tipsDialogBuilder.i_3 = context.getResources().getColor(R.color.tipsColor);
            tipsDialogBuilder.f = StringDecoder.decode("");
            tipsDialogBuilder.s = (prompt, state) -> {
            };
            tipsDialogBuilder.e();
            PrefsUtils.putBoolean(context, StringDecoder.decode(prefKey), false);
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class ScanThread extends Thread {
        @Override
        public void run() {
            super.run();
            String suffix = AppConstants.pathNotes;

            String path = Environment.getExternalStorageDirectory()
                    + StringDecoder.decode("");
            File file = new File(path);
            if (file.exists()) {
                extraPath = FileUtils.readFile(path);
            }
            extraPath = extraPath + suffix;
            //到了这里读取完毕
            wechatIcon = getResources().getDrawable(R.drawable.icon_wechat);
            qqIcon = getResources().getDrawable(R.drawable.icon_qq);

            rootPath = Environment.getExternalStorageDirectory().toString();
            try {
                scanDirectory(Environment.getExternalStorageDirectory().toString());
            } catch (Exception ignored) {
            }
            //完成扫描,排序
            for (int i = 0; i < ScanState.bigFiles.size() - 1; i++) {
                for (int j = 0; j < ScanState.bigFiles.size() - i - 1; j++) {
                    if (ScanState.bigFiles.get(j).length < ScanState.bigFiles.get(j + 1).length) {
                        FileItem temp = ScanState.bigFiles.get(j);
                        ScanState.bigFiles.set(j, ScanState.bigFiles.get(j + 1));
                        ScanState.bigFiles.set(j + 1, temp);
                    }
                }
            }

            Message msg2 = Message.obtain();
            msg2.what = 0;

            if (isForeground) {
                fileAdapter.num = ScanState.bigFiles.size();

                Message msg = Message.obtain();
                msg.what = 0;
                scanHandler.sendMessage(msg);
            }
            ScanState.scanFinished = true;
            handler.sendMessage(msg2);
        }
    }

    public void backToMain(View view) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_file);
        progressBar = findViewById(R.id.progressBar);
        if (ScanState.bigFiles.size() != 0) {
        }
        g_2.O0(this);

        g_2.T0(this);

        whyLayout = findViewById(R.id.why_layout);
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + StringDecoder.decode(""));
        if (file.exists()) {
            int max = Integer.parseInt(FileUtils.readFile(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + StringDecoder.decode("")));
            progressBar.setMax(max);
        } else {
            progressBar.setMax(250000);
        }

        fileAdapter = new FileListAdapter(this);

        fileList = (c.q.a.c.a_2) findViewById(R.id.RecyclerView);
        summaryText = findViewById(R.id.bigFileNum);
        TextView title = findViewById(R.id.title_clean);


        loadingView = findViewById(R.id.load);
        cleanButtonLayout = findViewById(R.id.button_clean_layout);
        searchingLayout = findViewById(R.id.searching_layout);
        currentNumText = findViewById(R.id.current_num);
        if (!getSharedPreferences(PrefsUtils.PREFS_NAME, MODE_PRIVATE).getBoolean(StringDecoder.decode(""), false)) {
            findViewById(R.id.headerLayout).setBackgroundResource(R.drawable.top_common);
        }
        if (ScanState.bigFiles == null) ScanState.bigFiles = new ArrayList<>();
        if (ScanState.bigFiles.size() == 0) {

            loadingView.setVisibility(View.VISIBLE);
            ScanThread scanThread = new ScanThread();
            scanThread.start();
        } else {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.big_file_color_bottom));
            loadingView.setVisibility(View.INVISIBLE);
            if (ScanState.selectedFiles.size() == 0)
                cleanButtonLayout.setBackgroundColor(getResources().getColor(R.color.deleted_big_file_unable));
            else
                cleanButtonLayout.setBackgroundColor(getResources().getColor(R.color.deleted_big_file_able));
            showResults();
            if (ScanState.scanFinished) return;
            searchingLayout.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.VISIBLE);
            BigFileLoadThread bigFileLoadThread = new BigFileLoadThread(this);
            bigFileLoadThread.start();
        }
    }

    public void scanDirectory(String path) {
        File directory = new File(path);
        String list[] = directory.list();
        ScanState.scanCount++;
        if (list == null) return;
        for (String name : list) {
            if (name.contains(StringDecoder.decode("")) || name.contains(StringDecoder.decode("")))
                continue;
            ScanState.scanCount++;
            Message msg = Message.obtain();
            msg.what = 1;
            msg.arg1 = ScanState.scanCount;
            handler.sendMessage(msg);
            String fullPath = directory.getAbsolutePath() + StringDecoder.decode("") + name;
            File fullFile = new File(fullPath);
            if (fullFile.isDirectory()) {
                scanDirectory(fullFile.getParent() + StringDecoder.decode("") + name);//如果是文件夹,递归扫描
            } else {
                try {
                    long fileLength = FileUtils.getFileSize(fullFile);
                    if (fileLength > 30 * 1024 * 1024) {
                        ScanState.totalSize += fileLength;//记录总大小
                        FileItem fileInfo = new FileItem();

                        String target = StringDecoder.decode("") + fullPath + StringDecoder.decode("");
                        if (extraPath.contains(target)) {
                            String temp = substringBetween(extraPath, target, target);
                            fileInfo.note = substringBetween(temp, StringDecoder.decode(""), StringDecoder.decode(""));
                        }
                        int fileType = getFileType(name);
                        if (fileType == 11) {
                            fileInfo.preview = g_2.V(this, fullPath);
                        }
                        fileInfo.type = fileType;//文件类型
                        fileInfo.path = fullPath;//文件路径
                        fileInfo.length = fileLength;
                        String temp = fullPath.replace(rootPath, "");
                        String prefix;
                        if (fullPath.contains(StringDecoder.decode("")))
                            if (fullPath.contains(StringDecoder.decode("")))
                                prefix = StringDecoder.decode("");
                            else prefix = StringDecoder.decode("");
                        else prefix = StringDecoder.decode("");
                        temp = substringBetween(temp, prefix, StringDecoder.decode(""));
                        if (temp.equals(StringDecoder.decode(""))) {
                            if (name.contains(StringDecoder.decode(""))) fileInfo.icon = wechatIcon;//微信
                            else fileInfo.icon = qqIcon;//qq
                        } else {
                            boolean found = false;
                            for (int i = 0; i < ScanState.installedApps.size(); i++) {
                                SoftwareBean softwareBean = ScanState.installedApps.get(i);
                                if (!found && softwareBean.name.toLowerCase().contains(temp)) {
                                    fileInfo.icon = softwareBean.icon;//捕捉到图标
                                    found = true;
                                }
                            }
                        }
                        ScanState.bigFiles.add(fileInfo);
                    }
                } catch (Exception ignored) {
                }
            }
        }

    }

    public final void showResults() {
        searchingLayout.setVisibility(View.INVISIBLE);
        summaryText.setText(StringDecoder.decode("") + ScanState.bigFiles.size() + StringDecoder.decode("")
                + g_2.b(ScanState.totalSize));
        LinearLayoutManager manager = new LinearLayoutManager(1, false);
        manager.D1(RecyclerView.VERTICAL);

        fileAdapter.fileListListener = new FileListAdapter.FileListListener() {
        };
        fileList.setAdapter(fileAdapter);
        fileList.setLayoutManager(manager);
        cleanButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //开始删除
                if (ScanState.selectedFiles.size() == 0) {
                    return;
                }
                long sumSize = 0;
                for (FileItem bigFileInfo : ScanState.selectedFiles) {
                    if (ScanState.bigFiles.contains(bigFileInfo)) {
                        File file = new File(bigFileInfo.path);
                        if (!file.delete()) continue;//删除失败的文件留在列表中
                        ScanState.bigFiles.remove(bigFileInfo);//从数组中清除
                        sumSize += bigFileInfo.length;//增加大小
                    }
                }

                fileAdapter.num = ScanState.bigFiles.size();
                ScanState.totalSize -= sumSize;
                summaryText.setText(
                        StringDecoder.decode("") + ScanState.bigFiles.size() + StringDecoder.decode("") + g_2.b(ScanState.totalSize));
                ScanState.selectedFiles.clear();
                cleanButtonLayout.setBackgroundColor(getResources().getColor(R.color.deleted_big_file_unable));
                fileAdapter.notifyDataSetChanged();
                String title = StringDecoder.decode("");
                String message = StringDecoder.decode("") + g_2.b(sumSize) + StringDecoder.decode("");
                r notification;
                synchronized (r.class) {
                    notification = new r();
                    String logText = StringDecoder.decode("") + notification.toString();
                    if (c.j.a.i.e_2.i) {
                        Log.i(StringDecoder.decode(""), logText.toString());
                    }
                    notification.g = new WeakReference<>(BigFileActivity.this);
                    notification.i = message;
                }
                notification.h = title;
                notification.j = R.drawable.icon;
                String logText = StringDecoder.decode("") + notification.toString();
                if (c.j.a.i.e_2.i) {
                    Log.i(StringDecoder.decode(""), logText.toString());
                }
                if (notification.c_4 == null) {
                    notification.c_4 = c.j.a.i.e_2.c_4;
                }
                int styleOrdinal = notification.c_4.ordinal();
                if (styleOrdinal != 0) {
                    if (styleOrdinal != 2) {
                        notification.m = (RelativeLayout) (notification.l = (NotifyToastShadowView) ((LayoutInflater) notification.g.get()
                                .getSystemService(StringDecoder.decode("")))
                                .inflate(c.j.a.d_2.notification_kongzue, null)).findViewById(c.j.a.c_2.box_body);
                        notification.n = (LinearLayout) notification.l.findViewById(c.j.a.c_2.btn_notic);
                        notification.p = (ImageView) notification.l.findViewById(c.j.a.c_2.img_icon);
                        notification.q = (TextView) notification.l.findViewById(c.j.a.c_2.txt_title);
                        notification.r_2 = (TextView) notification.l.findViewById(c.j.a.c_2.txt_message);
                        notification.s = (RelativeLayout) notification.l.findViewById(c.j.a.c_2.box_custom);
                        notification.l.setParent(notification.g.get());
                        NotifyToastShadowView shadowView = notification.l;
                        int padding = notification.a(50.0F);
                        shadowView.setNotifyHeight(notification.b() + padding);
                        notification.l.setOnNotificationClickListener(new q(notification));
                        notification.m.post(new c.j.a.j.g_2(notification));
                        notification.n.post(new h_2(notification));
                        notification.u = null;
                        notification.t = null;
                        notification.n.setPadding(notification.a(10.0F), notification.b(), notification.a(10.0F), 0);
                        c.j.a.i.e_2.a_2 style = notification.c_4;
                        if (style != c.j.a.i.e_2.a_2.d && notification.n != null) {
                            if (notification.e == 0) {
                                Resources resources;
                                int colorRes;
                                if (style == c.j.a.i.e_2.a_2.c_4) {
                                    resources = notification.g.get().getResources();
                                    colorRes = c.j.a.a_2.notificationNormal;
                                } else {
                                    resources = notification.g.get().getResources();
                                    colorRes = c.j.a.a_2.white;
                                }
                                notification.e = resources.getColor(colorRes);
                            }
                            notification.n.setBackgroundColor(notification.e);
                        }
                        if (notification.q != null) {
                            if (notification.c(notification.h)) {
                                notification.q.setVisibility(View.GONE);
                            } else {
                                notification.q.setVisibility(View.VISIBLE);
                                notification.q.setText(notification.h);
                            }
                        }
                        TextView messageView = notification.r_2;
                        if (messageView != null) {
                            messageView.setText(notification.i);
                            if (notification.c(notification.h)) {
                                notification.r_2.setGravity(17);
                                notification.r_2.getPaint().setFakeBoldText(true);
                            } else {
                                notification.r_2.setGravity(19);
                                notification.r_2.getPaint().setFakeBoldText(false);
                            }
                        }
                        ImageView iconView = notification.p;
                        if (iconView != null) {
                            if (notification.j == 0) {
                                iconView.setVisibility(View.GONE);
                            } else {
                                iconView.setVisibility(View.VISIBLE);
                                int iconRes = notification.j;
                                if (iconRes != 0) {
                                    notification.p.setImageResource(iconRes);
                                }
                            }
                        }
                        RelativeLayout customBox = notification.s;
                        if (customBox != null) {
                            customBox.setVisibility(View.GONE);
                            notification.l.setDispatchTouchEvent(true);
                        }
                        notification.d(notification.q, null);
                        notification.d(notification.r_2, null);
                        notification.new b_2().b(notification.g.get(), notification.l);
                    } else {
                        notification.m = (RelativeLayout) (notification.l = (NotifyToastShadowView) ((LayoutInflater) notification.g.get()
                                .getSystemService(StringDecoder.decode("")))
                                .inflate(c.j.a.d_2.notification_ios, null)).findViewById(c.j.a.c_2.box_body);
                        notification.n = (LinearLayout) notification.l.findViewById(c.j.a.c_2.btn_notic);
                        notification.o = (LinearLayout) notification.l.findViewById(c.j.a.c_2.box_title);
                        notification.p = (ImageView) notification.l.findViewById(c.j.a.c_2.img_icon);
                        notification.q = (TextView) notification.l.findViewById(c.j.a.c_2.txt_title);
                        notification.r_2 = (TextView) notification.l.findViewById(c.j.a.c_2.txt_message);
                        notification.s = (RelativeLayout) notification.l.findViewById(c.j.a.c_2.box_custom);
                        notification.l.setParent(notification.g.get());
                        notification.l.setOnNotificationClickListener(new m(notification));
                        notification.m.post(new n(notification));
                        notification.n.post(new o(notification));
                        notification.u = null;
                        notification.t = null;
                        notification.d(notification.q, null);
                        notification.d(notification.r_2, null);
                        notification.m.setPadding(0, notification.b(), 0, 0);
                        if (notification.c(notification.h)) {
                            notification.q.setVisibility(View.GONE);
                        } else {
                            notification.q.setVisibility(View.VISIBLE);
                            notification.q.setText(notification.h);
                        }
                        if (notification.j == 0) {
                            notification.p.setVisibility(View.GONE);
                        } else {
                            notification.p.setVisibility(View.VISIBLE);
                            int iconRes = notification.j;
                            if (iconRes != 0) {
                                notification.p.setImageResource(iconRes);
                            }
                        }
                        notification.r_2.setText(notification.i);
                        if (notification.c(notification.h)) {
                            notification.o.setVisibility(View.GONE);
                            notification.r_2.getPaint().setFakeBoldText(true);
                        } else {
                            notification.o.setVisibility(View.VISIBLE);
                            notification.r_2.getPaint().setFakeBoldText(false);
                        }
                        notification.m.setOnTouchListener(new p(notification));
                        notification.new b_2().b(notification.g.get(), notification.l);
                    }
                } else {
                    notification.m = (RelativeLayout) (notification.l = (NotifyToastShadowView) ((LayoutInflater) notification.g.get()
                            .getSystemService(StringDecoder.decode("")))
                            .inflate(c.j.a.d_2.notification_material, null)).findViewById(c.j.a.c_2.box_body);
                    notification.n = (LinearLayout) notification.l.findViewById(c.j.a.c_2.btn_notic);
                    notification.o = (LinearLayout) notification.l.findViewById(c.j.a.c_2.box_title);
                    notification.p = (ImageView) notification.l.findViewById(c.j.a.c_2.img_icon);
                    notification.q = (TextView) notification.l.findViewById(c.j.a.c_2.txt_title);
                    notification.r_2 = (TextView) notification.l.findViewById(c.j.a.c_2.txt_message);
                    notification.s = (RelativeLayout) notification.l.findViewById(c.j.a.c_2.box_custom);
                    notification.l.setParent(notification.g.get());
                    notification.l.setOnNotificationClickListener(new c.j.a.j.i_2(notification));
                    notification.m.post(new c.j.a.j.j(notification));
                    notification.n.post(new c.j.a.j.k(notification));
                    notification.u = null;
                    notification.t = null;
                    notification.d(notification.q, null);
                    notification.d(notification.r_2, null);
                    LinearLayout buttonLayout = notification.n;
                    int padding = notification.a(15.0F);
                    int topInset = notification.b();
                    buttonLayout.setPadding(padding, notification.a(15.0F) + topInset, notification.a(15.0F), notification.a(15.0F));
                    if (notification.c(notification.h)) {
                        notification.q.setVisibility(View.GONE);
                    } else {
                        notification.q.setVisibility(View.VISIBLE);
                        notification.q.setText(notification.h);
                    }
                    if (notification.j == 0) {
                        notification.p.setVisibility(View.GONE);
                    } else {
                        notification.p.setVisibility(View.VISIBLE);
                        int iconRes = notification.j;
                        if (iconRes != 0) {
                            notification.p.setImageResource(iconRes);
                        }
                    }
                    notification.r_2.setText(notification.i);
                    if (notification.c(notification.h)) {
                        notification.r_2.getPaint().setFakeBoldText(true);
                    } else {
                        notification.r_2.getPaint().setFakeBoldText(false);
                    }
                    notification.m.setOnTouchListener(new l(notification));
                    notification.new b_2().b(notification.g.get(), notification.l);
                }
                if (ScanState.feedbackEnabled && ScanState.vibrateEnabled) {
                    Haptics.vibrate(0);
                }
                final Handler mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Toast toast = notification.f;
                        if (toast != null) {
                            toast.cancel();
                        }
                    }
                }, 2000);
            }
        });
    }

    public static String substringBetween(String str, String open, String close) {
        int start = 0;
        if (open != null && !open.isEmpty()) {
            int start2 = str.indexOf(open);
            if (start2 > -1) {
                start = start2 + open.length();
            }
        }
        int end = str.indexOf(close, start);
        if (end < 0 || close == null || close.isEmpty()) {
            end = str.length();
        }
        return str.substring(start, end);
    }

    public static int getFileType(String fullPath) {
        if (fullPath.contains(StringDecoder.decode(""))) {
            return 11;
        }
        if (fullPath.contains(StringDecoder.decode(""))) {
            return 0;
        }
        if (fullPath.contains(StringDecoder.decode(""))) {
            return 0;
        }
        if (fullPath.contains(StringDecoder.decode(""))) {
            return 0;
        }
        if (fullPath.contains(StringDecoder.decode(""))) {
            return 0;
        }
        if (fullPath.contains(StringDecoder.decode(""))) {
            return 8;
        }
        if (fullPath.contains(StringDecoder.decode(""))) {
            return 8;
        }
        if (fullPath.contains(StringDecoder.decode(""))) {
            return 8;
        }
        if (fullPath.contains(StringDecoder.decode(""))) {
            return 8;
        }
        if (fullPath.contains(StringDecoder.decode(""))) {
            return 3;
        }
        if (fullPath.contains(StringDecoder.decode(""))) {
            return 3;
        }
        if (fullPath.contains(StringDecoder.decode(""))) {
            return 3;
        }
        if (fullPath.contains(StringDecoder.decode(""))) {
            return 3;
        }
        if (fullPath.contains(StringDecoder.decode(""))) {
            return 3;
        }
        if (fullPath.contains(StringDecoder.decode(""))) {
            return 3;
        }
        if (fullPath.contains(StringDecoder.decode(""))) {
            return 3;
        }
        if (fullPath.contains(StringDecoder.decode(""))) {
            return 2;
        }
        if (fullPath.contains(StringDecoder.decode(""))) {
            return 3;
        }
        if (fullPath.contains(StringDecoder.decode(""))) {
            return 2;
        }
        if (fullPath.contains(StringDecoder.decode(""))) {
            return 2;
        }
        if (fullPath.contains(StringDecoder.decode(""))) {
            return 2;
        }
        if (fullPath.contains(StringDecoder.decode(""))) {
            return 2;
        }
        if (fullPath.contains(StringDecoder.decode(""))) {
            return 13;
        }
        if (fullPath.contains(StringDecoder.decode(""))) {
            return 14;
        }
        if (fullPath.contains(StringDecoder.decode(""))) {
            return 2;
        }
        if (fullPath.contains(StringDecoder.decode(""))) {
            return 4;
        }
        if (fullPath.contains(StringDecoder.decode(""))) {
            return 4;
        }
        if (fullPath.contains(StringDecoder.decode(""))) {
            return 4;
        }
        if (fullPath.contains(StringDecoder.decode(""))) {
            return 4;
        }
        if (fullPath.contains(StringDecoder.decode(""))) {
            return 4;
        }
        if (fullPath.contains(StringDecoder.decode(""))) {
            return 4;
        }
        if (fullPath.contains(StringDecoder.decode(""))) {
            return 4;
        }
        if (fullPath.contains(StringDecoder.decode(""))) {
            return 4;
        }
        return 6;
    }

    public void why(View view) {
        c.a.a.g_2.a_2 dialogBuilder = new c.a.a.g_2.a_2(this);
        dialogBuilder.b_4 = StringDecoder.decode("");
        dialogBuilder.k = StringDecoder.decode(
                "");
        dialogBuilder.m = StringDecoder.decode("");
        dialogBuilder.b(getResources().getColor(R.color.cancal));
        dialogBuilder.f(getResources().getColor(R.color.yes));
        dialogBuilder.j(getResources().getColor(R.color.primary));
        dialogBuilder.h();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == 4) {
            isForeground = false;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        isForeground = true;
    }
}
