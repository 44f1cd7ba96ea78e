/*
 * Browses a directory tree that starts at a path supplied by the intent, or at external storage
 * when none is given, and shows its entries as a list or grid under a horizontal breadcrumb bar.
 * All navigation goes through loadDirectory. It clears the fileItems list that was passed to
 * FileOperator, starts a load either from a cached DocumentFile or from a plain path, and then
 * rebuilds the breadcrumb through refreshPathBar. Selection mode is switched by
 * enterSelectionMode, exitSelectionMode, cancelSelection and selectAll. Both adapters read the
 * activity's selectionMode flag on every bind, so each adapter must be notified after that flag
 * changes. The back key leaves selection mode, climbs to the parent directory, or finishes once
 * currentPath is back at rootPath.
 */
package com.elderex.cleaner.clean.stopFile;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.clean.scan.FileScanner;
import app.cleaner.clean.stopbrowse.FolderListener;
import app.cleaner.clean.stopbrowse.ItemCheckListener;
import app.cleaner.clean.stopbrowse.ItemLongClickListener;
import app.cleaner.clean.stopbrowse.ItemMenuListener;
import app.cleaner.clean.stopbrowse.ItemOpenListener;
import app.cleaner.clean.stopbrowse.NewFileListener;
import app.cleaner.clean.stopbrowse.PathOpenListener;
import app.cleaner.clean.stopbrowse.ScrollListener;
import app.cleaner.clean.stopbrowse.SelectionMenuListener;
import app.cleaner.clean.stopbrowse.TopMenuListener;
import app.cleaner.core.dialog.ChooserItem;
import app.cleaner.listeners.FileOperator;
import app.cleaner.core.data.AppSettings;
import app.cleaner.core.model.FileItem;
import app.launch.AppLauncher;
import app.launch.DocumentFileUtils;
import app.launch.SizeFormatter;
import app.tools.file.NameFilter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lxj.xpopup.XPopup;
import com.elderex.cleaner.R;
import com.elderex.cleaner.application;
import com.elderex.cleaner.dialog.itemChosseBottomDialog;
import com.tencent.mmkv.MMKV;

import me.zhanghai.android.fastscroll.FastScrollerBuilder;
import me.zhanghai.android.fastscroll.PopupTextProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import app.system.ui.bars.AlertDialogFactory;
import app.ui.bars.StatusBarBuilder;
import app.ui.bars.StatusBarConfig;

/**
 * The adapters are inner classes, so they read viewMode, selectionMode, fileItems and pathSegments
 * directly from the activity and see every change once they are notified.
 */
public class stopBrowseActivity extends AppCompatActivity {

    /**
     * View type that PathAdapter returns for breadcrumb entries that are neither the first nor the
     * last.
     */
    public static final int EMPTY_FLAG = 0;
    public FloatingActionButton fabNewFile;
    /**
     * Breadcrumb label color outside selection mode, read from colorOnPrimary in onCreate.
     */
    public int normalTextColor;
    public Map<String, Integer> indexMap = new HashMap<>();
    public ConstraintLayout contentLayout;

    public Toolbar selectionToolbar;

    /**
     * Dark-mode state last applied; onConfigurationChanged compares it with the system setting to
     * decide whether to recreate.
     */
    public boolean nightMode;

    public Toolbar topToolbar;

    public AppBarLayout appBar;

    /**
     * Breadcrumb label color during selection mode, read from windowsColorPrimary.
     */
    public int selectedTextColor;

    public PathAdapter pathAdapter;

    public RecyclerView pathRecycler;

    public RecyclerView fileRecycler;

    public FileListAdapter fileAdapter;

    public LinearLayoutManager pathLayoutManager;
    public GridLayoutManager gridLayoutManager;

    public ProgressBar loadingBar;

    /**
     * Directory being shown; it may end with a slash. refreshPathBar rewrites it and collapses
     * doubled slashes, and back navigation takes its parent from it.
     */
    public String currentPath;

    /**
     * Breadcrumb labels: index 0 is always an empty entry, followed by each non-empty path segment
     * in order.
     */
    public ArrayList<String> pathSegments = new ArrayList<>();

    public int scrollOffset;

    public int sortOrder = 0;

    /**
     * Rows bound by FileListAdapter; the same list instance is passed to FileOperator's
     * constructor, and loadDirectory clears it in place rather than assigning a new list.
     */
    public ArrayList<FileItem> fileItems = new ArrayList<>();
    public ArrayList<FileItem> backupItems = new ArrayList<>();

    public FileOperator folderLoader;

    /**
     * Read by both adapters on every bind to choose row backgrounds, check icons, breadcrumb
     * colors and click handlers.
     */
    public boolean selectionMode = false;

    /**
     * DocumentFile cache keyed by directory path; onKeyUp and reloadCurrent look paths up without
     * a trailing slash and pass any hit to loadDirectory. onCreate seeds it with the Android data
     * path.
     */
    public Map<String, DocumentFile> savedStates = new HashMap<>();

    /**
     * Starting directory; back presses finish the activity once currentPath is at most one
     * character longer than this.
     */
    public String rootPath;

    /**
     * Number of checked rows, shown in the selection toolbar title by selectAll and reset to 0
     * whenever selection ends.
     */
    public int selectedCount = 0;

    /**
     * 1 selects the list row layout and the small folder thumbnail; any other value selects the
     * grid layout and the large thumbnail.
     */
    public int viewMode = 1;

    public final app.result.ContextMenuHelper contextMenuHelper = new app.result.ContextMenuHelper(this);

    public Handler handler = new Handler();


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back has three outcomes: leave selection mode, finish at the root, or load the parent
        // directory.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (selectionMode) {
                cancelSelection();
            } else {
                // Example: rootPath and the normalized root are both /storage/emulated/0/ (20
                // characters), and 19 <= 20 finishes. For /storage/emulated/0/Download (28
                // characters), 27 > 20, so the parent is loaded instead.
                if (currentPath.length() - 1 <= rootPath.length()) {
                    finish();

                    // The exit animation is on by default when the key has never been stored in
                    // MMKV.
                    if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
                        overridePendingTransition(0, R.anim.out_to_bottom);
                    }

                } else {
                    File file = new File(currentPath);
                    // getParent has no trailing slash, so appending one and then stripping it
                    // leaves getParent() unchanged; /storage/emulated/0/Download yields
                    // /storage/emulated/0.
                    String parentPath = file.getParent() + "/";
                    if (parentPath.endsWith("/")) parentPath = parentPath.substring(0, parentPath.length() - 1);
                    String targetPath = parentPath;
                    // A cached DocumentFile for the parent is reused; otherwise null makes
                    // loadDirectory fall back to loading by path.
                    DocumentFile savedState = savedStates.containsKey(targetPath) ? savedStates.get(targetPath) : null;
                    loadDirectory(targetPath, savedState);
                }
            }
        }
        // Every key-up is reported as handled, including keys other than back.
        return true;
    }

    /**
     * Shows the progress bar over hidden content, resets the list and scroll offset, asks
     * folderLoader to fill fileItems for the new path, then rebuilds the breadcrumb. Callers must
     * pass a path they want remembered in currentPath; the breadcrumb step then normalizes it.
     */
    public final void loadDirectory(String path, DocumentFile docFile) {
        loadingBar.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.INVISIBLE);
        // Clearing and notifying before the load starts makes the recycler drop the old rows at
        // once, so no stale positions are bound while the same list is refilled.
        fileItems.clear();
        fileAdapter.notifyDataSetChanged();

        currentPath = path;
        // scrollOffset is zeroed so a new directory starts with no stored offset.
        scrollOffset = 0;
        fileItems.clear();
        // The Android data path is always loaded by path, even though onCreate caches a
        // DocumentFile for it; other paths use reloadFrom whenever a DocumentFile is supplied.
        if (docFile != null && !path.equals(AppSettings.androidDataPath)) {
            folderLoader.reloadFrom(docFile);
        } else {
            folderLoader.loadDirectory(path);
        }
        // Runs after currentPath is set because refreshPathBar both splits and rewrites it.
        refreshPathBar();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);

        // Only a change of dark mode does any work here; other configuration changes go to super
        // alone.
        if (nightMode != AppLauncher.isSystemDarkMode(this)) {
            // Scanner state is reset and the new mode is stored globally before the main activity
            // and this one are recreated, so both screens start from the updated
            // AppSettings.darkMode.
            FileScanner.reset();
            nightMode = AppLauncher.isSystemDarkMode(this);
            AppSettings.darkMode = nightMode;
            ((AppCompatActivity) application.mainActivity).recreate();
            recreate();

        }
    }

    /**
     * Turns the app bar and status bar to colorPrimary, shows the selection toolbar and rebinds
     * the breadcrumb so labels take selectedTextColor and its icons switch. File rows are not
     * rebound here; callers notify fileAdapter themselves.
     */
    public final void enterSelectionMode() {
        selectionMode = true;

        appBar.setBackgroundColor(MaterialColors.getColor(this, R.attr.colorPrimary,
                Color.WHITE));
        NameFilter.setStatusBarColor(this, MaterialColors.getColor(this, R.attr.colorPrimary,
                Color.WHITE));

        selectionToolbar.setVisibility(View.VISIBLE);
        pathAdapter.notifyDataSetChanged();

    }

    /**
     * Undoes enterSelectionMode with colorPrimaryDarkBg and zeroes selectedCount, but leaves each
     * FileItem.selected untouched; cancelSelection clears those flags before calling this.
     */
    public final void exitSelectionMode() {


        NameFilter.setStatusBarColor(this, MaterialColors.getColor(this, R.attr.colorPrimaryDarkBg,
                Color.WHITE));


        // INVISIBLE rather than GONE keeps the toolbar's space in the layout.
        selectionToolbar.setVisibility(View.INVISIBLE);
        appBar.setBackgroundColor(MaterialColors.getColor(this, R.attr.colorPrimaryDarkBg,
                Color.WHITE));
        selectedCount = 0;
        selectionMode = false;
        pathAdapter.notifyDataSetChanged();
    }


    /**
     * Splits currentPath into breadcrumb labels and also normalizes currentPath itself, so any
     * code reading currentPath afterwards sees the rewritten form.
     */
    public final void refreshPathBar() {
        appBar.setExpanded(true);
        pathSegments.clear();
        // The storage prefix is swapped for a single placeholder segment so the breadcrumb shows
        // it as one label instead of three.
        currentPath = currentPath.replace("/storage/emulated/0", "/根目录/");
        // Percent-escapes are decoded so labels show readable names, for example %20 as a space.
        currentPath = Uri.decode(currentPath);

        // 添加所有非空路径段
        pathSegments.add("");
        for (String segment : currentPath.split("/")) {
            if (!segment.isEmpty()) {
                pathSegments.add(segment);
            }
        }
        // Restores the real prefix, and the next line collapses the extra slashes:
        // /storage/emulated/0/ becomes the placeholder form with doubled slashes, then
        // //storage/emulated/0//, then /storage/emulated/0/ again.
        currentPath = currentPath.replace("根目录", "/storage/emulated/0");
        currentPath = currentPath.replace("//", "/");
        pathAdapter.notifyDataSetChanged();

        // Scrolls so the deepest segment, the current directory, is visible.
        pathRecycler.scrollToPosition(pathSegments.size() - 1);
    }

    /**
     * Resets the select-all menu title, clears every item's selected flag, then leaves selection
     * mode and rebinds all rows so check icons disappear.
     */
    public final void cancelSelection() {
        MenuItem menuItem = selectionToolbar.getMenu().findItem(R.id.select_all);
        menuItem.setTitle(R.string.select_all);
        selectedCount = 0;
        for (int i = 0; i < fileItems.size(); i++) {
            FileItem fileItem = fileItems.get(i);
            fileItem.selected = false;
        }
        selectionMode = false;
        exitSelectionMode();
        fileAdapter.notifyDataSetChanged();
    }


    @SuppressLint("SetTextI18n")
    public final void selectAll() {
        MenuItem menuItem = selectionToolbar.getMenu().findItem(R.id.select_all);
        menuItem.setTitle(R.string.cancel_select_all);
        selectedCount = fileAdapter.getItemCount();
        for (int i = 0; i < fileItems.size(); i++) {
            FileItem fileItem = fileItems.get(i);
            fileItem.selected = true;
        }
        selectionMode = true;
        enterSelectionMode();
        // The title reads as a count of selected files, for example 12 after selecting 12 rows.
        selectionToolbar.setTitle("共选中" + selectedCount + "个文件");
        fileAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so views inflated from the layout resolve the
        // themed attributes.
        AppLauncher.applyTheme(this);
        boolean fromApps = getIntent().getBooleanExtra("fromApps", false);
        if (fromApps) {
            getWindow().setBackgroundDrawableResource(R.drawable.app_background);
        } else {
            getWindow().setNavigationBarColor(MaterialColors.getColor(this, R.attr.windowsColorPrimary,
                    Color.WHITE));
        }
        setContentView(R.layout.activity_browse);
        StatusBarConfig statusBar = new StatusBarBuilder(this);
        statusBar.setColor(MaterialColors.getColor(this, R.attr.windowsColorPrimary, Color.WHITE));
        statusBar.options.fitWindow = true;
        statusBar.options.darkIcons = !AppLauncher.isSystemDarkMode(this);
        statusBar.apply();

        // A second status bar configuration from AlertDialogFactory is applied after the first,
        // with colorPrimaryDarkBg and dark icons.
        StatusBarConfig statusBarBuilder = AlertDialogFactory.create(this);
        statusBarBuilder.setColor(MaterialColors.getColor(this, R.attr.colorPrimaryDarkBg, Color.WHITE));
        statusBarBuilder.options.darkIcons = true;
        statusBarBuilder.apply();

        fabNewFile = findViewById(R.id.fab);
        loadingBar = findViewById(R.id.progress_bar);
        topToolbar = findViewById(R.id.top_toolbar);
        selectionToolbar = findViewById(R.id.select_menu_toolbar);
        contentLayout = findViewById(R.id.content_layout);
        fileRecycler = findViewById(R.id.file_list);
        pathRecycler = findViewById(R.id.path);
        appBar = findViewById(R.id.app_bar);
        // This vertical manager, despite its name, is the one attached to fileRecycler below.
        pathLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        gridLayoutManager = new GridLayoutManager(this, 3);
        pathAdapter = new PathAdapter();
        fileAdapter = new FileListAdapter();

        // Horizontal manager for the breadcrumb bar; the next line overrides the VERTICAL given to
        // the constructor.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        fileRecycler.setLayoutManager(pathLayoutManager);
        fileRecycler.setAdapter(fileAdapter);
        pathRecycler.setAdapter(pathAdapter);
        pathRecycler.setLayoutManager(layoutManager);
        MaterialColors.getColor
                (this, R.attr.colorOnBackground,
                        Color.BLACK);
        normalTextColor = MaterialColors.getColor
                (this, R.attr.colorOnPrimary,
                        Color.BLACK);
        selectedTextColor = MaterialColors.getColor
                (this, R.attr.windowsColorPrimary,
                        Color.BLACK);
        MaterialColors.getColor
                (this, R.attr.colorPrimary,
                        Color.BLACK);
        // FileOperator receives the shared fileItems list and a FolderListener bound to this
        // activity.
        folderLoader = new FileOperator(this, fileItems, new FolderListener(this));
        // The fast scroller's bubble text comes from FileListAdapter.getPopupText.
        FastScrollerBuilder fastScroller = new FastScrollerBuilder(fileRecycler);
        fastScroller.useMd2Style();
        fastScroller.build();
        fileRecycler.addOnScrollListener(new ScrollListener(this));
        topToolbar.setOnMenuItemClickListener(new TopMenuListener(this));
        selectionToolbar.setOnMenuItemClickListener(new SelectionMenuListener(this));
        // Seeds the DocumentFile cache for the Android data path, which the back and reload
        // lookups can find later.
        savedStates.put(AppSettings.androidDataPath,
                DocumentFileUtils.getDocumentFile(this, AppSettings.androidDataPath));
        currentPath = getIntent().getStringExtra("path");

        // An absent or empty extra falls back to external storage with a trailing slash, matching
        // the form refreshPathBar produces for the root.
        if (currentPath == null || currentPath.equals("")) {
            currentPath = android.os.Environment.getExternalStorageDirectory().getPath() + "/";
        }
        // Fixes the floor for back navigation to the starting directory.
        rootPath = currentPath;

        MMKV.defaultMMKV().decodeBool("show_hide_file", true);

        // null forces path-based loading for the first directory.
        loadDirectory(currentPath, null);
        refreshPathBar();
        // Records the mode from AppSettings so a later configuration change can detect a switch.
        nightMode = AppSettings.darkMode;

    }

    public void newFile(View view) {
        // Any selection, including each item's selected flag, is cleared before the chooser opens.
        if (selectionMode) {
            cancelSelection();
        }
        ArrayList<ChooserItem> chooserItems = new ArrayList<>();
        ChooserItem newFolder = new ChooserItem();
        newFolder.title = "新文件夹";
        newFolder.iconRes = R.drawable.menu_folder;
        chooserItems.add(newFolder);

        ChooserItem newFile = new ChooserItem();
        newFile.title = "新文件";
        newFile.iconRes = R.drawable.menu_file;
        chooserItems.add(newFile);

        // Offers two entries in insertion order, folder then file, in a bottom dialog titled 新建
        // that XPopup shows; NewFileListener is passed in for the choice.
        itemChosseBottomDialog itemChosseBottomDialog = new itemChosseBottomDialog(this,
                new NewFileListener(this),
                chooserItems, false, true,
                "新建");
        new XPopup.Builder(this).asCustom(itemChosseBottomDialog).show();
    }

    /**
     * Reloads the directory on screen, reusing a cached DocumentFile when one exists.
     */
    public final void reloadCurrent() {
        String currentPath = this.currentPath;
        // The trailing slash is dropped so the lookup key matches the slash-free form;
        // /storage/emulated/0/ is looked up as /storage/emulated/0.
        if (currentPath.endsWith("/")) {
            currentPath = currentPath.substring(0, currentPath.length() - 1);
        }
        String targetPath = currentPath;
        DocumentFile savedState = savedStates.containsKey(targetPath) ? savedStates.get(targetPath) : null;
        loadDirectory(targetPath, savedState);
    }

    public class FileListAdapter extends RecyclerView.Adapter implements PopupTextProvider {
        public final stopBrowseActivity activity = stopBrowseActivity.this;

        @Override
        public int getItemCount() {
            return fileItems.size();
        }

        @Override
        public RecyclerView.ViewHolder
        onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewMode is read when a holder is created, not when it is bound, so holders already
            // built keep their layout after viewMode changes.
            int rootType = viewMode;
            LayoutInflater inflater = LayoutInflater.from(stopBrowseActivity.this);
            if (rootType == 1) {
                return new FileViewHolder(inflater.inflate(R.layout.item_browse_file_list_mode, parent, false));
            } else {
                return new FileViewHolder(inflater.inflate(R.layout.item_browse_file_grid_mode, parent, false));
            }
        }

        @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables", "NonConstantResourceId"})
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Every visual property is set on each bind because holders are recycled between
            // items.
            FileViewHolder viewHolder = (FileViewHolder) holder;
            FileItem item = stopBrowseActivity.this.fileItems.get(position);
            viewHolder.nameView.setText(item.name);
            viewHolder.dateView.setText(item.time);
            
            // Four cases for the text lines: neither description nor mark shows the time;
            // description alone shows it with the date line hidden; mark alone shows the mark on
            // the date line; both show the description plus the mark after a comma.
            if (item.description.equals("")) {
                viewHolder.typeLabel.setText("");
            } else {
                viewHolder.dateView.setVisibility(View.INVISIBLE);
                viewHolder.dateView.setText("");
                viewHolder.typeLabel.setText(item.description);
            }
            
            if (!item.mark.equals("")) {
                viewHolder.dateView.setVisibility(View.VISIBLE);
                if (item.description.equals("")) {
                    viewHolder.dateView.setText(item.mark);
                } else {
                    viewHolder.dateView.setText(", " + item.mark);
                }
            }
            
            if (item.mark.equals("") && item.description.equals("")) {
                viewHolder.dateView.setVisibility(View.VISIBLE);
                viewHolder.dateView.setText(item.time);
            }
            
            // Type 10 shows no size; every other type appends the formatted size after a comma.
            if (item.type == 10) {
                viewHolder.sizeView.setText("");
            } else {
                viewHolder.sizeView.setText(", " + SizeFormatter.format(item.size));
            }
            
            // Names starting with a dot show the marker view.
            if (item.name.startsWith(".")) {
                viewHolder.markerView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.markerView.setVisibility(View.INVISIBLE);
            }
            
            // Both icons are reset here because the type switch below only hides or shows them for
            // some types.
            viewHolder.typeIcon.setVisibility(View.VISIBLE);
            viewHolder.badgeIcon.setVisibility(View.INVISIBLE);
            // Listeners capture the item, its bound position and the holder, so the rows must be
            // rebound whenever positions shift.
            viewHolder.rowLayout.setOnLongClickListener(new ItemLongClickListener(this, item, position, viewHolder));
            viewHolder.rowLayout.setOnClickListener(new ItemOpenListener(this, item, position, viewHolder));
            
            // In selection mode the right-side icon is a full-opacity radio box and its tap
            // toggles the item; otherwise it is a faded menu icon whose tap opens the item menu.
            if (selectionMode) {
                viewHolder.selectIcon.setAlpha(1.0f);
                if (item.selected) {
                    viewHolder.rowLayout.setBackgroundResource(R.drawable.button_card_stroke_dark_blue);
                    viewHolder.selectIcon.setImageResource(R.drawable.radiobox_checked_blue);
                } else {
                    viewHolder.rowLayout.setBackgroundResource(R.drawable.button_card_stroke);
                    viewHolder.selectIcon.setImageResource(R.drawable.radiobox_unchecked);
                }
                viewHolder.checkArea.setOnClickListener(new ItemCheckListener(this, item, position, viewHolder));
            } else {
                viewHolder.rowLayout.setBackgroundResource(R.drawable.button_card_stroke);
                // Size exactly 69 selects the special menu icon instead of the normal one.
                if (item.size == 69) {
                    viewHolder.selectIcon.setImageResource(R.drawable.menu_more_special);
                } else {
                    viewHolder.selectIcon.setImageResource(R.drawable.menu_more_horiz);
                }
                viewHolder.selectIcon.setAlpha(0.3f);
                viewHolder.checkArea.setOnClickListener(new ItemMenuListener(this, item, position));
            }
            
            // The folder thumbnail is loaded first, rounded with a radius of 15 px. Types 4, 5 and
            // type 9 with an icon replace it, since a later Glide load into the same view replaces
            // the earlier request.
            int viewModeCopy = viewMode;
            if (viewModeCopy == 1) {
                Glide.with(stopBrowseActivity.this).load(stopBrowseActivity.this.getDrawable(R.drawable.ic_cleaner_folder))
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(15)))
                        .into(viewHolder.thumbView);
            } else {
                Glide.with(stopBrowseActivity.this).load(stopBrowseActivity.this.getDrawable(R.drawable.ic_cleaner_folder_large))
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(15)))
                        .into(viewHolder.thumbView);
            }

            // Types not listed, such as 1 or 3, fall to the default case and show only the folder
            // thumbnail.
            switch (item.type) {
                case 2:
                case 7:
                    viewHolder.typeIcon.setImageResource(R.drawable.ic_file_sound);
                    break;
                // Loads the file itself as the thumbnail, by file path when there is no
                // DocumentFile and by its content URI otherwise, and hides both overlay icons.
                case 4:
                    viewHolder.typeIcon.setVisibility(View.INVISIBLE);
                    viewHolder.badgeIcon.setVisibility(View.INVISIBLE);
                    if (item.documentFile == null) {
                        Glide.with(stopBrowseActivity.this).load(Uri.fromFile(new java.io.File(item.path))).apply(RequestOptions.bitmapTransform(new RoundedCorners(15))).into(viewHolder.thumbView);
                    } else {
                        Glide.with(stopBrowseActivity.this).load(item.documentFile.getUri()).apply(RequestOptions.bitmapTransform(new RoundedCorners(15))).into(viewHolder.thumbView);
                    }
                    break;

                // Same thumbnail loading as type 4, but the badge icon stays visible.
                case 5:
                    viewHolder.typeIcon.setVisibility(View.INVISIBLE);
                    viewHolder.badgeIcon.setVisibility(View.VISIBLE);
                    if (item.documentFile == null) {
                        Glide.with(stopBrowseActivity.this).load(Uri.fromFile(new java.io.File(item.path))).apply(RequestOptions.bitmapTransform(new RoundedCorners(15))).into(viewHolder.thumbView);
                    } else {
                        Glide.with(stopBrowseActivity.this).load(item.documentFile.getUri()).apply(RequestOptions.bitmapTransform(new RoundedCorners(15))).into(viewHolder.thumbView);
                    }
                    break;

                case 6:
                    viewHolder.typeIcon.setImageResource(R.drawable.ic_file_foma_word);
                    break;
                case 8:
                    viewHolder.typeIcon.setImageResource(R.drawable.ic_file_ppt);
                    break;
                // Uses the item's own icon as the thumbnail when it has one, otherwise shows the
                // video type icon over the folder thumbnail.
                case 9:
                    if (item.icon == null) {
                        viewHolder.typeIcon.setImageResource(R.drawable.ic_file_video);
                    } else {
                        viewHolder.typeIcon.setVisibility(View.INVISIBLE);
                        Glide.with(stopBrowseActivity.this).load(item.icon).apply(RequestOptions.bitmapTransform(new RoundedCorners(15))).into(viewHolder.thumbView);
                    }
                    break;
                case 10:
                    viewHolder.typeIcon.setImageResource(R.drawable.ic_file_txt);
                    break;
                case 11:
                    viewHolder.typeIcon.setImageResource(R.drawable.ic_file_xml);
                    break;
                case 12:
                    viewHolder.typeIcon.setImageResource(R.drawable.ic_file_zip);
                    break;
                case 14:
                    viewHolder.typeIcon.setImageResource(R.drawable.ic_nature_people_black);
                    break;

                case 15:
                    viewHolder.typeIcon.setImageResource(R.drawable.ic_file_pdf);
                    break;
                default:
                    viewHolder.typeIcon.setVisibility(View.INVISIBLE);
                    break;
            }
        }

        @Override
        public String getPopupText(int pos) {
            return stopBrowseActivity.this.fileItems.get(pos).name.substring(0, 1);
        }


        /**
         * Holds the row views looked up from whichever row layout was inflated; both layouts must
         * contain these ids.
         */
        public class FileViewHolder extends RecyclerView.ViewHolder {
            /**
             * Receives the row background and the click and long-click listeners.
             */
            public ConstraintLayout rowLayout;
            public ImageView selectIcon;
            public ImageView thumbView;
            public ImageView typeIcon;
            public ImageView badgeIcon;
            public TextView nameView;
            public View markerView;
            /**
             * Tap target for toggling the selection or opening the item menu.
             */
            public ConstraintLayout checkArea;
            public TextView typeLabel;
            public TextView sizeView;
            public TextView dateView;

            public FileViewHolder(View itemView) {
                super(itemView);
                ProgressBar loadingBar = itemView.findViewById(R.id.progress_bar);
                typeLabel = itemView.findViewById(R.id.file_type);
                nameView = itemView.findViewById(R.id.title);
                sizeView = itemView.findViewById(R.id.size);
                dateView = itemView.findViewById(R.id.time);
                checkArea = itemView.findViewById(R.id.check_layout);
                thumbView = itemView.findViewById(R.id.img_icon);
                rowLayout = itemView.findViewById(R.id.constraintLayout11);
                markerView = itemView.findViewById(R.id.view115);
                selectIcon = itemView.findViewById(R.id.check_box);
                typeIcon = itemView.findViewById(R.id.file_type_icon);

                badgeIcon = itemView.findViewById(R.id.app_icon);
            }
        }
    }


    /**
     * Binds pathSegments as breadcrumb entries; entries use three view types depending on where
     * they sit.
     */
    public class PathAdapter extends RecyclerView.Adapter {
        public final stopBrowseActivity activity = stopBrowseActivity.this;
        @Override
        public int getItemCount() {
            return pathSegments.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) return 1;
            if (position == pathSegments.size() - 1) return 2;
            return EMPTY_FLAG;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView;
            if (viewType == 0) {
                itemView = LayoutInflater.from(stopBrowseActivity.this).inflate(R.layout.item_browse_path_root_item, parent, false);
            } else if (viewType == 1 || viewType != 2) {
                itemView = LayoutInflater.from(stopBrowseActivity.this).inflate(R.layout.item_browse_path_middle_item, parent, false);
            } else {
                itemView = LayoutInflater.from(stopBrowseActivity.this).inflate(R.layout.item_browse_path_last_item, parent, false);
            }
            return new PathViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            PathViewHolder holder = (PathViewHolder) viewHolder;
            holder.labelView.setText(pathSegments.get(position));
            if (stopBrowseActivity.this.selectionMode) {
                holder.labelView.setTextColor(selectedTextColor);
            } else {
                holder.labelView.setTextColor(normalTextColor);
            }
            // Only middle entries, type 0, get an icon and a click listener. The first and last
            // entries keep neither, and since they are recycled only within their own view type,
            // they never gain one.
            if (getItemViewType(position) == 0) {
                if (stopBrowseActivity.this.selectionMode) {
                    holder.iconView.setImageResource(R.drawable.ic_done);
                } else {
                    holder.iconView.setImageResource(R.drawable.browse_storage_green);
                }
                holder.labelView.setOnClickListener(new PathOpenListener(this, holder, position));
            }
        }


        /**
         * Holds each breadcrumb entry's label and icon; the icon is only assigned for middle
         * entries.
         */
        public class PathViewHolder extends RecyclerView.ViewHolder {
            public TextView labelView;
            public ImageView iconView;

            public PathViewHolder(View itemView) {
                super(itemView);
                labelView = itemView.findViewById(R.id.title);
                this.iconView = itemView.findViewById(R.id.icon);
            }
        }
    }
}
