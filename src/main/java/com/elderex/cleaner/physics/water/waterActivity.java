/*
 * Runs a phone water-ejection screen. It plays a looping audio file while a percentage climbs from
 * 0 to 100, then closes itself. On creation it makes sure the audio folder exists and starts a
 * download when the file is missing; the listener callbacks keep the downloading and
 * downloadFailed flags, which start checks before playing. start prepares the MediaPlayer once and
 * reuses it afterwards. A background thread advances progress every 500 ms and posts each text
 * update and the final finish through handler to the main thread, while finish sets finishing so
 * that thread can stop early.
 */
package com.elderex.cleaner.physics.water;

import com.elderex.cleaner.R;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.cleaner.common.databinding.WaterBinding;
import app.launch.AppLauncher;
import app.clean.scan.FileScanner;
import app.cleaner.core.data.AppSettings;

import app.download.DownloadException;
import app.download.DownloadInfo;
import app.download.DownloadListener;
import app.download.DownloadManager;
import app.download.DownloadService;

import com.elderex.cleaner.application;
import com.google.android.material.color.MaterialColors;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.io.IOException;
import app.system.ui.bars.AlertDialogFactory;
import app.ui.bars.StatusBarBuilder;
import app.ui.bars.StatusBarConfig;

public class waterActivity extends AppCompatActivity {
    public static final int defaultState = 0;
    public MediaPlayer player;
    public String soundUrl = "https://media.example/app/music/WhiteNoise/red.mp3";
    /**
     * Fixed location the download writes to and the player later reads from.
     */
    public String soundPath = "/storage/emulated/0/Android/data/com.elderex.cleaner/files/music/red.mp3";
    /**
     * Set when a download is queued and cleared by either listener outcome; start refuses to play
     * while it is true.
     */
    public boolean downloading = false;
    /**
     * Set by a failed download and cleared only by a new attempt or a success; while true, start
     * refuses to play.
     */
    public boolean downloadFailed = false;
    public DownloadManager downloader;
    public WaterBinding binding;
    public boolean nightMode;
    public Vibrator vibrator;
    /**
     * Built with the activity on the main thread, so runnables posted from the counting thread run
     * there and may touch views.
     */
    public Handler handler = new Handler();
    /**
     * Marks that setDataSource has been called, since a MediaPlayer accepts its data source only
     * once; later starts only resume playback.
     */
    public boolean started = false;
    /**
     * Set in finish and read by the counting thread so it stops before reaching 100.
     */
    public boolean finishing = false;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //如果当前夜间模式和系统夜间模式不相同，则进行重新统计
        if (nightMode != AppLauncher.isSystemDarkMode(this)) {
            //进行复位
            FileScanner.reset();
            //进行刷新
            nightMode = AppLauncher.isSystemDarkMode(this);
            // onCreate copies this global flag into nightMode, so updating it keeps the recreated
            // screen consistent with the system.
            AppSettings.darkMode = nightMode;
            //数据刷新
            AppCompatActivity parent = (AppCompatActivity) application.mainActivity;
            parent.recreate();
            recreate();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLauncher.applyTheme(waterActivity.this);

        //是否来自软件的内部跳转
        boolean fromButton = getIntent().getBooleanExtra("fromApps", false);
        if (fromButton) {
            getWindow().setBackgroundDrawableResource(R.drawable.window_background);

        } else {
            getWindow().setNavigationBarColor(MaterialColors.getColor(waterActivity.this, R.attr.apps_bg_color, Color.WHITE));
        }
        binding = WaterBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());


        //全面屏适配
        StatusBarConfig config = new StatusBarBuilder(waterActivity.this);
        config.setColor(MaterialColors.getColor(waterActivity.this, R.attr.apps_top_bg_color, Color.WHITE));
        config.options.fitWindow = true;
        config.options.darkIcons = !AppLauncher.isSystemDarkMode(this);
        config.apply();
        StatusBarConfig setting = AlertDialogFactory.create(waterActivity.this);
        setting.setColor(MaterialColors.getColor(waterActivity.this, R.attr.apps_top_bg_color, Color.WHITE));
        setting.options.darkIcons = true;
        setting.apply();

        //列表动画

        if (MMKV.defaultMMKV().decodeBool("ele_animal", false)) {
            // The fall-down layout animation for the root's children is used only when ele_animal
            // is stored as true.
            LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_fall_down);
            binding.rootLayout.setLayoutAnimation(controller);
        }

        nightMode = AppSettings.darkMode;
        // Looping is set here and again after prepare in start.
        player = new MediaPlayer();
        player.setLooping(true);
        // The download manager is obtained through the main activity rather than this screen.
        downloader = DownloadService.getDownloadManager(application.mainActivity);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);


        //判断音频文件夹是否存在
        if (!new File(soundPath).getParentFile().exists()) {
            // 则执行新建文件夹的操作
            new File(soundPath).getParentFile().mkdirs();
        }
        //下载红色噪音的资源
        if (!new File(soundPath).exists()) {
            // Only a missing file triggers a download; when the file exists, playback can start at
            // once.
            downloadFailed = false;
            downLoadFile(soundUrl, soundPath);
        } else {
            downloading = false;
        }


        binding.toolbar.setNavigationOnClickListener(
                v -> {
                    //全局空白过渡
                    finish();
                }
        );


    }


    /**
     * Builds a single-task request keyed by its url, marks downloading, queues it, and shows the
     * progress bar at 0 with a downloading title. An empty url or path throws DownloadException
     * with code 0 or 1 before anything is queued.
     */
    private void downLoadFile(String url, String path) {
        //单任务下载
        DownloadInfo request = new DownloadInfo();
        if (TextUtils.isEmpty(url)) {
            throw new DownloadException(0, "uri cannot be null.");
        }
        request.uri = url;
        if (TextUtils.isEmpty(path)) {
            throw new DownloadException(1, "path cannot be null.");
        }
        request.path = path;
        request.id = url;
        downloading = true;
        downloader.download(request);
        binding.downloadProgress.setVisibility(View.VISIBLE);
        binding.downloadProgress.setProgress(0);
        binding.toolbar.setTitle("正在下载音频");
        // Both outcomes hide the bar and restore the title. Failure also sets downloadFailed so
        // start refuses to play, and success clears it.
        request.listener = new DownloadListener() {
            @Override
            public void onDownloadFailed(DownloadException exception) {
                binding.toolbar.setTitle("手机退水");
                downloading = false;
                downloadFailed = true;
                binding.downloadProgress.setVisibility(View.INVISIBLE);
                Toast.makeText(waterActivity.this, "下载资源失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDownloadSuccess() {
                binding.downloadProgress.setVisibility(View.INVISIBLE);
                binding.downloadProgress.setProgress(0);
                downloading = false;

                downloadFailed = false;
                binding.toolbar.setTitle("手机退水");
                Toast.makeText(waterActivity.this, "下载完成", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDownloading(long progress, long total) {
                // Byte counts are cast to int for the ProgressBar; for example, 300000 of 1200000
                // fills a quarter of the bar.
                binding.downloadProgress.setMax((int) total);
                binding.downloadProgress.setProgress((int) progress);
            }

            @Override
            public void onConnected() {

            }

            @Override
            public void onRemoved() {

            }

            //开始下载
            @Override
            public void onStart() {
                binding.downloadProgress.setVisibility(View.VISIBLE);

            }

            @Override
            public void onWaited() {

            }
        };
    }


    @Override
    public void finish() {
        // Set before super.finish so the counting thread sees it at its next check; this override
        // also runs when the thread's final post calls finish.
        finishing = true;
        super.finish();
        // activity_animal, default true, swaps in the close animation as the exit transition.
        if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
            //全局空白过渡
            overridePendingTransition(0, R.anim.activity_close_exit);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the looping audio when the screen is destroyed, including after the counter's
        // final finish.
        if (player != null) {
            player.stop();
        }


    }


    /**
     * Click handler that refuses to run while downloading or after a failed download, then swaps
     * the start button and phone image for the spreading view and the percentage text.
     */
    public void start(View view) {

        if (downloading) {
            Toast.makeText(this, "资源正在下载中", Toast.LENGTH_SHORT).show();
            return;
        } else {
            if (downloadFailed) {
                Toast.makeText(this, "资源下载失败，请退出软件重试", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        binding.startButton.setVisibility(View.INVISIBLE);
        binding.phoneImage.setVisibility(View.INVISIBLE);
        binding.spreadView.setVisibility(View.VISIBLE);
        binding.progressText.setVisibility(View.VISIBLE);
        // A player that already has its data source is only resumed. The first call sets the
        // source and prepares synchronously; an IOException shows a toast and closes the screen
        // before any counting starts.
        if (started) {
            player.start();
        } else {
            started = true;
            try {
                player.setDataSource(soundPath);
                player.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "音频资源加载失败", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            player.setLooping(true);
            player.start();
            player.setOnPreparedListener(mp -> {
            });

        }

        // The counter restarts at 0 on every start; 100 steps of 500 ms make a run of about 50
        // seconds.
        progress = 0;
        binding.progressText.setText("0%");
        binding.toolbar.setSubtitle("正在退水，请把音量调到最大");


        new Thread() {
            @Override
            public void run() {
                super.run();
                // Stops at exactly 100 or once finishing is set. Each pass sleeps 500 ms, then
                // increments, and posts the text update to the main thread.
                while (progress != 100 && !finishing) {
                    try {
                        Thread.sleep(500);
                        progress++;

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                binding.progressText.setText(progress + "%");
                            }
                        });

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                //结束之后就退出界面
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Posted after the loop, so closing happens on the main thread whether the
                        // count reached 100 or finishing was already set.
                        finish();
                    }
                });
            }
        }.start();


    }

    /**
     * Shared state: the counting thread increments it, the posted runnables read it, and start
     * resets it.
     */
    public int progress = 0;
}
