/*
 * Background service that, while running, listens for battery level changes and for power being
 * connected or disconnected through a receiver it registers in onCreate and unregisters in
 * onDestroy, showing toasts when it starts and when power is plugged in.
 */
package com.elderex.cleaner.timer_task;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

public class BatteryService extends Service {

    /**
     * Registered at runtime rather than in the manifest, so it only receives these actions while
     * this service is alive.
     */
    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("BatteryReceiver", "BatteryReceiver--------------");
            // Battery changed and power disconnected actions also reach this receiver but skip this
            // branch.
            if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
                Toast.makeText(context, "电源插上了", Toast.LENGTH_SHORT).show();
                // A plain start, as the battery screen's switch does: a foreground start would
                // need startForeground, which this service never calls.
                context.startService(new Intent(context, BatteryService.class));
                // stopSelf leads to onDestroy, which unregisters the receiver.
                stopSelf();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("BatteryReceiver", "onCreate--------------");
        IntentFilter batteryFilter = new IntentFilter();
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering also delivers its latest
        // value right away.
        batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);//电量变化action
        batteryFilter.addAction(Intent.ACTION_POWER_CONNECTED);//充电action
        batteryFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);//断开充电action
        registerReceiver(batteryReceiver, batteryFilter);
        Toast.makeText(this, "启动电池监控", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        Log.i("BatteryReceiver", "onDestroy--------------");
        super.onDestroy();
        //取消广播监听
        unregisterReceiver(batteryReceiver);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service; binding returns no binder.
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The default implementation calls onStart, which adds nothing here, and returns the
        // framework's default sticky restart mode.
        return super.onStartCommand(intent, 1, startId);
    }
}
