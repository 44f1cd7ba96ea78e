/*
 * Shows groups of similar pictures from the shared AppSettings.scannedGroups list as a vertical
 * list, one row per group with cover, title, total size and count. The floating button works in
 * two steps: the first press selects every group and shows the selection toolbar, and the next
 * press asks for confirmation, then deletes every file except the first in each selected group.
 * The groups list is shared by the adapter, the selection methods and two worker threads. Workers
 * hand results back through handler, which runs RefreshTask or SizeUpdateTask on the UI thread.
 * onResume rescans one group only when pendingRefresh has been set together with a valid
 * pendingPosition.
 */
package com.elderex.cleaner.pictures.similarPicture;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import app.cleaner.core.data.AppSettings;
import app.cleaner.core.model.FileItem;
import app.cleaner.core.model.group.FileGroup;
import app.cleaner.core.pictures.similar.FileOpListener;
import app.cleaner.core.pictures.similar.GroupCheckListener;
import app.cleaner.core.pictures.similar.GroupClickListener;
import app.cleaner.core.pictures.similar.RefreshTask;
import app.cleaner.core.pictures.similar.ScrollListener;
import app.cleaner.core.pictures.similar.SelectMenuListener;
import app.cleaner.core.pictures.similar.SizeUpdateTask;
import app.cleaner.core.pictures.similar.ToolbarMenuListener;
import app.cleaner.listeners.FileOperator;
import app.clean.scan.FileScanner;
import app.launch.AppLauncher;
import app.launch.ConfirmDialog;
import app.launch.SizeFormatter;
import app.tools.file.NameFilter;

import com.elderex.cleaner.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.elderex.cleaner.application;
import com.tencent.mmkv.MMKV;

import androidx.appcompat.app.AppCompatActivity;

import me.zhanghai.android.fastscroll.FastScrollerBuilder;
import me.zhanghai.android.fastscroll.PopupTextProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import app.system.ui.bars.AlertDialogFactory;
import app.ui.bars.StatusBarBuilder;
import app.ui.bars.StatusBarConfig;

/**
 * FilePath：com.elderex.cleaner.pictures.similarPicture.similarPictureBrowseActivity
 */

public class similarPictureBrowseActivity extends AppCompatActivity {

    public ProgressBar progressBar;
    public Toolbar toolbar;
    /**
     * setupList replaces this with the same list object held by AppSettings.scannedGroups, so
     * groups removed here are also gone from that shared list.
     */
    public List<FileGroup> groups = new ArrayList<>();
    public List<FileItem> fileItems = new ArrayList<>();
    public LinearLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public PictureAdapter adapter;
    public AppBarLayout appBar;
    public Toolbar selectToolbar;
    public boolean selectionMode = false;
    public FloatingActionButton fab;
    /**
     * Counts selected groups, not files: selectAll sets it to the adapter's item count, which is
     * groups.size(). deselectAll and hideSelectionBar reset it to 0.
     */
    public int selectedCount = 0;
    /**
     * Recomputed by the delete worker thread as the sum of the sizes of the groups still in the
     * list.
     */
    public long totalSize = 0;
    public ConstraintLayout emptyView;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so tasks
     * posted from worker threads run there.
     */
    public android.os.Handler handler = new Handler();
    /**
     * Index into groups that onResume reads while pendingRefresh is true; -1 means no group is
     * pending.
     */
    public int pendingPosition = -1;
    public boolean pendingRefresh = false;
    /**
     * Last known dark-mode state, and the baseline that onConfigurationChanged compares against
     * the system setting.
     */
    public boolean isDark;

    public similarPictureBrowseActivity() {
        new app.result.ContextMenuHelper(this);
    }

    /**
     * Acts only when the system dark mode differs from isDark. It resets FileScanner, stores the
     * new mode in isDark and AppSettings.darkMode, then recreates both the main activity and this
     * one so both are rebuilt with the new theme.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isDark != AppLauncher.isSystemDarkMode(this)) {
            FileScanner.reset();
            isDark = AppLauncher.isSystemDarkMode(this);
            AppSettings.darkMode = isDark;
            ((AppCompatActivity) application.mainActivity).recreate();
            this.recreate();
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 应用主题
        AppLauncher.applyTheme(this);

        // 如果是从应用列表中跳转过来，设置背景
        if (getIntent().getBooleanExtra("fromApps", false)) {
            getWindow().setBackgroundDrawableResource(R.drawable.window_background);
        } else {
            getWindow().setNavigationBarColor(MaterialColors.getColor(this, R.attr.apps_bg_color, Color.WHITE));
        }

        setContentView(R.layout.activity_similar_picture_browse);
        // Two status-bar configurations are applied in turn. The first uses the app background
        // colour, fits the window and uses dark icons only outside dark mode. The second, from
        // AlertDialogFactory, uses colorPrimary with dark icons.
        StatusBarConfig mStatus = new StatusBarBuilder(this);
        mStatus.setColor(MaterialColors.getColor(this, R.attr.apps_bg_color, Color.WHITE));
        mStatus.options.fitWindow = true;
        mStatus.options.darkIcons = !AppLauncher.isSystemDarkMode(this);
        mStatus.apply();
        mStatus = AlertDialogFactory.create(this);
        mStatus.setColor(MaterialColors.getColor(this, R.attr.colorPrimary, Color.WHITE));
        mStatus.options.darkIcons = true;
        mStatus.apply();
        //findId
        fab = findViewById(R.id.fab);
        progressBar = findViewById(R.id.progress);
        toolbar = findViewById(R.id.toolbar);
        selectToolbar = findViewById(R.id.select_toolbar);
        emptyView = findViewById(R.id.empty);
        recyclerView = findViewById(R.id.recycler_view);
        appBar = findViewById(R.id.appbar);
        int colorNormal = MaterialColors.getColor(this, R.attr.subColor, Color.BLACK);
        int childBackgroundColor = MaterialColors.getColor(this, R.attr.textColorTitle, Color.BLACK);
        int primaryColor = MaterialColors.getColor(this, R.attr.apps_bg_color, Color.BLACK);
        int disableColor = MaterialColors.getColor(this, R.attr.colorPrimary, Color.BLACK);
        new FileOperator(this, new ArrayList<>(), new FileOpListener(this));
        //recyclerView scroll listener
        recyclerView.addOnScrollListener(new ScrollListener(this));

        // The toolbar title comes from the launching intent's "title" extra.
        toolbar.setTitle(getIntent().getStringExtra("title"));
        toolbar.setOnMenuItemClickListener(new ToolbarMenuListener(this));
        selectToolbar.setOnMenuItemClickListener(new SelectMenuListener(this));
        //fastScroller
        FastScrollerBuilder fastScroller = new FastScrollerBuilder(recyclerView);
        fastScroller.useMd2Style();
        fastScroller.build();

        setupList();

        // Read after setupList from the stored setting, not from the system, so a later mismatch
        // in onConfigurationChanged triggers the theme rebuild.
        isDark = AppSettings.darkMode;
    }


    /**
     * Points groups at the shared scan result and attaches a new adapter with a vertical
     * LinearLayoutManager. If the scan result is null it only shows a toast and returns, leaving
     * adapter unset and the list untouched.
     */
    public final void setupList() {
        groups = AppSettings.scannedGroups;
        if (groups == null) {
            Toast.makeText(this, "数据错误", Toast.LENGTH_SHORT).show();
            return;
        }
        adapter = new PictureAdapter();

        layoutManager = new LinearLayoutManager(this, androidx.recyclerview.widget.LinearLayoutManager.VERTICAL, false);
        GridLayoutManager layoutManager2 = new GridLayoutManager(this, 3);
        new LinearLayoutManager(this, androidx.recyclerview.widget.LinearLayoutManager.VERTICAL, false).setOrientation(RecyclerView.HORIZONTAL);
        // Only layoutManager is attached to the list; the grid and horizontal managers built above
        // are never attached to it.
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The progress bar is hidden once data is present, whether or not the list is empty.
        progressBar.setVisibility(View.INVISIBLE);
        // An empty group list hides the list, shows the empty view and calls fab.hide(); otherwise
        // only the list is shown.
        if (groups.isEmpty()) {
            recyclerView.setVisibility(View.INVISIBLE);
            emptyView.setVisibility(View.VISIBLE);
            fab.hide();
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Marks every group selected, relabels the select_all item as "deselect all" and enters
     * selection mode. For example, with 4 groups the toolbar reads "共选中4个文件".
     */
    @SuppressLint("SetTextI18n")
    public final void selectAll() {

        selectToolbar.getMenu().findItem(R.id.select_all).setTitle(R.string.deselect_all);
        selectedCount = adapter.getItemCount();
        for (int i = 0; i < groups.size(); i++) {
            FileGroup sf = (FileGroup) groups.get(i);
            sf.selected = true;
        }
        selectionMode = true;
        selectToolbar.getMenu().findItem(R.id.select_all).setIcon(R.drawable.ic_select_all);
        showSelectionBar();
        selectToolbar.setTitle("共选中" + selectedCount + "个文件");
        adapter.notifyDataSetChanged();
    }

    /**
     * Reverses selectAll: clears every group's flag, restores the select_all label, leaves
     * selection mode and hides the selection bar.
     */
    public final void deselectAll() {
        selectToolbar.getMenu().findItem(R.id.select_all).setTitle(R.string.select_all);
        selectedCount = 0;
        for (int i = 0; i < groups.size(); i++) {
            FileGroup sf = (FileGroup) groups.get(i);
            sf.selected = false;
        }
        selectionMode = false;
        hideSelectionBar();
        adapter.notifyDataSetChanged();
    }

    /**
     * Reads the activity's groups list directly, so any add or remove on that list must be
     * followed by a notify call before the RecyclerView lays out again.
     */
    public class PictureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements PopupTextProvider {

        /**
         * Corner radius for thumbnails: 5dp converted to pixels once, when the adapter is created.
         */
        public int radius;

        public PictureAdapter() {

            this.radius = NameFilter.dpToPx(similarPictureBrowseActivity.this, 5f);
        }

        @Override
        public String getPopupText(int position) {
            // Titles must be non-empty, since substring(0, 1) throws on an empty string.
            return groups.get(position).title.substring(0, 1);
        }

        @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables"})
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            PictureHolder pictureHolder = (PictureHolder) holder;
            final FileGroup group = groups.get(position);
            pictureHolder.sizeText.setText(SizeFormatter.format(group.size));
            pictureHolder.titleText.setText(group.title);
            // Shows the group's item count with a plus sign, e.g. a count of 5 shows "+5".
            pictureHolder.countText.setText("+" + group.count);
            if (group.selected) {
                pictureHolder.checkIcon.setImageResource(R.drawable.ic_checked);
            } else {
                pictureHolder.checkIcon.setImageResource(R.drawable.ic_unchecked);
            }

            pictureHolder.itemLayout.setOnClickListener(new GroupClickListener(similarPictureBrowseActivity.this, group, position));
            pictureHolder.checkLayout.setOnClickListener(new GroupCheckListener(similarPictureBrowseActivity.this, group, position, pictureHolder));
            // Glide loads the group's cover path into the thumbnail with the rounded-corner
            // transform.
            Glide.with(pictureHolder.thumbnail).load(group.coverPath).apply(RequestOptions.bitmapTransform(new RoundedCorners(this.radius))).into(pictureHolder.thumbnail);

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PictureHolder(LayoutInflater.from(similarPictureBrowseActivity.this).inflate(R.layout.item_similar_group, parent, false));
        }

        @Override
        public int getItemCount() {
            return groups.size();
        }

        /**
         * Holds the row's views; countText is looked up under the view id days.
         */
        public class PictureHolder extends RecyclerView.ViewHolder {
            public TextView titleText;
            public TextView countText;
            public TextView sizeText;
            public ConstraintLayout checkLayout;
            public ConstraintLayout itemLayout;
            public ImageView checkIcon;
            public ImageView thumbnail;


            public PictureHolder(View itemView) {
                super(itemView);
                this.titleText = itemView.findViewById(R.id.title);
                this.countText = itemView.findViewById(R.id.days);
                this.sizeText = itemView.findViewById(R.id.size);
                this.checkLayout = itemView.findViewById(R.id.check_layout);
                this.itemLayout = itemView.findViewById(R.id.item_layout);
                this.checkIcon = itemView.findViewById(R.id.check);
                this.thumbnail = itemView.findViewById(R.id.thumbnail);

            }
        }

    }

    /**
     * Asks for confirmation before any change; cancelling only closes the dialog and keeps the
     * selection.
     */
    public final void confirmDelete() {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.show(this, "删除文件", "是否删除选择的文件", "删除", "取消", new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                dialog.alert.dismiss();
                // Selected groups are collected first and removed in a second loop, because
                // removing from groups while iterating it with for-each would throw
                // ConcurrentModificationException.
                List<FileGroup> groupList = new ArrayList<>();
                for (FileGroup group : groups) {
                    if (group.selected) {
                        groupList.add(group);
                    }
                }
                for (FileGroup file : groupList) {
                    file.selected = false;
                    groups.remove(file);
                }
                // The list is updated on the UI thread before any file is deleted, so removed rows
                // disappear at once while deletion continues in the background.
                hideSelectionBar();
                adapter.notifyDataSetChanged();
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        //遍历groupList
                        for (FileGroup fileItem : groupList) {
                            // Index 0 is skipped, so a group of 3 items loses items 1 and 2 and
                            // keeps its first file on disk.
                            for (int i = 0; i < fileItem.items.size(); i++) {
                                // 每组保留第一张
                                if (i == 0) {
                                    continue;
                                }
                                SizeFormatter.deleteFile(fileItem.items.get(i));
                            }
                        }
                        // totalSize is rebuilt only from the groups left in the list. For example,
                        // remaining groups of 300 and 500 bytes give 800.
                        totalSize = 0;
                        for (FileGroup imageGroup : groups) {
                            totalSize += imageGroup.size;
                        }
                        handler.post(new RefreshTask(similarPictureBrowseActivity.this));
                    }

                };
                thread.start();
                // This check runs right after the thread starts and depends only on the removals
                // already done on the UI thread.
                if (groups.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void cancel() {
                dialog.alert.dismiss();
            }
        });


    }

    /**
     * Every key-up event is consumed, because the method returns true for any key.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back in selection mode clears the selection instead of closing the screen.
                if (selectionMode) {
                    deselectAll();
                    break;
                } else {
                    finish();
                    // The close animation is used when the MMKV flag "activity_animal" is true,
                    // which is its default.
                    if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
                        overridePendingTransition(0, R.anim.activity_close_exit);
                    }
                    break;
                }
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the worker starts, so one resume triggers at most one rescan
        // of the pending group.
        if (pendingRefresh) {

            //更新当前条目
            pendingRefresh = false;
            FileGroup group = groups.get(pendingPosition);
            Thread thread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    List<FileItem> lists = new ArrayList<FileItem>();

                    long totalSize = 0;
                    // Each item is checked through its documentFile when it has one, otherwise
                    // through a File built from its path. Missing files are collected and sizes of
                    // existing ones are summed.
                    for (FileItem item : group.items) {
                        if (item.documentFile == null) {
                            File file = new File(item.path);
                            if (!file.exists()) {
                                lists.add(item);
                            } else {
                                totalSize += file.length();
                            }

                        } else {
                            if (!item.documentFile.exists()) {
                                lists.add(item);
                            } else {
                                totalSize += item.documentFile.length();
                            }
                        }

                    }
                    // Missing items are removed after the scan, not inside it, which keeps the
                    // for-each loop over group.items valid.
                    for (FileItem item : lists) {
                        group.items.remove(item);
                    }
                    // For example, a group of 4 items where one file is gone and the rest are 100,
                    // 200 and 300 bytes ends with count 3 and size 600.
                    group.count = group.items.size();
                    group.size = totalSize;
                    handler.post(new SizeUpdateTask(similarPictureBrowseActivity.this, group));
                }
            };
            thread.start();
        }
    }

    /**
     * With no groups it shows a short snackbar; -1 is Snackbar.LENGTH_SHORT. Otherwise the first
     * press selects everything and the next press, in selection mode, starts the delete
     * confirmation.
     */
    public void selectFile(View view) {
        if (groups == null || groups.isEmpty()) {
            Snackbar.make(fab, "当前没有文件", -1).show();
            return;
        }
        if (selectionMode) {
            confirmDelete();
        } else {
            selectAll();
        }
    }

    /**
     * Sets selectionMode itself, so callers such as selectAll need not set it first. It also
     * switches the button to the done icon, colours the app bar and status bar with colorPrimary
     * and shows the selection toolbar.
     */
    public final void showSelectionBar() {
        selectionMode = true;
        fab.setImageResource(R.drawable.ic_fab_done);
        appBar.setBackgroundColor(MaterialColors.getColor(this, R.attr.colorPrimary, Color.WHITE));
        NameFilter.setStatusBarColor(this, MaterialColors.getColor(this, R.attr.colorPrimary, Color.WHITE));

        selectToolbar.setVisibility(View.VISIBLE);
    }

    /**
     * Switches the button back to the select icon, hides the selection toolbar and resets
     * selectedCount and selectionMode. Group flags are left alone, so callers must clear them
     * first.
     */
    public final void hideSelectionBar() {

        fab.setImageResource(R.drawable.ic_fab_select);
        int colorPrimary = MaterialColors.getColor(this, R.attr.colorPrimary, Color.WHITE);

        NameFilter.setStatusBarColor(this, colorPrimary);

        selectToolbar.setVisibility(View.INVISIBLE);
        appBar.setBackgroundColor(MaterialColors.getColor(this, R.attr.colorPrimary, Color.WHITE));
        selectedCount = 0;

        selectionMode = false;
    }

}
