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

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import app.common.android.support.utils.StatusBarUtils;
import c.l.a.StringDecoder;
import app.cleaner.core.data.AppSettings;
import app.cleaner.core.data.ScanState;
import common.cleaner.app.model.CleanItem;
import common.cleaner.app.ui.chat.CleanAdapter;
import common.cleaner.app.ui.chat.CleanItemListener;
import common.cleaner.app.ui.chat.LoadDataThread;
import app.cleaner.core.util.AppUtils;
import common.cleaner.app.util.CleanDialog;
import common.cleaner.app.util.FileUtils;
import common.cleaner.app.util.Haptics;
import common.data.storage.DocumentUtils;
import app.tools.file.NameFilter;
import app.ui.util.UiUtils;
import core.compat.activity.BaseActivity;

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
    public static ArrayList<CleanItem> wechatItems;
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
                    CleanItem item = wechatItems.get(0);
                    item.size = dataSize;
                    wechatItems.set(0, item);
                    item = wechatItems.get(3);
                    item.size = thumbnailSize;
                    wechatItems.set(3, item);
                    listAdapter.notifyItemChanged(0);
                    listAdapter.notifyItemChanged(3);
                    break;
                }
                case 1: {
                    CleanItem item = wechatItems.get(0);
                    item.childSize = imageSize;
                    wechatItems.set(0, item);
                    listAdapter.notifyItemChanged(0);
                    break;
                }
                case 2: {
                    CleanItem item = wechatItems.get(1);
                    item.size = dbSize;
                    wechatItems.set(1, item);
                    listAdapter.notifyItemChanged(1);
                    break;
                }
                case 10: {
                    CleanItem item = wechatItems.get(1);
                    item.size = dbSize;
                    wechatItems.set(1, item);
                    listAdapter.notifyItemChanged(1);
                    break;
                }
                case 3: {
                    CleanItem item = wechatItems.get(1);
                    item.childSize = rubbishSize;
                    wechatItems.set(1, item);
                    listAdapter.notifyItemChanged(1);
                    break;
                }
                case 4: {
                    CleanItem item = wechatItems.get(2);
                    item.size = documentSize;
                    item.childTitle = StringDecoder.decode("");
                    wechatItems.set(2, item);
                    listAdapter.notifyItemChanged(2);
                    break;
                }
                case 5: {
                    CleanItem item = wechatItems.get(2);
                    item.childSize = videoSize;
                    item.size = documentSize;
                    item.childTitle = StringDecoder.decode("");
                    wechatItems.set(2, item);
                    listAdapter.notifyItemChanged(2);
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
                        listAdapter.notifyItemChanged(2);
                    }
                    cleanTask.dismiss();
                    break;
                }
                case 6: {
                    selectedCategories.clear();
                    if (ScanState.vibrateEnabled && ScanState.cleanVibrate) {
                        Haptics.vibrate(0);
                    }
                    sizeText.setText(StringDecoder.decode(""));
                    Snackbar.make(cleanButton, StringDecoder.decode(""), Snackbar.LENGTH_SHORT).show();
                    cleanButton.setClickable(true);

                    ScanState.wechatSizes[0] = 0L;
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
                    cleanTask.setProgress(msg.arg1);
                    break;
                case 7:
                    tickCount++;
                    cleanTask.setProgress(tickCount);
                    break;
                case 8: {
                    CleanItem item = wechatItems.get(0);
                    item.size = ScanState.wechatSizes[0];
                    wechatItems.set(0, item);
                    item = wechatItems.get(0);
                    item.childSize = ScanState.wechatSizes[1];
                    wechatItems.set(0, item);
                    item = wechatItems.get(1);
                    item.size = ScanState.wechatSizes[2];
                    wechatItems.set(1, item);
                    item = wechatItems.get(1);
                    item.childSize = ScanState.wechatSizes[3];
                    wechatItems.set(1, item);
                    item = wechatItems.get(2);
                    item.size = ScanState.wechatSizes[4];
                    wechatItems.set(2, item);
                    item = wechatItems.get(2);
                    item.childSize = ScanState.wechatSizes[5];
                    wechatItems.set(2, item);
                    item = wechatItems.get(3);
                    item.childSize = ScanState.wechatSizes[6];
                    wechatItems.set(3, item);
                    cleanTask.dismiss();
                    loadingView.setVisibility(View.INVISIBLE);
                    countText.setVisibility(View.INVISIBLE);
                    listAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    };
    public int progressCount = 0;

    public void Clean(View view) {
        if (DocumentUtils.getVipExpireTime(this) < AppUtils.currentTime()) {
            StatusBarUtils.showVipDialog(this);
            return;
        }
        if (selectedCategories.size() == 0) {
            Snackbar.make(view, StringDecoder.decode(""), Snackbar.LENGTH_SHORT).show();
            return;
        }
        MaterialDialog.Builder b = new MaterialDialog.Builder(this);
        b.title(StringDecoder.decode(""));
        b.content(StringDecoder.decode(""));
        b.positiveText(StringDecoder.decode(""));
        b.negativeText(StringDecoder.decode(""));
        b.positiveColor(getResources().getColor(R.color.yes));
        b.negativeColor(getResources().getColor(R.color.cancal));
        b.cancelable(false);
        b.widgetColor(getResources().getColor(R.color.cancal));
        b.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                loadingView.setVisibility(View.VISIBLE);
                sizeText.setText(StringDecoder.decode(""));
                cleanButton.setClickable(false);
                cleanTask = null;
                cleanTask = new CleanDialog(0);
                cleanTask.show(WeChat_Clean.this, 1000, StringDecoder.decode(""));
                new CleanThread().start();
            }
        });
        b.show();
    }

    public void Refresh(View view) {
        progressCount = 0;
        cleanTask = null;
        cleanTask = new CleanDialog(0);
        cleanTask.show(this, 0, StringDecoder.decode(""));
        new ScanThread().start();
        running = true;
        new LoadDataThread(() -> running, uiHandler).start();
    }

    public class ScanThread extends Thread {
        @Override
        public void run() {
            super.run();
            ScanState.wechatScanDone = false;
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
            String defStoragePath = DocumentUtils.getString(WeChat_Clean.this, StringDecoder.decode(""), StringDecoder.decode(""));
            ScanState.wechatCache.clear();
            ScanState.wechatData.clear();
            ScanState.wechatThumbnails.clear();
            ScanState.wechatDocuments.clear();
            ScanState.wechatImages.clear();
            ScanState.wechatVideos.clear();
            //文件夹的路径
            String firstRoot = UiUtils.appendTwoToString(new StringBuilder(), AppSettings.storageRoot, "");
            String secondRoot = UiUtils.appendTwoToString(new StringBuilder(), AppSettings.storageRoot, "");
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

            scanFiles(AppSettings.storageRoot + StringDecoder.decode(""));
            if (!defStoragePath.equals(StringDecoder.decode(""))) {
                scanFiles(UiUtils.builderOf(defStoragePath).append(StringDecoder.decode("")).toString());
                String[] customNames = new File(defStoragePath).list();
                if (customNames != null) {
                    for (String s : customNames) {
                        if (s.length() > 20) {
                            longNameDirs.add(defStoragePath + s);
                        }
                    }
                }

                String customDir = UiUtils.appendString("", UiUtils.builderOf(defStoragePath));
                String[] customChildren = UiUtils.listNames(customDir);
                if (customChildren != null) {
                    for (String name : customChildren) {
                        String childPath = UiUtils.concat(customDir, name);
                        File childFile = new File(childPath);
                        if (childPath.endsWith(StringDecoder.decode("")) || childPath.endsWith(StringDecoder.decode(""))) {
                            dataSize += childFile.length();
                            if (!childPath.contains(StringDecoder.decode(""))) {
                                ScanState.wechatCache.add(childPath);
                            }
                        } else if (childPath.contains(StringDecoder.decode(""))) {
                            imageSize += childFile.length();
                            ScanState.wechatImages.add(childPath);
                        } else {
                            documentSize += childFile.length();
                            ScanState.wechatData.add(childPath);
                        }
                    }
                }

                String customFirst = UiUtils.appendString("", UiUtils.builderOf(defStoragePath));
                String customSecond = UiUtils.appendString("", UiUtils.builderOf(defStoragePath));
                String customThird = UiUtils.appendString("", UiUtils.builderOf(defStoragePath));
                String customFourth = UiUtils.appendString("", UiUtils.builderOf(defStoragePath));
                extraPaths.add(customFirst);
                extraPaths.add(customSecond);
                extraPaths.add(customThird);
                extraPaths.add(customFourth);
            }

            for (String dir : longNameDirs) {
                String firstCacheDir = UiUtils.appendString("", UiUtils.builderOf(dir));
                String secondCacheDir = UiUtils.appendString("", UiUtils.builderOf(dir));
                String thirdCacheDir = UiUtils.appendString("", UiUtils.builderOf(dir));
                String[] cacheDirs = {firstCacheDir, secondCacheDir, thirdCacheDir};
                String path = UiUtils.builderOf(dir).append(StringDecoder.decode("")).toString();
                scanFiles(path);

                path = UiUtils.appendString("", new StringBuilder().append(dir));
                String[] children = UiUtils.listNames(path);
                if (children != null) {
                    for (String name : children) {
                        String childPath = UiUtils.concat(path, name);
                        File childFile = new File(childPath);
                        if (childPath.contains(StringDecoder.decode(""))) {
                            imageSize += childFile.length();
                            ScanState.wechatImages.add(childPath);
                        } else {
                            dataSize += childFile.length();
                            ScanState.wechatCache.add(childPath);
                        }
                    }
                }

                for (int i = 0; i < 3; i++) {
                    path = cacheDirs[i];
                    scanCache(path);
                }

                path = UiUtils.appendString("", UiUtils.builderOf(dir));
                scanVideos(path);


                path = UiUtils.appendString("", new StringBuilder().append(dir));
                File dbDir = new File(path);
                extraPaths.add(path);
                try {
                    if (dbDir.exists()) dbSize += FileUtils.getFolderSize(dbDir);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String otherDir = UiUtils.appendString("", UiUtils.builderOf(dir));
                String[] otherChildren = UiUtils.listNames(otherDir);
                if (otherChildren != null) {
                    for (String name : otherChildren) {
                        String childPath = UiUtils.concat(otherDir, name);
                        File childFile = new File(childPath);
                        try {
                            documentSize += childFile.length();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ScanState.wechatData.add(childPath);
                    }
                }
            }

            String rootPath = UiUtils.appendTwoToString(new StringBuilder(), AppSettings.storageRoot, "");
            String[] rootChildren = UiUtils.listNames(rootPath);
            if (rootChildren != null) {
                for (String name : rootChildren) {
                    String childPath = UiUtils.concat(rootPath, name);
                    File childFile = new File(childPath);
                    if (childPath.endsWith(StringDecoder.decode("")) || childPath.endsWith(StringDecoder.decode(""))) {
                        thumbnailSize += childFile.length();
                        if (!childPath.contains(StringDecoder.decode(""))) {
                            ScanState.wechatThumbnails.add(childPath);
                        }
                    } else if (childPath.contains(StringDecoder.decode(""))) {
                        imageSize += childFile.length();
                        ScanState.wechatImages.add(childPath);
                    } else {
                        documentSize += childFile.length();
                        ScanState.wechatData.add(childPath);
                    }
                }
            }


            Message message = Message.obtain();
            message.what = 0;
            uiHandler.sendMessage(message);
            message = Message.obtain();
            message.what = 1;

            uiHandler.sendMessage(message);

            String extraFirst = UiUtils.appendTwoToString(new StringBuilder(), AppSettings.storageRoot, "");
            String extraSecond = UiUtils.appendTwoToString(new StringBuilder(), AppSettings.storageRoot, "");
            String extraThird = UiUtils.appendTwoToString(new StringBuilder(), AppSettings.storageRoot, "");
            String extraFourth = UiUtils.appendTwoToString(new StringBuilder(), AppSettings.storageRoot, "");
            String extraFifth = UiUtils.appendTwoToString(new StringBuilder(), AppSettings.storageRoot, "");
            String extraSixth = UiUtils.appendTwoToString(new StringBuilder(), AppSettings.storageRoot, "");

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
                        long size = FileUtils.getFolderSize(extraFile);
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
            ScanState.wechatSizes[0] = dataSize;
            ScanState.wechatSizes[1] = imageSize;
            ScanState.wechatSizes[2] = dbSize;
            ScanState.wechatSizes[3] = rubbishSize;
            ScanState.wechatSizes[4] = documentSize;
            ScanState.wechatSizes[5] = videoSize;
            ScanState.wechatSizes[6] = thumbnailSize;
            ScanState.wechatScanDone = true;
        }
    }

    public void scanFiles(String path) {
        String[] names = UiUtils.listNames(path);
        if (names != null) {
            for (String name : names) {
                String childPath = UiUtils.appendTwo("Fg==", UiUtils.builderOf(path), name);
                File childFile = new File(childPath);
                if (childFile.isDirectory()) {
                    scanFiles(childPath);
                } else if (!childPath.contains(StringDecoder.decode(""))) {
                    rubbishSize += childFile.length();
                    ScanState.wechatDocuments.add(childPath);
                } else {
                    documentSize += childFile.length();
                    ScanState.wechatData.add(childPath);
                }

            }
        }
    }

    public void scanVideos(String path) {
        String[] names = UiUtils.listNames(path);
        if (names != null) {
            for (String name : names) {
                String childPath = UiUtils.appendTwo("Fg==", UiUtils.builderOf(path), name);
                File childFile = new File(childPath);
                if (childFile.isDirectory()) {
                    scanVideos(childPath);
                } else {
                    ScanState.wechatVideos.add(childPath);
                    videoSize += childFile.length();
                }
            }
        }
    }

    public void scanCache(String path) {
        String[] names = UiUtils.listNames(path);
        if (names != null) {
            for (String name : names) {
                String childPath;
                if (path.endsWith(StringDecoder.decode(""))) {
                    childPath = UiUtils.concat(path, name);
                } else {
                    childPath = UiUtils.appendTwo("Fg==", UiUtils.builderOf(path), name);
                }
                File childFile = new File(childPath);
                if (childFile.isDirectory()) {
                    scanCache(childPath);
                } else {
                    if (childPath.contains(StringDecoder.decode(""))) {
                        if (childPath.endsWith(StringDecoder.decode("")) || childPath.endsWith(StringDecoder.decode(""))) {
                            dataSize += childFile.length();
                            if (!childPath.contains(StringDecoder.decode(""))) {
                                ScanState.wechatCache.add(childPath);
                            }
                        } else {
                            long l = childFile.length();
                            if (l == 0L) continue;
                            documentSize += childFile.length();
                            ScanState.wechatData.add(childPath);
                        }
                    } else {
                        dataSize += childFile.length();
                        if (!childPath.contains(StringDecoder.decode(""))) {
                            ScanState.wechatCache.add(childPath);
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
            String trashStr = UiUtils.appendExternalStoragePath(new StringBuilder(), "FnNXVktdW10dVlBbHdSBt96iv9eioh3crLrXrofXoqzfpoTemaAd");
            File sdf = new File(trashStr);
            if (!sdf.exists()) sdf.mkdirs();

            moveToTrash = DocumentUtils.getBoolean(WeChat_Clean.this, StringDecoder.decode(""), true);
            if (selectedCategories != null || selectedCategories.size() != 0)
                for (String category : selectedCategories) {
                    if (category.equals(StringDecoder.decode(""))) {
                        if (ScanState.wechatCache.size() == 0) continue;
                        long tempSize = Long.parseLong(DocumentUtils.getString(WeChat_Clean.this, StringDecoder.decode(""), StringDecoder.decode("")));
                        tempSize += dataSize;
                        DocumentUtils.putString(WeChat_Clean.this, StringDecoder.decode(""), String.valueOf(tempSize));
                        for (String aCacheList : ScanState.wechatCache) {
                            File file = new File(aCacheList);
                            Message message = Message.obtain();
                            message.what = 18;
                            message.arg1 = ++progressCount;
                            uiHandler.sendMessage(message);
                            if (file.exists()) cleanFile(WeChat_Clean.this, file);

                        }
                    } else if (category.equals(StringDecoder.decode(""))) {
                        if (ScanState.wechatImages.size() == 0) continue;
                        long tempSize = Long.parseLong(DocumentUtils.getString(WeChat_Clean.this, StringDecoder.decode(""), StringDecoder.decode("")));
                        tempSize += imageSize;
                        DocumentUtils.putString(WeChat_Clean.this, StringDecoder.decode(""), String.valueOf(tempSize));
                        for (String aCacheList : ScanState.wechatImages) {
                            File file = new File(aCacheList);
                            Message message = Message.obtain();
                            message.what = 18;
                            message.arg1 = ++progressCount;
                            uiHandler.sendMessage(message);
                            if (file.exists()) cleanFile(WeChat_Clean.this, file);

                        }
                    } else if (category.equals(StringDecoder.decode(""))) {
                        if (extraPaths.size() == 0) continue;
                        long tempSize = Long.parseLong(DocumentUtils.getString(WeChat_Clean.this, StringDecoder.decode(""), StringDecoder.decode("")));
                        tempSize += dbSize;
                        DocumentUtils.putString(WeChat_Clean.this, StringDecoder.decode(""), String.valueOf(tempSize));
                        for (String dbPath : extraPaths) {
                            File file = new File(dbPath);
                            Message message = Message.obtain();
                            message.what = 18;
                            message.arg1 = ++progressCount;
                            uiHandler.sendMessage(message);
                            if (file.exists()) {
                                if (file.isDirectory()) FileUtils.delete(dbPath);
                                else file.delete();
                            }
                        }
                    } else if (category.equals(StringDecoder.decode(""))) {
                        if (ScanState.wechatDocuments.size() == 0) continue;
                        long tempSize = Long.parseLong(DocumentUtils.getString(WeChat_Clean.this, StringDecoder.decode(""), StringDecoder.decode("")));
                        tempSize += rubbishSize;
                        DocumentUtils.putString(WeChat_Clean.this, StringDecoder.decode(""), String.valueOf(tempSize));
                        for (String filePath : ScanState.wechatDocuments) {
                            File file = new File(filePath);
                            Message message = Message.obtain();
                            message.what = 18;
                            message.arg1 = ++progressCount;
                            uiHandler.sendMessage(message);
                            if (file.exists()) cleanFile(WeChat_Clean.this, file);
                        }
                    } else if (category.equals(StringDecoder.decode(""))) {
                        if (ScanState.wechatData.size() == 0) continue;
                        long tempSize = Long.parseLong(DocumentUtils.getString(WeChat_Clean.this, StringDecoder.decode(""), StringDecoder.decode("")));
                        tempSize += documentSize;
                        DocumentUtils.putString(WeChat_Clean.this, StringDecoder.decode(""), String.valueOf(tempSize));
                        for (String filePath : ScanState.wechatData) {
                            File file = new File(filePath);
                            Message message = Message.obtain();
                            message.what = 18;
                            message.arg1 = ++progressCount;
                            uiHandler.sendMessage(message);
                            if (file.exists()) cleanFile(WeChat_Clean.this, file);
                        }
                    } else if (category.equals(StringDecoder.decode(""))) {
                        if (ScanState.wechatVideos.size() == 0) continue;
                        long tempSize = Long.parseLong(DocumentUtils.getString(WeChat_Clean.this, StringDecoder.decode(""), StringDecoder.decode("")));
                        tempSize += videoSize;
                        DocumentUtils.putString(WeChat_Clean.this, StringDecoder.decode(""), String.valueOf(tempSize));
                        for (String filePath : ScanState.wechatVideos) {
                            File file = new File(filePath);
                            Message message = Message.obtain();
                            message.what = 18;
                            message.arg1 = ++progressCount;
                            uiHandler.sendMessage(message);
                            if (file.exists()) cleanFile(WeChat_Clean.this, file);
                        }
                    } else if (category.equals(StringDecoder.decode(""))) {
                        if (ScanState.wechatThumbnails.size() == 0) continue;
                        long tempSize = Long.parseLong(DocumentUtils.getString(WeChat_Clean.this, StringDecoder.decode(""), StringDecoder.decode("")));
                        tempSize += thumbnailSize;
                        DocumentUtils.putString(WeChat_Clean.this, StringDecoder.decode(""), String.valueOf(tempSize));
                        for (String filePath : ScanState.wechatThumbnails) {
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
            if (deleteFile.isDirectory()) FileUtils.delete(deleteFile.getAbsolutePath());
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

            String RECORD_FILE = UiUtils.appendExternalStoragePath(new StringBuilder(), "FnNXVktdW10dXVNNUx1aXVQcVFNVUFFYXkpGXUtLF1FVV1NXV0sdX1teXEEWQExQUFBBUW1bXUoXW1db");
            String recordStr = FileUtils.readText(RECORD_FILE);
            if (recordStr == null) recordStr = "";
            String TRASH_FILE = UiUtils.appendExternalStoragePath(new StringBuilder(), "FnNXVktdW10dVlBbHdSBt96iv9eioh3crLrXrofXoqzfpoTemaAd");
            String oldPath = deleteFile.getAbsolutePath();
            String newPath = UiUtils.appendFileName(deleteFile, UiUtils.builderOf(TRASH_FILE));

            String TrashFileRecord = StringDecoder.decode("") + oldPath + StringDecoder.decode("") + deleteFile.getName() +
                    StringDecoder.decode("") + oldPath +
                    StringDecoder.decode("") + newPath +
                    StringDecoder.decode("") + AppUtils.currentTime() + StringDecoder.decode("") + deleteLong + StringDecoder.decode("") + oldPath + StringDecoder.decode("");
            String oldTrashFileRecord = "";
            //如果文件已经被删除过
            if (recordStr.contains(StringDecoder.decode("") + oldPath + StringDecoder.decode(""))) {
                oldTrashFileRecord = StringDecoder.decode("") + oldPath + StringDecoder.decode("") + NameFilter.between(recordStr, UiUtils.appendWrapped("Yg==", new StringBuilder(), oldPath, "ZA=="), StringDecoder.decode("") + oldPath + StringDecoder.decode("")) +
                        StringDecoder.decode("") + oldPath + StringDecoder.decode("");
            }
            String newRecord = recordStr;
            if (!oldTrashFileRecord.equals("")) newRecord = recordStr.replace(oldTrashFileRecord, "");
            newRecord = UiUtils.concat(newRecord, TrashFileRecord);
            if (new File(UiUtils.appendFileName(deleteFile, UiUtils.builderOf(TRASH_FILE))).exists())
                c.deleteDir(UiUtils.builderOf(TRASH_FILE).append(deleteFile.getName()).toString());
            if (deleteFile.isDirectory()) {
                //递归复制
                boolean copied = c.copyDir(deleteFile.getPath(), UiUtils.builderOf(TRASH_FILE).append(deleteFile.getName()).toString());
                //递归删除
                if (copied) c.deleteDir(deleteFile.getPath());
            } else {
                boolean copied = false;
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
                        copied = true;
                    }
                } catch (Exception ignored) {
                }
                if (copied) deleteFile.delete();
            }
            FileUtils.writeText(RECORD_FILE, newRecord);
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

                    if (!copyDir(oldPath + StringDecoder.decode("") + value, newPath + StringDecoder.decode("") + value)) return false;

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
            path = UiUtils.builderOf(path).append(File.separator).toString();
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
        StatusBarUtils.applyStatusBarIcons(this);
        NameFilter.setStatusBarColor(this, Color.WHITE);
        loadingView = findViewById(R.id.load);
        sizeText = findViewById(R.id.self);
        recyclerView = findViewById(R.id.RecyclerView);
        cleanButton = findViewById(R.id.floatingActionButton);
        cleanTask = new CleanDialog(0);
        cleanTask.show(WeChat_Clean.this, 0, StringDecoder.decode(""));
        LinearLayoutManager manager = new MyLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        countText = findViewById(R.id.cout);
        wechatItems = new ArrayList<>();
        CleanItem item = new CleanItem();
        item.icon = R.drawable.icon_item_qq_clean_picture;
        item.title = StringDecoder.decode("");
        item.size = 0;
        item.childIcon = R.drawable.icon_item_qq_clean_video;
        item.childTitle = StringDecoder.decode("");
        item.childSize = 0;
        wechatItems.add(item);
        item = new CleanItem();
        item.icon = R.drawable.icon_item_qq_clean_rubbish;
        item.title = StringDecoder.decode("");
        item.size = 0;
        item.childIcon = R.drawable.icon_item_qq_clean_collection;
        item.childTitle = StringDecoder.decode("");
        item.childSize = 0;
        wechatItems.add(item);

        item = new CleanItem();
        item.icon = R.drawable.icon_item_qq_clean_file;
        item.title = StringDecoder.decode("");
        item.size = 0;
        item.childIcon = R.drawable.icon_item_qq_clean_expression;
        item.childTitle = StringDecoder.decode("");
        item.childSize = 0;
        wechatItems.add(item);
        item = new CleanItem();
        item.icon = R.drawable.wechat_clean_my_pictures;
        item.title = StringDecoder.decode("");
        item.size = 0;
        item.childIcon = R.drawable.icon_item_qq_clean_expression;
        item.childIcon = 0;
        item.childTitle = "";
        item.childSize = 0;
        wechatItems.add(item);
        listAdapter = new CleanAdapter(this, wechatItems, R.layout.item_wechat_clean);
        listAdapter.listener = new CleanItemListener(selectedCategories, size -> totalSize += size, sizeText);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setAdapter(listAdapter);
        new ScanThread().start();
        running = true;
        new LoadDataThread(() -> running, uiHandler).start();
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
