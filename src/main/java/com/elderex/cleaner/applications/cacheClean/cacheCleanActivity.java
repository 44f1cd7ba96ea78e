/*
 * Deletes per-app cache folders in the background when the scan button is tapped, and reports
 * progress with an animation and a status line. onCreate binds the layout by hand, checking each
 * required view, and throws naming the first one missing. startScan works only when
 * AppLauncher.extendVipIfPaid returns true; otherwise it shows a login dialog. isCleaning makes
 * the button act as start or stop. A tap while cleaning only hides the status and resets the
 * button. The worker thread posts its completion through handler, and resetScanState restores the
 * idle button on the main thread.
 */
package com.elderex.cleaner.applications.cacheClean;

import com.elderex.cleaner.R;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.documentfile.provider.DocumentFile;

import app.cleaner.listeners.FileOperator;
import app.databinding.ActivityCacheCleanBinding;
import app.cleaner.core.dialog.LoginDialog;
import app.launch.AppLauncher;
import app.launch.DocumentFileUtils;
import common.cleaner.app.util.FileUtils;
import app.cleaner.core.data.AppSettings;
import app.tools.file.NameFilter;
import app.ui.bars.StatusBarBuilder;
import app.ui.bars.StatusBarConfig;
import app.system.ui.bars.AlertDialogFactory;
import common.ui.res.theme.ColorUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.elderex.cleaner.application;
import com.tencent.mmkv.MMKV;

import java.io.File;

/**
 * Deletes the "cache" subfolder of every app folder under AppSettings.androidDataPath on a background
 * thread. Paths that need document access go through the Storage Access Framework, and others use
 * java.io.File.
 */
public class cacheCleanActivity extends AppCompatActivity {
    public boolean isNightMode;
    public ActivityCacheCleanBinding binding;
    /**
     * Written by the worker thread before any folder is deleted.
     */
    public long cacheSize = 0L;
    /**
     * A no-argument Handler binds to the looper of the thread that creates it, which here is the
     * main thread building the activity, so posted runnables may touch views.
     */
    public final Handler handler = new Handler();
    public boolean isCleaning = false;
    /**
     * Reset to 0 at each start, incremented on the worker thread once per cache folder deleted,
     * then read in the runnable posted back to the main thread.
     */
    public int cleanedCount = 0;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a real switch between light and dark recreates this screen and the main activity.
        boolean before = isNightMode;
        boolean now = AppLauncher.isSystemDarkMode(this);
        if (before != now) {
            isNightMode = AppLauncher.isSystemDarkMode(this);
            AppSettings.darkMode = isNightMode;
            Activity activity = ((AppCompatActivity) (application.mainActivity));
            activity.recreate();

            recreate();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLauncher.applyTheme(this);

        // Bind the layout; every view must be present or the id of the missing one is reported
        View root = getLayoutInflater().inflate(R.layout.activity_cache_clean, null, false);
        // missingId always holds the id being checked; each successful lookup advances it, so a
        // failure falls through to the throw with the first absent view. If status_text is absent,
        // for example, missingId ends as status_text.
        int missingId = R.id.back;
        ImageView backView = root.findViewById(R.id.back);
        if (backView != null) {
            missingId = R.id.scan_button;
            ExtendedFloatingActionButton scanButton = root.findViewById(R.id.scan_button);
            if (scanButton != null) {
                // The root is cast to ConstraintLayout and passed twice, as the binding's root and
                // as its layout field.
                ConstraintLayout layout = (ConstraintLayout) root;
                LottieAnimationView animationView = root.findViewById(R.id.animation_view);
                if (animationView != null) {
                    TextView statusText = root.findViewById(R.id.status_text);
                    if (statusText != null) {
                        TextView titleText = root.findViewById(R.id.title_text);
                        if (titleText != null) {
                            // Everything below runs only once all views are found, and the return
                            // skips the throw.
                            binding = new ActivityCacheCleanBinding(layout, backView, scanButton, layout, animationView, statusText, titleText);
                            setContentView(layout);
                            boolean fromFileExplorer = getIntent().getBooleanExtra("fromApps", false);
                            if (fromFileExplorer) {
                                getWindow().setBackgroundDrawableResource(R.drawable.window_background);

                            } else {
                                getWindow().setNavigationBarColor(ColorUtils.getColor(this, R.attr.apps_bg_color, Color.WHITE));
                            }
                            StatusBarConfig statusBarConfig = new StatusBarBuilder(this);
                            statusBarConfig.setColor(ColorUtils.getColor(this, R.attr.apps_top_bg_color, Color.WHITE));
                            statusBarConfig.options.fitWindow = true;
                            statusBarConfig.options.darkIcons = !AppLauncher.isSystemDarkMode(this);
                            statusBarConfig.apply();

                            StatusBarConfig swipeBackConfig = AlertDialogFactory.create(this);
                            swipeBackConfig.setColor(ColorUtils.getColor(this, R.attr.apps_top_bg_color, Color.WHITE));
                            swipeBackConfig.options.darkIcons = true;
                            swipeBackConfig.apply();

                            // The "ele_animal" preference is false by default, so the fall-down
                            // layout animation runs only when it was enabled.
                            if (MMKV.defaultMMKV().decodeBool("ele_animal", false)) {
                                LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_fall_down);
                                binding.layout.setLayoutAnimation(controller);
                            }

                            isNightMode = AppSettings.darkMode;
                            // The back icon goes through the back-press dispatcher, then applies
                            // the close transition when animations are on.
                            binding.back.setOnClickListener(v -> {
                                getOnBackPressedDispatcher().onBackPressed();
                                if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
                                    overridePendingTransition(0, R.anim.activity_close_exit);
                                }
                            });
                            return;
                        }
                        missingId = R.id.title_text;
                    } else {
                        missingId = R.id.status_text;
                    }
                } else {
                    missingId = R.id.animation_view;
                }
            }
        }
        // getResourceName gives the full package:type/entry name of the id, which goes into the
        // exception message.
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }


    public void back(View view) {

    }

    @Override
    public void finish() {
        // The close transition is applied on every finish, whatever path led to it.
        super.finish();
        if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
            overridePendingTransition(0, R.anim.activity_close_exit);
        }
    }

    public void startScan(View view) {

        if (AppLauncher.extendVipIfPaid()) {
            // A tap while cleaning only hides the status text and restores the idle button state.
            if (isCleaning) {
                binding.statusText.setVisibility(View.INVISIBLE);
                resetScanState();
            } else {
                binding.animationView.playAnimation();
                isCleaning = true;
                binding.statusText.setText("正在清理缓存");
                // The button collapses to its icon, which becomes a stop icon, while cleaning
                // runs.
                binding.scanButton.shrink();
                binding.scanButton.setIconResource(R.drawable.ic_stop);


                binding.statusText.setVisibility(View.VISIBLE);
                cleanedCount = 0;
                Thread myThread = new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        // The cache size is measured before deletion starts, so it reflects the
                        // folders as they were.
                        cacheSize = NameFilter.getCacheSize(application.mainActivity);

                        String path = AppSettings.androidDataPath;
                        // When the path needs document access, the folder is listed through the
                        // Storage Access Framework; each child's URI is turned back into a path
                        // and "/cache" is appended, so a child at .../com.example.app is resolved
                        // as .../com.example.app/cache.
                        if (FileOperator.isAndroidDataPath(path)) {
                            DocumentFile tree = DocumentFileUtils.getDocumentFile(cacheCleanActivity.this, path);
                            DocumentFile[] dirs = tree.listFiles();
                            for (DocumentFile dir : dirs) {
                                String appAPath = DocumentFileUtils.uriToPath(dir.getUri().toString());
                                DocumentFile appAPathFolder = DocumentFileUtils.getDocumentFile(cacheCleanActivity.this, appAPath + "/cache");
                                if (appAPathFolder.exists()) {
                                    // Only an existing cache folder is deleted and counted.
                                    appAPathFolder.delete();
                                    cleanedCount++;
                                }
                            }


                        } else {
                            File tree = new File(path);
                            // listFiles returns null when the path is not a readable directory, so
                            // the loop is skipped in that case.
                            File[] files = tree.listFiles();
                            if (files != null) {
                                for (File file : files) {
                                    //进入所有应用的缓存文件夹
                                    File appCachePath = new File(file.getPath() + "/cache");
                                    if (appCachePath.exists()) {
                                        // The cache folder is deleted by its path string through
                                        // FileUtils.
                                        FileUtils.delete(file.getPath() + "/cache");
                                        cleanedCount++;
                                    }


                                }


                            }
                        }
                        // UI updates are posted back to the main thread; the button is reset
                        // also when no cache folder was found.
                        handler.post(() -> {
                            // AppLauncher.extendVipIfPaid is called again only when at least one
                            // folder was deleted.
                            if (cleanedCount>0){
                                AppLauncher.extendVipIfPaid();
                            }
                            resetScanState();

                        });
                    }
                };
                myThread.start();

            }


        } else {
            new LoginDialog().show(this);
        }
    }

    /**
     * Must run on the main thread because it changes views; it stops the animation, clears
     * isCleaning and restores the extended button with the rescan label and scan icon.
     */
    public final void resetScanState() {
        binding.animationView.cancelAnimation();
        isCleaning = false;
        binding.scanButton.extend();
        binding.scanButton.setText("重新扫描");
        binding.scanButton.setIconResource(R.drawable.ic_scan);
    }
}
