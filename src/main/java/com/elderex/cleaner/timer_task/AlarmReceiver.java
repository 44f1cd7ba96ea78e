/*
 * When a broadcast arrives, starts MyCleanService only if the timer_task preference is on; from
 * Android 8.0 (API 26) it uses startForegroundService, since background apps may not start
 * services plainly there.
 */
package com.elderex.cleaner.timer_task;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

public class AlarmReceiver extends BroadcastReceiver {
    @SuppressLint("UnsafeProtectedBroadcastReceiver")
    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Preferences", 0);
        // The preference defaults to false, so nothing starts until it has been set.
        if (sharedPreferences.getBoolean("timer_task", false)) {
            if (Build.VERSION.SDK_INT >= 26) {
                context.startForegroundService(new Intent(context, MyCleanService.class));
            } else {
                context.startService(new Intent(context, MyCleanService.class));
            }
        }
    }
}
