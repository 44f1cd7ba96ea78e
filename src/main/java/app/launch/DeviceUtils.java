package app.launch;

import android.os.Build;

import com.tencent.mmkv.MMKV;

/** The signed-in account's id and the device's name. */
public class DeviceUtils {

    /** The id kept while nobody is signed in; signing out writes it back (settingActivity). */
    public static final String LOGGED_OUT_ID = "ACCCC";

    /** The signed-in account's id ("userId"), or LOGGED_OUT_ID when nobody is signed in. */
    public static String getId() {
        return MMKV.defaultMMKV().decodeString("userId", LOGGED_OUT_ID);
    }

    public static boolean isLoggedIn() {
        String id = getId();
        return id != null && !id.isEmpty() && !id.equals(LOGGED_OUT_ID);
    }

    /** The device's maker and model, for example "Google Pixel 7". */
    public static String getDeviceName() {
        String model = Build.MODEL == null ? "" : Build.MODEL;
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        if (maker.isEmpty() || model.toLowerCase().startsWith(maker.toLowerCase())) {
            return model;
        }
        return maker + " " + model;
    }
}
