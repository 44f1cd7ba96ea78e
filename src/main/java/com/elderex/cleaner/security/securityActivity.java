/*
 * Scans the device's MediaStore images and videos on a background thread, groups them by parent
 * folder and drops folders that have no file above 100 KB. Each kept folder's paths are recorded
 * in MMKV and FileOperator, then the list is sorted and shown in a three-column grid. startScan
 * fills folderMap and folders and posts ScanDoneRunnable through handler. When pendingLoad is set,
 * onResume rechecks the folder at selectedIndex against disk and posts LoadDoneRunnable.
 * FolderAdapter reads folders directly, so that list is shared by the scan thread, the posted
 * runnables and the grid.
 */
package com.elderex.cleaner.security;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.elderex.cleaner.R;
import com.elderex.cleaner.application;
import app.cleaner.listeners.FileOperator;
import app.cleaner.core.data.AppSettings;
import app.cleaner.core.model.FileItem;
import com.elderex.cleaner.databinding.SecurityBinding;
import com.elderex.cleaner.media.folder.DefaultComparator;
import app.cleaner.core.model.group.FileGroup;
import com.elderex.cleaner.media.folder.ReverseComparator;
import app.launch.AppLauncher;
import app.launch.ConfirmDialog;
import app.launch.DateUtils;
import app.tools.file.NameFilter;
import com.google.android.material.color.MaterialColors;
import com.tencent.mmkv.MMKV;

import me.zhanghai.android.fastscroll.PopupTextProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import app.system.ui.bars.AlertDialogFactory;
import app.ui.bars.StatusBarBuilder;
import app.ui.bars.StatusBarConfig;

public class securityActivity extends AppCompatActivity {
    /**
     * Folder list the grid shows; the scan thread appends to it and sorts it, and the adapter
     * reads it by position.
     */
    public ArrayList<FileGroup> folders = new ArrayList<>();
    public static final int DEFAULT_INDEX = 0;  // 定义默认值为 0
    /**
     * Keyed by parent directory path, so images and videos from the same folder join one
     * FileGroup; cleared at the start of each scan.
     */
    public Map<String, FileGroup> folderMap = new HashMap<>();
    public ContentResolver contentResolver;
    public boolean nightMode;
    /**
     * Bound to the main thread at construction; the worker threads post their results through it
     * so views are touched only on the UI thread.
     */
    public Handler handler = new Handler();
    public SecurityBinding binding;
    /**
     * Position in folders of the folder the user opened, -1 until set; it must be a valid index
     * whenever pendingLoad is true, because onResume reads folders at it.
     */
    public int selectedIndex = -1;
    public FolderAdapter folderAdapter;
    /**
     * When true, the next onResume rechecks the folder at selectedIndex once and then clears the
     * flag.
     */
    public boolean pendingLoad = false;


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A change of system dark mode recreates both the main activity and this one, after the
        // shared setting is updated so both pick up the new theme.
        if (nightMode != AppLauncher.isSystemDarkMode(this)) {
            nightMode = AppLauncher.isSystemDarkMode(this);
            AppSettings.darkMode = nightMode;
            ((AppCompatActivity) application.mainActivity).recreate();
            recreate();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLauncher.applyTheme(this);
        binding = SecurityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        StatusBarConfig statusBar = new StatusBarBuilder(securityActivity.this);
        statusBar.setColor(MaterialColors.getColor(securityActivity.this, R.attr.apps_top_bg_color, Color.WHITE));
        statusBar.options.fitWindow = true;
        statusBar.options.darkIcons = !AppLauncher.isSystemDarkMode(this);
        statusBar.apply();

        StatusBarConfig systemBar = AlertDialogFactory.create(securityActivity.this);
        systemBar.setColor(MaterialColors.getColor(securityActivity.this, R.attr.apps_top_bg_color, Color.WHITE));
        systemBar.options.darkIcons = true;
        systemBar.apply();

        nightMode = AppSettings.darkMode;

        // Three folder cards per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);//设置一行的列数
        contentResolver = getContentResolver();

        //绑定recyclerView
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.toolbar.setOnMenuItemClickListener(new MenuItemListener(this));
        binding.toolbar.setNavigationOnClickListener(new SecurityNavigationListener(this));
    }

    @Override
    public void finish() {
        super.finish();
        if (MMKV.defaultMMKV().decodeBool("activity_animal", true))
            overridePendingTransition(0, R.anim.activity_close_exit);
    }

    /**
     * The single View parameter fits the android:onClick signature. Storing false for
     * security_mode in MMKV records this step as done before the screen closes.
     */
    public void finishLoad(View view) {
        MMKV.defaultMMKV().encode("security_mode", false);
        Toast.makeText(this, "已标记完成，可以开始清理啦🎉🎉🎉", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingLoad) {
            // Cleared before the work starts, so a further resume does not start a second recheck
            // of the same folder.
            pendingLoad = false;

            // Rechecks the folder the user opened: files gone from disk are dropped and count and
            // size are rebuilt from survivors, so size reflects only existing files.
            FileGroup fileGroup = folders.get(selectedIndex);
            // Disk checks run off the main thread; only the posted runnable touches views.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    ArrayList<FileItem> deleted = new ArrayList<>();
                    // Summed afresh from the files still present, so the group's old size is
                    // replaced, not adjusted.
                    long size = 0;

                    // A file without a documentFile is checked by its plain path; one with a
                    // documentFile is checked and sized through it instead.
                    for (FileItem file : fileGroup.items) {
                        boolean fileExists = false;
                        if (file.documentFile == null) {
                            File file2 = new File(file.path);
                            if (file2.exists()) {
                                fileExists = true;
                                size += file2.length();
                            }
                        } else {
                            if (file.documentFile.exists()) {
                                fileExists = true;
                                size += file.documentFile.length();
                            }
                        }
                        if (!fileExists) {
                            deleted.add(file);
                        }
                    }

                    // Done in a second pass because the loop above is still iterating items, and
                    // removing from a list during its own for-each can break the iteration.
                    for (FileItem file : deleted) {
                        fileGroup.items.remove(file);
                    }
                    fileGroup.count = fileGroup.items.size();
                    fileGroup.size = size;

                    // Hands the refreshed group back to the UI thread.
                    handler.post(new LoadDoneRunnable(securityActivity.this, fileGroup));
                }
            }.start();
        }
    }

    public void startScan(View view) {
        // Hides the result views and shows the progress bar while the scan thread runs.
        binding.toolbar.setSubtitle("正在获取手机的媒体文件");
        binding.progressBar.setVisibility(View.VISIBLE);
        binding.deleteButton.setVisibility(View.INVISIBLE);
        binding.titleView.setVisibility(View.INVISIBLE);
        binding.infoView.setVisibility(View.INVISIBLE);
        binding.scanButton.setVisibility(View.INVISIBLE);
        new Thread() {
            @Override
            public void run() {
                super.run();
                //扫描所有图片
                Cursor imageCursor = contentResolver.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_MODIFIED},
                        null,
                        null,
                        MediaStore.Images.Media.DATE_MODIFIED + "  desc");

                // Cleared only here, so groups from an earlier scan are not merged into this one.
                folderMap.clear();
                if (imageCursor != null) {
                    while (imageCursor.moveToNext()) {
                        String id = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media._ID));
                        String name = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                        String path = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.DATA));

                        // Size is read from disk, not from MediaStore; File.length() gives 0 for
                        // an empty or missing file, and such entries are skipped before any group
                        // is made.
                        File file = new File(path);
                        String folder = file.getParent();
                        long size = file.length();
                        if (size == 0) continue;  //文件大小为0,跳过
                        FileGroup fileGroup;
                        // The first file met in a folder becomes its cover, which for images is
                        // the newest one given the descending order; the title is the folder's own
                        // name, and hasNoMedia records whether a .nomedia file sits in it.
                        if (folderMap.containsKey(folder)) {
                            fileGroup = folderMap.get(folder);
                        } else {
                            fileGroup = new FileGroup();
                            fileGroup.selected = false;
                            fileGroup.coverPath = file.getPath();
                            String target_path = folder;
                            File file1 = new File(target_path);
                            String folderName = file1.getName();
                            fileGroup.title = folderName;
                            fileGroup.hasNoMedia = new File(folder + "/.nomedia").exists();
                            folderMap.put(folder, fileGroup);
                        }


                        FileItem note2 = new FileItem();
                        note2.path = file.getPath();
                        note2.lastModified = file.lastModified();
                        note2.time = DateUtils.formatDate(new Date(file.lastModified()), "yyyy-MM-dd HH:mm:ss");
                        note2.name = file.getName();
                        note2.size = file.length();
                        // Images are tagged type 4 and videos type 5; otherwise both are built the
                        // same way.
                        note2.type = 4;
                        note2.selected = false;
                        fileGroup.items.add(note2);
                        // The group size accumulates bytes over every file added, images and
                        // videos alike.
                        fileGroup.size = fileGroup.size + file.length();
                    }
                }
                if (imageCursor != null) {
                    imageCursor.close();
                }


                //扫描所有视频
                Cursor videoCursor = contentResolver.query(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATE_MODIFIED},
                        null,
                        null,
                        MediaStore.Video.Media.DATE_MODIFIED + " desc");
                // Uses the same folderMap as the image pass, so videos join any group an image
                // already created, and the cover stays the image found first.
                if (videoCursor != null) {
                    while (videoCursor.moveToNext()) {
                        String id = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media._ID));
                        String name = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
                        String path = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.DATA));

                        File file = new File(path);
                        String folder = file.getParent();
                        long size = file.length();
                        if (size == 0) continue;  //文件大小为0,跳过
                        FileGroup fileGroup;
                        if (folderMap.containsKey(folder)) {
                            fileGroup = folderMap.get(folder);
                        } else {
                            fileGroup = new FileGroup();
                            fileGroup.selected = false;
                            fileGroup.coverPath = file.getPath();
                            String target_path = folder;
                            File file1 = new File(target_path);
                            String folderName = file1.getName();
                            fileGroup.title = folderName;
                            fileGroup.hasNoMedia = new File(folder + "/.nomedia").exists();
                            folderMap.put(folder, fileGroup);
                        }

                        FileItem note2 = new FileItem();
                        note2.path = file.getPath();
                        note2.lastModified = file.lastModified();
                        note2.time = DateUtils.formatDate(new Date(file.lastModified()), "yyyy-MM-dd HH:mm:ss");
                        note2.name = file.getName();
                        note2.size = file.length();
                        note2.type = 5;
                        note2.selected = false;
                        fileGroup.items.add(note2);
                        fileGroup.size = fileGroup.size + file.length();
                    }
                }
                if (videoCursor != null) {
                    videoCursor.close();
                }

                //找出没有超过100KB文件的文件夹,稍后移除
                ArrayList<FileGroup> ignoreFolders = new ArrayList<>();
                // A folder is kept only if at least one file is strictly larger than 100 * 1024 =
                // 102400 bytes; a folder whose biggest file is exactly 102400 bytes is dropped.
                for (FileGroup fileGroup : folderMap.values()) {

                    boolean overSize = false;
                    for (FileItem fileItem : fileGroup.items) {
                        if (fileItem.size > 100 * 1024) {
                            overSize = true;
                            break;
                        }
                    }
                    if (!overSize) {
                        ignoreFolders.add(fileGroup);
                    }
                }

                // Count is fixed only now, after both passes have added every item.
                for (FileGroup fileGroup : folderMap.values()) {
                    fileGroup.count = fileGroup.items.size();
                    folders.add(fileGroup);
                }

                ArrayList<FileGroup> remove = new ArrayList<>();
                // A group can be on both the size list and the ignore list; the second remove then
                // finds nothing and leaves the list unchanged.
                for (FileGroup folder : folders) {
                    if (folder.size == 0) {
                        remove.add(folder);
                    }
                }
                for (FileGroup item : remove) {
                    folders.remove(item);
                }
                for (FileGroup item : ignoreFolders) {
                    folders.remove(item);
                }

                // Example: for a cover at /storage/emulated/0/DCIM/Camera/a.jpg, parent is
                // /storage/emulated/0/DCIM/Camera. If NameFilter.between returns DCIM, new_path is
                // /storage/emulated/0/DCIM and new_parent is the same with a trailing slash. Each
                // of these paths gets type 0 in FileOperator and true in MMKV under the path
                // itself as key.
                for (FileGroup fileGroup : folders) {
                    String path = fileGroup.coverPath;


                    File file = new File(path);
                    String parent = file.getParent();
                    FileOperator.saveType(parent, 0);
                    //增加/storage/emulated/0/
                    String storage = "/storage/emulated/0/";
                    String relative = NameFilter.between(path, storage, "/");
                    String new_path = new StringBuilder(storage).append(relative).toString();
                    String new_parent = new_path + "/";
                    FileOperator.saveType(new_path, 0);
                    FileOperator.saveType(new_parent, 0);
                    MMKV.defaultMMKV().encode(new_path, true);
                    MMKV.defaultMMKV().encode(new_parent, true);

                    MMKV.defaultMMKV().encode(parent, true);
                }

                //排序
                int sort = MMKV.defaultMMKV().decodeInt("sort_pictures", 0);
                switch (sort) {
                    case 0:
                        Collections.sort(folders, new DefaultComparator());
                        break;
                    case 1:
                        Collections.sort(folders, new ReverseComparator());
                        break;
                }

                // Posted only after sorting, so the UI never sees a half-built list.
                handler.post(new ScanDoneRunnable(securityActivity.this));
            }
        }.start();
    }

    /**
     * Both the confirm and the cancel callback only dismiss the help dialog.
     */
    public final void showConfirmDialog() {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.show(this, getString(R.string.security_help_title), getString(R.string.security_help_message), getString(R.string.security_help_ok), new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                dialog.dialog.dismiss();
            }

            @Override
            public void cancel() {
                dialog.dialog.dismiss();
            }
        });
    }

    public class FolderAdapter extends RecyclerView.Adapter implements PopupTextProvider {
        public Context context;

        public int thumbnailRadius;

        public FolderAdapter(Context context) {
            this.context = context;
            // Cover corner radius, converted once from 4 dp to pixels.
            thumbnailRadius = NameFilter.dpToPx(context, 4.0f);

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View layout = LayoutInflater.from(context).inflate(
                    R.layout.item_security_folder, viewGroup, false);
            return new FolderViewHolder(layout);
        }

        @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables"})
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,
                                     @SuppressLint("RecyclerView") int index) {
            FolderViewHolder holder = (FolderViewHolder) viewHolder;
            FileGroup folder = folders.get(index);
            holder.titleText.setText(folder.title);

            StringBuilder info = new StringBuilder();
            // Shows the item count followed by the raw byte total, e.g. 12 files of 3456789 bytes
            // read "12个, 3456789".
            info.append(folder.count + "个, ");
            info.append(folder.size);
            holder.infoText.setText(info.toString());
            // The cover request below targets the same ImageView, so Glide replaces this
            // placeholder load with the folder's cover image.
            Glide.with(context)
                    .load(R.drawable.app_icon_placeholder)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(15)))
                    .error(R.drawable.image_error)
                    .into(holder.thumbnail);
            // The listeners get the folder and its position, tying the click to the entry in
            // folders.
            holder.cardView.setOnClickListener(new ItemClickListener(this, folder, index));
            holder.cardView.setOnLongClickListener(new ItemLongClickListener(this, folder, index));

            //glide显示图片
            Glide.with(context)
                    .load(Uri.fromFile(new File(folder.coverPath)))
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(thumbnailRadius)))
                    .error(R.drawable.image_error)
                    .into(holder.thumbnail);
        }

        @Override
        public int getItemCount() {
            return folders.size();
        }

        @Override
        public String getPopupText(int i) {
            // The fast-scroll popup shows the title's first character, which needs a non-empty
            // folder title.
            return folders.get(i).title.substring(0, 1);
        }

        @Override
        public long getItemId(int i) {
            return folders.get(i).size;
        }

        public class FolderViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;
            public TextView titleText, infoText;
            public CardView cardView;


            /**
             * Looks up the card's views once so binding does not search the layout again.
             */
            public FolderViewHolder(View view) {
                super(view);
                infoText = view.findViewById(R.id.info);
                titleText = view.findViewById(R.id.title);
                thumbnail = view.findViewById(R.id.thumbnail);
                cardView = view.findViewById(R.id.card_view);
            }
        }
    }

}
