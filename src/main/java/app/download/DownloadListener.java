package app.download;

/**
 * Told what happens to one download request of the app's downloader (DownloadManagerImpl). Every
 * call arrives on the main thread, so views may be touched directly.
 */
public interface DownloadListener {

    /** The download failed; the partial file has been removed. */
    void onDownloadFailed(DownloadException exception);

    /** The download finished; the file is complete at the request's path. */
    void onDownloadSuccess();

    /** progress bytes of total have been written (total is progress while the size is unknown). */
    void onDownloading(long progress, long total);

    /** The server answered and the body is being read. */
    void onConnected();

    /** The request has left the downloader's list, after onDownloadSuccess() or onDownloadFailed(). */
    void onRemoved();

    /** The download has started (a connection is being made). */
    void onStart();

    /** The request is queued and waits for the download before it to end. */
    void onWaited();
}
