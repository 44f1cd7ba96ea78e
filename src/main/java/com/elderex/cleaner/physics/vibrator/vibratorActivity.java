/*
 * Runs a vibration test screen. Tapping the screen switches between idle and vibrating, either as
 * one continuous pattern or as 200 ms pulses spaced by an interval read from a seek bar. The
 * vibrating field is the shared stop signal: Vibrator sets it, and the toolbar, the back key and
 * onDestroy clear it while cancelling the system vibrator, which also lets the pulse thread leave
 * its loop. The shake and repeat switch states are loaded from MMKV in initUI and saved only when
 * the back key is pressed.
 */
package com.elderex.cleaner.physics.vibrator;

import com.elderex.cleaner.R;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AppCompatActivity;

import app.cleaner.common.databinding.VibratorBinding;
import app.launch.AppLauncher;
import app.clean.scan.FileScanner;
import app.cleaner.core.data.AppSettings;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.elderex.cleaner.application;
import com.google.android.material.color.MaterialColors;
import com.tencent.mmkv.MMKV;
import app.system.ui.bars.AlertDialogFactory;
import app.ui.bars.StatusBarBuilder;
import app.ui.bars.StatusBarConfig;

public class vibratorActivity extends AppCompatActivity {
    public VibratorBinding binding;
    /**
     * Read by the pulse thread on each pass of its loop; clearing it lets that thread exit at its
     * next check.
     */
    public boolean vibrating = false;
    /**
     * Sleep in milliseconds between pulse requests, recomputed from the seek bar each time
     * vibration starts.
     */
    public int interval = 0;
    /**
     * Dark-mode state this screen was built with, compared against the system setting whenever the
     * configuration changes.
     */
    public boolean nightMode;
    public Vibrator vibrator;
    public Animation shakeAnimation;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //如果当前夜间模式和系统夜间模式不相同，则进行重新统计
        if (nightMode != AppLauncher.isSystemDarkMode(this)) {
            //进行复位
            FileScanner.reset();
            //进行刷新
            nightMode = AppLauncher.isSystemDarkMode(this);
            // Keeps the global flag in step, because onCreate reads AppSettings.darkMode into
            // nightMode after recreate; without this the next configuration change would see a
            // false mismatch.
            AppSettings.darkMode = nightMode;
            //数据刷新
            AppCompatActivity parent = (AppCompatActivity) application.mainActivity;
            // The main screen is recreated as well so both pick up the new theme, then this screen
            // rebuilds itself.
            parent.recreate();
            recreate();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLauncher.applyTheme(vibratorActivity.this);

        //是否来自软件的内部跳转
        boolean fromButton = getIntent().getBooleanExtra("fromApps", false);
        // The fromApps extra picks the window styling: a background drawable when opened from
        // inside the app, otherwise only the navigation bar color.
        if (fromButton) {
            getWindow().setBackgroundDrawableResource(R.drawable.window_background);

        } else {
            getWindow().setNavigationBarColor(MaterialColors.getColor(vibratorActivity.this, R.attr.apps_bg_color, Color.WHITE));
        }

        // Obtained before initUI because the toolbar listener and Vibrator call cancel and vibrate
        // on it.
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);


        binding = VibratorBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());


        //全面屏适配
        StatusBarConfig config = new StatusBarBuilder(vibratorActivity.this);
        config.setColor(MaterialColors.getColor(vibratorActivity.this, R.attr.apps_bg_color, Color.WHITE));
        config.options.fitWindow = true;
        config.options.darkIcons = !AppLauncher.isSystemDarkMode(this);
        config.apply();

        StatusBarConfig setting = AlertDialogFactory.create(vibratorActivity.this);
        setting.setColor(MaterialColors.getColor(vibratorActivity.this, R.attr.apps_top_bg_color, Color.WHITE));
        setting.options.darkIcons = true;
        setting.apply();


        //动画
        binding.repeatSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // In continuous mode the interval is not used, so the seek bar is disabled; both
            // branches replay the same 500 ms fade-in on it.
            if (isChecked) {
                binding.intervalSeekBar.setEnabled(false);
                YoYo.with(Techniques.FadeIn)
                        .duration(500)
                        .playOn(binding.intervalSeekBar);
            } else {
                binding.intervalSeekBar.setEnabled(true);
                YoYo.with(Techniques.FadeIn)
                        .duration(500)
                        .playOn(binding.intervalSeekBar);
            }
        });

        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);

        // Taken from the global flag rather than the system value, so a later mismatch with the
        // system is caught in onConfigurationChanged.
        nightMode = AppSettings.darkMode;
        initUI();
    }

    private void initUI() {
        binding.toolbar.setNavigationOnClickListener(v -> {
            // Ends the pulse loop and the pattern, as the back key does.
            vibrating = false;
            vibrator.cancel();
            finish();
        });
        // Defaults when nothing is stored are shake on and repeat off; these keys are written only
        // in onKeyDown.
        binding.shakeSwitch.setChecked(MMKV.defaultMMKV().decodeBool("switch_vibrator", true));
        binding.repeatSwitch.setChecked(MMKV.defaultMMKV().decodeBool("switch_repeat", false));
        // Keeps the seek bar disabled when repeat mode is restored from storage.
        if (binding.repeatSwitch.isChecked()){
            binding.intervalSeekBar.setEnabled(false);
        }
    }


    /**
     * Click handler that toggles vibration on each tap. For example, seek bar progress 400 gives
     * interval 500, so a pulse is requested about every half second; progress 0 gives the minimum
     * of 100.
     */
    public void Vibrator(View view) {

        //获取抖动选项
        boolean animation = binding.shakeSwitch.isChecked();
        //获取间隔时间
        interval = binding.intervalSeekBar.getProgress()+100;


        //动画重复
        shakeAnimation.setRepeatCount(100000);
        //判断是否抖动
        if (vibrating) {
            // Stopping undoes the start branch: the shake on hintText ends, the hint text returns,
            // and the settings panel reappears.
            binding.hintText.clearAnimation();//停止抖动
            binding.hintText.setText("点击屏幕开始震动📳");
            vibrating = false;
            vibrator.cancel();//停止震动
            binding.settingsLayout.setVisibility(View.VISIBLE);
        } else {

            binding.hintText.setText("点击屏幕停止震动");
            vibrating = true;
            // INVISIBLE rather than GONE keeps the layout from shifting while the settings are
            // hidden.
            binding.settingsLayout.setVisibility(View.INVISIBLE);

            //如果动画选择了，播放动画
            if (animation) {
                binding.hintText.startAnimation(shakeAnimation);
            }

            // idiot holds the repeat switch state and chooses continuous vibration over timed
            // pulses.
            boolean idiot = binding.repeatSwitch.isChecked();
            if (idiot) {
                //长震动
                long[] pattern = {0, 1000};
                // The global vibrator preference, default true, gates only the hardware call; the
                // text, panel and animation still change when it is off.
                if (MMKV.defaultMMKV().decodeBool("vibrator", true)) {
                    // Pattern {0, 1000} with repeat index 0 means no delay, then 1000 ms on,
                    // looping from the start, so vibration continues until cancel is called.
                    vibrator.vibrate(pattern, 0);
                }
            } else {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        // Each pass sleeps interval ms and then requests a 200 ms pulse; vibrate
                        // returns at once, so the pulse plays during the next sleep.
                        while (vibrating) {
                            try {
                                Thread.sleep(interval);
                                if (MMKV.defaultMMKV().decodeBool("vibrator", true)) {
                                    vibrator.vibrate(200);
                                }

                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }


                    }
                }.start();
            }

        }


    }

    @Override
    protected void onDestroy() {
        // Ends the pulse thread's loop and any pattern when the screen goes away.
        vibrating = false;
        if (vibrator != null) {
            vibrator.cancel();
        }
        super.onDestroy();
    }

    //监听对应实体按键事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        /* 如果是返回键,保存设置并关闭页面 */
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key clears the loop flag, saves both switch states and cancels vibration
            // before closing, so the pulse thread and any pattern stop with the screen.
            vibrating = false;
            MMKV.defaultMMKV().encode("switch_vibrator", binding.shakeSwitch.isChecked());
            MMKV.defaultMMKV().encode("switch_repeat", binding.repeatSwitch.isChecked());
            vibrator.cancel();//停止震动
            finish();
            // activity_animal, default true, replaces the default exit transition with the close
            // animation.
            if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
                //全局空白过渡
                overridePendingTransition(0, R.anim.activity_close_exit);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
