/*
 * Shows the list of blocked files and lets the user restore them. onCreate checks every required
 * view, throwing a NullPointerException that names the first one missing, and then colors the
 * status and navigation bars. Each onResume starts a background thread that reads the
 * "%%"-separated path list stored under the MMKV key "stop_file". That thread keeps only paths
 * that still exist, rewrites the key with them and fills AppSettings.stopItems, posting list
 * refreshes to the main thread through handler. has_stop opens the file browser on that list, and
 * resort deletes the listed files and 69-byte files under AppSettings.storageRoot before posting a
 * refresh.
 */
package com.elderex.cleaner.clean.stopFile;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.documentfile.provider.DocumentFile;

import app.system.ui.bars.AlertDialogFactory;
import app.ui.bars.StatusBarBuilder;
import app.ui.bars.StatusBarConfig;

import app.clean.scan.FileScanner;
import app.cleaner.clean.stopbrowse.RefreshAfterResortRunnable;
import app.cleaner.clean.stopbrowse.RefreshListRunnable;
import app.cleaner.core.data.AppSettings;
import app.cleaner.core.model.FileItem;
import app.cleaner.core.databinding.ActivityStopFileBinding;
import app.cleaner.listeners.FileOperator;
import app.launch.AppLauncher;
import app.launch.ConfirmDialog;
import app.launch.DateUtils;
import app.launch.DocumentFileUtils;

import com.elderex.cleaner.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.color.MaterialColors;
import com.elderex.cleaner.application;
import com.elderex.cleaner.browse.fileBrowseActivity;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

/**
 * When the system dark mode flips, this activity is recreated together with
 * application.mainActivity, so the new theme is applied to both screens.
 */
public class stopFileCleanActivity extends AppCompatActivity {
    /*
    初始化界面
     */
    public ActivityStopFileBinding binding;//ui
    /**
     * Compared with the current system mode in onConfigurationChanged; it is set from
     * AppSettings.darkMode only at the end of a successful onCreate.
     */
    public boolean isDarkMode;//是否为暗黑模式
    /**
     * Built with the no-argument constructor on the thread that creates the activity, which is the
     * main thread, so runnables posted from the onResume and resort worker threads run on the UI
     * thread.
     */
    public Handler handler = new Handler();//用于与主线程交互

    /*
    界面颜色动态改变
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Work happens only when the dark mode actually changed; any other configuration change
        // leaves the screen as it is.
        if (isDarkMode != AppLauncher.isSystemDarkMode(this)) {
            FileScanner.reset();
            // One assignment updates both the shared AppSettings.darkMode and the local field, so
            // the recreated screens read the new value.
            AppSettings.darkMode = isDarkMode = AppLauncher.isSystemDarkMode(this);
            ((AppCompatActivity) application.mainActivity).recreate();
            recreate();
        }
    }

    /*
    创建函数
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //应用主题
        AppLauncher.applyTheme(this);

        // With a true "fromApps" extra the window gets a background drawable; otherwise only the
        // navigation bar is tinted with apps_top_bg_color, and -1 is used if the theme lacks that
        // attribute.
        if (getIntent().getBooleanExtra("fromApps", false))
            getWindow().setBackgroundDrawableResource(R.drawable.window_background);
        else
            getWindow().setNavigationBarColor(MaterialColors.getColor(this, R.attr.apps_top_bg_color, -1));

        //加载ui，缺少控件时抛出异常
        View view = getLayoutInflater().inflate(R.layout.activity_stop_file, null, false);
        // missingId is moved ahead before each lookup, so a null result leaves it naming that
        // view; for example, a layout without R.id.button2 stops the chain with missingId equal to
        // R.id.button2.
        int missingId = R.id.back;
        ImageView imageView = view.findViewById(R.id.back);
        if (imageView != null) {
            missingId = R.id.button;
            MaterialButton button = view.findViewById(R.id.button);
            if (button != null) {
                missingId = R.id.button2;
                MaterialButton otherButton = view.findViewById(R.id.button2);
                if (otherButton != null) {
                    missingId = R.id.icon;
                    ImageView icon = view.findViewById(R.id.icon);
                    if (icon != null) {
                        missingId = R.id.image;
                        ImageView image = view.findViewById(R.id.image);
                        if (image != null) {
                            // The inflated root is cast straight to ConstraintLayout and passed to
                            // the binding twice, once as the root and once as the layout whose
                            // animation is set below.
                            ConstraintLayout layout = (ConstraintLayout) view;
                            TextView firstText = view.findViewById(R.id.scan_text);
                            if (firstText != null) {
                                TextView secondText = view.findViewById(R.id.second_text);
                                if (secondText != null) {
                                    TextView title = view.findViewById(R.id.title);
                                    if (title != null) {
                                        binding = new ActivityStopFileBinding(layout, imageView, button, otherButton,
                                                icon, image, layout, firstText, secondText, title);
                                        setContentView(layout);

                                        //播放列表动画
                                        if (MMKV.defaultMMKV().decodeBool("ele_animal", false)) {
                                            // The "ele_animal" flag defaults to false; when it is
                                            // on, the root's children get the fall-down layout
                                            // animation.
                                            binding.rootLayout.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(this, R.anim.layout_fall_down));
                                        }
                                        //状态栏颜色
                                        StatusBarConfig statusBar = new StatusBarBuilder(this);
                                        statusBar.setColor(MaterialColors.getColor(this, R.attr.apps_top_bg_color, -1));
                                        statusBar.options.fitWindow = true;
                                        // In light mode this is true, which asks for dark status
                                        // bar icons; in dark mode it asks for light icons. The
                                        // navigation bar below always asks for dark icons.
                                        boolean lightIcons = !AppLauncher.isSystemDarkMode(this);
                                        statusBar.options.darkIcons = lightIcons;
                                        statusBar.apply();
                                        //导航栏颜色
                                        StatusBarConfig navigationBar = AlertDialogFactory.create(this);
                                        navigationBar.setColor(MaterialColors.getColor(this, R.attr.apps_top_bg_color, -1));
                                        navigationBar.options.darkIcons = true;
                                        navigationBar.apply();

                                        // Set only here, after the views are bound; the comparison
                                        // in onConfigurationChanged depends on this value.
                                        isDarkMode = AppSettings.darkMode;

                                        Object pending = FileScanner.pendingDirs;
                                        // Returning here skips the throw below, which runs only
                                        // when one of the required views is absent.
                                        return;
                                    }
                                    missingId = R.id.title;
                                } else {
                                    missingId = R.id.second_text;
                                }
                            } else {
                                missingId = R.id.scan_text;
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the package-qualified name (package:id/entry), so the message
        // tells which layout id is missing.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    /*
    返回按钮
     */
    public void back(View v) {
        // Goes through finish() so the close animation is applied as well.
        finish();
    }

    /*
    关闭页面动画
     */
    @Override
    public void finish() {
        super.finish();
        // The "activity_animal" flag defaults to true; only then is the close transition replaced
        // by activity_close_exit.
        if (MMKV.defaultMMKV().decodeBool("activity_animal", true))
            overridePendingTransition(0, R.anim.activity_close_exit);
    }

    /*
    跳转到已阻止的文件列表界面
     */
    public void has_stop(View v) {
        Intent intent = new Intent(this, fileBrowseActivity.class);
        intent.putExtra("title", "已阻止的文件");
        // The browser reads its list from AppSettings.browseFiles, so the field is pointed at the
        // same list object that onResume builds. This assigns a reference, not a copy.
        AppSettings.browseFiles = AppSettings.stopItems;
        startActivity(intent);
        if (MMKV.defaultMMKV().decodeBool("activity_animal", true))
            overridePendingTransition(R.anim.activity_open_enter, 0);
    }

    /*
    获取已阻止的文件列表
     */
    @Override
    public void onResume() {
        super.onResume();
        // Every resume builds a new stopItems list on a fresh thread. The views are updated only
        // through runnables posted to handler.
        new Thread() {
            @SuppressLint("SetTextI18n")
            @Override
            public void run() {
                super.run();
                String savedPaths = "";
                String paths = MMKV.defaultMMKV().decodeString("stop_file", "");
                AppSettings.stopItems = new ArrayList<>();
                // Paths are saved with a leading "%%", so splitting "%%/a%%/b" gives "", "/a" and
                // "/b". The empty first element, and the single "" from an empty stored value, are
                // skipped by the isEmpty check.
                String[] paths_list = paths.split("%%");
                //遍历已经阻止的列表，若存在，则添加
                for (String path : paths_list) {
                    if (!path.isEmpty()) {
                        FileItem item = new FileItem();
                        long modified = 0;
                        // Paths accepted by FileOperator.isAndroidDataPath are read as
                        // DocumentFile objects through DocumentFileUtils; all other paths are read
                        // with java.io.File.
                        if (FileOperator.isAndroidDataPath(path)) {
                            DocumentFile documentFile = DocumentFileUtils.getDocumentFile(stopFileCleanActivity.this, path);
                            item.documentFile = documentFile;
                            item.name = documentFile.getName();
                            modified = documentFile.lastModified();
                            item.lastModified = modified;
                            item.time = DateUtils.formatDate(new Date(modified), "yyyy-MM-dd HH:mm:ss");
                            // The item fields are filled first and existence is checked
                            // afterwards; a path that no longer exists is left out of both
                            // stopItems and the rewritten key.
                            if (!documentFile.exists()) {
                                continue;
                            }
                        } else {
                            File file = new File(path);
                            item.name = file.getName();
                            modified = file.lastModified();
                            item.lastModified = modified;
                            item.time = DateUtils.formatDate(new Date(modified), "yyyy-MM-dd HH:mm:ss");
                            if (!file.exists()) {
                                continue;
                            }
                        }
                        // Only paths that still exist are added, each with a leading separator;
                        // stored "/a" (present) and "/b" (gone) give "%%/a".
                        savedPaths = savedPaths + "%%" + path;
                        // The recorded size of 69 is the same length that resort() uses to choose
                        // which files under AppSettings.storageRoot to delete.
                        item.size = 69L;
                        item.type = 7;
                        item.path = path;
                        AppSettings.stopItems.add(item);
                        // The key is rewritten with the paths kept so far, and a refresh is posted
                        // for every kept item rather than once at the end.
                        MMKV.defaultMMKV().encode("stop_file", savedPaths);
                        handler.post(new RefreshListRunnable(stopFileCleanActivity.this));
                    }
                }
            }

        }.start();
    }

    /*
    恢复已阻止的文件
     */
    public void resort(View v) {
        // Nothing changes until the user confirms; cancel only dismisses the dialog.
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.show(
                this,
                "恢复已阻止文件",
                "是否恢复你已经阻止的全部垃圾文件？",
                "恢复",
                "取消",
                new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        // The dialog is closed before the deletion thread starts, so the work
                        // below runs without it showing.
                        dialog.alertDialog.dismiss();
                        new Thread() {
                            @SuppressLint("SetTextI18n")
                            @Override
                            public void run() {
                                super.run();
                                String paths = MMKV.defaultMMKV().decodeString("stop_file", "");
                                AppSettings.stopItems = new ArrayList<>();
                                String[] paths_list = paths.split("%%");
                                //遍历已经阻止的列表，若存在，则删除假文件
                                for (String path : paths_list) {
                                    if (!path.isEmpty()) {
                                        long modified = 0;
                                        // Paths are split between DocumentFile and File in the
                                        // same way as in onResume; an entry is deleted only if it
                                        // still exists.
                                        if (FileOperator.isAndroidDataPath(path)) {
                                            DocumentFile file = DocumentFileUtils.getDocumentFile(stopFileCleanActivity.this, path);
                                            file.getName();
                                            modified = file.lastModified();
                                            DateUtils.formatDate(new Date(modified), "yyyy-MM-dd HH:mm:ss");
                                            if (!file.exists()) {
                                                continue;
                                            }
                                            file.delete();
                                        } else {
                                            File file = new File(path);
                                            file.getName();
                                            modified = file.lastModified();
                                            DateUtils.formatDate(new Date(modified), "yyyy-MM-dd HH:mm:ss");
                                            if (!file.exists()) {
                                                continue;
                                            }
                                            file.delete();
                                        }
                                        // After each existing entry is deleted, the stored key is
                                        // set to empty and stopItems is cleared. The loop keeps
                                        // going over the local paths_list array.
                                        paths = "";
                                        AppSettings.stopItems.clear();
                                        MMKV.defaultMMKV().encode("stop_file", paths);
                                    }
                                }
                                //遍历阻止文件路径下面的文件，发现是假文件，并删除
                                File stopDir = new File(AppSettings.storageRoot);
                                // listFiles returns null when storageRoot is not a readable
                                // directory, and the loop is skipped in that case. Only direct
                                // children are checked, not subfolders.
                                File[] list = stopDir.listFiles();
                                if (list != null) {
                                    for (File file : list) {
                                        // Any direct child of exactly 69 bytes is deleted; that is
                                        // the size onResume records for blocked items.
                                        if (file.length() == 69) {    //是假文件
                                            file.delete();
                                        }
                                    }
                                }
                                // Posted after both passes, so the screen refreshes once the
                                // deletions have run.
                                handler.post(new RefreshAfterResortRunnable(stopFileCleanActivity.this));
                            }
                        }.start();
                    }

                    @Override
                    public void cancel() {
                        dialog.alertDialog.dismiss();
                    }
                });


    }

    /*
    进入阻止的文件目录
     */
    public void startStop(View view) {
        // Opens stopBrowseActivity at AppSettings.storageRoot, the same folder that resort() scans
        // for 69-byte files.
        Intent intent = new Intent(this, stopBrowseActivity.class);
        intent.putExtra("path", AppSettings.storageRoot);
        startActivity(intent);
        if (MMKV.defaultMMKV().decodeBool("activity_animal", true))
            overridePendingTransition(R.anim.activity_open_enter, 0);
    }
}
