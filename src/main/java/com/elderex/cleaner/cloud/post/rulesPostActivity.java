/*
 * Shows a folder browser screen: a file list plus a horizontal breadcrumb bar of path segments,
 * both RecyclerViews whose adapters read the activity's shared files and pathStack lists. Every
 * folder change shown here goes through loadDirectory, which clears the list state, hands the load
 * to fileLoader (from a cached DocumentFile or by path) and rebuilds the breadcrumb through
 * refreshPathBar. Back key presses walk up one parent at a time until the start folder saved in
 * rootPath is reached, then close the screen with an empty path result. Clicks, search and
 * scrolling are routed to separate listener objects that receive the activity or an adapter.
 */
package com.elderex.cleaner.cloud.post;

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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import app.cleaner.listeners.FileOperator;
import app.cleaner.core.data.AppSettings;
import app.cleaner.core.model.FileItem;
import com.cleaner.core.post.listeners.FileClickListener;
import com.cleaner.core.post.listeners.FileRowClickListener;
import com.cleaner.core.post.listeners.ItemClickListener;
import com.cleaner.core.post.listeners.MenuItemClickListener;
import com.cleaner.core.post.listeners.NavigationClickListener;
import com.cleaner.core.post.listeners.PathClickListener;
import com.cleaner.core.post.listeners.PathSelectListener;
import com.cleaner.core.post.listeners.QueryTextListener;
import com.cleaner.core.post.listeners.ScrollListener;
import com.cleaner.core.post.listeners.SearchViewListener;
import app.clean.scan.FileScanner;
import app.launch.DocumentFileUtils;
import app.launch.SizeFormatter;
import app.launch.AppLauncher;
import com.ferfalk.simplesearchview.SimpleSearchView;
import com.google.android.material.appbar.AppBarLayout;
import app.system.ui.bars.AlertDialogFactory;
import com.elderex.cleaner.R;
import com.elderex.cleaner.application;
import app.ui.bars.StatusBarBuilder;
import app.ui.bars.StatusBarConfig;
import com.tencent.mmkv.MMKV;
import common.ui.res.theme.ColorUtils;

import me.zhanghai.android.fastscroll.PopupTextProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class rulesPostActivity extends AppCompatActivity {
    /**
     * Used both as the value selectedCount is reset to and as the result code passed to setResult
     * when leaving from the start folder.
     */
    public static final int DEFAULT_VALUE = 0;
    public Map<String, Integer> scrollPositions = new HashMap<>();
    public String currentPath;
    /**
     * Breadcrumb segments shown by PathAdapter; index 0 is always an empty string for the root
     * entry, followed by one entry per non-empty path segment.
     */
    public ArrayList<String> pathStack = new ArrayList<>();
    public FileAdapter fileAdapter;
    public PathAdapter pathAdapter;
    public RecyclerView fileList;
    public RecyclerView pathList;
    public LinearLayoutManager listLayoutManager;
    public GridLayoutManager gridLayoutManager;
    public int pathTextColor;
    public String rootPath;

    public int secondaryTextColor;
    public AppBarLayout appBar;
    public String[] suffixFilters;
    public boolean isDarkMode;
    public int primaryColor;

    public int backgroundColor;
    public FileOperator fileLoader;

    /**
     * 1 selects the grid item layout and the first icon drawable in FileAdapter; any other value
     * selects the list layout and the second icon.
     */
    public int viewMode = 1;
    /**
     * Passed to fileLoader at creation and read by FileAdapter by position; loadDirectory clears
     * it and notifies the adapter before a new load starts.
     */
    public ArrayList<FileItem> files = new ArrayList<>();
    public SimpleSearchView searchView;
    public ArrayList<FileItem> filteredFiles = new ArrayList<>();
    public List<FileItem> searchResults = new ArrayList<>();
    public PathSelectListener pathSelectListener;
    public Toolbar toolbar;
    public ConstraintLayout contentLayout;
    public ProgressBar progressBar;
    public int selectedCount;
    public Handler handler = new Handler();

    /**
     * Keys are folder paths without a trailing slash; reloadDirectory and onKeyUp strip the slash
     * before lookup, so a key stored with one would never match.
     */
    public Map<String, DocumentFile> loaderCache = new HashMap<>();

    //刷新路径
    public final void refreshPathBar() {
        pathStack.clear();
        appBar.setExpanded(true);
        //用根目录名称替换存储根路径
        currentPath = currentPath.replace("/storage/emulated/0", "/根目录/");
        // Uri.decode turns percent escapes such as %20 back into characters, so segments display
        // readably; currentPath also keeps the decoded form.
        currentPath = Uri.decode(currentPath);
        pathStack.add("");
        String[] split = currentPath.split("/");
        for (String s : split) {
            if (!s.isEmpty()) {
                pathStack.add(s);

            }
        }
        // Undoes the root substitution: /根目录//Download becomes //storage/emulated/0//Download, and
        // the next replace collapses each double slash, giving /storage/emulated/0/Download again.
        currentPath = currentPath.replace("根目录", "/storage/emulated/0");
        currentPath = currentPath.replace("//", "/");
        pathAdapter.notifyDataSetChanged();
        // Keeps the last segment, the current folder, in view in the horizontal bar.
        pathList.scrollToPosition(pathStack.size() - 1);
    }

    public class FileAdapter extends RecyclerView.Adapter implements PopupTextProvider {
        @Override
        public String getPopupText(int position) {
            // The fast-scroll popup shows the first character of the name, so names must be
            // non-empty or substring throws.
            return files.get(position).name.substring(0, 1);
        }

        @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables", "NonConstantResourceId"})
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Every visibility, text and color below is set on each bind because holders are
            // recycled and would otherwise keep another row's state.
            FileViewHolder h = (FileViewHolder) holder;
            FileItem file = files.get(position);
            h.sizeView.setVisibility(View.VISIBLE);
            h.summaryView.setVisibility(View.VISIBLE);

            h.nameView.setText(file.name);
            h.timeView.setText(file.time);


            //显示描述
            if (file.description.equals("")) {
                h.summaryView.setText("");
            } else {

                h.timeView.setVisibility(View.INVISIBLE);
                h.timeView.setText("");
                h.summaryView.setText(file.description);

            }

            if (!file.mark.equals("")) {
                h.timeView.setTextColor(primaryColor);
                h.timeView.setVisibility(View.VISIBLE);
                if (file.description.equals("")) {
                    h.timeView.setText(file.mark);

                } else {
                    h.timeView.setText(", " + file.mark);

                }
            } else {
                h.timeView.setTextColor(secondaryTextColor);
            }
            // Restores the time text and visibility that a recycled holder may have had cleared by
            // the description branch on an earlier bind.
            if (file.mark.equals("") && file.description.equals("")) {
                h.timeView.setVisibility(View.VISIBLE);
                h.timeView.setText(file.time);
            }


            // Type 10 items show no size; all others get ", " followed by the formatted size
            // appended after the time text.
            h.sizeView.setText(file.type == 10 ? "" : ", " + SizeFormatter.format(file.size));


            // Names starting with a dot, such as .nomedia, show the divider view; all others hide
            // it.
            if (file.name.startsWith(".")) {
                h.divider.setVisibility(View.VISIBLE);
            } else {
                h.divider.setVisibility(View.INVISIBLE);
            }


            h.checkView.setVisibility(View.VISIBLE);
            h.moreView.setVisibility(View.INVISIBLE);


            // The selection area gets the FileItem itself, while the row listener gets the
            // position captured at bind time.
            h.selectContainer.setOnClickListener(new FileClickListener(this, file));

            h.itemContainer.setOnClickListener(new FileRowClickListener(this, position));

            // The icon follows viewMode and is drawn through Glide with corners rounded by 15
            // pixels.
            if (viewMode == 1) {
                //加载图标
                Glide.with(rulesPostActivity.this)
                        .load(getDrawable(2131165298))
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(15))).into(h.iconView);
            } else {
                Glide.with(rulesPostActivity.this)
                        .load(getDrawable(2131165299))
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(15))).into(h.iconView);


            }
            // Every row is shown unselected on bind; no selection state is read from the FileItem
            // here.
            h.checkView.setImageResource(R.drawable.unselected);
            h.starView.setVisibility(View.VISIBLE);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int pos) {
            FileViewHolder viewHolder;


            // viewMode is read only when a holder is created and getItemViewType is not
            // overridden, so existing holders keep their old layout after viewMode changes until
            // new holders are made.
            if (viewMode == 1) {
                viewHolder = new FileViewHolder(LayoutInflater.from(rulesPostActivity.this).inflate(R.layout.item_file_grid, parent, false));
            } else {
                viewHolder = new FileViewHolder(LayoutInflater.from(rulesPostActivity.this).inflate(R.layout.item_file_list, parent, false));
            }
            return viewHolder;
        }

        @Override
        public int getItemCount() {
            return files.size();
        }

        public class FileViewHolder extends RecyclerView.ViewHolder {
            public TextView summaryView;
            public TextView sizeView;
            public TextView nameView;
            public TextView timeView;
            public View divider;
            public ImageView checkView;
            public ImageView iconView;
            public ImageView moreView;
            public ConstraintLayout itemContainer;
            public ConstraintLayout selectContainer;
            public ImageView starView;

            public FileViewHolder(View v) {
                super(v);
                ProgressBar progressBar = v.findViewById(R.id.progressbar);
                summaryView = v.findViewById(R.id.summary);
                nameView = v.findViewById(R.id.title);
                sizeView = v.findViewById(R.id.size);
                timeView = v.findViewById(R.id.time);
                itemContainer = v.findViewById(R.id.item_file_container);
                iconView = v.findViewById(R.id.icon);
                selectContainer = v.findViewById(R.id.choose_bar_container);
                divider = v.findViewById(R.id.file_divider);

                starView = v.findViewById(R.id.alternate_icon);
                checkView = v.findViewById(R.id.check);
                moreView = v.findViewById(R.id.more);
            }
        }
    }

    //文件夹的分区导航绑定
    public class PathAdapter extends RecyclerView.Adapter {


        @Override
        public int getItemCount() {
            return pathStack.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Types are 1 for index 0, 2 for the last index and 0 otherwise; with a single entry,
            // index 0 is checked first and gets type 1.
            if (position == 0) return 0b001; // 根目录
            if (position == pathStack.size() - 1) return 0b010; // 最后一个
            else return 0b000; // 中间
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PathViewHolder viewHolder = (PathViewHolder) holder;
            viewHolder.titleView.setText(pathStack.get(position));
            viewHolder.titleView.setTextColor(pathTextColor);

            int locationType = getItemViewType(position);

            // Only middle segments get the chevron and a click listener; root and last entries
            // stay unclickable, and because RecyclerView pools holders by view type, a middle
            // holder is never reused for them.
            if (locationType == 0b000) { // 中间
                viewHolder.iconView.setImageResource(R.drawable.ic_chevron_right_gray_24dp);
                viewHolder.titleView.setOnClickListener(new PathClickListener(this, viewHolder, position));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int pos) {
            PathViewHolder viewHolder = null;
            View v;
            // pos here is the view type from getItemViewType, not a position; the final else is
            // reached only by types other than 0, 1 and 2.
            if (pos == 0b000) { // 中间节点
                v = LayoutInflater.from(rulesPostActivity.this).inflate(R.layout.item_file_path_node_first, parent, false);
            } else if (pos == 0b001) { // 根目录
                v = LayoutInflater.from(rulesPostActivity.this).inflate(R.layout.item_file_path_node, parent, false);
            } else if (pos == 0b010) { // 最后节点
                v = LayoutInflater.from(rulesPostActivity.this).inflate(R.layout.item_file_path_node_last, parent, false);
            } else {
                v = LayoutInflater.from(rulesPostActivity.this).inflate(R.layout.item_file_path_node, parent, false);
            }

            viewHolder = new PathViewHolder(v);
            return viewHolder;
        }

        public class PathViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView;
            public ImageView iconView;

            public PathViewHolder(View v) {
                super(v);
                titleView = v.findViewById(R.id.title);
                iconView = v.findViewById(R.id.icon);
            }
        }
    }


    public final void reloadDirectory() {
        String currentPath = this.currentPath;
        // 去除右边的斜杠
        if (currentPath.endsWith("/")) {
            currentPath = currentPath.substring(0, currentPath.length() - 1); // 去除最后一个字符
        }
        DocumentFile loader = null;
        if (loaderCache.containsKey(currentPath)) {
            loader = loaderCache.get(currentPath);
        }
        loadDirectory(currentPath, loader);
    }

    public final void loadDirectory(String directory, DocumentFile loader) {
        // The progress bar is shown and the content hidden, and the list is emptied with an
        // adapter notify, so rows of the previous folder are not shown during the new load.
        progressBar.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.INVISIBLE);

        files.clear();
        fileAdapter.notifyDataSetChanged();
        currentPath = directory;
        selectedCount = DEFAULT_VALUE;
        searchResults.clear();
        filteredFiles.clear();

        // A cached DocumentFile is used for any folder except AppSettings.androidDataPath, which
        // always goes through the path-based load even though onCreate caches a handle for it.
        if (loader != null && !directory.equals(AppSettings.androidDataPath)) {
            fileLoader.reloadFrom(loader);

        } else {
            fileLoader.loadDirectory(directory);
        }
        // 更新路径导航栏
        refreshPathBar();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only the back key is handled, but true is returned for every key, so all key-up events
        // are consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //如果根节点
            //判断路径上是否为根
            if (currentPath.length() - 1 <= rootPath.length()) {

                Intent intent = new Intent();
                intent.putExtra("path", "");
                setResult(DEFAULT_VALUE, intent);
                closeActivity();

            } else {

                // File.getParent drops the last segment, and the slash appended here is stripped
                // again below, so /storage/emulated/0/Download yields /storage/emulated/0,
                // matching the slash-free loaderCache keys.
                String parentPath = new File(currentPath).getParent() + "/";
                //去除右边最后的斜杠
                if (parentPath.endsWith("/")) {
                    parentPath = parentPath.substring(0, parentPath.length() - 1);
                }
                DocumentFile loader = null;
                if (loaderCache.containsKey(parentPath)) {
                    loader = loaderCache.get(parentPath);
                }
                loadDirectory(parentPath, loader);

            }

        }

        return true;
    }

    public void closeActivity() {
        finish();
        // 返回时界面切换的动画
        if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
            overridePendingTransition(0, R.anim.page_back_out);

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recreates only when the system dark mode differs from the recorded value, and stores the
        // new value first so the recreated instance reads it in onCreate.
        if (isDarkMode != AppLauncher.isSystemDarkMode(this)) {
            AppSettings.darkMode = isDarkMode = AppLauncher.isSystemDarkMode(this);
            ((AppCompatActivity) application.instance).recreate();
            this.recreate();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so inflated views and the attributes read
        // below resolve against it.
        AppLauncher.applyTheme(this);

        boolean fromApps = getIntent().getBooleanExtra("fromApps", false);
        // Opened with fromApps, the window gets a drawable background; otherwise only the
        // navigation bar color is set to the theme background.
        if (fromApps) {
            getWindow().setBackgroundDrawableResource(R.drawable.background);
        } else {
            getWindow().setNavigationBarColor(ColorUtils.getColor(this, R.attr.main_background, Color.WHITE));
        }
        setContentView(R.layout.rules_post);
        StatusBarConfig navigationBar = new StatusBarBuilder(this);
        navigationBar.setColor(ColorUtils.getColor(this, R.attr.main_background, Color.WHITE));
        navigationBar.options.fitWindow = true;
        // Dark icons are used exactly when the system is not in dark mode.
        navigationBar.options.darkIcons = !AppLauncher.isSystemDarkMode(this);
        navigationBar.apply();

        // A second bar config from AlertDialogFactory uses the alert background color and always
        // dark icons.
        StatusBarConfig statusBar = AlertDialogFactory.create(this);
        statusBar.setColor(ColorUtils.getColor(this, R.attr.alert_background, Color.WHITE));
        statusBar.options.darkIcons = true;
        statusBar.apply();
        progressBar = findViewById(R.id.progressbar);
        toolbar = findViewById(R.id.toolbar);
        searchView = findViewById(R.id.searchView);
        contentLayout = findViewById(R.id.content_layout);
        fileList = findViewById(R.id.file_list);
        pathList = findViewById(R.id.path_list);
        appBar = findViewById(R.id.app_bar);

        listLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // The three-column grid manager is only prepared here; the file list starts with the
        // linear manager.
        gridLayoutManager = new GridLayoutManager(this, 3);
        pathAdapter = new PathAdapter();
        fileAdapter = new FileAdapter();


        LinearLayoutManager pathLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        //路径导航栏横向显示
        pathLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        fileList.setLayoutManager(listLayoutManager);
        fileList.setAdapter(fileAdapter);

        pathList.setAdapter(pathAdapter);//使用pathStack的数据填充
        pathList.setLayoutManager(pathLayoutManager);


        // Colors are resolved once here and read by both adapters while binding, so a theme change
        // only shows after a recreate.
        secondaryTextColor = ColorUtils.getColor(this, R.attr.subColor, Color.BLACK);
        pathTextColor = ColorUtils.getColor(this, R.attr.textColorTitle, Color.BLACK);
        backgroundColor = ColorUtils.getColor(this, R.attr.main_background, Color.BLACK);
        primaryColor = ColorUtils.getColor(this, R.attr.colorPrimary, Color.BLACK);
        // fileLoader receives the same files list that FileAdapter reads, plus an item click
        // listener bound to this activity.
        fileLoader = new FileOperator(this, files, new ItemClickListener(this));

        // 监听RecyclerView的滑动位置


        fileList.addOnScrollListener(new ScrollListener(this));

        toolbar.setOnMenuItemClickListener(new MenuItemClickListener(this));
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this));


        searchView.setMenuItem(toolbar.getMenu().findItem(R.id.action_search));
        searchView.setOnQueryTextListener(new QueryTextListener(this));
        searchView.setOnSearchViewListener(new SearchViewListener(this));

        //储存一下外置存储的根路径
        loaderCache.put(AppSettings.androidDataPath, DocumentFileUtils.getDocumentFile(this, AppSettings.androidDataPath));

        //提取这个文件夹进行分析：
        currentPath = getIntent().getStringExtra("path");
        // A missing or empty path extra falls back to the external storage root with a trailing
        // slash, and the start path becomes rootPath, the limit for back navigation.
        if (currentPath == null || currentPath.equals("")) {
            currentPath = Environment.getExternalStorageDirectory().getPath() + "/";
        }
        rootPath = currentPath;
        MMKV.defaultMMKV().decodeBool("show_hide_file", true);
        loadDirectory(currentPath, null);
        //生成路径标识
        refreshPathBar();
        FileScanner.loadInstalledApps(this);
        // Recorded for the comparison in onConfigurationChanged.
        isDarkMode = AppSettings.darkMode;

        new Thread(){
            @Override
            public void run() {
                super.run();
                while (!FileScanner.appsLoaded){
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                String pinjiePackagesNames="";
                for (String s : FileScanner.packageByLabel.keySet()) {
                     pinjiePackagesNames = pinjiePackagesNames + "-" + s;
                }
                //将包名解析
                String[] packagesNamesArray = pinjiePackagesNames.split("-");


            }
        }.start();


    }


}
