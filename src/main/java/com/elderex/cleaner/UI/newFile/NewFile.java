package com.elderex.cleaner.UI.newFile;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import core.data.common.helper.CommonHelpers;
import core.dialogs.app.popup.DialogHelper;
import core.graphics.app.apk.icons.StatusBarUtils;
import core.logic.app.StringDecoder;
import core.logic.app.model.AppInfo;
import core.logic.app.state.ScanState;
import core.logic.app.ui.files.ApkAdapter;
import core.logic.app.ui.files.ApkInfo;
import core.logic.app.util.AppUtils;
import core.logic.app.util.CleanDialog;
import core.logic.app.util.FileUtils;
import core.logic.app.util.Haptics;
import core.logic.app.util.PrefsUtils;
import core.widgets.list.view.FileRecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.elderex.cleaner.R;
import com.elderex.cleaner.UI.File_Browse.Folder_Browse;
import extensions.app.compat.ui.base.BaseActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class NewFile extends BaseActivity {

    public static ArrayList<ApkInfo> fileList = new ArrayList<>();
    public static int pageIndex;
    public FileRecyclerView recyclerView;
    public FloatingActionButton searchButton;
    public ApkAdapter adapter;
    public CleanDialog progressDialog;
    public long StartTime = 0L;
    public ConstraintLayout loading;
    public boolean is_scanning = true;
    public boolean is_deleting = false;
    public Drawable img_wechat;
    public Drawable img_qq;
    public long maxLastModifyTime = 720000L;
    public String filepath = "";
    public ArrayList<Long> fileSizes = new ArrayList<>();
    public int day = 0;
    public int hour = 2;
    public int min = 0;
    public int second = 0;
    public int protrude = 0;
    public int press_bar = 0;
    public String sdcard_root;

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1://扫单个文件
                    protrude++;
                    progressDialog.setProgress(protrude);
                    break;
                case 2://扫描结束
                    recyclerView.setVisibility(View.VISIBLE);
                    loading.setVisibility(View.INVISIBLE);
                    searchButton.setImageResource(R.drawable.chat_clean_saoba);
                    is_scanning = false;
                    is_deleting = true;
                    progressDialog.dismiss();
                    adapter.items = fileList;
                    adapter.notifyDataSetChanged();

                    break;
                case 3://删除单个文件
                    press_bar++;
                    progressDialog.setProgress(press_bar);
                    break;
                case 4://删除结束
                    if (ScanState.hapticOn && ScanState.vibrateOn) {
                        Haptics.vibrate(0);
                    }
                    Snackbar.make(searchButton, StringDecoder.decode(""), Snackbar.LENGTH_SHORT).show();
                    is_deleting = true;
                    progressDialog.dismiss();
                    adapter.items = fileList;
                    adapter.notifyDataSetChanged();
                    break;
                case 5://没有选中的文件
                    progressDialog.dismiss();
                    Snackbar.make(searchButton, StringDecoder.decode(""), Snackbar.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    public static void openFolderBrowser(NewFile activity) {
        //打开浏览框
        Intent intent = new Intent(activity, Folder_Browse.class);
        intent.putExtra(StringDecoder.decode(""), activity.filepath);
        ScanState.returnPath = "";
        ScanState.pendingTitle = StringDecoder.decode("");
        ScanState.returning = true;
        activity.startActivity(intent);
    }

    public void Menu(View view) {
        PopupMenu popupMenu = new PopupMenu(NewFile.this, view);
        popupMenu.getMenuInflater().inflate(R.menu.new_file, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.change:
                        openFolderBrowser(NewFile.this);
                        break;


                    case R.id.changeTime:
                        final View view = LayoutInflater.from(NewFile.this).inflate(R.layout.dialog_new_file_time, null, false);
                        DialogHelper dialogHelper = null;
                        final DialogHelper dialog = dialogHelper.show(NewFile.this, view);
                        TextView cancle_new_file_time = view.findViewById(R.id.cancel);

                        EditText editText_day = view.findViewById(R.id.editText_day);
                        final EditText editText_hour = view.findViewById(R.id.editText_hour);
                        EditText editText_min = view.findViewById(R.id.editText_min);
                        EditText editText_second = view.findViewById(R.id.editText_second);
                        if (day != 0)
                            editText_day.setText(day + "");
                        if (hour != 0)
                            editText_hour.setText(hour + "");
                        if (min != 0)
                            editText_min.setText(min + "");
                        if (second != 0)
                            editText_second.setText(second + "");
                        TextView yes = view.findViewById(R.id.yes);

                        cancle_new_file_time.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        yes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (editText_day.getText().toString().equals("")) {
                                    day = 0;
                                } else {
                                    day = Integer.valueOf(editText_day.getText().toString());
                                }

                                if (editText_hour.getText().toString().equals("")) {
                                    hour = 0;
                                } else {
                                    hour = Integer.valueOf(editText_hour.getText().toString());
                                }
                                if (editText_min.getText().toString().equals("")) {
                                    min = 0;
                                } else {
                                    min = Integer.valueOf(editText_min.getText().toString());
                                }
                                if (editText_second.getText().toString().equals("")) {
                                    second = 0;
                                } else {
                                    second = Integer.valueOf(editText_second.getText().toString());
                                }


                                is_scanning = true;
                                is_deleting = false;

                                searchButton.setImageResource(R.drawable.icon_search_img);
                                maxLastModifyTime = 24L
                                        * day
                                        * 60
                                        * 60
                                        * 1000
                                        + hour
                                        * 60L
                                        * 60
                                        * 1000
                                        + min
                                        * 60L
                                        * 1000 + second * 1000L;
                                dialog.dismiss();
                                pageIndex = 0;
                                recyclerView.setVisibility(View.INVISIBLE);
                                loading.setVisibility(View.VISIBLE);
                            }
                        });

                        break;


                    case R.id.refresh:

                        pageIndex = 0;
                        recyclerView.setVisibility(View.VISIBLE);
                        progressDialog = null;
                        progressDialog = new CleanDialog(1);
                        progressDialog.show(NewFile.this, 0, StringDecoder.decode(""));
                        recyclerView.scrollToPosition(0);
                        fileSizes.clear();
                        FileScanThread thread = new FileScanThread();
                        protrude = 0;
                        fileList = new ArrayList<>();
                        thread.start();
                        break;

                }
                return false;
            }
        });
        popupMenu.show();
    }

    /**
     * 扫文件
     *
     * @param filepath 扫描路径
     */
    public final void scan_file(String filepath) {

        String[] paths = CommonHelpers.listFiles(filepath);
        if (paths == null) {

            return;
        }

        for (String s : paths) {
            Message message = Message.obtain();
            message.what = 1;
            handler.sendMessage(message);
            String path = filepath + s;
            File file = new File(path);
            if (file.isFile()) {
                ApkInfo apkInfo = new ApkInfo();
                long lastModifyTime = file.lastModified();

                if (StartTime - lastModifyTime < maxLastModifyTime) {
                    //满足条件，符合查找规则
                    //计算文件大小
                    long fileSize = file.length();
                    String datetime = new SimpleDateFormat(StringDecoder.decode("")).format(lastModifyTime);
                    apkInfo.time = datetime;
                    apkInfo.numberTime = lastModifyTime;
                    apkInfo.size = fileSize;
                    apkInfo.path = path;
                    String relativePath = path.replace(sdcard_root, "");
                    apkInfo.name = file.getName();
                    //文件类型
                    int type = FileUtils.getFileType(path);
                    apkInfo.type = type;

                    if (type == 11) {
                        apkInfo.apkIcon = StatusBarUtils.getLabel(this, path);
                    }

                    //根据相对路径确定图标
                    String keywords;

                    if (relativePath.contains(StringDecoder.decode(""))) {
                        keywords = StringDecoder.decode("");
                    } else {
                        keywords = StringDecoder.decode("");
                    }

                    String findString = substringBetween(relativePath, keywords, StringDecoder.decode(""));
                    if (findString.equals(StringDecoder.decode(""))) {
                        String weChat = StringDecoder.decode("");
                        if (path.contains(weChat))
                            apkInfo.icon = img_wechat;
                        else
                            apkInfo.icon = img_qq;
                    } else {

                        boolean is_set = false;
                        for (int j = 0; j < ScanState.appInfos.size(); j++) {
                            AppInfo appInfo = ScanState.appInfos.get(j);
                            if (!is_set && appInfo.name.toLowerCase().contains(findString)) {

                                apkInfo.icon = appInfo.icon;
                                is_set = true;
                            }
                        }
                    }


                    fileList.add(apkInfo);
                }


            } else {
                scan_file(CommonHelpers.newBuilder(path).append(StringDecoder.decode("")).toString());
            }

        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartTime = AppUtils.currentTime();

        setContentView(R.layout.activity_new_file);

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);


        //绑定元素

        TextView textView_title = (TextView) findViewById(R.id.title_clean);
        loading = (ConstraintLayout) findViewById(R.id.wait);


        progressDialog = new CleanDialog(1);
        recyclerView = (FileRecyclerView) findViewById(R.id.recyclerView);
        searchButton = (FloatingActionButton) findViewById(R.id.button_ali);
        //初始化adapter
        adapter = new ApkAdapter(this);
        LinearLayoutManager layoutManager = CommonHelpers.createLayoutManager(1, false, 1);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        //调整header布局
        String opt_clean_clean_topBG = StringDecoder.decode("");
        boolean is_holder = getSharedPreferences(PrefsUtils.PREFS_FILE, MODE_PRIVATE).getBoolean(opt_clean_clean_topBG, false);
        if (!is_holder) {
            findViewById(R.id.headerLayout).setBackgroundResource(R.drawable.top_common);
        }

        if (fileList.size() != 0) {
            recyclerView.setVisibility(View.VISIBLE);
            loading.setVisibility(View.INVISIBLE);
            is_deleting = true;
            is_scanning = false;
            adapter.items = fileList;
            adapter.notifyDataSetChanged();
        }




        filepath = CommonHelpers.createString(new StringBuilder(), "Fg==");

    }

    public void select(View view) {
        //处理全选按钮事件
        if (((CheckBox) view).isChecked()) {
            //全选
            int count = adapter.items.size();
            for (int t = 0; t < count; t++) {

                ApkInfo o = adapter.items.get(t);
                o.selected = true;
                adapter.items.set(t, o);

            }
        } else {
            //全不选
            int count = adapter.items.size();
            for (int t = 0; t < count; t++) {

                ApkInfo o = adapter.items.get(t);
                o.selected = false;
                adapter.items.set(t, o);

            }
        }

        adapter.notifyDataSetChanged();

    }

    public static String substringBetween(String str, String open, String close) {
        int start = 0;
        if (!open.isEmpty()) {
            int fileNameStart = str.indexOf(open);
            if (fileNameStart > -1) {
                start = fileNameStart + open.length();
            }
        }
        int end = str.indexOf(close, start);
        if (end < 0 || close.isEmpty()) {
            end = str.length();
        }

        return str.substring(start, end);

    }


    public void Start(View view) {

        Thread mythread;
        if (this.is_scanning) {
            progressDialog = null;
            progressDialog = new CleanDialog(1);
            progressDialog.show(NewFile.this, 0, StringDecoder.decode(""));
            mythread = new FileScanThread();
        } else {
            if (!this.is_deleting) {
                return;
            }

            progressDialog = null;
            progressDialog = new CleanDialog(1);
            progressDialog.show(NewFile.this, 0, StringDecoder.decode(""));
            mythread = new FileDeleteThread();

        }
        mythread.start();
    }

    public void backToMain(View view) {
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        //从文件夹选择返回后,更新扫描路径
        if (ScanState.returning) {
            if (!ScanState.returnPath.equals("")) {
                this.filepath = CommonHelpers.joinPath("Fg==", CommonHelpers.newBuilder(ScanState.returnPath));
                this.is_scanning = true;
                this.is_deleting = false;
                searchButton.setImageResource(R.drawable.icon_search_img);

                recyclerView.setVisibility(View.INVISIBLE);
                loading.setVisibility(View.VISIBLE);
            }
            ScanState.returnPath = "";
            ScanState.returning = false;
        }
    }

    public class FileScanThread extends Thread {
        @Override
        public void run() {
            protrude = 0;
            press_bar = 0;
            img_wechat = getResources().getDrawable(R.drawable.icon_wechat);
            img_qq = getResources().getDrawable(R.drawable.icon_qq);
            // 外部存储根目录
            sdcard_root = Environment.getExternalStorageDirectory().toString();
            super.run();
            protrude = 0;
            fileList = new ArrayList<>();
            scan_file(filepath);
            int fileList_size = fileList.size();

            //开始排序，最后修改时间
            for (int i = 0; i < fileList_size - 1; i++) {
                for (int j = 0; j < fileList_size - 1 - i; j++) {
                    ApkInfo apkInfo1 = fileList.get(j);
                    ApkInfo apkInfo2 = fileList.get(j + 1);
                    if (apkInfo1.numberTime < apkInfo2.numberTime) {
                        //交换
                        fileList.set(j, apkInfo2);
                        fileList.set(j + 1, apkInfo1);
                    }
                }

            }


            Message message = Message.obtain();
            message.what = 2;
            NewFile.this.handler.sendMessage(message);

        }
    }

    public class FileDeleteThread extends Thread {
        @Override
        public void run() {
            NewFile.this.is_deleting = false;
            super.run();
            ArrayList<ApkInfo> selectedList = new ArrayList<>();
            for (ApkInfo data :
                    fileList) {
                if (data.selected) {
                    selectedList.add(data);
                }
            }
            if (selectedList.size() == 0) {
                Message message = Message.obtain();
                message.what = 5;
                NewFile.this.handler.sendMessage(message);
            } else {

                Message message = Message.obtain();
                message.what = 3;
                NewFile.this.handler.sendMessage(message);
                long deletedSize = 0L;
                ArrayList<ApkInfo> remaining = new ArrayList<>(NewFile.fileList);

                for (ApkInfo data :
                        selectedList) {
                    File file = new File(data.path);
                    if (file.delete()) {
                        remaining.remove(data);
                        deletedSize += data.size;
                    }
                }
                NewFile.fileList = remaining;
                String pathContent = StringDecoder.decode("");


                long pathContentSize = Long.valueOf(PrefsUtils.getString(NewFile.this, pathContent, StringDecoder.decode("")));

                pathContentSize += deletedSize;
                PrefsUtils.putString(NewFile.this, pathContent, String.valueOf(pathContentSize));
                selectedList.clear();

                Message message2 = Message.obtain();
                message2.what = 4;
                NewFile.this.handler.sendMessage(message2);
            }


        }
    }
}
