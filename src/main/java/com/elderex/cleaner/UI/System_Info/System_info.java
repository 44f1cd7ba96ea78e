package com.elderex.cleaner.UI.System_Info;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import c.d.a.a.LayoutUtils;
import c.g.a.a.n1.StatusBarUtils;
import c.l.a.StringDecoder;
import c.l.a.g.PrefsUtils;

import com.elderex.cleaner.R;

import e.a.a.a.g.BaseActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class System_info extends BaseActivity {

    public String product = "", display = "", androidVersion = "", memoryInfo = "", rootStatus = "", buildTags = "", developerOptions = "", deviceModel = "", cpuInfo = "", kernelVersion = "", uptime = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_info);

        StatusBarUtils.setImmersiveStatusBar(this);
        StatusBarUtils.setLightStatusBar(this);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.bottom_sheet_background));
        String prefKey = StringDecoder.decode("");
        SharedPreferences sp = getSharedPreferences(PrefsUtils.PREFS_NAME, Context.MODE_PRIVATE);
        if (!sp.getBoolean(prefKey, false)) {
            findViewById(R.id.headerLayout).setBackgroundResource(R.drawable.top_common);
        }

        new Thread() {
            @Override
            public void run() {
                super.run();
                memoryInfo = readCommandOutput() + StringDecoder.decode("");
                androidVersion = Build.VERSION.RELEASE;
                product = Build.PRODUCT;
                display = Build.DISPLAY;
                String str = "";
                try {
                    String suPath = StringDecoder.decode("");
                    String suPath2 = StringDecoder.decode("");
                    boolean hasRoot = false;
                    if (new File(suPath).exists() && checkSuBinary(suPath)) {
                        hasRoot = true;
                    } else if (new File(suPath2).exists()) {
                        hasRoot = checkSuBinary(suPath2);
                    }
                    str = str + hasRoot;
                } catch (Exception e) {
                    e.printStackTrace();
                    str = str + "false";
                }
                rootStatus = str + "";
                buildTags = Build.TAGS;

                boolean developerEnabled;
                try {
                    developerEnabled = Settings.Secure.getInt(System_info.this.getContentResolver(), StringDecoder.decode(""), 0) != 0;
                } catch (Exception e) {
                    e.printStackTrace();
                    developerEnabled = false;
                }
                developerOptions = developerEnabled + "";

                String output = "";
                try {
                    String executable = StringDecoder.decode("");
                    String argument = StringDecoder.decode("");
                    InputStream inputStream = new ProcessBuilder(executable, argument).start().getInputStream();
                    byte[] buffer = new byte[24];
                    int len;
                    while ((len = inputStream.read(buffer)) != -1) {
                        output = output + new String(buffer, 0, len);
                    }
                    inputStream.close();

                } catch (IOException e2) {
                    e2.printStackTrace();
                    output = StringDecoder.decode("");
                }
                kernelVersion = output.trim() + StringDecoder.decode("");

                String cpuValue = StringDecoder.decode("");

                try {
                    FileReader fileReader = new FileReader(StringDecoder.decode(""));
                    BufferedReader bufferedReader = new BufferedReader(fileReader);
                    cpuValue = bufferedReader.readLine().trim();
                } catch (FileNotFoundException e3) {
                    e3.printStackTrace();
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
                cpuInfo = LayoutUtils.appendWithUnit(new StringBuilder(), cpuValue, "UlpD");

                // uptime in seconds, split into hours, minutes and seconds
                long time = SystemClock.uptimeMillis() / 1000;
                long hour = time / 3600;
                long min = time % 3600 / 60;
                long sec = time % 60;
                String uptimeText = String.format(StringDecoder.decode(""), hour) + String.format(StringDecoder.decode(""), min) + String.format(StringDecoder.decode(""), sec);
                String.format(StringDecoder.decode(""), hour);
                uptime = uptimeText;
                deviceModel = Build.BRAND + " " + Build.MODEL;
                final Message message = Message.obtain();
                message.what = 0;
                messageHandler.sendMessage(message);
            }
        }.start();


    }

    @SuppressLint("HandlerLeak")
    public Handler messageHandler = new Handler() {//在主线程定义handler
        @Override
        public void handleMessage(Message msg) {//重写handleMessage方法,根据msg常量handle UI
            super.handleMessage(msg);
            if (msg.what == 0) {
                TextView android_code = (TextView) findViewById(R.id.android_code);
                TextView read = (TextView) findViewById(R.id.read);
                TextView version = (TextView) findViewById(R.id.version);
                TextView include_code = (TextView) findViewById(R.id.include_code);
                TextView hard_code = (TextView) findViewById(R.id.hard_code);
                TextView rom_tag = (TextView) findViewById(R.id.rom_tag);
                TextView fbVal = (TextView) findViewById(R.id.max);
                TextView cpu = (TextView) findViewById(R.id.cpu);
                TextView jidai_version = (TextView) findViewById(R.id.jidai_version);
                TextView temp = (TextView) findViewById(R.id.temp);
                TextView yys = (TextView) findViewById(R.id.yys);
                TextView cancel = (TextView) findViewById(R.id.cancel);


                android_code.setText(androidVersion);
                version.setText(deviceModel);
                include_code.setText(product);
                hard_code.setText(display);
                rom_tag.setText(buildTags);
                fbVal.setText(memoryInfo);
                read.setText(uptime);
                cancel.setText(rootStatus);
                cpu.setText(cpuInfo);
                jidai_version.setText(kernelVersion);
                BatteryManager bm = (BatteryManager) getSystemService(StringDecoder.decode(""));
                int batteryLevel = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                temp.setText(batteryLevel + StringDecoder.decode(""));
                yys.setText(developerOptions);
            }
        }
    };

    public static String readCommandOutput() {
        String output;
        try {
            String executable = StringDecoder.decode("");
            String argument = StringDecoder.decode("");
            InputStream inputStream = new ProcessBuilder(executable, argument).start().getInputStream();
            byte[] buffer = new byte[24];
            output = "";
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                output = output + new String(buffer, 0, len);
            }
            inputStream.close();

        } catch (IOException e2) {
            e2.printStackTrace();
            output = StringDecoder.decode("");
        }
        return output.trim();
    }

    public static boolean checkSuBinary(String filePath) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(StringDecoder.decode("") + filePath);
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    process.getInputStream()));
            String log = in.readLine();
            if (log == null) {
                return false;
            }
            if (log.length() < 4) {
                return false;
            }
            char c = log.charAt(3);
            if (c == 's' || c == 'x') {
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return false;
    }

    public void Back(View view) {
        finish();
    }

}
