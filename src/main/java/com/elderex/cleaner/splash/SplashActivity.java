/*
 * Splash screen that sets a theme and navigation bar colour, posts DelayedStartTask to run after
 * 100 ms, and does startup bookkeeping on a background thread. That thread fills SoundManager's
 * shared voice flag and sound ids, records the first launch time and a launch count, trims the
 * clean history to 100 entries, and migrates stored list marks once.
 */
package com.elderex.cleaner.splash;

import android.content.Context;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;

import com.elderex.cleaner.R;

import core.compat.activity.BaseActivity;

import common.data.storage.DocumentUtils;
import common.cleaner.app.splash.DelayedStartTask;
import common.cleaner.app.util.FileUtils;
import common.cleaner.app.util.SoundManager;
import common.cleaner.app.util.ThemeUtils;

public class SplashActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int themeType = ThemeUtils.getThemeType(this);
        // Theme types 1 and 15 get the black light theme; setTheme must come before setContentView
        // so the layout is inflated with it.
        if (themeType == 1 || themeType == 15) {
            setTheme(R.style.Theme_AppCompat_Light_black);
            getWindow().setNavigationBarColor(this.getResources().getColor(R.color.black_3));
        } else {
            getWindow().setNavigationBarColor(this.getResources().getColor(R.color.darkBlue));
        }
        setContentView(R.layout.activity_splash);

        new Handler().postDelayed(new DelayedStartTask(this), 100);


        //后台加载声音与记录启动数据
        new Thread() {
            @Override
            public void run() {
                super.run();
                Context context = SplashActivity.this;
                SoundManager.voiceEnabled = context.getSharedPreferences("Preferences", 0).getBoolean("switch_voice", true);
                SoundPool soundPool = SoundManager.soundPool;
                // Four sounds go into keys 0 to 3 of the shared id map; SoundPool.load returns an
                // id at once while decoding continues asynchronously.
                SoundManager.soundIds.put(0, soundPool.load(context, R.raw.sound_4, 1));
                SoundManager.soundIds.put(1, soundPool.load(context, R.raw.sound_5, 1));
                SoundManager.soundIds.put(2, soundPool.load(context, R.raw.sound_3, 1));
                SoundManager.soundIds.put(3, soundPool.load(context, R.raw.sound_1, 1));


                //为首次启动记录时间
                if (DocumentUtils.getString(SplashActivity.this, "frist_load", "").equals("")) {
                    DocumentUtils.putString(SplashActivity.this,
                            "frist_load", String.valueOf(System.currentTimeMillis())
                    );
                }

                String times = DocumentUtils.getString(SplashActivity.this,
                        "load_times", "0");
                // The count restarts from 0 for the placeholder value compared here or any value
                // containing "type"; otherwise a stored "4" becomes 5.
                if (times.equals("空") || times.contains("type")) {
                    times = "0";
                }
                int load_times = Integer.parseInt(times) + 1;
                DocumentUtils.putString(
                        SplashActivity.this,
                        "load_times", String.valueOf(load_times)
                );

                //保留清理历史100
                String history = FileUtils.read(SplashActivity.this,
                        "cleanHistory");
                String[] cleanItems = history.split("\\|");
                //如果超过100条就删掉
                if (cleanItems.length > 100) {
                    String text = "";
                    // Each of the first 100 items is prepended with a trailing separator, so items
                    // a, b, c become "c|b|a|".
                    for (int i = 0; i < 100; i++) {
                        text = cleanItems[i] + "|" + text;
                    }
                    FileUtils.write(SplashActivity.this, "cleanHistory"
                            , text);
                }


                // The flag defaults to true and is cleared before the loop runs, so the migration
                // below happens once and is not retried if it stops midway.
                if (DocumentUtils.getBoolean(SplashActivity.this, "load_mark", true)) {
                    DocumentUtils.putBoolean(SplashActivity.this, "load_mark", false);
                    String[] marks = DocumentUtils.getString(SplashActivity.this, "mark_files", "").split("\\|");
                    for (String mark : marks) {
                        // Only entries containing a slash are treated as marked paths; each one
                        // still holding the blacklist or whitelist action text has that text
                        // copied to a key with the suffix shown, and its own value is cleared.
                        if (mark.contains("/")) {

                            String v = DocumentUtils.getString(SplashActivity.this, mark, "");
                            //之前的设置
                            if (v.equals(SplashActivity.this.getString(R.string.action_blacklist))
                                    || v.equals(SplashActivity.this.getString(R.string.action_whitelist))) {
                                //暂存
                                DocumentUtils.putString(SplashActivity.this, mark + "标记2", v);
                                //置为空
                                DocumentUtils.putString(SplashActivity.this, mark, "");
                            }
                        }
                    }

                }
            }
        }.start();
    }
}
