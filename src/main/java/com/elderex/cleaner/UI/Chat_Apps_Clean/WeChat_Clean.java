package com.elderex.cleaner.UI.Chat_Apps_Clean;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.a.a.b_2;
import c.a.a.g_2;
import common.gui.app.base.utils.StatusBarUtils;
import common.lib.app.StringDecoder;
import common.lib.app.data.ScanState;
import common.lib.app.model.CleanItem2;
import common.lib.app.ui.list.CleanAdapter;
import common.lib.app.ui.list.CleanItemListener;
import common.lib.app.ui.list.LoadDataThread;
import common.lib.app.utils.AppUtils;
import common.lib.app.utils.CleanDialog;
import common.lib.app.utils.FileUtils;
import common.lib.app.utils.Haptics;
import common.lib.app.utils.PrefsUtils;
import common.text.app.helpers.PathBuilder;
import ext.app.base.ui.activity.BaseActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.elderex.cleaner.MyView.MyLayoutManager;
import com.elderex.cleaner.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

import pl.droidsonroids.gif.GifImageView;

public class WeChat_Clean extends BaseActivity {
    public GifImageView loadingView;
    public static TextView sizeText;
    public RecyclerView recyclerView;
    public int tickCount;
    public static long totalSize = 0;
    public static long documentSize = 0;
    public static long imageSize = 0;
    public static long rubbishSize = 0;
    public static long dataSize = 0;
    public static long dbSize = 0;
    public static long thumbnailSize = 0;
    public static long videoSize = 0;
    public static ArrayList<String> selectedCategories = new ArrayList<>();
    public boolean moveToTrash = true;
    public TextView countText;
    public CleanDialog cleanTask;
    public CleanAdapter listAdapter;
    public static ArrayList<CleanItem2> wechatItems;
    public FloatingActionButton cleanButton;
    public ArrayList<String> extraPaths = new ArrayList<>();
    public boolean running = true;
    public static ArrayList<String> scannedDirs = new ArrayList<>();
    @SuppressLint("HandlerLeak")
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {
                    CleanItem2 item = wechatItems.get(0);
                    item.size = dataSize;
                    wechatItems.set(0, item);
                    item = wechatItems.get(3);
                    item.size = thumbnailSize;
                    wechatItems.set(3, item);
                    listAdapter.e(0);
                    listAdapter.e(3);
                    break;
                }
                case 1: {
                    CleanItem2 item = wechatItems.get(0);
                    item.childSize = imageSize;
                    wechatItems.set(0, item);
                    listAdapter.e(0);
                    break;
                }
                case 2: {
                    CleanItem2 item = wechatItems.get(1);
                    item.size = dbSize;
                    wechatItems.set(1, item);
                    listAdapter.e(1);
                    break;
                }
                case 10: {
                    CleanItem2 item = wechatItems.get(1);
                    item.size = dbSize;
                    wechatItems.set(1, item);
                    listAdapter.e(1);
                    break;
                }
                case 3: {
                    CleanItem2 item = wechatItems.get(1);
                    item.childSize = rubbishSize;
                    wechatItems.set(1, item);
                    listAdapter.e(1);
                    break;
                }
                case 4: {
                    CleanItem2 item = wechatItems.get(2);
                    item.size = documentSize;
                    item.childTitle = StringDecoder.decode("");
                    wechatItems.set(2, item);
                    listAdapter.e(2);
                    break;
                }
                case 5: {
                    CleanItem2 item = wechatItems.get(2);
                    item.childSize = videoSize;
                    item.size = documentSize;
                    item.childTitle = StringDecoder.decode("");
                    wechatItems.set(2, item);
                    listAdapter.e(2);
                    loadingView.setVisibility(View.INVISIBLE);
                    running = false;
                    countText.setVisibility(View.INVISIBLE);

                    //按已选分类累加总大小
                    for (String selectedCategory : selectedCategories) {
                        if (selectedCategory.equals(StringDecoder.decode(""))) {
                            totalSize = totalSize + dataSize;
                        } else if (selectedCategory.equals(StringDecoder.decode(""))) {
                            totalSize = totalSize + imageSize;
                        } else if (selectedCategory.equals(StringDecoder.decode(""))) {
                            totalSize = totalSize + dbSize;
                        } else if (selectedCategory.equals(StringDecoder.decode(""))) {
                            totalSize = totalSize + rubbishSize;
                        } else if (selectedCategory.equals(StringDecoder.decode(""))) {
                            totalSize = totalSize + documentSize;
                        } else if (selectedCategory.equals(StringDecoder.decode(""))) {
                            totalSize = totalSize + videoSize;
                        } else if (selectedCategory.equals(StringDecoder.decode(""))) {
                            totalSize = totalSize + thumbnailSize;
                        }
                        sizeText.setText(String.format(StringDecoder.decode(""), totalSize == 0 ? StringDecoder.decode("") : StatusBarUtils.formatSize(totalSize)));
                        listAdapter.e(2);
                    }
                    cleanTask.showResult();
                    break;
                }
                case 6: {
                    selectedCategories.clear();
                    if (ScanState.autoClean && ScanState.enabled) {
                        Haptics.vibrate(0);
                    }
                    sizeText.setText(StringDecoder.decode(""));
                    Snackbar.make(cleanButton, StringDecoder.decode(""), Snackbar.LENGTH_SHORT).l();
                    cleanButton.setClickable(true);

                    ScanState.sizes[0] = 0L;
                    new ScanThread().start();
                    running = true;
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            while (running) {
                                Message message = Message.obtain();
                                message.what = 7;
                                uiHandler.sendMessage(message);
                                try {
                                    Thread.sleep(10);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                    }.start();
                    break;
                }
                case 18:
                    cleanTask.updateProgress(msg.arg1);
                    break;
                case 7:
                    tickCount++;
                    cleanTask.updateProgress(tickCount);
                    break;
                case 8: {
                    CleanItem2 item = wechatItems.get(0);
                    item.size = ScanState.sizes[0];
                    wechatItems.set(0, item);
                    item = wechatItems.get(0);
                    item.childSize = ScanState.sizes[1];
                    wechatItems.set(0, item);
                    item = wechatItems.get(1);
                    item.size = ScanState.sizes[2];
                    wechatItems.set(1, item);
                    item = wechatItems.get(1);
                    item.childSize = ScanState.sizes[3];
                    wechatItems.set(1, item);
                    item = wechatItems.get(2);
                    item.size = ScanState.sizes[4];
                    wechatItems.set(2, item);
                    item = wechatItems.get(2);
                    item.childSize = ScanState.sizes[5];
                    wechatItems.set(2, item);
                    item = wechatItems.get(3);
                    item.childSize = ScanState.sizes[6];
                    wechatItems.set(3, item);
                    cleanTask.showResult();
                    loadingView.setVisibility(View.INVISIBLE);
                    countText.setVisibility(View.INVISIBLE);
                    listAdapter.a_5.b();
                    break;
                }
            }
        }
    };
    public int progressCount = 0;

    public void Clean(View view) {
        if (PrefsUtils.getFreeSpace(this) < AppUtils.getMinSpace()) {
            StatusBarUtils.requestStoragePermission(this);
            return;
        }
        if (selectedCategories.size() == 0) {
            Snackbar.make(view, StringDecoder.decode(""), Snackbar.LENGTH_SHORT).l();
            return;
        }
        g_2.a_2 b = new g_2.a_2(this);
        b.b_4 = StringDecoder.decode("");
        b.k = StringDecoder.decode("");
        b.m = StringDecoder.decode("");
        b.o = StringDecoder.decode("");
        b.b(getResources().getColor(R.color.yes));
        b.f(getResources().getColor(R.color.cancal));
        b.L = false;
        b.j(getResources().getColor(R.color.cancal));
        b.z = new g_2.i_2() {
            @Override
            public void a(g_2 dialog, b_2 which) {
                loadingView.setVisibility(View.VISIBLE);
                sizeText.setText(StringDecoder.decode(""));
                cleanButton.setClickable(false);
                cleanTask = null;
                cleanTask = new CleanDialog(0);
                cleanTask.show(WeChat_Clean.this, 1000, StringDecoder.decode(""));
                new CleanThread().start();
            }
        };
        b.h();
    }

    public void Refresh(View view) {
        progressCount = 0;
        cleanTask = null;
        cleanTask = new CleanDialog(0);
        cleanTask.show(this, 0, StringDecoder.decode(""));
        new ScanThread().start();
        running = true;
        new LoadDataThread(this).start();
    }

    public class ScanThread extends Thread {
        @Override
        public void run() {
            super.run();
            ScanState.scanDone = false;
            tickCount = 0;
            totalSize = 0L;
            dbSize = 0L;
            dataSize = 0L;
            thumbnailSize = 0L;
            imageSize = 0L;
            rubbishSize = 0L;
            documentSize = 0L;
            videoSize = 0L;
            extraPaths.clear();
            scannedDirs.clear();
            String defStoragePath = PrefsUtils.getString(WeChat_Clean.this, StringDecoder.decode(""), StringDecoder.decode(""));
            ScanState.cacheFiles.clear();
            ScanState.dataFiles.clear();
            ScanState.thumbnailFiles.clear();
            ScanState.documentFiles.clear();
            ScanState.imageFiles.clear();
            ScanState.videoFiles.clear();
            //文件夹的路径
            String firstRoot = PathBuilder.buildPath(new StringBuilder(), ScanState.basePath, "");
            String secondRoot = PathBuilder.buildPath(new StringBuilder(), ScanState.basePath, "");
            File firstRootDir = new File(firstRoot);
            File secondRootDir = new File(secondRoot);
            String[] firstNames = firstRootDir.list();
            String[] secondNames = secondRootDir.list();
            ArrayList<String> longNameDirs = new ArrayList<>();
            //收集名称长度超过20的子目录
            if (firstNames != null) {
                for (String s : firstNames) {
                    if (s.length() > 20) {
                        longNameDirs.add(firstRoot + s);
                    }
                }
            }

            if (secondNames != null) {
                for (String s : secondNames) {
                    if (s.length() > 20) {
                        longNameDirs.add(secondRoot + s);
                    }
                }
            }

            scanFiles(ScanState.basePath + StringDecoder.decode(""));
            if (!defStoragePath.equals(StringDecoder.decode(""))) {
                scanFiles(PathBuilder.toBuilder(defStoragePath).append(StringDecoder.decode("")).toString());
                String[] customNames = new File(defStoragePath).list();
                if (customNames != null) {
                    for (String s : customNames) {
                        if (s.length() > 20) {
                            longNameDirs.add(defStoragePath + s);
                        }
                    }
                }

                String customDir = PathBuilder.appendSuffix("", PathBuilder.toBuilder(defStoragePath));
                String[] customChildren = PathBuilder.listChildren(customDir);
                if (customChildren != null) {
                    for (String name : customChildren) {
                        String childPath = PathBuilder.concatPath(customDir, name);
                        File childFile = new File(childPath);
                        if (childPath.endsWith(StringDecoder.decode("")) || childPath.endsWith(StringDecoder.decode(""))) {
                            dataSize += childFile.length();
                            if (!childPath.contains(StringDecoder.decode(""))) {
                                ScanState.cacheFiles.add(childPath);
                            }
                        } else if (childPath.contains(StringDecoder.decode(""))) {
                            imageSize += childFile.length();
                            ScanState.imageFiles.add(childPath);
                        } else {
                            documentSize += childFile.length();
                            ScanState.dataFiles.add(childPath);
                        }
                    }
                }

                String customFirst = PathBuilder.appendSuffix("", PathBuilder.toBuilder(defStoragePath));
                String customSecond = PathBuilder.appendSuffix("", PathBuilder.toBuilder(defStoragePath));
                String customThird = PathBuilder.appendSuffix("", PathBuilder.toBuilder(defStoragePath));
                String customFourth = PathBuilder.appendSuffix("", PathBuilder.toBuilder(defStoragePath));
                extraPaths.add(customFirst);
                extraPaths.add(customSecond);
                extraPaths.add(customThird);
                extraPaths.add(customFourth);
            }

            for (String dir : longNameDirs) {
                String firstCacheDir = PathBuilder.appendSuffix("", PathBuilder.toBuilder(dir));
                String secondCacheDir = PathBuilder.appendSuffix("", PathBuilder.toBuilder(dir));
                String thirdCacheDir = PathBuilder.appendSuffix("", PathBuilder.toBuilder(dir));
                String[] cacheDirs = {firstCacheDir, secondCacheDir, thirdCacheDir};
                String path = PathBuilder.toBuilder(dir).append(StringDecoder.decode("")).toString();
                scanFiles(path);

                path = PathBuilder.appendSuffix("", new StringBuilder().append(dir));
                String[] children = PathBuilder.listChildren(path);
                if (children != null) {
                    for (String name : children) {
                        String childPath = PathBuilder.concatPath(path, name);
                        File childFile = new File(childPath);
                        if (childPath.contains(StringDecoder.decode(""))) {
                            imageSize += childFile.length();
                            ScanState.imageFiles.add(childPath);
                        } else {
                            dataSize += childFile.length();
                            ScanState.cacheFiles.add(childPath);
                        }
                    }
                }

                for (int i = 0; i < 3; i++) {
                    path = cacheDirs[i];
                    scanCache(path);
                }

                path = PathBuilder.appendSuffix("", PathBuilder.toBuilder(dir));
                scanVideos(path);


                path = PathBuilder.appendSuffix("", new StringBuilder().append(dir));
                File dbDir = new File(path);
                extraPaths.add(path);
                try {
                    if (dbDir.exists()) dbSize += FileUtils.getSize(dbDir);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String otherDir = PathBuilder.appendSuffix("", PathBuilder.toBuilder(dir));
                String[] otherChildren = PathBuilder.listChildren(otherDir);
                if (otherChildren != null) {
                    for (String name : otherChildren) {
                        String childPath = PathBuilder.concatPath(otherDir, name);
                        File childFile = new File(childPath);
                        try {
                            documentSize += childFile.length();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ScanState.dataFiles.add(childPath);
                    }
                }
            }

            String rootPath = PathBuilder.buildPath(new StringBuilder(), ScanState.basePath, "");
            String[] rootChildren = PathBuilder.listChildren(rootPath);
            if (rootChildren != null) {
                for (String name : rootChildren) {
                    String childPath = PathBuilder.concatPath(rootPath, name);
                    File childFile = new File(childPath);
                    if (childPath.endsWith(StringDecoder.decode("")) || childPath.endsWith(StringDecoder.decode(""))) {
                        thumbnailSize += childFile.length();
                        if (!childPath.contains(StringDecoder.decode(""))) {
                            ScanState.thumbnailFiles.add(childPath);
                        }
                    } else if (childPath.contains(StringDecoder.decode(""))) {
                        imageSize += childFile.length();
                        ScanState.imageFiles.add(childPath);
                    } else {
                        documentSize += childFile.length();
                        ScanState.dataFiles.add(childPath);
                    }
                }
            }


            Message message = Message.obtain();
            message.what = 0;
            uiHandler.sendMessage(message);
            message = Message.obtain();
            message.what = 1;

            uiHandler.sendMessage(message);

            String extraFirst = PathBuilder.buildPath(new StringBuilder(), ScanState.basePath, "");
            String extraSecond = PathBuilder.buildPath(new StringBuilder(), ScanState.basePath, "");
            String extraThird = PathBuilder.buildPath(new StringBuilder(), ScanState.basePath, "");
            String extraFourth = PathBuilder.buildPath(new StringBuilder(), ScanState.basePath, "");
            String extraFifth = PathBuilder.buildPath(new StringBuilder(), ScanState.basePath, "");
            String extraSixth = PathBuilder.buildPath(new StringBuilder(), ScanState.basePath, "");

            extraPaths.add(extraFirst);
            extraPaths.add(extraSecond);
            extraPaths.add(extraThird);
            extraPaths.add(extraFourth);
            extraPaths.add(extraFifth);
            extraPaths.add(extraSixth);

            for (String extraPath : extraPaths) {
                File extraFile = new File(extraPath);
                if (extraFile.exists()) {
                    try {
                        long size = FileUtils.getSize(extraFile);
                        dbSize += size;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            message = Message.obtain();
            message.what = 2;
            uiHandler.sendMessage(message);
            message = Message.obtain();
            message.what = 3;
            uiHandler.sendMessage(message);
            message = Message.obtain();
            message.what = 4;
            uiHandler.sendMessage(message);
            message = Message.obtain();
            message.what = 5;
            uiHandler.sendMessage(message);
            if (ScanState.sizes[0] != 0) {
                dataSize = ScanState.sizes[0];
                imageSize = ScanState.sizes[1];
                dbSize = ScanState.sizes[2];
                rubbishSize = ScanState.sizes[3];
                documentSize = ScanState.sizes[4];
                videoSize = ScanState.sizes[5];
                thumbnailSize = ScanState.sizes[6];
            } else {
                ScanState.sizes[0] = dataSize;
                ScanState.sizes[1] = imageSize;
                ScanState.sizes[2] = dbSize;
                ScanState.sizes[3] = rubbishSize;
                ScanState.sizes[4] = documentSize;
                ScanState.sizes[5] = videoSize;
                ScanState.sizes[6] = thumbnailSize;
            }
            ScanState.scanDone = true;
        }
    }

    public void scanFiles(String path) {
        String[] names = PathBuilder.listChildren(path);
        if (names != null) {
            for (String name : names) {
                String childPath = PathBuilder.joinWithSeparator("Fg==", PathBuilder.toBuilder(path), name);
                File childFile = new File(childPath);
                if (childFile.isDirectory()) {
                    scanFiles(childPath);
                } else if (!childPath.contains(StringDecoder.decode(""))) {
                    rubbishSize += childFile.length();
                    ScanState.documentFiles.add(childPath);
                } else {
                    documentSize += childFile.length();
                    ScanState.dataFiles.add(childPath);
                }

            }
        }
    }

    public void scanVideos(String path) {
        String[] names = PathBuilder.listChildren(path);
        if (names != null) {
            for (String name : names) {
                String childPath = PathBuilder.joinWithSeparator("Fg==", PathBuilder.toBuilder(path), name);
                File childFile = new File(childPath);
                if (childFile.isDirectory()) {
                    scanVideos(childPath);
                } else {
                    ScanState.videoFiles.add(childPath);
                    videoSize += childFile.length();
                }
            }
        }
    }

    public void scanCache(String path) {
        String[] names = PathBuilder.listChildren(path);
        if (names != null) {
            for (String name : names) {
                String childPath;
                if (path.endsWith(StringDecoder.decode(""))) {
                    childPath = PathBuilder.concatPath(path, name);
                } else {
                    childPath = PathBuilder.joinWithSeparator("Fg==", PathBuilder.toBuilder(path), name);
                }
                File childFile = new File(childPath);
                if (childFile.isDirectory()) {
                    scanCache(childPath);
                } else {
                    if (childPath.contains(StringDecoder.decode(""))) {
                        if (childPath.endsWith(StringDecoder.decode("")) || childPath.endsWith(StringDecoder.decode(""))) {
                            dataSize += childFile.length();
                            if (!childPath.contains(StringDecoder.decode(""))) {
                                ScanState.cacheFiles.add(childPath);
                            }
                        } else {
                            long l = childFile.length();
                            if (l == 0L) continue;
                            documentSize += childFile.length();
                            ScanState.dataFiles.add(childPath);
                        }
                    } else {
                        dataSize += childFile.length();
                        if (!childPath.contains(StringDecoder.decode(""))) {
                            ScanState.cacheFiles.add(childPath);
                        }
                    }
                }

            }
        }
    }

    public class CleanThread extends Thread {
        @Override
        public void run() {
            super.run();
            String trashStr = PathBuilder.buildString(new StringBuilder(), "FnNXVktdW10dVlBbHdSBt96iv9eioh3crLrXrofXoqzfpoTemaAd");
            File sdf = new File(trashStr);
            if (!sdf.exists()) sdf.mkdirs();

            moveToTrash = PrefsUtils.getBoolean(WeChat_Clean.this, StringDecoder.decode(""), true);
            if (selectedCategories != null || selectedCategories.size() != 0)
                for (String category : selectedCategories) {
                    if (category.equals(StringDecoder.decode(""))) {
                        if (ScanState.cacheFiles.size() == 0) continue;
                        long tempSize = Long.parseLong(PrefsUtils.getString(WeChat_Clean.this, StringDecoder.decode(""), StringDecoder.decode("")));
                        tempSize += dataSize;
                        PrefsUtils.putString(WeChat_Clean.this, StringDecoder.decode(""), String.valueOf(tempSize));
                        for (String aCacheList : ScanState.cacheFiles) {
                            File file = new File(aCacheList);
                            Message message = Message.obtain();
                            message.what = 18;
                            message.arg1 = ++progressCount;
                            uiHandler.sendMessage(message);
                            if (file.exists()) cleanFile(WeChat_Clean.this, file);

                        }
                    } else if (category.equals(StringDecoder.decode(""))) {
                        if (ScanState.imageFiles.size() == 0) continue;
                        long tempSize = Long.parseLong(PrefsUtils.getString(WeChat_Clean.this, StringDecoder.decode(""), StringDecoder.decode("")));
                        tempSize += imageSize;
                        PrefsUtils.putString(WeChat_Clean.this, StringDecoder.decode(""), String.valueOf(tempSize));
                        for (String aCacheList : ScanState.imageFiles) {
                            File file = new File(aCacheList);
                            Message message = Message.obtain();
                            message.what = 18;
                            message.arg1 = ++progressCount;
                            uiHandler.sendMessage(message);
                            if (file.exists()) cleanFile(WeChat_Clean.this, file);

                        }
                    } else if (category.equals(StringDecoder.decode(""))) {
                        if (extraPaths.size() == 0) continue;
                        long tempSize = Long.parseLong(PrefsUtils.getString(WeChat_Clean.this, StringDecoder.decode(""), StringDecoder.decode("")));
                        tempSize += dbSize;
                        PrefsUtils.putString(WeChat_Clean.this, StringDecoder.decode(""), String.valueOf(tempSize));
                        for (String dbPath : extraPaths) {
                            File file = new File(dbPath);
                            Message message = Message.obtain();
                            message.what = 18;
                            message.arg1 = ++progressCount;
                            uiHandler.sendMessage(message);
                            if (file.exists()) {
                                if (file.isDirectory()) FileUtils.deleteRecursively(dbPath);
                                else file.delete();
                            }
                        }
                    } else if (category.equals(StringDecoder.decode(""))) {
                        if (ScanState.documentFiles.size() == 0) continue;
                        long tempSize = Long.parseLong(PrefsUtils.getString(WeChat_Clean.this, StringDecoder.decode(""), StringDecoder.decode("")));
                        tempSize += rubbishSize;
                        PrefsUtils.putString(WeChat_Clean.this, StringDecoder.decode(""), String.valueOf(tempSize));
                        for (String filePath : ScanState.documentFiles) {
                            File file = new File(filePath);
                            Message message = Message.obtain();
                            message.what = 18;
                            message.arg1 = ++progressCount;
                            uiHandler.sendMessage(message);
                            if (file.exists()) cleanFile(WeChat_Clean.this, file);
                        }
                    } else if (category.equals(StringDecoder.decode(""))) {
                        if (ScanState.dataFiles.size() == 0) continue;
                        long tempSize = Long.parseLong(PrefsUtils.getString(WeChat_Clean.this, StringDecoder.decode(""), StringDecoder.decode("")));
                        tempSize += documentSize;
                        PrefsUtils.putString(WeChat_Clean.this, StringDecoder.decode(""), String.valueOf(tempSize));
                        for (String filePath : ScanState.dataFiles) {
                            File file = new File(filePath);
                            Message message = Message.obtain();
                            message.what = 18;
                            message.arg1 = ++progressCount;
                            uiHandler.sendMessage(message);
                            if (file.exists()) cleanFile(WeChat_Clean.this, file);
                        }
                    } else if (category.equals(StringDecoder.decode(""))) {
                        if (ScanState.videoFiles.size() == 0) continue;
                        long tempSize = Long.parseLong(PrefsUtils.getString(WeChat_Clean.this, StringDecoder.decode(""), StringDecoder.decode("")));
                        tempSize += videoSize;
                        PrefsUtils.putString(WeChat_Clean.this, StringDecoder.decode(""), String.valueOf(tempSize));
                        for (String filePath : ScanState.videoFiles) {
                            File file = new File(filePath);
                            Message message = Message.obtain();
                            message.what = 18;
                            message.arg1 = ++progressCount;
                            uiHandler.sendMessage(message);
                            if (file.exists()) cleanFile(WeChat_Clean.this, file);
                        }
                    } else if (category.equals(StringDecoder.decode(""))) {
                        if (ScanState.thumbnailFiles.size() == 0) continue;
                        long tempSize = Long.parseLong(PrefsUtils.getString(WeChat_Clean.this, StringDecoder.decode(""), StringDecoder.decode("")));
                        tempSize += thumbnailSize;
                        PrefsUtils.putString(WeChat_Clean.this, StringDecoder.decode(""), String.valueOf(tempSize));
                        for (String filePath : ScanState.thumbnailFiles) {
                            File file = new File(filePath);
                            Message message = Message.obtain();
                            message.what = 18;
                            message.arg1 = ++progressCount;
                            uiHandler.sendMessage(message);
                            if (file.exists()) cleanFile(WeChat_Clean.this, file);
                        }
                    }
                }


            Message message = Message.obtain();
            message.what = 6;
            uiHandler.sendMessage(message);


        }
    }

    public static void cleanFile(WeChat_Clean c, File deleteFile) {

        if (!c.moveToTrash) {
            if (deleteFile.isDirectory()) FileUtils.deleteRecursively(deleteFile.getAbsolutePath());
            else deleteFile.delete();
        } else {
            long deleteLong = 0;
            if (deleteFile.isDirectory()) {
                try {
                    deleteLong = c.computeSize(deleteFile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else deleteLong = deleteFile.length();

            String RECORD_FILE = PathBuilder.buildString(new StringBuilder(), "FnNXVktdW10dXVNNUx1aXVQcVFNVUFFYXkpGXUtLF1FVV1NXV0sdX1teXEEWQExQUFBBUW1bXUoXW1db");
            String recordStr = FileUtils.readFile(RECORD_FILE);
            if (recordStr == null) recordStr = "";
            String TRASH_FILE = PathBuilder.buildString(new StringBuilder(), "FnNXVktdW10dVlBbHdSBt96iv9eioh3crLrXrofXoqzfpoTemaAd");
            String oldPath = deleteFile.getAbsolutePath();
            String newPath = PathBuilder.resolveChild(deleteFile, PathBuilder.toBuilder(TRASH_FILE));

            String TrashFileRecord = StringDecoder.decode("") + oldPath + StringDecoder.decode("") + deleteFile.getName() +
                    StringDecoder.decode("") + oldPath +
                    StringDecoder.decode("") + newPath +
                    StringDecoder.decode("") + AppUtils.getMinSpace() + StringDecoder.decode("") + deleteLong + StringDecoder.decode("") + oldPath + StringDecoder.decode("");
            String oldTrashFileRecord = "";
            //如果文件已经被删除过
            if (recordStr.contains(StringDecoder.decode("") + oldPath + StringDecoder.decode(""))) {
                oldTrashFileRecord = StringDecoder.decode("") + oldPath + StringDecoder.decode("") + FileUtils.extractBlock(recordStr, PathBuilder.joinParts("Yg==", new StringBuilder(), oldPath, "ZA=="), StringDecoder.decode("") + oldPath + StringDecoder.decode("")) +
                        StringDecoder.decode("") + oldPath + StringDecoder.decode("");
            }
            String newRecord = recordStr;
            if (!oldTrashFileRecord.equals("")) newRecord = recordStr.replace(oldTrashFileRecord, "");
            newRecord = PathBuilder.concatPath(newRecord, TrashFileRecord);
            if (new File(PathBuilder.resolveChild(deleteFile, PathBuilder.toBuilder(TRASH_FILE))).exists())
                c.deleteDir(PathBuilder.toBuilder(TRASH_FILE).append(deleteFile.getName()).toString());
            if (deleteFile.isDirectory()) {
                //递归复制
                c.copyDir(deleteFile.getPath(), PathBuilder.toBuilder(TRASH_FILE).append(deleteFile.getName()).toString());
                //递归删除
                c.deleteDir(deleteFile.getPath());
            } else {
                try {
                    File temp = new File(oldPath);
                    if (!temp.exists()) {
                        Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                    } else if (!temp.isFile()) {
                        Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                    } else if (!temp.canRead()) {
                        Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                    } else {
                        FileInputStream fileInputStream = new FileInputStream(oldPath);
                        FileOutputStream fileOutputStream = new FileOutputStream(newPath);
                        byte[] buffer = new byte[1024];
                        int byteRead = 0;
                        while (-1 != (byteRead = fileInputStream.read(buffer))) {
                            fileOutputStream.write(buffer, 0, byteRead);
                        }
                        fileInputStream.close();
                        fileOutputStream.flush();
                        fileOutputStream.close();
                    }
                } catch (Exception ignored) {
                }
                deleteFile.delete();
            }
            FileUtils.writeFile(RECORD_FILE, newRecord);
        }
    }

    public void GoToSetting(View view) {
        Intent intent = new Intent(this, qq_clean_setting.class);
        startActivity(intent);
    }

    public boolean copyDir(String oldPath, String newPath) {

        try {
            File newFile = new File(newPath);
            if (!newFile.exists()) {
                if (!newFile.mkdirs()) {
                    Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                    return false;
                }

            }
            File sdf = new File(oldPath);
            String[] a = sdf.list();
            File temp;
            for (String value : a) {
                Message message = Message.obtain();
                message.what = 18;
                message.arg1 = ++progressCount;
                uiHandler.sendMessage(message);
                if (oldPath.endsWith(File.separator)) temp = new File(oldPath + value);
                else temp = new File(oldPath + File.separator + value);
                if (!temp.isDirectory()) {
                    if (!temp.exists()) {
                        Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                        return false;
                    }
                    if (!temp.isFile()) {
                        Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                        return false;
                    }
                    if (!temp.canRead()) {
                        Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                        return false;
                    }

                    FileInputStream input = new FileInputStream(temp);
                    FileOutputStream output = new FileOutputStream(newPath + StringDecoder.decode("") + (temp.getName()));
                    byte[] b = new byte[1024];
                    int len;
                    while ((len = input.read(b)) != -1) {
                        output.write(b, 0, len);
                    }
                    input.close();
                    output.flush();
                    output.close();
                } else {

                    copyDir(oldPath + StringDecoder.decode("") + value, newPath + StringDecoder.decode("") + value);

                }

            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;

        }

    }

    public boolean deleteDir(String path) {
        if (!path.endsWith(File.separator))
            path = PathBuilder.toBuilder(path).append(File.separator).toString();
        File dirFile = new File(path);
        if (!dirFile.exists() || !dirFile.isDirectory())
            return false;
        boolean flag = true;
        File[] files = dirFile.listFiles();
        for (int i = 0; i < files.length; i++) {
            Message message = Message.obtain();
            message.what = 18;
            message.arg1 = ++progressCount;
            uiHandler.sendMessage(message);
            if (files[i].isFile())
                flag = new File(files[i].getAbsolutePath()).delete();
            else if (files[i].isDirectory()) {
                flag = deleteDir(files[i]
                        .getAbsolutePath());
            }
            if (!flag)
                break;
        }
        if (!flag) {

            return false;
        }
        if (dirFile.delete()) {

            return true;
        } else {

            return false;
        }
    }

    public long computeSize(File sdf) {

        long size = 0;
        File flist[] = sdf.listFiles();
        for (int i = 0; i < flist.length; i++) {
            Message message = Message.obtain();
            message.what = 18;
            message.arg1 = ++progressCount;
            uiHandler.sendMessage(message);
            if (flist[i].isDirectory()) {
                size = size + computeSize(flist[i]);
            } else {

                size = size + flist[i].length();
            }
        }
        return size;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_we_chat_clean);
        StatusBarUtils.setTransparentStatusBar(this);
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        loadingView = findViewById(R.id.load);
        sizeText = findViewById(R.id.self);
        recyclerView = findViewById(R.id.RecyclerView);
        cleanButton = findViewById(R.id.floatingActionButton);
        cleanTask = new CleanDialog(0);
        cleanTask.show(WeChat_Clean.this, 0, StringDecoder.decode(""));
        LinearLayoutManager manager = new MyLayoutManager(this);
        manager.D1(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        countText = findViewById(R.id.cout);
        wechatItems = new ArrayList<>();
        CleanItem2 item = new CleanItem2();
        item.icon = R.drawable.icon_item_qq_clean_picture;
        item.title = StringDecoder.decode("");
        item.size = 0;
        item.childIcon = R.drawable.icon_item_qq_clean_video;
        item.childTitle = StringDecoder.decode("");
        item.childSize = 0;
        wechatItems.add(item);
        item = new CleanItem2();
        item.icon = R.drawable.icon_item_qq_clean_rubbish;
        item.title = StringDecoder.decode("");
        item.size = 0;
        item.childIcon = R.drawable.icon_item_qq_clean_collection;
        item.childTitle = StringDecoder.decode("");
        item.childSize = 0;
        wechatItems.add(item);

        item = new CleanItem2();
        item.icon = R.drawable.icon_item_qq_clean_file;
        item.title = StringDecoder.decode("");
        item.size = 0;
        item.childIcon = R.drawable.icon_item_qq_clean_expression;
        item.childTitle = StringDecoder.decode("");
        item.childSize = 0;
        wechatItems.add(item);
        item = new CleanItem2();
        item.icon = R.drawable.wechat_clean_my_pictures;
        item.title = StringDecoder.decode("");
        item.size = 0;
        item.childIcon = R.drawable.icon_item_qq_clean_expression;
        item.childIcon = 0;
        item.childTitle = "";
        item.childSize = 0;
        wechatItems.add(item);
        listAdapter = new CleanAdapter(this, wechatItems, R.layout.item_wechat_clean);
        listAdapter.clickListener = new CleanItemListener(WeChat_Clean.this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setAdapter(listAdapter);
        new ScanThread().start();
        running = true;
        new LoadDataThread(this).start();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        sizeText.setText(StringDecoder.decode("") + StatusBarUtils.formatSize(totalSize) + StringDecoder.decode(""));
    }
}
