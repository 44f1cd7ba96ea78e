package app.download;

/** One download request: the file at uri is saved to path. */
public class DownloadInfo {

    /** The listener told about this request; read when each event is delivered, so it may be set after queuing. */
    public DownloadListener listener;

    /** The key of the request (waterActivity uses the url). */
    public String id;

    /** The url to download. */
    public String uri;

    /** The path of the file to write. */
    public String path;
}
