package com.elderex.cleaner.UI.full_scan;

import static com.elderex.cleaner.StringDecoder.decode;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appkit.ui.bar.util.StatusBarUtils;
import com.helper.text.util.LayoutUtils;
import com.elderex.cleaner.app.ScanState;
import com.elderex.cleaner.model.CleanItem;
import com.elderex.cleaner.model.FileEntry;
import com.elderex.cleaner.screen.fullscan.BackClickListener;
import com.elderex.cleaner.screen.fullscan.ToolbarBackListener;
import com.elderex.cleaner.screen.fullscan.FabClickListener;
import com.elderex.cleaner.screen.fullscan.RefreshClickListener;
import com.elderex.cleaner.screen.fullscan.CleanAdapter;
import com.elderex.cleaner.util.FileUtils;
import com.elderex.cleaner.util.AppSizeLoader;
import com.elderex.cleaner.util.Haptics;
import com.elderex.cleaner.util.PrefsUtils;
import com.popup.core.config.PopupConfig;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.elderex.cleaner.MyView.CircleAnimationView;
import com.elderex.cleaner.MyView.CirclePercentView;
import com.elderex.cleaner.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lib.ui.base.activity.app.BaseActivity;
import pl.droidsonroids.gif.GifImageView;

public class Full_scan extends BaseActivity {
    public ConstraintLayout backLayout;
    public ConstraintLayout backButtonLayout;
    public ConstraintLayout refreshLayout;
    public static ConstraintLayout scanningLayout;
    public static ConstraintLayout browseLayout;

    public static ProgressBar progressBar;
    public static ProgressBar rubbishProgressBar;
    public static TextView sizeRubbishText;

    public static FloatingActionButton fab;
    public static Double bytesPerGb = 1024.0 * 1024.0 * 1024.0;

    public TextView sizeText;
    public TextView memorySizeText;
    public TextView titleText;
    public CircleAnimationView circleView;
    public static CleanAdapter cleanAdapter;
    public RecyclerView recyclerView;
    public static TextView numText;
    public ConstraintLayout scanLineLayout;
    public GifImageView loadGif;

    public LoadingPopupView loadingPopup;

    public String scanRootPath;
    public long cleanedBytes = 0;
    public int animDurationMs = 1400;
    public int scanLineHeightDp = 300;
    public int animToggle = 0;
    public static boolean isResumed = false;
    public boolean scanPending;
    public String excludedPaths = "";
    public String whiteListText;
    public String[] whiteList;

    public CirclePercentView circlePercentView;


    public static int totalUnits = 0;
    public static int scannedCount = 0;
    public static int lastProgressCount = 0;


    @SuppressLint("HandlerLeak")
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0: // 动画重复逻辑
                    if (isDestroyed()) break;
                    ObjectAnimator animator;

                    if (animToggle == 0) {
                        animToggle = 1;
                        animator = ObjectAnimator.ofFloat(scanLineLayout, decode(""), 0,
                                FileUtils.dpToPx(Full_scan.this, scanLineHeightDp));
                        animator.setDuration(animDurationMs);
                        animator.setInterpolator(new AccelerateDecelerateInterpolator());
                        animator.start();
                        animator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                Message msg1 = Message.obtain();
                                msg1.what = 0;
                                messageHandler.sendMessage(msg1);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {
                            }
                        });
                    } else {
                        animToggle = 0;
                        animator = ObjectAnimator.ofFloat(scanLineLayout, decode(""),
                                FileUtils.dpToPx(Full_scan.this, scanLineHeightDp), 0);
                        animator.setDuration(animDurationMs);
                        animator.setInterpolator(new AccelerateDecelerateInterpolator());
                        animator.start();
                        animator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                Message msg1 = Message.obtain();
                                msg1.what = 0;
                                messageHandler.sendMessage(msg1);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {
                            }
                        });
                    }
                    break;

                case 1: // 更新扫描计数
                    updateScanCount();
                    break;

                case 3: // 清理完成
                    cleanAdapter.notifyDataSetChanged();
                    break;

                case 4: // 全部完成
                    if (ScanState.hapticsEnabled && ScanState.hapticsOnClean) {
                        Haptics.vibrate(0);
                    }
                    Snackbar.make(fab, decode("") + StatusBarUtils.formatSize(cleanedBytes), -1).l();
                    loadGif.setVisibility(View.INVISIBLE);
                    loadingPopup.j();
                    titleText.setText(decode(""));

                    long totalCleaned = ScanState.cacheSize + ScanState.rubbishSize + ScanState.junkAppSize + ScanState.chatCacheSize;
                    int percentage = (int) (totalCleaned / bytesPerGb);

                    rubbishProgressBar.setProgress((int) ((float) percentage / totalUnits * 100));
                    if ((int) ((float) percentage / totalUnits * 100) == 0) {
                        rubbishProgressBar.setProgress(2);
                    }
                    sizeRubbishText.setText(StatusBarUtils.formatSize(totalCleaned));

                    long totalSaved = Long.parseLong(PrefsUtils.getString(Full_scan.this, decode(""), decode("")));
                    sizeText.setText(StatusBarUtils.formatSize(totalSaved));
                    break;
            }
        }
    };


    public class ScanThread extends Thread {
        @Override
        public void run() {
            super.run();
            excludedPaths = PrefsUtils.getString(Full_scan.this, decode(""), "");
            String whiteListPath = LayoutUtils.storagePath(new StringBuilder(),
                    "FnNXVktdW10dXVNNUx1aXVQcVFNVUFFYXkpGXUtLF1FVV1NXV0sdX1teXEEW26Om1Z+J3pyI27e01YScF1tcUA==");

            if (!(new File(whiteListPath)).exists()) {
                FileUtils.writeFile(whiteListPath, "");
            }

            whiteListText = FileUtils.readFile(whiteListPath);
            if (!whiteListText.equals("")) {
                whiteList = whiteListText.split(decode(""));
            } else {
                whiteList = new String[] {};
            }

            ScanState.cacheSize = 0;
            ScanState.rubbishSize = 0;
            ScanState.junkAppSize = 0;
            ScanState.chatCacheSize = 0;
            ScanState.appCacheSize = 0;

            ScanState.rubbishList.clear();
            ScanState.chatCacheList.clear();
            ScanState.junkAppList.clear();
            ScanState.cacheList.clear();
            ScanState.appTotalGb = 0;
            ScanState.appTotalSize = 0;
            ScanState.appCacheList.clear();

            final ArrayList<AppSizeLoader.AppSizeResult> appResults = new ArrayList<>(300);
            AppSizeLoader.loadAppSizes(Full_scan.this, new AppSizeLoader.ScanCallback() {
                @Override
                public void onLoaded(List<AppSizeLoader.AppSizeResult> results) {
                    for (AppSizeLoader.AppSizeResult result : results) {
                        FileEntry entry = new FileEntry();
                        entry.size = result.cacheSize;
                        entry.name = result.appName;
                        entry.icon = result.icon;
                        ScanState.appTotalSize += result.cacheSize;
                        ScanState.appTotalSize += result.dataSize;
                        ScanState.appTotalSize += result.codeSize;
                        ScanState.appCacheList.add(entry);
                    }
                    ScanState.appSizeLoaded = true;
                    ScanState.appTotalGb = (int)(ScanState.appTotalSize / bytesPerGb);
                }
            });

            while (!ScanState.appSizeLoaded) {
                try {
                    Thread.sleep(2L);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
                Message msg = Message.obtain();
                msg.what = 1;
                messageHandler.sendMessage(msg);
            }

            try {
                scanDirectory(scanRootPath);
            } catch (Exception e) {
            }

            try {
                for (FileEntry entry : ScanState.appCacheList) {
                    ScanState.appCacheSize += entry.size;
                }
            } catch (Exception e) {
            }

            try {
                List<String> chatCachePaths = new ArrayList<>();
                chatCachePaths.add(ScanState.storageRoot + decode(""));
                chatCachePaths.add(ScanState.storageRoot + decode(""));
                chatCachePaths.add(ScanState.storageRoot + decode(""));
                chatCachePaths.add(ScanState.storageRoot + decode(""));
                chatCachePaths.add(ScanState.storageRoot + decode(""));
                chatCachePaths.add(ScanState.storageRoot + decode(""));

                for (String path : chatCachePaths) {
                    File folder = new File(path);
                    if (folder.exists()) {
                        try {
                            FileEntry entry = new FileEntry();
                            entry.name = new File(path).getName();
                            entry.type = 12;
                            entry.path = path;
                            entry.size = getDirectorySize(folder);
                            ScanState.chatCacheList.add(entry);
                            ScanState.chatCacheSize += entry.size;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                List<String> moreChatCachePaths = new ArrayList<>();
                moreChatCachePaths.add(ScanState.storageRoot + decode(""));
                moreChatCachePaths.add(ScanState.storageRoot + decode(""));
                moreChatCachePaths.add(ScanState.storageRoot + decode(""));
                moreChatCachePaths.add(ScanState.storageRoot + decode(""));
                moreChatCachePaths.add(ScanState.storageRoot + decode(""));
                moreChatCachePaths.add(ScanState.storageRoot + decode(""));
                moreChatCachePaths.add(ScanState.storageRoot + decode(""));
                moreChatCachePaths.add(ScanState.storageRoot + decode(""));
                moreChatCachePaths.add(ScanState.storageRoot + decode(""));
                moreChatCachePaths.add(ScanState.storageRoot + decode(""));
                moreChatCachePaths.add(ScanState.storageRoot + decode(""));
                moreChatCachePaths.add(ScanState.storageRoot + decode(""));
                moreChatCachePaths.add(ScanState.storageRoot + decode(""));
                moreChatCachePaths.add(ScanState.storageRoot + decode(""));
                moreChatCachePaths.add(ScanState.storageRoot + decode(""));
                moreChatCachePaths.add(ScanState.storageRoot + decode(""));
                moreChatCachePaths.add(ScanState.storageRoot + decode(""));
                moreChatCachePaths.add(ScanState.storageRoot + decode(""));
                moreChatCachePaths.add(ScanState.storageRoot + decode(""));
                moreChatCachePaths.add(ScanState.storageRoot + decode(""));
                moreChatCachePaths.add(ScanState.storageRoot + decode(""));
                moreChatCachePaths.add(ScanState.storageRoot + decode(""));
                moreChatCachePaths.add(ScanState.storageRoot + decode(""));
                moreChatCachePaths.add(ScanState.storageRoot + decode(""));
                moreChatCachePaths.add(ScanState.storageRoot + decode(""));

                for (String path : moreChatCachePaths) {
                    File folder = new File(path);
                    if (folder.exists()) {
                        try {
                            FileEntry entry = new FileEntry();
                            entry.name = new File(path).getName();
                            entry.type = 12;
                            entry.path = path;
                            entry.size = getDirectorySize(folder);
                            ScanState.chatCacheList.add(entry);
                            ScanState.chatCacheSize += entry.size;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            } catch (Exception ignored) {
            }

            try {
                final String firstDirPath = scanRootPath + decode("");
                final String secondDirPath = scanRootPath + decode("");

                File firstDir = new File(firstDirPath);
                File secondDir = new File(secondDirPath);

                if (secondDir.exists()) {
                    FileEntry entry = new FileEntry();
                    entry.type = 12;
                    entry.name = decode("");
                    entry.path = secondDirPath;
                    try {
                        entry.size = getDirectorySize(secondDir);
                        ScanState.cacheSize += entry.size;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    ScanState.cacheList.add(entry);
                }

                if (firstDir.exists()) {
                    FileEntry entry = new FileEntry();
                    entry.path = firstDirPath;
                    entry.name = decode("");
                    entry.type = 12;
                    try {
                        entry.size = getDirectorySize(firstDir);
                        ScanState.cacheSize += entry.size;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    ScanState.cacheList.add(entry);
                }
            } catch (Exception ignored) {
            }

            Message msg = Message.obtain();
            msg.what = 2;
            resultHandler.sendMessage(msg);
        }

        public ScanThread(Context context) {
            scanRootPath = LayoutUtils.storagePath(new StringBuilder(), "Fg==");
        }
    }

    public static void updateScanCount() {
        if (isResumed) {
            scannedCount++;
            numText.setText(String.valueOf(scannedCount));

            if (scannedCount > progressBar.getMax()) {
                progressBar.setMax(scannedCount + 10000);
            }

            if (scannedCount - lastProgressCount > 100) {
                lastProgressCount = scannedCount;
                progressBar.setProgress(scannedCount);
            }
        }
    }

    public static String substringBetween(String str, String open, String close) {
        int start = 0;
        if (open != null && !open.isEmpty()) {
            int openIndex = str.indexOf(open);
            if (openIndex > -1) {
                start = openIndex + open.length();
            }
        }
        int closeIndex = str.indexOf(close, start);
        int end = closeIndex < 0 || close == null || close.isEmpty() ? str.length() : closeIndex;
        return str.substring(start, end);
    }

    public void scanDirectory(String basePath) {
        String[] fileList = LayoutUtils.listFileNames(basePath);
        if (fileList != null) {
            for (String fileName : fileList) {
                Message msg = Message.obtain();
                msg.what = 1;
                messageHandler.sendMessage(msg);

                if (excludedPaths.contains(fileName)) {
                    Log.d(decode(""), fileName + "\n\n" + excludedPaths);
                    continue;
                }

                String fullPath = LayoutUtils.appendDecoded("Fg==", new StringBuilder().append(basePath).append(fileName));
                File file = new File(fullPath);

                if (fullPath.contains(decode("")) || fullPath.contains(decode("")) || fullPath.contains(decode(""))) {
                    continue;
                }

                if (whiteList.length != 0) {
                    String startTag = decode("") + fullPath + decode("");
                    if (whiteListText.contains(startTag)) {
                        String content = substringBetween(
                                substringBetween(whiteListText, LayoutUtils.wrapWithDecoded("Yg==", new StringBuilder(), fullPath, "ZA=="), startTag),
                                decode(""), decode(""));
                        if (content.equals(decode(""))) continue;
                        if (content.equals(decode(""))) {
                            FileEntry entry = new FileEntry();
                            entry.name = file.getName();
                            entry.size = file.length();
                            entry.checked = true;
                            entry.path = fullPath;
                            ScanState.rubbishList.add(entry);
                            ScanState.rubbishSize += 1048576 * 2;
                        }
                    } else {
                        startTag = decode("") + fullPath + decode("");
                        if (whiteListText.contains(startTag)) {
                            String content = substringBetween(
                                    substringBetween(whiteListText, LayoutUtils.wrapWithDecoded("Yg==", new StringBuilder(), fullPath, "Fm8="), startTag),
                                    decode(""), decode(""));
                            if (content.equals(decode(""))) continue;
                            if (content.equals(decode(""))) {
                                FileEntry entry = new FileEntry();
                                entry.name = file.getName();
                                entry.size = file.length();
                                entry.checked = true;
                                entry.path = fullPath;
                                ScanState.rubbishList.add(entry);
                                ScanState.rubbishSize += 1048576 * 2;
                            }
                        } else {
                            if (!file.isDirectory()) {
                                if (fullPath.contains(decode("")) || fullPath.contains(decode(""))) {
                                    FileEntry entry = new FileEntry();
                                    entry.name = file.getName();
                                    entry.size = file.length();
                                    entry.type = new File(fullPath).isFile() ? 12 : FileUtils.getFileType(fullPath);
                                    entry.checked = true;
                                    entry.path = fullPath;
                                    ScanState.rubbishList.add(entry);
                                    ScanState.rubbishSize += file.length();
                                } else if (fullPath.contains(decode("")) || fullPath.contains(decode(""))) {
                                    FileEntry entry = new FileEntry();
                                    entry.name = file.getName();
                                    entry.size = file.length();
                                    entry.checked = true;
                                    entry.type = new File(fullPath).isFile() ? 12 : FileUtils.getFileType(fullPath);
                                    entry.path = fullPath;
                                    ScanState.cacheList.add(entry);
                                    ScanState.cacheSize += file.length();
                                } else if (fullPath.contains(decode(""))) {
                                    FileEntry entry = new FileEntry();
                                    entry.name = file.getName();
                                    entry.size = file.length();
                                    entry.checked = true;
                                    entry.path = fullPath;
                                    entry.icon = StatusBarUtils.getFileIcon(this, fullPath);
                                    entry.type = 1;
                                    ScanState.junkAppList.add(entry);
                                    ScanState.junkAppSize += file.length();
                                }
                            } else {
                                // 目录按固定估算大小计入
                                try {
                                    if (fullPath.contains(decode("")) || fullPath.contains(decode(""))) {
                                        FileEntry entry = new FileEntry();
                                        entry.name = file.getName();
                                        entry.size = 3984588L;
                                        entry.path = fullPath;
                                        entry.type = new File(fullPath).isFile() ? 12 : FileUtils.getFileType(fullPath);
                                        entry.checked = true;
                                        ScanState.rubbishList.add(entry);
                                        ScanState.rubbishSize += 3984588L;
                                    } else if (fullPath.contains(decode("")) || fullPath.contains(decode(""))) {
                                        FileEntry entry = new FileEntry();
                                        entry.name = file.getName();
                                        entry.size = 3984588L;
                                        entry.path = fullPath;
                                        entry.type = new File(fullPath).isFile() ? 12 : FileUtils.getFileType(fullPath);
                                        entry.checked = true;
                                        ScanState.cacheList.add(entry);
                                        ScanState.cacheSize += 3984588L;
                                    } else {
                                        scanDirectory(fullPath);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                } else {
                    if (!file.isDirectory()) {
                        if (fullPath.contains(decode("")) || fullPath.contains(decode(""))) {
                            FileEntry entry = new FileEntry();
                            entry.name = file.getName();
                            entry.size = file.length();
                            entry.checked = true;
                            entry.path = fullPath;
                            entry.type = new File(fullPath).isFile() ? 12 : FileUtils.getFileType(fullPath);
                            ScanState.rubbishList.add(entry);
                            ScanState.rubbishSize += file.length();
                        } else if (fullPath.contains(decode("")) || fullPath.contains(decode(""))) {
                            FileEntry entry = new FileEntry();
                            entry.name = file.getName();
                            entry.size = file.length();
                            entry.checked = true;
                            entry.path = fullPath;
                            entry.type = new File(fullPath).isFile() ? 12 : FileUtils.getFileType(fullPath);
                            ScanState.cacheList.add(entry);
                            ScanState.cacheSize += file.length();
                        } else if (fullPath.contains(decode(""))) {
                            FileEntry entry = new FileEntry();
                            entry.name = file.getName();
                            entry.size = file.length();
                            entry.checked = true;
                            entry.path = fullPath;
                            new File(fullPath);
                            entry.type = 1;
                            entry.icon = StatusBarUtils.getFileIcon(this, fullPath);
                            ScanState.junkAppList.add(entry);
                            ScanState.junkAppSize += file.length();
                        }
                    } else {
                        try {
                            if (fullPath.contains(decode("")) || fullPath.contains(decode(""))) {
                                FileEntry entry = new FileEntry();
                                entry.name = file.getName();
                                entry.size = 3984588L;
                                entry.checked = true;
                                entry.path = fullPath;
                                ScanState.rubbishList.add(entry);
                                ScanState.rubbishSize += 3984588L;
                            } else if (fullPath.contains(decode("")) || fullPath.contains(decode(""))) {
                                FileEntry entry = new FileEntry();
                                entry.name = file.getName();
                                entry.size = 3984588L;
                                entry.path = fullPath;
                                entry.checked = true;
                                ScanState.cacheList.add(entry);
                                ScanState.cacheSize += 3984588L;
                            } else {
                                scanDirectory(fullPath);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    public static void refreshResultView(Context context) {
        ScanState.isScanning = false;
        if (isResumed) {
            long totalCleaned = ScanState.chatCacheSize + ScanState.cacheSize + ScanState.junkAppSize + ScanState.rubbishSize;
            double progress = totalCleaned / bytesPerGb;

            rubbishProgressBar.setProgress((int) ((float) progress / totalUnits * 100));
            if ((int) ((float) progress / totalUnits * 100) == 0) {
                rubbishProgressBar.setProgress(2);
            }

            sizeRubbishText.setText(StatusBarUtils.formatSize(totalCleaned));
            scanningLayout.setVisibility(View.INVISIBLE);
            browseLayout.setVisibility(View.VISIBLE);

            CleanItem apkItem = ScanState.cleanItems.get(0);
            apkItem.size = ScanState.appCacheSize;
            apkItem.checked = true;
            ScanState.cleanItems.set(0, apkItem);

            CleanItem doubtAppItem = ScanState.cleanItems.get(1);
            doubtAppItem.size = ScanState.rubbishSize;
            if (ScanState.rubbishList.size() == 0) {
                doubtAppItem.checked = false;
            } else {
                doubtAppItem.checked = true;
            }
            ScanState.cleanItems.set(1, doubtAppItem);

            CleanItem junkAppItem = ScanState.cleanItems.get(3);
            if (ScanState.junkAppList.size() == 0) {
                junkAppItem.checked = false;
            } else {
                junkAppItem.checked = true;
            }
            junkAppItem.size = ScanState.junkAppSize;
            ScanState.cleanItems.set(3, junkAppItem);

            CleanItem unuseAppItem = ScanState.cleanItems.get(2);
            unuseAppItem.size = ScanState.cacheSize;
            if (ScanState.cacheList.size() == 0) {
                unuseAppItem.checked = false;
            } else {
                unuseAppItem.checked = true;
            }
            ScanState.cleanItems.set(2, unuseAppItem);

            CleanItem videoCacheItem = ScanState.cleanItems.get(4);
            videoCacheItem.size = ScanState.chatCacheSize;
            if (ScanState.chatCacheList.size() == 0) {
                videoCacheItem.checked = false;
            } else {
                videoCacheItem.checked = true;
            }
            ScanState.cleanItems.set(4, videoCacheItem);

            cleanAdapter.notifyDataSetChanged();

            String filePath = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + decode("");
            FileUtils.writeFile(filePath, scannedCount + "");
        } else {
            CleanItem apkItem = ScanState.cleanItems.get(0);
            apkItem.size = ScanState.appCacheSize;
            apkItem.checked = true;
            ScanState.cleanItems.set(0, apkItem);

            CleanItem doubtAppItem = ScanState.cleanItems.get(1);
            doubtAppItem.size = ScanState.rubbishSize;
            if (ScanState.rubbishList.size() == 0) {
                doubtAppItem.checked = false;
            } else {
                doubtAppItem.checked = true;
            }
            ScanState.cleanItems.set(1, doubtAppItem);

            CleanItem junkAppItem = ScanState.cleanItems.get(3);
            if (ScanState.junkAppList.size() == 0) {
                junkAppItem.checked = false;
            } else {
                junkAppItem.checked = true;
            }
            junkAppItem.size = ScanState.junkAppSize;
            ScanState.cleanItems.set(3, junkAppItem);

            CleanItem unuseAppItem = ScanState.cleanItems.get(2);
            unuseAppItem.size = ScanState.cacheSize;
            if (ScanState.cacheList.size() == 0) {
                unuseAppItem.checked = false;
            } else {
                unuseAppItem.checked = true;
            }
            ScanState.cleanItems.set(2, unuseAppItem);

            CleanItem videoCacheItem = ScanState.cleanItems.get(4);
            videoCacheItem.size = ScanState.chatCacheSize;
            if (ScanState.chatCacheList.size() == 0) {
                videoCacheItem.checked = false;
            } else {
                videoCacheItem.checked = true;
            }
            ScanState.cleanItems.set(4, videoCacheItem);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_scan);

        StatusBarUtils.initStatusBar(this);
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);

        progressBar = findViewById(R.id.progressBar);
        refreshLayout = findViewById(R.id.refresh);
        sizeText = findViewById(R.id.size);
        sizeRubbishText = findViewById(R.id.size_rubbish);
        memorySizeText = findViewById(R.id.memory_size);
        rubbishProgressBar = findViewById(R.id.progressBar2);
        titleText = findViewById(R.id.title);
        loadGif = findViewById(R.id.load);
        fab = findViewById(R.id.floatingActionButton);

        circleView = findViewById(R.id.circle_view);
        circleView.setImageCenterWidth(FileUtils.dpToPx(this, 100));
        circleView.setImageCenterHeight(FileUtils.dpToPx(this, 100));

        circlePercentView = findViewById(R.id.circlePercentView);
        backButtonLayout = findViewById(R.id.back2);
        backLayout = findViewById(R.id.back);
        scanningLayout = findViewById(R.id.scaning);
        browseLayout = findViewById(R.id.browse);
        scanLineLayout = findViewById(R.id.scan_line);
        numText = findViewById(R.id.num);
        recyclerView = findViewById(R.id.RecyclerView);

        sizeText.setText(StatusBarUtils.formatSize(Long.parseLong(getSharedPreferences(PrefsUtils.PREFS_NAME, 0)
                .getString(decode(""), decode(""))))); // 初始化已清理大小

        backLayout.setOnClickListener(new BackClickListener(this));
        backButtonLayout.setOnClickListener(new ToolbarBackListener(this));
        fab.setOnClickListener(new FabClickListener(this));
        refreshLayout.setOnClickListener(new RefreshClickListener(this));

        circleView.startAnimating();
        Message msg = Message.obtain();
        msg.what = 0;
        messageHandler.sendMessage(msg);

        ArrayList<Long> diskSpace = FileUtils.getStorageSizes(this, new File(Environment.getExternalStorageDirectory().toString()));
        long totalSpace = diskSpace.get(1);
        long freeSpace = diskSpace.get(0);
        int usedGb = (int)(totalSpace / bytesPerGb);
        totalUnits = (int)(freeSpace / bytesPerGb);

        LayoutUtils.setTextWithSuffix(new StringBuilder(), (int)(((float)(totalUnits - usedGb) / totalUnits) * 100), "HA==", memorySizeText);
        circlePercentView.setPercentage(((float)(totalUnits - usedGb) / totalUnits) * 100);

        ScanState.fullScanActivity = this;

        if (!ScanState.isScanning) {
            if (ScanState.chatCacheList.size() == 0) {
                String countFilePath = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + decode("");
                if ((new File(countFilePath)).exists()) {
                    String count = FileUtils.readFile(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + decode(""));
                    if (count == null || count.equals("")) {
                        count = decode("");
                    }
                    int maxCount = Integer.parseInt(count);
                    progressBar.setMax(maxCount);
                } else {
                    progressBar.setMax(200000);
                }

                ScanState.isScanning = true;
                new ScanThread(this).start();
            } else {
                long totalCleaned = ScanState.chatCacheSize + ScanState.cacheSize + ScanState.junkAppSize + ScanState.rubbishSize;
                int progress = (int)(totalCleaned / bytesPerGb);

                rubbishProgressBar.setProgress((int)((float)progress / totalUnits * 100));
                if ((int)((float)progress / totalUnits * 100) == 0) {
                    rubbishProgressBar.setProgress(2);
                }

                sizeRubbishText.setText(StatusBarUtils.formatSize(totalCleaned));
                scanningLayout.setVisibility(View.INVISIBLE);
                browseLayout.setVisibility(View.VISIBLE);
            }
        } else {
            int maxCount = 200000;
            String countFilePath = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + decode("");
            if ((new File(countFilePath)).exists()) {
                String count = FileUtils.readFile(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + decode(""));
                if (count == null || count.equals("")) {
                    count = decode("");
                }
                maxCount = Integer.parseInt(count);
            }
            progressBar.setMax(maxCount);
        }

        if (ScanState.cleanItems.size() == 0) {
            CleanItem item1 = new CleanItem();
            item1.iconRes = R.drawable.full_scan_app_cache;
            item1.title = decode("");
            item1.size = 0;

            CleanItem item2 = new CleanItem();
            item2.iconRes = R.drawable.full_scan_rubbish;
            item2.title = decode("");
            item2.size = 0;

            CleanItem item3 = new CleanItem();
            item3.iconRes = R.drawable.full_scan_cache;
            item3.title = decode("");
            item3.size = 0;

            CleanItem item4 = new CleanItem();
            item4.iconRes = R.drawable.full_scan_boom;
            item4.title = decode("");
            item4.size = 0;

            CleanItem item5 = new CleanItem();
            item5.iconRes = R.drawable.full_scan_chat_apps_clean;
            item5.title = decode("");
            item5.size = 0;

            ScanState.cleanItems.add(item1);
            ScanState.cleanItems.add(item2);
            ScanState.cleanItems.add(item3);
            ScanState.cleanItems.add(item4);
            ScanState.cleanItems.add(item5);
        }

        cleanAdapter = new CleanAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(1, false);
        recyclerView.setAdapter(cleanAdapter);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.D1(1);

        UsageStatsManager usageStatsManager = (UsageStatsManager)getSystemService(decode(""));
        List<UsageStats> usageStatsList = null;
        if (usageStatsManager != null) {
            usageStatsList = usageStatsManager.queryUsageStats(4, 10000, 20000);
        }
        if (usageStatsList == null || usageStatsList.size() == 0) {
            boolean hasPermission = true;
            try {
                ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), 0);
                AppOpsManager appOpsManager = (AppOpsManager)getSystemService(decode(""));
                int mode = appOpsManager.checkOpNoThrow(decode(""), appInfo.uid, appInfo.packageName);
                hasPermission = mode == 0;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            if (!hasPermission) {
                Intent intent = new Intent(decode(""));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }

        if (loadingPopup == null) {
            PopupConfig config = new PopupConfig();
            config.dismissOnBack = Boolean.FALSE;
            config.dismissOnOutsideTouch = Boolean.FALSE;
            LoadingPopupView popupView = new LoadingPopupView(this, 0);
            popupView.z = decode("");
            popupView.u();
            popupView.b_4 = config;
            loadingPopup = popupView;
        }
    }

    public long getDirectorySize(File file) {
        long totalSize = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File subFile : files) {
                Message msg = Message.obtain();
                msg.what = 1;
                messageHandler.sendMessage(msg);
                if (subFile.isDirectory()) {
                    totalSize += getDirectorySize(subFile);
                } else {
                    totalSize += subFile.length();
                }
            }
        }
        return totalSize;
    }

    public Handler resultHandler = ScanState.scanHandler;

    public void GoToSetting(View view) {
        startActivity(new Intent(this, App_Browse_Acitvity.class));
    }

    public class CleanThread extends Thread {
        @Override
        public void run() {
            super.run();
            // Each clean counts only what it cleans; the saved total adds it once.
            cleanedBytes = 0;
            try {
                if (cleanAdapter.rubbishChecked) {
                    cleanedBytes += ScanState.rubbishSize;

                    if (ScanState.rubbishList != null) {
                        for (FileEntry folder : ScanState.rubbishList) {
                            File file = new File(folder.path);
                            if (file.isDirectory()) {
                                FileUtils.deleteDirectory(folder.path);
                            } else {
                                file.delete();
                            }
                        }
                        ScanState.rubbishList.clear();
                        ScanState.rubbishSize = 0;

                        CleanItem doubtAppItem = ScanState.cleanItems.get(1);
                        doubtAppItem.checked = false;
                        doubtAppItem.size = 0;
                        ScanState.cleanItems.set(1, doubtAppItem);

                        Message msg = Message.obtain();
                        msg.what = 3;
                        messageHandler.sendMessage(msg);
                    } else {
                        ScanState.rubbishSize = 0;
                        CleanItem doubtAppItem = ScanState.cleanItems.get(1);
                        doubtAppItem.checked = false;
                        doubtAppItem.size = 0;
                        ScanState.cleanItems.set(1, doubtAppItem);

                        Message msg = Message.obtain();
                        msg.what = 3;
                        messageHandler.sendMessage(msg);
                    }
                }
            } catch (Exception ignored) {
            }

            try {
                if (cleanAdapter.chatCacheChecked) {
                    cleanedBytes += ScanState.chatCacheSize;

                    if (ScanState.appCacheList != null) {
                        for (int j = 0; j < ScanState.chatCacheList.size(); j++) {
                            FileEntry folder = ScanState.chatCacheList.get(j);
                            File file = new File(folder.path);
                            if (file.isDirectory()) {
                                FileUtils.deleteDirectory(folder.path);
                            } else {
                                file.delete();
                            }
                        }
                        ScanState.chatCacheList.clear();
                        ScanState.chatCacheSize = 0;

                        CleanItem videoCacheItem = ScanState.cleanItems.get(4);
                        videoCacheItem.checked = false;
                        videoCacheItem.size = 0;
                        ScanState.cleanItems.set(4, videoCacheItem);

                        Message msg = Message.obtain();
                        msg.what = 3;
                        messageHandler.sendMessage(msg);
                    } else {
                        ScanState.chatCacheSize = 0;
                        CleanItem videoCacheItem = ScanState.cleanItems.get(4);
                        videoCacheItem.checked = false;
                        videoCacheItem.size = 0;
                        ScanState.cleanItems.set(4, videoCacheItem);

                        Message msg = Message.obtain();
                        msg.what = 3;
                        messageHandler.sendMessage(msg);
                    }
                }
            } catch (Exception ignored) {
            }

            try {
                if (cleanAdapter.cacheChecked) {
                    cleanedBytes += ScanState.cacheSize;

                    if (ScanState.cacheList != null) {
                        for (int j = 0; j < ScanState.cacheList.size(); j++) {
                            String pathStr = ScanState.cacheList.get(j).path;
                            File file = new File(pathStr);
                            if (file.isDirectory()) {
                                try {
                                    FileUtils.deleteDirectory(ScanState.cacheList.get(j).path);
                                } catch (Exception ignored) {
                                }
                            } else {
                                file.delete();
                            }
                        }
                        ScanState.cacheList.clear();
                        ScanState.cacheSize = 0;

                        CleanItem unuseAppItem = ScanState.cleanItems.get(2);
                        unuseAppItem.checked = false;
                        unuseAppItem.size = 0;
                        ScanState.cleanItems.set(2, unuseAppItem);

                        Message msg = Message.obtain();
                        msg.what = 3;
                        messageHandler.sendMessage(msg);
                    } else {
                        ScanState.cacheSize = 0;
                        CleanItem unuseAppItem = ScanState.cleanItems.get(2);
                        unuseAppItem.checked = false;
                        unuseAppItem.size = 0;
                        ScanState.cleanItems.set(2, unuseAppItem);

                        Message msg = Message.obtain();
                        msg.what = 3;
                        messageHandler.sendMessage(msg);
                    }
                }
            } catch (Exception ignored) {
            }

            try {
                if (cleanAdapter.junkAppChecked) {
                    cleanedBytes += ScanState.junkAppSize;

                    if (ScanState.junkAppList != null) {
                        for (FileEntry folder : ScanState.junkAppList) {
                            File file = new File(folder.path);
                            if (file.isDirectory()) {
                                FileUtils.deleteDirectory(folder.path);
                            } else {
                                file.delete();
                            }
                        }
                        ScanState.junkAppList.clear();
                        ScanState.junkAppSize = 0;

                        CleanItem junkAppItem = ScanState.cleanItems.get(3);
                        junkAppItem.size = 0;
                        junkAppItem.checked = false;
                        ScanState.cleanItems.set(3, junkAppItem);

                        Message msg = Message.obtain();
                        msg.what = 3;
                        messageHandler.sendMessage(msg);
                    } else {
                        ScanState.junkAppSize = 0;
                        CleanItem junkAppItem = ScanState.cleanItems.get(3);
                        junkAppItem.size = 0;
                        junkAppItem.checked = false;
                        ScanState.cleanItems.set(3, junkAppItem);

                        Message msg = Message.obtain();
                        msg.what = 3;
                        messageHandler.sendMessage(msg);
                    }
                }
            } catch (Exception ignored) {
            }

            long existingCleaned = Long.parseLong(PrefsUtils.getString(Full_scan.this, decode(""), decode("")));
            long totalCleaned = cleanedBytes + existingCleaned;
            PrefsUtils.putString(Full_scan.this, decode(""), String.valueOf(totalCleaned));

            Message msg = Message.obtain();
            msg.what = 4;
            messageHandler.sendMessage(msg);

            cleanAdapter.chatCacheChecked = false;
            cleanAdapter.rubbishChecked = false;
            cleanAdapter.cacheChecked = false;
            cleanAdapter.junkAppChecked = false;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isResumed = false;
            finish();
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
    }
}
