/*
 * Finds large files on shared external storage and hands the sorted results to a file browser
 * screen. There are two ways to scan: a fast query of the media store, or a full walk of the
 * storage tree on two background threads. All of them add to the same result list, running total
 * and counters. Workers report to a main-thread Handler with message codes: 0 for progress, 2 for
 * done and 4 for stopped. Setting the shared scanning flag to false is how the back and stop paths
 * cancel any running scan.
 */
package com.elderex.cleaner.bigFile;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.elderex.cleaner.R;
import com.elderex.cleaner.application;
import com.elderex.cleaner.browse.fileBrowseActivity;

import common.data.storage.DocumentUtils;
import lib.cleaner.core.model.AppData;
import com.elderex.cleaner.helper.SignatureVerifier;
import lib.cleaner.core.listener.TipListenerHolder;
import lib.cleaner.core.listener.ToolbarMenuListener;
import lib.cleaner.core.sort.InstallTimeSortComparator;
import lib.cleaner.core.sort.NameSortComparator;
import lib.cleaner.core.sort.PackageSortComparator;
import lib.cleaner.core.sort.LastUsedSortComparator;
import lib.cleaner.core.sort.SizeSortComparator;
import com.elderex.cleaner.config.AppConfig;
import com.elderex.cleaner.config.GlobalState;
import app.launch.ConfirmDialog;
import app.launch.DateUtils;
import common.cleaner.app.util.FileUtils;
import app.tools.file.NameFilter;
import common.cleaner.app.util.ThemeUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;
import uk.co.samuelwall.materialtaptargetprompt.extras.PromptOptions;

public class BigFilesActivity extends AppCompatActivity {
    public ImageView iconView;
    public TextView infoText;
    public TextView statusText;
    public TextView countText;
    public LottieAnimationView scanAnimation;
    public ProgressBar progressBar;
    public ProgressBar loadingBar;
    public ConstraintLayout contentLayout;
    public boolean scanning = false;
    /**
     * Count of directory entries visited by the tree walk. Both walker threads increment it, and
     * the handler reads it for the progress bar and the saved "files_size" value.
     */
    public int scannedCount = 0;//已扫描数量
    /**
     * Used only as the progress bar maximum. It is read in onCreate from "files_size", which the
     * completion handler overwrites with the last scan's entry count.
     */
    public int maxFileCount = 0;//最大扫描数量
    /**
     * Size threshold in bytes. The tree walks keep files strictly larger than it, while the fast
     * scan drops only files strictly smaller, so a file of exactly this size is kept only by the
     * fast scan.
     */
    public long minFileSize = 0;//二次扫描阈值,以后要改成自定义的
    /**
     * Running byte total of the accepted files. The tree walks add to it inside the bigFiles lock,
     * and it is published with the list on completion and reset to 0 afterwards.
     */
    public long totalSize = 0;//总共扫描到的文件大小
    /**
     * Result list filled by whichever scan is running. It is cleared at the start of each scan and
     * sorted by the thread that finishes last.
     */
    public ArrayList<AppData> bigFiles = new ArrayList<>();
    public Thread scanThread;
    public RootScanThread rootScanThread;
    /**
     * Number of tree-walk threads that completed without being stopped. The one that raises it to
     * 2 sorts and reports completion, and the handler resets it to 0.
     */
    public int finishedScans = 0;
    /**
     * Storage root with a trailing slash, so the Android thread can append "Android/" directly.
     */
    public String rootPath;
    /**
     * The scannedCount value at the last progress bar refresh, used to throttle redraws.
     */
    public int lastUpdateCount = 0;

    public static final int ZERO_VALUE = 0;

    /**
     * Created with the no-argument constructor while the activity is built, so it runs on the main
     * thread's Looper. This lets the worker threads update views only by sending messages here.
     */
    public Handler handler = new Handler() {
        @SuppressLint({"SetTextI18n", "HandlerLeak"})
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message codes: 0 means progress, 2 means a scan finished normally, and 4 means a
            // walker noticed the stop flag.
            switch (msg.what) {
                // Redraws only when more than 600 entries have been visited since the last redraw.
                // For example, with lastUpdateCount 1200, a count of 1800 is skipped and 1801
                // triggers an update, which keeps a flood of per-entry messages from redrawing the
                // views each time.
                case 0:
                    //刷新进度数量
                    if (scannedCount - lastUpdateCount > 600) {
                        progressBar.setProgress(scannedCount);
                        countText.setText(BigFilesActivity.this.getString(R.string.text_have_scanned) + scannedCount + BigFilesActivity.this.getString(R.string.text_scan_more));
                        lastUpdateCount = scannedCount;
                    }
                    break;
                // Sent once by the fast scan thread or by the second tree walker to finish. It
                // restores the idle controls and then takes one of two branches, depending on
                // whether anything was found.
                case 2:
                    scanning = false;
                    contentLayout.setClickable(true);
                    statusText.setText(R.string.big_file_need_start_scan);
                    findViewById(R.id.scan_btn).setClickable(true);
                    progressBar.setVisibility(View.INVISIBLE);
                    // Saves the visited-entry count so the next onCreate uses it as the progress
                    // bar maximum. A count of zero, as after a fast scan that never touched the
                    // counter, keeps the old value.
                    if (scannedCount != 0)
                        DocumentUtils.putString(BigFilesActivity.this, "files_size", String.valueOf(scannedCount));
                    // The list object itself is stored in GlobalState, not a copy, so the browser
                    // screen reads the same list this activity later clears on the next scan.
                    if (bigFiles.size() != 0) {
                        GlobalState.bigFileList = bigFiles;
                        GlobalState.bigFilesSize = totalSize;
                        Intent intent = new Intent(BigFilesActivity.this, fileBrowseActivity.class);
                        scanAnimation.cancelAnimation();
                        scanAnimation.cancelAnimation();
                        iconView.setImageResource(R.drawable.ic_granted);
                        infoText.setText(getResources().getString(R.string.big_file_scan_finished));
                        scanning = false;

                        progressBar.setVisibility(View.INVISIBLE);
                        iconView.setImageResource(R.drawable.ic_scan);
                        // Resets the counters so the next scan starts from zero. The two-thread
                        // completion check depends on finishedScans starting at 0.
                        totalSize = 0;
                        finishedScans = 0;
                        progressBar.setProgress(0);
                        loadingBar.setVisibility(View.INVISIBLE);
                        countText.setText(R.string.scan_ok);
                        intent.putExtra("title", getString(R.string.big_file_result));
                        BigFilesActivity.this.startActivity(intent);
                    } else {
                        // Nothing matched: the state is reset and only the status texts change,
                        // with no screen launched.
                        infoText.setText(getResources().getString(R.string.big_file_scan_finished_no_file));
                        scanAnimation.cancelAnimation();
                        // scannedCount is cleared only in this branch, after it has already been
                        // saved to preferences above.
                        scannedCount = 0;
                        totalSize = 0;
                        finishedScans = 0;
                        progressBar.setVisibility(View.INVISIBLE);
                        iconView.setImageResource(R.drawable.ic_granted);
                        loadingBar.setVisibility(View.INVISIBLE);
                        countText.setText(R.string.big_file_not_found);
                    }
                    break;
                // Posted by each scanDirectory call that starts after the stop flag is cleared, so
                // several of these may arrive for one stop.
                case 4:
                    scanning = false;
                    countText.setText(R.string.scan_stop);
                    break;
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme types 1 and 15 get dark system bars, and every other value gets light bars.
        int mode = ThemeUtils.getThemeType(BigFilesActivity.this);
        if (mode == 1 || mode == 15) {
            ThemeUtils.setDarkSystemBars(this);
        } else {
            ThemeUtils.setLightSystemBars(this);
        }
        setContentView(R.layout.bigfilescan_activity_layout);
        scanAnimation = findViewById(R.id.scan_animation);
        infoText = findViewById(R.id.info);
        iconView = findViewById(R.id.icon);
        statusText = findViewById(R.id.status);
        contentLayout = findViewById(R.id.contents);
        loadingBar = findViewById(R.id.loading_bar);
        progressBar = findViewById(R.id.progress_bar);
        countText = findViewById(R.id.count_text);
        // Root of shared external storage. Both tree walkers start from it.
        rootPath = Environment.getExternalStorageDirectory().getPath() + "/";
        // Clears the shared state before any new scan result is stored.
        GlobalState.clear();
        // The first-use tip is shown only while this flag is true. It is turned off through
        // DocumentUtils before the prompt is displayed.
        if (getSharedPreferences("Preferences", MODE_PRIVATE).getBoolean("show_big_file_tip", true)) {
            DocumentUtils.putBoolean(BigFilesActivity.this, "show_big_file_tip", false);
            PromptOptions distanceDialog = new MaterialTapTargetPrompt.Builder(BigFilesActivity.this);
            distanceDialog.setTarget(findViewById(R.id.menu));
            distanceDialog.setPrimaryText(R.string.big_file_tip);
            distanceDialog.setFocalColour(getResources().getColor(R.color.normal_background4));
            distanceDialog.setBackgroundColour(getResources().getColor(R.color.normal_background1));
            distanceDialog.setSecondaryText(R.string.clean_std_cache_more);
            distanceDialog.setPromptStateChangeListener(TipListenerHolder.INSTANCE);
            distanceDialog.show();
        }
        ((Toolbar) findViewById(R.id.toolbar)).inflateMenu(R.menu.main);
        ((Toolbar) findViewById(R.id.toolbar)).setOnMenuItemClickListener(new ToolbarMenuListener(BigFilesActivity.this));
        // Defaults to 100000 when no earlier scan has saved a count. A stored value that is not an
        // integer makes parseInt throw here.
        maxFileCount = Integer.parseInt(getSharedPreferences("Preferences", MODE_PRIVATE).getString("files_size", "100000"));
        // Default threshold 20971520 bytes, which is 20 × 1024 × 1024. It is parsed as a long, so
        // a non-numeric stored value throws.
        minFileSize = Long.parseLong(getSharedPreferences("Preferences", MODE_PRIVATE).getString("big_file_size", "20971520"));
        progressBar.setMax(maxFileCount);
        //签名校验
        SignatureVerifier signatureVerifier = new SignatureVerifier(BigFilesActivity.this, "5A:1E:FE:7A:82:4D:36:30:2A:12:81:58:7E:37:A8:0D:18:E1:FA:13");
        // If the app's signing certificate does not match the fingerprint given above, the process
        // is killed immediately, so the exit and finish calls after it are only reached if the
        // kill does not take effect.
        if (signatureVerifier.isSignatureInvalid()) {
            //断掉
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
            finish();
        }
    }


    //设置返回键动作
    public void back(View v) {
        // While a scan runs, leaving needs confirmation. Confirming only clears the flag, and each
        // worker stops at its next check of it.
        if (scanning) {
            ConfirmDialog confirmDialog = new ConfirmDialog();
            confirmDialog.showWithCancel(this, getString(R.string.dialog_not_finished),
                    getString(R.string.dialog_not_finished_tip),
                    getString(R.string.dialog_not_stop),
                    getString(R.string.dialog_confirm_stop), new ConfirmDialog.ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            confirmDialog.dialog.dismiss();
                            // Clearing the flag also suppresses the completion message, because
                            // every scan path posts code 2 only while scanning is still true.
                            scanning = false;
                            finishAfterTransition();
                        }

                        @Override
                        public void cancel() {
                            confirmDialog.dialog.dismiss();
                        }
                    });
        } else {
            finishAfterTransition();
        }
    }


    //设置返回键动作
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only the back key is handled. It takes the same confirm-or-finish path as back(View).
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (scanning) {
                    ConfirmDialog confirmDialog = new ConfirmDialog();
                    confirmDialog.showWithCancel(this, getString(R.string.dialog_not_finished),
                            getString(R.string.dialog_not_finished_tip),
                            getString(R.string.dialog_not_stop),
                            getString(R.string.dialog_confirm_stop), new ConfirmDialog.ConfirmCallback() {
                                @Override
                                public void onConfirm() {
                                    confirmDialog.dialog.dismiss();
                                    scanning = false;
                                    finishAfterTransition();
                                }

                                @Override
                                public void cancel() {
                                    confirmDialog.dialog.dismiss();
                                }
                            });
                } else {
                    finishAfterTransition();
                }
        }
        // Returns true for every key, so all key-up events are reported as handled, not just back.
        return true;
    }

    /**
     * Fast scan: rather than walking the disk, it reads the media store's file table on a
     * background thread. It reuses bigFiles and totalSize but never touches scannedCount or the
     * progress bar.
     */
    public void start_fast_scan(View view) {
        statusText.setText(R.string.big_file_fast_scaning);
        contentLayout.setClickable(false);
        // The list is cleared here on the main thread before the worker starts adding to it.
        bigFiles.clear();
        countText.setText(R.string.big_file_query);
        findViewById(R.id.scan_btn).setClickable(false);
        scanAnimation.playAnimation();
        loadingBar.setVisibility(View.VISIBLE);
        scanning = true;

        final BigFilesActivity mActivity = this;
        // A single worker, so the fast scan has no finishedScans bookkeeping. It posts code 2
        // itself.
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();

                // Context of search
                Uri queryUri = MediaStore.Files.getContentUri("external");
                ContentResolver contentResolver = mActivity.getContentResolver();
                Cursor cursor = null;
                // The query passes null for projection, selection, arguments and order, so it
                // returns every column of every row. The three column lookups throw if a column is
                // missing, and the catch below handles that.
                try {
                    // Start query
                    cursor = contentResolver.query(
                            queryUri,
                            null,
                            null,
                            null,
                            null);
                    int idIndex = 0;
                    if (cursor != null) {
                        idIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID);
                    }
                    int urlIndex = 0;
                    if (cursor != null) {
                        urlIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
                    }
                    int sizeIndex = 0;
                    if (cursor != null) {
                        sizeIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE);
                    }
                    // Each pass handles one cursor row. When the cursor runs out, the results are
                    // sorted before the loop exits.
                    while (true) {
                        // The sort mode comes from "sort_file_browse": 0 name, 1 install time, 2
                        // package, 3 size (the default), 4 last used. Any other value leaves the
                        // list in query order.
                        if (!cursor.moveToNext()) {
                            //排序大文件
                            switch (Integer.parseInt(getSharedPreferences("Preferences", MODE_PRIVATE).getString("sort_file_browse", "3"))) {
                                case 0:
                                    NameSortComparator nameSortComparator = new NameSortComparator();
                                    Collections.sort(bigFiles, nameSortComparator);
                                    break;
                                case 1:
                                    InstallTimeSortComparator installTimeSortComparator = new InstallTimeSortComparator();
                                    Collections.sort(bigFiles, installTimeSortComparator);
                                    break;
                                case 2:
                                    PackageSortComparator packageSortComparator = new PackageSortComparator();
                                    Collections.sort(bigFiles, packageSortComparator);
                                    break;
                                case 3:
                                    SizeSortComparator sizeSortComparator = new SizeSortComparator();
                                    Collections.sort(bigFiles, sizeSortComparator);
                                    break;
                                case 4:
                                    LastUsedSortComparator lastUsedSortComparator = new LastUsedSortComparator();
                                    Collections.sort(bigFiles, lastUsedSortComparator);
                                    break;
                            }
                            break;
                        }
                        // A stop leaves the loop right away without sorting, and the check after
                        // the finally block then skips the completion message.
                        if (!scanning) {
                            break;
                        }
                        //读取数据
                        String url = cursor.getString(urlIndex);
                        //判断是否有后缀
                        if (url.lastIndexOf(".") == -1) {
                            // Paths with no dot anywhere are skipped, including directory rows
                            // without one.
                            continue;
                        }

                        //提取文件名
                        int position = url.lastIndexOf(File.separator);
                        // A path with no separator has no file name to extract, so the row is
                        // dropped.
                        if (position == -1) {
                            continue;
                        }
                        //判断文件是否是大文件
                        File f = new File(url);
                        // The size check reads the length on disk, not the cursor's size column.
                        // For a directory that is the directory entry's own length.
                        if (f.length() < minFileSize) {
                            continue;
                        }

                        String filename = url.substring(position + 1);
                        // The cursor's size column is what gets added to totalSize below, so the
                        // total can differ from the on-disk lengths used for filtering.
                        long size = cursor.getLong(sizeIndex);
                        AppData appData = new AppData();
                        appData.setData(filename);
                        appData.setPath(url);
                        // Only file type 9 gets an extra tip from NameFilter.
                        int type = FileUtils.getFileType(url);
                        if (type == 9) {
                            appData.setTip(NameFilter.getFileTip(mActivity, url));
                        }
                        appData.setType(type);
                        // The hidden tag is looked up with the path plus a fixed suffix. The
                        // visible tag here comes straight from preferences keyed by the path,
                        // whereas the tree walkers use FileUtils.getFileTag for it.
                        appData.setHidden_file_tag(FileUtils.getFileTag(url + "标记2", mActivity));
                        appData.setFile_tag(getSharedPreferences("Preferences", MODE_PRIVATE).getString(url, ""));

                        //判断文件类型
                        if (f.isDirectory()) {
                            //如果是文件夹,则判断列出的文件个数
                            appData.setFileSize(f.list() == null ? 0 : f.list().length);
                        } else {
                            //如果是单个文件,则判断大小
                            appData.setFileSize(size);
                        }
                        // The cursor size is added for directories too, even though their stored
                        // "size" is a child count.
                        totalSize += size;
                        appData.setLastUsedTime(f.lastModified());

                        //添加以上获得的信息到大文件列表
                        bigFiles.add(appData);
                    }
                } catch (Exception e) {
                    // Any failure during the query or the loop is only printed. Whatever was
                    // collected stays in bigFiles, and completion is still posted if the flag is
                    // set.
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                //最终结果
                if (!scanning) {
                    //被停止
                } else {
                    // Handled by case 2 on the main thread, which publishes the list or shows the
                    // empty state.
                    Message message = Message.obtain();
                    message.what = 2;
                    handler.sendMessage(message);
                }
            }
        };
        thread.start();
    }

    public void start_scan(View view) {
        // Pressing scan while a scan is running offers to stop it, and confirming also closes the
        // activity.
        if (scanning) {
            ConfirmDialog confirmDialog = new ConfirmDialog();
            confirmDialog.showWithCancel(this, getString(R.string.dialog_not_finished),
                    getString(R.string.dialog_not_finished_tip),
                    getString(R.string.dialog_not_stop),
                    getString(R.string.dialog_confirm_stop), new ConfirmDialog.ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            confirmDialog.dialog.dismiss();
                            scanning = false;
                            finishAfterTransition();
                        }

                        @Override
                        public void cancel() {
                            confirmDialog.dialog.dismiss();
                        }
                    });
        } else {
            SimpleDateFormat dateFormat = DateUtils.dateFormat;
            System.currentTimeMillis();
            scanAnimation.playAnimation();
            // The flag is raised before the threads start, because each scanDirectory call bails
            // out at once if it is false.
            scanning = true;
            contentLayout.setClickable(false);
            bigFiles.clear();
            iconView.setImageResource(R.drawable.ic_list);
            loadingBar.setVisibility(View.VISIBLE);
            // Both walker threads also zero this counter and lastUpdateCount when they begin.
            scannedCount = 0;
            progressBar.setVisibility(View.VISIBLE);
            infoText.setText(R.string.big_file_scaning);
            //开始扫描
            rootScanThread = new RootScanThread(rootPath);
            // Walks everything under the root except the top-level "Android" directory.
            rootScanThread.start();
            // Walks only the "Android" directory, in parallel with the root walk. Together the two
            // threads cover the whole tree without overlap.
            scanThread = new AndroidScanThread(rootPath + "Android/");
            scanThread.start();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds this screen and the main activity only when the night mode actually changed
        // since the last stored value.
        if (AppConfig.nightMode != ThemeUtils.getNightMode(this)) {
            AppConfig.nightMode = ThemeUtils.getNightMode(this);
            recreate();
            ((AppCompatActivity) application.mainActivity).recreate();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (scanAnimation == null) {
            scanAnimation = findViewById(R.id.scan_animation);
        }
        // Loads the scan animation and jumps to its final frame, so the idle screen shows the
        // finished image until a scan plays it again.
        scanAnimation.setAnimation("scaning_day.json");
        scanAnimation.setProgress(1.0f);
    }


    /**
     * Tree walker for the storage root. It shares every counter and the result list with the
     * activity and with the parallel Android-directory walker.
     */
    public class RootScanThread extends Thread {
        public String rootPath;

        public RootScanThread(String rootPath) {
            this.rootPath = rootPath;
        }

        /**
         * Depth-first recursion: files are tested against the threshold and directories are
         * descended into. It returns without output when the directory cannot be listed and
         * listFiles yields null.
         */
        public final void scanDirectory(String directoryPath) {
            // The flag is checked only on entry. After a stop, the current loop still finishes its
            // remaining entries, and each subdirectory it reaches returns immediately with another
            // code 4.
            if (!scanning) {
                Message message = Message.obtain();
                message.what = 4;
                handler.sendMessage(message);
                return;
            }
            File[] fileList = new File(directoryPath).listFiles();
            if (fileList != null) {
                for (File currentFile : fileList) {
                    // Counts every entry, file or directory, and sends a code 0 message for each.
                    // The handler throttles these to one redraw per 600 entries.
                    scannedCount++;

                    Message message = Message.obtain();
                    message.what = 0;
                    handler.sendMessage(message);

                    // Anything that is not a directory is treated as a file, including entries
                    // that fail both checks.
                    if (!currentFile.isDirectory()) {
                        long size = currentFile.length();
                        // Strictly greater than: with the default threshold, a file of exactly
                        // 20971520 bytes is skipped.
                        if (size > minFileSize) {
                            //添加应用
                            String url = currentFile.getPath();
                            AppData appData = new AppData();
                            appData.setPath(url);
                            appData.setLastUsedTime(currentFile.lastModified());
                            appData.setData(currentFile.getName());
                            appData.setFileSize(size);
                            appData.setHidden_file_tag(FileUtils.getFileTag(url + "标记2", BigFilesActivity.this));
                            int type = FileUtils.getFileType(url);
                            if (type == 9) {
                                appData.setTip(NameFilter.getFileTip(BigFilesActivity.this, url));
                            }
                            appData.setType(type);
                            appData.setFile_tag(FileUtils.getFileTag(url, BigFilesActivity.this));
                            // Both walker threads add here at the same time, so the list append
                            // and the total update share one lock.
                            synchronized (bigFiles) {
                                totalSize += size;
                                bigFiles.add(appData);
                            }
                        }
                    } else {
                        // Recursion depth follows directory depth.
                        scanDirectory(currentFile.getPath());
                    }
                }
            }
        }

        /**
         * Visits the top-level entries itself so that it can skip "Android". Files lying directly
         * in the root are tested here, and every other directory goes to scanDirectory.
         */
        public void run() {
            super.run();
            // Resets shared progress state. The other walker does the same, so whichever starts
            // second clears any counts the first has already made.
            scannedCount = 0;
            lastUpdateCount = 0;
            // 将目录下文件列表保存到list中
            File directory = new File(rootPath);
            if (directory.listFiles() != null) {
                // 获取根目录下所有应用
                for (File currentFile : Objects.requireNonNull(directory.listFiles())) {
                    // Only a directory named exactly "Android" is excluded. The isFile check below
                    // is outside this test, so a top-level file with that name is still
                    // considered.
                    if (!currentFile.getName().equals("Android")) {
                        // 如果是文件夹
                        if (currentFile.isDirectory()) {
                            scanDirectory(currentFile.getPath());
                        }
                    }
                    // Top-level root entries are not counted in scannedCount and send no progress
                    // message, unlike entries found by scanDirectory.
                    if (currentFile.isFile()) {
                        long size = currentFile.length();
                        if (size > minFileSize) {
                            // 文件
                            String url = currentFile.getPath();
                            AppData appData = new AppData();
                            appData.setPath(url);
                            appData.setLastUsedTime(currentFile.lastModified());
                            appData.setData(currentFile.getName());
                            appData.setFileSize(size);
                            appData.setHidden_file_tag(FileUtils.getFileTag(url + "标记2", BigFilesActivity.this));
                            int type = FileUtils.getFileType(url);
                            if (type == 9) {
                                appData.setTip(NameFilter.getFileTip(BigFilesActivity.this, url));
                            }
                            appData.setType(type);
                            appData.setFile_tag(FileUtils.getFileTag(url, BigFilesActivity.this));
                            synchronized (bigFiles) {
                                totalSize += size;
                                bigFiles.add(appData);
                            }
                        }
                    }
                }
            }

            // A stopped walk neither counts as finished nor posts completion. A later scan starts
            // with finishedScans as the stop left it.
            if (!scanning) {
                //stopped scanning manually
            } else {
                // Whichever walker raises the count to 2 does the sort and reports. The other one
                // just returns.
                finishedScans++;
                if (finishedScans != 2) {
                    return;
                }
                // Reads the same sort mode as the fast scan, but through DocumentUtils, with the
                // same 0 to 4 mapping and the default 3.
                switch (Integer.parseInt(DocumentUtils.getString(BigFilesActivity.this, "sort_file_browse", "3"))) {
                    case 0:
                        NameSortComparator nameSortComparator = new NameSortComparator();
                        Collections.sort(bigFiles, nameSortComparator);
                        break;
                    case 1:
                        InstallTimeSortComparator installTimeSortComparator = new InstallTimeSortComparator();
                        Collections.sort(bigFiles, installTimeSortComparator);
                        break;
                    case 2:
                        PackageSortComparator packageSortComparator = new PackageSortComparator();
                        Collections.sort(bigFiles, packageSortComparator);
                        break;
                    case 3:
                        SizeSortComparator sizeSortComparator = new SizeSortComparator();
                        Collections.sort(bigFiles, sizeSortComparator);
                        break;
                    case 4:
                        LastUsedSortComparator lastUsedSortComparator = new LastUsedSortComparator();
                        Collections.sort(bigFiles, lastUsedSortComparator);
                        break;
                }
                Message message = Message.obtain();
                message.what = 2;
                handler.sendMessage(message);
            }

        }

    }

    /**
     * Walker for the "Android" directory. Apart from its starting point and its run method, it is
     * the same as the root walker.
     */
    public class AndroidScanThread extends Thread {
        public String rootPath;

        public AndroidScanThread(String rootPath) {
            this.rootPath = rootPath;
        }

        /**
         * Same traversal, threshold, locking and stop behaviour as RootScanThread.scanDirectory.
         */
        public final void scanDirectory(String directoryPath) {
            if (!scanning) {
                Message message = Message.obtain();
                message.what = 4;
                handler.sendMessage(message);
                return;
            }
            File[] fileList = new File(directoryPath).listFiles();
            if (fileList != null) {
                for (File currentFile : fileList) {
                    scannedCount++;

                    Message message = Message.obtain();
                    message.what = 0;
                    handler.sendMessage(message);

                    if (!currentFile.isDirectory()) {
                        long size = currentFile.length();
                        if (size > minFileSize) {
                            //添加应用
                            String url = currentFile.getPath();
                            AppData appData = new AppData();
                            appData.setPath(url);
                            appData.setLastUsedTime(currentFile.lastModified());
                            appData.setData(currentFile.getName());
                            appData.setFileSize(size);
                            int type = FileUtils.getFileType(url);
                            appData.setHidden_file_tag(FileUtils.getFileTag(url + "标记2", BigFilesActivity.this));
                            if (type == 9) {
                                appData.setTip(NameFilter.getFileTip(BigFilesActivity.this, url));
                            }
                            appData.setType(type);
                            appData.setFile_tag(FileUtils.getFileTag(url, BigFilesActivity.this));
                            synchronized (bigFiles) {
                                totalSize += size;
                                bigFiles.add(appData);
                            }
                        }
                    } else {
                        scanDirectory(currentFile.getPath());
                    }
                }
            }
        }

        /**
         * The whole subtree goes to scanDirectory, so the starting directory itself is not
         * counted. Its entries and everything below them are.
         */
        public void run() {
            super.run();
            scannedCount = 0;
            lastUpdateCount = 0;
            // 将目录下文件列表保存到list中
            scanDirectory(rootPath);
            // When stopped, this thread leaves finishedScans alone, so the root walker alone can
            // never reach 2.
            if (!scanning) {
                //stopped
            } else {
                // Shares the two-thread completion counter with RootScanThread. Only the second
                // thread to get here sorts and posts code 2.
                finishedScans++;
                if (finishedScans != 2) {
                    return;
                }
                switch (Integer.parseInt(DocumentUtils.getString(BigFilesActivity.this, "sort_file_browse", "3"))) {
                    case 0:
                        NameSortComparator nameSortComparator = new NameSortComparator();
                        Collections.sort(bigFiles, nameSortComparator);
                        break;
                    case 1:
                        InstallTimeSortComparator installTimeSortComparator = new InstallTimeSortComparator();
                        Collections.sort(bigFiles, installTimeSortComparator);
                        break;
                    case 2:
                        PackageSortComparator packageSortComparator = new PackageSortComparator();
                        Collections.sort(bigFiles, packageSortComparator);
                        break;
                    case 3:
                        SizeSortComparator sizeSortComparator = new SizeSortComparator();
                        Collections.sort(bigFiles, sizeSortComparator);
                        break;
                    case 4:
                        LastUsedSortComparator lastUsedSortComparator = new LastUsedSortComparator();
                        Collections.sort(bigFiles, lastUsedSortComparator);
                        break;
                }
                Message message = Message.obtain();
                message.what = 2;
                handler.sendMessage(message);
            }
        }

    }

}
