package app.download;

/**
 * A download error with its code: 0 no url, 1 no path (both thrown when a request is built),
 * 2 the connection or the file write failed, 3 the server refused the file.
 */
public class DownloadException extends RuntimeException {

    /**
     * One of 0 to 3, as listed above; listeners can branch on it.
     */
    public final int code;

    public DownloadException(int code, String message) {
        super(message);
        this.code = code;
    }
}
