package com.alipay.apmobilesecuritysdk.f;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import security.crypto.CryptoUtil;
import security.util.SdkUtils;

import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Reads and writes single values encrypted with CryptoUtil.getKey(), kept either in
 * SharedPreferences or in a JSON config. Every failure is swallowed, so callers only ever see null
 * or nothing happen, never an exception.
 */
public class a {

    /* annotation: 读取加密的xml值 */
    public static String a(Context context, String prefsName, String key) {
        // A null context or a blank name means there is nothing to look up, so this returns null
        // before touching storage.
        if (context == null || SdkUtils.isBlank(prefsName) || SdkUtils.isBlank(key)) {
            return null;
        }
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, 0);
            // A missing key defaults to "", which the blank check turns into null, so an absent
            // value and an empty value look the same to callers.
            String string = sharedPreferences.getString(key, "");
            if (SdkUtils.isBlank(string)) {
                return null;
            }
            return CryptoUtil.decrypt(CryptoUtil.getKey(), string);
        } catch (Throwable th) {
            return null;
        }
    }

    /* annotation: 读取加密的json文件值 */
    public static String a(String fileName, String key) {
        // The class lock keeps this read from interleaving with the read-modify-write of the same
        // config in the writer below.
        synchronized (a.class) {
            if (SdkUtils.isBlank(fileName) || SdkUtils.isBlank(key)) {
                return null;
            }
            try {
                String json = SdkUtils.readStoredConfig(fileName);
                if (SdkUtils.isBlank(json)) {
                    return null;
                }
                // getString throws when the key is absent, and the catch turns that into null.
                String string = new JSONObject(json).getString(key);
                if (SdkUtils.isBlank(string)) {
                    return null;
                }
                return CryptoUtil.decrypt(CryptoUtil.getKey(), string);
            } catch (Throwable th) {
                return null;
            }
        }
    }

    /* annotation: 写入加密的xml文件 */
    public static void a(Context context, String prefsName, String key, String value) {
        try {
            // Any failure in encryption or storage is dropped silently, and the caller gets no
            // success signal.
            if (SdkUtils.isBlank(prefsName) || SdkUtils.isBlank(key) || context == null) {
                return;
            }
            String encrypted = CryptoUtil.encrypt(CryptoUtil.getKey(), value);
            HashMap<String, String> hashmap = new HashMap<>();
            hashmap.put(key, encrypted);
            SdkUtils.writePrefs(context, prefsName, hashmap);
        } catch (Throwable th) {
        }
    }


    public static void a(String filename, String key, String originContent) {
        synchronized (a.class) {
            if (SdkUtils.isBlank(filename) || SdkUtils.isBlank(key)) {
                return;
            }
            try {
                //读取文件
                String readJsonString = SdkUtils.readStoredConfig(filename);
                JSONObject jsonObject = new JSONObject();
                // An unreadable or corrupt config falls back to an empty object instead of
                // failing.
                if (SdkUtils.isNotBlank(readJsonString)) {
                    try {
                        jsonObject = new JSONObject(readJsonString);
                    } catch (Exception e2) {
                        jsonObject = new JSONObject();
                    }
                }

                // The value is encrypted before it goes into the object, matching the decrypt in
                // the JSON reader.
                jsonObject.put(key, CryptoUtil.encrypt(CryptoUtil.getKey(), originContent));
                String jsonString = jsonObject.toString();
                try {
                    System.setProperty(filename, jsonString);
                } catch (Throwable th) {
                }
                if (SdkUtils.canUseExternalStorage()) {
                    String path = ".SystemConfig" + File.separator + filename;
                    try {
                        if (SdkUtils.canUseExternalStorage()) {
                            File file = new File(Environment.getExternalStorageDirectory(), path);
                            File parent = file.getParentFile();
                            if (parent != null && !parent.exists()) {
                                parent.mkdirs();
                            }
                            FileWriter writer = new FileWriter(file, false);
                            try {
                                writer.write(jsonString);
                            } finally {
                                writer.close();
                            }
                        }
                    } catch (Exception e3) {
                    }
                }
            } catch (Throwable th2) {
            }
        }
    }
}
