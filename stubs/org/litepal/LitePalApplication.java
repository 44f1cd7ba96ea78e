/*
 * Stand-in for LitePal's LitePalApplication (LitePal is not served by any registry here): an
 * Application that keeps its context for the LitePal stand-in's database.
 */
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {

    static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
    }

    public static Context getContext() {
        // Null until onCreate has run; LitePal's own getContext throws a GlobalException rather
        // than returning null.
        return sContext;
    }
}
