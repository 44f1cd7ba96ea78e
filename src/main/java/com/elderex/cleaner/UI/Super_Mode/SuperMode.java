package com.elderex.cleaner.UI.Super_Mode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import c.a.a.b_2;
import c.a.a.g_2;
import c.d.a.a.LayoutUtils;
import c.g.a.a.n1.StatusBarUtils;
import c.l.a.StringDecoder;
import app.cleaner.core.data.ScanState;
import c.l.a.g.AppUtils;
import c.l.a.g.CleanDialog;
import c.l.a.g.FileUtils;
import c.l.a.g.Haptics;
import c.l.a.g.PrefsUtils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.elderex.cleaner.R;
import com.elderex.cleaner.UI.File_Browse.Folder_Browse;

import e.a.a.a.g.BaseActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class SuperMode extends BaseActivity {
    public CleanDialog progressDialog;
    public String recordContent;
    public FloatingActionButton fab;
    public String recordPath;
    public boolean backupEnabled = true;
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {
                    progressDialog.dismiss();
                    if (ScanState.clearAfterScan && ScanState.vibrateEnabled) {
                        Haptics.vibrate(0);
                    }
                    if (ScanState.clearAfterScan && ScanState.vibrateEnabled) {
                        Haptics.vibrate(0);
                    }
                    Snackbar snackbar = Snackbar.make(fab, StringDecoder.decode(""), Snackbar.LENGTH_LONG);
                    snackbar.k(SuperMode.this.getResources().getColor(R.color.primary));
                    snackbar.setAction(StringDecoder.decode(""), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(SuperMode.this, Folder_Browse.class);
                            intent.putExtra(StringDecoder.decode(""), Environment.getExternalStorageDirectory().toString() + StringDecoder.decode(""));
                            SuperMode.this.startActivity(intent);

                        }
                    });
                    snackbar.l();
                    break;
                }
                case 1: {
                    progressDialog.updateProgress(msg.arg1);
                    break;
                }
            }
        }
    };
    public int progressCount = 0;

    public void Clean(View view) {
        int afterScan = PrefsUtils.getCount(SuperMode.this);
        if (afterScan < AppUtils.getLimit()) {
            StatusBarUtils.requestPermission(SuperMode.this);
        } else {
            String key = StringDecoder.decode("");
            String defaultValue = StringDecoder.decode("");
            g_2.a_2 builder;
            g_2.i_2 scanCallback;
            if (getSharedPreferences(PrefsUtils.prefsName,
                    Context.MODE_PRIVATE).getString(key, defaultValue).equals(StringDecoder.decode(""))) {
                builder = new g_2.a_2(SuperMode.this);
                builder.b_4 = StringDecoder.decode("");
                builder.k = StringDecoder.decode("");
                builder.m = StringDecoder.decode("");
                builder.o = StringDecoder.decode("");
                builder.b(getResources().getColor(R.color.cancal));
                builder.f(getResources().getColor(R.color.yes));
                builder.L = false;
                builder.n = StringDecoder.decode("");
                builder.z = new g_2.i_2() {
                    @Override
                    public void a(g_2 dialog, b_2 which) {
                        Intent intent = new Intent(SuperMode.this, Folder_Browse.class);
                        intent.putExtra(StringDecoder.decode(""), Environment.getExternalStorageDirectory().toString() + StringDecoder.decode(""));
                        SuperMode.this.startActivity(intent);
                    }
                };
                scanCallback = new g_2.i_2() {
                    @Override
                    public void a(g_2 dialog, b_2 which) {
                        SuperMode.this.startScan();
                    }
                };
            } else {
                builder = new g_2.a_2(SuperMode.this);
                builder.b_4 = StringDecoder.decode("");
                builder.k = StringDecoder.decode("");
                builder.m = StringDecoder.decode("");
                builder.o = StringDecoder.decode("");
                builder.b(getResources().getColor(R.color.cancal));
                builder.f(getResources().getColor(R.color.yes));
                builder.L = false;
                builder.n = StringDecoder.decode("");
                builder.B = new g_2.i_2() {
                    @Override
                    public void a(g_2 dialog, b_2 which) {
                        PrefsUtils.saveString(SuperMode.this, StringDecoder.decode(""), StringDecoder.decode(""));

                    }
                };
                builder.z = new g_2.i_2() {
                    @Override
                    public void a(g_2 dialog, b_2 which) {
                        Intent intent = new Intent(SuperMode.this, Folder_Browse.class);
                        intent.putExtra(StringDecoder.decode(""), Environment.getExternalStorageDirectory().toString() + StringDecoder.decode(""));
                        SuperMode.this.startActivity(intent);
                    }
                };
                scanCallback = new g_2.i_2() {
                    @Override
                    public void a(g_2 dialog, b_2 which) {
                        SuperMode.this.startScan();
                    }
                };
            }
            builder.A = scanCallback;
            builder.d(getResources().getColor(R.color.orange));
            builder.j(getResources().getColor(R.color.primary));
            builder.h();
        }
    }

    public void startScan() {
        progressDialog.show(SuperMode.this, 10000, StringDecoder.decode(""));
        if (backupEnabled) {
            String text = StringDecoder.decode("");
            if (progressDialog.dialog != null) {
                CleanDialog.messageView.setText(text);
            }
        }
        new ScanThread().start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_mode);
        StatusBarUtils.setupStatusBar(this);
        StatusBarUtils.setupNavigationBar(this);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.primary));
        fab = findViewById(R.id.floatingActionButton);
        progressDialog = new CleanDialog(1);

        recordPath = LayoutUtils.buildPath(new StringBuilder(), "FnNXVktdW10dXVNNUx1aXVQcVFNVUFFYXkpGXUtLF1FVV1NXV0sdX1teXEEW26Om1Z+J3pyI27e01YScF1tcUA==");//记录文件路径
        SharedPreferences preferences = getSharedPreferences(PrefsUtils.prefsName, Context.MODE_PRIVATE);
        backupEnabled = preferences.getBoolean(StringDecoder.decode(""), true);
        File file = new File(recordPath);
        if (!new File(file.getParent()).exists()) {
            file.getParentFile().mkdirs();
        }
        recordContent = "";
        if (!file.exists()) {
            FileUtils.writeFile(recordPath, "");//如果记录文件不存在 创建记录文件
        } else {
            recordContent = FileUtils.readFile(recordPath);//读取记录文件
        }
        String cachePath = LayoutUtils.buildString(new StringBuilder(), "FnNXVktdW10dVlBbHdSBt96iv9eioh3crLrXrofXoqzfpoTemaAd");//缓存文件夹路径
        File fileCache = new File(cachePath);
        if (!fileCache.exists()) {
            fileCache.mkdirs();
        }
    }

    public static void removeFile(SuperMode masterActivity, File file) {
        if (!masterActivity.backupEnabled) {
            if (file.isDirectory()) {
                masterActivity.deleteDirectory(file.getPath());
            } else {
                file.delete();
            }
        } else {
            long length;
            if (file.isDirectory()) {
                try {
                    length = masterActivity.computeSize(file);
                } catch (Exception e) {
                    e.printStackTrace();
                    length = 0;
                }

            } else {
                length = file.length();
            }
            String recordPath = LayoutUtils.buildString(new StringBuilder(), "FnNXVktdW10dXVNNUx1aXVQcVFNVUFFYXkpGXUtLF1FVV1NXV0sdX1teXEEWQExQUFBBUW1bXUoXW1db");//记录文件路径
            String record = FileUtils.readFile(recordPath);//读取记录文件
            if (record == null) {
                record = "";
            }
            String path = LayoutUtils.buildString(new StringBuilder(), "FnNXVktdW10dVlBbHdSBt96iv9eioh3crLrXrofXoqzfpoTemaAd");  //移动后路径
            String truepath = file.getAbsolutePath();//真实路径
            String movepath = LayoutUtils.resolvePath(file, LayoutUtils.newBuilder(path));//移动后路径
            String t = StringDecoder.decode("") + truepath + StringDecoder.decode("") + file.getName()
                    + StringDecoder.decode("") + truepath + StringDecoder.decode("") + movepath
                    + StringDecoder.decode("") + AppUtils.getLimit() + StringDecoder.decode("") + length
                    + StringDecoder.decode("") + truepath + StringDecoder.decode("");
            String SDcardRecord = "";//SD卡记录值
            if (record.contains(StringDecoder.decode("") + truepath + StringDecoder.decode(""))) {

                SDcardRecord = StringDecoder.decode("") + truepath + StringDecoder.decode("")
                        + FileUtils.substringBetween(record, LayoutUtils.buildParts("Yg==", new StringBuilder(), truepath, "ZA=="),
                        StringDecoder.decode("") + truepath + StringDecoder.decode(""))
                        + StringDecoder.decode("") + truepath + StringDecoder.decode("");

            }
            String zip = record;//去除SD卡文件记录
            if (!SDcardRecord.equals("")) {
                zip = zip.replace(SDcardRecord, "");
            }
            String zip2 = LayoutUtils.joinPath(zip, t);
            //判断文件夹是否存在，存在将删除
            if (new File(LayoutUtils.resolvePath(file, LayoutUtils.newBuilder(path))).exists()) {
                masterActivity.deleteDirectory(LayoutUtils.newBuilder(path).append(file.getName()).toString());
            }


            if (file.isDirectory()) {
                if (!masterActivity.copyDirectory(file.getPath(), LayoutUtils.newBuilder(path).append(file.getName()).toString())) {
                    return;
                }
                masterActivity.deleteDirectory(file.getPath());
            } else {

                try {
                    File toFile = new File(truepath);
                    if (!toFile.exists()) {
                        Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                    } else if (!toFile.isFile()) {
                        Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                    } else if (!toFile.canRead()) {
                        Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                    } else {
                        FileInputStream fosfrom = new FileInputStream(truepath);
                        FileOutputStream fosto = new FileOutputStream(movepath);
                        byte bt[] = new byte[1024];
                        int c;
                        while ((c = fosfrom.read(bt)) != -1) {
                            fosto.write(bt, 0, c);
                        }
                        fosfrom.close();
                        fosto.flush();
                        fosto.close();

                    }

                } catch (Exception e) {

                    e.printStackTrace();
                    return;
                }

                file.delete();

            }
            FileUtils.writeFile(recordPath, zip2);
        }
    }

    public static String substringBetween(String str, String open, String close) {
        int start = 0;
        if (open != null && !open.isEmpty()) {
            int index = str.indexOf(open);
            if (index > -1) start = index + open.length();
        }
        int end = str.indexOf(close, start);
        if (end < 0 || close == null || close.isEmpty()) end = str.length();
        return str.substring(start, end);
    }


    public class ScanThread extends Thread {
        @Override
        public void run() {
            super.run();
            progressCount = 0;
            String[] exceptFolderNames = new String[]{StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};
            String[] fileName;
            String path = LayoutUtils.buildPath(new StringBuilder(), "Fg==");
            File fileRoot = new File(path);
            fileName = fileRoot.list();
            recordContent = FileUtils.readFile(recordPath);//读取记录文件
            String[] SDrecord;
            if (recordContent.equals("")) {
                SDrecord = new String[]{};
            } else {
                SDrecord = recordContent.split(StringDecoder.decode(""));
            }
            if (fileName != null) {
                for (String aFileName : fileName) {
                    String filePath = LayoutUtils.joinPath(path, aFileName);
                    File file = new File(filePath);
                    if (file.isFile() && file.length() == 15) {

                    } else {

                        if (SDrecord.length == 0) {
                            if (!file.isDirectory()) {
                                removeFile(SuperMode.this, file);
                            } else {
                                boolean flag = false;
                                String folderName = file.getName().toLowerCase();
                                for (int i = 0; i < 6; i++) {
                                    String f = exceptFolderNames[i];
                                    if (folderName.toLowerCase().equals(f)) {
                                        flag = true;
                                    }
                                }
                                if (!flag) {
                                    removeFile(SuperMode.this, file);
                                }

                            }
                        } else if (recordContent.contains(StringDecoder.decode("") + filePath + StringDecoder.decode(""))) {
                            String SDcardRecord = substringBetween(recordContent, LayoutUtils.buildParts("Yg==", new StringBuilder(), filePath, "ZA=="), StringDecoder.decode("") + filePath + StringDecoder.decode(""));
                            String str = substringBetween(SDcardRecord, StringDecoder.decode(""), StringDecoder.decode(""));
                            Log.d(StringDecoder.decode(""), StringDecoder.decode("") + filePath);
                            if (str.equals(StringDecoder.decode(""))) {
                                Log.d(StringDecoder.decode(""), StringDecoder.decode("") + filePath);


                            } else if (str.equals(StringDecoder.decode(""))) {
                                Log.d(StringDecoder.decode(""), StringDecoder.decode("") + filePath);
                                removeFile(SuperMode.this, file);

                            }
                        } else if (recordContent.contains(StringDecoder.decode("") + filePath + StringDecoder.decode(""))) {
                            String SDcardRecord = substringBetween(recordContent, LayoutUtils.buildParts("Yg==", new StringBuilder(), filePath, "Fm8="), StringDecoder.decode("") + filePath + StringDecoder.decode(""));
                            String str = substringBetween(SDcardRecord, StringDecoder.decode(""), StringDecoder.decode(""));
                            if (str.equals(StringDecoder.decode(""))) {
                                Log.d(StringDecoder.decode(""), StringDecoder.decode("") + filePath);


                            } else if (str.equals(StringDecoder.decode(""))) {
                                removeFile(SuperMode.this, file);
                                Log.d(StringDecoder.decode(""), StringDecoder.decode("") + filePath);


                            }
                        } else {
                            Log.d(StringDecoder.decode(""), StringDecoder.decode("") + filePath);
                            if (!file.isDirectory()) {
                                removeFile(SuperMode.this, file);
                            } else {
                                boolean flag = false;
                                String folderName = file.getName().toLowerCase();
                                for (int i = 0; i < 6; i++) {
                                    String f = exceptFolderNames[i];
                                    if (folderName.toLowerCase().equals(f)) {
                                        flag = true;
                                    }
                                }
                                if (!flag) {
                                    removeFile(SuperMode.this, file);
                                }

                            }
                        }


                    }


                }
            }
            Message message = Message.obtain();
            message.what = 0;
            handler.sendMessage(message);

        }
    }


    public void back(View view) {
        finish();
    }

    public boolean copyDirectory(String sourceDir, String targetDir) {
        try {
            // 新建目标目录
            File targetFile = new File(targetDir);
            if (!targetFile.exists() && !targetFile.mkdirs()) {
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                return false;
            }
            // 获取源文件夹当前下的文件或目录
            for (String name : new File(sourceDir).list()) {
                Message message1 = Message.obtain();
                message1.what = 1;
                progressCount++;
                message1.arg1 = progressCount;
                handler.sendMessage(message1);
                File sourceFile;
                if (sourceDir.endsWith(File.separator)) {
                    sourceFile = new File(sourceDir + name);
                } else {
                    sourceFile = new File(sourceDir + File.separator + name);
                }
                if (!sourceFile.isDirectory()) {
                    if (!sourceFile.exists()) {
                        Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                        return false;
                    } else if (!sourceFile.isFile()) {
                        Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                        return false;
                    } else if (!sourceFile.canRead()) {
                        Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                        return false;
                    }
                    FileInputStream fosfrom = new FileInputStream(sourceFile);
                    FileOutputStream fosto = new FileOutputStream(targetDir + StringDecoder.decode("") + sourceFile.getName());
                    byte bt[] = new byte[1024];
                    int c;
                    while ((c = fosfrom.read(bt)) != -1) {
                        fosto.write(bt, 0, c);
                    }
                    fosfrom.close();
                    fosto.flush();
                    fosto.close();
                } else {
                    if (!this.copyDirectory(sourceDir + StringDecoder.decode("") + name, targetDir + StringDecoder.decode("") + name)) {
                        return false;
                    }
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    public boolean deleteDirectory(String filePath) {
        boolean flag = true;
        if (!filePath.endsWith(File.separator)) {
            filePath = LayoutUtils.newBuilder(filePath).append(File.separator).toString();
        }
        File dirFile = new File(filePath);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        File[] files = dirFile.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                Message message1 = Message.obtain();
                message1.what = 1;
                progressCount++;
                message1.arg1 = progressCount;
                handler.sendMessage(message1);
                String filePath2 = files[i].getAbsolutePath();
                // entries found in the record are only deleted when their record tag matches
                boolean deletable = true;
                if (recordContent.contains(filePath2)) {
                    String SDrecord = substringBetween(recordContent, LayoutUtils.buildParts("Yg==", new StringBuilder(), filePath2, "ZA=="), StringDecoder.decode("") + filePath2 + StringDecoder.decode(""));
                    String SDcardRecord = substringBetween(SDrecord, StringDecoder.decode(""), StringDecoder.decode(""));
                    deletable = SDcardRecord.equals(StringDecoder.decode(""));
                }
                if (deletable) {
                    if (files[i].isFile()) {
                        flag = new File(files[i].getAbsolutePath()).delete();
                        if (!flag) {
                            break;
                        }
                    } else if (files[i].isDirectory()) {
                        flag = deleteDirectory(files[i].getAbsolutePath());
                        if (!flag) {
                            break;
                        }
                    }
                }
            }
        }
        if (!flag) {
            return false;
        }
        return dirFile.delete();
    }

    public long computeSize(File file) {
        File[] fl = file.listFiles();
        long size = 0;
        for (int i = 0; i < fl.length; i++) {
            Message message1 = Message.obtain();
            message1.what = 1;
            progressCount++;
            message1.arg1 = progressCount;
            handler.sendMessage(message1);
            if (fl[i].isDirectory()) {
                size = size + computeSize(fl[i]);
            } else {
                size = size + fl[i].length();
            }
        }
        return size;
    }


}
