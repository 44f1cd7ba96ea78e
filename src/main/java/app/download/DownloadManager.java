package app.download;

/** The app's downloader, as handed out by DownloadService.getDownloadManager(Context). */
public interface DownloadManager {

    /** Queues request and starts it as soon as no other download is running. */
    void download(DownloadInfo request);
}
