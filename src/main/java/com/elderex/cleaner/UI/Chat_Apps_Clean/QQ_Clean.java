package com.elderex.cleaner.UI.Chat_Apps_Clean;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import c.l.a.StringDecoder;
import common.cleaner.app.model.CleanItem;
import app.cleaner.core.data.AppSettings;
import app.cleaner.core.data.ScanState;
import common.cleaner.app.ui.chat.CleanAdapter;
import common.cleaner.app.ui.chat.CleanItemListener;
import common.cleaner.app.ui.chat.LoadDataThread;
import app.cleaner.core.util.AppUtils;
import common.cleaner.app.util.CleanDialog;
import common.cleaner.app.util.FileUtils;
import common.cleaner.app.util.Haptics;
import common.data.storage.DocumentUtils;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import app.common.android.support.utils.StatusBarUtils;
import app.tools.file.NameFilter;
import app.ui.util.UiUtils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.elderex.cleaner.MyView.MyLayoutManager;
import com.elderex.cleaner.R;

import core.compat.activity.BaseActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

import pl.droidsonroids.gif.GifImageView;

public class QQ_Clean extends BaseActivity {
    public static ArrayList<CleanItem> cleanItems;
    public static ArrayList<String> photoPaths = new ArrayList<>();//图片
    public static ArrayList<String> voicePaths = new ArrayList<>();//音频
    public static ArrayList<String> videoPaths = new ArrayList<>();//视频
    public static ArrayList<String> emojiPaths = new ArrayList<>();//表情包
    public static ArrayList<String> documentPaths = new ArrayList<>();//文档
    public static ArrayList<String> fileSizeList = new ArrayList<>();//文件大小
    public static ArrayList<String> stickerPaths = new ArrayList<>();//动态贴纸
    public static ArrayList<String> otherPaths = new ArrayList<>();//其他
    public static long totalSize = 0L, fileSize = 0, videoSize = 0, emojiSize = 0, pictureSize = 0, rubbishSize = 0, voiceSize = 0;
    public static ArrayList<String> selectedTypes = new ArrayList<>();
    public static TextView statusText;
    public ArrayList<String> extraPaths = new ArrayList<>();
    public RecyclerView recyclerView;
    public GifImageView loadingView;
    public CleanAdapter adapter;
    public CleanDialog cleanProgress;
    public TextView countText;
    public FloatingActionButton cleanButton;
    public boolean scanning = true;
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {
                    //图片
                    CleanItem model = cleanItems.get(0);
                    model.size = pictureSize;
                    cleanItems.set(0, model);
                    break;
                }
                case 1: {
                    //视频
                    CleanItem model = cleanItems.get(0);
                    model.childSize = videoSize;
                    cleanItems.set(0, model);
                    break;
                }
                case 2: {
                    //垃圾
                    CleanItem model = cleanItems.get(1);
                    model.size = rubbishSize;
                    cleanItems.set(1, model);
                    break;
                }
                case 3: {
                    //表情
                    CleanItem model = cleanItems.get(1);
                    model.childSize = emojiSize;
                    cleanItems.set(1, model);
                    break;
                }
                case 4: {
                    //文件
                    CleanItem model = cleanItems.get(2);
                    model.size = fileSize;
                    cleanItems.set(2, model);
                    break;
                }
                case 5: {
                    //语音
                    CleanItem model = cleanItems.get(2);
                    model.childSize = voiceSize;
                    cleanItems.set(2, model);
                    scanning = false;


                    loadingView.setVisibility(View.INVISIBLE);
                    countText.setVisibility(View.INVISIBLE);
                    //累加已选类型的大小
                    for (String selectedType : selectedTypes) {
                        if (selectedType.equals(StringDecoder.decode(""))) {
                            totalSize += rubbishSize;
                        } else if (selectedType.equals(StringDecoder.decode(""))) {
                            totalSize += pictureSize;
                        } else if (selectedType.equals(StringDecoder.decode(""))) {
                            totalSize += videoSize;
                        } else if (selectedType.equals(StringDecoder.decode(""))) {
                            totalSize += emojiSize;
                        } else if (selectedType.equals(StringDecoder.decode(""))) {
                            totalSize += fileSize;
                        } else if (selectedType.equals(StringDecoder.decode(""))) {
                            totalSize += voiceSize;
                        }
                        statusText.setText(String.format(StringDecoder.decode(""), totalSize == 0 ? StringDecoder.decode("") : StatusBarUtils.formatSize(totalSize)));
                    }

                    //进度更新完毕
                    if (cleanProgress != null) {
                        cleanProgress.dismiss();
                    }
                    adapter.notifyDataSetChanged();
                    break;
                }

                case 6:

                    selectedTypes.clear();

                    if (ScanState.vibrateEnabled && ScanState.cleanVibrate) {
                        Haptics.vibrate(0);
                    }
                    Snackbar.make(cleanButton, StringDecoder.decode(""), -1).show();
                    statusText.setText(StringDecoder.decode(""));
                    cleanButton.setClickable(true);
                    //开始重新扫描
                    CacheScanThread scan = new CacheScanThread();
                    scan.start();
                    scanning = true;
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            while (scanning) {
                                Message msg = Message.obtain();
                                msg.what = 7;
                                handler.sendMessage(msg);
                                try {
                                    Thread.sleep(10);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }.start();
                    break;
                case 7:
                case 18: {
                    cleanProgress.setProgress(msg.arg1);
                    break;
                }
                case 8: {
                    //图片
                    CleanItem model0 = cleanItems.get(0);
                    model0.size = ScanState.qqSizes[0];
                    cleanItems.set(0, model0);
                    //视频
                    CleanItem model01 = cleanItems.get(0);
                    model01.childSize = ScanState.qqSizes[1];
                    cleanItems.set(0, model01);
                    //垃圾
                    CleanItem model1 = cleanItems.get(1);
                    model1.size = ScanState.qqSizes[2];
                    cleanItems.set(1, model1);
                    //表情
                    CleanItem model2 = cleanItems.get(1);
                    model2.childSize = ScanState.qqSizes[3];
                    cleanItems.set(1, model2);
                    //文件
                    CleanItem model3 = cleanItems.get(2);
                    model3.size = ScanState.qqSizes[4];
                    cleanItems.set(2, model3);
                    //语音
                    CleanItem model4 = cleanItems.get(2);
                    model4.childSize = ScanState.qqSizes[5];
                    cleanItems.set(2, model4);

                    cleanProgress.dismiss();
                    loadingView.setVisibility(View.INVISIBLE);
                    countText.setVisibility(View.INVISIBLE);

                    adapter.notifyDataSetChanged();
                    break;
                }
                case 10: {
                    //垃圾
                    CleanItem model = cleanItems.get(1);
                    model.size = rubbishSize;
                    cleanItems.set(1, model);
                    adapter.notifyItemChanged(1);
                    break;
                }
            }
        }
    };
    public boolean deleteMode = true;
    public int progressCount = 0;

    public static void cleanFile(QQ_Clean self, File file) {
        if (!self.deleteMode) {
            //直接删除
            if (file.isDirectory()) {
                FileUtils.delete(file.getAbsolutePath());
            } else {
                file.delete();
            }
        } else {
            //先拷贝一份再删除，并写入记录
            long size = 0;
            if (file.isDirectory()) {
                try {
                    size = self.getFolderSize(file);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                size = file.length();
            }
            String key = UiUtils.appendExternalStoragePath(new StringBuilder(), "FnNXVktdW10dXVNNUx1aXVQcTVdcWldXRhdfXVtbVVdIQx1aXVQcVFNVUFFYXkpGXUtLF1FVV1NXV0sdX1teXEEWQExQUFBBUW1bXUoXW1db");
            String records = FileUtils.readText(key);
            //读取不到记录时用空字符串
            if (records == null) {
                records = "";
            }
            String parent = UiUtils.appendExternalStoragePath(new StringBuilder(), "FnNXVktdW10dVlBbHdSBt96iv9eioh3crLrXrofXoqzfpoTemaAd");
            String oldFilePath = file.getAbsolutePath();
            String newFilePath = UiUtils.appendFileName(file, UiUtils.builderOf(parent));
            //新记录：原始路径、名字、存放路径和大小
            String entry = StringDecoder.decode("") + oldFilePath + StringDecoder.decode("") + file.getName() + StringDecoder.decode("") + oldFilePath + StringDecoder.decode("") + newFilePath + StringDecoder.decode("") + AppUtils.currentTime() + StringDecoder.decode("") + size + StringDecoder.decode("") + oldFilePath + StringDecoder.decode("");
            String result = "";
            if (records.contains(StringDecoder.decode("") + oldFilePath + StringDecoder.decode(""))) {
                //已有该路径的记录，先去重
                String old = StringDecoder.decode("") + oldFilePath + StringDecoder.decode("") + NameFilter.between(records, UiUtils.appendWrapped("Yg==", new StringBuilder(), oldFilePath, "ZA=="), StringDecoder.decode("") + oldFilePath + StringDecoder.decode("")) + StringDecoder.decode("") + oldFilePath + StringDecoder.decode("");
                result = old;

            }
            String newRecords = "";
            if (!result.equals("")) {
                newRecords = records.replace(result, "");
            } else {
                newRecords = records;
            }
            String updatedRecords = UiUtils.concat(newRecords, entry);

            if (new File(UiUtils.appendFileName(file, UiUtils.builderOf(parent))).exists()) {
                //已存在同名的拷贝，先删除
                self.deleteDirectory(UiUtils.builderOf(parent).append(file.getName()).toString());
            }
            boolean copied = true;
            if (file.isDirectory()) {

                //是文件夹，拷贝后删除原文件夹
                copied = self.copyDirectory(file.getPath(), UiUtils.builderOf(parent).append(file.getName()).toString());
                if (copied) {
                    self.deleteDirectory(file.getPath());
                }

            } else {
                //拷贝该文件，拷贝成功后再删掉原文件
                copied = false;
                try {
                    File oldFile = new File(oldFilePath);
                    if (!oldFile.exists()) {
                        Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                    } else if (!oldFile.isFile()) {
                        Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                    } else if (oldFile.canRead()) {
                        // 复制文件
                        FileInputStream fi = new FileInputStream(oldFilePath); // 读入原文件
                        FileOutputStream fo = new FileOutputStream(newFilePath);
                        byte[] buf = new byte[1024];
                        int len;
                        while (-1 != (len = fi.read(buf))) {
                            fo.write(buf, 0, len);
                        }
                        fi.close();
                        fo.flush();
                        fo.close();
                        copied = true;
                    } else {
                        Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (copied) {
                    file.delete();
                }
            }

            if (copied) {
                FileUtils.writeText(key, updatedRecords);
            }

        }
    }

    public void Clean(View view) {
        //清理按钮
        if (DocumentUtils.getVipExpireTime(this) < AppUtils.currentTime()) {
            StatusBarUtils.showVipDialog(this);
            return;
        }


        if (selectedTypes.size() == 0) {
            Snackbar.make(view, StringDecoder.decode(""), -1).show();
        } else {
            //是否确认清理？

            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.title(StringDecoder.decode(""))
                    .content(StringDecoder.decode(""))
                    .positiveText(StringDecoder.decode(""))
                    .negativeText(StringDecoder.decode(""))
                    .positiveColor(getResources().getColor(R.color.yes)).negativeColor(getResources().getColor(R.color.cancal))
                    .cancelable(false)
                    .widgetColor(getResources().getColor(R.color.cancal))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction action) {
                            loadingView.setVisibility(View.VISIBLE);
                            statusText.setText(StringDecoder.decode(""));

                            cleanProgress = null;
                            cleanProgress = new CleanDialog(0);
                            cleanProgress.show(QQ_Clean.this, 1000, StringDecoder.decode(""));

                            //选择完毕，禁止手动点击
                            cleanButton.setClickable(false);
                            CleanThread thread = new CleanThread();
                            thread.start();
                        }
                    })
                    .show();
        }
    }

    public void Refresh(View view) {
        //刷新按钮
        progressCount = 0;
        cleanProgress = null;
        cleanProgress = new CleanDialog(0);
        cleanProgress.show(this, 0, StringDecoder.decode(""));
        CacheScanThread scan = new CacheScanThread();
        scan.start();

        scanning = true;
        LoadDataThread folderScanThread = new LoadDataThread(() -> scanning, handler);
        folderScanThread.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qq_clean);
        StatusBarUtils.applyStatusBarIcons(this);
        NameFilter.setStatusBarColor(this, -1);

        countText = findViewById(R.id.cout);
        loadingView = findViewById(R.id.load);
        statusText = findViewById(R.id.self);
        recyclerView = findViewById(R.id.RecyclerView);
        cleanButton = findViewById(R.id.floatingActionButton);


        cleanProgress = new CleanDialog(0);
        cleanProgress.show(this, 0, StringDecoder.decode(""));//加载进度条

        //目录不存在则创建
        String dirPath = UiUtils.appendExternalStoragePath(new StringBuilder(), "FnNXVktdW10dVlBbHdSBt96iv9eioh3crLrXrofXoqzfpoTemaAd");
        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdirs();
        }

        LinearLayoutManager layoutManager = new MyLayoutManager(QQ_Clean.this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        cleanItems = new ArrayList<>();
        CleanItem model11 = new CleanItem();
        model11.icon = R.drawable.icon_item_qq_clean_picture;
        model11.title = StringDecoder.decode("");
        model11.size = 0;
        model11.childIcon = R.drawable.icon_item_qq_clean_video;
        model11.childTitle = StringDecoder.decode("");
        model11.childSize = 0;
        cleanItems.add(model11);
        CleanItem model12 = new CleanItem();
        model12.icon = R.drawable.icon_item_qq_clean_rubbish;
        model12.title = StringDecoder.decode("");
        model12.size = 0;
        model12.childIcon = R.drawable.icon_item_qq_clean_collection;
        model12.childTitle = StringDecoder.decode("");
        model12.childSize = 0;
        cleanItems.add(model12);
        CleanItem model13 = new CleanItem();
        model13.icon = R.drawable.icon_item_qq_clean_file;
        model13.title = StringDecoder.decode("");
        model13.size = 0;
        model13.childIcon = R.drawable.icon_item_qq_clean_expression;
        model13.childTitle = StringDecoder.decode("");
        model13.childSize = 0;
        cleanItems.add(model13);
        adapter = new CleanAdapter(this, cleanItems, R.layout.item_qq_clean);
        adapter.listener = new CleanItemListener(selectedTypes, size -> totalSize += size, statusText);
        recyclerView.setAdapter(adapter);
        CacheScanThread scan = new CacheScanThread();
        scan.start();
        scanning = true;
        LoadDataThread folderScanThread = new LoadDataThread(() -> scanning, handler);
        folderScanThread.start();
    }

    public void GoToSetting(View view) {
        startActivity(new Intent(QQ_Clean.this, qq_clean_setting.class));
    }

    public boolean copyDirectory(String oldPath, String newPath) {
        try {
            File dir = new File(newPath);
            if (!dir.exists()) {
                if (!dir.mkdirs()) {
                    Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                    return false;
                }
            }
            File file = new File(oldPath);
            String[] files = file.list();
            File temp = null;

            for (String s : files) {
                Message message = Message.obtain();
                message.what = 18;
                progressCount++;
                message.arg1 = progressCount;
                handler.sendMessage(message);
                if (oldPath.endsWith(File.separator)) {
                    temp = new File(oldPath + s);
                } else {
                    temp = new File(oldPath + File.separator + s);
                }

                if (temp.isDirectory()) { // 如果是子文件夹
                    if (!copyDirectory(oldPath + StringDecoder.decode("") + s, newPath + StringDecoder.decode("") + s)) return false;

                } else {
                    //是文件，判断其是否可读，如果可读则复制，不可读则报错
                    if (!temp.exists()) {
                        Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                        return false;
                    } else if (!temp.isFile()) {
                        Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                        return false;
                    } else if (!temp.canRead()) {
                        Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                        return false;
                    }
                    // 复制文件
                    FileInputStream fi = new FileInputStream(temp); // 读入原文件
                    FileOutputStream fo = new FileOutputStream(newPath + StringDecoder.decode("") + temp.getName());
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = fi.read(buf)) != -1) {
                        fo.write(buf, 0, len);
                    }
                    fi.close();
                    fo.flush();
                    fo.close();
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean deleteDirectory(String sPath) {
        //如果sPath不以文件分隔符结尾，自动添加文件分隔符
        if (!sPath.endsWith(File.separator)) {
            sPath = sPath + File.separator;
        }
        File dirFile = new File(sPath);
        //如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        boolean flag = true;
        //删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        for (int i = 0; i < files.length; i++) {
            Message message = Message.obtain();
            message.what = 18;
            progressCount++;
            message.arg1 = progressCount;
            handler.sendMessage(message);
            //删除子文件
            if (files[i].isFile()) {
                flag = new File(files[i].getAbsolutePath()).delete();
                if (!flag) break;
            } else if (files[i].isDirectory()) {
                //删除子目录
                flag = deleteDirectory(files[i]
                        .getAbsolutePath());
                if (!flag) break;
            }
        }
        if (!flag) return false;
        //删除当前目录
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }

    public long getFolderSize(File file) {
        long size = 0;
        File[] fileList = file.listFiles();
        for (int i = 0; i < fileList.length; i++) {
            Message message = Message.obtain();
            message.what = 18;
            progressCount++;
            message.arg1 = progressCount;
            handler.sendMessage(message);
            if (fileList[i].isDirectory()) {
                size = size + getFolderSize(fileList[i]);
            } else {
                size = size + fileList[i].length();
            }
        }
        return size;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        statusText.setText(StringDecoder.decode("") + StatusBarUtils.formatSize(totalSize) + StringDecoder.decode(""));
    }

    public class CleanThread extends Thread {
        @Override
        public void run() {
            super.run();

            deleteMode = DocumentUtils.getBoolean(QQ_Clean.this, StringDecoder.decode(""), true);

            if (selectedTypes != null || selectedTypes.size() != 0) {
                for (String selectedType : selectedTypes) {
                    if (selectedType.equals(StringDecoder.decode(""))) {
                        if (extraPaths.size() == 0) continue;
                        long old_rubbishSize = Long.parseLong(DocumentUtils.getString(QQ_Clean.this, StringDecoder.decode(""), StringDecoder.decode("")));
                        old_rubbishSize += rubbishSize;
                        DocumentUtils.putString(QQ_Clean.this, StringDecoder.decode(""), String.valueOf(old_rubbishSize));
                        for (String extraPath : extraPaths) {
                            File rubbishFile = new File(extraPath);

                            Message message = Message.obtain();
                            message.what = 18;
                            progressCount++;
                            message.arg1 = progressCount;
                            handler.sendMessage(message);
                            if (rubbishFile.exists()) {
                                if (rubbishFile.isDirectory()) {
                                    FileUtils.delete(extraPath);
                                } else {
                                    rubbishFile.delete();
                                }
                            }
                        }
                    } else if (selectedType.equals(StringDecoder.decode(""))) {
                        if (ScanState.qqPictures.size() == 0) continue;
                        long old_pictureSize = Long.parseLong(DocumentUtils.getString(QQ_Clean.this, StringDecoder.decode(""), StringDecoder.decode("")));
                        old_pictureSize += pictureSize;
                        DocumentUtils.putString(QQ_Clean.this, StringDecoder.decode(""), String.valueOf(old_pictureSize));
                        for (String photoPath : ScanState.qqPictures) {
                            File picturefile = new File(photoPath);

                            Message message = Message.obtain();
                            message.what = 18;
                            progressCount++;
                            message.arg1 = progressCount;
                            handler.sendMessage(message);
                            if (picturefile.exists()) {
                                cleanFile(QQ_Clean.this, picturefile);
                            }
                        }
                    } else if (selectedType.equals(StringDecoder.decode(""))) {
                        if (ScanState.qqVideos.size() == 0) continue;
                        long old_videoSize = Long.parseLong(DocumentUtils.getString(QQ_Clean.this, StringDecoder.decode(""), StringDecoder.decode("")));
                        old_videoSize += videoSize;
                        DocumentUtils.putString(QQ_Clean.this, StringDecoder.decode(""), String.valueOf(old_videoSize));
                        for (String videoPath : ScanState.qqVideos) {
                            File videofile = new File(videoPath);

                            Message message = Message.obtain();
                            message.what = 18;
                            progressCount++;
                            message.arg1 = progressCount;
                            handler.sendMessage(message);
                            if (videofile.exists()) {
                                cleanFile(QQ_Clean.this, videofile);
                            }
                        }
                    } else if (selectedType.equals(StringDecoder.decode(""))) {
                        if (ScanState.qqFiles.size() == 0) continue;
                        long old_fileSize = Long.parseLong(DocumentUtils.getString(QQ_Clean.this, StringDecoder.decode(""), StringDecoder.decode("")));
                        old_fileSize += fileSize;
                        DocumentUtils.putString(QQ_Clean.this, StringDecoder.decode(""), String.valueOf(old_fileSize));
                        for (String filepath : ScanState.qqFiles) {

                            File file = new File(filepath);

                            Message message = Message.obtain();
                            message.what = 18;
                            progressCount++;
                            message.arg1 = progressCount;
                            handler.sendMessage(message);
                            if (file.exists()) {
                                cleanFile(QQ_Clean.this, file);
                            }
                        }
                    } else if (selectedType.equals(StringDecoder.decode(""))) {
                        if (ScanState.qqEmojis.size() == 0) continue;
                        long old_emojiSize = Long.parseLong(DocumentUtils.getString(QQ_Clean.this, StringDecoder.decode(""), StringDecoder.decode("")));
                        old_emojiSize += emojiSize;
                        DocumentUtils.putString(QQ_Clean.this, StringDecoder.decode(""), String.valueOf(old_emojiSize));
                        for (String emojiPath : ScanState.qqEmojis) {
                            File emojifile = new File(emojiPath);

                            Message message = Message.obtain();
                            message.what = 18;
                            progressCount++;
                            message.arg1 = progressCount;
                            handler.sendMessage(message);
                            if (emojifile.exists()) {
                                cleanFile(QQ_Clean.this, emojifile);
                            }
                        }
                    } else if (selectedType.equals(StringDecoder.decode(""))) {
                        if (ScanState.qqVoices.size() == 0) continue;
                        long old_voiceSize = Long.parseLong(DocumentUtils.getString(QQ_Clean.this, StringDecoder.decode(""), StringDecoder.decode("")));
                        old_voiceSize += voiceSize;
                        DocumentUtils.putString(QQ_Clean.this, StringDecoder.decode(""), String.valueOf(old_voiceSize));
                        for (String VoicePath : ScanState.qqVoices) {
                            File voicefile = new File(VoicePath);

                            Message message = Message.obtain();
                            message.what = 18;
                            progressCount++;
                            message.arg1 = progressCount;
                            handler.sendMessage(message);
                            if (voicefile.exists()) {
                                cleanFile(QQ_Clean.this, voicefile);
                            }
                        }
                    } else if (selectedType.equals(StringDecoder.decode(""))) {
                        if (ScanState.qqOthers.size() == 0) continue;
                        long old_totalSize = Long.parseLong(DocumentUtils.getString(QQ_Clean.this, StringDecoder.decode(""), StringDecoder.decode("")));
                        old_totalSize += totalSize;
                        DocumentUtils.putString(QQ_Clean.this, StringDecoder.decode(""), String.valueOf(old_totalSize));
                        for (String otherPath : ScanState.qqOthers) {
                            File otherFile = new File(otherPath);

                            Message message = Message.obtain();
                            message.what = 18;
                            progressCount++;
                            message.arg1 = progressCount;
                            handler.sendMessage(message);
                            if (otherFile.exists()) {
                                cleanFile(QQ_Clean.this, otherFile);
                            }
                        }
                    }
                }
            }
            //全部清理结束
            Message msg = Message.obtain();
            msg.what = 6;
            handler.sendMessage(msg);
        }
    }

    public class CacheScanThread extends Thread {

        @Override
        public void run() {
            super.run();
            progressCount = 0;
            String path = UiUtils.appendExternalStoragePath(new StringBuilder(), "FnNXVktdW10dXVNNUx1aXVQcTVdcWldXRhdfXVtbVVdIQx1tV1dRXFxG");
            totalSize = 0;
            rubbishSize = 0;
            pictureSize = 0;
            videoSize = 0;
            emojiSize = 0;
            fileSize = 0;
            voiceSize = 0;
            extraPaths.clear();
            fileSizeList.clear();
            videoPaths.clear();
            voicePaths.clear();
            stickerPaths.clear();
            otherPaths.clear();
            photoPaths.clear();

            //初始化扫描状态
            ScanState.qqSizes[0] = 0;
            ScanState.qqSizes[1] = 0;
            ScanState.qqSizes[3] = 0;
            ScanState.qqSizes[4] = 0;
            ScanState.qqSizes[5] = 0;
            ScanState.qqScanDone = false;
            ScanState.qqPictures.clear();
            ScanState.qqFiles.clear();
            ScanState.qqOthers.clear();
            ScanState.qqEmojis.clear();
            ScanState.qqVoices.clear();
            ScanState.qqVideos.clear();

            emojiPaths.clear();
            documentPaths.clear();


            String desDir = DocumentUtils.getString(QQ_Clean.this, StringDecoder.decode(""), StringDecoder.decode(""));
            boolean exists = new File(path).exists();

            // 图片
            StringBuilder pictureBuilder = new StringBuilder();
            String pictureSuffix;
            if (exists) {
                pictureBuilder.append(path);
                pictureSuffix = "Fn9WUFBeV2hjFkZRR19bHQ==";
            } else {
                pictureBuilder.append(AppSettings.storageRoot);
                pictureSuffix = "FkZcXFpXXE0ddF1bW15cY2gdTVpHVFAW";
            }
            String pictureDir = UiUtils.appendString(pictureSuffix, pictureBuilder);
            String[] pictureNames = UiUtils.listNames(pictureDir);
            if (pictureNames != null) {
                for (String name : pictureNames) {
                    String filePath = UiUtils.concat(pictureDir, name);
                    File pictureFile = new File(filePath);
                    pictureSize += pictureFile.length();
                    Message message = Message.obtain();
                    message.what = 18;
                    progressCount++;
                    message.arg1 = progressCount;
                    handler.sendMessage(message);
                    if (!filePath.contains(StringDecoder.decode(""))) {
                        ScanState.qqPictures.add(filePath);
                    }
                }
            }
            if (!desDir.equals(StringDecoder.decode(""))) {
                String customPictureDir = UiUtils.appendString("", UiUtils.builderOf(desDir));
                String[] customPictureNames = new File(customPictureDir).list();
                if (customPictureNames != null) {
                    for (String name : customPictureNames) {
                        String filePath = UiUtils.concat(customPictureDir, name);
                        File pictureFile = new File(filePath);
                        pictureSize += pictureFile.length();
                        Message message = Message.obtain();
                        message.what = 18;
                        progressCount++;
                        message.arg1 = progressCount;
                        handler.sendMessage(message);
                        if (!filePath.contains(StringDecoder.decode(""))) {
                            ScanState.qqPictures.add(filePath);
                        }
                    }
                }
            }
            String rootPictureDir = UiUtils.appendString(exists ? ""
                    : "", new StringBuilder().append(AppSettings.storageRoot));
            String[] rootPictureNames = UiUtils.listNames(rootPictureDir);
            if (rootPictureNames != null) {
                for (String name : rootPictureNames) {
                    String filePath = UiUtils.concat(rootPictureDir, name);
                    Message message = Message.obtain();
                    message.what = 18;
                    progressCount++;
                    message.arg1 = progressCount;
                    handler.sendMessage(message);
                    File pictureFile = new File(filePath);
                    pictureSize += pictureFile.length();
                    if (!filePath.contains(StringDecoder.decode(""))) {
                        ScanState.qqPictures.add(filePath);
                    }
                }
            }
            if (!desDir.equals(StringDecoder.decode(""))) {
                String customRootPictureDir = UiUtils.appendString("", UiUtils.builderOf(desDir));
                String[] customRootPictureNames = UiUtils.listNames(customRootPictureDir);
                if (customRootPictureNames != null) {
                    for (String name : customRootPictureNames) {
                        String filePath = UiUtils.concat(customRootPictureDir, name);
                        Message message = Message.obtain();
                        message.what = 18;
                        progressCount++;
                        message.arg1 = progressCount;
                        handler.sendMessage(message);
                        File pictureFile = new File(filePath);
                        pictureSize += pictureFile.length();
                        if (!filePath.contains(StringDecoder.decode(""))) {
                            ScanState.qqPictures.add(filePath);
                        }
                    }
                }
            }
            String extraPictureDir = UiUtils.appendExternalStoragePath(new StringBuilder(), "");
            String[] extraPictureNames = UiUtils.listNames(extraPictureDir);
            if (extraPictureNames != null) {
                for (String name : extraPictureNames) {
                    String filePath = UiUtils.concat(extraPictureDir, name);
                    Message message = Message.obtain();
                    message.what = 18;
                    progressCount++;
                    message.arg1 = progressCount;
                    handler.sendMessage(message);
                    File pictureFile = new File(filePath);
                    pictureSize += pictureFile.length();
                    if (!filePath.contains(StringDecoder.decode(""))) {
                        ScanState.qqPictures.add(filePath);
                    }
                }
            }
            String markedPictureDir = UiUtils.appendExternalStoragePath(new StringBuilder(), "");
            String[] markedPictureNames = UiUtils.listNames(markedPictureDir);
            if (markedPictureNames != null) {
                for (String name : markedPictureNames) {
                    String filePath = UiUtils.concat(markedPictureDir, name);
                    Message message = Message.obtain();
                    message.what = 18;
                    progressCount++;
                    message.arg1 = progressCount;
                    handler.sendMessage(message);
                    if (filePath.contains(StringDecoder.decode(""))) {
                        File pictureFile = new File(filePath);
                        pictureSize += pictureFile.length();
                        if (!filePath.contains(StringDecoder.decode(""))) {
                            ScanState.qqPictures.add(filePath);
                        }
                    }
                }
            }
            String lastPictureDir = UiUtils.appendExternalStoragePath(new StringBuilder(), "");
            String[] lastPictureNames = UiUtils.listNames(lastPictureDir);
            if (lastPictureNames != null) {
                for (String name : lastPictureNames) {
                    String filePath = UiUtils.concat(lastPictureDir, name);
                    Message message = Message.obtain();
                    message.what = 18;
                    progressCount++;
                    message.arg1 = progressCount;
                    handler.sendMessage(message);
                    File pictureFile = new File(filePath);
                    pictureSize += pictureFile.length();
                    if (!filePath.contains(StringDecoder.decode(""))) {
                        ScanState.qqPictures.add(filePath);
                    }
                }
            }

            Message msg = Message.obtain();
            msg.what = 0;
            handler.sendMessage(msg);

            // 视频
            StringBuilder videoBuilder = new StringBuilder();
            String videoSuffix;
            if (exists) {
                videoBuilder.append(path);
                videoSuffix = "Fn9WUFBeV2hjFkFRXUBNRFBWXF0d";
            } else {
                videoBuilder.append(AppSettings.storageRoot);
                videoSuffix = "FkZcXFpXXE0ddF1bW15cY2gdSlpdS0ZPW11XXRY=";
            }
            String videoDir = UiUtils.appendString(videoSuffix, videoBuilder);
            String[] videoNames = UiUtils.listNames(videoDir);
            if (videoNames != null) {
                for (String name : videoNames) {
                    String entryPath = UiUtils.concat(videoDir, name);
                    Message message = Message.obtain();
                    message.what = 18;
                    progressCount++;
                    message.arg1 = progressCount;
                    handler.sendMessage(message);
                    File entry = new File(entryPath);
                    if (entry.isDirectory()) {
                        if (!entryPath.contains(StringDecoder.decode(""))) {
                            String[] children = entry.list();
                            if (children != null) {
                                for (String child : children) {
                                    String childPath = UiUtils.appendTwo("Fg==", UiUtils.builderOf(entryPath), child);
                                    File childFile = new File(childPath);
                                    if (!child.contains(StringDecoder.decode("")) && childFile.getName().contains(StringDecoder.decode(""))) {
                                        videoSize += childFile.length();
                                        ScanState.qqVideos.add(childPath);
                                    }
                                }
                            }
                        }
                    } else if (!name.contains(StringDecoder.decode("")) && entryPath.contains(StringDecoder.decode(""))) {
                        videoSize += entry.length();
                        ScanState.qqVideos.add(entryPath);
                    }
                }
            }
            String customVideoDir = UiUtils.appendString("", UiUtils.builderOf(desDir));
            String[] customVideoNames = UiUtils.listNames(customVideoDir);
            if (customVideoNames != null) {
                for (String name : customVideoNames) {
                    String entryPath = UiUtils.concat(customVideoDir, name);
                    Message message = Message.obtain();
                    message.what = 18;
                    progressCount++;
                    message.arg1 = progressCount;
                    handler.sendMessage(message);
                    File entry = new File(entryPath);
                    if (entry.isDirectory()) {
                        if (!entryPath.contains(StringDecoder.decode(""))) {
                            String[] children = entry.list();
                            if (children != null) {
                                for (String child : children) {
                                    String childPath = UiUtils.appendTwo("Fg==", UiUtils.builderOf(entryPath), child);
                                    File childFile = new File(childPath);
                                    if (!child.contains(StringDecoder.decode("")) && childFile.getName().contains(StringDecoder.decode(""))) {
                                        videoSize += childFile.length();
                                        ScanState.qqVideos.add(childPath);
                                    }
                                }
                            }
                        }
                    } else if (!name.contains(StringDecoder.decode("")) && entryPath.contains(StringDecoder.decode(""))) {
                        videoSize += entry.length();
                        ScanState.qqVideos.add(entryPath);
                    }
                }
            }
            String nestedVideoDir = UiUtils.appendExternalStoragePath(new StringBuilder(),
                    "");
            String[] nestedVideoNames = UiUtils.listNames(nestedVideoDir);
            if (nestedVideoNames != null) {
                for (String name : nestedVideoNames) {
                    String entryPath = UiUtils.concat(nestedVideoDir, name);
                    Message message = Message.obtain();
                    message.what = 18;
                    progressCount++;
                    message.arg1 = progressCount;
                    handler.sendMessage(message);
                    File entry = new File(entryPath);
                    if (entry.isDirectory()) {
                        if (!entryPath.contains(StringDecoder.decode(""))) {
                            String[] children = entry.list();
                            if (children != null) {
                                for (String child : children) {
                                    String childPath = UiUtils.appendTwo("Fg==", UiUtils.builderOf(entryPath), child);
                                    if (!child.contains(StringDecoder.decode(""))) {
                                        File childFile = new File(childPath);
                                        videoSize += childFile.length();
                                        if (childFile.getName().contains(StringDecoder.decode(""))) {
                                            ScanState.qqVideos.add(childPath);
                                        }
                                    }
                                }
                            }
                        }
                    } else if (!name.contains(StringDecoder.decode("")) && entryPath.contains(StringDecoder.decode(""))) {
                        videoSize += entry.length();
                        ScanState.qqVideos.add(entryPath);
                    }
                }
            }
            String deepVideoDir = UiUtils.appendExternalStoragePath(new StringBuilder(),
                    "");
            String[] deepVideoNames = UiUtils.listNames(deepVideoDir);
            if (deepVideoNames != null) {
                for (String name : deepVideoNames) {
                    String entryPath = UiUtils.concat(deepVideoDir, name);
                    Message message = Message.obtain();
                    message.what = 18;
                    progressCount++;
                    message.arg1 = progressCount;
                    handler.sendMessage(message);
                    File entry = new File(entryPath);
                    if (entry.isDirectory()) {
                        if (!entryPath.contains(StringDecoder.decode(""))) {
                            String[] children = entry.list();
                            if (children != null) {
                                for (String child : children) {
                                    String childPath = UiUtils.appendTwo("Fg==", UiUtils.builderOf(entryPath), child);
                                    Message childMessage = Message.obtain();
                                    childMessage.what = 18;
                                    progressCount++;
                                    childMessage.arg1 = progressCount;
                                    handler.sendMessage(childMessage);
                                    File childFile = new File(childPath);
                                    if (!child.contains(StringDecoder.decode(""))) {
                                        videoSize += childFile.length();
                                        ScanState.qqVideos.add(childPath);
                                    }
                                }
                            }
                        }
                    } else if (entryPath.contains(StringDecoder.decode(""))) {
                        videoSize += entry.length();
                        ScanState.qqVideos.add(entryPath);
                    }
                }
            }
            String extraVideoDir = UiUtils.appendExternalStoragePath(new StringBuilder(), "");
            String[] extraVideoNames = UiUtils.listNames(extraVideoDir);
            if (extraVideoNames != null) {
                for (String name : extraVideoNames) {
                    String entryPath = UiUtils.concat(extraVideoDir, name);
                    Message message = Message.obtain();
                    message.what = 18;
                    progressCount++;
                    message.arg1 = progressCount;
                    handler.sendMessage(message);
                    File entry = new File(entryPath);
                    if (entry.isDirectory()) {
                        if (!entryPath.contains(StringDecoder.decode(""))) {
                            String[] children = entry.list();
                            if (children != null) {
                                for (String child : children) {
                                    Message childMessage = Message.obtain();
                                    childMessage.what = 18;
                                    progressCount++;
                                    childMessage.arg1 = progressCount;
                                    handler.sendMessage(childMessage);
                                    String childPath = UiUtils.appendTwo("Fg==", new StringBuilder().append(entryPath), child);
                                    File childFile = new File(childPath);
                                    if (!child.contains(StringDecoder.decode(""))) {
                                        videoSize += childFile.length();
                                        ScanState.qqVideos.add(childPath);
                                    }
                                }
                            }
                        }
                    } else if (entryPath.contains(StringDecoder.decode(""))) {
                        videoSize += entry.length();
                        ScanState.qqVideos.add(entryPath);
                    }
                }
            }

            Message rubishmsg = Message.obtain();
            rubishmsg.what = 1;
            handler.sendMessage(rubishmsg);

            // 垃圾
            String path1 = UiUtils.appendExternalStoragePath(new StringBuilder(), "");
            String path2 = UiUtils.appendExternalStoragePath(new StringBuilder(), "");
            String path3 = UiUtils.appendExternalStoragePath(new StringBuilder(), "");
            String path4 = UiUtils.appendExternalStoragePath(new StringBuilder(), "");
            String path5 = UiUtils.appendExternalStoragePath(new StringBuilder(), "");
            String path6 = UiUtils.appendExternalStoragePath(new StringBuilder(), "");
            String path7 = UiUtils.appendExternalStoragePath(new StringBuilder(), "");
            String path8 = UiUtils.appendExternalStoragePath(new StringBuilder(), "");
            String path9 = UiUtils.appendExternalStoragePath(new StringBuilder(), "");
            String path10 = UiUtils.appendExternalStoragePath(new StringBuilder(), "");
            String path11 = UiUtils.appendExternalStoragePath(new StringBuilder(),
                    "");
            String path12 = UiUtils.appendExternalStoragePath(new StringBuilder(), "");
            String path13 = UiUtils.appendExternalStoragePath(new StringBuilder(),
                    "");
            String path14 = UiUtils.appendExternalStoragePath(new StringBuilder(), "");
            String path15 = UiUtils.appendExternalStoragePath(new StringBuilder(), "");
            String path16 = UiUtils.appendExternalStoragePath(new StringBuilder(), "");
            String path17 = UiUtils.appendExternalStoragePath(new StringBuilder(),
                    "");
            String path18 = UiUtils.appendExternalStoragePath(new StringBuilder(), "");
            String path19 = UiUtils.appendExternalStoragePath(new StringBuilder(), "");
            String path20 = UiUtils.appendExternalStoragePath(new StringBuilder(), "");
            String path21 = UiUtils.appendExternalStoragePath(new StringBuilder(), "");
            String path22 = UiUtils.appendExternalStoragePath(new StringBuilder(),
                    "");
            String path23 = UiUtils.appendExternalStoragePath(new StringBuilder(), "");
            String path24 = UiUtils.appendExternalStoragePath(new StringBuilder(), "");
            String path25 = UiUtils.appendExternalStoragePath(new StringBuilder(),
                    "");
            extraPaths.add(path1);
            extraPaths.add(path2);
            extraPaths.add(path3);
            extraPaths.add(path4);
            extraPaths.add(path5);
            extraPaths.add(path6);
            extraPaths.add(path7);
            extraPaths.add(path8);
            extraPaths.add(path9);
            extraPaths.add(path10);
            extraPaths.add(path11);
            extraPaths.add(path12);
            extraPaths.add(path13);
            extraPaths.add(path14);
            extraPaths.add(path15);
            extraPaths.add(path16);
            extraPaths.add(path17);
            extraPaths.add(path18);
            extraPaths.add(path19);
            extraPaths.add(path20);
            extraPaths.add(path22);
            extraPaths.add(path21);
            extraPaths.add(path23);
            extraPaths.add(path24);
            extraPaths.add(path25);
            if (exists) {
                String localPath1 = UiUtils.appendString("", UiUtils.builderOf(path));
                String localPath2 = UiUtils.appendString("", UiUtils.builderOf(path));
                String localPath3 = UiUtils.appendString("", UiUtils.builderOf(path));
                String localPath4 = UiUtils.appendString("", UiUtils.builderOf(path));
                String localPath5 = UiUtils.appendString("", UiUtils.builderOf(path));
                String localPath6 = UiUtils.appendString("", UiUtils.builderOf(path));
                String localPath7 = UiUtils.appendString("", UiUtils.builderOf(path));
                String localPath8 = UiUtils.appendString("", UiUtils.builderOf(path));
                String localPath9 = UiUtils.appendString("", UiUtils.builderOf(path));
                String localPath10 = UiUtils.appendString("", UiUtils.builderOf(path));
                String localPath11 = UiUtils.appendString("", UiUtils.builderOf(path));
                String localPath12 = UiUtils.appendString("", UiUtils.builderOf(path));
                String localPath13 = UiUtils.appendString("", UiUtils.builderOf(path));
                String localPath14 = UiUtils.appendString("", UiUtils.builderOf(path));
                String localPath15 = UiUtils.appendString("", UiUtils.builderOf(path));
                String localPath16 = UiUtils.appendString("", UiUtils.builderOf(path));
                String localPath17 = UiUtils.appendString("", UiUtils.builderOf(path));
                String localPath18 = UiUtils.appendString("", UiUtils.builderOf(path));
                String localPath19 = UiUtils.appendString("", UiUtils.builderOf(path));
                extraPaths.add(localPath1);
                extraPaths.add(localPath2);
                extraPaths.add(localPath3);
                extraPaths.add(localPath4);
                extraPaths.add(localPath5);
                extraPaths.add(localPath6);
                extraPaths.add(localPath7);
                extraPaths.add(localPath8);
                extraPaths.add(localPath9);
                extraPaths.add(localPath10);
                extraPaths.add(localPath11);
                extraPaths.add(localPath12);
                extraPaths.add(localPath13);
                extraPaths.add(localPath14);
                extraPaths.add(localPath15);
                extraPaths.add(localPath16);
                extraPaths.add(localPath17);
                extraPaths.add(localPath18);
                extraPaths.add(localPath19);
            }
            if (!desDir.equals(StringDecoder.decode(""))) {
                String customPath1 = UiUtils.appendString("", UiUtils.builderOf(desDir));
                String customPath2 = UiUtils.appendString("", UiUtils.builderOf(desDir));
                String customPath3 = UiUtils.appendString("", UiUtils.builderOf(desDir));
                String customPath4 = UiUtils.appendString("", UiUtils.builderOf(desDir));
                String customPath5 = UiUtils.appendString("", UiUtils.builderOf(desDir));
                String customPath6 = UiUtils.appendString("", UiUtils.builderOf(desDir));
                String customPath7 = UiUtils.appendString("", UiUtils.builderOf(desDir));
                String customPath8 = UiUtils.appendString("", UiUtils.builderOf(desDir));
                String customPath9 = UiUtils.appendString("", UiUtils.builderOf(desDir));
                String customPath10 = UiUtils.appendString("", UiUtils.builderOf(desDir));
                String customPath11 = UiUtils.appendString("", UiUtils.builderOf(desDir));
                String customPath12 = UiUtils.appendString("", UiUtils.builderOf(desDir));
                String customPath13 = UiUtils.appendString("", UiUtils.builderOf(desDir));
                String customPath14 = UiUtils.appendString("", UiUtils.builderOf(desDir));
                String customPath15 = UiUtils.appendString("", UiUtils.builderOf(desDir));
                String customPath16 = UiUtils.appendString("", UiUtils.builderOf(desDir));
                String customPath17 = UiUtils.appendString("", UiUtils.builderOf(desDir));
                String customPath18 = UiUtils.appendString("", UiUtils.builderOf(desDir));
                String customPath19 = UiUtils.appendString("", UiUtils.builderOf(desDir));
                extraPaths.add(customPath1);
                extraPaths.add(customPath2);
                extraPaths.add(customPath3);
                extraPaths.add(customPath4);
                extraPaths.add(customPath5);
                extraPaths.add(customPath6);
                extraPaths.add(customPath7);
                extraPaths.add(customPath8);
                extraPaths.add(customPath9);
                extraPaths.add(customPath10);
                extraPaths.add(customPath11);
                extraPaths.add(customPath12);
                extraPaths.add(customPath13);
                extraPaths.add(customPath14);
                extraPaths.add(customPath15);
                extraPaths.add(customPath16);
                extraPaths.add(customPath17);
                extraPaths.add(customPath18);
                extraPaths.add(customPath19);
            }
            for (String extraPath : extraPaths) {
                File extraFile = new File(extraPath);
                if (extraFile.exists()) {
                    try {
                        // 累加文件大小
                        long folderSize = FileUtils.getFolderSize(extraFile);
                        rubbishSize += folderSize;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            Message emojiduxieyouhuamsg = Message.obtain();
            emojiduxieyouhuamsg.what = 2;
            handler.sendMessage(emojiduxieyouhuamsg);

            // 表情
            if (exists) {
                String emojiPath = UiUtils.appendString("", UiUtils.builderOf(path));
                String newemojiPath = UiUtils.appendString("", UiUtils.builderOf(path));
                File newemojiFolder = new File(emojiPath);
                File oldemojiFolder = new File(newemojiPath);
                String[] newemoticonList = newemojiFolder.list();
                String[] oldemoticonList = oldemojiFolder.list();
                if (newemoticonList != null) {
                    for (String s : newemoticonList) {
                        Message message = Message.obtain();
                        message.what = 18;
                        progressCount++;
                        message.arg1 = progressCount;
                        handler.sendMessage(message);
                        String IconPath = emojiPath + s;
                        File IconFile = new File(IconPath);
                        if (!s.contains(StringDecoder.decode(""))) {
                            emojiSize += IconFile.length();
                            ScanState.qqEmojis.add(IconPath);
                        }
                    }
                }
                if (oldemoticonList != null) {
                    for (String s : oldemoticonList) {
                        String oldpath = UiUtils.concat(newemojiPath, s);
                        File oldFolder = new File(oldpath);
                        Message message = Message.obtain();
                        message.what = 18;
                        progressCount++;
                        message.arg1 = progressCount;
                        handler.sendMessage(message);
                        if (!s.contains(StringDecoder.decode(""))) {
                            emojiSize += oldFolder.length();
                            ScanState.qqEmojis.add(oldpath);
                        }
                    }
                }
            }


            String emojiFireFiredPath = UiUtils.appendExternalStoragePath(new StringBuilder(), "");
            String emojiFireSencondningPath = UiUtils.appendExternalStoragePath(new StringBuilder(), "");
            File emojiFireFiredFile = new File(emojiFireFiredPath);
            File emojiFireSencondningFile = new File(emojiFireSencondningPath);
            String[] emojiFireFirediconList = emojiFireFiredFile.list();
            String[] emojiFireSecondningiconList = emojiFireSencondningFile.list();
            if (emojiFireFirediconList != null) {
                for (String s : emojiFireFirediconList) {
                    Message message = Message.obtain();
                    message.what = 18;
                    progressCount++;
                    message.arg1 = progressCount;
                    handler.sendMessage(message);
                    String emojiFireFireddPath = emojiFireFiredPath + s;
                    File FilePath = new File(emojiFireFireddPath);
                    if (!s.contains(StringDecoder.decode(""))) {
                        emojiSize += FilePath.length();
                        ScanState.qqEmojis.add(emojiFireFireddPath);
                    }
                }
            }
            if (emojiFireSecondningiconList != null) {
                for (String s : emojiFireSecondningiconList) {
                    Message message = Message.obtain();
                    message.what = 18;
                    progressCount++;
                    message.arg1 = progressCount;
                    handler.sendMessage(message);
                    String s2 = emojiFireSencondningPath + s;
                    File FilePath = new File(s2);
                    if (!s.contains(StringDecoder.decode(""))) {
                        emojiSize += FilePath.length();
                        ScanState.qqEmojis.add(s2);
                    }
                }
            }
            Message expressionmsg = Message.obtain();
            expressionmsg.what = 3;
            handler.sendMessage(expressionmsg);

            // 文件
            String fileSuffix;
            StringBuilder fileBuilder;
            if (exists) {
                fileBuilder = new StringBuilder();
                fileBuilder.append(path);
                fileSuffix = "FmNoVFBeV2ZAXFFPHQ==";
            } else {
                fileBuilder = new StringBuilder();
                fileBuilder.append(AppSettings.storageRoot);
                fileSuffix = "FkZcXFpXXE0daGNfW15cbUtXWkQd";
            }
            String fileDir = UiUtils.appendString(fileSuffix, fileBuilder);
            String[] fileNames = UiUtils.listNames(fileDir);
            if (fileNames != null) {
                for (String s : fileNames) {
                    String filePath = UiUtils.concat(fileDir, s);
                    File stickerFile = new File(filePath);
                    if (!stickerFile.isDirectory() && !stickerFile.getName().startsWith(StringDecoder.decode(""))) {
                        fileSize += stickerFile.length();
                        ScanState.qqFiles.add(filePath);
                    }
                }
            }
            String rootFileDir = UiUtils.appendExternalStoragePath(new StringBuilder(), "");
            String[] rootFileNames = UiUtils.listNames(rootFileDir);
            if (rootFileNames != null) {
                for (String s : rootFileNames) {
                    String filePath = UiUtils.concat(rootFileDir, s);
                    File stickerFile = new File(filePath);
                    if (!stickerFile.isDirectory() && !stickerFile.getName().startsWith(StringDecoder.decode(""))) {
                        fileSize += stickerFile.length();
                        ScanState.qqFiles.add(filePath);
                    }
                }
            }
            if (!desDir.equals(StringDecoder.decode(""))) {
                String customFileDir = UiUtils.appendString("", UiUtils.builderOf(desDir));
                String[] customFileNames = UiUtils.listNames(customFileDir);
                if (customFileNames != null) {
                    for (String s : customFileNames) {
                        String filePath = UiUtils.concat(customFileDir, s);
                        File stickerFile = new File(filePath);
                        if (!stickerFile.isDirectory() && !stickerFile.getName().startsWith(StringDecoder.decode(""))) {
                            fileSize += stickerFile.length();
                            ScanState.qqFiles.add(filePath);
                        }
                    }
                }
            }

            Message stickermsg = Message.obtain();
            stickermsg.what = 4;
            handler.sendMessage(stickermsg);

            // 语音
            String pttPath;
            if (exists) {
                pttPath = UiUtils.appendString("", UiUtils.builderOf(path));
            } else {
                pttPath = UiUtils.appendExternalStoragePath(new StringBuilder(), "");
            }
            String[] pttList = UiUtils.listNames(pttPath);
            if (pttList != null) {
                for (String fileName : pttList) {
                    String filePath = UiUtils.concat(pttPath, fileName);
                    Message message = Message.obtain();
                    message.what = 18;
                    progressCount++;
                    message.arg1 = progressCount;
                    handler.sendMessage(message);
                    File audioFile = new File(filePath);
                    voiceSize += audioFile.length();
                    ScanState.qqVoices.add(filePath);
                }
            }
            String rootPttPath = UiUtils.appendExternalStoragePath(new StringBuilder(), "");
            String[] rootPttList = UiUtils.listNames(rootPttPath);
            if (rootPttList != null) {
                for (String fileName : rootPttList) {
                    String filePath = UiUtils.concat(rootPttPath, fileName);
                    Message message = Message.obtain();
                    message.what = 18;
                    progressCount++;
                    message.arg1 = progressCount;
                    handler.sendMessage(message);
                    File audioFile = new File(filePath);
                    voiceSize += audioFile.length();
                    ScanState.qqVoices.add(filePath);
                }
            }


            Message AudioFromQQMsg = Message.obtain();
            AudioFromQQMsg.what = 5;
            handler.sendMessage(AudioFromQQMsg);
            //记录各项扫描结果
            ScanState.qqSizes[0] = pictureSize;
            ScanState.qqSizes[1] = videoSize;
            ScanState.qqSizes[2] = rubbishSize;
            ScanState.qqSizes[3] = emojiSize;
            ScanState.qqSizes[4] = fileSize;
            ScanState.qqSizes[5] = voiceSize;
            ScanState.qqScanDone = true;
        }
    }
}
