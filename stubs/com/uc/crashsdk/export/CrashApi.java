/*
 * Stand-in for the UC crash SDK's CrashApi (a native crash-reporting service, not served and not
 * rebuilt here): createInstanceEx hands back an instance that reports nothing.
 */
package com.uc.crashsdk.export;

import android.content.Context;

public class CrashApi {

    private static CrashApi instance;

    public static synchronized CrashApi createInstanceEx(Context context, String appId, boolean debug) {
        if (instance == null) {
            instance = new CrashApi();
        }
        return instance;
    }
}
