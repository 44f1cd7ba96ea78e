package com.elderex.cleaner.UI.apk_manager;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.b.p.PopupMenu;

import c.d.a.a.LayoutUtils;
import c.g.a.a.n1.StatusBarUtils;
import c.j.a.j.DialogHelper;
import c.l.a.StringDecoder;
import app.cleaner.core.data.ScanState;
import c.l.a.f.u.ApkAdapter;
import c.l.a.f.u.CancelClickListener;
import c.l.a.f.u.SaveTimeClickListener;
import c.l.a.f.y.ApkInfo;
import c.l.a.g.AppUtils;
import c.l.a.g.CleanDialog;
import c.l.a.g.Haptics;
import c.l.a.g.PrefsUtils;
import c.q.a.c.FileRecyclerView;
import e.a.a.a.g.BaseActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.elderex.cleaner.R;
import com.elderex.cleaner.UI.File_Browse.Folder_Browse;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ApkManager extends BaseActivity {

    public boolean needScan = true;
    public boolean scanned = false;
    public String rootPath = "";

    public ArrayList<Long> recentTimes = new ArrayList<>();
    public int days=0;
    public int hours=2;
    public int minutes=0;
    public int seconds=0;

    public ApkAdapter adapter;
    public FileRecyclerView recyclerView;
    public FloatingActionButton fab;
    public ConstraintLayout waitLayout;
    public CleanDialog loadingHelper;

    public int deleteProgress =0;
    public int scanProgress =0;

    public long lastTime=0;
    public String storagePath;
    public PackageManager packageManager;
    public static int counter = 0;
    // 声明数据集合

    public static ArrayList<ApkInfo> apkList = new ArrayList<>();
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://扫描
                    scanProgress++;
                    loadingHelper.setProgress(scanProgress);
                    break;
                case 2://扫描结束
                    loadingHelper.dismiss();
                    adapter.data = apkList;
                    adapter.a_5.b();
                    if (apkList.size()==0){
                        Snackbar.make(fab, StringDecoder.decode(""), Snackbar.LENGTH_SHORT).show();
                    }else {
                        recyclerView.setVisibility(View.VISIBLE);
                        waitLayout.setVisibility(View.INVISIBLE);
                        fab.setImageResource(R.drawable.chat_clean_saoba);
                        needScan = false;
                        scanned = true;
                        adapter.data = apkList;
                        adapter.a_5.b();
                    }
                    break;
                case 3://删除
                    deleteProgress++;
                    loadingHelper.setProgress(deleteProgress);
                    break;
                case 4://删除结束
                    if (ScanState.vibrationEnabled){
                        if (ScanState.vibrateAfterClean){
                            Haptics.vibrate(0);
                        }
                    }
                    Snackbar.make(fab, StringDecoder.decode(""), Snackbar.LENGTH_SHORT).show();
                    scanned = true;
                    loadingHelper.dismiss();
                    apkList.removeAll((ArrayList<?>) msg.obj);
                    adapter.data = apkList;
                    adapter.a_5.b();
                    break;
                case 5://没有选择项目
                    loadingHelper.dismiss();
                    Snackbar.make(fab, StringDecoder.decode(""), Snackbar.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * 开始按钮
     */
    public void Start(View view) {
        if (needScan) {
            loadingHelper.show(this, 0, StringDecoder.decode(""));
            new ScanSortThread().start(); //运行线程
        } else {
            if (scanned){
                //判断有无选择
                int selected=0;
                selectedApks.clear();
                for (ApkInfo apkInfo:apkList) {
                    if (apkInfo.checked){
                        selected++;
                        selectedApks.add(apkInfo);
                    }
                }

                if (selected==0){
                    //没有选择项目
                    Message msg = Message.obtain();
                    msg.what = 5;
                    handler.sendMessage(msg);
                }else {
                    loadingHelper.show(this,0,StringDecoder.decode(""));
                    DeleteThread thread =new DeleteThread();
                    thread.start();
                }
            }
        }
    }
    public final void scanDir(String dir) {
        String[] files = LayoutUtils.listFileNames(dir);
        if (files != null) {
            for (String temp : files) // 开始递归这个文件夹中所有文件
            {

                Message msg = Message.obtain();
                msg.what = 1;
                handler.sendMessage(msg);//提示扫描进度
                String tempPath = dir + temp;  // 构造子文件的路径
                File tempFile = new File(tempPath);  // 创建子文件的File对象

                if (tempFile.isFile()) {  // 判断该文件是否为文件
                    if (tempPath.contains(StringDecoder.decode("")) || tempPath.contains(StringDecoder.decode(""))) {
                        //创建新对象
                        ApkInfo apkInfo =new ApkInfo();
                        apkInfo.size = tempFile.length();
                        apkInfo.path = tempPath;

                        long maTime = tempFile.lastModified();//修改时间的毫秒数
                        SimpleDateFormat TIME_FORMAT = new SimpleDateFormat(StringDecoder.decode(""));
                        String maDate = TIME_FORMAT.format(maTime);
                        apkInfo.date = maDate;
                        apkInfo.name = tempFile.getName();

                        //查询apk信息
                        Drawable drawable = null;
                        PackageInfo packageInfo = packageManager.getPackageArchiveInfo(tempPath, PackageManager.GET_CONFIGURATIONS);
                        if (packageInfo != null) {
                            drawable = StatusBarUtils.loadApkIcon(this, tempPath);
                        } else {
                            continue;
                        }
                        apkInfo.icon=drawable;
                        apkList.add(apkInfo);
                    }
                } else {
                    // 递归扫描下面的文件夹
                    scanDir(LayoutUtils.newBuilder(tempPath).append(StringDecoder.decode("")).toString());
                }
            }
        }
    }

    public ArrayList<ApkInfo> selectedApks = new ArrayList<>();
    public class DeleteThread extends Thread{
        @Override
        public void run() {
            scanned=false;
            super.run();
            //发送清理开始信号
            Message msg = Message.obtain();
            msg.what = 3;
            handler.sendMessage(msg);

            long tempSize =0;
           for (ApkInfo apkInfo:selectedApks){
                tempSize =tempSize +apkInfo.size;
                //删除文件
                File file = new File(apkInfo.path);
                file.delete();
           }
           //累加已删除的大小并保存
            String savedSize = PrefsUtils.getString(ApkManager.this, StringDecoder.decode(""), StringDecoder.decode(""));
            Long finalSize = Long.valueOf(savedSize) + tempSize;
            PrefsUtils.putString(ApkManager.this,StringDecoder.decode(""),String.valueOf(finalSize));

           ArrayList<ApkInfo> deleted = new ArrayList<>(selectedApks);
           selectedApks.clear();
            //发送清理结束信号
           Message msg2 = Message.obtain();
           msg2.what = 4;
           msg2.obj = deleted;
           handler.sendMessage(msg2);
        }
    }

    public class ScanSortThread extends Thread{
        @Override
        public void run() {
            //获得根目录
            storagePath = Environment.getExternalStorageDirectory().toString();
            super.run();
            scanProgress=0;
            apkList = new ArrayList<>();
            scanDir(rootPath); //扫描文件夹

            //冒泡排序
            int n = apkList.size();
            ApkInfo swap;
            for( int i=0; i<n-1; i++ )
            {
                for( int j=0; j<n-i-1; j++ ) {
                    ApkInfo temp = apkList.get(j);
                    ApkInfo temp2 =apkList.get(j+1);
                    if( temp.size<temp2.size )
                    {
                        swap = temp;
                        apkList.set(j,temp2);
                        apkList.set(j+1,swap);
                    }
                }
            }
            Message msg = Message.obtain();
            msg.what = 2;//扫描结束
            handler.sendMessage(msg); //通知消息
        }
    }

    /**
     * 顶部菜单
     */
    public void Menu(View view) {
        PopupMenu popupMenu = new PopupMenu(ApkManager.this, view);
        popupMenu.a().inflate(R.menu.new_file, popupMenu.b_4);
        popupMenu.d = this::handleMenuItem;
        popupMenu.b();
    }

    /**
     * 处理菜单点击事件
     */
    public boolean handleMenuItem(MenuItem menuItem) {
        //菜单
        switch (menuItem.getItemId()) {
            case R.id.change:
                Intent toFolder = new Intent(this, Folder_Browse.class);
                toFolder.putExtra(StringDecoder.decode(""), rootPath);
                ScanState.selectedPath = "";
                ScanState.browseLabel = StringDecoder.decode("");
                ScanState.choosingPath = true;
                startActivity(toFolder);
                break;
            case R.id.refresh:
                recyclerView.setVisibility(View.VISIBLE);
                loadingHelper.show(this, 0, StringDecoder.decode(""));
                recyclerView.n0(0);
                recentTimes.clear();
                ScanSortThread thread = new ScanSortThread();
                scanProgress = 0;
                apkList = new ArrayList<>();
                thread.start(); //运行线程
                break;
            case R.id.changeTime:
                View view = LayoutInflater.from(this).inflate(R.layout.dialog_new_file_time, null, false);
                DialogHelper dialog = DialogHelper.show(this, view);
                TextView cancle = view.findViewById(R.id.cancel);
                EditText editTextDay = view.findViewById(R.id.editText_day);
                EditText editTextHour = view.findViewById(R.id.editText_hour);
                EditText editTextMin = view.findViewById(R.id.editText_min);
                EditText editTextSecond = view.findViewById(R.id.editText_second);

                if (days!=0){
                    editTextDay.setText(days+"");
                }
                if (hours!=0){
                    editTextHour.setText(hours+"");
                }
                if (minutes!=0){
                    editTextMin.setText(minutes+"");
                }
                if (seconds!=0){
                    editTextSecond.setText(seconds+"");
                }

                TextView save = view.findViewById(R.id.yes);
                cancle.setOnClickListener(new CancelClickListener(this, dialog));

                save.setOnClickListener(new SaveTimeClickListener(this, editTextDay, editTextHour, editTextMin, editTextSecond, dialog));
                break;


        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.init();
        setContentView(R.layout.activity_apk_manager);

        // 透明状态栏
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        //标题
        TextView titleTextView =findViewById(R.id.title_clean);
        waitLayout =findViewById(R.id.wait);
        packageManager = getPackageManager();
        loadingHelper =new CleanDialog(1);
        recyclerView=findViewById(R.id.recyclerView);
        fab = findViewById(R.id.button_ali);
        adapter = new ApkAdapter(this);
        LinearLayoutManager manager = LayoutUtils.newLinearLayoutManager(RecyclerView.VERTICAL, false,1);

        recyclerView.setAdapter(adapter);
        //根据设置决定头部背景
        boolean save2 = getSharedPreferences(PrefsUtils.prefsName, MODE_PRIVATE).getBoolean(StringDecoder.decode(""), false);
        if (!save2){
            findViewById(R.id.headerLayout).setBackgroundResource(R.drawable.top_common);
        }
        recyclerView.setLayoutManager(manager);
        //直接从缓存中添加
        if (apkList.size()!=0){
            recyclerView.setVisibility(View.VISIBLE);
            waitLayout.setVisibility(View.INVISIBLE);
            scanned=true;
            needScan=false;
            fab.setImageResource(R.drawable.chat_clean_saoba);
            adapter.data =apkList;
            adapter.a_5.b();
        }
        rootPath =LayoutUtils.buildRootPath(new StringBuilder(), "Fg==");
    }

    /**
     * 全选
     */
    public void select(View view){
        boolean status =((CheckBox)view).isChecked();
        if (status){
            for (int i=0;i< adapter.data.size();i++){
                ApkInfo file = adapter.data.get(i);
                file.checked=true;
                adapter.data.set(i,file);
            }
        }else {
            for (int i=0;i< adapter.data.size();i++){
                ApkInfo file = adapter.data.get(i);
                file.checked=false;
                adapter.data.set(i,file);
            }
        }
        adapter.a_5.b();
    }
    /**
     * 回退
     */
    public void backToMain(View view) {
        this.finish();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        //重新加载路径
        if (ScanState.choosingPath && !ScanState.selectedPath.equals("")){
            rootPath=LayoutUtils.buildPath("Fg==",LayoutUtils.newBuilder(ScanState.selectedPath));
            needScan=true;
            scanned =false;
            fab.setImageResource(R.drawable.icon_search_img);
            recyclerView.setVisibility(View.INVISIBLE);
            waitLayout.setVisibility(View.VISIBLE);
        }
    }
}
