/*
 * Shows the app records stored through LitePal, keeping only those whose package is still
 * installed, in a RecyclerView fed by the inner FileAdapter. onCreate loads and filters the
 * records into the shared files list before the adapter is attached, and the adapter reads files
 * and viewMode from the enclosing activity. Taps and long presses on rows go to listener objects
 * that get this activity and the bound record. selectFile starts AppChooseActivity through the
 * launcher. onActivityResult keeps a granted document permission and opens folderBrowseActivity. A
 * switch between light and dark system themes recreates both this screen and the main activity.
 */
package com.elderex.cleaner.applications.appFile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.clean.scan.FileScanner;
import app.cleaner.listeners.FileClickListener;
import app.cleaner.listeners.FileLongClickListener;
import app.cleaner.listeners.FileSelectCallback;
import app.cleaner.listeners.ListScrollListener;
import app.cleaner.listeners.NavigationClickListener;
import app.launch.AppLauncher;
import app.result.ContextMenuHelper;
import app.cleaner.core.data.AppSettings;
import app.ui.bars.StatusBarBuilder;
import app.ui.bars.StatusBarConfig;
import app.system.ui.bars.AlertDialogFactory;
import common.ui.res.theme.ColorUtils;

import com.bumptech.glide.Glide;
import com.elderex.cleaner.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.elderex.cleaner.application;
import com.elderex.cleaner.appFile.AppChooseActivity;
import com.elderex.cleaner.browse.folderBrowseActivity;
import com.elderex.cleaner.database.appFile;
import com.tencent.mmkv.MMKV;

import me.zhanghai.android.fastscroll.FastScrollerBuilder;
import me.zhanghai.android.fastscroll.PopupTextProvider;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class appFileManagerActivity extends AppCompatActivity {

    /**
     * Built with this activity at construction; selectFile uses it to start the chooser and route
     * the result to a FileSelectCallback.
     */
    public final ContextMenuHelper launcher = new ContextMenuHelper(this);
    public int selectedCount;
    /**
     * Backing list of the adapter: positions in onBindViewHolder, getItemCount and getPopupText
     * all index into it, so any change to it must be followed by a notify call on the adapter.
     */
    public List<appFile> files = new ArrayList<>();
    //适配器；
    public FileAdapter adapter;
    //视图显示方式；
    public int viewMode = 1;
    public RecyclerView recyclerView;
    public FloatingActionButton fab;
    public LinearLayoutManager layoutManager;
    /**
     * Last known dark-mode state, seeded from AppSettings.darkMode in onCreate and compared with
     * the system state on each configuration change.
     */
    public boolean isNightMode;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only an actual switch between light and dark triggers the reset and both recreations;
        // other changes delivered here leave the screen untouched.
        boolean before = isNightMode;
        boolean now = AppLauncher.isSystemDarkMode(this);
        if (before != now) {
            FileScanner.reset();
            isNightMode = AppLauncher.isSystemDarkMode(this);
            AppSettings.darkMode = isNightMode;
            // The main activity is held in a static field of the application class; it is
            // recreated too so that it also takes the new theme.
            Activity activity = ((AppCompatActivity) (application.mainActivity));
            activity.recreate();

            recreate();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this comes first.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        AppLauncher.applyTheme(this);

        // With the "fromApps" extra set the window gets a drawable background; otherwise the
        // navigation bar takes apps_bg_color, falling back to white.
        boolean fromFileExplorer = getIntent().getBooleanExtra("fromApps", false);
        if (fromFileExplorer) {
            getWindow().setBackgroundDrawableResource(R.drawable.window_background);

        } else {
            getWindow().setNavigationBarColor(ColorUtils.getColor(this, R.attr.apps_bg_color, Color.WHITE));
        }
        setContentView(R.layout.activity_app_file_manager);
        // The status bar uses dark icons only while the system is not in dark mode.
        StatusBarConfig config = new StatusBarBuilder(this);
        config.setColor(ColorUtils.getColor(this, R.attr.apps_bg_color, Color.WHITE));
        config.options.fitWindow = true;
        config.options.darkIcons = !AppLauncher.isSystemDarkMode(this);
        config.apply();

        // A second bar config from AlertDialogFactory uses the primary color and always dark
        // icons.
        StatusBarConfig swipeBackConfig = AlertDialogFactory.create(this);
        swipeBackConfig.setColor(ColorUtils.getColor(this, R.attr.colorPrimary, Color.WHITE));
        swipeBackConfig.options.darkIcons = true;
        swipeBackConfig.apply();
        fab = findViewById(R.id.fab);
        ConstraintLayout constraintLayout = findViewById(R.id.layout);
        recyclerView = findViewById(R.id.list);
        AppBarLayout appBarLayout = findViewById(R.id.appBarLayout);


        int themeColor = ColorUtils.getColor(this, R.attr.subColor, Color.BLACK);
        int textColor = ColorUtils.getColor(this, R.attr.textColorTitle, Color.BLACK);
        int bkColor = ColorUtils.getColor(this, R.attr.apps_bg_color, Color.BLACK);
        int color = ColorUtils.getColor(this, R.attr.colorPrimary, Color.BLACK);

        // The fast scroller's popup letter comes from the adapter, since FileAdapter implements
        // PopupTextProvider.
        recyclerView.addOnScrollListener(new ListScrollListener(this));
        final FastScrollerBuilder fastScroller;
        fastScroller = new FastScrollerBuilder(recyclerView);
        fastScroller.useMd2Style();
        fastScroller.build();

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this));


        isNightMode = AppSettings.darkMode;

        // Loads every appFile row whose name column is not null.
        files = LitePal.where("name is not null").find(appFile.class);
        PackageManager packageManager = getPackageManager();
        ArrayList<appFile> defficient = new ArrayList<>();
        // getApplicationInfo throws NameNotFoundException for a package that is not installed;
        // such records are collected instead of shown.
        for (appFile file : files) {
            try {
                packageManager.getApplicationInfo(file.getPacketName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                defficient.add(file);
                e.printStackTrace();
            }
        }

        // Removal happens after the loop because removing from files while the for-each walks it
        // would throw ConcurrentModificationException; for example, 5 stored rows with 1
        // uninstalled package leave 4 rows on screen.
        for (appFile file : defficient) {
            files.remove(file);
        }


        adapter = new FileAdapter();
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        linearLayoutManager2.setOrientation(RecyclerView.HORIZONTAL);
        // The adapter is attached only after files is filtered, so the first layout already
        // reflects the installed packages.
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // Only an OK result is handled; its data URI is the document the user granted.
        if (resultCode == Activity.RESULT_OK) {

            Uri document = resultData.getData();
            MMKV.defaultMMKV().encode("null授权权限", true);
            // The result flags are masked to the read and write grant bits so only those are made
            // persistent, keeping access after the app restarts.
            getContentResolver().takePersistableUriPermission(document, resultData.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
            Intent intent = new Intent(this, folderBrowseActivity.class);
            // The "path" extra is put explicitly as null.
            intent.putExtra("path", (String) null);
            startActivity(intent);
            // The "activity_animal" preference, true by default, gates the opening transition; it
            // is applied right after startActivity so it affects that launch.
            if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
                overridePendingTransition(R.anim.activity_open_enter, 0);
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only a Back key release closes the screen and consumes the event.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyUp(keyCode, event);
        }
        // The close transition is overridden right after finish so it applies to this exit.
        finish();
        if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
            overridePendingTransition(0, R.anim.activity_close_exit);
        }
        return true;
    }


    /**
     * The chosen result is handled by a FileSelectCallback built with this activity.
     */
    public void selectFile(View view) {
        Intent intent = new Intent(this, AppChooseActivity.class);
        launcher.launch(intent, new FileSelectCallback(this));
        if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
            overridePendingTransition(R.anim.activity_open_enter, 0);
        }

    }

    /**
     * Uses the raw Adapter type, so each holder is cast back to FileViewHolder when bound.
     */
    public class FileAdapter extends RecyclerView.Adapter implements PopupTextProvider {

        public FileAdapter() {

        }

        @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables", "NonConstantResourceId"})
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holdee, int position) {
            // The cast holds because onCreateViewHolder only ever returns FileViewHolder.
            FileViewHolder holder = (FileViewHolder) holdee;
            final appFile file = files.get(position);

            holder.nameView.setText(file.getName());
            holder.packageView.setText(file.getPacketName());

            // Holders are reused, so the check layout, size, arrow and info views are reset on
            // every bind to clear what a previous row set.
            holder.checkLayout.setVisibility(View.INVISIBLE);
            holder.sizeView.setText("");
            holder.arrowIcon.setVisibility(View.GONE);


            holder.infoView.setText("");


            String path = null;
            // Icons are read from a fixed folder by package name; for package com.example.app the
            // path ends in icon/com.example.app.png. Glide loads it asynchronously into the icon
            // view.
            path = "/storage/emulated/0/Android/data/com.elderex.cleaner/files/icon/" + file.getPacketName() + ".png";
            Glide.with(appFileManagerActivity.this)
                    .load(path)
                    .into(holder.iconView);
            //完成加载图标
            //设置点击监听器
            holder.itemLayout.setOnClickListener(new FileClickListener(appFileManagerActivity.this, file));
            // The long-click listener gets the position at bind time, not a position looked up
            // when pressed.
            holder.itemLayout.setOnLongClickListener(new FileLongClickListener(appFileManagerActivity.this, file, position));


        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            //判断viewMode
            int viewMode = appFileManagerActivity.this.viewMode;

            // Create a new view, which defines the UI of the list item
            if (viewMode == 1) {
                View view = LayoutInflater.from(appFileManagerActivity.this)
                        .inflate(R.layout.item_file, parent, false);
                return new FileViewHolder(view);
            } else {
                View view = LayoutInflater.from(appFileManagerActivity.this)
                        .inflate(R.layout.item_app_grid, parent, false);
                return new FileViewHolder(view);
            }
        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            return files.size();
        }

        @Override
        public String getPopupText(int position) {
            // Returns the first character of the name, so "Camera" shows "C"; names must be
            // non-empty for substring(0, 1), and rows with null names are already excluded by the
            // query.
            return files.get(position).getName().substring(0, 1);
        }

        /**
         * Viewholder for ListItems
         */
        public class FileViewHolder extends RecyclerView.ViewHolder {
            public TextView nameView;
            public TextView infoView;
            public TextView sizeView;
            public TextView packageView;
            public ConstraintLayout checkLayout;
            public ImageView iconView;
            public ConstraintLayout itemLayout;
            public ImageView arrowIcon;

            /**
             * The same holder serves both the list and the grid layouts; each view is looked up by
             * id, and an id absent from the inflated layout yields null.
             */
            public FileViewHolder(View itemView) {
                super(itemView);
                ProgressBar progressBar = itemView.findViewById(R.id.progress_player);
                infoView = itemView.findViewById(R.id.info);
                nameView = itemView.findViewById(R.id.title);
                sizeView = itemView.findViewById(R.id.size);
                packageView = itemView.findViewById(R.id.time);
                checkLayout = itemView.findViewById(R.id.check_layout);
                iconView = itemView.findViewById(R.id.icon);
                itemLayout = itemView.findViewById(R.id.item);
                itemView.findViewById(R.id.select_checkbox);
                ImageView downloadIcon = itemView.findViewById(R.id.item_menu);
                arrowIcon = itemView.findViewById(R.id.arrow_icon);
                ImageView selectedIcon = itemView.findViewById(R.id.iv_backup);
                itemView.findViewById(R.id.divider);

            }

        }

    }
}
