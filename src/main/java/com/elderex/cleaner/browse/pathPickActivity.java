/*
 * Lets the user browse folders from the intent's "path" extra, or from external storage when it is
 * missing, with a title button wired to a confirm listener. openPath empties the shared files
 * list, shows the progress bar and hands loading to the FileOperator, either from a DocumentFile
 * handle or from the path string; refreshCrumbs then rebuilds the breadcrumb row from currentPath.
 * FileAdapter and PathCrumbAdapter read the activity's files, crumbs, colours and viewMode
 * directly, and the listener objects receive the activity or an adapter to act on it. Back moves
 * up one folder at a time until the start folder, then finishes with a cancelled result and an
 * empty path.
 */
package com.elderex.cleaner.browse;

import android.annotation.SuppressLint;
import android.content.Intent;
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

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.util.UiUtils;
import app.cleaner.core.listeners.FileItemClickListener;
import app.cleaner.core.listeners.NewFolderClickListener;
import app.cleaner.core.listeners.CrumbClickListener;
import app.cleaner.listeners.FileOperator;
import app.cleaner.listeners.PathPickClearListener;
import app.cleaner.listeners.PathPickConfirmListener;
import app.cleaner.listeners.PathPickMenuListener;
import app.cleaner.core.listeners.FileLoadCallback;
import app.cleaner.core.listeners.FileListScrollListener;
import app.clean.scan.FileScanner;
import app.launch.AppLauncher;
import app.launch.DocumentFileUtils;
import app.launch.SizeFormatter;
import app.cleaner.core.data.AppSettings;
import app.cleaner.core.model.FileItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.color.MaterialColors;
import com.elderex.cleaner.R;
import com.elderex.cleaner.application;
import com.tencent.mmkv.MMKV;

import androidx.appcompat.app.AppCompatActivity;
import androidx.documentfile.provider.DocumentFile;

import me.zhanghai.android.fastscroll.PopupTextProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import app.system.ui.bars.AlertDialogFactory;
import app.ui.bars.StatusBarConfig;

public class pathPickActivity extends AppCompatActivity {
    public Toolbar toolbar;
    public MaterialButton titleButton;
    public FileOperator fileLoader;
    public ConstraintLayout contentLayout;
    public LinearLayoutManager listLayoutManager;
    public GridLayoutManager gridLayoutManager;
    public ProgressBar progressBar;
    /**
     * Shared with the FileOperator created in onCreate and read by FileAdapter; openPath empties
     * it before each load, so the adapter must be notified whenever its contents change.
     */
    public ArrayList<FileItem> files = new ArrayList<FileItem>();
    public RecyclerView fileList, crumbList;
    public boolean darkMode;
    public AppBarLayout appBar;
    public int textColor, crumbTextColor, navBarColor, primaryColor;
    /**
     * The folder the picker opened in; back presses stop here. It is set once in onCreate and ends
     * with "/" when it comes from the external storage default.
     */
    public String rootPath;
    /**
     * Folder on screen. openPath sets it to the path given, and refreshCrumbs rewrites it through
     * a display-label round trip that leaves a normal path with single slashes.
     */
    public String currentPath;
    /**
     * Same value as Activity.RESULT_CANCELED; the back key sends it when leaving from the start
     * folder.
     */
    public static final int resultCanceled = 0;
    /**
     * DocumentFile handles keyed by path without a trailing slash; reloadCurrentPath and the back
     * key look entries up here and pass them to openPath. Seeded in onCreate with the Android data
     * path, which openPath still loads by path string.
     */
    public Map<String, DocumentFile> folderCache = new HashMap<String, DocumentFile>();
    public Map<String, Integer> scrollPositions = new HashMap<String, Integer>();
    public String[] storageRoots;
    /**
     * 1 selects the number item layout and thumbnail in FileAdapter; any other value selects the
     * bubble ones.
     */
    public int viewMode = 1;
    public Handler handler = new Handler();
    /**
     * Reset to 0 by every openPath call.
     */
    public int position;
    public PathCrumbAdapter crumbAdapter;
    public FileAdapter fileAdapter;
    /**
     * Breadcrumb labels: an empty first entry followed by one entry per path segment, rebuilt by
     * refreshCrumbs.
     */
    public ArrayList<String> crumbs = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Window features must be requested before setContentView adds content, so this comes
        // before the layout is set.
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        AppLauncher.applyTheme(this);
        // Callers set "fromApps" to get the gradient window background; otherwise only the
        // navigation bar is tinted with the surface colour.
        boolean mainApps = getIntent().getBooleanExtra("fromApps", false);
        if (mainApps) {
            getWindow().setBackgroundDrawableResource(R.drawable.background_gradient);

        } else {
            getWindow().setNavigationBarColor(MaterialColors.getColor(pathPickActivity.this, R.attr.colorSurface, Color.WHITE));
        }
        setContentView(R.layout.app_activity_browse_path_pick);
        StatusBarConfig statusBarConfig = AlertDialogFactory.create(pathPickActivity.this);
        statusBarConfig.setColor(MaterialColors.getColor(pathPickActivity.this, R.attr.backgroundColor, Color.WHITE));
        //状态栏字体是深色
        statusBarConfig.options.darkIcons = true;
        statusBarConfig.apply();
        titleButton = findViewById(R.id.title_button);
        progressBar = findViewById(R.id.progress_bar);
        toolbar = findViewById(R.id.toolbar);


        // 初始化控件
        contentLayout = findViewById(R.id.content_area);
        fileList = findViewById(R.id.file_list);
        crumbList = findViewById(R.id.crumb_list);
        appBar = findViewById(R.id.appbar_layout);

        // 初始化适配器
        listLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        gridLayoutManager = new GridLayoutManager(this, 3);
        crumbAdapter = new PathCrumbAdapter();
        fileAdapter = new FileAdapter();

        // Built vertical and then switched, so the breadcrumb row lays out horizontally.
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        layoutManager2.setOrientation(RecyclerView.HORIZONTAL);
        fileList.setLayoutManager(listLayoutManager);
        fileList.setAdapter(fileAdapter);
        crumbList.setAdapter(crumbAdapter);
        crumbList.setLayoutManager(layoutManager2);
        //初始化变量
        textColor = MaterialColors.getColor(pathPickActivity.this, R.attr.textColor, Color.BLACK);
        crumbTextColor = MaterialColors.getColor(pathPickActivity.this, R.attr.subColor, Color.BLACK);
        navBarColor = MaterialColors.getColor(pathPickActivity.this, R.attr.colorSurface, Color.BLACK);
        primaryColor = MaterialColors.getColor(pathPickActivity.this, R.attr.colorPrimary, Color.BLACK);
        //获取文件列表
        fileLoader = new FileOperator(pathPickActivity.this, files, new FileLoadCallback(this));
        fileList.addOnScrollListener(new FileListScrollListener(this));
        toolbar.setOnMenuItemClickListener(new PathPickMenuListener(this));
        toolbar.setNavigationOnClickListener(new PathPickClearListener(this));
        titleButton.setText(getIntent().getStringExtra("title"));
        titleButton.setOnClickListener(new PathPickConfirmListener(this));
        // Only this path gets a handle up front; other folders reach openPath with null unless a
        // handle is later stored for them.
        folderCache.put(AppSettings.androidDataPath, DocumentFileUtils.getDocumentFile(pathPickActivity.this, AppSettings.androidDataPath));
        currentPath = getIntent().getStringExtra("path");
        // A null or empty "path" extra falls back to external storage with a trailing slash, for
        // example "/storage/emulated/0/".
        if (currentPath == null || currentPath.equals("")) {
            currentPath = Environment.getExternalStorageDirectory().getPath() + "/";
        }
        // rootPath is fixed here, before openPath can change currentPath.
        rootPath = currentPath;
        MMKV.defaultMMKV().decodeBool("show_hide_file", true);
        openPath(currentPath, null);
        refreshCrumbs();


        // Recorded last; onConfigurationChanged compares it with the system setting to decide
        // whether to recreate.
        darkMode = AppSettings.darkMode;
    }


    /**
     * Reopens currentPath after dropping one trailing slash, so "/a/b/" becomes "/a/b", the form
     * used as a folderCache key; a cached DocumentFile is reused when present, otherwise null
     * makes openPath load by path.
     */
    public static void reloadCurrentPath(pathPickActivity activity) {
        String path = activity.currentPath;
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        activity.openPath(path, (activity.folderCache.containsKey(path) ? activity.folderCache.get(path) : null));
    }

    /**
     * 打开路径
     */
    public final void openPath(String path, DocumentFile documentFile) {
        // Shows the spinner, hides the list, and empties files with an adapter notification before
        // loading starts, so no stale rows are bound meanwhile. Nothing in this method makes the
        // two views visible or hidden again.
        progressBar.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.INVISIBLE);
        files.clear();
        fileAdapter.notifyDataSetChanged();

        currentPath = path;
        //置零并清空所有列表
        position = 0;
        files.clear();
        //获取所有文件夹下的元素列表放入列表变量
        if (documentFile != null && !path.equals(AppSettings.androidDataPath)) {
            fileLoader.reloadFrom(documentFile);
        } else {
            fileLoader.loadDirectory(path);
        }
        // currentPath was set above, so the breadcrumbs reflect the new folder right away.
        refreshCrumbs();

    }

    /**
     * Rebuilds crumbs from currentPath and scrolls the row toward its end. For
     * "/storage/emulated/0/Download": the storage prefix becomes the root label, giving
     * "/<label>//Download"; splitting and skipping empty parts yields "", the label and
     * "Download"; the label is then swapped back, giving "//storage/emulated/0//Download", and
     * each "//" collapses, restoring "/storage/emulated/0/Download".
     */
    public final void refreshCrumbs() {
        //更新面包屑
        crumbs.clear();
        //改变位置
        appBar.setExpanded(true);
        //更新面包屑
        currentPath = currentPath.replace("/storage/emulated/0", "/根目录/");
        // Percent escapes such as %20 are decoded before splitting, so crumbs and currentPath hold
        // the decoded text.
        currentPath = Uri.decode(currentPath);
        // The empty first entry is the crumb at position 0, which PathCrumbAdapter inflates with
        // its own layout.
        crumbs.add("");
        for (String path :
                currentPath.split("/")) {
            if (path.isEmpty()) {
                continue;
            }
            crumbs.add(path);
        }
        currentPath = currentPath.replace("根目录", "/storage/emulated/0");
        currentPath = currentPath.replace("//", "/");
        crumbAdapter.notifyDataSetChanged();
        UiUtils.scrollFromEnd(crumbs, 1, crumbList);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Acts only when the system night setting no longer matches the recorded one: the scanner
        // state is reset, the global flag and field are updated, and both the main activity and
        // this one are recreated. application.mainActivity must then be a non-null
        // AppCompatActivity for the cast and call to succeed.
        if (darkMode != AppLauncher.isSystemDarkMode(this)) {
            FileScanner.reset();
            AppSettings.darkMode = darkMode = AppLauncher.isSystemDarkMode(this);
            ((AppCompatActivity) application.mainActivity).recreate();
            recreate();//刷新
        }

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Leaves once currentPath is at most one character longer than rootPath. With rootPath
            // "/storage/emulated/0/" (20 chars), "/storage/emulated/0" gives 18 <= 20 and
            // finishes, while "/storage/emulated/0/Download" gives 27 > 20 and moves up.
            if (currentPath.length() - 1 <= rootPath.length()) {
                // The cancelled result carries an empty "path" extra.
                Intent mIntent = new Intent();
                mIntent.putExtra("path", "");
                setResult(resultCanceled, mIntent);
                finishActivity();
            } else {
                // For ".../0/Download", getParent gives ".../0"; the appended slash is removed
                // again, so the path passed to openPath and used as the cache key has no trailing
                // slash.
                String parentPath = new File(currentPath).getParent() + "/";
                if (parentPath.endsWith("/")) {
                    parentPath = parentPath.substring(0, parentPath.length() - 1);
                }
                openPath(parentPath, (folderCache.containsKey(parentPath) ? folderCache.get(parentPath) : null));

            }
        }
        // Every key-up is reported as handled, whether or not it is back.
        return true;
    }

    /**
     * Binds the shared files list, where each row is either the new-folder entry or a folder
     * entry. Visibility, colour and listeners are set on every bind because holders are recycled
     * between both kinds. As a PopupTextProvider it also supplies the fast-scroll label.
     */
    public class FileAdapter extends RecyclerView.Adapter<FileAdapter.FileViewHolder> implements PopupTextProvider {

        // 创建ViewHolder类:用来缓存item中的控件实例
        public class FileViewHolder extends RecyclerView.ViewHolder {
            //额外信息
            TextView detailView;
            //文件名
            TextView titleView;
            //大小
            TextView sizeView;
            //修改时间
            TextView timeView;
            //操作
            ImageView actionView;
            //缩略图
            ImageView thumbView;
            //布局
            ConstraintLayout itemLayout;
            View dotView;
            ImageView checkView;
            //图标
            ImageView iconView;

            public FileViewHolder(View itemView) {
                super(itemView);
                ProgressBar progressBar = itemView.findViewById(R.id.progress_bar);
                this.detailView = itemView.findViewById(R.id.file_detail);
                this.titleView = itemView.findViewById(R.id.title);
                this.sizeView = itemView.findViewById(R.id.size);
                this.timeView = itemView.findViewById(R.id.time);
                ConstraintLayout infoLayout = itemView.findViewById(R.id.item_info_layout);
                thumbView = itemView.findViewById(R.id.thumb);
                dotView = itemView.findViewById(R.id.dot);
                checkView = itemView.findViewById(R.id.select_check_icon);
                iconView = itemView.findViewById(R.id.file_icon);
                itemLayout = itemView.findViewById(R.id.item_layout);
                actionView = itemView.findViewById(R.id.action);
            }
        }

        @Override
        public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // The layout follows viewMode at inflation time, not viewType; holders already created
            // keep the layout they were inflated with.
            if (viewMode == 1) {
                View numberItemView = LayoutInflater.from(pathPickActivity.this).inflate(R.layout.app_item_number_file, parent, false);
                return new FileViewHolder(numberItemView);
            } else {
                View bubbleItemView = LayoutInflater.from(pathPickActivity.this).inflate(R.layout.app_item_number_file_bubble, parent, false);
                return new FileViewHolder(bubbleItemView);
            }
        }

        @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables", "NonConstantResourceId"})
        @Override
        public void onBindViewHolder(@NonNull FileAdapter.FileViewHolder holder, int position) {
            FileItem info = files.get(position);
            // Type 99 is the new-folder row: fixed texts, the add icon, and a
            // NewFolderClickListener bound to this adapter.
            if (info.type == 99) {
                holder.titleView.setText("新建");
                holder.timeView.setVisibility(View.VISIBLE);
                // Resets the colour, since a recycled holder may still carry primaryColor from a
                // marked item.
                holder.timeView.setTextColor(textColor);
                holder.timeView.setText("添加一个文件夹");
                holder.sizeView.setVisibility(View.GONE);
                holder.detailView.setVisibility(View.GONE);
                UiUtils.applyRoundedCorners(15, Glide.with(pathPickActivity.this).load(getDrawable(R.drawable.bubble_cover))).into(holder.thumbView);
                holder.checkView.setVisibility(View.INVISIBLE);
                holder.dotView.setVisibility(View.INVISIBLE);
                holder.iconView.setImageResource(R.drawable.ic_add);
                holder.itemLayout.setOnClickListener(new NewFolderClickListener(this));
            } else {
                //扩充信息
                holder.sizeView.setVisibility(View.VISIBLE);
                holder.detailView.setVisibility(View.VISIBLE);
                holder.titleView.setText(info.name);
                holder.timeView.setText(info.time);

                // Time-line precedence: a description hides the time; a mark is shown in
                // primaryColor; with neither, the time is shown in textColor. For example, mark
                // "M" with an empty description shows "M", while with a description the builder
                // seeded with ", " gets "M" appended.
                if (info.description.equals("")) {
                    holder.detailView.setText("");
                } else {
                    holder.timeView.setVisibility(View.INVISIBLE);
                    holder.timeView.setText("");
                    holder.detailView.setText(info.description);
                }
                if (!info.mark.equals("")) {
                    holder.timeView.setTextColor(primaryColor);
                    holder.timeView.setVisibility(View.VISIBLE);
                    if (info.description.equals("")) {
                        holder.timeView.setText(info.mark);
                    } else {
                        holder.timeView.setText(UiUtils.builderOf(", ").append(info.mark).toString());
                    }

                } else {
                    holder.timeView.setTextColor(textColor);
                }
                if (info.mark.equals("") && info.description.equals("")) {
                    holder.timeView.setVisibility(View.VISIBLE);
                    holder.timeView.setText(info.time);
                }
                // Type 10 rows show no size; other rows show the formatted size appended to the
                // builder seeded with ", ".
                if (info.type != 10) {
                    holder.sizeView.setText(UiUtils.builderOf(", ").append(SizeFormatter.format(info.size)).toString());
                } else {
                    holder.sizeView.setText("");
                }
                // Names starting with a dot get the dot marker.
                if (info.name.startsWith(".")) {
                    holder.dotView.setVisibility(View.VISIBLE);
                } else {
                    holder.dotView.setVisibility(View.INVISIBLE);
                }
                holder.iconView.setVisibility(View.VISIBLE);
                holder.actionView.setVisibility(View.INVISIBLE);
                // Each bind installs a new FileItemClickListener holding this row's item, so a
                // recycled holder does not act on a previous item.
                holder.itemLayout.setOnClickListener(new FileItemClickListener(this, info));


                // Thumbnail art matches the layout chosen by viewMode, with a 15-pixel corner
                // radius.
                if (viewMode == 1) {
                    Glide.with(pathPickActivity.this).load(getDrawable(R.drawable.file_number)).apply(RequestOptions.bitmapTransform(new RoundedCorners(15))).into(holder.thumbView);
                } else {
                    Glide.with(pathPickActivity.this).load(getDrawable(R.drawable.file_bubble)).apply(RequestOptions.bitmapTransform(new RoundedCorners(15))).into(holder.thumbView);
                }
                //重置图标
                holder.iconView.setImageResource(R.drawable.ic_file_folder);
                holder.checkView.setVisibility(View.INVISIBLE);

            }


        }

        @Override
        public int getItemCount() {
            return files.size();
        }

        @Override
        public String getPopupText(int sectionIndex) {
            // The fast-scroll popup shows the first character of the name; names must be
            // non-empty, since substring(0, 1) throws on an empty string.
            return files.get(sectionIndex).name.substring(0, 1);
        }
    }

    /**
     * Breadcrumb adapter over crumbs: position 0 uses the loading layout, the last position the
     * last-crumb layout, and everything between is a clickable middle crumb. For three crumbs the
     * view types are 1, 0, 2.
     */
    public class PathCrumbAdapter extends RecyclerView.Adapter<PathCrumbAdapter.CrumbViewHolder> {

        // 创建ViewHolder类:用来缓存item中的控件实例
        public class CrumbViewHolder extends RecyclerView.ViewHolder {
            //文件名
            TextView titleView;
            //图标

            ImageView iconView;

            public CrumbViewHolder(View itemView) {
                super(itemView);
                this.titleView = itemView.findViewById(R.id.title);
                this.iconView = itemView.findViewById(R.id.icon);
            }
        }

        @Override
        public CrumbViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = null;
            // Types map to layouts: 0 is a middle crumb, 2 the last crumb, and anything else (the
            // 1 returned for position 0) the loading layout. Each of these must contain a title
            // view, since onBind writes to it.
            if (viewType == 0) {
                itemView = LayoutInflater.from(pathPickActivity.this).inflate(R.layout.app_item_browser_crumb, parent, false);
            } else if (viewType == 2) {
                itemView = LayoutInflater.from(pathPickActivity.this).inflate(R.layout.app_item_browser_crumb_last, parent, false);
            } else {
                itemView = LayoutInflater.from(pathPickActivity.this).inflate(R.layout.app_item_browser_loading, parent, false);
            }
            return new CrumbViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull PathCrumbAdapter.CrumbViewHolder holder, int position) {
            holder.titleView.setText(crumbs.get(position));
            holder.titleView.setTextColor(crumbTextColor);
            // Only middle crumbs get the icon and a CrumbClickListener with their holder and
            // position; the first and last crumbs get no listener here.
            if (getItemViewType(position) == 0) {
                holder.iconView.setImageResource(R.drawable.icon_more);
                holder.titleView.setOnClickListener(new CrumbClickListener(this, holder, position));
            }
        }

        @Override
        public int getItemCount() {
            return crumbs.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is tested first, so a single crumb gets type 1 rather than 2.
            if (position == 0) {
                return 1;
            } else if (position == crumbs.size() - 1) {
                return 2;
            } else {
                return 0;
            }
        }


    }
    /**
     * Finishes and, unless the "activity_animal" preference is false (it defaults to true),
     * replaces the exit animation with a slide down.
     */
    public void finishActivity() {
        finish();
        if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
            overridePendingTransition(0, R.anim.slide_out_down);
        }
    }

}
