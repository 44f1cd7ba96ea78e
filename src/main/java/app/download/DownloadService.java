package app.download;

import android.content.Context;

/** Hands out the app's one downloader. */
public class DownloadService {

    private static DownloadManagerImpl instance;

    /**
     * The downloader shared by the whole app. The context may be null: downloads go through the
     * app's HttpClient and report on the main thread, so none is kept.
     */
    public static synchronized DownloadManager getDownloadManager(Context context) {
        // Created on first use; the method is synchronized, so every caller gets the same instance
        // and queue.
        if (instance == null) {
            instance = new DownloadManagerImpl();
        }
        return instance;
    }
}
