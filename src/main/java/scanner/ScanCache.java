package scanner;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * What the last background scan indexed: when a scan ends normally ScanFinishThread hands over
 * the service's queue of every entry it found, so it can be used after the scan.
 */
public class ScanCache {
    /**
     * Static, so it outlives the service; it stays empty until a scan ends normally.
     */
    public static ConcurrentLinkedQueue<ScanItem> pendingItems = new ConcurrentLinkedQueue<>();
}
