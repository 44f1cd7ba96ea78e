/*
 * Shows one directory of shared storage at a time as a list or grid of files, with a breadcrumb
 * row above it, and lets the user select items and create new ones. onCreate wires views, adapters
 * and listener objects, then calls loadPath, which clears the shared files list and hands the load
 * to a FileOperator that was given that same list. FileAdapter renders files, and PathAdapter
 * renders pathSegments, which updatePathSegments rebuilds from currentPath after every load.
 * selectMode and selectedCount are shared state: the select-all, unselect-all and selection-bar
 * methods change them, and both adapters read them when binding. The back key walks up parent
 * directories until the path is no longer longer than rootPath, then finishes.
 */
package com.elderex.cleaner.browse;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cleaner.core.data.AppSettings;
import app.cleaner.core.model.FileItem;
import app.cleaner.core.dialog.ChooserItem;
import app.cleaner.core.listeners.CheckAreaClickListener;
import app.cleaner.core.listeners.FileClickListener;
import app.cleaner.core.listeners.FileLoadCallback;
import app.cleaner.core.listeners.FileLongClickListener;
import app.cleaner.listeners.FileOperator;
import app.cleaner.listeners.FolderScrollListener;
import app.cleaner.core.listeners.NewFileChoiceListener;
import app.cleaner.core.listeners.PathClickListener;
import app.cleaner.core.listeners.SearchQueryListener;
import app.cleaner.core.listeners.SearchViewListener;
import app.cleaner.core.listeners.SelectionCheckListener;
import app.cleaner.core.listeners.SelectionMenuListener;
import app.cleaner.core.listeners.SelectionNavigationListener;
import app.cleaner.core.listeners.ToolbarMenuListener;
import app.cleaner.core.listeners.ToolbarNavigationListener;
import app.clean.scan.FileScanner;
import app.launch.AppLauncher;
import app.launch.DocumentFileUtils;
import app.launch.SizeFormatter;
import app.tools.file.NameFilter;
import app.ui.util.UiUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import com.ferfalk.simplesearchview.SimpleSearchView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.elderex.cleaner.R;
import com.elderex.cleaner.application;
import com.elderex.cleaner.dialog.itemChosseBottomDialog;
import com.tencent.mmkv.MMKV;

import androidx.appcompat.app.AppCompatActivity;
import androidx.documentfile.provider.DocumentFile;

import me.zhanghai.android.fastscroll.FastScrollerBuilder;
import me.zhanghai.android.fastscroll.PopupTextProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import app.system.ui.bars.AlertDialogFactory;
import app.ui.bars.StatusBarBuilder;
import app.ui.bars.StatusBarConfig;

/**
 * Listener classes receive this activity or its adapters and work through the public fields below,
 * so these fields are shared state rather than private details.
 */
public class folderBrowseActivity extends AppCompatActivity {

    // 定义控件
    public Toolbar toolbar;
    public Toolbar selectionToolbar;
    public ProgressBar progressBar;
    public RecyclerView fileList;
    public RecyclerView pathList;
    /**
     * Set once in onCreate to the starting path; onKeyUp compares lengths against it to decide
     * between going up one level and finishing.
     */
    public String rootPath;
    public ConstraintLayout contentLayout;
    public Map<String, Integer> pathPositions = new HashMap<>();
    public ArrayList<String> pathSegments = new ArrayList<>();
    public FloatingActionButton fab;
    public int counter = 0;
    /**
     * The list FileAdapter displays; the same instance is passed to FileOperator in onCreate, so
     * loads fill it in place and loadPath clears it before each load.
     */
    public ArrayList<FileItem> files = new ArrayList<>();
    public ArrayList<FileItem> searchFiles = new ArrayList<>();
    public List<FileItem> sourceFiles = new ArrayList<>();
    /**
     * Rewritten by updatePathSegments after every load, so its exact form (slashes, decoding) is
     * whatever that method leaves.
     */
    public String currentPath;
    public PathAdapter pathAdapter;
    public FileAdapter fileAdapter;
    /**
     * Breadcrumb text colors; PathAdapter picks selectedTextColor while selectMode is on and
     * normalTextColor otherwise.
     */
    public int selectedTextColor;
    public int normalTextColor;

    public FileOperator fileOperator;
    /**
     * Reset to 0 at the start of every loadPath.
     */
    public int loadedCount;
    /**
     * Read by FileAdapter to choose check icons and check-area listeners, and by PathAdapter for
     * text and chevron colors; set by showSelectionBar and selectAll, cleared by hideSelectionBar
     * and unselectAll.
     */
    public boolean selectMode = false;
    /**
     * Maps a directory path to the DocumentFile used to load it; refresh and onKeyUp look up paths
     * in their slash-trimmed form. onCreate seeds it with AppSettings.androidDataPath.
     */
    public Map<String, DocumentFile> documentMap = new HashMap<>();
    /**
     * Kept in step with the selection title; selectAll sets it to the item count and
     * hideSelectionBar and unselectAll reset it to 0.
     */
    public int selectedCount = 0;
    public AppBarLayout appBar;
    /**
     * Read only when a holder is created and when binding folder icons, so holders created earlier
     * keep the layout they were inflated with.
     */
    public int viewMode = 1;    //为1时使用列表布局，否则使用网格布局
    public SimpleSearchView searchView;
    /**
     * Holds the dark-mode value this activity was built with; onConfigurationChanged compares it
     * with the system setting.
     */
    public boolean darkMode;//当前是否为暗色模式
    public LinearLayoutManager linearLayoutManager;//列表布局
    public GridLayoutManager gridLayoutManager;//网格布局
    public final app.result.ContextMenuHelper activityHelper = new app.result.ContextMenuHelper(this);
    public Handler handler = new Handler();
    public static final int INITIAL_STATE = 0;

    @Override
    public void onConfigurationChanged(Configuration Configuration) {
        super.onConfigurationChanged(Configuration);
        // Acts only when the system dark mode differs from the recorded value, so other
        // configuration changes leave the screen as it is.
        if (darkMode != AppLauncher.isSystemDarkMode(this)) {

            FileScanner.reset();
            // Stores the new value both globally and in this field, so the recreated activities
            // start from the same setting.
            AppSettings.darkMode = darkMode = AppLauncher.isSystemDarkMode(this);

            // The main activity is recreated as well as this one, so both pick up the new theme.
            AppCompatActivity activity = (AppCompatActivity) application.mainActivity;
            activity.recreate();

            recreate();
        }

    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Window features must be requested before setContentView adds content, which is why this
        // comes first.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        AppLauncher.applyTheme(this);
        //设置窗口背景
        if (getIntent().getBooleanExtra("fromApps", false)) {
            getWindow().setBackgroundDrawableResource(R.drawable.window_background);
        } else {
            getWindow().setNavigationBarColor(MaterialColors.getColor(this, R.attr.background, Color.WHITE));
        }
        setContentView(R.layout.activity_folderbrowse);

        //设置状态栏
        StatusBarConfig statusBar = new StatusBarBuilder(this);
        statusBar.setColor(MaterialColors.getColor(this, R.attr.background, Color.WHITE));
        statusBar.options.fitWindow = true;
        // Status bar icons are dark exactly when the system is not in dark mode, so they stay
        // readable on the themed background.
        boolean lightStatusBar = !AppLauncher.isSystemDarkMode(this);
        statusBar.options.darkIcons = lightStatusBar;
        statusBar.apply();

        //设置导航栏
        StatusBarConfig navigationBar = AlertDialogFactory.create(this);
        navigationBar.setColor(MaterialColors.getColor(this, R.attr.foreground, Color.WHITE));
        navigationBar.options.darkIcons = true;
        navigationBar.apply();

        fab = findViewById(R.id.fabMenu);
        progressBar = findViewById(R.id.progress_layout);
        searchView = findViewById(R.id.searchView);
        toolbar = findViewById(R.id.toolbar);
        selectionToolbar = findViewById(R.id.toolbar2);
        contentLayout = findViewById(R.id.content_layout);
        fileList = findViewById(R.id.list_view);
        pathList = findViewById(R.id.path_list);
        appBar = findViewById(R.id.appbar);
        linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        // The three-column grid manager is built up front next to the linear one so the file list
        // can switch between them.
        gridLayoutManager = new GridLayoutManager(this, 3);
        pathAdapter = new PathAdapter();
        fileAdapter = new FileAdapter();
        // Stable ids here are item positions, since getItemId returns the position.
        fileAdapter.setHasStableIds(true);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        // Built as vertical, then switched to horizontal, so the breadcrumb row scrolls sideways.
        linearLayoutManager2.setOrientation(RecyclerView.HORIZONTAL);
        fileList.setLayoutManager(linearLayoutManager);
        fileList.setAdapter(fileAdapter);
        pathList.setAdapter(pathAdapter);
        pathList.setLayoutManager(linearLayoutManager2);

        MaterialColors.getColor(this, R.attr.textColorPrimary, Color.BLACK);
        normalTextColor = MaterialColors.getColor(this, R.attr.textColorSecondary, Color.BLACK);
        selectedTextColor = MaterialColors.getColor(this, R.attr.background, Color.BLACK);
        MaterialColors.getColor(this, R.attr.colorPrimary, Color.BLACK);
        // FileOperator shares the files list and reports back through the callback, which also
        // holds this activity.
        fileOperator = new FileOperator(this, files, new FileLoadCallback(this));
        //设置fastScroller
        FastScrollerBuilder fastScroller = new FastScrollerBuilder(fileList);
        fastScroller.useMd2Style();
        fastScroller.build();

        fileList.addOnScrollListener(new FolderScrollListener(this));

        toolbar.setOnMenuItemClickListener(new ToolbarMenuListener(this));
        selectionToolbar.setNavigationOnClickListener(new SelectionNavigationListener(this));
        selectionToolbar.setOnMenuItemClickListener(new SelectionMenuListener(this));

        //设置搜索栏
        toolbar.setNavigationOnClickListener(new ToolbarNavigationListener(this));

        UiUtils.bindSearchMenuItem(this.toolbar, R.id.search, searchView);
        searchView.setOnQueryTextListener(new SearchQueryListener(this));
        searchView.setOnSearchViewListener(new SearchViewListener(this));
        // Seeds the lookup used by refresh and back navigation with a DocumentFile for the Android
        // data path.
        documentMap.put(AppSettings.androidDataPath, DocumentFileUtils.getDocumentFile(this, AppSettings.androidDataPath));

        this.currentPath = getIntent().getStringExtra("path");
        // A missing or empty "path" extra falls back to the external storage root with a trailing
        // slash.
        if (this.currentPath == null || this.currentPath.equals("")) {
            this.currentPath = Environment.getExternalStorageDirectory().getPath() + "/";
        }
        // rootPath is copied before loading, while currentPath is still in its raw starting form.
        this.rootPath = this.currentPath;

        MMKV.defaultMMKV().decodeBool("show_hide_file", true);
        // loadPath already rebuilds the breadcrumbs; the second call rebuilds them again from the
        // currentPath that loadPath left.
        loadPath(this.currentPath, null);
        updatePathSegments();
        // Recorded at the end of creation and compared against the system setting in
        // onConfigurationChanged.
        darkMode = AppSettings.darkMode;
    }

    /**
     * 获取指定路径的全部文件
     *
     * @param path     获取此路径下的文件
     * @param document 可选，不为空时通过 document 加载
     */
    public final void loadPath(String path, DocumentFile document) {
        // Shows the spinner and hides the content area for the duration of the load.
        this.progressBar.setVisibility(View.VISIBLE); //显示加载状态
        this.contentLayout.setVisibility(View.INVISIBLE);    //隐藏列表
        this.files.clear();
        // The adapter is notified right after clearing, so the RecyclerView does not keep binding
        // positions from the old, longer list.
        fileAdapter.notifyDataSetChanged();
        this.currentPath = path;
        this.loadedCount = 0;
        this.files.clear();
        // Any open search is closed, so the new directory is shown unfiltered.
        searchView.closeSearch(false);     //隐藏searchview

        // A DocumentFile is used unless the path is the Android data path itself; for that path
        // the string-based load runs even if a document was passed, as refresh does when it finds
        // the seeded entry.
        if (document != null && !path.equals(AppSettings.androidDataPath)) {
            fileOperator.reloadFrom(document);
        } else {
            fileOperator.loadDirectory(path);
        }
        // Runs after the load has been started, and rewrites currentPath into the form the
        // breadcrumbs and back key use.
        updatePathSegments();
    }

    /**
     * 重新加载当前路径
     */
    public final void refresh() {
        String path = currentPath;
        // A path ending in "/" is passed through UiUtils.substringFromEnd before the documentMap
        // lookup, so it is compared against keys in that trimmed form.
        if (path.endsWith("/")) {
            path = UiUtils.substringFromEnd(path, -1, 0);
        }
        loadPath(path, documentMap.containsKey(path) ? documentMap.get(path) : null);
    }


    /**
     * Renders files for the list or grid and acts as the fast scroller's popup text source, which
     * is "" for every position.
     */
    public class FileAdapter extends RecyclerView.Adapter implements PopupTextProvider {
        public final folderBrowseActivity activity = folderBrowseActivity.this;

        public FileAdapter() {
        }

        @Override
        public int getItemCount() {
            return files.size();
        }

        @Override
        public long getItemId(int i) {
            return (long) i;
        }

        @SuppressLint("NonConstantResourceId")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            FileHolder fileHolder = (FileHolder) holder;
            // Each bind sets visibility and text explicitly in every branch, because recycled
            // holders keep whatever the previous item left on them.
            FileItem fileItemBase = files.get(i);
            fileHolder.nameView.setText(fileItemBase.name);
            fileHolder.timeView.setText(fileItemBase.time);

            // With a description, the path line shows it and the time line is hidden; for example
            // description "d" with no mark shows "d" and leaves time invisible.
            if (fileItemBase.description.equals("")) {
                fileHolder.pathView.setText("");
            } else {
                fileHolder.timeView.setVisibility(View.INVISIBLE);
                fileHolder.timeView.setText("");
                fileHolder.pathView.setText(fileItemBase.description);
            }

            // A non-empty mark makes the time line visible and shows the mark, built with
            // builderOf(", ") and then appended when a description is also present, for example
            // description "d" and mark "A" give path "d" and time built from ", " then "A".
            if (!fileItemBase.mark.equals("")) {
                fileHolder.timeView.setVisibility(View.VISIBLE);
                if (fileItemBase.description.equals("")) {
                    fileHolder.timeView.setText(fileItemBase.mark);
                } else {
                    fileHolder.timeView.setText(UiUtils.builderOf(", ").append(fileItemBase.mark).toString());
                }
            }
            // With both mark and description empty, the time line falls back to the item's
            // modification time.
            if (fileItemBase.mark.equals("") && fileItemBase.description.equals("")) {
                fileHolder.timeView.setVisibility(View.VISIBLE);
                fileHolder.timeView.setText(fileItemBase.time);
            }

            //大小(文件夹不显示)
            if (fileItemBase.type != 10) {
                fileHolder.infoView.setText(UiUtils.builderOf(", ").append(SizeFormatter.format(fileItemBase.size)).toString());
            } else {
                fileHolder.infoView.setText("");
            }

            //隐藏文件
            if (fileItemBase.name.startsWith(".")) {
                fileHolder.divider.setVisibility(View.VISIBLE);
            } else {
                fileHolder.divider.setVisibility(View.INVISIBLE);
            }

            //类型图标
            fileHolder.typeIcon.setVisibility(View.VISIBLE);
            fileHolder.badgeIcon.setVisibility(View.INVISIBLE);

            //列表点击事件
            fileHolder.rootLayout.setOnLongClickListener(new FileLongClickListener(this, fileItemBase, i, fileHolder));

            fileHolder.rootLayout.setOnClickListener(new FileClickListener(this, fileItemBase, i, fileHolder));

            //选择框
            if (selectMode) {
                //当前在多选模式中
                if (fileItemBase.selected) {
                    //如果已经被选中
                    fileHolder.rootLayout.setBackgroundResource(R.drawable.ripple_default_scoped);
                    fileHolder.checkIcon.setImageResource(R.drawable.ic_baseline_check_circle_24_primary);
                } else {
                    fileHolder.rootLayout.setBackgroundResource(R.drawable.ripple_default);
                    fileHolder.checkIcon.setImageResource(R.drawable.ms_filemanager_cbok);
                }
                fileHolder.checkArea.setOnClickListener(new SelectionCheckListener(this, fileItemBase, i, fileHolder));
            } else {
                //不是多选模式

                //使用默认背景
                fileHolder.rootLayout.setBackgroundResource(R.drawable.ripple_default);
                fileHolder.checkIcon.setImageResource(R.drawable.shadow);
                fileHolder.checkArea.setOnClickListener(new CheckAreaClickListener(this, fileHolder, fileItemBase, i));
            }

            /*
             * 类型图标
             */
            UiUtils.applyRoundedCorners(15, Glide.with(folderBrowseActivity.this).load(folderBrowseActivity.this.getDrawable(R.drawable.transparent_bg))).into(fileHolder.thumbView);
            switch (fileItemBase.type) {
                case 2:
                case 7:
                    fileHolder.typeIcon.setImageResource(R.drawable.ms_filemanager_thumb_video);
                    return;
                // Types 4 and 5 hide the type icon and load the file itself as a rounded
                // thumbnail, through a file Uri when there is no DocumentFile and through the
                // document's Uri otherwise; type 5 also shows the badge.
                case 4:
                    fileHolder.typeIcon.setVisibility(View.INVISIBLE);
                    fileHolder.badgeIcon.setVisibility(View.INVISIBLE);

                    if (fileItemBase.documentFile == null) {
                        // 不是 SAF 机制，用file类加载
                        Glide.with(folderBrowseActivity.this)
                                .load(Uri.fromFile(new File(fileItemBase.path)))
                                .apply(RequestOptions.bitmapTransform(new RoundedCorners(15)))
                                .into(fileHolder.thumbView);
                    } else {
                        Glide.with(folderBrowseActivity.this)
                                .load(fileItemBase.documentFile.getUri())
                                .apply(RequestOptions.bitmapTransform(new RoundedCorners(15)))
                                .into(fileHolder.thumbView);
                    }

                    return;
                case 5:
                    fileHolder.typeIcon.setVisibility(View.INVISIBLE);
                    fileHolder.badgeIcon.setVisibility(View.VISIBLE);

                    if (fileItemBase.documentFile == null) {
                        // 不是 SAF 机制，用file类加载
                        Glide.with(folderBrowseActivity.this)
                                .load(Uri.fromFile(new File(fileItemBase.path)))
                                .apply(RequestOptions.bitmapTransform(new RoundedCorners(15)))
                                .into(fileHolder.thumbView);
                    } else {
                        Glide.with(folderBrowseActivity.this)
                                .load(fileItemBase.documentFile.getUri())
                                .apply(RequestOptions.bitmapTransform(new RoundedCorners(15)))
                                .into(fileHolder.thumbView);
                    }
                    return;
                case 6:
                    fileHolder.typeIcon.setImageResource(R.drawable.ms_filemanager_thumb_text);
                    return;
                case 8:
                    fileHolder.typeIcon.setImageResource(R.drawable.ms_filemanager_thumb_zip);
                    return;
                case 9:
                    // Type 9 uses the item's own icon as a rounded thumbnail when one is present,
                    // otherwise a fixed drawable.
                    if (fileItemBase.icon == null) {
                        fileHolder.typeIcon.setImageResource(R.drawable.ms_filemanager_thumb_alpk);
                        return;
                    } else {
                        fileHolder.typeIcon.setVisibility(View.INVISIBLE);
                        Glide.with(folderBrowseActivity.this)
                                .load(fileItemBase.icon)
                                .apply(RequestOptions.bitmapTransform(new RoundedCorners(15)))
                                .into(fileHolder.thumbView);
                        return;
                    }

                case 10:
                    fileHolder.typeIcon.setImageResource(R.drawable.ms_filemanager_thumb_folder);

                    // Folders with an iconName try a matching .png from a fixed directory, only in
                    // list mode, with the folder drawable as the error fallback.
                    if (fileItemBase.iconName != null) {
                        if (viewMode == 1) {
                            Glide.with(folderBrowseActivity.this).
                                    load(UiUtils.builderOf("/storage/emulated/0/Android/data/com.elderex.cleaner/files/icon/")
                                            .append(fileItemBase.iconName).append(".png").toString()).error(
                                    R.drawable.ms_filemanager_thumb_folder).
                                    into(fileHolder.typeIcon);
                        }
                    }
                    return;
                case 11:
                    fileHolder.typeIcon.setImageResource(R.drawable.ms_filemanager_thumb_htm);
                    return;
                case 12:
                    fileHolder.typeIcon.setImageResource(R.drawable.ms_filemanager_thumb_url);
                    return;
                case 14:
                    fileHolder.typeIcon.setImageResource(R.drawable.ms_filemanager_thumb_code);
                    return;
                case 15:
                    fileHolder.typeIcon.setImageResource(R.drawable.ms_filemanager_thumb_photo);
                    return;
                default:
                    return;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            folderBrowseActivity activity = folderBrowseActivity.this;
            // The layout is fixed when the holder is created, so it follows whatever viewMode is
            // at that moment.
            if (activity.viewMode == 1) {
                return new FileHolder(LayoutInflater.from(activity).inflate(R.layout.folder_item2_list, viewGroup, false));
            }
            return new FileHolder(LayoutInflater.from(activity).inflate(R.layout.folder_item2_grid, viewGroup, false));

        }

        @Override
        public String getPopupText(int i) {
            return "";
        }

        public class FileHolder extends RecyclerView.ViewHolder {
            public ConstraintLayout checkArea;
            public ImageView badgeIcon;
            public TextView infoView;
            public TextView nameView;
            public TextView pathView;
            public ConstraintLayout rootLayout;
            public ImageView thumbView;
            public ImageView typeIcon;
            public ImageView checkIcon;
            public TextView timeView;
            public View divider;

            /**
             * Caches child views by id; both the list and the grid item layouts are inflated into
             * this holder, so both must supply these ids.
             */
            public FileHolder(View view) {
                super(view);

                ProgressBar progressBar = view.findViewById(R.id.progress_layout);
                this.pathView = view.findViewById(R.id.path);
                this.nameView = view.findViewById(R.id.title);
                this.infoView = view.findViewById(R.id.info);
                this.timeView = view.findViewById(R.id.time);
                this.checkArea = view.findViewById(R.id.checkbox_layout);
                this.thumbView = view.findViewById(R.id.thumbnail);
                this.rootLayout = view.findViewById(R.id.root_layout);
                this.divider = view.findViewById(R.id.divider);
                this.checkIcon = view.findViewById(R.id.checkbox);
                this.typeIcon = view.findViewById(R.id.typeIcon);
                this.badgeIcon = view.findViewById(R.id.badge);
            }
        }

    }

    /**
     * 在已选择状态下必须显示的按钮
     */
    public final void showSelectionBar() {
        // Switches to selection styling: app bar and status bar take colorPrimary and the
        // selection toolbar appears. Only the breadcrumb adapter is refreshed here, so callers
        // refresh the file list themselves, as selectAll does.
        selectMode = true;
        appBar.setBackgroundColor(MaterialColors.getColor(this, R.attr.colorPrimary, Color.WHITE));
        NameFilter.setStatusBarColor(this, MaterialColors.getColor(this, R.attr.colorPrimary, Color.WHITE));
        selectionToolbar.setVisibility(View.VISIBLE);


        pathAdapter.notifyDataSetChanged();
    }

    /**
     * 在为选择状态下隐藏的按钮
     */
    public final void hideSelectionBar() {
        // Restores normal styling and resets selectedCount and selectMode, but leaves each item's
        // selected flag as it is; unselectAll clears those flags before calling this.
        NameFilter.setStatusBarColor(this, MaterialColors.getColor(this, R.attr.foreground, Color.WHITE));
        selectionToolbar.setVisibility(View.INVISIBLE);
        appBar.setBackgroundColor(MaterialColors.getColor(this, R.attr.foreground, Color.WHITE));
        selectedCount = 0;
        selectMode = false;
        pathAdapter.notifyDataSetChanged();
    }


    /**
     * 创建相对SD卡根路径的路径
     */
    public final void updatePathSegments() {
        // Splits currentPath into breadcrumb labels and normalizes it. Example:
        // "/storage/emulated/0/Download/" becomes "/根目录//Download/"; the split keeps the non-empty
        // parts after a leading "", giving ["", "根目录", "Download"]. Replacing the label back gives
        // "//storage/emulated/0//Download/", and collapsing "//" restores
        // "/storage/emulated/0/Download/".
        this.appBar.setExpanded(true);
        pathSegments.clear();
        currentPath = Uri.decode(currentPath.replace("/storage/emulated/0", "/根目录/"));

        ArrayList<String> arrayList = pathSegments;
        // The leading "" makes position 0 always the start item, which PathAdapter gives its own
        // view type.
        arrayList.add("");
        for (String str : this.currentPath.split("/")) {
            if (!str.isEmpty()) {
                arrayList.add(str);
            }
        }

        // 把“根目录”替换回真实路径
        currentPath = currentPath.replace("根目录", "/storage/emulated/0");
        currentPath = currentPath.replace("//", "/");
        pathAdapter.notifyDataSetChanged();
        // UiUtils.scrollFromEnd positions pathList relative to the end of pathSegments after the
        // list changes.
        UiUtils.scrollFromEnd(pathSegments, 1, pathList);
    }

    /**
     * 当前选中文件夹内所有内容
     */
    @SuppressLint("SetTextI18n")
    public final void selectAll() {
        // The menu item with id add doubles as a toggle; after selecting everything its title
        // changes to unselect-all.
        selectionToolbar.getMenu().findItem(R.id.add).setTitle(R.string.menu_unselectall);
        // Every item counts as selected, so the count equals the adapter size; for 12 files the
        // title reads 共选中 then 12 then 个文件.
        selectedCount = fileAdapter.getItemCount();
        for (int i = 0; i < files.size(); i++) {
            files.get(i).selected = true;
        }
        selectMode = true;
        showSelectionBar();
        UiUtils.appendIntAndSetTitle(UiUtils.builderOf("共选中"), selectedCount, "个文件", selectionToolbar);
        fileAdapter.notifyDataSetChanged();
    }

    /**
     * 全部不选中
     */
    public final void unselectAll() {
        // Restores the select-all title, clears every item's flag and leaves selection mode, then
        // rebinds all rows.
        selectionToolbar.getMenu().findItem(R.id.add).setTitle(R.string.menu_selectall);
        selectMode = false;
        selectedCount = 0;
        for (int i = 0; i < files.size(); i++) {
            files.get(i).selected = false;
        }
        hideSelectionBar();
        fileAdapter.notifyDataSetChanged();
    }

    /*
     * 新建按钮点击事件
     */
    public void newFile(View view) {
        //如果又选中的，先取消所有
        if (selectMode) {
            unselectAll();
        }

        ArrayList<ChooserItem> arrayList = new ArrayList<>();
        ChooserItem folderItem = new ChooserItem();
        folderItem.title = "新文件夹";
        folderItem.iconRes = R.drawable.ms_filemanager_create_new_folder;
        // UiUtils.addAndCreateItem receives the list and the folder choice; the item it returns is
        // then filled in as the new-file choice and appended.
        ChooserItem addAndCreate = UiUtils.addAndCreateItem(arrayList, folderItem);
        addAndCreate.title = "新文件";
        addAndCreate.iconRes = R.drawable.ms_filemanager_new_txt_file;
        arrayList.add(addAndCreate);
        BasePopupView dialog = new itemChosseBottomDialog(this, new NewFileChoiceListener(this), arrayList, false, true, "新建");
        com.lxj.xpopup.core.PopupInfo popupInfo = new com.lxj.xpopup.core.PopupInfo();
        boolean isCenterPopup = dialog instanceof CenterPopupView;
        Objects.requireNonNull(popupInfo);
        // The popup info is set on the dialog before show is called.
        dialog.popupInfo = popupInfo;
        dialog.show();
    }

    /**
     * Renders pathSegments as a horizontal breadcrumb row with a separate start item, middle items
     * and end item.
     */
    public class PathAdapter extends RecyclerView.Adapter {

        public PathAdapter() {
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int final_position) {

            final PathHolder pathHolder = (PathHolder) holder;

            pathHolder.titleView.setText(pathSegments.get(final_position));
            //多选模式下使用不同的文字颜色
            if (selectMode) {
                pathHolder.titleView.setTextColor(selectedTextColor);
            } else {
                pathHolder.titleView.setTextColor(normalTextColor);
            }

            // Only middle segments (view type 0) get a chevron and a click listener; the first and
            // last segments are left without one here.
            if (getItemViewType(final_position) == 0) {
                //设置icon
                if (selectMode) {
                    pathHolder.iconView.setImageResource(R.drawable.ic_chevron_right_white_24dp);
                } else {
                    pathHolder.iconView.setImageResource(R.drawable.ic_chevron_right_black_24dp);
                }

                //设置点击事件
                pathHolder.titleView.setOnClickListener(new PathClickListener(this, pathHolder, final_position));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Type 1 and any unknown type use the start layout, type 2 the end layout, and type 0
            // the plain item.
            if (i != 0) {
                if (i == 1) {
                    return new PathHolder(
                            LayoutInflater.from(folderBrowseActivity.this).inflate(R.layout.pathlist_item_start, viewGroup, false));
                }
                if (i != 2) {
                    return new PathHolder(
                            LayoutInflater.from(folderBrowseActivity.this).inflate(R.layout.pathlist_item_start, viewGroup, false));
                }
                return new PathHolder(
                        LayoutInflater.from(folderBrowseActivity.this).inflate(R.layout.pathlist_item_end, viewGroup, false));
            }
            return new PathHolder(
                    LayoutInflater.from(folderBrowseActivity.this).inflate(R.layout.pathlist_item, viewGroup, false));
        }

        @Override
        public int getItemCount() {
            return pathSegments.size();
        }

        @Override
        public int getItemViewType(int i) {
            // Position 0 is checked first, so a one-element list such as [""] gets type 1 rather
            // than 2. For ["", "根目录", "Download"] the types are 1, 0 and 2.
            if (i == 0) {
                return 1;
            }
            if (i == pathSegments.size() - 1) {
                return 2;
            }
            return 0;
        }

        public class PathHolder extends RecyclerView.ViewHolder {
            public ImageView iconView;
            public TextView titleView;

            public PathHolder(View view) {
                super(view);
                this.titleView = view.findViewById(R.id.title);
                this.iconView = view.findViewById(R.id.icon);
            }
        }

    }

    @Override
    public boolean onKeyUp(int i, KeyEvent keyEvent) {
        // Key code 4 is the back key; every key-up returns true and is consumed, including keys
        // this method does not handle.
        if (i == 4) {
            if (selectMode) {
                unselectAll();  //按返回按钮，如果当前在多选模式先退出多选模式
            } else if (this.currentPath.length() - 1 <= this.rootPath.length()) {
                finishWithAnimation();
            } else {
                File file = new File(this.currentPath);

                // File.getParent drops the trailing slash, the slash added here is then removed
                // again, so the result never ends with "/", matching the slash-trimmed keys of
                // documentMap. For example ".../0/Download/" becomes ".../0".
                String replace = file.getParent() + "/";
                if (replace.endsWith("/")) {
                    replace = replace.substring(0, replace.length() - 1);
                }

                loadPath(replace, this.documentMap.containsKey(replace) ? this.documentMap.get(replace) : null);
            }
        }
        return true;
    }


    public void finishWithAnimation() {
        finish();
        // The MMKV "activity_animal" flag, true by default, decides whether the slide-down exit
        // animation replaces the default transition after finish.
        if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
            overridePendingTransition(0, R.anim.activity_slide_from_up_to_down);
        }
    }

}
