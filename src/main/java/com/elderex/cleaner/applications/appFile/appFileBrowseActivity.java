/*
 * Browses the files of one app record, loaded from the LitePal database using the "id" intent
 * extra. onCreate applies the theme and bar colours, and wires a RecyclerView to the inner
 * FileListAdapter. The scroll, menu and navigation handlers are helper classes given this
 * activity. onCreate then starts FileScanThread, also given the activity. The files list is shared
 * by FileListAdapter and the FileOperator in itemAdapter, and viewMode picks between list and grid
 * item layouts. Folder selection opens pathPickActivity through pickerLauncher, and
 * onActivityResult keeps the returned tree URI's access grants.
 */
package com.elderex.cleaner.applications.appFile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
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

import app.cleaner.listeners.FileOperator;
import app.cleaner.core.applications.appFile.AdapterItemFactory;
import app.cleaner.core.applications.appFile.FileScanThread;
import app.cleaner.core.applications.appFile.ItemClickListener;
import app.cleaner.core.applications.appFile.ItemLongClickListener;
import app.cleaner.core.applications.appFile.MenuItemClickListener;
import app.cleaner.core.applications.appFile.NavigationClickListener;
import app.cleaner.core.applications.appFile.PathPickResultCallback;
import app.cleaner.core.applications.appFile.ScrollListener;
import app.cleaner.core.data.AppSettings;
import app.cleaner.core.model.FileItem;
import app.clean.scan.FileScanner;
import app.launch.AppLauncher;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.elderex.cleaner.R;
import com.elderex.cleaner.application;
import com.elderex.cleaner.browse.pathPickActivity;
import com.elderex.cleaner.database.appFile;
import com.tencent.mmkv.MMKV;

import androidx.appcompat.app.AppCompatActivity;

import me.zhanghai.android.fastscroll.FastScrollerBuilder;
import me.zhanghai.android.fastscroll.PopupTextProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;
import app.system.ui.bars.AlertDialogFactory;
import app.ui.bars.StatusBarBuilder;
import app.ui.bars.StatusBarConfig;

public class appFileBrowseActivity extends AppCompatActivity {
    //Handler
    public Handler uiHandler = new Handler();
    //内置列表
    public List<FileItem> files = new ArrayList<>();
    //日夜间模式
    public boolean isDarkMode;
    public FloatingActionButton fab;
    public FileOperator itemAdapter;
    public Toolbar toolbar;
    public RecyclerView recyclerView;
    public LinearLayoutManager linearLayoutManager;
    public GridLayoutManager gridLayoutManager;
    public int pendingPosition;
    public ConstraintLayout rootLayout;
    /**
     * 1 selects the item_file list layout and placeholder icon; any other value selects
     * item_app_grid. The layout is chosen in onCreateViewHolder, so holders that already exist
     * keep their old layout until they are rebuilt.
     */
    public int viewMode = 1;
    public appFile currentFile;
    /**
     * Its value is the prefix of the MMKV key written in onActivityResult, so it has to be set
     * before the picker result comes back.
     */
    public String currentPath;

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //接收到配置改变时执行的方法
        if (isDarkMode != (AppLauncher.isSystemDarkMode(this))) {
            FileScanner.reset();
            AppSettings.darkMode = AppLauncher.isSystemDarkMode(this);
            isDarkMode = AppSettings.darkMode;
            ((AppCompatActivity) application.mainActivity).recreate();
            recreate();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //启用内容过渡动画
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        AppLauncher.applyTheme(this);
        if (getIntent().getBooleanExtra("fromApps", false))
            getWindow().setBackgroundDrawableResource(R.drawable.window_background);
        else
            getWindow().setNavigationBarColor(MaterialColors.getColor(this, R.attr.apps_bg_color, Color.WHITE));
        setContentView(R.layout.activity_app_file_browse);
        //系统栏颜色
        StatusBarConfig builder = new StatusBarBuilder(this);
        builder.setColor(MaterialColors.getColor(this, R.attr.apps_bg_color, Color.WHITE));
        builder.options.fitWindow = true;
        builder.options.darkIcons = !AppLauncher.isSystemDarkMode(this);
        builder.apply();


        StatusBarConfig guide_builder = AlertDialogFactory.create(this);
        guide_builder.setColor(MaterialColors.getColor(this, R.attr.colorPrimary, Color.WHITE));
        guide_builder.options.darkIcons = true;
        guide_builder.apply();

        fab = findViewById(R.id.fab);

        toolbar = findViewById(R.id.back_top_bar);
        rootLayout = findViewById(R.id.root_layout);

        recyclerView = findViewById(R.id.file_list);
        AppBarLayout appbar = findViewById(R.id.appbar);

        int tagTextColor = MaterialColors.getColor(this, R.attr.subColor, Color.BLACK);
        int tagBackgroundColor = MaterialColors.getColor(this, R.attr.textColorTitle, Color.BLACK);

        int popupBackgroundColor = MaterialColors.getColor(this, R.attr.apps_bg_color, Color.BLACK);
        int popupTextColor = MaterialColors.getColor(this, R.attr.colorPrimary, Color.BLACK);
        // Takes the same files instance as FileListAdapter, so both read and edit one list.
        itemAdapter = new FileOperator(this, files, new AdapterItemFactory(this));

        //滑动监听
        recyclerView.addOnScrollListener(new ScrollListener(this));
        //顶部栏监听
        toolbar.setOnMenuItemClickListener(new MenuItemClickListener(this));
        //返回键的监听
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this));

        //侧条
        FastScrollerBuilder fastScroller = new FastScrollerBuilder(recyclerView);
        // The Material Design 2 style is chosen before build. The popup bubble text comes from
        // FileListAdapter.getPopupText, because the adapter implements PopupTextProvider.
        fastScroller.useMd2Style();
        fastScroller.build();


        //记录夜间模式
        isDarkMode = AppSettings.darkMode;


        // The "id" extra defaults to 0, and the found record's name becomes the toolbar title.
        currentFile = LitePal.find(appFile.class, getIntent().getIntExtra("id", 0));
        toolbar.setTitle(currentFile.getName());
        adapter = new FileListAdapter();
        linearLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        // The grid manager uses three columns, but only the linear manager is attached here.
        gridLayoutManager = new GridLayoutManager(this, 3);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        layoutManager1.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        // Starts after the layout manager and adapter are attached, so the list can render as soon
        // as the thread fills it.
        new FileScanThread(this).start();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The results handled are only the successful ones. The MMKV flag marks currentPath as
        // granted, and only the read and write grant bits from the returned intent are persisted,
        // so access to the tree URI lasts past this process.
        if (resultCode == Activity.RESULT_OK) {
            Uri treeUri = data.getData();
            MMKV.defaultMMKV().encode(currentPath + "授权权限", true);

            // Persist access permissions.
            final int takeFlags = data.getFlags()
                    & (Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            getContentResolver().takePersistableUriPermission(treeUri, takeFlags);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back finishes with the optional close animation. The method returns true for every key,
        // so every key-up event is consumed here.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                if (MMKV.defaultMMKV().decodeBool("activity_animal", true))
                    overridePendingTransition(0, R.anim.activity_close_exit);
                break;
        }
        return true;
    }

    /**
     * Created with the activity at construction time, before onCreate runs.
     */
    public final app.result.ContextMenuHelper pickerLauncher = new app.result.ContextMenuHelper(this);

    public void selectFile(View view) {
        // The "title" extra is the picker's caption, and PathPickResultCallback receives the
        // chosen directory.
        Intent intent = new Intent(this, pathPickActivity.class);
        intent.putExtra("title", "选中该目录");
        pickerLauncher.launch(intent, new PathPickResultCallback(this));
        if (MMKV.defaultMMKV().decodeBool("activity_animal", true))
            overridePendingTransition(R.anim.activity_open_enter, 0);
    }

    /**
     * Binds files into rows or grid cells. It also implements PopupTextProvider, giving the fast
     * scroller's bubble text.
     */
    public class FileListAdapter extends RecyclerView.Adapter implements PopupTextProvider {

        public class FileViewHolder extends RecyclerView.ViewHolder {
            public TextView pathText;
            public TextView titleText;
            public TextView sizeText;
            public TextView timeText;
            public ConstraintLayout itemLayout;
            public ImageView iconImage;
            public ConstraintLayout thumbLayout;
            public View checkedOverlay;
            public ImageView menuIcon;
            public ImageView arrowIcon;

            /**
             * Finds the row's views once so each bind reuses them without further lookups.
             */
            public FileViewHolder(@NonNull View itemView) {
                super(itemView);
                ProgressBar progress = itemView.findViewById(R.id.progress_player);
                pathText = itemView.findViewById(R.id.info);
                titleText = itemView.findViewById(R.id.title);
                sizeText = itemView.findViewById(R.id.size);
                timeText = itemView.findViewById(R.id.time);
                itemLayout = itemView.findViewById(R.id.check_layout);
                iconImage = itemView.findViewById(R.id.icon);
                thumbLayout = itemView.findViewById(R.id.item);
                checkedOverlay = itemView.findViewById(R.id.select_checkbox);
                menuIcon = itemView.findViewById(R.id.item_menu);
                arrowIcon = itemView.findViewById(R.id.arrow_icon);
                ImageView backupIcon = itemView.findViewById(R.id.iv_backup);
                itemView.findViewById(R.id.divider);
            }
        }

        @Override
        public String getPopupText(int sectionIndex) {
            FileItem fileItem = files.get(sectionIndex);
            String name = fileItem.name;
            return name.substring(0, 1);
        }

        /**
         * Each bind resets the text, the selection overlay, the click listeners and the icon, so a
         * recycled holder keeps nothing from its previous item. The icon is a placeholder drawable
         * matching viewMode, drawn through Glide with rounded corners.
         */
        @Override
        @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables", "NonConstantResourceId"})
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            FileViewHolder itemHolder = (FileViewHolder) holder;
            FileItem item = files.get(position);
            itemHolder.titleText.setText(item.name);
            // Shows only the last path segment, so "/data/x/cache" is shown as "cache".
            itemHolder.timeText.setText(new File(item.path).getName());
            itemHolder.sizeText.setText("");
            itemHolder.pathText.setText("");

            // INVISIBLE rather than GONE keeps the overlay's space, so selecting an item does not
            // shift the row layout.
            itemHolder.checkedOverlay.setVisibility(item.selected ? View.VISIBLE : View.INVISIBLE);


            // The listeners are rebuilt on every bind, carrying the current item and its adapter
            // position.
            itemHolder.thumbLayout.setOnClickListener(new ItemClickListener(appFileBrowseActivity.this, item, position));
            itemHolder.thumbLayout.setBackgroundResource(R.drawable.item_bg_normal);
            itemHolder.menuIcon.setImageResource(R.drawable.ic_more);
            // The ItemLongClickListener is attached with setOnClickListener, so it responds to an
            // ordinary tap on itemLayout.
            itemHolder.itemLayout.setOnClickListener(new ItemLongClickListener(appFileBrowseActivity.this, item, position));


            //按显示模式加载图标
            if (viewMode == 1)
                Glide.with(appFileBrowseActivity.this)
                        .load(getDrawable(R.drawable.app_icon_placeholder))
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(15)))
                        .into(itemHolder.iconImage);
            else
                Glide.with(appFileBrowseActivity.this)
                        .load(getDrawable(R.drawable.app_icon_placeholder_grid))
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(15)))
                        .into(itemHolder.iconImage);

            itemHolder.arrowIcon.setImageResource(R.drawable.ic_arrow_right);


        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The layout follows viewMode at creation time, and the same FileViewHolder serves
            // both layouts through shared view IDs.
            View view = null;
            if (viewMode == 1)
                view = LayoutInflater.from(appFileBrowseActivity.this).inflate(R.layout.item_file, parent, false);
            else
                view = LayoutInflater.from(appFileBrowseActivity.this).inflate(R.layout.item_app_grid, parent, false);
            return new FileViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return files.size();
        }

    }

    /**
     * Assigned in onCreate; it stays null until then.
     */
    public FileListAdapter adapter;
}
