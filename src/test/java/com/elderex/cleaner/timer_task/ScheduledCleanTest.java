package com.elderex.cleaner.timer_task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.CheckBox;


import com.elderex.cleaner.R;
import com.elderex.cleaner.assist.timer_task.timerTaskActivity;
import com.elderex.cleaner.database.clean_history;
import com.elderex.cleaner.history.HistoryUtils;

import org.litepal.LitePal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import common.cleaner.app.util.FileUtils;
import common.data.storage.DocumentUtils;

@RunWith(RobolectricTestRunner.class)
public class ScheduledCleanTest {

    private static File place(File dir, String name, int bytes) throws IOException {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    @Test
    public void scheduleFiresTheCleanThatRunsTheChosenTasks() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Robolectric's external storage folder; everything made below is removed at the end.
        File root = Environment.getExternalStorageDirectory();
        File work = new File(root, "a8_clean");
        File emptyDir = new File(work, "empty");
        emptyDir.mkdirs();
        File keptEmpty = new File(work, "kept");
        keptEmpty.mkdirs();
        File zero = place(work, "zero.txt", 0);
        File apk = place(work, "old.apk", 100);
        File junk = place(work, "junk.log", 100);
        File picture = place(work, "tiny.jpg", 100);
        File normal = place(work, "notes.txt", 100);
        File ruleLog = place(new File(work, "qqlog"), "1.log", 100).getParentFile();
        File ruleKept = place(new File(work, "wxlog"), "1.log", 100).getParentFile();
        // Junk rules as the rule screens keep them; the second path is marked to be spared.
        FileUtils.write(context, "Rules", "<packetName>com.tencent.mobileqq<packetName><path>" + ruleLog
                + "<path><description>QQ日志<description>|<packetName>com.tencent.mm<packetName><path>" + ruleKept
                + "<path><description>微信日志<description>");
        // The key is the path followed by "标记2". The task_white value spares that path from the
        // clean.
        DocumentUtils.putString(context, ruleKept.getPath() + "标记2", context.getString(R.string.task_white));
        // Marks as the file screens set them: one junk file, one folder spared, and one mark that
        // is no absolute path (the clean skips it).
        DocumentUtils.putString(context, "mark_files", junk.getPath() + "|notes.txt");
        DocumentUtils.putString(context, junk.getPath() + "标记2", context.getString(R.string.task_rubbish));
        DocumentUtils.putString(context, keptEmpty.getAbsolutePath() + "标记2", context.getString(R.string.task_white));

        timerTaskActivity screen = Robolectric.buildActivity(timerTaskActivity.class).setup().get();
        // The app clean's shipped rules name fixed paths of the storage, WeChat's cache among them.
        File appCache = place(new File("/storage/emulated/0/Android/data/com.tencent.mm/cache"), "1.tmp", 100);
        ((CheckBox) screen.findViewById(R.id.task_smallpicture)).performClick();
        ((CheckBox) screen.findViewById(R.id.clean_toast)).performClick();
        // Switching on arms the alarm: RTC_WAKEUP, once a day, at 03:00 when no time is stored.
        screen.timerSwitch.setChecked(true);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(3, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        // The saved intent is what the alarm would deliver, so the receiver can be driven
        // directly.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());

        new AlarmReceiver().onReceive(context, fired);
        Intent start = shadowOf((Application) context).getNextStartedService();
        assertEquals(MyCleanService.class.getName(), start.getComponent().getClassName());

        // flags 0, startId 1.
        ServiceController<MyCleanService> controller = Robolectric.buildService(MyCleanService.class, start).create().startCommand(0, 1);
        MyCleanService service = controller.get();
        // The clean runs as a foreground service, so a notification must be posted on start.
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        // Only the clean's last message stops the service and shows the end toast.
        String end = context.getString(R.string.clean_end);
        // This allows at most 100 × 50 ms = 5 s for the end toast that marks the finished clean.
        for (int i = 0; i < 100 && !ShadowToast.getTextOfLatestToast().startsWith(end); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(shadowOf(service).isStoppedBySelf());

        // Emptied folders go unless marked: emptyDir is removed, keptEmpty is spared by
        // task_white.
        assertFalse(emptyDir.exists());
        assertTrue(keptEmpty.exists());
        assertFalse(ruleLog.exists());
        assertTrue(ruleKept.exists());
        assertFalse(zero.exists());
        assertFalse(appCache.exists());
        // task_apk is left unset: the APK clean is off, as its tile shows.
        assertTrue(apk.exists());
        assertFalse(junk.exists());
        assertFalse(picture.exists());
        assertTrue(normal.exists());
        List<clean_history> rows = LitePal.findAll(clean_history.class);
        // A single history row, flagged AUTO, records the scheduled run.
        assertEquals(1, rows.size());
        assertEquals(HistoryUtils.AUTO, rows.get(0).getIsAuto());
        assertTrue(FileUtils.read(context, "cleanHistory").startsWith("<title>" + context.getString(R.string.schedule) + "<title>"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(end));

        // Turned off, the alarm goes and a stray fire starts nothing.
        screen.timerSwitch.setChecked(false);
        // Switching off must cancel the alarm, and a late fire must then start nothing.
        assertNull(alarms.peekNextScheduledAlarm());
        new AlarmReceiver().onReceive(context, fired);
        assertNull(shadowOf((Application) context).getNextStartedService());
        FileUtils.delete(work.getPath());
        FileUtils.delete("/storage/emulated/0/Android/data/com.tencent.mm");
    }

    @Test
    public void theAlarmGoesToTheChosenTimeOrTheDefault() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // A time already past today goes to tomorrow.
        Calendar past = Calendar.getInstance();
        // One minute back ensures the stored time has passed today.
        past.add(Calendar.MINUTE, -1);
        DocumentUtils.putString(context, timerTaskActivity.TIME_KEY,
                String.format(Locale.ROOT, "%02d:%02d", past.get(Calendar.HOUR_OF_DAY), past.get(Calendar.MINUTE)));
        timerTaskActivity screen = Robolectric.buildActivity(timerTaskActivity.class).setup().get();
        screen.timerSwitch.setChecked(true);
        long delay = alarms.peekNextScheduledAlarm().getTriggerAtMs() - System.currentTimeMillis();
        // The next trigger is tomorrow at that minute, minus the seconds already gone. E.g. at
        // 10:15:40 with "10:14", the trigger is 23h58m20s away.
        assertTrue(delay > 23 * 3600 * 1000L && delay <= 24 * 3600 * 1000L);
        screen.timerSwitch.setChecked(false);

        // A time that is no time of day falls back to 03:00.
        DocumentUtils.putString(context, timerTaskActivity.TIME_KEY, "25:99");
        // The same screen re-arms from the newly stored time. Re-arming replaces the earlier
        // alarm, so only one stays scheduled.
        screen.timerSwitch.setChecked(true);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarms.peekNextScheduledAlarm().getTriggerAtMs());
        assertEquals(3, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        assertEquals(1, alarms.getScheduledAlarms().size());
    }

    @Test
    public void theCleanServiceRunsUntilTheCleanHasEnded() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DocumentUtils.putBoolean(context, "clean_toast", true);
        // get() skips onCreate, which is called by hand below.
        MyCleanService service = Robolectric.buildService(MyCleanService.class).get();
        // Created without the controller's idling, so the clean's messages are handled one by one here.
        service.onCreate();
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // At most 500 steps. An idle looper sleeps so the clean thread can post; otherwise one
        // message runs at a time until the service stops itself.
        for (int i = 0; i < 500 && !shadowOf(service).isStoppedBySelf(); i++) {
            if (main.isIdle()) {
                Thread.sleep(20);
            } else {
                main.runOneTask();
            }
        }
        // The fast clean's progress messages leave it running; the last one stops it with the toast.
        assertTrue(shadowOf(service).isStoppedBySelf());
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast != null && toast.startsWith(context.getString(R.string.clean_end)));
    }
}
