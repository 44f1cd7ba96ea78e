/*
 * Shows a scrollable list of file entries handed over through the shared AppSettings.browseFiles
 * list, and lets the user select, bulk-delete and leave the list. onCreate sets up the window,
 * transitions and listeners, then loadFiles binds the shared list either at once or after the 400
 * ms enter transition. The activity's public fields are the shared state read by the separate
 * listener classes and by the inner FileAdapter, which renders each FileItem by its type.
 * Selection mode is toggled through selectAll, deselectAll and the enter/exit helpers, and the
 * floating button either selects everything or deletes the selection. On back, the shared list is
 * refilled from backupFiles before finishing.
 */
package com.elderex.cleaner.browse;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.transition.Transition;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cleaner.core.data.AppSettings;
import app.cleaner.core.model.FileItem;
import app.launch.AppLauncher;
import app.launch.ConfirmDialog;
import app.launch.FileDeleteTask;
import app.launch.SizeFormatter;
import app.tools.file.NameFilter;
import app.cleaner.core.listeners.AppCacheItemClickListener;
import app.cleaner.listeners.FileBrowseClickListener;
import app.cleaner.listeners.FileOperator;
import app.cleaner.core.listeners.IconClickListener;
import app.cleaner.core.listeners.ItemClickListener;
import app.cleaner.core.listeners.ItemLongClickListener;
import app.cleaner.core.listeners.NavigationListener;
import app.cleaner.core.listeners.OperatorListener;
import app.cleaner.core.listeners.OptionsMenuListener;
import app.cleaner.core.listeners.QueryListener;
import app.cleaner.core.listeners.ScrollListener;
import app.cleaner.core.listeners.SearchViewListener;
import app.cleaner.core.listeners.SelectionClickListener;
import app.cleaner.core.listeners.SelectionMenuListener;
import app.cleaner.core.listeners.StartupRunnable;
import app.clean.scan.FileScanner;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.transition.platform.MaterialContainerTransform;
import com.google.android.material.transition.platform.MaterialContainerTransformSharedElementCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import com.ferfalk.simplesearchview.SimpleSearchView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.elderex.cleaner.R;
import com.elderex.cleaner.application;
import com.tencent.mmkv.MMKV;

import me.zhanghai.android.fastscroll.FastScrollerBuilder;
import me.zhanghai.android.fastscroll.PopupTextProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import app.system.ui.bars.AlertDialogFactory;
import app.ui.bars.StatusBarBuilder;
import app.ui.bars.StatusBarConfig;

/**
 * Each listener built in onCreate receives this activity and works on its public fields, so these
 * fields form the state shared between the screen and its helpers.
 */
public class fileBrowseActivity extends AppCompatActivity {

    public int scrollOffset = 0;
    /**
     * After loadFiles this refers to the same list object as AppSettings.browseFiles, so removals
     * made here also change the shared list.
     */
    public List<FileItem> files = new ArrayList<>();
    public List<FileItem> recentFiles = new ArrayList<>();
    /**
     * Every item loaded, minus the ones deleted through deleteSelected; the shared list is
     * refilled from it when leaving with back.
     */
    public List<FileItem> backupFiles = new ArrayList<>();
    /**
     * True while rows show check boxes and the floating button acts as delete instead of
     * select-all.
     */
    public boolean selectionMode = false;
    /**
     * Number of checked rows shown in the selection toolbar title; selectAll sets it to the full
     * item count and exitSelectionMode resets it to zero.
     */
    public int selectedCount = 0;
    /**
     * Set from the "animal" intent extra, default true; it decides whether shared-element
     * transitions are installed and whether loading waits for them.
     */
    public boolean animated = false;
    /**
     * Set from the "isAppCache" extra; when true each row shows its package name and uses the
     * app-cache click listener.
     */
    public boolean isAppCache = false;
    /**
     * Read from the "isClean" extra, default true.
     */
    public boolean isClean = true;
    public FileOperator listAdapter;
    public SimpleSearchView searchView;
    public RecyclerView recyclerView;
    public Toolbar toolbar;
    public Toolbar selectionToolbar;
    public AppBarLayout appBar;
    public FloatingActionButton fab;
    public ConstraintLayout emptyView;
    /**
     * Stays null until loadFiles finds a non-null shared list; onKeyUp uses this null check to
     * know whether loading succeeded.
     */
    public FileAdapter adapter;
    /**
     * Value 1 selects the list row layout and list placeholder; any other value gives the grid
     * layout and grid placeholder.
     */
    public int layoutType = 1;
    public LinearLayoutManager linearLayoutManager;
    public GridLayoutManager gridLayoutManager;
    /**
     * Created while the activity object is constructed, before onCreate, and given this activity
     * as its owner.
     */
    public final app.result.ContextMenuHelper menuHelper = new app.result.ContextMenuHelper(this);
    public ProgressBar progressBar;
    /**
     * Created without an explicit Looper, so it binds to the thread that constructs the activity;
     * it runs the delayed startup task.
     */
    public Handler handler = new Handler();
    /**
     * The dark-mode state the current UI was built with; onConfigurationChanged compares the
     * system state against it.
     */
    public boolean isDarkMode;
    public int lastPosition = 0;
    @SuppressLint("SetTextI18n")
    public final void selectAll() {
        // The same menu item toggles, so its label switches to the deselect text while everything
        // is checked.
        selectionToolbar.getMenu().findItem(R.id.action_select_all).setTitle(R.string.deselect_all);
        selectedCount = adapter.getItemCount();
        for (int i = 0; i < files.size(); i++) {
            files.get(i).selected = true;
        }
        selectionMode = true;
        enterSelectionMode();
        selectionToolbar.setTitle("共选中" + selectedCount + "个文件");
        // Rebinds every row so each one shows the filled check icon and selected background.
        adapter.notifyDataSetChanged();
    }

    /**
     * Reverse of selectAll: unchecks every row, restores the menu label and leaves selection mode;
     * the back key uses it to leave selection mode instead of closing the screen.
     */
    public final void deselectAll() {

        selectionToolbar.getMenu().findItem(R.id.action_select_all).setTitle(R.string.select_all);
        selectedCount = 0;
        for (int i = 0; i < files.size(); i++) {
            files.get(i).selected = false;
        }
        selectionMode = false;
        exitSelectionMode();
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isDarkMode != AppLauncher.isSystemDarkMode(this)) {
            // Resets the scanner state, stores the new mode globally, then recreates both the main
            // activity and this one so both are rebuilt with the new theme.
            FileScanner.reset();
            isDarkMode = AppLauncher.isSystemDarkMode(this);
            AppSettings.darkMode = isDarkMode;
            ((AppCompatActivity) application.mainActivity).recreate();
            this.recreate();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content transitions have to be requested before setContentView adds the content,
        // otherwise the window rejects the feature request.
        getWindow().requestFeature(android.view.Window.FEATURE_CONTENT_TRANSITIONS);
        AppLauncher.applyTheme(this);
        // Screens opened with the "fromApps" extra get a gradient window background; all others
        // keep the default background and only get a surface-coloured navigation bar.
        if (getIntent().getBooleanExtra("fromApps", false)) {
            getWindow().setBackgroundDrawableResource(R.drawable.bg_gradient);
        } else {
            getWindow().setNavigationBarColor(MaterialColors.getColor(this, R.attr.colorSurface, Color.WHITE));
        }
        setContentView(R.layout.activity_file_browse);
        StatusBarConfig navigationBarConfig = new StatusBarBuilder(this);
        navigationBarConfig.setColor(MaterialColors.getColor(this, R.attr.colorSurface, Color.WHITE));
        navigationBarConfig.options.fitWindow = true;
        // Dark bar icons are requested only when the system is in light mode, so the icons
        // contrast with the surface colour.
        boolean lightIcons = !AppLauncher.isSystemDarkMode(this);
        navigationBarConfig.options.darkIcons = lightIcons;
        navigationBarConfig.apply();
        StatusBarConfig statusBarConfig = AlertDialogFactory.create(this);
        statusBarConfig.setColor(MaterialColors.getColor(this, R.attr.colorOnSurface, Color.WHITE));
        statusBarConfig.options.darkIcons = true;
        statusBarConfig.apply();
        // The extra key is "animal"; a missing extra counts as animated.
        animated = getIntent().getBooleanExtra("animal", true);
        isAppCache = getIntent().getBooleanExtra("isAppCache", false);
        isClean = getIntent().getBooleanExtra("isClean", true);
        if (animated) {
            // Both transitions target the toolbar icon view, so it morphs from the launching
            // screen's shared element: 400 ms on enter and a faster 200 ms on return.
            setEnterSharedElementCallback(new MaterialContainerTransformSharedElementCallback());
            Transition sharedElementEnter = new MaterialContainerTransform();
            sharedElementEnter.addTarget(R.id.icon_toolbar);
            sharedElementEnter.setDuration(400);
            getWindow().setSharedElementEnterTransition(sharedElementEnter);
            Transition sharedElementReturn = new MaterialContainerTransform();
            sharedElementReturn.addTarget(R.id.icon_toolbar);
            sharedElementReturn.setInterpolator(new LinearOutSlowInInterpolator());
            sharedElementReturn.setDuration(200);
            getWindow().setSharedElementReturnTransition(sharedElementReturn);
        }
        fab = findViewById(R.id.fab);
        progressBar = findViewById(R.id.doubleProgressBar);
        searchView = findViewById(R.id.searchView);
        toolbar = findViewById(R.id.toolbar);
        selectionToolbar = findViewById(R.id.toolbar1);
        emptyView = findViewById(R.id.empty_view);
        recyclerView = findViewById(R.id.refresh_view);
        appBar = findViewById(R.id.appbar);
        MaterialColors.getColor(this, R.attr.item_background, Color.BLACK);
        MaterialColors.getColor(this, R.attr.item_icon_background, Color.BLACK);
        MaterialColors.getColor(this, R.attr.colorSurface, Color.BLACK);
        MaterialColors.getColor(this, R.attr.colorPrimary, Color.BLACK);
        // The operator gets the same list object that files refers to at this point, the initial
        // empty list, which loadFiles later replaces with the shared list.
        listAdapter = new FileOperator(this, files, new OperatorListener(this));

        recyclerView.addOnScrollListener(new ScrollListener(this));
        toolbar.setOnMenuItemClickListener(new OptionsMenuListener(this));
        toolbar.setNavigationOnClickListener(new NavigationListener(this));
        selectionToolbar.setOnMenuItemClickListener(new SelectionMenuListener(this));
        selectionToolbar.setNavigationOnClickListener(new FileBrowseClickListener(this));
        // The search view is bound to the toolbar's search item here and again in
        // onCreateOptionsMenu.
        searchView.setMenuItem(toolbar.getMenu().findItem(R.id.action_search));
        searchView.setOnQueryTextListener(new QueryListener(this));
        searchView.setOnSearchViewListener(new SearchViewListener(this));
        // The fast scroller takes its bubble text from the adapter's getPopupText, since
        // FileAdapter implements PopupTextProvider.
        FastScrollerBuilder mFastScroller = new FastScrollerBuilder(this.recyclerView);
        mFastScroller.useMd2Style();
        mFastScroller.build();
        Intent intent = getIntent();
        toolbar.setTitle(intent.getStringExtra("title"));
        // When animated, loading waits 400 ms, the same as the enter transition, so list layout
        // does not compete with the running animation.
        if (animated) {
            handler.postDelayed(new StartupRunnable(this), 400);
        } else {
            loadFiles();
        }
        // Taken from the global setting at the end of onCreate, as the baseline for
        // onConfigurationChanged.
        isDarkMode = AppSettings.darkMode;
    }

    /**
     * Binds the shared list to the RecyclerView. On a null list it only shows a short toast, so
     * adapter stays null and the progress bar stays visible.
     */
    public final void loadFiles() {
        // Plain reference assignment: files becomes an alias of the shared list, not a copy.
        files = AppSettings.browseFiles;
        if (files == null) {
            Toast.makeText(this, "数据错误", Toast.LENGTH_SHORT).show();
        } else {
            adapter = new FileAdapter();
            linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            // A three-column grid manager is kept ready next to the linear one so the layout can
            // be switched later without rebuilding.
            gridLayoutManager = new GridLayoutManager(this, 3);
            new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false).setOrientation(RecyclerView.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(adapter);
            progressBar.setVisibility(View.INVISIBLE);
            // An empty list hides the RecyclerView and the floating button and shows the empty
            // view instead.
            if (files.isEmpty()) {
                recyclerView.setVisibility(View.INVISIBLE);
                emptyView.setVisibility(View.VISIBLE);
                fab.hide();
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.INVISIBLE);
            }
            // backupFiles is filled before loading returns. It holds every item that was loaded,
            // and it is what the shared list is restored from on exit.
            backupFiles.addAll(files);
        }
    }

    /**
     * Passed as the enter-animation resource; 0 means no animation for the screen that comes back
     * into view.
     */
    public static final int STATE_NONE = 0;

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // Back first leaves selection mode; only a second press closes the screen.
                if (selectionMode) {
                    deselectAll();
                } else {
                    // adapter being non-null means loading succeeded and browseFiles is not null.
                    // Refilling it from backupFiles brings back rows that vanished from the list
                    // without being deleted, while items deleted through deleteSelected were also
                    // removed from backupFiles and stay gone.
                    if (adapter != null) {
                        AppSettings.browseFiles.clear();
                        AppSettings.browseFiles.addAll(backupFiles);
                    }
                    finish();
                    // The MMKV flag "activity_animal", default true, controls the slide-down exit
                    // animation.
                    if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
                        overridePendingTransition(STATE_NONE, R.anim.slide_down_out);
                    }
                }
            }
            break;
        }
        return true;
    }

    /**
     * Asks for confirmation, then removes every checked item from the screen's lists and hands
     * them to a delete task; cancelling only closes the dialog.
     */
    public final void deleteSelected() {
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.show(this, "删除文件", "是否删除选择的文件", "删除",
                "取消", new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        confirmDialog.dialog.dismiss();
                        // Selected items are collected into a separate list first, because
                        // removing from files while iterating over it with for-each would throw
                        // ConcurrentModificationException.
                        ArrayList<FileItem> selectedFiles = new ArrayList<>();
                        for (FileItem item : files) {
                            if (item.selected) selectedFiles.add(item);
                        }
                        for (FileItem item : selectedFiles) {
                            SizeFormatter.deleteItem(item);
                            item.selected = false;
                            // Removing from backupFiles as well keeps a later back press from
                            // restoring deleted items into the shared list.
                            backupFiles.remove(item);
                            recentFiles.remove(item);
                            files.remove(item);
                        }

                        // Leaving selection mode resets selectedCount and restores the normal
                        // colours before the rows are redrawn without check boxes.
                        exitSelectionMode();
                        adapter.notifyDataSetChanged();
                        ArrayList<String> paths = SizeFormatter.paths;
                        // The task is given the same selectedFiles list whose items were removed
                        // from the screen's lists above.
                        FileDeleteTask deleteTask = new FileDeleteTask(selectedFiles);
                        deleteTask.start();
                        // When the last item was deleted, the empty view replaces the list.
                        if (files.isEmpty()) {
                            emptyView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void cancel() {
                        confirmDialog.dialog.dismiss();
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the toolbar menu and binds its search item to the search view, so the search
        // view stays linked to the current menu.
        getMenuInflater().inflate(R.menu.toolbar_menu, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        searchView.setMenuItem(item);
        return true;
    }

    /**
     * Handler for the floating button, taking the clicked view. With no files it only shows a
     * snackbar anchored on the button; in selection mode the same button, now showing the trash
     * icon, deletes; otherwise it checks every row.
     */
    public void selectFile(View view) {
        if (files == null || files.isEmpty()) {
            Snackbar.make(fab, "当前没有文件", Snackbar.LENGTH_SHORT).show();
        } else {
            if (selectionMode) {
                //删除所选择的内容
                deleteSelected();

            } else {
                selectAll();
            }
        }


    }

    /**
     * Switches the chrome to selection look: trash icon on the button, primary colour on the app
     * bar and status bar, and the selection toolbar shown.
     */
    public final void enterSelectionMode() {
        selectionMode = true;
        fab.setImageResource(R.drawable.solar_trash_bin_trash_outline_24);
        appBar.setBackgroundColor(MaterialColors.getColor(this, R.attr.colorPrimary, Color.WHITE));
        NameFilter.setStatusBarColor(this, MaterialColors.getColor(this, R.attr.colorPrimary, Color.WHITE));
        selectionToolbar.setVisibility(View.VISIBLE);
    }

    /**
     * Undoes enterSelectionMode's colours and icon and clears the selection counters, but leaves
     * each item's selected flag as it is; callers clear those flags themselves.
     */
    public final void exitSelectionMode() {
        fab.setImageResource(R.drawable.solar_check_read_linear_24);
        NameFilter.setStatusBarColor(this, MaterialColors.getColor(this, R.attr.colorOnSurface, Color.WHITE));
        selectionToolbar.setVisibility(View.INVISIBLE);
        appBar.setBackgroundColor(MaterialColors.getColor(this, R.attr.colorOnSurface, Color.WHITE));

        selectedCount = 0;
        selectionMode = false;
    }

    /**
     * Reads the outer activity's files list directly, so it always shows whatever list files
     * refers to at the moment of binding.
     */
    public class FileAdapter extends RecyclerView.Adapter implements PopupTextProvider {

        @Override
        public String getPopupText(int i) {
            // Returns the first character of the name as the fast-scroll bubble text; it assumes
            // every name has at least one character.
            return files.get(i).name.substring(0, 1);
        }
        @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables", "NonConstantResourceId"})
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            @SuppressLint("UseCompatLoadingForDrawables")
            FileItem item = files.get(position);
            viewHolder.nameText.setText(item.name);
            viewHolder.timeText.setText(item.time);
            // App-cache rows show only the package name as detail, clear size and time, and use
            // their own click listener.
            if (isAppCache) {
                viewHolder.detailText.setText(item.packageName);
                viewHolder.sizeText.setText("");
                viewHolder.timeText.setText("");
                viewHolder.itemLayout.setOnClickListener(new AppCacheItemClickListener(this, item, position, viewHolder));
            } else {
                String label = item.description;
                String detail = item.mark;
                // Detail text is built from description and mark. Both present, for example
                // "Cache" and "Old", gives "Cache, Old"; one present shows that one; neither
                // present shows the time instead.
                if (label.isEmpty() && detail.isEmpty()) {
                    viewHolder.detailText.setText("");
                    viewHolder.timeText.setText(item.time);
                } else {
                    if (!label.isEmpty() && !detail.isEmpty()) {
                        viewHolder.detailText.setText(
                                label+", "+detail
                        );
                    } else if (!detail.isEmpty()) {
                        viewHolder.detailText.setText(detail);
                    } else {
                        viewHolder.detailText.setText(label);
                    }
                    viewHolder.timeText.setText("");
                }
                //大小
                if (item.type != 10) {
                    // The size gets a leading ", " so it reads as a continuation of the text
                    // before it; it stands alone only when description and mark are empty and time
                    // is null. Type 10 rows, drawn with the folder outline icon, show no size.
                    if (label.isEmpty() && detail.isEmpty() & item.time == null)
                        viewHolder.sizeText.setText(SizeFormatter.format(item.size));
                    else
                        viewHolder.sizeText.setText(", "+SizeFormatter.format(item.size));
                } else {
                    viewHolder.sizeText.setText("");
                }
                viewHolder.itemLayout.setOnClickListener(new ItemClickListener(this, item, position, viewHolder));
            }
            // Names starting with a dot get the hidden-file badge.
            if (item.name.startsWith(".")) {
                viewHolder.hiddenBadge.setVisibility(View.VISIBLE);
            } else {
                viewHolder.hiddenBadge.setVisibility(View.INVISIBLE);
            }
            //设置类型icon
            viewHolder.typeIcon.setVisibility(View.VISIBLE);
            // The type icon is reset to visible and the overlay to hidden before the type switch
            // below, which hides either one where needed.
            viewHolder.overlayIcon.setVisibility(View.INVISIBLE);
            viewHolder.itemLayout.setOnLongClickListener(new ItemLongClickListener(this, item, position, viewHolder));

            //设置icon点击
            if (selectionMode) {
                if (item.selected)
                {
                    viewHolder.itemLayout.setBackgroundResource(R.drawable.item_bg_selected);
                    viewHolder.checkIcon.setImageResource(R.drawable.cheak);
                }else
                {
                    viewHolder.itemLayout.setBackgroundResource(R.drawable.bg_item_folder);
                    viewHolder.checkIcon.setImageResource(R.drawable.cheak_outline);
                }
                viewHolder.checkArea.setOnClickListener(new SelectionClickListener(this, item, position, viewHolder));
            } else {
                viewHolder.itemLayout.setBackgroundResource(R.drawable.bg_item_folder);
                viewHolder.checkIcon.setImageResource(R.drawable.solar_checklist_minimalistic_linear_30);
                viewHolder.checkArea.setOnClickListener(new IconClickListener(this, viewHolder, item, position));

            }

            //设置缩略图
            if (layoutType == 1) {
                // A placeholder matching the row layout is loaded first, so a recycled row never
                // keeps a previous item's thumbnail; later loads into the same ImageView replace
                // this request.
                Glide.with(fileBrowseActivity.this).load(fileBrowseActivity.this.getDrawable(R.drawable.round_error_outline_24)).apply(RequestOptions.bitmapTransform(new RoundedCorners(15))).into(viewHolder.thumbnail);
            } else {
                Glide.with(fileBrowseActivity.this).load(fileBrowseActivity.this.getDrawable(R.drawable.round_error_outline_grid)).apply(RequestOptions.bitmapTransform(new RoundedCorners(15))).into(viewHolder.thumbnail);
            }

            // Item type chooses the icon or thumbnail. Types 2 and 7 share the photo icon; types 4
            // and 5 load the real image from the document URI or file path; types without a case
            // leave typeIcon as it is.
            switch (item.type) {
                case 2:
                case 7:
                    viewHolder.typeIcon.setImageResource(R.drawable.round_photo_24);
                    break;
                case 4:
                    viewHolder.typeIcon.setVisibility(View.INVISIBLE);
                    viewHolder.overlayIcon.setVisibility(View.INVISIBLE);
                    // When there is no content uri, the thumbnail is loaded from the file path.
                    // Type 4 shows the play drawable set through error(...) and hides both icons.
                    RequestBuilder<Drawable> videoRequest = item.documentFile == null
                            ? Glide.with(fileBrowseActivity.this).load(Uri.fromFile(new File(item.path)))
                            : Glide.with(fileBrowseActivity.this).load(item.documentFile.getUri());
                    videoRequest.apply(RequestOptions.bitmapTransform(new RoundedCorners(15)))
                            .error(R.drawable.solar_play_bold)
                            .into(viewHolder.thumbnail);
                    break;
                case 9:
                    // Type 9 falls back to a generic icon when the item has no icon of its own;
                    // otherwise the icon is drawn in the thumbnail and the type icon hidden.
                    if (item.icon == null) {
                        viewHolder.typeIcon.setImageResource(R.drawable.ic_llm_56);
                    } else {
                        viewHolder.typeIcon.setVisibility(View.INVISIBLE);
                        Glide.with(fileBrowseActivity.this).load(item.icon).apply(RequestOptions.bitmapTransform(new RoundedCorners(15))).into(viewHolder.thumbnail);
                    }

                    break;

                case 5:
                    viewHolder.typeIcon.setVisibility(View.INVISIBLE);
                    // Type 5 keeps the overlay icon visible above the loaded thumbnail and sets no
                    // error drawable, so a failed load leaves the target as Glide leaves it on
                    // failure.
                    viewHolder.overlayIcon.setVisibility(View.VISIBLE);
                    RequestBuilder<Drawable> imageRequestVideo = item.documentFile == null
                            ? Glide.with(fileBrowseActivity.this).load(Uri.fromFile(new File(item.path)))
                            : Glide.with(fileBrowseActivity.this).load(item.documentFile.getUri());
                    imageRequestVideo.apply(RequestOptions.bitmapTransform(new RoundedCorners(15))).into(viewHolder.thumbnail);
                    break;
                case 15:
                    viewHolder.typeIcon.setImageResource(R.drawable.jam_bug);
                    break;
                case 10:
                    viewHolder.typeIcon.setImageResource(R.drawable.solar_folder_outline);
                    break;
                case 11:
                    viewHolder.typeIcon.setImageResource(R.drawable.solar_gallery_outline);
                    break;
                case 12:
                    viewHolder.typeIcon.setImageResource(R.drawable.solar_music_note_linear_1);
                    break;
                case 6:
                    viewHolder.typeIcon.setImageResource(R.drawable.solar_file_outline);
                    break;
                case 14:
                    viewHolder.typeIcon.setImageResource(R.drawable.qlementine_icons_archive_16);
                    break;
                case 8:
                    viewHolder.typeIcon.setImageResource(R.drawable.solar_str_linear);
                    break;
            }
            // A non-empty package name other than the literal text "null" triggers a lookup of a
            // cached PNG under the app's external icon folder; if it exists it overrides the
            // thumbnail and hides the type icon, after the type switch has run.
            if (item.packageName!=null && !item.packageName.isEmpty() && !item.packageName.equals("null")) {
                String path = "/storage/emulated/0/Android/data/com.elderex.cleaner/files/icon/" + item.packageName + ".png";
                if(new File(path).exists()) {
                    viewHolder.typeIcon.setVisibility(View.INVISIBLE);
                    Glide.with(fileBrowseActivity.this).load(path).apply(RequestOptions.bitmapTransform(new RoundedCorners(15))).into(viewHolder.thumbnail);
                }
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // viewType is not consulted; layoutType alone picks the layout, so rows already
            // created keep their old layout until new holders are created.
            if (layoutType == 1) {
                View view = LayoutInflater.from(fileBrowseActivity.this).inflate(R.layout.file_item, parent, false);
                return new ViewHolder(view);
            } else {
                View view = LayoutInflater.from(fileBrowseActivity.this).inflate(R.layout.file_item_grid, parent, false);
                return new ViewHolder(view);
            }

        }

        @Override
        public int getItemCount() {
            // files is non-null whenever this adapter exists, because loadFiles creates the
            // adapter only after the null check.
            return files.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {


            public TextView detailText;
            public TextView nameText;
            public TextView sizeText;
            public TextView timeText;
            public ConstraintLayout checkArea;
            public ImageView thumbnail;
            public ImageView typeIcon;
            public ImageView overlayIcon;
            public ConstraintLayout itemLayout;
            public View hiddenBadge;
            public ImageView checkIcon;
            /**
             * All child views are looked up once here so binding does no lookups; both row layouts
             * are searched with the same ids.
             */
            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                ProgressBar itemProgressBar = itemView.findViewById(R.id.doubleProgressBar);
                detailText = itemView.findViewById(R.id.detail);
                nameText = itemView.findViewById(R.id.title);
                sizeText = itemView.findViewById(R.id.size);
                timeText = itemView.findViewById(R.id.time);
                checkArea = itemView.findViewById(R.id.check_area);
                thumbnail = itemView.findViewById(R.id.thumbnail);
                itemLayout = itemView.findViewById(R.id.item_layout);
                hiddenBadge = itemView.findViewById(R.id.hidden_badge);
                checkIcon = itemView.findViewById(R.id.check_icon);
                typeIcon = itemView.findViewById(R.id.type_icon);
                overlayIcon = itemView.findViewById(R.id.overlay_icon);
            }
        }
    }






}
