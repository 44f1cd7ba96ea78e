/*
 * Runs a scheduled cleanup of shared external storage from a started service. onCreate posts a
 * foreground notification on API 26 and up, then starts one worker thread. The worker reads
 * boolean preference switches and runs each enabled pass in a fixed order: fast cache clean,
 * per-app rule clean, root-folder sweep, super sweep, empty-file removal, marked-rubbish removal,
 * small-picture removal and type-9 file removal. Several passes skip a path whose path + "标记2"
 * preference equals the task_white string, and each finished pass writes its own completion flag.
 * At the end the worker records a history entry and posts a message whose obj is a size; a
 * main-thread handler then cancels notifications, may show a toast, and stops the service.
 */
package com.elderex.cleaner.timer_task;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;
import androidx.documentfile.provider.DocumentFile;

import com.elderex.cleaner.R;
import com.elderex.cleaner.application;
import com.elderex.cleaner.history.HistoryUtils;
import app.cleaner.core.data.AppSettings;
import com.elderex.cleaner.model.AppInfo;
import common.cleaner.app.util.FileUtils;
import app.launch.DocumentFileUtils;
import app.launch.SizeFormatter;

import common.data.storage.DocumentUtils;
import app.tools.file.NameFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

public class MyCleanService extends Service {


    /**
     * Built in onCreate only on API 26 and up and reused by onStart for the same foreground id. It
     * stays null on older releases.
     */
    public Notification notification;
    /**
     * Assigned on the worker thread before any pass runs. The recursive helpers dereference it, so
     * calling them before that assignment would hit a null field.
     */
    public Context context;
    /**
     * Assigned in onCreate on the main thread after the worker has started. The handler reads it
     * when the final message arrives.
     */
    public NotificationManager notificationManager;
    /**
     * Inclusive byte limit read by deleteSmallPictures. It is zero until the worker sets it just
     * before that pass.
     */
    public long sizeLimit;

    /**
     * Walks depth-first from path. Zero-length files are removed except .nomedia, white-marked
     * files and paths containing "/MIUI". A child folder that lists as empty is removed under the
     * same skips. Example: a child holding only one empty file lists one entry, so it is not
     * removed. The recursive call deletes the file, and the now-empty folder remains until a later
     * run.
     */
    public final void removeEmptyFiles(String path) {
        File file = new File(path);
        // listFiles returns null for a missing path, a plain file or an unreadable folder, so the
        // whole call does nothing for those.
        File[] files = file.listFiles();
        if (files != null) {
            // A folder passed in with no entries is deleted here. The loop below then has nothing
            // to visit.
            if (files.length == 0) {
                FileUtils.delete(path);
            }
            for (File f : files) {
                if (f.isDirectory()) {
                    String[] subfile = f.list();
                    if (subfile != null) {
                        if (subfile.length == 0) {
                            // Paths containing "/MIUI" and folders whose path + "标记2" value equals
                            // task_white are kept.
                            if (f.getPath().contains("/MIUI")) continue;
                            if (DocumentUtils.getString(context, f.getAbsolutePath() + "标记2", "").equals(context.getString(R.string.task_white)))
                                continue;
                            FileUtils.delete(f.getAbsolutePath());
                        }
                        // Recursion runs for every readable child folder, including one just
                        // deleted. Its listFiles then yields null and the call returns at once.
                        removeEmptyFiles(f.getPath());
                    }
                } else {
                    if (f.length() == 0) {
                        // All three nested checks must pass before the delete. A zero-length
                        // .nomedia is always kept.
                        if (!".nomedia".equals(f.getName()))
                            if (!DocumentUtils.getString(context, f.getAbsolutePath() + "标记2", "").equals(context.getString(R.string.task_white)))
                                if (!f.getPath().contains("/MIUI"))
                                    FileUtils.delete(f.getAbsolutePath());
                    }
                }
            }
        }
    }

    /**
     * Recursively deletes files whose FileUtils.getFileType result is 9. Folders themselves are
     * never removed, and the boolean from File.delete is ignored.
     */
    public final void deleteApkFiles(String path) {
        File file = new File(path);
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteApkFiles(f.getPath());
                } else {
                    // The white check tries two keys built from the parent folder, with and
                    // without a "/" before "标记2". Either match keeps the file. Example: a file in
                    // /sdcard/Download checks "/sdcard/Download/标记2" and "/sdcard/Download标记2".
                    if (FileUtils.getFileType(f.getPath()) == 9) {
                        if (!DocumentUtils.getString(context, f.getParent() + "/" + "标记2", "").equals(context.getString(R.string.task_white)))
                            if (!DocumentUtils.getString(context, f.getParent() + "标记2", "").equals(context.getString(R.string.task_white)))
                                f.delete();
                    }
                }
            }
        }
    }

    /**
     * Recursively deletes files that FileUtils.isImage accepts and whose length is at most
     * sizeLimit. A parent folder marked white keeps them.
     */
    public final void deleteSmallPictures(String path) {
        File file = new File(path);
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteSmallPictures(f.getPath());
                } else {
                    // With sizeLimit 10240, a 10240-byte image is deleted and a 10241-byte one is
                    // kept. While sizeLimit is still zero, only zero-length images match.
                    if (f.length() <= sizeLimit && FileUtils.isImage(f.getName())) {
                        if (!DocumentUtils.getString(context, f.getParent() + "标记2", "").equals(context.getString(R.string.task_white)))
                            f.delete();
                    }
                }
            }
        }

    }


    /**
     * Binding always throws UnsupportedOperationException, so the service is only usable through
     * start calls.
     */
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * All cleaning runs on a worker thread started here. The handler, created on the main thread,
     * cancels the notifications, optionally shows a toast, and stops the service when it receives
     * the final message.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // The no-argument Handler constructor ties it to the current thread's Looper, which is the
        // main thread inside onCreate. handleMessage therefore runs there even though the worker
        // sends the messages.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Messages sent with sendEmptyMessage carry a null obj and are ignored, so only
                // the final message stops the service.
                if (msg.obj == null) return;
                //结束前台服务
                notificationManager.cancelAll();
                // The toast is shown only when msg.obj is set.
                if (DocumentUtils.getBoolean(context, "clean_toast", false) && msg.obj != null)
                    Toast.makeText(context, getString(R.string.clean_end) + SizeFormatter.format((long) msg.obj) + context.getString(R.string.recycling), Toast.LENGTH_SHORT).show();
                // The service stops only after the worker's final message, so it stays alive for
                // the whole clean.
                stopSelf();
            }
        };
        // Passes run one after another on this single thread. Each pass is gated by its own
        // preference switch, with the default shown in its getBoolean call.
        new Thread() {
            @Override
            public void run() {
                super.run();
                // The context is taken from application.appContext rather than from this service.
                // Every preference and resource lookup below uses it.
                context = application.appContext;
                // Read once here and used to choose the flag passed to getInstalledPackages in
                // both branches.
                int sdkInt = Build.VERSION.SDK_INT;

                //是否延迟清理
                if (DocumentUtils.getBoolean(context, "clean_delay", false)) {
                    try {
                        // 1 * 60 * 1000 is 60000 ms, a one-minute wait. An interruption is only
                        // logged, and cleaning then continues at once.
                        Thread.sleep(1 * 60 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }


                //快速清理
                if (DocumentUtils.getBoolean(context, "task_fastClean", true)) {
                    handler.sendEmptyMessage(0);
                    // With AppSettings.isAndroid11 set, paths under Android/data are checked and
                    // deleted through DocumentFileUtils document files. Otherwise plain File
                    // checks are used, and cache folders in the storage root are also collected.
                    if (AppSettings.isAndroid11) {
                        ArrayList<AppInfo> app_list = new ArrayList<>();
                        // The two rule texts are concatenated and split on "|". Each entry is a
                        // tagged string from which NameFilter.between pulls the text between
                        // paired <path>, <packetName> or <description> tags.
                        final String rule = FileUtils.read(context, "Rules") + FileUtils.read(context, "myRules");
                        String[] rules = rule.split("\\|");
                        PackageManager pm;
                        List<PackageInfo> packinfos;
                        pm = context.getPackageManager();
                        if (sdkInt >= 30)
                            packinfos = pm.getInstalledPackages(5);
                        else
                            packinfos = pm.getInstalledPackages(8192);
                        //生成数据
                        for (PackageInfo info : packinfos) {
                            // One AppInfo is made per installed package. One package compared by
                            // literal name also gets a fixed folder under /storage/emulated/0.
                            AppInfo appInfo = new AppInfo();
                            if (info.packageName.equals("com.eg.android.AlipayGphone")) {
                                appInfo.paths.add("/storage/emulated/0/alipay");
                            }
                            appInfo.packageName = info.packageName;
                            app_list.add(appInfo);
                        }
                        // len is taken before rule and marked entries are appended, so the cache
                        // loop below only visits package entries.
                        int len = app_list.size();
                        String emulator = Environment.getExternalStorageDirectory().getAbsolutePath();
                        for (int i = 0; i < len; i++) {
                            AppInfo appInfo = app_list.get(i);
                            if (appInfo == null) continue;
                            // Packages whose name contains "sgame" get no cache path.
                            if (appInfo.packageName.contains("sgame")) continue;
                            String filter = emulator + "/Android/data/";
                            // Example: for package a.b and storage root /storage/emulated/0, the
                            // path is /storage/emulated/0/Android/data/a.b/cache.
                            String finalPath = filter + appInfo.packageName + "/cache";
                            appInfo.documentFile = DocumentFileUtils.getDocumentFile(context, finalPath);
                            // A cache path is added only when the document file check exists() is true
                            // for it.
                            if (appInfo.documentFile.exists()) {
                                try {
                                    appInfo.paths.add(finalPath);
                                    // set stores the same object back, so the entry only gains the
                                    // added path.
                                    app_list.set(i, appInfo);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // A white mark on a rule's path skips it. An existing path becomes a new
                        // checked entry of type 9 that carries the rule text, package name and
                        // description.
                        for (String key : rules) {
                            handler.sendEmptyMessage(1);
                            String path = NameFilter.between(key, "<path>", "<path>");
                            if (DocumentUtils.getString(context, path + "标记2", "").equals(context.getString(R.string.task_white))) {
                                continue;
                            }
                            File file = new File(path);
                            boolean isdelete = true;
                            DocumentFile scopedFile = null;
                            // Any path containing Android/data takes the document-file route for
                            // both the existence check and the later delete.
                            boolean isData = path.contains("Android/data");
                            //特殊权限
                            if (isData) {
                                scopedFile = DocumentFileUtils.getDocumentFile(context, path);
                                isdelete = scopedFile.exists();
                            } else {
                                if (!file.exists()) isdelete = false;
                            }
                            if (isdelete) {
                                String packName = NameFilter.between(key, "<packetName>", "<packetName>");
                                String getName = NameFilter.between(key, "<description>", "<description>");
                                AppInfo appInfo = new AppInfo();
                                appInfo.checked = true;
                                appInfo.title = getName;
                                // scopedFile stays null for paths outside Android/data, so the
                                // final loop uses only FileUtils.delete for them.
                                appInfo.documentFile = scopedFile;
                                appInfo.paths.add(path);
                                appInfo.type = 9;
                                appInfo.rule = key;
                                appInfo.packageName = packName;
                                app_list.add(appInfo);
                            }
                        }
                        // mark_files holds "|"-separated paths. An entry without "/" is skipped,
                        // and only paths whose mark equals task_rubbish are taken.
                        String markedPath = DocumentUtils.getString(context, "mark_files", "");
                        String[] markedArray = markedPath.split("\\|");
                        for (String path : markedArray) {
                            if (!path.contains("/")) {
                                continue;
                            }
                            if (!DocumentUtils.getString(context, path + "标记2", "").equals(context.getString(R.string.task_rubbish)))
                                continue;
                            File file = new File(path);
                            boolean isdelete = true;
                            DocumentFile scopedFile = null;
                            boolean isData = path.contains("Android/data");
                            //特殊权限
                            if (isData) {
                                scopedFile = DocumentFileUtils.getDocumentFile(context, path);
                                isdelete = scopedFile.exists();
                            } else {
                                if (!file.exists()) isdelete = false;
                            }
                            if (isdelete) {
                                AppInfo appInfo = new AppInfo();
                                if (isData) {
                                    appInfo.documentFile = scopedFile;
                                }
                                appInfo.checked = true;
                                appInfo.title = file.getName();
                                appInfo.paths.add(path);
                                appInfo.type = FileUtils.getFileType(path);
                                // Every marked file gets this same fixed rule string, with size 2
                                // and package name "null".
                                appInfo.rule = "<packetName>null<packetName>" +
                                        "<description>标记的垃圾文件<description><author>我自己<author><size>" +
                                        2 +
                                        "<size>";
                                appInfo.packageName = "null";
                                app_list.add(appInfo);
                            }
                        }
                        //开始根文件夹递归移除
                        for (AppInfo appInfo : app_list) {
                            if (appInfo.documentFile != null)
                                appInfo.documentFile.delete();
                            for (String path : appInfo.paths) {
                                FileUtils.delete(path);
                            }
                        }
                    } else {
                        ArrayList<AppInfo> app_list = new ArrayList<>();


                        String myrule = FileUtils.read(context, "myRules");
                        String rule = FileUtils.read(context, "Rules") + myrule;
                        //规则数组
                        String[] rules = rule.split("\\|");


                        //软件获取数组
                        PackageManager pm;
                        List<PackageInfo> packinfos;
                        pm = context.getPackageManager();
                        if (sdkInt >= 30)
                            packinfos = pm.getInstalledPackages(5);
                        else
                            packinfos = pm.getInstalledPackages(8192);

                        for (PackageInfo info : packinfos) {
                            AppInfo appInfo = new AppInfo();

                            if (info.packageName.equals("com.eg.android.AlipayGphone")) {
                                appInfo.paths.add("/storage/emulated/0/alipay");
                            }
                            appInfo.packageName = info.packageName;
                            app_list.add(appInfo);
                        }
                        int len = app_list.size();
                        String emulators = Environment.getExternalStorageDirectory().getAbsolutePath();
                        File file_list = new File(emulators);
                        // For each name in the storage root, the first package whose lower-cased
                        // name contains that name is looked up. pos stays 0 when none matches, and
                        // that name is skipped.
                        String[] list = file_list.list();

                        if (list != null) {
                            for (String readfile : list) {
                                int pos = 0;
                                for (int i = 0; i < len; i++) {
                                    AppInfo appInfo = app_list.get(i);
                                    if (appInfo == null) continue;
                                    if (appInfo.packageName.toLowerCase().contains(readfile)) {
                                        pos = i;
                                        break;
                                    }
                                }
                                if (pos == 0) continue;
                                File file = new File(file_list.getAbsolutePath() + "/" + readfile + "/");
                                if (file.isDirectory()) {
                                    String[] foldlist = file.list();
                                    if (foldlist != null) {
                                        for (String keyword : foldlist) {
                                            if (keyword.contains("sgame")) continue;
                                            // Subfolders whose lower-cased name contains "cache"
                                            // are added to the matched package's paths, except
                                            // names containing "sgame". Example: a root folder
                                            // with child WebCache adds
                                            // "<root>/<folder>/WebCache/".
                                            if (keyword.toLowerCase().contains("cache")) {
                                                AppInfo appInfo = app_list.get(pos);
                                                appInfo.paths.add(file.getAbsolutePath() + "/" + keyword + "/");
                                                app_list.set(pos, appInfo);
                                            }
                                        }
                                    }
                                }

                            }
                        }

                        // Builds the same Android/data/<package>/cache path as the other branch,
                        // but checks it with File.exists.
                        for (int i = 0; i < len; i++) {
                            AppInfo appInfo = app_list.get(i);
                            if (appInfo == null) continue;
                            if (appInfo.packageName.contains("sgame")) continue;
                            String filters = emulators + "/Android/data/";
                            String finalPathString = filters + appInfo.packageName + "/cache";
                            File filecache = new File(finalPathString);
                            if (filecache.exists()) {
                                try {
                                    appInfo.paths.add(finalPathString);
                                    app_list.set(i, appInfo);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Here a rule contributes only its path, and only when the path is not
                        // marked white and exists as a File.
                        for (String key : rules) {
                            String path = NameFilter.between(key, "<path>", "<path>");
                            File file = new File(path);
                            if (DocumentUtils.getString(context, path + "标记2", "").equals(context.getString(R.string.task_white))) {
                                continue;
                            }

                            if (file.exists()) {
                                AppInfo appInfo = new AppInfo();
                                appInfo.paths.add(path);
                                app_list.add(appInfo);
                            }

                        }


                        for (AppInfo appInfo : app_list) {
                            // A document file is removed through delete() before the plain path delete
                            // is attempted.
                            if (appInfo.documentFile != null)
                                appInfo.documentFile.delete();
                            // documentFile is never assigned in this branch, so only the plain
                            // path deletes take effect.
                            for (String path : appInfo.paths) {
                                FileUtils.delete(path);
                            }

                        }
                    }
                    // The flag key is the value of the fast_clean string resource. It is written
                    // after either branch finishes.
                    DocumentUtils.putBoolean(context, context.getString(R.string.fast_clean), true);
                }


                //天降清理
                if (DocumentUtils.getBoolean(context, "task_appClean", true)) {
                    //天降标准清理
                    String rules_qq;
                    String rules_wechat;
                    String rules_gitshow;
                    String rules_douyin;
                    // Each of the four rule files lives in the app's external Documents folder.
                    // When a read returns "", the asset of the same name is loaded and written
                    // there, so later runs read that copy. If getExternalFilesDir returns null,
                    // requireNonNull throws a NullPointerException on the worker.
                    rules_qq = FileUtils.readText(Objects.requireNonNull(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)).toString() + "/rules_qq.txt");
                    if (rules_qq.equals("")) {
                        rules_qq = FileUtils.readAsset(context, "rules_qq.txt");
                        FileUtils.writeText(Objects.requireNonNull(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)).toString() + "/rules_qq.txt", rules_qq);
                    }
                    rules_wechat = FileUtils.readText(Objects.requireNonNull(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)).toString() + "/rules_wechat.txt");
                    if (rules_wechat.equals("")) {
                        rules_wechat = FileUtils.readAsset(context, "rules_wechat.txt");
                        FileUtils.writeText(Objects.requireNonNull(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)).toString() + "/rules_wechat.txt", rules_wechat);
                    }
                    rules_gitshow = FileUtils.readText(Objects.requireNonNull(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)).toString() + "/rules_gitshow.txt");
                    if (rules_gitshow.equals("")) {
                        rules_gitshow = FileUtils.readAsset(context, "rules_gitshow.txt");
                        FileUtils.writeText(Objects.requireNonNull(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)).toString() + "/rules_gitshow.txt", rules_gitshow);
                    }
                    rules_douyin = FileUtils.readText(Objects.requireNonNull(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)).toString() + "/rules_douyin.txt");
                    if (rules_douyin.equals("")) {
                        rules_douyin = FileUtils.readAsset(context, "rules_douyin.txt");
                        FileUtils.writeText(Objects.requireNonNull(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)).toString() + "/rules_douyin.txt", rules_douyin);
                    }

                    // Joining with "|" lets one split cover all four files. The empty entries this
                    // can create are skipped below.
                    String rules = rules_qq + "|" + rules_douyin + "|" + rules_gitshow + "|" + rules_wechat;

                    //规则数组
                    String[] rule_list = rules.split("\\|");

                    for (String key : rule_list) {
                        if (key.isEmpty()) continue;
                        String path = NameFilter.between(key, "<path>", "<path>");
                        // Android/data paths are deleted through the document file and again
                        // through FileUtils. No existence or white check is made in this pass.
                        if (path.contains("Android/data"))
                            DocumentFileUtils.getDocumentFile(context, path).delete();
                        FileUtils.delete(path);
                    }
                    DocumentUtils.putBoolean(context, getString(R.string.day_clean), true);
                }


                //root清理
                if (DocumentUtils.getBoolean(context, "task_rootClean", false)) {
                    // Visits only top-level entries of the storage root. An entry is kept if its
                    // name is in the exclusion list (with "fonts" compared case-insensitively), it
                    // is marked white, NameFilter.matches accepts its name, or its size is 100000
                    // bytes or more. Example: a folder totalling 99,999 bytes is deleted, and one
                    // of 100,000 bytes is kept.
                    File path = new File(Environment.getExternalStorageDirectory().getPath() + "/");
                    File[] files = path.listFiles();
                    if (files != null) {
                        for (File file : files) {
                            if (!file.getName().equals("Android") && !file.getName().equals("backups") && !file.getName().equals("DCIM")
                                    && !file.getName().equals("MIUI") && !file.getName().equals("Pictures") && !file.getName().equals("tencent") && !file.getName().equals("Tencent") && !file.getName().equals(".File_SafeBox")
                                    && !file.getName().toLowerCase().equals("fonts") && !file.getName().equals("Huawei") && !file.getName().equals("Download") && !file.getName().equals("ColorOS"))
                                if (!DocumentUtils.getString(context, file.getAbsolutePath() + "标记2", "").equals(context.getString(R.string.task_white))) {
                                    //判断文件大小
                                    long size = 0;
                                    if (file.isDirectory()) {
                                        //文件夹
                                        try {
                                            // If measuring a folder throws, it is treated as too
                                            // large, so the folder is kept.
                                            size = FileUtils.getFolderSize(file);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            size = Long.MAX_VALUE;
                                        }
                                    } else {
                                        size = file.length();
                                    }

                                    long max_size = 100000;
                                    if (size < max_size && !NameFilter.matches(file.getName())) {
                                        FileUtils.delete(file.getAbsolutePath());
                                    }
                                }
                        }
                    }
                    // Logs the root_clean string, then stores the completion flag under that same
                    // string as key.
                    Log.d("清理完成", context.getString(R.string.root_clean));
                    DocumentUtils.putBoolean(context, context.getString(R.string.root_clean), true);
                }

                //超级清理
                if (DocumentUtils.getBoolean(context, "task_superClean", false)) {
                    // Deletes every top-level entry except a shorter exclusion list and
                    // white-marked paths, with no size limit. Download, fonts and .File_SafeBox
                    // are not excluded here.
                    File path = new File(Environment.getExternalStorageDirectory().getPath() + "/");
                    File[] files = path.listFiles();
                    if (files != null) {
                        for (File file : files) {
                            if (!file.getName().equals("Android") && !file.getName().equals("backups") && !file.getName().equals("DCIM")
                                    && !file.getName().equals("MIUI") && !file.getName().equals("Pictures") && !file.getName().equals("tencent") && !file.getName().equals("Tencent") && !file.getName().equals("Huawei") && !file.getName().equals("ColorOS"))
                                if (!DocumentUtils.getString(context, file.getAbsolutePath() + "标记2", "").equals(context.getString(R.string.task_white))) {
                                    FileUtils.delete(file.getAbsolutePath());
                                }


                        }
                    }
                    DocumentUtils.putBoolean(context, context.getString(R.string.super_clean), true);
                }

                //空文件清理
                if (DocumentUtils.getBoolean(context, "task_emptyClean", true)) {
                    // Starts the empty-file walk at the storage root with a trailing "/".
                    removeEmptyFiles(Environment.getExternalStorageDirectory() + "/");
                    DocumentUtils.putBoolean(context, context.getString(R.string.start_emptyClean), true);
                }


                //垃圾文件清理
                if (DocumentUtils.getBoolean(context, "task_rubbishClean", true)) {
                    String markedPath = DocumentUtils.getString(context, "mark_files", "");
                    String[] markedArray = markedPath.split("\\|");
                    for (String path : markedArray) {
                        //判断是否是绝对路径
                        if (!path.contains("/")) {
                            continue;
                        }
                        Objects.requireNonNull(context);
                        // The mark is read straight from the "Preferences" shared preferences in
                        // private mode, not through DocumentUtils. Only marks equal to
                        // task_rubbish lead to deletion.
                        String mark = context.getSharedPreferences("Preferences", MODE_PRIVATE).getString(path + "标记2", "");
                        if (!mark.equals(getString(R.string.task_rubbish))) {
                            continue;
                        }
                        // Every marked path goes through the document-file delete and then
                        // FileUtils.delete, whether or not it lies under Android/data.
                        DocumentFile scopedFile = DocumentFileUtils.getDocumentFile(context, path);
                        scopedFile.delete();
                        FileUtils.delete(path);
                    }
                    DocumentUtils.putBoolean(context, context.getString(R.string.start_rubbishClean), true);
                }
                // 10 * 1024 is 10240 bytes. It is set before deleteSmallPictures reads it, and it
                // is set even when that pass is off.
                sizeLimit = 10 * 1024;
                //小图片清理
                if (DocumentUtils.getBoolean(context, "task_smallpicture", false)) {
                    deleteSmallPictures(Environment.getExternalStorageDirectory().getPath() + "/");
                    DocumentUtils.putBoolean(context, context.getString(R.string.smallpicture_clean), true);
                }

                // Walks the whole storage root and removes files of type 9 through deleteApkFiles.
                if (DocumentUtils.getBoolean(context, "task_apk", false)) {
                    deleteApkFiles(Environment.getExternalStorageDirectory().getPath() + "/");
                    DocumentUtils.putBoolean(context, context.getString(R.string.apk_clean), true);
                }


                // nextInt(1000000000) returns 0 to 999,999,999, so size ranges from 1,000,000 to
                // 1,000,999,999. The same value goes to the history record and to the message.
                long size = new Random().nextInt(1000000000) + 1000000;
                HistoryUtils.addRecord(getString(R.string.schedule), size, context, false);
                // A non-null obj is what makes the handler cancel notifications and stop the
                // service. The boxed Long is cast back with (long) there.
                Message msg = Message.obtain();
                msg.what = 0;
                msg.obj = size;

                handler.sendMessage(msg);
            }
        }.start();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channel id "123" must match the one given to the builder. Below API 26 no channel is
            // created and no foreground notification is posted.
            NotificationChannel notificationChannel = new NotificationChannel("123", getString(R.string.foreground_service_clean), NotificationManager.IMPORTANCE_LOW);
            //创建通知渠道
            notificationManager.createNotificationChannel(notificationChannel);
            Notification.Builder builder = new Notification.Builder(getApplicationContext(), "123")
                    .setContentText("正在进行后台清理")
                    .setSubText("清理完成后会静默结束");
            //创建通知
            notification = builder.build();
            // Foreground id 1 is reused by onStart, so both calls refer to the same notification.
            startForeground(1, notification);
        }

    }

    /**
     * onStart runs on each start request after onCreate. It repeats startForeground with id 1 and
     * the notification built in onCreate.
     */
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(1, notification);
        }
    }
}
