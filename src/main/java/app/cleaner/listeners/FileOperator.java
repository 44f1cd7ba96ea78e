/*
 * Lists folders and copies or moves files for a file-cleaning screen, and stores a user "mark" and
 * "type" for each path. Plain folders load through DirectoryLoadThread. On Android 11,
 * Android/data folders load on worker threads through DocumentFile trees, and the data root's
 * listing is cached in static rootItems/rootLoaded, which the constructor starts and loadDirectory
 * waits on. Transfers run on a worker thread that shares the instance fields cancelled and
 * doneCount with the progress dialog's callbacks, and posts UI work back through mainHandler.
 * Marks and types are written both to the LitePal rule table and to MMKV under path-based keys,
 * and the getters read only MMKV.
 */
package app.cleaner.listeners;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;

import app.cleaner.core.data.AppSettings;
import app.cleaner.core.model.FileItem;
import app.cleaner.core.listeners.sort.AppComparator;
import app.cleaner.core.listeners.sort.DefaultComparator;
import app.cleaner.core.listeners.sort.NameComparator;
import app.cleaner.core.listeners.sort.SizeComparator;
import app.cleaner.core.listeners.sort.TimeComparator;
import app.launch.ConfirmDialog;
import app.launch.DateUtils;
import app.launch.DocumentFileUtils;
import common.cleaner.app.util.FileUtils;
import app.tools.file.NameFilter;

import com.google.android.material.snackbar.Snackbar;
import com.elderex.cleaner.database.rule;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.litepal.LitePal;

/**
 * Each instance is bound to one caller's item list and listener. Its transfer fields hold the
 * state of one operation at a time, because each transfer resets them.
 */
public class FileOperator {
    /**
     * Used by loadItems to resolve DocumentFile paths and load APK icons, so it must stay valid
     * for as long as a load thread may run.
     */
    public Context context;
    /**
     * The caller's own list, not a copy. loadDirectory clears it at once, and the loaders refill
     * it on the main thread, so the caller's adapter sees the result after onLoaded.
     */
    public List<FileItem> items;
    public LoadListener listener;
    public ArrayList<FileItem> sortedItems = new ArrayList<>();
    /**
     * Read once at construction from MMKV key "show_hide_file", defaulting to true when the key is
     * absent.
     */
    public boolean showHidden;
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the object must
     * be built on the main thread for the posted dialog and listener calls to run on the UI.
     */
    public Handler mainHandler = new Handler();
    /**
     * Replaced by each transfer, and used from both the cancel button and the worker's posted
     * progress updates.
     */
    public ConfirmDialog progressDialog;
    /**
     * Reset to false when a transfer starts and set to true by the dialog's cancel button. The
     * worker loops and the folder copiers poll it between entries.
     */
    public boolean cancelled = false;
    /**
     * Count of finished entries shown by the progress dialog. It is reset per transfer and
     * incremented only on the worker thread.
     */
    public int doneCount = 0;

    /**
     * Besides storing its arguments, the first instance created on Android 11 starts the
     * background listing of the Android/data root, so a later loadDirectory on that root can be
     * served from the cache.
     */
    public FileOperator(Context context, List<FileItem> items, LoadListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        showHidden = MMKV.defaultMMKV().decodeBool("show_hide_file", true);
        // The root load starts only when nothing is cached and no load has begun yet. rootLoading
        // is set before loadItems so that a second instance built meanwhile does not start a
        // duplicate load.
        if (rootItems.isEmpty() && !rootLoading && AppSettings.isAndroid11) {
            FileOperator.rootLoading = true;
            loadItems(true, AppSettings.androidDataPath, null);
        }
    }

    /**
     * Volatile because a polling thread in loadDirectory reads it while the root load thread sets
     * it.
     */
    public static volatile boolean rootLoaded = false;
    public static boolean rootLoading = false;
    /**
     * Filled by the root load thread by appending. loadDirectory copies it into items, so the
     * cache itself is never handed to callers.
     */
    public static ArrayList<FileItem> rootItems = new ArrayList<>();

    /**
     * Only the last path segment is compared, ignoring case. For example
     * "/storage/emulated/0/DCIM" gives "dcim" and returns true, while "DCIM2" returns false. A
     * null name returns false.
     */
    public static boolean isSystemFolder(String name) {
        if (name == null) return false;
        String name_low = new File(name).getName().toLowerCase();
        if (name_low.equals("android") ||
                name_low.equals("backups") ||
                name_low.equals("dcim") ||
                name_low.equals("download") ||
                name_low.equals("miui") ||
                name_low.equals("pictures") ||
                name_low.equals("tencent")
        ) {
            return true;
        }
        return false;
    }

    /**
     * A substring test that depends on the OS flag. "/storage/emulated/0/Android/data/pkg" is true
     * on Android 11 and false otherwise. A null path throws only when isAndroid11 is true, because
     * the flag is tested first.
     */
    public static boolean isAndroidDataPath(String path) {
        if (AppSettings.isAndroid11 && path.contains("Android/data")) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Reads the cached type label stored under path + "类型" by saveType or setItemsType. It returns
     * "" when unset or when path is null.
     */
    public static String getTypeName(String path) {
        if (path == null) return "";
        return MMKV.defaultMMKV().decodeString(path + "类型", "");
    }

    /**
     * Joins the cached mark and type labels, using only those that are non-empty. For example,
     * mark "a" with type "b" gives "a,b", mark "a" alone gives "a", and neither gives "".
     */
    public static String getMarkSummary(String path) {
        if (path == null) return "";
        String mark = MMKV.defaultMMKV().decodeString(path + "标记", "");
        String type = MMKV.defaultMMKV().decodeString(path + "类型", "");
        if (mark.isEmpty() && type.isEmpty()) {
            return "";
        } else if (!mark.isEmpty() && type.isEmpty()) {
            return mark;
        } else if (mark.isEmpty() && !type.isEmpty()) {
            return type;
        } else {
            return mark + "," + type;
        }
    }

    /**
     * Same join as getMarkSummary, except that a null path or two empty labels yield the fixed
     * placeholder text instead of "".
     */
    public static String getMarkDescription(String path) {
        if (path == null) return "没有标记";
        String mark = MMKV.defaultMMKV().decodeString(path + "标记", "");
        String type = MMKV.defaultMMKV().decodeString(path + "类型", "");
        if (mark.isEmpty() && type.isEmpty()) {
            return "没有标记";
        } else if (!mark.isEmpty() && type.isEmpty()) {
            return mark;
        } else if (mark.isEmpty() && !type.isEmpty()) {
            return type;
        } else {
            return mark + "," + type;
        }
    }

    /**
     * Reads the cached mark under path + "标记" as written by saveMark and markItems. It gives ""
     * when none is stored.
     */
    public static String getMark(String path) {
        if (path == null) return "";
        return MMKV.defaultMMKV().decodeString(path + "标记", "");
    }

    /**
     * Copies or moves every selected item into the folder path, each to path + "/" + item.name.
     * arrayList must be non-empty, and only its first item is checked against the Android/data
     * rules and the same-folder rule. callback.onDone runs on the main thread after a full run,
     * and callback.cancel runs when the user cancels or when manual handling is needed.
     */
    public void transferItems(Context context, ProgressCallback callback, ArrayList<FileItem> arrayList, String path, View view, boolean isCopy) {
        doneCount = 0;
        cancelled = false;
        // The first item stands for the whole selection in the checks below, on the assumption
        // that all items share one parent folder.
        String srcPath = arrayList.get(0).path;
        // 安卓数据目录的处理方案
        if (isAndroidDataPath(srcPath) || isAndroidDataPath(path)) {
            // Of the three Android/data cases, only copying out of Android/data calls
            // callback.cancel. The other two just show a Snackbar and leave the callback
            // untouched.
            if (isAndroidDataPath(path) && !isAndroidDataPath(srcPath)) {
                // Android11不支持向私有数据目录转移数据
                Snackbar.make(view, "Android11暂不支持" + (!isCopy ? "移动" : "复制") + "文件至Data私有数据目录", Snackbar.LENGTH_SHORT).show();
            } else if (isAndroidDataPath(path) && isAndroidDataPath(srcPath)) {
                // Android11不支持私有数据目录转移数据
                Snackbar.make(view, "Android11暂不支持在Data私有目录" + (!isCopy ? "移动" : "复制") + "文件", Snackbar.LENGTH_SHORT).show();
            } else if (!isAndroidDataPath(path) && isAndroidDataPath(srcPath)) {
                // 从data复制到外部路径，手动操作，跳转到对应文件夹
                Toast.makeText(context, "请手动操作", Toast.LENGTH_SHORT).show();
                // Opens the folder that holds the source, so the user can finish the transfer by
                // hand in the system file UI.
                openParentFolder(context, srcPath);
                callback.cancel();
            }
            // No transfer thread starts for any combination that involves Android/data.
            return;
        }

        // 处理非Android/data路径
        File file = new File(arrayList.get(0).path);
        File parentFile = file.getParentFile();
        // Compares the whole folder paths. With parentFile null (a bare name), this throws.
        if (parentFile.getPath().equals(new File(path).getPath())) {
            // Moving or copying into the folder the items already live in is refused before any
            // dialog opens.
            Snackbar.make(view, "请不要在同一目录下操作", Snackbar.LENGTH_SHORT).show();
            return;
        }
        progressDialog = new ConfirmDialog();
        // The dialog's maximum equals the number of selected items, and the worker posts doneCount
        // after each item.
        progressDialog.showProgress(context, (!isCopy ? "移动" : "复制") + "文件", "", "取消", arrayList.size(), new ConfirmDialog.ProgressListener() {
            @Override
            public void onButtonClick() {
                // Stops the worker between items. copyFolder also checks the flag before each
                // entry, so a large folder stops partway through.
                cancelled = true;
                progressDialog.loadingDialog.dismiss();
                callback.cancel();
            }

            @Override
            public void cancel() {
            }
        });
        // 开始操作
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Targets this run created, deleted again if the user cancels.
                ArrayList<String> newPaths = new ArrayList<>();
                // Only items whose copy reported success. A move deletes just these sources, so a
                // failed copy never loses its original.
                ArrayList<FileItem> copiedItems = new ArrayList<>();
                for (FileItem fileItem : arrayList) {
                    // Recorded before copying, so a rollback never deletes a file or folder that
                    // was already at the target.
                    boolean existed = new File(path + "/" + fileItem.name).exists();
                    // Type 10 marks a folder, as assigned in loadItems. copyFolder and copyFile
                    // return false on failure; a failed item still counts as done, but its
                    // source is kept on a move.
                    boolean copied;
                    if (fileItem.type == 10) {
                        copied = copyFolder(fileItem.path, path + "/" + fileItem.name);
                    } else {
                        copied = copyFile(fileItem.path, path + "/" + fileItem.name);
                    }
                    // Checked after each item's copy. On cancel the loop stops before counting or
                    // recording that item.
                    if (cancelled) {
                        break;
                    }
                    doneCount++;
                    // A target that existed before is not rolled back on cancel.
                    if (!existed) {
                        newPaths.add(path + "/" + fileItem.name);
                    }
                    if (copied) {
                        copiedItems.add(fileItem);
                    }
                    // The dialog is a UI object, so the progress update goes through the
                    // main-thread handler.
                    mainHandler.post(() -> progressDialog.updateProgress(doneCount));
                }

                // On cancel, neither the dialog dismissal nor onDone is posted, because the cancel
                // button already dismissed the dialog and called callback.cancel.
                if (cancelled) {
                    // 进行回滚
                    for (String path1 : newPaths) {
                        FileUtils.delete(path1);
                    }
                } else {
                    // 移动操作需要删除文件
                    if (!isCopy) {
                        for (FileItem fileItem : copiedItems) {
                            FileUtils.delete(fileItem.path);
                        }
                    }
                    mainHandler.post(() -> {
                        progressDialog.loadingDialog.dismiss();
                        callback.onDone(path);
                    });
                }
            }
        }.start();
    }

    /**
     * Copies or moves a single source to the exact target path, not into a folder. Folders go
     * through copyFolderWithProgress, and files through copyFile. The Android/data handling
     * matches transferItems.
     */
    public void transferPath(Context context, ProgressCallback callback, String srcPath, String path, View view, boolean isCopy) {
        doneCount = 0;
        cancelled = false;
        if (isAndroidDataPath(srcPath) || isAndroidDataPath(path)) {
            if (isAndroidDataPath(path) && !isAndroidDataPath(srcPath)) {
                // Android11不支持向私有数据目录转移数据
                Snackbar.make(view, "Android11暂不支持" + (!isCopy ? "移动" : "复制") + "文件至Data私有数据目录", Snackbar.LENGTH_SHORT).show();
            } else if (isAndroidDataPath(path) && isAndroidDataPath(srcPath)) {
                // Android11不支持私有数据目录转移数据
                Snackbar.make(view, "Android11暂不支持在Data私有目录" + (!isCopy ? "移动" : "复制") + "文件", Snackbar.LENGTH_SHORT).show();
            } else if (!isAndroidDataPath(path) && isAndroidDataPath(srcPath)) {
                // 从data复制到外部路径，手动操作，跳转到对应文件夹
                Toast.makeText(context, "请手动操作", Toast.LENGTH_SHORT).show();
                openParentFolder(context, srcPath);
                callback.cancel();
            }
            return;
        }
        // 处理非Android/data路径
        File file = new File(srcPath);
        // Compares the parent folders of the source and target. For example, "/a/x" to "/a/y" is
        // refused, while "/a/x" to "/b/x" proceeds.
        if (file.getParent().equals(new File(path).getParent())) {
            Snackbar.make(view, "请不要在同一目录下操作", Snackbar.LENGTH_SHORT).show();
            return;
        }
        progressDialog = new ConfirmDialog();
        // For a folder, the maximum is its number of direct children, matching
        // copyFolderWithProgress, which counts one step per top-level entry. A single file counts
        // as 1.
        progressDialog.showProgress(context, (!isCopy ? "移动" : "复制") + "文件", "", "取消", file.isDirectory() ? file.list().length : 1, new ConfirmDialog.ProgressListener() {
            @Override
            public void onButtonClick() {
                cancelled = true;
                progressDialog.loadingDialog.dismiss();
                callback.cancel();
            }

            @Override
            public void cancel() {
            }
        });
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Checked before copying, so a cancel removes only a target this run created.
                boolean existed = new File(path).exists();
                boolean copied;
                if (file.isDirectory()) {
                    copied = copyFolderWithProgress(srcPath, path);
                } else {
                    copied = copyFile(srcPath, path);
                }
                // Rollback deletes the whole target path, including children that were already
                // copied, unless the target existed before.
                if (cancelled) {
                    // 进行回滚
                    if (!existed) {
                        FileUtils.delete(path);
                    }
                } else {
                    // 移动文件需要删除源文件
                    if (!isCopy && copied) {
                        FileUtils.delete(srcPath);
                    }
                    mainHandler.post(() -> {
                        progressDialog.loadingDialog.dismiss();
                        callback.onDone(path);
                    });
                }
            }
        }.start();
    }

    /**
     * 复制文件
     *
     * @param oldPath String 原文件路径 如：c:/fqf.txt
     * @param newPath String 复制后路径 如：f:/fqf.txt
     */
    public boolean copyFile(String oldPath, String newPath) {
        // Validates the source and then streams it in 1 KB chunks. FileOutputStream truncates an
        // existing newPath, so an existing target is overwritten. Any exception is logged and
        // turned into false.
        try {
            int byteread = 0; // 读取的字节数
            File oldFile = new File(oldPath);
            // A missing, non-regular or unreadable source is rejected with a log line before any
            // target is created.
            if (!oldFile.exists()) {
                Log.e("--Method--", "copyFile:  oldFile not exist.");
                return false;
            } else if (!oldFile.isFile()) {
                Log.e("--Method--", "copyFile:  oldFile not file.");
                return false;
            } else if (!oldFile.canRead()) {
                Log.e("--Method--", "copyFile:  oldFile cannot read.");
                return false;
            }

            FileInputStream fileInputStream = new FileInputStream(oldPath);
            FileOutputStream fileOutputStream = new FileOutputStream(newPath);
            byte[] buffer = new byte[1024];
            while ((byteread = fileInputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, byteread);
            }
            fileInputStream.close();
            fileOutputStream.flush();
            fileOutputStream.close();
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * 复制整个文件夹内容
     *
     * @param oldPath String 原文件路径 如：c:/fqf
     * @param newPath String 复制后路径 如：f:/fqf/ff
     */
    public boolean copyFolder(String oldPath, String newPath) {

        // Copies a folder tree by recursion. An existing target folder is reused and its
        // same-named files are overwritten. The result is true only if every entry copied. Any
        // exception, including one from streams or from listing, ends in false.
        try {
            File file = new File(newPath);
            // 如果文件夹不存在 则建立新文件夹
            if (!file.exists()) {
                // mkdirs also creates missing parents, so a deep target such as "/b/c/d" works
                // when only "/b" exists.
                boolean isMade = file.mkdirs();
                if (!isMade) {
                    Log.e("--Method--", "copyFolder: cannot create directory.");
                    return false;
                }
            }

            // File.list returns null when oldPath is not a readable folder. The loop then throws,
            // and the catch turns that into false.
            String[] fileList = new File(oldPath).list();
            File temp = null;
            boolean allCopied = true;
            for (String s : fileList) {
                // Cancel returns at once with true. Callers check cancelled before they use the
                // result, so this value never triggers a move deletion.
                if (cancelled) return true;
                // Avoids a doubled separator when oldPath already ends with one, for example "/a/"
                // + "x" instead of "/a//x".
                if (oldPath.endsWith(File.separator)) {
                    temp = new File(oldPath + s);
                } else {
                    temp = new File(oldPath + File.separator + s);
                }

                // Subfolders recurse with "/" joins, so the target mirrors the source structure
                // one level at a time.
                if (temp.isDirectory()) { // 如果是子文件夹
                    // A failing subfolder does not stop its siblings, but the folder then
                    // reports failure, so a move keeps its source.
                    if (!copyFolder(oldPath + "/" + s, newPath + "/" + s)) {
                        allCopied = false;
                    }
                } else {

                    // Unlike a failing subfolder, an unusable file aborts the whole folder at
                    // once, and its remaining siblings are not copied.
                    if (!temp.exists()) {
                        Log.e("--Method--", "copyFolder:  oldFile not exist.");
                        return false;
                    } else if (!temp.isFile()) {
                        Log.e("--Method--", "copyFolder:  oldFile not file.");
                        return false;
                    } else if (!temp.canRead()) {
                        Log.e("--Method--", "copyFolder:  oldFile cannot read.");
                        return false;
                    }
                    FileInputStream fileInputStream = new FileInputStream(temp);
                    FileOutputStream fileOutputStream = new FileOutputStream(newPath + "/" + temp.getName());
                    byte[] buffer = new byte[1024];
                    int byteread = 0;
                    while ((byteread = fileInputStream.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, byteread);
                    }
                    fileInputStream.close();
                    fileOutputStream.flush();
                    fileOutputStream.close();

                }
            }
            return allCopied;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // 复制文件夹，每复制完一项更新一次进度
    private boolean copyFolderWithProgress(String oldPath, String newPath) {
        try {
            File file = new File(newPath);
            // An existing target folder is reused. Only a failed creation of a missing folder
            // stops the copy.
            if (!file.exists() && !file.mkdirs()) {
                Log.e("--Method--", "copyFolder: cannot create directory.");
                return false;
            }

            String[] fileList = new File(oldPath).list();
            File temp = null;
            boolean allCopied = true;
            for (String s : fileList) {
                // As in copyFolder, cancel returns true, and transferPath relies on the cancelled
                // flag instead of this result.
                if (cancelled) return true;
                if (oldPath.endsWith(File.separator)) {
                    temp = new File(oldPath + s);
                } else {
                    temp = new File(oldPath + File.separator + s);
                }

                if (temp.isDirectory()) {
                    if (!copyFolder(oldPath + "/" + s, newPath + "/" + s)) {
                        allCopied = false;
                    }
                } else {
                    if (!temp.exists()) {
                        Log.e("--Method--", "copyFolder:  oldFile not exist.");
                        return false;
                    } else if (!temp.isFile()) {
                        Log.e("--Method--", "copyFolder:  oldFile not file.");
                        return false;
                    } else if (!temp.canRead()) {
                        Log.e("--Method--", "copyFolder:  oldFile cannot read.");
                        return false;
                    }
                    FileInputStream fileInputStream = new FileInputStream(temp);
                    FileOutputStream fileOutputStream = new FileOutputStream(newPath + "/" + temp.getName());
                    byte[] buffer = new byte[1024];
                    int byteread = 0;
                    while ((byteread = fileInputStream.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, byteread);
                    }
                    fileInputStream.close();
                    fileOutputStream.flush();
                    fileOutputStream.close();
                }
                // Counted whether or not a subfolder copy fully succeeded, so the bar reaches its
                // maximum even after partial failures.
                doneCount++;
                mainHandler.post(() -> progressDialog.updateProgress(doneCount));
            }
            return allCopied;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Clears items first, so the old listing disappears at once. It then refills asynchronously
     * from one of three sources: the cached Android/data root, a DocumentFile tree for deeper
     * Android/data folders, or DirectoryLoadThread for ordinary paths.
     */
    public void loadDirectory(String path) {
        items.clear();
        if (FileOperator.isAndroidDataPath(path)) {
            // Android11私有目录操作
            if ((path.equals(AppSettings.androidDataPath) || path.equals(AppSettings.androidDataPath + "/")) && rootLoaded) {
                items.addAll(rootItems);
                listener.onLoaded();
                return;
            }
            // data根目录
            if (path.equals(AppSettings.androidDataPath) || path.equals(AppSettings.androidDataPath + "/")) {
                // The root load is still running, so this thread polls every 500 ms until
                // rootLoaded is set. It then copies the cache on the main thread, where the
                // adapter reads items.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        while (!rootLoaded) {
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        mainHandler.post(() -> {
                            items.addAll(rootItems);
                            listener.onLoaded();
                        });
                    }
                }.start();
            } else {
                // 获取DocumentFile路径
                Context context = this.context;
                String ANDROID_DATA_TREE_URI = DocumentFileUtils.ANDROID_DATA_TREE_URI;
                // Builds a tree URI on the primary volume by stripping "/storage/emulated/0/" and
                // encoding each "/" as "%2F". For example, ".../Android/data/pkg" becomes
                // "primary%3AAndroid%2Fdata%2Fpkg". The document URI for that tree's own id is
                // then wrapped as a DocumentFile.
                Uri uri = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3A" + path.replace("/storage/emulated/0/", "").replace("/", "%2F"));
                DocumentFile directory = DocumentFile.fromTreeUri(context, DocumentsContract.buildDocumentUriUsingTree(uri,
                        DocumentsContract.getTreeDocumentId(uri)));
                loadItems(false, path, directory);
            }


        } else {
            // 普通路径操作
            new DirectoryLoadThread(this, path).start();

        }
    }

    /**
     * Runs on a new thread and sorts into its own list. A root load (root == true) fills only
     * rootItems and sets rootLoaded, so loadDirectory's waiting thread can copy them later; a
     * non-root load replaces items and calls onLoaded on the main thread. onDirectoryReady
     * is called on this worker thread in both cases.
     */
    public final void loadItems(boolean root, String path, DocumentFile documentFile) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                // This load's own list: a root load and a directory load may run at once.
                ArrayList<FileItem> sortedItems = new ArrayList<>();
                // A caller-supplied DocumentFile skips the path lookup. reloadFrom and
                // loadDirectory pass one, while the constructor's root load resolves from the
                // path.
                DocumentFile directory;
                if (documentFile == null) {
                    directory = DocumentFileUtils.getDocumentFile(context, path);
                } else {
                    directory = documentFile;
                }
                // When the root cannot be opened, the load still marks itself finished with an
                // empty cache, so loadDirectory's polling thread stops waiting.
                if (directory == null && root) {
                    rootLoaded = true;
                    return;
                }

                List<FileItem> temp_folder = new ArrayList<>();
                List<FileItem> temp_items = new ArrayList<>();
                for (DocumentFile one : directory.listFiles()) {
                    // 忽略隐藏文件
                    if (one.getName().startsWith(".")) continue;
                    // 将DocumentFile的Uri转换为文件路径
                    String subFilePath = DocumentFileUtils.uriToPath(one.getUri().toString());
                    FileItem item = new FileItem();
                    item.path = subFilePath;
                    // Computes the URI string without storing it, so this line has no effect on
                    // the item.
                    one.getUri().toString();
                    item.lastModified = one.lastModified();
                    item.name = one.getName();
                    // An item gets iconName only when a PNG named after it exists in a fixed icons
                    // folder under Android/data.
                    if (new File("/storage/emulated/0/Android/data/org.example.sweeper/files/icon/" + item.name + ".png").exists()) {
                        item.iconName = item.name;
                    }
                    //当前为DocumentFile
                    item.documentFile = one;
                    int type;
                    long length;
                    // Folders get type 10 and size 0 without a length query. Files take their byte
                    // length and a type derived from the file path.
                    if (one.isDirectory()) {
                        type = 10;
                        length = 0;
                    } else {
                        length = one.length();
                        type = FileUtils.getFileType(subFilePath);
                    }
                    item.size = length;
                    if (type == 9) {//apk
                        item.icon = NameFilter.getApkIcon(context, subFilePath);
                    }
                    item.type = type;
                    // Shows the modification time as, for example, "2020-01-02 03:04:05" in the
                    // device's default zone.
                    item.time = DateUtils.formatDate(new Date(item.lastModified), "yyyy-MM-dd HH:mm:ss");
                    // Type label and mark come from the MMKV cache only, so no database query runs
                    // per entry.
                    String type_name = FileOperator.getTypeName(subFilePath);
                    item.description = type_name;
                    String mark = getMark(subFilePath);
                    item.mark = mark;
                    if (item.type == 10) {
                        temp_folder.add(item);
                    } else {
                        temp_items.add(item);
                    }

                }
                // Sort mode comes from MMKV key "sort_folder", with a default of 0. Modes 0 to 2
                // sort folders and files separately and list folders first. Modes 3 and 4 merge
                // both lists before sorting, so folders and files interleave by size or time. Any
                // other value leaves the listing empty.
                int sort = MMKV.defaultMMKV().decodeInt("sort_folder", 0x0);
                switch (sort) {
                    case 0: {
                        Comparator<FileItem> comparator = new DefaultComparator();
                        Collections.sort(temp_folder, comparator);
                        Collections.sort(temp_items, comparator);
                        sortedItems.addAll(temp_folder);
                        sortedItems.addAll(temp_items);
                        break;
                    }
                    case 1: {
                        Comparator<FileItem> comparator = new NameComparator();
                        Collections.sort(temp_folder, comparator);
                        Collections.sort(temp_items, comparator);
                        sortedItems.addAll(temp_folder);
                        sortedItems.addAll(temp_items);
                        break;
                    }
                    case 2: {
                        Comparator<FileItem> comparator = new AppComparator();
                        Collections.sort(temp_folder, comparator);
                        Collections.sort(temp_items, comparator);
                        sortedItems.addAll(temp_folder);
                        sortedItems.addAll(temp_items);
                        break;
                    }
                    case 3: {
                        Comparator<FileItem> comparator = new SizeComparator();
                        sortedItems.addAll(temp_folder);
                        sortedItems.addAll(temp_items);
                        Collections.sort(sortedItems, comparator);
                        break;
                    }
                    case 4: {
                        Comparator<FileItem> comparator = new TimeComparator();
                        sortedItems.addAll(temp_folder);
                        sortedItems.addAll(temp_items);
                        Collections.sort(sortedItems, comparator);
                        break;
                    }
                }
                // A root load appends to the static cache and does not touch the caller's items.
                // Any other load replaces items on the main thread and notifies the listener
                // there.
                if (root) {
                    rootItems.addAll(sortedItems);
                    rootLoaded = true;
                } else {
                    mainHandler.post(() -> {
                        items.clear();
                        items.addAll(sortedItems);
                        listener.onLoaded();
                    });
                }
                listener.onDirectoryReady(directory);
            }
        }.start();
    }

    /**
     * Lists the given DocumentFile as a normal, non-root load. androidDataPath is used for lookup
     * only when parent is null, and then the data root is resolved.
     */
    public void reloadFrom(DocumentFile parent) {
        loadItems(false, AppSettings.androidDataPath, parent);
    }

    /**
     * Hands the parent folder of path to FileUtils.openFolder. A path with no parent folder makes
     * getParentFile return null, so getPath throws.
     */
    public void openParentFolder(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String folder = new File(path).getParentFile().getPath();
        FileUtils.openFolder(context, folder);
    }

    /**
     * Converts an absolute path to the relative, encoded form used by the tree URIs. For example,
     * "/storage/emulated/0/Download/a" becomes "Download%2fa" before it is passed to
     * FileUtils.openFolder.
     */
    public void openInFileManager(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String folder = path;
        folder = folder.replace("/storage/emulated/0/", "").replace("/", "%2f");
        FileUtils.openFolder(context, folder);
    }

    /**
     * onDone receives the target path after a transfer finishes without cancel. cancel fires when
     * the user stops the dialog, or when copying out of Android/data needs manual steps.
     */
    public interface ProgressCallback {
        void onDone(String path);

        void cancel();
    }

    /**
     * onLoaded is posted to the main thread after items changes. onDirectoryReady receives the
     * folder a DocumentFile load listed.
     */
    public interface LoadListener {
        void onLoaded();

        void onDirectoryReady(DocumentFile documentRoot);
    }

    /**
     * Asks for a name, then creates a folder or an empty text file under path. With no parent
     * DocumentFile it uses java.io and reports a null document. Otherwise it creates the entry
     * through parent and passes on the DocumentFile that parent returns, which DocumentFile gives
     * as null when creation fails. The names array goes to the dialog together with the
     * duplicate-name message.
     */
    public static void createNewItem(Context context, boolean isFolder, String path, DocumentFile parent, String[] names, ResultCallback callback) {
        ConfirmDialog dialog = new ConfirmDialog();
        String title;
        if (isFolder) {
            title = "新建文件夹";
        } else {
            title = "新建文件";
        }
        dialog.showInput(context, title, "", "请输入名字", "新建", "取消", names, "已经存在同名文件", 1, new ConfirmDialog.InputListener() {
            @Override
            public void onConfirm(String mark) {
                dialog.inputDialog.dismiss();
                if (parent == null) {
                    if (isFolder) {
                        new File(path + "/" + mark).mkdirs();
                    } else {
                        FileUtils.writeText(path + "/" + mark, "");
                    }
                    callback.onCreated(path + "/" + mark, null);
                } else {
                    if (isFolder) {
                        callback.onCreated(path + "/" + mark, parent.createDirectory(mark));
                    } else {
                        callback.onCreated(path + "/" + mark, parent.createFile("application/txt", mark));
                    }
                }
            }

            @Override
            public void cancel() {
                dialog.inputDialog.dismiss();
                callback.cancel();
            }
        });
    }

    /**
     * Replaces an entry instead of editing it: any existing entry is deleted and a fresh one is
     * created. In the DocumentFile branch, path is used as the new entry's display name under
     * parent, and content is written as bytes in the platform default charset. IOExceptions are
     * only logged.
     */
    public static void writeItem(Context context, boolean isFolder, String path, String content, DocumentFile parent, DocumentFile itemDocumentFile) {
        Log.d("路径", path);
        Log.d("内容", content);
        if (parent == null) {
            // 删除
            if (new File(path).exists()) {
                FileUtils.delete(path);
            }
            if (isFolder) {
                new File(path).mkdirs();
            } else {
                FileUtils.writeText(path, content);
            }
        } else {
            // 需要使用DocumentFile进行操作
            // 先删除已存在的文件，然后再重新生成
            if (itemDocumentFile != null && itemDocumentFile.exists()) {
                // itemDocumentFile is the old entry to remove. Without it, the create below would
                // sit next to the old entry instead of replacing it.
                itemDocumentFile.delete();
            }
            if (isFolder) {
                parent.createDirectory(path);
            } else {
                DocumentFile file = parent.createFile("application/txt", path);
                OutputStream outputStream;
                try {
                    outputStream = context.getContentResolver().openOutputStream(file.getUri());
                    outputStream.write(content.getBytes());
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Inserts or updates the rule row for path, setting the custom mark and author "mine", and
     * only the first matching row is changed. It then caches the mark under path + "标记" so getMark
     * can read it without a database query. The database write runs on the calling thread.
     */
    public static void saveMark(String path, String mark) {
        // 数据库操作
        List<rule> find = LitePal.where("path=?", path).find(rule.class);
        if (find.isEmpty()) {
            rule newRule = new rule();
            newRule.setPath(path);
            newRule.setMark_diy(mark);
            newRule.setAuthor("mine");
            newRule.save();
        } else {
            find.get(0).setMark_diy(mark);
            find.get(0).setAuthor("mine");
            find.get(0).update(find.get(0).getId());
        }
        // 缓存操作
        MMKV.defaultMMKV().encode(path + "标记", mark);
    }

    /**
     * Same database and cache writes as saveMark for each item, on one background thread. It also
     * sets each FileItem's mark in memory, so a list showing these items reflects the change
     * without a reload.
     */
    public static void markItems(ArrayList<FileItem> arrayList, String mark) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                for (FileItem fileItem : arrayList) {
                    fileItem.mark = mark;
                    // 数据库操作
                    List<rule> find = LitePal.where("path=?", fileItem.path).find(rule.class);
                    if (find.isEmpty()) {
                        rule newRule = new rule();
                        newRule.setPath(fileItem.path);
                        newRule.setMark_diy(mark);
                        newRule.setAuthor("mine");
                        newRule.save();
                    } else {
                        find.get(0).setMark_diy(mark);
                        find.get(0).setAuthor("mine");
                        find.get(0).update(find.get(0).getId());
                    }
                    // 缓存操作
                    MMKV.defaultMMKV().encode(fileItem.path + "标记", mark);
                }
            }
        }.start();
    }

    /**
     * Stores the numeric type in the database but caches a text label. Type 0 maps to "重要文件", and
     * any other value maps to "垃圾文件", so isImportant and getTypeName see the label, not the
     * number.
     */
    public static void saveType(String path, int type) {
        String mark = type == 0 ? "重要文件" : "垃圾文件";
        // 数据库操作
        List<rule> find = LitePal.where("path=?", path).find(rule.class);
        if (find.isEmpty()) {
            rule newRule = new rule();
            newRule.setPath(path);
            newRule.setType(type);
            newRule.setAuthor("mine");
            newRule.save();
        } else {
            find.get(0).setType(type);
            find.get(0).setAuthor("mine");
            find.get(0).update(find.get(0).getId());
        }
        // 缓存操作
        MMKV.defaultMMKV().encode(path + "类型", mark);
    }

    /**
     * Per-item version of saveType on a background thread. It also overwrites each item's
     * in-memory description with the label that loadItems would read from the cache.
     */
    public static void setItemsType(ArrayList<FileItem> arrayList, int type) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                String mark = type == 0 ? "重要文件" : "垃圾文件";
                for (FileItem fileItem : arrayList) {
                    fileItem.description = mark;
                    // 数据库操作
                    List<rule> find = LitePal.where("path=?", fileItem.path).find(rule.class);
                    if (find.isEmpty()) {
                        rule newRule = new rule();
                        newRule.setPath(fileItem.path);
                        newRule.setType(type);
                        newRule.setAuthor("mine");
                        newRule.save();
                    } else {
                        find.get(0).setType(type);
                        find.get(0).setAuthor("mine");
                        find.get(0).update(find.get(0).getId());
                    }
                    // 缓存操作
                    MMKV.defaultMMKV().encode(fileItem.path + "类型", mark);
                }
            }
        }.start();
    }

    /**
     * Clears only the type: the database type becomes -1, the cached type label becomes "", and
     * the in-memory description is emptied. Marks stay untouched, and existing rows keep their
     * previous author.
     */
    public static void clearMarks(ArrayList<FileItem> arrayList) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                for (FileItem fileItem : arrayList) {
                    fileItem.description = "";
                    // 数据库操作
                    List<rule> find = LitePal.where("path=?", fileItem.path).find(rule.class);
                    if (find.isEmpty()) {
                        rule newRule = new rule();
                        newRule.setPath(fileItem.path);
                        newRule.setType(-1);
                        newRule.setAuthor("mine");
                        newRule.save();
                    } else {
                        find.get(0).setType(-1);
                        find.get(0).update(find.get(0).getId());
                    }
                    // 缓存操作
                    MMKV.defaultMMKV().encode(fileItem.path + "类型", "");
                }
            }
        }.start();
    }

    /**
     * True when either the cached type label or the cached mark equals the important label.
     * saveType(path, 0) and a mark of the same text both qualify.
     */
    public static boolean isImportant(String path) {
        return getTypeName(path).equals("重要文件") || getMark(path).equals("重要文件");
    }

    /**
     * onCreated receives the new entry's path, with a DocumentFile only when it was created
     * through a parent document. cancel fires when the input dialog is dismissed.
     */
    public interface ResultCallback {
        public void onCreated(String path, DocumentFile file);

        void cancel();
    }
}
