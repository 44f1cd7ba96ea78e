/*
 * Shows storage grouped by file category and lets the user open each group in fileBrowseActivity.
 * onCreate styles the window and bars, then starts MediaScanThread. That thread queries MediaStore
 * for audio, images, documents, videos and zip archives, and lists the top-level files of the
 * public Downloads directory, filling one list and one byte total per category. When the scan ends
 * it posts a ScanCompleteTask to the main-thread handler. Each click_ handler opens the browser
 * only once dataLoaded is true, passing its list through the static AppSettings.browseFiles and a
 * title extra. A change of system dark mode resets FileScanner and recreates both this screen and
 * the main activity.
 */
package com.elderex.cleaner.file.typeFile;

import com.elderex.cleaner.R;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;

import app.tools.file.NameFilter;
import lib.core.app.databinding.TypeFileBinding;
import app.cleaner.core.data.AppSettings;
import app.cleaner.core.model.FileItem;
import app.clean.scan.FileScanner;
import lib.core.app.ui.main.MenuItemClickListener;
import lib.core.app.ui.main.NavigationClickListener;
import lib.core.app.ui.main.ScanCompleteTask;
import app.launch.AppLauncher;
import app.launch.DateUtils;
import app.launch.SizeFormatter;
import common.cleaner.app.util.FileUtils;
import app.system.ui.bars.AlertDialogFactory;
import app.ui.bars.StatusBarBuilder;
import app.ui.bars.StatusBarConfig;
import app.ui.util.UiUtils;
import common.ui.res.theme.ColorUtils;

import com.google.android.material.snackbar.Snackbar;
import com.elderex.cleaner.application;
import com.elderex.cleaner.browse.fileBrowseActivity;
import com.tencent.mmkv.MMKV;

import core.compat.activity.BaseActivity;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

/**
 * The public fields are the state shared between the scan thread, which writes them, and the click
 * handlers, which read them.
 */
public class typeFileActivity extends BaseActivity {
    /**
     * Must be set before MediaScanThread starts, since the thread runs its queries through it.
     */
    public ContentResolver contentResolver;
    public TypeFileBinding binding;
    /**
     * Dark-mode state this screen was built with. It is copied from AppSettings.darkMode at the
     * end of onCreate and compared with the system setting in onConfigurationChanged.
     */
    public boolean nightMode;
    /**
     * Per-category totals in bytes, summed from File.length() by the scan thread.
     */
    public long imageSize = 0;
    public long audioSize = 0;
    public long videoSize = 0;
    public long zipSize = 0;
    public long documentSize = 0;
    public long downloadSize = 0;
    public long otherSize = 0;

    /**
     * Gates the click handlers: while it is false they show a loading Snackbar instead of opening
     * a list.
     */
    public boolean dataLoaded = false;
    /**
     * Category lists. The scan thread replaces each media list with a freshly built one once its
     * query finishes, and appends to downloads in place.
     */
    public ArrayList<FileItem> documents = new ArrayList<>();
    public ArrayList<FileItem> zips = new ArrayList<>();
    public ArrayList<FileItem> pictures = new ArrayList<>();
    public ArrayList<FileItem> videos = new ArrayList<>();
    public ArrayList<FileItem> music = new ArrayList<>();
    public ArrayList<FileItem> downloads = new ArrayList<>();
    /**
     * Created during construction on the main thread, so runnables posted from the scan thread run
     * on the UI thread.
     */
    public Handler handler = new Handler();

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Acts only when the system dark mode differs from the mode this screen was built with, so
        // other configuration changes keep the activity as it is.
        if (nightMode != AppLauncher.isSystemDarkMode(this)) {
            FileScanner.reset();
            // AppSettings.darkMode is updated before recreating, so the new instance copies the
            // new value into nightMode at the end of onCreate.
            AppSettings.darkMode = nightMode = AppLauncher.isSystemDarkMode(this);
            ((AppCompatActivity) application.mainActivity).recreate();
            // The main activity was recreated just before this, so both screens pick up the new
            // theme.
            recreate();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is applied before the layout is inflated, so the inflated views resolve themed
        // attributes such as R.attr.apps_bg_color.
        AppLauncher.applyTheme(this);
        // With the fromApps extra the window gets the window_background drawable. Otherwise only
        // the navigation bar is tinted with apps_bg_color, with Color.WHITE passed as the default.
        if (getIntent().getBooleanExtra("fromApps", false)) {
            getWindow().setBackgroundDrawableResource(R.drawable.window_background);
        } else {
            getWindow().setNavigationBarColor(ColorUtils.getColor(this, R.attr.apps_bg_color, Color.WHITE));
        }


        // Assigned before the scan thread is started below, which reads it from the background
        // thread.
        contentResolver = this.getContentResolver();
        binding = TypeFileBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        //设置沉浸式
        StatusBarConfig statusBarBuilder = new StatusBarBuilder(this);
        statusBarBuilder.setColor(ColorUtils.getColor(this, R.attr.apps_bg_color, Color.WHITE));
        statusBarBuilder.options.fitWindow = true;
        // Status bar icons are dark only when the system is not in dark mode.
        statusBarBuilder.options.darkIcons = !AppLauncher.isSystemDarkMode(this);
        statusBarBuilder.apply();
        //提前修改好dialog的颜色
        StatusBarConfig statusBarBuilder2 = AlertDialogFactory.create(this);
        statusBarBuilder2.setColor(ColorUtils.getColor(this, R.attr.apps_bg_color, Color.WHITE));
        // Unlike the status bar config above, darkIcons is forced to true here regardless of the
        // system mode.
        statusBarBuilder2.options.darkIcons = true;
        statusBarBuilder2.apply();
        // Recorded after theming so onConfigurationChanged has a value to compare against.
        nightMode = AppSettings.darkMode;

        // The scan runs off the main thread because it makes several MediaStore queries and a file
        // stat per row. Its results come back through handler.
        MediaScanThread scanThread = new MediaScanThread();
        scanThread.start();

        // Navigation and menu clicks are handled by shared listener classes that receive this
        // activity.
        binding.toolbar.setNavigationOnClickListener(new NavigationClickListener(this));

        binding.toolbar.setOnMenuItemClickListener(new MenuItemClickListener(this));

    }


    /**
     * Hands the documents list to fileBrowseActivity through the static AppSettings.browseFiles,
     * so the browser gets this same list object; only the title travels as an intent extra. The
     * open animation runs unless the MMKV flag activity_animal is false, and the flag counts as
     * true when it is unset.
     */
    public void click_word(View view) {
        if (dataLoaded) {
            Intent intent = new Intent(typeFileActivity.this, fileBrowseActivity.class);
            AppSettings.browseFiles = documents;
            intent.putExtra("title", typeFileActivity.this.getString(R.string.type_document));
            startActivity(intent);
            if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
                overridePendingTransition(R.anim.activity_open_enter, 0);
            }
        } else {
            // Before the scan completes, a tap only shows the loading message, anchored to
            // binding.anchor.
            Snackbar.make(binding.anchor, R.string.type_loading, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as click_word, passing zips with the zip title.
     */
    public void click_zip(View view) {
        if (dataLoaded) {
            Intent intent = new Intent(typeFileActivity.this, fileBrowseActivity.class);
            AppSettings.browseFiles = zips;
            intent.putExtra("title", typeFileActivity.this.getString(R.string.type_zip));
            startActivity(intent);
            if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
                overridePendingTransition(R.anim.activity_open_enter, 0);
            }
        } else {
            Snackbar.make(binding.anchor, R.string.type_loading, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as click_word, passing videos with the video title.
     */
    public void click_video(View view) {
        if (dataLoaded) {
            Intent intent = new Intent(typeFileActivity.this, fileBrowseActivity.class);
            AppSettings.browseFiles = videos;
            intent.putExtra("title", typeFileActivity.this.getString(R.string.type_video));
            startActivity(intent);
            if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
                overridePendingTransition(R.anim.activity_open_enter, 0);
            }
        } else {
            Snackbar.make(binding.anchor, R.string.type_loading, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as click_word, passing music with the music title.
     */
    public void click_music(View view) {
        if (dataLoaded) {
            Intent intent = new Intent(typeFileActivity.this, fileBrowseActivity.class);
            AppSettings.browseFiles = music;
            intent.putExtra("title", typeFileActivity.this.getString(R.string.type_music));
            startActivity(intent);
            if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
                overridePendingTransition(R.anim.activity_open_enter, 0);
            }
        } else {
            Snackbar.make(binding.anchor, R.string.type_loading, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as click_word, passing downloads with the download title.
     */
    public void click_download(View view) {
        if (dataLoaded) {
            Intent intent = new Intent(typeFileActivity.this, fileBrowseActivity.class);
            AppSettings.browseFiles = downloads;
            intent.putExtra("title", typeFileActivity.this.getString(R.string.type_download));
            startActivity(intent);
            if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
                overridePendingTransition(R.anim.activity_open_enter, 0);
            }
        } else {
            Snackbar.make(binding.anchor, R.string.type_loading, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as click_word, passing pictures with the picture title.
     */
    public void click_picture(View view) {
        if (dataLoaded) {
            Intent intent = new Intent(typeFileActivity.this, fileBrowseActivity.class);
            AppSettings.browseFiles = pictures;
            intent.putExtra("title", typeFileActivity.this.getString(R.string.type_picture));
            startActivity(intent);
            if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
                overridePendingTransition(R.anim.activity_open_enter, 0);
            }
        } else {
            Snackbar.make(binding.anchor, R.string.type_loading, Snackbar.LENGTH_SHORT).show();
        }
    }


    @Override
    public void finish() {
        super.finish();
        // The close animation follows the same activity_animal flag as the open transitions, so
        // entering and leaving animate together or not at all.
        if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
            overridePendingTransition(0, R.anim.activity_close_exit);
        }
    }


    /**
     * An inner, non-static thread, so it writes straight into the enclosing activity's fields and
     * holds a reference to the activity for the whole scan.
     */
    public class MediaScanThread extends Thread {
        @Override
        public void run() {
            super.run();

            // The media totals are zeroed so a new scan starts from 0 rather than adding to
            // earlier sums.
            imageSize = videoSize = audioSize = documentSize = zipSize = 0;
            ArrayList<FileItem> musics = new ArrayList<>();
            Cursor cursor = null;
            // Rows come back newest first (DATE_MODIFIED desc), and the list keeps that order
            // because rows are appended as they are read.
            String[] proj = {
                    MediaStore.Audio.Media._ID,
                    MediaStore.Audio.Media.DATA,
                    MediaStore.Audio.Media.DISPLAY_NAME,
                    MediaStore.Audio.Media.DATE_MODIFIED,
            };
            cursor = contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, proj, null, null, MediaStore.Audio.Media.DATE_MODIFIED + " desc");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Each column index is looked up per row; the projection above ensures every
                    // requested column is present.
                    String id = cursor.getString((cursor.getColumnIndex(MediaStore.Audio.Media._ID)));
                    String name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                    FileItem fileItem = new FileItem(id, path, name);

                    // Size and timestamps come from the filesystem, not from MediaStore columns;
                    // DATE_MODIFIED serves only for sorting.
                    File file = new File(path);
                    fileItem.lastModified = file.lastModified();
                    fileItem.time = DateUtils.formatDate(new Date(file.lastModified()), "yyyy-MM-dd HH:mm:ss");
                    fileItem.type = 6;
                    // The size is added before the existence check. For a path whose file is gone,
                    // File.length() and lastModified() return 0, so the total is unchanged and the
                    // row is dropped. Example: rows of 3 MB and 5 MB where the second file was
                    // deleted give audioSize 3 MB and one list entry.
                    audioSize += file.length();
                    fileItem.size = file.length();
                    if (file.exists()) {
                        musics.add(fileItem);
                    }
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            // The field is swapped for the finished list in a single assignment, so a reader sees
            // either the old list or the complete new one.
            music = musics;


            //获取图片
            ArrayList<FileItem> pictures = new ArrayList<>();
            Cursor cursor2 = null;
            String[] proj2 = {
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.DATE_MODIFIED
            };
            // Same per-row pattern as audio, applied to the images collection, tagging each item
            // with type 4.
            cursor2 = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj2, null, null, MediaStore.Images.Media.DATE_MODIFIED + "  desc");
            if (cursor2 != null) {
                while (cursor2.moveToNext()) {
                    String id = cursor2.getString((cursor2.getColumnIndex(MediaStore.Images.Media._ID)));
                    String name = cursor2.getString(cursor2.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                    String path = cursor2.getString(cursor2.getColumnIndex(MediaStore.Images.Media.DATA));
                    FileItem fileItem = new FileItem(id, path, name);
                    File file = new File(path);
                    fileItem.type = 4;
                    imageSize += file.length();
                    fileItem.size = file.length();
                    fileItem.lastModified = file.lastModified();
                    fileItem.time = DateUtils.formatDate(new Date(file.lastModified()), "yyyy-MM-dd HH:mm:ss");
                    if (file.exists()) {
                        pictures.add(fileItem);
                    }
                }

            }
            if (cursor2 != null) {
                cursor2.close();
            }
            typeFileActivity.this.pictures = pictures;


            //获取文档
            ArrayList<FileItem> docs = new ArrayList<>();
            Cursor cursor3 = null;
            String[] proj3 = {
                    MediaStore.Files.FileColumns._ID,
                    MediaStore.Files.FileColumns.DATA,
                    MediaStore.Files.FileColumns.TITLE,
                    MediaStore.Files.FileColumns.MIME_TYPE,
                    MediaStore.Files.FileColumns.DATE_MODIFIED,
            };
            // Five MIME types are matched exactly through the OR'd placeholders below. Each ?
            // binds one entry in order, so the number of placeholders and arguments must stay
            // equal.
            String[] selectionArgs = {
                    "text/plain",
                    "application/msword",
                    "application/pdf",
                    "application/vnd.ms-powerpoint",
                    "application/vnd.ms-excel",
            };
            cursor3 = contentResolver.query(MediaStore.Files.getContentUri("external"), proj3, MediaStore.Files.FileColumns.MIME_TYPE + "= ? " +
                    " or " + MediaStore.Files.FileColumns.MIME_TYPE + " = ? " +
                    " or " + MediaStore.Files.FileColumns.MIME_TYPE + " = ? " +
                    " or " + MediaStore.Files.FileColumns.MIME_TYPE + " = ? " +
                    " or " + MediaStore.Files.FileColumns.MIME_TYPE + " = ? ", selectionArgs, MediaStore.Files.FileColumns.DATE_MODIFIED + " desc");
            if (cursor3 != null) {
                while (cursor3.moveToNext()) {
                    String id = cursor3.getString((cursor3.getColumnIndex(MediaStore.Files.FileColumns._ID)));
                    // Documents and zips take their name from the TITLE column, while the media
                    // queries use DISPLAY_NAME.
                    String name = cursor3.getString(cursor3.getColumnIndex(MediaStore.Files.FileColumns.TITLE));
                    String path = cursor3.getString(cursor3.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                    FileItem fileItem = new FileItem(id, path, name);
                    fileItem.type = 2;
                    File file = new File(path);
                    documentSize += file.length();
                    fileItem.lastModified = file.lastModified();
                    fileItem.time = DateUtils.formatDate(new Date(file.lastModified()), "yyyy-MM-dd HH:mm:ss");
                    fileItem.size = file.length();
                    if (file.exists()) {
                        docs.add(fileItem);
                    }

                }
            }
            if (cursor3 != null) {
                cursor3.close();
            }
            typeFileActivity.this.documents = docs;


            //获取视频
            ArrayList<FileItem> videos = new ArrayList<>();
            Cursor cursor4 = null;
            String[] proj4 = {
                    MediaStore.Video.Media._ID,
                    MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.DISPLAY_NAME,
                    MediaStore.Video.Media.DATE_MODIFIED
            };
            // Videos follow the same pattern, tagged with type 5 and summed into videoSize.
            cursor4 = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj4, null, null, MediaStore.Video.Media.DATE_MODIFIED + " desc");
            if (cursor4 != null) {
                while (cursor4.moveToNext()) {
                    String id = cursor4.getString((cursor4.getColumnIndex(MediaStore.Video.Media._ID)));
                    String name = cursor4.getString(cursor4.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
                    String path = cursor4.getString(cursor4.getColumnIndex(MediaStore.Video.Media.DATA));
                    FileItem fileItem = new FileItem(id, path, name);
                    fileItem.type = 5;
                    File file = new File(path);
                    videoSize += file.length();
                    fileItem.lastModified = file.lastModified();
                    fileItem.time = DateUtils.formatDate(new Date(file.lastModified()), "yyyy-MM-dd HH:mm:ss");
                    fileItem.size = file.length();
                    if (file.exists()) {
                        videos.add(fileItem);
                    }

                }
            }
            if (cursor4 != null) {
                cursor4.close();
            }
            typeFileActivity.this.videos = videos;
            //获取压缩包
            ArrayList<FileItem> zips = new ArrayList<>();
            Cursor cursor5 = null;
            String[] proj5 = {
                    MediaStore.Files.FileColumns._ID,
                    MediaStore.Files.FileColumns.DATA,
                    MediaStore.Files.FileColumns.TITLE,
                    MediaStore.Files.FileColumns.DATE_MODIFIED
            };
            String[] selectionArgs2 = {
                    "application/zip",
            };
            // Only rows whose MIME type is exactly application/zip are returned.
            cursor5 = contentResolver.query(MediaStore.Files.getContentUri("external"), proj5, MediaStore.Files.FileColumns.MIME_TYPE + "= ? ", selectionArgs2, MediaStore.Files.FileColumns.DATE_MODIFIED + " desc");
            if (cursor5 != null)

            {
                while (cursor5.moveToNext()) {
                    String id = cursor5.getString((cursor5.getColumnIndex(MediaStore.Files.FileColumns._ID)));
                    String name = cursor5.getString(cursor5.getColumnIndex(MediaStore.Files.FileColumns.TITLE));
                    String path = cursor5.getString(cursor5.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                    FileItem fileItem = new FileItem(id, path, name);
                    File file = new File(path);
                    fileItem.lastModified = file.lastModified();
                    fileItem.time = DateUtils.formatDate(new Date(file.lastModified()), "yyyy-MM-dd HH:mm:ss");
                    fileItem.type = 8;
                    zipSize += file.length();
                    fileItem.size = file.length();
                    if (file.exists()) {
                        zips.add(fileItem);
                    }

                }
                // Here the cursor is closed inside the null check rather than in a separate block,
                // with the same effect.
                cursor5.close();
            }
            typeFileActivity.this.zips = zips;


            // Builds the public Downloads path from the external storage root and lists that
            // directory directly, not through MediaStore.
            File file = new File(UiUtils.appendExternalStoragePath(new StringBuilder(), "/" + Environment.DIRECTORY_DOWNLOADS + "/"));
            if (file.exists()) {
                // listFiles returns null when the directory can't be read, which the next check
                // guards.
                File[] files = file.listFiles();
                if (files != null) {
                    for (File f : files) {
                        // Only files directly inside Downloads are included; subdirectories are
                        // skipped, not descended into.
                        if (f.isFile()) {
                            String path = f.getAbsolutePath();
                            FileItem fileItem = new FileItem();
                            fileItem.name = f.getName();
                            fileItem.path = path;
                            // Here the type comes from FileUtils.getFileType on the path rather
                            // than a fixed tag. When it returns 9, an icon is also loaded through
                            // NameFilter.getApkIcon.
                            int type = FileUtils.getFileType(path);

                            if (type == 9) {
                                fileItem.icon = NameFilter.getApkIcon(typeFileActivity.this, path);
                            }

                            fileItem.type = type;
                            fileItem.size = f.length();
                            fileItem.lastModified = f.lastModified();
                            fileItem.time = DateUtils.formatDate(new Date(f.lastModified()), "yyyy-MM-dd HH:mm:ss");
                            // Appended to the existing downloads list and added to downloadSize
                            // directly, rather than built into a new list.
                            downloads.add(fileItem);
                            downloadSize += f.length();
                        }
                    }
                }

            }

            // Posted to the main-thread handler once every category field has been assigned, so
            // completion work runs on the UI thread with all lists in place.
            handler.post(new ScanCompleteTask(typeFileActivity.this));

        }
    }

}
