/*
 * Shows a folder of shared storage as a scrollable file list, with a bar of path segments above
 * it. openPath clears the list and starts FileOperator loading the folder, either from a cached
 * DocumentFile or by path, then rebuilds the path bar. FileOperator fills the shared files list
 * and calls back to show it. pathInfos caches DocumentFiles by path without a trailing slash, so
 * path-bar taps, back presses and reload can reuse them. Selection mode, theme changes and the
 * back key reset colours, recreate the screen or move up toward the starting folder, and the
 * screen closes once that folder is reached.
 */
package com.elderex.cleaner.cloud.post;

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

import androidx.annotation.NonNull;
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

import app.ui.bars.StatusBarBuilder;
import app.ui.bars.StatusBarConfig;
import app.cleaner.core.data.AppSettings;
import app.cleaner.core.model.FileItem;
import app.cleaner.listeners.FileOperator;
import app.cleaner.core.dialog.ChooserItem;
import app.clean.scan.FileScanner;
import common.cleaner.core.ui.listeners.PathSelectListener;
import app.launch.AppLauncher;
import app.launch.DocumentFileUtils;
import app.launch.SizeFormatter;
import app.tools.file.NameFilter;
import app.system.ui.bars.AlertDialogFactory;
import app.result.ContextMenuHelper;
import common.ui.res.theme.ColorUtils;

import com.ferfalk.simplesearchview.SimpleSearchView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.elderex.cleaner.R;
import com.elderex.cleaner.application;
import com.elderex.cleaner.dialog.itemChosseBottomDialog;
import com.tencent.mmkv.MMKV;

import me.zhanghai.android.fastscroll.FastScrollerBuilder;
import me.zhanghai.android.fastscroll.PopupTextProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds all screen state in public fields shared by the activity, both inner adapters and the
 * loader callbacks. files is the one list that FileAdapter reads, and FileOperator is given that
 * same list to fill.
 */
public class postActivity extends AppCompatActivity {
    public RecyclerView fileList;
    public RecyclerView pathList;
    public ProgressBar progressBar;
    public GridLayoutManager gridManager;
    public LinearLayoutManager fileLayoutManager;
    public AppBarLayout appBar;
    public ConstraintLayout contentLayout;
    public boolean nightMode;
    public PathAdapter pathAdapter;
    public postActivity.FileAdapter fileAdapter;
    /**
     * Segments shown in the path bar; updatePathBar always puts an empty string at index 0 for the
     * leading node, followed by one entry per non-empty path part.
     */
    public ArrayList<String> pathSegments = new ArrayList<>();
    public SimpleSearchView searchView;
    public Toolbar toolbar;
    public PathSelectListener helper;
    public int selectedCount = 0;
    /**
     * Static, and written from the background thread started in onCreate once the app scan has
     * finished.
     */
    public static String[] keyNames;
    public ArrayList<FileItem> files = new ArrayList<>();
    public ArrayList<FileItem> selectedFiles = new ArrayList<>();
    /**
     * Folder currently on screen; updatePathBar rewrites it, so after a refresh it holds the real
     * storage path rather than the display label.
     */
    public String currentPath;
    public List<FileItem> allFiles = new ArrayList<>();
    public int offset;
    public FileOperator fileLoader;
    public boolean selectionMode = false;
    /**
     * Folder the screen opened on; onKeyUp compares currentPath against its length to decide
     * whether back leaves the screen.
     */
    public String rootPath;
    public int selectedTextColor;
    public int textColor;
    /**
     * Cached DocumentFiles keyed by path without a trailing slash; openPath, reload, onKeyUp and
     * the path bar look them up with that form of key.
     */
    public Map<String, DocumentFile> pathInfos = new HashMap<>();
    public Map<String, Integer> pathPositions = new HashMap<>();
    /**
     * 1 inflates the list row layout in FileAdapter; any other value inflates the grid item
     * layout.
     */
    public int viewMode = 1;
    public Handler handler;

    public postActivity() {
        new ContextMenuHelper(this);
        // A Handler created with no Looper argument binds to the constructing thread, which is the
        // main thread for an activity, so posts from the loader's thread run on the UI thread.
        handler = new Handler();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay ahead
        // of the layout inflation below.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        AppLauncher.applyTheme(this);
        // When started with the "fromApps" extra, the window gets a drawable background; otherwise
        // only the navigation bar is tinted with the theme's app background colour.
        if (getIntent().getBooleanExtra("fromApps", false)) {
            getWindow().setBackgroundDrawableResource(R.drawable.window_background);
        }else {
            getWindow().setNavigationBarColor(ColorUtils.getColor(this, R.attr.apps_bg_color, Color.WHITE));
        }
        setContentView(R.layout.activity_post);

        // Status icons are dark in light mode and light in system dark mode, so they stay readable
        // against the app background colour.
        StatusBarConfig statusBar = new StatusBarBuilder(this);
        statusBar.setColor(ColorUtils.getColor(this, R.attr.apps_bg_color, Color.WHITE));
        statusBar.options.fitWindow = true;
        statusBar.options.darkIcons = !AppLauncher.isSystemDarkMode(this);
        statusBar.apply();
        StatusBarConfig navigationBar = AlertDialogFactory.create(this);
        navigationBar.setColor(ColorUtils.getColor(this, R.attr.colorPrimary, Color.WHITE));
        navigationBar.options.darkIcons = true;
        navigationBar.apply();

        FloatingActionButton floatBtn = findViewById(R.id.float_btn);
        progressBar = findViewById(R.id.progress);
        searchView = findViewById(R.id.searchView);
        toolbar = findViewById(R.id.toolbar);
        contentLayout = findViewById(R.id.content_layout);
        fileList = findViewById(R.id.file_list);
        pathList = findViewById(R.id.path_list);
        appBar = findViewById(R.id.app_bar);
        // The file list starts as a vertical list; gridManager is created with 3 columns next to
        // it.
        fileLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);

        gridManager = new GridLayoutManager(this, 3);
        pathAdapter = new PathAdapter();
        fileAdapter = new FileAdapter();
        fileAdapter.setHasStableIds(true);
        fileList.setLayoutManager(fileLayoutManager);
        fileAdapter.setHasStableIds(true);
        fileList.setAdapter(fileAdapter);
        pathList.setAdapter(pathAdapter);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mLinearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        pathList.setLayoutManager(mLinearLayoutManager);
        int accentColor = ColorUtils.getColor(this, R.attr.subColor, Color.BLACK);
        textColor = ColorUtils.getColor(this, R.attr.textColorTitle, Color.BLACK);
        selectedTextColor = ColorUtils.getColor(this, R.attr.apps_bg_color, Color.BLACK);
        int primaryColor = ColorUtils.getColor(this, R.attr.colorPrimary, Color.BLACK);


        // The loader fills the shared files list itself; onLoaded only reverses what openPath did,
        // hiding the spinner, showing the content and redrawing every row.
        fileLoader = new FileOperator(this, files, new FileOperator.LoadListener() {
            @Override
            public void onLoaded() {
                progressBar.setVisibility(View.INVISIBLE);
                contentLayout.setVisibility(View.VISIBLE);
                fileAdapter.notifyDataSetChanged();
            }

            @Override
            public void onDirectoryReady(DocumentFile documentRoot) {
                // Called on the loader's thread: the folder's DocumentFile is cached on the main
                // thread, under its path without a trailing slash, for openPath and reload.
                handler.post(() -> pathInfos.put(DocumentFileUtils.uriToPath(documentRoot.getUri().toString()), documentRoot));
            }
        });

        // Attaches the Material-style fast-scroll thumb to the file list.
        FastScrollerBuilder fastScroller = new FastScrollerBuilder(fileList);
        fastScroller.useMd2Style();
        fastScroller.build();


        // Any toolbar menu tap first leaves selection mode; only the search item is handled here,
        // and every other item returns false so it is not consumed.
        toolbar.setOnMenuItemClickListener(item -> {
            int itemId = item.getItemId();
            exitSelectionMode();

            if (itemId == R.id.item_search) {
                searchView.setVisibility(View.VISIBLE);
                return true;
            }

            return false;
        });

        toolbar.setNavigationOnClickListener(view -> {
            exitActivity();
        });

        // Binding the search item lets SimpleSearchView open from that toolbar entry.
        searchView.setMenuItem(toolbar.getMenu().findItem(R.id.item_search));

        searchView.setOnQueryTextListener(new SimpleSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return true;
            }

            @Override
            public boolean onQueryTextCleared() {
                return false;
            }
        });

        searchView.setOnSearchViewListener(new SimpleSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {

            }

            @Override
            public void onSearchViewClosed() {
                reload();
            }

            @Override
            public void onSearchViewShownAnimation() {

            }

            @Override
            public void onSearchViewClosedAnimation() {

            }
        });
        // Seeds the cache with the DocumentFile for AppSettings.androidDataPath; openPath still
        // loads that exact path through loadDirectory rather than reloadFrom.
        pathInfos.put(AppSettings.androidDataPath,
                DocumentFileUtils.getDocumentFile(this, AppSettings.androidDataPath));


        // A missing or empty "path" extra falls back to the external storage root with a trailing
        // slash, for example "/storage/emulated/0/"; that value also becomes rootPath.
        String startPath = getIntent().getStringExtra("path");
        currentPath = startPath;
        if (currentPath == null || currentPath.equals("")) {
            currentPath = Environment.getExternalStorageDirectory().getPath() + "/";
        }
        this.rootPath = currentPath;

        MMKV.defaultMMKV().decodeBool("show_hide_file", true);
        openPath(currentPath, null);
        updatePathBar();


        nightMode = AppSettings.darkMode;
        FileScanner.loadInstalledApps(this);
        // Polls FileScanner.appsLoaded every 100 ms off the main thread, then joins all
        // packageByLabel keys with "-" and splits them into keyNames. With keys "A" and "B" the
        // string is "-A-B", so keyNames is ["", "A", "B"] and its first entry is always empty.
        new Thread() {
            @Override
            public void run() {
                super.run();
                // wait until the scanner is done, then collect its keys
                while (!FileScanner.appsLoaded) {
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                String names = "";
                for (String key : FileScanner.packageByLabel.keySet()) {
                    names = names + "-" + key;
                }
                postActivity.keyNames = names.split("-");
            }
        }.start();

    }

    @SuppressLint("NotifyDataSetChanged")
    public final void updatePathBar() {
        appBar.setExpanded(true);
        pathSegments.clear();
        // the internal storage root is shown as "根目录" in the path bar
        currentPath = currentPath.replace("/storage/emulated/0", "/根目录/");
        // Decodes percent-escapes so segments coming from document URIs show readable names.
        currentPath = Uri.decode(currentPath);
        pathSegments.add("");
        String mPath = currentPath;
        String[] split = mPath.split("/");
        for (String split1 : split) {
            if (!split1.isEmpty()) {
                pathSegments.add(split1);
            }
        }
        currentPath = currentPath.replace("根目录", "/storage/emulated/0");
        currentPath = currentPath.replace("//", "/");
        pathAdapter.notifyDataSetChanged();
        // Scrolls so the last segment, the open folder, stays in view.
        pathList.smoothScrollToPosition(pathSegments.size() - 1);
    }

    /**
     * Starts loading a folder. Progress is shown and content hidden until the loader's onLoaded
     * reverses it, and the list is emptied and redrawn first so stale rows never show. A supplied
     * DocumentFile is reused through reloadFrom, except for androidDataPath, which is always
     * loaded by path. The path bar is rebuilt from the new path straight away.
     */
    public final void openPath(String path, DocumentFile dp) {
        progressBar.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.INVISIBLE);
        files.clear();
        fileAdapter.notifyDataSetChanged();
        currentPath = path;
        offset = 0;
        files.clear();
        // Closes any open search without animation before loading.
        searchView.closeSearch(false);

        if (dp != null && !path.equals(AppSettings.androidDataPath)) {
            fileLoader.reloadFrom(dp);
        } else {
            fileLoader.loadDirectory(path);
        }
        updatePathBar();
    }

    /**
     * Reopens currentPath. The trailing slash is dropped first because pathInfos keys have none,
     * so "/storage/emulated/0/Android/data/" matches the key "/storage/emulated/0/Android/data".
     */
    public final void reload() {
        String path = currentPath;
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        if (pathInfos.containsKey(path)) {
            DocumentFile dp = pathInfos.get(path);
            openPath(path, dp);
        } else {
            openPath(path, null);
        }
    }


    @SuppressLint("UseCompatLoadingForDrawables")
    public class FileAdapter extends RecyclerView.Adapter<postActivity.FileAdapter.FileViewHolder> implements PopupTextProvider {
        @Override
        public long getItemId(int position) {
            // The id is the position plus the item's size; with stable ids enabled, position 3
            // holding a 100-byte file has id 103.
            return position + files.get(position).size;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull postActivity.FileAdapter.FileViewHolder holder, @SuppressLint("RecyclerView") int position) {
            // Every visibility and text set below is written on each bind, so recycled holders do
            // not keep a previous item's state.
            FileItem item = files.get(position);

            holder.titleView.setText(item.name);


            holder.timeView.setText(item.time);

            // An empty description shows the time and clears the tag; a non-empty description
            // hides and clears the time and shows the description as the tag.
            if (item.description.equals("")) {
                holder.tagView.setText("");
            } else {
                holder.timeView.setVisibility(View.INVISIBLE);
                holder.timeView.setText("");
                holder.tagView.setText(item.description);
            }

            // A mark shows the time view again. It is shown alone when there is no description,
            // and after ", " when there is one, for example description "Cache" and mark "2 MB"
            // give tag "Cache" and time ", 2 MB".
            if (!item.mark.equals("")) {

                holder.timeView.setVisibility(View.VISIBLE);
                if (item.description.equals("")) {
                    holder.timeView.setText(item.mark);
                } else {
                    holder.timeView.setText(", " + item.mark);
                }

            }
            // With neither mark nor description, the time is shown again, which undoes any hiding
            // left on a recycled holder.
            if (item.mark.equals("") && item.description.equals("")) {
                holder.timeView.setVisibility(View.VISIBLE);
                holder.timeView.setText(item.time);
            }

            // Type 10 rows show no size; all others get ", " and the SizeFormatter text appended
            // after the time or tag.
            if (item.type == 10) {
                holder.sizeView.setText("");
            } else {
                holder.sizeView.setText(", " + SizeFormatter.format(item.size));
            }


            String name = item.name;
            // Names starting with "." show the hidden-file mark.
            if (name.startsWith(".")) {
                holder.hiddenMark.setVisibility(View.VISIBLE);

            } else {
                holder.hiddenMark.setVisibility(View.INVISIBLE);
            }

            holder.iconView.setVisibility(View.VISIBLE);
            holder.badgeView.setVisibility(View.INVISIBLE);
            holder.itemLayout.setOnClickListener(v -> {
            });

            holder.infoLayout.setOnClickListener(v -> {
            });

            // Loads the rounded placeholder into the thumbnail on every bind, so a recycled row
            // never keeps an earlier thumbnail; the media and icon cases below load over it.
            Glide.with(postActivity.this).load(getDrawable(R.drawable.app_icon_placeholder_grid)).apply(RequestOptions.bitmapTransform(new RoundedCorners(15))).into(holder.thumbnailView);

            switch (item.type) {
                case 2:
                case 7:
                    holder.iconView.setImageResource(R.drawable.file_document);
                    break;
                // Types 4 and 5 hide the generic icon and load the file itself as a thumbnail,
                // from a file Uri when there is no DocumentFile and from the document's Uri
                // otherwise; type 5 also shows the badge.
                case 4:
                    holder.iconView.setVisibility(View.INVISIBLE);
                    holder.badgeView.setVisibility(View.INVISIBLE);

                    if (item.documentFile == null) {
                        Glide.with(postActivity.this).load(Uri.fromFile(new File(item.path))).apply(RequestOptions.bitmapTransform(new RoundedCorners(15))).into(holder.thumbnailView);
                    } else {
                        Glide.with(postActivity.this).load(item.documentFile.getUri()).apply(RequestOptions.bitmapTransform(new RoundedCorners(15))).into(holder.thumbnailView);
                    }
                    break;
                case 5:
                    holder.iconView.setVisibility(View.INVISIBLE);
                    holder.badgeView.setVisibility(View.VISIBLE);
                    if (item.documentFile == null) {
                        Glide.with(postActivity.this).load(Uri.fromFile(new File(item.path))).apply(RequestOptions.bitmapTransform(new RoundedCorners(15))).into(holder.thumbnailView);
                    } else {
                        Glide.with(postActivity.this).load(item.documentFile.getUri()).apply(RequestOptions.bitmapTransform(new RoundedCorners(15))).into(holder.thumbnailView);
                    }
                    break;
                case 6:
                    holder.iconView.setImageResource(R.drawable.file_music);
                    break;
                case 8:
                    holder.iconView.setImageResource(R.drawable.file_archive);
                    break;
                // Type 9 uses its own icon when one is set and falls back to the generic package
                // drawable otherwise.
                case 9:
                    if (item.icon == null) {
                        holder.iconView.setImageResource(R.drawable.file_apk);
                    } else {
                        holder.iconView.setVisibility(View.INVISIBLE);
                        Glide.with(postActivity.this).load(item.icon).apply(RequestOptions.bitmapTransform(new RoundedCorners(15))).into(holder.thumbnailView);
                    }
                    break;
                // Type 10 shows the default drawable first, then, if iconName is set, tries a PNG
                // of that name from a fixed folder on shared storage, keeping the default drawable
                // when loading fails.
                case 10:
                    holder.iconView.setImageResource(R.drawable.file_type_10);
                    if (item.iconName != null) {
                        Glide.with(postActivity.this).load("/storage/emulated/0/Android/data/app.sample.filetool/files/icon/" + item.iconName + ".png")
                                .error(R.drawable.file_type_10)
                                .into(holder.iconView);
                    }
                    break;
                case 11:
                    holder.iconView.setImageResource(R.drawable.file_type_11);
                    break;
                case 12:
                    holder.iconView.setImageResource(R.drawable.file_type_12);
                    break;
                case 14:
                    holder.iconView.setImageResource(R.drawable.file_type_14);
                    break;
                case 15:
                    holder.iconView.setImageResource(R.drawable.file_type_15);
                    break;
                default:
                    break;
            }
        }


        @Override
        public String getPopupText(int i) {

            return "";
        }

        @NonNull
        @Override
        public FileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // viewMode picks the row layout when the holder is created, so changing it affects
            // only holders inflated afterwards.
            View view;
            if (viewMode == 1) {
                view = LayoutInflater.from(postActivity.this).inflate(R.layout.item_app_list, parent, false);
                return new FileViewHolder(view);
            } else {
                view = LayoutInflater.from(postActivity.this).inflate(R.layout.item_app_grid, parent, false);
                return new FileViewHolder(view);
            }

        }


        @Override
        public int getItemCount() {
            return files.size();
        }

        public class FileViewHolder extends RecyclerView.ViewHolder {
            public TextView tagView;
            public TextView titleView;
            public View hiddenMark;
            public ConstraintLayout itemLayout;
            public ConstraintLayout infoLayout;
            public TextView timeView;

            public TextView sizeView;

            public ImageView iconView;
            public ImageView thumbnailView;
            public ImageView badgeView;


            public FileViewHolder(@NonNull View itemView) {
                super(itemView);


                ProgressBar progressBar = itemView.findViewById(R.id.progress);
                this.tagView = itemView.findViewById(R.id.tag);
                this.titleView = itemView.findViewById(R.id.title);
                this.sizeView = itemView.findViewById(R.id.size);
                this.timeView = itemView.findViewById(R.id.time);
                this.infoLayout = itemView.findViewById(R.id.info_layout);
                this.thumbnailView = itemView.findViewById(R.id.thumbnail);
                this.itemLayout = itemView.findViewById(R.id.item_layout);
                this.hiddenMark = itemView.findViewById(R.id.hidden_mark);
                ImageView back_item = itemView.findViewById(R.id.back_item);
                // The view with id arrow_icon serves as the row's type icon.
                this.iconView = itemView.findViewById(R.id.arrow_icon);
                this.badgeView = itemView.findViewById(R.id.badge);
            }

        }
    }


    /**
     * Draws the path bar from pathSegments. Index 0 uses the first-node layout and the last index
     * the last-node layout, and only the middle nodes get an icon and a click action.
     */
    public class PathAdapter extends RecyclerView.Adapter<PathAdapter.PathViewHolder> {
        @NonNull
        @Override
        public PathViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            @SuppressLint("SetTextI18n") View view;
            if (viewType == 0) {
                view = LayoutInflater.from(postActivity.this).inflate(R.layout.item_post_path_node, parent, false);
            } else if (viewType == 1) {
                view = LayoutInflater.from(postActivity.this).inflate(R.layout.item_post_path_node_first, parent, false);
            } else if (viewType == 2) {
                view = LayoutInflater.from(postActivity.this).inflate(R.layout.item_post_path_node_last, parent, false);
            } else {
                view = LayoutInflater.from(postActivity.this).inflate(R.layout.item_post_path_node_first, parent, false);
            }
            return new PathViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull PathViewHolder holder, @SuppressLint("RecyclerView") int position) {
            // Text colour follows selectionMode, which is why exitSelectionMode redraws this
            // adapter.
            holder.titleView.setText(pathSegments.get(position));
            if (selectionMode) {
                holder.titleView.setTextColor(selectedTextColor);
            } else {
                holder.titleView.setTextColor(textColor);
            }
            if (getItemViewType(position) == 0) {
                if (selectionMode) {
                    holder.iconView.setImageResource(R.drawable.ic_path_node_selected);
                } else {
                    holder.iconView.setImageResource(R.drawable.ic_path_node);
                }
                // Rebuilds the path up to the tapped segment and opens it. With segments "",
                // "根目录", "Download", "a", tapping position 2 builds "/根目录/Download"; the label
                // swap gives "//storage/emulated/0/Download", and collapsing "//" gives
                // "/storage/emulated/0/Download". That path has no trailing slash, so it matches
                // pathInfos keys directly.
                holder.titleView.setOnClickListener(v -> {
                    StringBuilder path = new StringBuilder();
                    for (int i = 1; i <= position; i++) {
                        path.append("/").append(pathSegments.get(i));
                    }
                    String target = path.toString().replace("根目录", "/storage/emulated/0").replace("//", "/");
                    openPath(target, pathInfos.containsKey(target) ? pathInfos.get(target) : null);
                });
            }

        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 1;
            }
            if (position == pathSegments.size() - 1) {
                return 2;
            }
            return 0;
        }

        @Override
        public long getItemId(int position) {
            return position + files.get(position).size;
        }

        @Override
        public int getItemCount() {
            // Size follows pathSegments, which updatePathBar clears and refills before notifying.
            return pathSegments.size();
        }

        public class PathViewHolder extends RecyclerView.ViewHolder {
            public ImageView iconView;
            public TextView titleView;

            public PathViewHolder(@NonNull View itemView) {
                super(itemView);
                this.titleView = itemView.findViewById(R.id.title);
                this.iconView = itemView.findViewById(R.id.icon);
            }
        }

    }

    /**
     * Clears the selected flag on every loaded item, restores primary colours on the status bar
     * and app bar, and redraws both adapters so path-bar colours and file rows return to normal.
     */
    public final void exitSelectionMode() {
        for (int i = 0; i < files.size(); i++) {
            FileItem item = files.get(i);
            item.selected = false;
        }
        selectionMode = false;
        NameFilter.setStatusBarColor(this, ColorUtils.getColor(this, R.attr.colorPrimary, Color.WHITE));

            appBar.setBackgroundColor(ColorUtils.getColor(this, R.attr.colorPrimary, Color.WHITE));

        selectionMode = false;
        pathAdapter.notifyDataSetChanged();
        fileAdapter.notifyDataSetChanged();
    }


    /**
     * Leaves selection mode if needed, then builds a two-entry chooser (new folder, new file) and
     * shows it as an XPopup bottom dialog titled for creation.
     */
    public void newFile(View v) {
        if (selectionMode) {
            exitSelectionMode();
        }
        ArrayList<ChooserItem> items = new ArrayList<>();
        ChooserItem addFolderItem = new ChooserItem();
        addFolderItem.title = "新文件夹";
        addFolderItem.iconRes = R.drawable.ic_new_folder;
        items.add(addFolderItem);
        ChooserItem addFileItem = new ChooserItem();
        addFileItem.title = "新文件";
        addFileItem.iconRes = R.drawable.ic_new_file;
        items.add(addFileItem);
        BasePopupView dialog = new itemChosseBottomDialog(this, new itemChosseBottomDialog.OnItemChosenListener() {
            @Override
            public void onItemChosen(int item, String itemTitle) {

            }
        }, items, false, true, "新建");
        new XPopup.Builder(this).asCustom(dialog).show();
    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (nightMode != AppLauncher.isSystemDarkMode(this)) {
            FileScanner.reset();
            nightMode = AppLauncher.isSystemDarkMode(this);
            AppSettings.darkMode = nightMode;
            ((AppCompatActivity) application.mainActivity).recreate();
            recreate();
        }
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (selectionMode) {
                exitSelectionMode();
                return true;
            }
            if (currentPath.length() - 1 <= rootPath.length()) {
                exitActivity();
            } else {
                // The "/" added to the parent path is removed again right away, so finalPath is
                // the parent with no trailing slash, the key form pathInfos uses; for
                // ".../0/Download" it becomes "/storage/emulated/0".
                File file0 = new File(currentPath);
                String finalPath = file0.getParent() + "/";
                if (finalPath.endsWith("/")) {
                    finalPath = finalPath.substring(0, finalPath.length() - 1);
                }
                if (pathInfos.containsKey(finalPath)) {
                    DocumentFile dp = pathInfos.get(finalPath);
                    openPath(finalPath, dp);
                } else {
                    openPath(finalPath, null);
                }
            }
        }
        return true;
    }

    /**
     * The close animation runs only when the "activity_animal" MMKV flag is true, which is its
     * default. overridePendingTransition is called right after finish so it applies to this exit.
     */
    public void exitActivity() {
        finish();
        if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
            overridePendingTransition(0, R.anim.activity_close_exit);
        }
    }

}
