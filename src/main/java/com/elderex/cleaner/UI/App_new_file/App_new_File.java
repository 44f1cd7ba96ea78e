package com.elderex.cleaner.UI.App_new_file;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import androidx.appcompat.widget.PopupMenu;

import c.q.a.c.FileRecyclerView;
import com.kongzue.dialog.v3.CustomDialog;
import core.compat.activity.BaseActivity;
import app.cleaner.core.data.ScanState;
import com.elderex.cleaner.model.AppData;
import app.cleaner.core.model.FileItem;
import core.lib.app.file.adapter.FileAdapter;
import app.cleaner.core.util.AppUtils;
import common.cleaner.app.util.CleanDialog;
import common.cleaner.app.util.FileUtils;
import common.cleaner.app.util.Haptics;
import common.data.storage.DocumentUtils;
import app.common.android.support.utils.StatusBarUtils;
import app.ui.util.UiUtils;
import c.l.a.StringDecoder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.elderex.cleaner.R;
import com.elderex.cleaner.browse.folderBrowseActivity;
import com.elderex.cleaner.UI.new_App_file_browse.App_New_file_Browse_Acitvity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class App_new_File extends BaseActivity {
    public FileAdapter entryAdapter;
    public ConstraintLayout waitingPanel;
    public ConstraintLayout appCard;
    public Button btnPickApp;
    public ImageView appIcon;
    public TextView appTitle;
    public FileRecyclerView entryRecycler;
    public FloatingActionButton primaryAction;

    public String detectedRootDir;

    public boolean pendingScan = true;
    public boolean dataReady = false;
    public long cutoffTimestamp = 999L * 24 * 60 * 60 * 1000L;
    public String scanTargetDir = "";
    public boolean chooseSpecificApp;
    public Drawable wechatDrawable;
    public Drawable qqDrawable;
    public static int searchProgress;
    public String packageScope = "";
    public static ArrayList<FileItem> fileList = new ArrayList<>();
    public ArrayList<Long> offsets = new ArrayList<>();

    @SuppressLint("HandlerLeak")
    public Handler UIADD = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    dirCount++;
                    dialog.setProgress(dirCount);
                    break;
                case 2:
                    entryRecycler.setVisibility(View.VISIBLE);
                    waitingPanel.setVisibility(View.INVISIBLE);
                    appCard.setVisibility(View.INVISIBLE);
                    primaryAction.setImageResource(R.drawable.chat_clean_saoba);
                    pendingScan = false;
                    dataReady = true;
                    dialog.dismiss();
                    entryAdapter.list = fileList;
                    entryAdapter.notifyDataSetChanged();
                    break;
                case 3:
                    fileCount++;
                    dialog.setProgress(fileCount);
                    break;
                case 4:
                    if (ScanState.vibrateEnabled && ScanState.cleanVibrate)
                        Haptics.vibrate(0);
                    Snackbar.make(primaryAction, StringDecoder.decode(""), Snackbar.LENGTH_SHORT).show();
                    dataReady = true;
                    dialog.dismiss();
                    fileList.removeAll((ArrayList<?>) msg.obj);
                    entryAdapter.list = fileList;
                    entryAdapter.notifyDataSetChanged();
                    break;
                case 5:
                    dialog.dismiss();
                    Snackbar.make(primaryAction, StringDecoder.decode(""), Snackbar.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    public CleanDialog dialog;
    public int dirCount = 0;
    public int fileCount = 0;
    public int lookbackDays = 999;
    public int lookbackHours = 0;
    public int lookbackMinutes = 0;
    public int lookbackSeconds = 0;

    public static void openFolderBrowser(App_new_File c) {
        Intent intent = new Intent(c, folderBrowseActivity.class);
        intent.putExtra("path", c.scanTargetDir);
        ScanState.pickFolderPath = "";
        ScanState.pickFolderTitle = StringDecoder.decode("");
        ScanState.pickingFolder = true;
        c.startActivity(intent);
    }

    public void Menu(View view) {
        PopupMenu popup = new PopupMenu(this, view);
        popup.getMenuInflater().inflate(R.menu.new_file_app, popup.getMenu());
        popup.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.change:
                    openFolderBrowser(App_new_File.this);
                    break;

                case R.id.changeApp:
                    chooseSpecificApp = true;
                    startActivity(new Intent(App_new_File.this, App_New_file_Browse_Acitvity.class));
                    break;

                case R.id.changeTime:
                    final View dialogView = LayoutInflater.from(App_new_File.this).inflate(R.layout.dialog_new_file_time, null, false);
                    CustomDialog dialog1 = CustomDialog.show(App_new_File.this, dialogView);
                    TextView cancel = dialogView.findViewById(R.id.cancel);
                    EditText editText_day = dialogView.findViewById(R.id.editText_day);
                    EditText editText_hour = dialogView.findViewById(R.id.editText_hour);
                    EditText editText_min = dialogView.findViewById(R.id.editText_min);
                    EditText editText_second = dialogView.findViewById(R.id.editText_second);

                    if (lookbackDays != 0) {
                        editText_day.setText("" + lookbackDays);
                    }
                    if (lookbackHours != 0) {
                        editText_hour.setText("" + lookbackHours);
                    }
                    if (lookbackMinutes != 0) {
                        editText_min.setText("" + lookbackMinutes);
                    }
                    if (lookbackSeconds != 0) {
                        editText_second.setText("" + lookbackSeconds);
                    }
                    TextView yes = dialogView.findViewById(R.id.yes);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog1.doDismiss();
                        }
                    });
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (editText_day.getText().toString().equals("")) {
                                lookbackDays = 0;
                            } else {
                                lookbackDays = Integer.valueOf(editText_day.getText().toString());
                            }
                            if (editText_hour.getText().toString().equals("")) {
                                lookbackHours = 0;
                            } else {
                                lookbackHours = Integer.valueOf(editText_hour.getText().toString());
                            }
                            if (editText_min.getText().toString().equals("")) {
                                lookbackMinutes = 0;
                            } else {
                                lookbackMinutes = Integer.valueOf(editText_min.getText().toString());
                            }
                            if (editText_second.getText().toString().equals("")) {
                                lookbackSeconds = 0;
                            } else {
                                lookbackSeconds = Integer.valueOf(editText_second.getText().toString());
                            }
                            pendingScan = true;
                            dataReady = false;
                            primaryAction.setImageResource(R.drawable.icon_search_img);
                            cutoffTimestamp = (lookbackDays * 24 * 60 * 60 * 1000L) + (lookbackHours * 60 * 60 * 1000L) + (lookbackMinutes * 60 * 1000L) + (lookbackSeconds * 1000L);
                            dialog1.doDismiss();
                            searchProgress = 0;
                            entryRecycler.setVisibility(View.INVISIBLE);
                            waitingPanel.setVisibility(View.VISIBLE);
                        }
                    });
                    break;

                case R.id.refresh:
                    searchProgress = 0;
                    entryRecycler.setVisibility(View.VISIBLE);
                    dialog = null;
                    dialog = new CleanDialog(1);
                    dialog.show(App_new_File.this, 0, StringDecoder.decode(""));
                    entryRecycler.scrollToPosition(0);
                    offsets.clear();
                    Thread t = new Mtest();
                    dirCount = 0;
                    t.start();
                    break;
                default:
                    break;
            }
            return false;
        });
        popup.show();
    }

    public void backToMain(View v) {
        finish();
    }

    public void select(View view) {
        CheckBox checkBox = (CheckBox) view;
        if (checkBox.isChecked()) {
            for (int i = 0; i < entryAdapter.list.size(); i++) {
                FileItem person = entryAdapter.list.get(i);
                person.selected = true;
                entryAdapter.list.set(i, person);
            }
        } else {
            for (int i = 0; i < entryAdapter.list.size(); i++) {
                FileItem person = entryAdapter.list.get(i);
                person.selected = false;
                entryAdapter.list.set(i, person);
            }
        }
        entryAdapter.notifyDataSetChanged();
    }

    public class Qthra extends Thread {
        @Override
        public void run() {
            ArrayList<FileItem> unfolder = new ArrayList<>();
            dataReady = false;
            super.run();
            for (FileItem person : fileList) {
                if (person.selected) {
                    unfolder.add(person);
                }
            }
            if (unfolder.size() == 0) {
                Message msg = Message.obtain();
                msg.what = 5;
                UIADD.sendMessage(msg);
            } else {
                Message msg = Message.obtain();
                msg.what = 3;
                UIADD.sendMessage(msg);
                long size = 0;
                for (FileItem p : unfolder) {
                    size += p.size;
                    File file = new File(p.path.toString());
                    file.delete();
                }
                long sum = Long.valueOf(DocumentUtils.getString(App_new_File.this, StringDecoder.decode(""),
                        StringDecoder.decode(""))) + size;
                DocumentUtils.putString(App_new_File.this, StringDecoder.decode(""), String.valueOf(sum));
                ArrayList<FileItem> deleted = new ArrayList<>(unfolder);
                unfolder.clear();
                Message msg1 = Message.obtain();
                msg1.obj = deleted;
                msg1.what = 4;
                UIADD.sendMessage(msg1);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!ScanState.selectedPackage.equals("")) {
            pendingScan = true;
            dataReady = false;
            primaryAction.setImageResource(R.drawable.icon_search_img);
            packageScope = ScanState.selectedPackage;
            waitingPanel.setVisibility(View.INVISIBLE);
            appCard.setVisibility(View.VISIBLE);
            entryRecycler.setVisibility(View.INVISIBLE);
            appIcon.setImageDrawable(ScanState.selectedAppIcon);
            appTitle.setText(ScanState.selectedAppName);
            ScanState.selectedPackage = "";
            ScanState.pickingFolder = false;
        }
    }

    public class Mtest extends Thread {
        @Override
        public void run() {
            dirCount = 0;
            fileCount = 0;

            wechatDrawable = getResources().getDrawable(R.drawable.icon_wechat);
            qqDrawable = getResources().getDrawable(R.drawable.icon_qq);

            detectedRootDir = Environment.getExternalStorageDirectory().toString();
            super.run();
            dirCount = 0;
            fileList = new ArrayList<>();
            scanJPG(scanTargetDir);
            // sort by modification time, newest first
            for (int i = 0; i < fileList.size() - 1; i++) {
                for (int j = 0; j < fileList.size() - 1 - i; j++) {
                    FileItem temp01 = fileList.get(j);
                    FileItem temp02 = fileList.get(j + 1);
                    if (temp01.lastModified < temp02.lastModified) {
                        fileList.set(j, temp02);
                        fileList.set(j + 1, temp01);
                    }
                }
            }
            Message msg = Message.obtain();
            msg.what = 2;
            UIADD.sendMessage(msg);
        }
    }

    public final void scanJPG(String path) {
        String[] filePath = UiUtils.listNames(path);
        if (filePath != null) {
            for (String i : filePath) {
                Message msg = Message.obtain();
                msg.what = 1;
                UIADD.sendMessage(msg);
                String childPath = path + i;
                File file = new File(childPath);
                if (file.isFile()) {
                    FileItem f = new FileItem();
                    //修改日期
                    long date01 = file.lastModified();
                    long diff = baseTime - date01;
                    if (diff < cutoffTimestamp) {
                        //文件大小
                        long size = file.length();
                        SimpleDateFormat formatter = new SimpleDateFormat(StringDecoder.decode(""));
                        String dateString = formatter.format(date01);
                        //保存文件信息
                        f.time = dateString;
                        f.lastModified = date01;
                        f.size = size;
                        f.path = childPath;
                        String s = childPath.replace(detectedRootDir, "");
                        String matchedPackage = "";
                        f.name = file.getName();
                        f.type = FileUtils.getFileType(childPath);
                        String text = "";
                        if (s.contains(StringDecoder.decode(""))) {
                            text = extractBetween(s, StringDecoder.decode(""), StringDecoder.decode(""));
                        } else {
                            text = extractBetween(s, StringDecoder.decode(""), StringDecoder.decode(""));
                        }

                        boolean hasFindName = false;
                        for (int t = 0; t < ScanState.installedApps.size(); t++) {
                            AppData one = ScanState.installedApps.get(t);
                            if (!hasFindName) {
                                if (one.packageName.toLowerCase().contains(text)) {
                                    matchedPackage = one.packageName;
                                    f.icon = one.icon;
                                    hasFindName = true;
                                }
                            }
                        }
                        Log.d(StringDecoder.decode(""), packageScope);
                        if (matchedPackage.equals(packageScope)) {
                            //加入列表
                            fileList.add(f);
                        }
                    }//时限内
                } else {
                    scanJPG(UiUtils.builderOf(childPath).append(StringDecoder.decode("")).toString());
                }
            }
        }

    }

    public static String extractBetween(String text, String startString, String endString) {
        int start = 0;
        int end = 0;
        if (!startString.isEmpty() && text.indexOf(startString) > -1) {
            start = text.indexOf(startString) + startString.length();
        }
        end = text.indexOf(endString, start);
        if (end < 0 || endString.isEmpty()) {
            end = text.length();
        }
        return text.substring(start, end);
    }

    public long baseTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseTime = AppUtils.currentTime();
        setContentView(R.layout.activity_app_new_file);


        btnPickApp = findViewById(R.id.button2);

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        TextView textView = this.findViewById(R.id.title_clean);
        appTitle = this.findViewById(R.id.name);
        appIcon = this.findViewById(R.id.icon);
        waitingPanel = this.findViewById(R.id.wait);
        appCard = this.findViewById(R.id.selected);

        dialog = new CleanDialog(1);
        entryRecycler = this.findViewById(R.id.recyclerView);
        primaryAction = this.findViewById(R.id.button_ali);
        entryAdapter = new FileAdapter(App_new_File.this);
        entryRecycler.setAdapter(entryAdapter);

        String scanParentPath = StringDecoder.decode("");
        boolean albumList = getSharedPreferences(DocumentUtils.PREFS_NAME, MODE_PRIVATE).getBoolean(scanParentPath, false);
        LinearLayoutManager staggeredGridLayoutManager = new LinearLayoutManager(this, StaggeredGridLayoutManager.VERTICAL, false);

        if (!albumList) {
            View v = findViewById(R.id.headerLayout);
            v.setBackgroundResource(R.drawable.top_common);
        }

        entryRecycler.setLayoutManager(staggeredGridLayoutManager);
        if (fileList.size() != 0) {
            entryRecycler.setVisibility(View.VISIBLE);
            waitingPanel.setVisibility(View.INVISIBLE);
            dataReady = true;
            pendingScan = false;
            entryAdapter.list = fileList;
            entryAdapter.notifyDataSetChanged();
        }
        scanTargetDir = UiUtils.appendExternalStoragePath(new StringBuilder(), "Fg==");

        btnPickApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseSpecificApp = true;
                startActivity(new Intent(App_new_File.this, App_New_file_Browse_Acitvity.class));
            }
        });
    }


    public void Start(View view) {
        if (packageScope.equals("")) {
            startActivity(new Intent(App_new_File.this, App_New_file_Browse_Acitvity.class));
        } else {
            if (pendingScan) {
                //开始扫描
                long Time = DocumentUtils.getVipExpireTime(this);
                if (Time < AppUtils.currentTime()) {
                    StatusBarUtils.showVipDialog(App_new_File.this);
                } else {
                    dialog = null;
                    dialog = new CleanDialog(1);
                    dialog.show(App_new_File.this, 0, StringDecoder.decode(""));
                    Thread backgroundScanner = new Mtest();
                    backgroundScanner.start();
                }
            } else {
                if (dataReady) {
                    //有内容，准备删除
                    dialog = null;
                    dialog = new CleanDialog(1);
                    dialog.show(App_new_File.this, 0, StringDecoder.decode(""));
                    Thread backgroundScanner = new Qthra();
                    backgroundScanner.start();
                }
            }
        }
    }


}
