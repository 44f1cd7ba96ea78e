package scanner;

/**
 * One entry queued by the background scan (ScanService): its path, whether it came from a
 * document-tree (SAF) or app-mode listing, whether it is a folder, and its size in bytes (0 for
 * folders).
 */
public class ScanItem {
    public String path;
    /**
     * True when the entry was listed through the document tree; such paths must be read that way
     * again.
     */
    public boolean isFuture;
    public boolean isDirectory;
    /**
     * Stays 0 for folders, so sizes add up over files only.
     */
    public long size;

    public ScanItem(String path, boolean isFuture, boolean isDirectory, long size) {
        this.path = path;
        this.isFuture = isFuture;
        this.isDirectory = isDirectory;
        this.size = size;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
