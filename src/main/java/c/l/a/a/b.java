package c.l.a.a;

import android.content.Context;

/** Hands out the app's one downloader. */
public class b {

    private static c.l.a.a.a instance;

    /**
     * The downloader shared by the whole app. The context may be null: downloads go through the
     * app's HttpClient and report on the main thread, so none is kept.
     */
    public static synchronized c.l.a.a.c.b a(Context context) {
        if (instance == null) {
            instance = new c.l.a.a.a();
        }
        return instance;
    }
}
