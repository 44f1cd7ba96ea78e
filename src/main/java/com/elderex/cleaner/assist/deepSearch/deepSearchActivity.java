/*
 * Searches a chosen root directory, recursively, for files that match '@'-separated name keywords,
 * extension keywords, excluded path fragments and an optional size range in megabytes.
 * search(View) checks the form and starts a SearchThread. That thread copies the form into the
 * shared filter fields, splits the keywords and calls scanDirectory. scanDirectory appends matches
 * to resultList and posts what=0 messages so handler advances the progress bar. At the end the
 * thread posts what=1, and handler hides the bars and either shows a no-result dialog or opens
 * fileBrowseActivity with the results. The shared searching flag ties these together: clearing it
 * from an exit dialog makes scanDirectory return early and makes handler discard the finish
 * message.
 */
package com.elderex.cleaner.assist.deepSearch;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import app.cleaner.listeners.FileOperator;
import app.cleaner.core.data.AppSettings;
import app.cleaner.core.model.FileItem;
import com.app.core.search.deep.NavigationClickListener;
import com.app.core.search.deep.PathPickCallback;
import com.app.core.search.deep.ToolbarMenuListener;
import app.launch.AppLauncher;
import app.launch.ConfirmDialog;
import app.launch.SizeFormatter;
import common.cleaner.app.util.FileUtils;
import app.system.ui.bars.AlertDialogFactory;
import app.tools.file.NameFilter;
import app.result.ContextMenuHelper;
import common.ui.res.theme.ColorUtils;
import app.ui.bars.StatusBarBuilder;
import app.ui.bars.StatusBarConfig;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.elderex.cleaner.R;
import com.elderex.cleaner.application;
import com.elderex.cleaner.browse.fileBrowseActivity;
import com.elderex.cleaner.browse.pathPickActivity;
import com.tencent.mmkv.MMKV;

import core.compat.activity.BaseActivity;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class deepSearchActivity extends BaseActivity {
    /**
     * Scratch value for the parsed megabyte text, reused in turn for the minimum and the maximum
     * field.
     */
    public double sizeMb;
    public TextInputEditText pathInput;
    public TextInputEditText nameInput;
    public TextInputEditText extInput;
    public TextInputEditText excludeInput;
    public TextInputEditText minSizeInput;
    public TextInputEditText maxSizeInput;
    /**
     * change_path uses this to start the directory picker and pass its result to a
     * PathPickCallback.
     */
    public final ContextMenuHelper pathPickLauncher = new ContextMenuHelper(this);
    /**
     * The dark-mode state this activity was built with, which onConfigurationChanged compares
     * against the current system setting.
     */
    public boolean darkMode;

    public String searchPath; //搜索根目录
    public String[] nameKeys; //file的名称关键词
    public String[] extKeys; //文件类型 关键词
    /**
     * Sizes are held in bytes and converted from megabyte input by SearchThread; for example "1.5"
     * becomes 1572864.
     */
    public long minSize; //文件最小大小 最大大小
    public long maxSize;
    public boolean extFilterEnabled=false; //是否开启文件类型过滤
    /**
     * Recomputed by every SearchThread, so these initial values only matter before the first
     * search.
     */
    public boolean nameFilterEnabled=true; //是否开启名称过滤
    public boolean sizeFilterEnabled=false; //是否开启大小过滤
    public boolean excludeEnabled=false; //是否开启排除过滤
    public String[] excludeKeys; //排除的文件夹关键词
    public boolean caseSensitive=false; //大小写敏感

    /**
     * Raw field text, lowercased unless case-sensitive and possibly padded with "@@" before
     * splitting into nameKeys.
     */
    public String nameKeywords;
    public String extKeywords;
    public CheckBox caseCheckBox;
    public ProgressBar loadingBar;
    /**
     * Set by search and cleared by handler's finish message or an exit confirmation; scanDirectory
     * tests it on entry to each directory.
     */
    public boolean searching = false;
    public ProgressBar progressBar;
    /**
     * Seeded from the "my_file_size" entry, which holds the entry count of the last finished
     * search, so the bar roughly fills over a similar tree.
     */
    public int maxProgress = 0;
    /**
     * Counts every listed entry, including excluded ones and directories; the search thread writes
     * it and handler reads it.
     */
    public int scannedCount = 0;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Acts only when the system dark mode differs from the recorded one, then recreates both
        // the main activity and this one so each picks up the new theme.
        if (darkMode == AppLauncher.isSystemDarkMode(this)) return;
        AppSettings.darkMode = AppLauncher.isSystemDarkMode(this);
        darkMode = AppSettings.darkMode;
        AppCompatActivity baseActivity = (AppCompatActivity) application.mainActivity;
        baseActivity.recreate();
        recreate();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置主题背景
        AppLauncher.applyTheme(this);
        // The "fromApps" extra chooses between a themed window background and a plain navigation
        // bar color.
        boolean fromApp = getIntent().getBooleanExtra("fromApps", false);
        if (fromApp) {
            getWindow().setBackgroundDrawableResource(R.drawable.background_theme);
        } else {
            getWindow().setNavigationBarColor(ColorUtils.getColor(this, R.attr.commonBg, Color.WHITE));
        }
        // Recorded so that later configuration changes can detect a switch of theme.
        darkMode = AppSettings.darkMode;

        setContentView(R.layout.activity_deep_search);

        StatusBarConfig statusBar = new StatusBarBuilder(this);
        statusBar.setColor(ColorUtils.getColor(this, R.attr.commonBg, Color.WHITE));
        statusBar.options.fitWindow = true;
        statusBar.options.darkIcons = !AppLauncher.isSystemDarkMode(this);
        statusBar.apply();
        StatusBarConfig alertBar = AlertDialogFactory.create(this);
        alertBar.setColor(ColorUtils.getColor(this, R.attr.commonBg, Color.WHITE));
        alertBar.options.darkIcons = true;
        alertBar.apply();

        pathInput = findViewById(R.id.ed_path);
        nameInput = findViewById(R.id.ed_name);
        extInput = findViewById(R.id.ed_ext);
        excludeInput = findViewById(R.id.ed_excludeName);
        minSizeInput = findViewById(R.id.ed_minSize);
        maxSizeInput = findViewById(R.id.ed_maxSize);
        caseCheckBox = findViewById(R.id.checkBox_case);
        loadingBar = findViewById(R.id.loadingBar);
        progressBar = findViewById(R.id.progressBar);

        // Defaults the root to external storage, with the trailing slash that search also
        // enforces.
        pathInput.setText(Environment.getExternalStorageDirectory().getPath() + "/");

        ((Toolbar) findViewById(R.id.toolbar)).setOnMenuItemClickListener(new ToolbarMenuListener(this));
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(new NavigationClickListener(this));
    }

    public void change_path(View view) {
        Intent intent = new Intent(this, pathPickActivity.class);
        intent.putExtra("title", "选择该目录");
        pathPickLauncher.launch(intent, new PathPickCallback(this));
        // Transitions play unless the "activity_animal" preference is stored as false; a missing
        // entry counts as true.
        if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
            overridePendingTransition(R.anim.slide_up_in, 0);
        }
    }

    public void click_apks(View view) {
        // The presets use '@' as the separator that SearchThread splits on.
        extInput.setText("apk@apks");
    }

    public void click_music(View view) {
        extInput.setText("mp3@wav@flac@ape");
    }

    public void click_picture(View view) {
        extInput.setText("png@jpg@ico@bmp@jpeg");
    }

    public void click_video(View view) {
        extInput.setText("mp4@rmvb@flv@3gp@mkv");
    }

    public void click_word(View view) {
        extInput.setText("txt@ppt@pptx@xlsx@excel@word");
    }

    public void click_zip(View view) {
        extInput.setText("zip@rar@7z");
    }

    /**
     * Cleared at the start of each search and filled by scanDirectory; the same list object is
     * handed to AppSettings.browseFiles, not a copy made here.
     */
    public ArrayList<FileItem> resultList = new ArrayList<>();

    public void gotoLastResult(View v) {
        if (resultList.size() == 0) {
            // -1 is Snackbar.LENGTH_SHORT.
            Snackbar.make(maxSizeInput, R.string.noFileFound, -1).show();
        } else {
            AppSettings.browseFiles = resultList;
            Intent intent = new Intent(this, fileBrowseActivity.class);
            intent.putExtra("title", getString(R.string.result));
            startActivity(intent);
        }
    }

    public void back(View v) {
        // While a scan runs, leaving needs confirmation; confirming clears searching so the scan
        // stops at its next directory check.
        if (searching) {
            ConfirmDialog confirm = new ConfirmDialog();
            confirm.showWithCancel(this, getString(R.string.dialog_exit_title), getString(R.string.dialog_exit_content), getString(R.string.btn_continue), getString(R.string.btn_exit), new ConfirmDialog.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    confirm.dialog.dismiss();
                    searching = false;
                    finishAfterTransition();

                }

                @Override
                public void cancel() {
                    confirm.dialog.dismiss();
                }
            });
        } else {
            finishAfterTransition();
        }


    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // 4 is KeyEvent.KEYCODE_BACK; it follows the same confirmation flow as back(View), but
        // without a scan it finishes with a slide-down transition.
        if (keyCode == 4) {
            if (searching) {
                ConfirmDialog confirm = new ConfirmDialog();
                confirm.showWithCancel(this, getString(R.string.dialog_exit_title), getString(R.string.dialog_exit_content), getString(R.string.btn_continue), getString(R.string.btn_exit), new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        confirm.dialog.dismiss();
                        searching = false;
                        finishAfterTransition();

                    }

                    @Override
                    public void cancel() {
                        confirm.dialog.dismiss();
                    }
                });
            } else {
                finish();
                if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
                    overridePendingTransition(0, R.anim.slide_down_out);
                }
            }
        }
        // Reports every key-up as handled, not only the back key.
        return true;
    }

    public void search(View view) {
        // At least one of the name or extension fields must be non-empty; the size and exclude
        // fields alone cannot start a search.
        if (Objects.requireNonNull(nameInput.getText()).length() == 0 && Objects.requireNonNull(extInput.getText()).length() == 0) {
            Snackbar.make(maxSizeInput, R.string.emptyKeywords, -1).show();
            return;
        }

        // Normalizes the root with a trailing slash, e.g. "/sdcard/Download" becomes
        // "/sdcard/Download/".
        searchPath = Objects.requireNonNull(pathInput.getText()).toString().endsWith("/") ? pathInput.getText().toString() : pathInput.getText().toString() + "/";
        File file = new File(searchPath);
        // Rejects a path that does not exist or names a regular file.
        if (!file.exists() || file.isFile()) {
            Snackbar.make(maxSizeInput, R.string.errorPath, -1).show();
            return;
        }
        // Checked after validation, so a second tap during a scan still shows path or keyword
        // errors but never starts a second thread.
        if (searching) return;
        loadingBar.setVisibility(View.VISIBLE);
        findViewById(R.id.btn_search).scrollTo(0, 0);

        searching = true;
        totalSize = 0;
        // The progress maximum is last run's entry count, with 100000 when nothing has been
        // stored.
        maxProgress = MMKV.defaultMMKV().decodeInt("my_file_size", 100000); //加载上次带的大小
        progressBar.setMax(maxProgress);
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);

        // The directory walk runs off the UI thread; only handler touches the progress views.
        new SearchThread().start();
    }

    /**
     * Sum of the byte lengths of the matched files, reset in search.
     */
    public long totalSize = 0;

    /**
     * Walks the tree depth-first. Each entry is counted and reported for progress, skipped if
     * excluded, and then either recursed into as a directory or filtered as a file. File.list
     * returns null for unreadable paths, and those are skipped silently.
     */
    public final void scanDirectory(String basePath) {
        if (!searching) return; //退出扫描
        File file = new File(basePath);
        if (!basePath.endsWith("/")) basePath = basePath + "/";

        //递归扫描指定目录
        String[] fileNames = file.list();
        if (fileNames != null) {
            // The label lets the inner exclude loop skip straight to the next entry.
            again:
            for (String fileName : fileNames) {
                //更新进度
                scannedCount = scannedCount + 1;
                // 创建 Message 对象
                Message msg = Message.obtain();
                // One message per entry; handler copies scannedCount into the progress bar.
                msg.what = 0;
                handler.sendMessage(msg);

                String filePath = basePath + fileName;

                //判断是否应该被排除
                if (excludeEnabled) {
                    for (String key : excludeKeys) {
                        // A plain substring test on the full path, so a key such as "cache" drops
                        // a whole "cache" subtree and also any file whose name contains it;
                        // exclude keys are never lowercased.
                        if (filePath.contains(key)) {
                            continue again;
                        }
                    }
                }

                File currentFile = new File(filePath);

                // Matching uses this possibly lowercased name, and the keywords were lowercased
                // the same way, while fileItem.name keeps the original spelling.
                if (!caseSensitive) {
                    fileName = currentFile.getName().toLowerCase();
                } else {
                    fileName = currentFile.getName();
                }

                FileItem fileItem = new FileItem();
                // Items of type 9 from FileUtils.getFileType get an icon from
                // NameFilter.getApkIcon once they pass the filters.
                int type = FileUtils.getFileType(fileName);
                fileItem.type = type;
                fileItem.name = currentFile.getName();
                fileItem.path = filePath;
                if (currentFile.isFile()) { //当前为文件

                    long fileSizeToKB = currentFile.length();
                    fileItem.size = fileSizeToKB;
                    // With no name keywords, this branch decides on extension and size alone.
                    if (!nameFilterEnabled) { //禁止名称过滤
                        boolean extCheckPass = false;

                        for (String key : extKeys) {
                            // Tested without a dot here, so the key "zip" also accepts "gzip".
                            if (fileName.endsWith(key)) {
                                extCheckPass = true;
                                break;
                            }
                        }

                        // With the extension filter off, every file passes this check.
                        if (!extFilterEnabled) {
                            extCheckPass = true;
                        }

                        if (extCheckPass) { //文件后缀名符合要求
                            if (sizeFilterEnabled) { //开启大小过滤
                                // Inclusive byte range; the continue here moves on to the next
                                // directory entry.
                                if (fileSizeToKB >= minSize && fileSizeToKB <= maxSize) { //大小符合要求
                                    if (type==9){
                                        // 加载扩展信息
                                        fileItem.icon = NameFilter.getApkIcon(this, filePath);
                                    }
                                } else continue;
                            } else {
                                if (type==9){
                                    // 加载扩展信息
                                    fileItem.icon = NameFilter.getApkIcon(this, filePath);
                                }
                            }
                            // mark and description come from the parent directory path, not from
                            // the file.
                            totalSize = totalSize + currentFile.length();
                            fileItem.mark = FileOperator.getMark(basePath);
                            fileItem.description = FileOperator.getTypeName(basePath);
                            resultList.add(fileItem);
                            // Skips the name-keyword loop so the file is not added twice.
                            continue;
                        }
                    }

                    // A file is accepted on the first name key its name contains. Each continue
                    // below moves to the next key, not the next file, and because the size and
                    // extension checks don't depend on the key, later keys give the same outcome.
                    for (String key : nameKeys) {
                        if (!fileName.contains(key)) {
                            continue;
                        }
                        if (sizeFilterEnabled) { //开启大小过滤
                            if (fileSizeToKB >= minSize && fileSizeToKB <= maxSize) {
                                //符合大小要求
                                fileItem.size = fileSizeToKB;

                                boolean extCheckPass = false;
                                for (String keyword : extKeys) {
                                    // With the size filter on, the extension must follow a dot, so
                                    // "zip" matches "a.zip" but not "gzip".
                                    if (fileName.endsWith("." + keyword)) {
                                        extCheckPass = true;
                                        break;
                                    }
                                }

                                if (!extFilterEnabled) {
                                    extCheckPass = true;
                                }

                                if (extCheckPass) {
                                    if (type==9){
                                        // 加载扩展信息
                                        fileItem.icon = NameFilter.getApkIcon(this, filePath);
                                    }
                                } else {
                                    continue;
                                }
                            } else {
                                continue;
                            }
                        } else { //没有开启大小过滤
                            boolean extCheckPass = false;
                            for (String keyword : extKeys) {
                                if (fileName.endsWith(keyword)) {
                                    extCheckPass = true;
                                    break;
                                }
                            }

                            if (!extFilterEnabled) {
                                extCheckPass = true;
                            }

                            if (extCheckPass) {
                                if (type==9){
                                    // 加载扩展信息
                                    fileItem.icon = NameFilter.getApkIcon(this, filePath);
                                }
                            } else {
                                continue;
                            }
                        }

                        //满足要求的文件
                        totalSize += currentFile.length();
                        fileItem.mark = FileOperator.getMark(basePath);
                        fileItem.description = FileOperator.getTypeName(basePath);
                        resultList.add(fileItem);
                        // Stops after the first matching key so a file matching several keys is
                        // listed once.
                        break;
                    }
                } else {
                    // Directories are never added to the results; they are only descended into.
                    scanDirectory(filePath);
                }
            }
        }

    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {
                    // ProgressBar clamps progress to its maximum, so the bar stays full if this
                    // tree has more entries than the last one.
                    progressBar.setProgress(scannedCount);
                    break;
                }
                case 1: {
                    loadingBar.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                    // The bars are hidden first either way, but a scan cancelled through the exit
                    // dialog has already cleared searching, so its results are dropped here.
                    if (!searching) return;
                    searching = false;
                    // The stored count becomes the progress maximum of the next search.
                    MMKV.defaultMMKV().encode("my_file_size", scannedCount); //储存本次计算的大小

                    if (resultList.size() == 0) { //无匹配项
                        ConfirmDialog confirm = new ConfirmDialog();
                        confirm.show(deepSearchActivity.this, getString(R.string.result), getString(R.string.confirmSearchAgain), getString(R.string.btn_confirm), new ConfirmDialog.ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                confirm.dialog.dismiss();
                            }

                            @Override
                            public void cancel() {
                                confirm.dialog.dismiss();
                            }
                        });
                    } else { //有匹配项 直接跳转浏览界面
                        AppSettings.browseFiles = resultList;
                        Intent intent = new Intent(deepSearchActivity.this, fileBrowseActivity.class);
                        intent.putExtra("title", "搜索结果");
                        startActivity(intent);
                        if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
                            overridePendingTransition(R.anim.slide_up_in, 0);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }

    };

    // 统计 keyword 在 text 中出现的次数
    public static int countMatches(String text, String keyword) {
        // The keyword is compiled as a regular expression; '@', the only value passed here,
        // matches literally.
        Pattern pattern = Pattern.compile(keyword);
        Matcher matcher = pattern.matcher(text);
        int count = 0;
        while (matcher.find()) {
            count++;
        }
        return count;
    }


    /**
     * Runs the whole search on its own thread: it reads the form, resets filters and results,
     * splits the keywords, scans, then posts what=1.
     */
    public class SearchThread extends Thread {
        @Override
        public void run() {
            super.run();

            //加载基础信息
            scannedCount = 0;
            caseSensitive = caseCheckBox.isChecked();
            searchPath = Objects.requireNonNull(pathInput.getText()).toString().endsWith("/") ? pathInput.getText().toString() : pathInput.getText().toString() + "/";
            if (caseSensitive) {
                nameKeywords = Objects.requireNonNull(nameInput.getText()).toString();
                extKeywords = Objects.requireNonNull(extInput.getText()).toString();
            } else {
                nameKeywords = Objects.requireNonNull(nameInput.getText()).toString().toLowerCase();
                extKeywords = Objects.requireNonNull(extInput.getText()).toString().toLowerCase();
            }

            //加载排除/大小过滤条件
            excludeEnabled = false;
            String exclude = Objects.requireNonNull(excludeInput.getText()).toString();
            // Input without '@' gets one appended so split still returns a one-element array, e.g.
            // "cache" becomes ["cache"].
            if (!exclude.equals("")) {
                if (exclude.contains("@")) {
                    excludeKeys = exclude.split("@");
                } else {
                    excludeKeys = (exclude + "@").split("@");
                }
                excludeEnabled = true;
            }
            // An empty size field counts as 0. Non-numeric text also counts as 0.
            if (Objects.requireNonNull(minSizeInput.getText()).toString().length() == 0) {
                minSize = 0;
            } else {
                try {
                    sizeMb = Double.parseDouble(minSizeInput.getText().toString());
                    // For example "2.5" gives 2.5 * 1048576 = 2621440 bytes.
                    minSize = (long) (sizeMb * 1024 * 1024);
                } catch (NumberFormatException e) {
                    minSize = 0;
                }
            }
            if (Objects.requireNonNull(maxSizeInput.getText()).toString().length() == 0) {
                maxSize = 0;
            } else {
                try {
                    sizeMb = Double.parseDouble(maxSizeInput.getText().toString());
                    maxSize = (long) (sizeMb * 1024 * 1024);
                } catch (NumberFormatException e) {
                    maxSize = 0;
                }
            }

            // If both bounds are 0, the size filter is off. If only a minimum is given, the
            // maximum defaults to Long.MAX_VALUE, so no file is excluded for being too large.
            if (maxSize == 0 && minSize == 0) {
                sizeFilterEnabled = false;
            } else {
                sizeFilterEnabled = true;
                if (maxSize == 0) {
                    maxSize = Long.MAX_VALUE;
                }
            }

            //清除上一次的结果
            resultList.clear();

            // Pads short keyword lists with "@@". Java's split drops trailing empty strings, so
            // "apk@apks@@" still yields ["apk","apks"], and a field of only "@@" yields an empty
            // array.
            if (countMatches(extKeywords, "@") <= 2) {
                extKeywords = extKeywords + "@@";
            }
            if (countMatches(nameKeywords, "@") <= 1) {
                nameKeywords = nameKeywords + "@@";
            }

            //关键词分段
            nameKeys = nameKeywords.split("@");
            extKeys = extKeywords.split("@");

            if (!nameKeywords.contains("@")) {
                nameKeys = new String[]{nameKeywords};
            }
            if (!extKeywords.contains("@")) {
                extKeys = new String[]{extKeywords};
            }

            // A filter is on only if something other than '@' remains; for example "@@" turns it
            // off.
            extFilterEnabled = extKeywords.replace("@", "").length() != 0;
            nameFilterEnabled = nameKeywords.replace("@", "").length() != 0;

            //开始查找文件
            scanDirectory(searchPath);

            Message msg = Message.obtain();
            // Sent even after a cancelled scan; handler checks searching before it uses the
            // results.
            msg.what = 1;
            handler.sendMessage(msg);
        }
    }
}
