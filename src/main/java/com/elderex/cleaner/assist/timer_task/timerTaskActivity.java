package com.elderex.cleaner.assist.timer_task;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import app.cleaner.core.data.AppSettings;
import app.launch.AppLauncher;
import app.system.ui.bars.AlertDialogFactory;
import app.ui.bars.StatusBarBuilder;
import app.ui.bars.StatusBarConfig;
import common.data.storage.DocumentUtils;

import com.elderex.cleaner.R;
import com.elderex.cleaner.application;
import com.elderex.cleaner.timer_task.AlarmReceiver;
import com.google.android.material.color.MaterialColors;
import com.tencent.mmkv.MMKV;

import java.util.Calendar;
import java.util.Locale;

/**
 * Scheduled clean: turns it on and off ("timer_task", read by AlarmReceiver), picks the time of
 * day and the tasks MyCleanService runs ("task_*", with the same defaults the service uses), and
 * its two options "clean_delay" and "clean_toast". While it is on, a daily alarm fires
 * AlarmReceiver at the chosen time.
 */
public class timerTaskActivity extends AppCompatActivity {
    /** The chosen time of day, "HH:mm". */
    public static final String TIME_KEY = "timer_time";
    /**
     * Also the fallback parseTime uses when the stored text is not a valid "HH:mm".
     */
    public static final String DEFAULT_TIME = "03:00";

    /** The task keys MyCleanService reads, the views that show them and the service's defaults. */
    public static final String[] TASK_KEYS = {"task_fastClean", "task_appClean", "task_emptyClean",
            "task_rubbishClean", "task_apk", "task_smallpicture", "task_rootClean", "task_superClean",
            "clean_delay", "clean_toast"};
    /**
     * TASK_DEFAULTS and TASK_VIEWS are index-aligned with TASK_KEYS. All three must keep the same
     * length and order, or a box shows or writes another key.
     */
    public static final boolean[] TASK_DEFAULTS = {true, true, true, true, false, false, false, false,
            false, false};
    public static final int[] TASK_VIEWS = {R.id.task_fastClean, R.id.task_appClean, R.id.task_emptyClean,
            R.id.task_rubbishClean, R.id.task_apk, R.id.task_smallpicture, R.id.task_rootClean,
            R.id.task_superClean, R.id.clean_delay, R.id.clean_toast};

    public boolean isDark;
    public SwitchCompat timerSwitch;
    public TextView timeText;

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        if (isDark != AppLauncher.isSystemDarkMode(this)) {
            isDark = AppLauncher.isSystemDarkMode(this);
            AppSettings.darkMode = isDark;
            if (application.mainActivity != null) {
                application.mainActivity.recreate();
            }
            recreate();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLauncher.applyTheme(this);
        if (getIntent().getBooleanExtra("fromApps", false)) {
            getWindow().setBackgroundDrawableResource(R.drawable.background_cleancenter_popup);
        } else {
            getWindow().setNavigationBarColor(MaterialColors.getColor(this, R.attr.colorSurface, Color.WHITE));
        }
        isDark = AppSettings.darkMode;
        setContentView(R.layout.activity_timer_task);

        StatusBarConfig builder = new StatusBarBuilder(this);
        builder.setColor(MaterialColors.getColor(this, R.attr.background, Color.WHITE));
        builder.options.fitWindow = true;
        builder.options.darkIcons = !AppLauncher.isSystemDarkMode(this);
        builder.apply();

        StatusBarConfig builder2 = AlertDialogFactory.create(this);
        builder2.setColor(MaterialColors.getColor(this, R.attr.colorSurface, Color.WHITE));
        builder2.options.darkIcons = true;
        builder2.apply();

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());

        timerSwitch = findViewById(R.id.timer_switch);
        timeText = findViewById(R.id.timer_time);
        // Stored state is set before the listener is attached, so restoring it neither sets the
        // alarm nor shows a toast.
        timerSwitch.setChecked(DocumentUtils.getBoolean(this, "timer_task", false));
        timeText.setText(DocumentUtils.getString(this, TIME_KEY, DEFAULT_TIME));
        timerSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            DocumentUtils.putBoolean(this, "timer_task", isChecked);
            if (isChecked) {
                setAlarm(this);
                Toast.makeText(this, getString(R.string.a8_timer_on, timeText.getText()), Toast.LENGTH_SHORT).show();
            } else {
                cancelAlarm(this);
                Toast.makeText(this, R.string.a8_timer_off, Toast.LENGTH_SHORT).show();
            }
        });

        for (int i = 0; i < TASK_KEYS.length; i++) {
            CheckBox box = findViewById(TASK_VIEWS[i]);
            // Each box writes only its own key, captured here for the listener.
            String key = TASK_KEYS[i];
            box.setChecked(DocumentUtils.getBoolean(this, key, TASK_DEFAULTS[i]));
            box.setOnCheckedChangeListener((buttonView, isChecked) -> DocumentUtils.putBoolean(this, key, isChecked));
        }
    }

    /** Opens a time picker for the time of day; a new time moves the alarm when it is on. */
    public void pickTime(View view) {
        // The picker opens at the stored time, or at the default when none is stored or the stored
        // text is malformed.
        int[] time = parseTime(DocumentUtils.getString(this, TIME_KEY, DEFAULT_TIME));
        new TimePickerDialog(this, (picker, hour, minute) -> {
            // Zero-padded to the form parseTime reads: 7:05 becomes "07:05". Locale.ROOT keeps
            // ASCII digits.
            String text = String.format(Locale.ROOT, "%02d:%02d", hour, minute);
            DocumentUtils.putString(this, TIME_KEY, text);
            timeText.setText(text);
            // The alarm is moved only while it is on. When it is off, the stored time is used the
            // next time it is turned on.
            if (DocumentUtils.getBoolean(this, "timer_task", false)) {
                setAlarm(this);
            }
        }, time[0], time[1], true).show();
    }

    /** Hour and minute of "HH:mm"; the default time when the text is not of that form. */
    public static int[] parseTime(String text) {
        // Null text, a missing ":" and a non-number all throw RuntimeException and fall back. The
        // recursion ends because DEFAULT_TIME is valid.
        try {
            String[] parts = text.split(":");
            int hour = Integer.parseInt(parts[0]);
            int minute = Integer.parseInt(parts[1]);
            // Out-of-range values such as "24:00" or "12:60" also fall back.
            if (hour >= 0 && hour < 24 && minute >= 0 && minute < 60) {
                return new int[]{hour, minute};
            }
        } catch (RuntimeException ignored) {
            // falls through to the default
        }
        return parseTime(DEFAULT_TIME);
    }

    /** The next moment after now at hour:minute. */
    public static long nextTrigger(long now, int hour, int minute) {
        // Uses the device's default time zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // A time equal to now also moves to tomorrow, so the result is always later than now. At
        // 14:30, 03:00 gives tomorrow 03:00; at 02:00, it gives today 03:00.
        if (calendar.getTimeInMillis() <= now) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return calendar.getTimeInMillis();
    }

    /** The broadcast the alarm sends to AlarmReceiver. */
    public static PendingIntent alarmIntent(Context context) {
        // The same request code and intent are used every time, so setAlarm replaces the earlier
        // alarm and cancelAlarm matches it. FLAG_IMMUTABLE exists only from API 23.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= 23) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmReceiver.class), flags);
    }

    /** Sets the daily alarm at the chosen time, replacing any earlier one. */
    public static void setAlarm(Context context) {
        int[] time = parseTime(DocumentUtils.getString(context, TIME_KEY, DEFAULT_TIME));
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP fires even while the device sleeps. The alarm repeats every INTERVAL_DAY
        // after the first trigger.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, nextTrigger(System.currentTimeMillis(), time[0], time[1]),
                AlarmManager.INTERVAL_DAY, alarmIntent(context));
    }

    public static void cancelAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(alarmIntent(context));
    }

    @Override
    public void finish() {
        super.finish();
        // "activity_animal" is on unless set otherwise, and then the closing animation plays.
        if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
            overridePendingTransition(0, R.anim.activity_finish);
        }
    }
}
