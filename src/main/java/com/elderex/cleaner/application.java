package com.elderex.cleaner;

import android.content.Context;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import app.CrashCallback;
import app.launch.SoundEffects;
import crash.guard.CrashGuard;
import crash.guard.GuardUncaughtHandler;
import crash.guard.MainLooperGuard;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;
import com.uc.crashsdk.export.CrashApi;

import dalvik.system.DexFile;

import hiddenapi.reflect.Reflection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.litepal.LitePalApplication;

/**
 * On API 28 and up, attachBaseContext lifts hidden API restrictions. onCreate then sets up
 * storage, sounds, the WeChat API and crash handling.
 */
public class application extends LitePalApplication {

    //全局应用上下文
    public static Context appContext;
    /**
     * Set in onCreate, so it is null before that runs.
     */
    public static IWXAPI wxApi;
    /**
     * The home screen, set by MainActivity when it is created; null until then. Feature screens
     * recreate it when the night mode changes.
     */
    public static android.app.Activity mainActivity;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Hidden API restrictions begin at API 28, so older versions skip all of this.
        if (Build.VERSION.SDK_INT >= 28) {
            boolean exempted = false;
            Object runtime = Reflection.runtime;
            if (runtime != null) {
                Method exemptMethod = Reflection.exemptMethod;
                if (exemptMethod != null) {
                    try {
                        // The single prefix "L" matches every class type descriptor, so one call
                        // covers all classes. Any exception leaves exempted false and leads to the
                        // fallback.
                        exemptMethod.invoke(runtime, new Object[]{new String[]{"L"}});
                        exempted = true;
                    } catch (Throwable e) {
                    }
                }
            }
            // The fallback writes the embedded dex (decoded with flag 2, Base64.NO_WRAP) to disk
            // and calls BootstrapClass.exemptAll from it. Its boolean result is discarded, so a
            // failure only shows up as a printed stack trace.
            if (!exempted) {
                // 直接豁免失败时，写出引导dex并通过其中的方法豁免
                byte[] dexBytes = Base64.decode("ZGV4CjAzNQCl4EprGS2pXI/v3OwlBrlfRnX5rmkKVdN0CwAAcAAAAHhWNBIAAAAAAAAAAMgKAABEAAAAcAAAABMAAACAAQAACwAAAMwBAAAMAAAAUAIAAA8AAACwAgAAAwAAACgDAADsBwAAiAMAABYGAAAYBgAAHQYAACcGAAAvBgAAPwYAAEsGAABbBgAAcAYAAIIGAACJBgAAkQYAAJQGAACYBgAAnAYAAKIGAAClBgAAqgYAAMUGAADrBgAABwcAABsHAAAuBwAARAcAAFgHAABsBwAAgAcAAJcHAACzBwAA2wcAAAIIAAAlCAAAMQgAAEIIAABLCAAAUAgAAFMIAABhCAAAbwgAAHMIAAB2CAAAeggAAI4IAACjCAAAuAgAAMEIAADaCAAA3QgAAOUIAADwCAAA+QgAAAoJAAAeCQAAMQkAAD0JAABFCQAAUgkAAGwJAAB0CQAAfQkAAJgJAAChCQAArQkAAMUJAADXCQAA3QkAAOUJAADzCQAACwAAABEAAAASAAAAEwAAABQAAAAVAAAAFwAAABgAAAAZAAAAGgAAABsAAAAcAAAAHQAAAB4AAAAjAAAAJwAAACkAAAAqAAAAKwAAAAwAAAAAAAAA3AUAAA0AAAAAAAAA5AUAAA4AAAAAAAAA7AUAAA8AAAACAAAAAAAAABAAAAAGAAAA+AUAABAAAAAKAAAAAAYAACMAAAAOAAAAAAAAACYAAAAOAAAACAYAACcAAAAPAAAAAAAAACgAAAAPAAAACAYAACgAAAAPAAAAEAYAAAIAAAA/AAAAAwAAACEAAAALAAcABAAAAAsABwAFAAAACwAPAAkAAAALAAcACgAAAAsAAAAkAAAACwAHACUAAAAMAAcAIgAAAAwABgA9AAAADAAKAD4AAAANAAcAIgAAAAEAAwAzAAAABAACAC4AAAAFAAUANAAAAAYABgADAAAACAAHADcAAAAKAAQANgAAAAsABgADAAAADAAGAAIAAAAMAAYAAwAAAAwACQAvAAAADAAKAC8AAAAMAAgAMAAAAA0ABgADAAAADQABAEEAAAANAAAAQgAAAAsAAAARAAAABgAAAAAAAAAIAAAAAAAAAHgKAABmCgAADAAAABEAAAAGAAAAAAAAAAcAAAAAAAAAjgoAAHIKAAANAAAAAQAAAAYAAAAAAAAAIAAAAAAAAACxCgAAdQoAAAEAAQABAAAAAwoAAAQAAABwEAMAAAAOAAoAAAADAAEACAoAAHsAAABgBQEAEwYcADRlbQAcBQUAGgYxABIXI3cQABIIHAkHAE0JBwhuMAIAZQcMARwFBQAaBjQAEicjdxAAEggcCQcATQkHCBIYHAkQAE0JBwhuMAIAZQcMAhIFEhYjZhEAEgcaCC0ATQgGB24wBQBRBgwEHwQFABIlI1URABIGGgc1AE0HBQYSFhIHTQcFBm4wBQBCBQwDHwMKABIlI1URABIGGgc+AE0HBQYSFhIXI3cQABIIHAkSAE0JBwhNBwUGbjAFAEIFDAUfBQoAaQUKABIFEgYjZhEAbjAFAFMGDAVpBQkADgANABoFBgAaBjsAcTABAGUAKPcAAAYAAABrAAEAAQEJcgEAAQABAAAANwoAAAQAAABwEAMAAAAOAAMAAQABAAAAPAoAAAsAAAASECMAEgASAU0CAAFxEAoAAAAKAA8AAAAIAAEAAwABAEIKAAAdAAAAEhESAmIDCQA4AwYAYgMKADkDBAABIQ8BYgMKAGIECQASFSNVEQASBk0HBQZuMAUAQwUo8g0AASEo7wAADAAAAA0AAQABAQkaAwAAAAEAAABSCgAADQAAABIQIwASABIBGgIPAE0CAAFxEAoAAAAKAA8AAAABAAEAAQAAAFcKAAAEAAAAcBADAAAADgAEAAEAAQAAAFwKAAAeAAAAEgBgAQEAEwIcADUhAwAPAHEACwAAAAoBOQH7/xoAMgBxEAQAAABuEAAAAwAMAFIAAABxEA4AAAAKACjqAQAAAAAAAAABAAAAAQAAAAMAAAAHAAcACQAAAAIAAAAGABEAAgAAAAcAEAABAAAABwAAAAEAAAASAAAAAzEuMAAIPGNsaW5pdD4ABjxpbml0PgAOQVBQTElDQVRJT05fSUQACkJVSUxEX1RZUEUADkJvb3RzdHJhcENsYXNzABNCb290c3RyYXBDbGFzcy5qYXZhABBCdWlsZENvbmZpZy5qYXZhAAVERUJVRwAGRkxBVk9SAAFJAAJJSQACSUwABElMTEwAAUwAA0xMTAAZTGFuZHJvaWQvY29udGVudC9Db250ZXh0OwAkTGFuZHJvaWQvY29udGVudC9wbS9BcHBsaWNhdGlvbkluZm87ABpMYW5kcm9pZC9vcy9CdWlsZCRWRVJTSU9OOwASTGFuZHJvaWQvdXRpbC9Mb2c7ABFMamF2YS9sYW5nL0NsYXNzOwAUTGphdmEvbGFuZy9DbGFzczwqPjsAEkxqYXZhL2xhbmcvT2JqZWN0OwASTGphdmEvbGFuZy9TdHJpbmc7ABJMamF2YS9sYW5nL1N5c3RlbTsAFUxqYXZhL2xhbmcvVGhyb3dhYmxlOwAaTGphdmEvbGFuZy9yZWZsZWN0L01ldGhvZDsAJkxtZS93ZWlzaHUvZnJlZXJlZmxlY3Rpb24vQnVpbGRDb25maWc7ACVMbWUvd2Vpc2h1L3JlZmxlY3Rpb24vQm9vdHN0cmFwQ2xhc3M7ACFMbWUvd2Vpc2h1L3JlZmxlY3Rpb24vUmVmbGVjdGlvbjsAClJlZmxlY3Rpb24AD1JlZmxlY3Rpb24uamF2YQAHU0RLX0lOVAADVEFHAAFWAAxWRVJTSU9OX0NPREUADFZFUlNJT05fTkFNRQACVkwAAVoAAlpMABJbTGphdmEvbGFuZy9DbGFzczsAE1tMamF2YS9sYW5nL09iamVjdDsAE1tMamF2YS9sYW5nL1N0cmluZzsAB2NvbnRleHQAF2RhbHZpay5zeXN0ZW0uVk1SdW50aW1lAAFlAAZleGVtcHQACWV4ZW1wdEFsbAAHZm9yTmFtZQAPZnJlZS1yZWZsZWN0aW9uABJnZXRBcHBsaWNhdGlvbkluZm8AEWdldERlY2xhcmVkTWV0aG9kAApnZXRSdW50aW1lAAZpbnZva2UAC2xvYWRMaWJyYXJ5ABhtZS53ZWlzaHUuZnJlZXJlZmxlY3Rpb24ABm1ldGhvZAAHbWV0aG9kcwAZcmVmbGVjdCBib290c3RyYXAgZmFpbGVkOgAHcmVsZWFzZQAKc1ZtUnVudGltZQAWc2V0SGlkZGVuQXBpRXhlbXB0aW9ucwAQdGFyZ2V0U2RrVmVyc2lvbgAEdGhpcwAGdW5zZWFsAAx1bnNlYWxOYXRpdmUADnZtUnVudGltZUNsYXNzAAYABw4AFgAHDmr/AwEyCwEVEAMCNQvwBAREBhcBEg8DAzYLARsPqQUCBQMFBBkeAwAvCgAOAAcOACwBOgcOADYBOwcsnRriAQEDAC8KHgBIAAcOAA0ABw4AEwEtBx1yGWtaAAYXOBc8HxcABAEXAQEXBgEXHwYAAQACGQEZARkBGQEZARkGgYAEiAcDAAUACBoBCgEKB4iABKAHAYGABLQJAQnMCQGJAfQJAQnMCgEAAwALGgyBgAT4CgEJkAsBigIAAAAADgAAAAAAAAABAAAAAAAAAAEAAABEAAAAcAAAAAIAAAATAAAAgAEAAAMAAAALAAAAzAEAAAQAAAAMAAAAUAIAAAUAAAAPAAAAsAIAAAYAAAADAAAAKAMAAAEgAAAIAAAAiAMAAAEQAAAHAAAA3AUAAAIgAABEAAAAFgYAAAMgAAAIAAAAAwoAAAUgAAADAAAAZgoAAAAgAAADAAAAeAoAAAAQAAABAAAAyAoAAA==",
                        2);
                File codeCacheDir;
                // The tmpdir branch applies only when base is null. If tmpdir is unset or missing,
                // the fallback is skipped without any error.
                if (base != null) {
                    codeCacheDir = base.getCodeCacheDir();
                } else {
                    String property = System.getProperty("java.io.tmpdir");
                    if (!TextUtils.isEmpty(property)) {
                        codeCacheDir = new File(property);
                        if (!codeCacheDir.exists()) {
                            codeCacheDir = null;
                        }
                    } else {
                        codeCacheDir = null;
                    }
                }
                if (codeCacheDir != null) {
                    // A timestamp name keeps separate attempts from colliding on the same file.
                    File file = new File(codeCacheDir, System.currentTimeMillis() + ".dex");
                    try {
                        try (FileOutputStream stream = new FileOutputStream(file)) {
                            stream.write(dexBytes);
                        }
                        ((Boolean) new DexFile(file).loadClass("me.weishu.reflection.BootstrapClass", null)
                                .getDeclaredMethod("exemptAll").invoke(null)).booleanValue();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    } finally {
                        // The file is removed whether loading succeeded or threw.
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }
            }
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();

        appContext = getApplicationContext();
        // MMKV has to be initialized before any MMKV instance is used, so this comes right after
        // appContext is set.
        MMKV.initialize(this);

        Context context = appContext;
        HashMap<Integer, Integer> soundIds = SoundEffects.soundIds;
        SoundPool soundPool = SoundEffects.soundPool;
        // Keys 0 to 5 map to the ids that load returns. SoundPool loads asynchronously, so a sound
        // may not play until its load has finished.
        soundIds.put(0, soundPool.load(context, R.raw.sound_6, 1));
        soundIds.put(1, soundPool.load(context, R.raw.sound_1, 1));
        soundIds.put(2, soundPool.load(context, R.raw.sound_6, 1));
        soundIds.put(3, soundPool.load(context, R.raw.sound_5, 1));
        soundIds.put(4, soundPool.load(context, R.raw.sound_2, 1));
        soundIds.put(5, soundPool.load(context, R.raw.sound_4, 1));

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        CrashCallback crashCallback = new CrashCallback(this);
        // 崩溃守护只安装一次
        synchronized (CrashGuard.class) {
            if (!CrashGuard.installed) {
                CrashGuard.installed = true;
                CrashGuard.handler = crashCallback;
                // The guard is posted rather than run directly, so it starts on the main looper
                // only after onCreate has returned.
                new Handler(Looper.getMainLooper()).post(new MainLooperGuard());
                Thread.getDefaultUncaughtExceptionHandler();
                Thread.setDefaultUncaughtExceptionHandler(new GuardUncaughtHandler());
            }
        }

        CrashApi.createInstanceEx(getApplicationContext(), "YOUR_CRASHSDK_APP_ID", false);//增加崩溃捕获
    }

    /**
     * 打印一些设备信息
     */
    public final void printSystemInfo(PrintWriter printWriter) {
        // Output looks like "OS Version:13_33", followed by "Vendor:" and "Brand:" lines, one
        // value per line.
        printWriter.print("OS Version:");
        printWriter.print(Build.VERSION.RELEASE);
        printWriter.print("_");
        printWriter.println(Build.VERSION.SDK_INT);
        printWriter.print("Vendor:");
        printWriter.println(Build.MANUFACTURER);
        printWriter.print("Brand:");
        printWriter.println(Build.BRAND);
    }

}
