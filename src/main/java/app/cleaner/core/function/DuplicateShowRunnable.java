package app.cleaner.core.function;

import android.content.Intent;

import app.cleaner.core.data.AppSettings;
import app.cleaner.core.model.FileItem;
import app.cleaner.core.model.group.FileGroup;

import com.elderex.cleaner.file.MultiFunctionFileActivity;
import com.elderex.cleaner.pictures.similarPicture.similarPictureBrowseActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Result step of the duplicate-file function. On a worker thread the indexed files are grouped by
 * size first (groupsBySize); only sizes shared by two or more files are read, and their MD5 digest
 * splits them into groups of equal content. Each group of two or more becomes a FileGroup, and
 * the groups open in the group browser, which keeps the first file of a group and deletes the
 * others. With hide set, hidden files are skipped.
 */
public final class DuplicateShowRunnable implements Runnable {
    private final MultiFunctionFileActivity activity;
    private final boolean hide;

    public DuplicateShowRunnable(MultiFunctionFileActivity activity, boolean hide) {
        this.activity = activity;
        this.hide = hide;
    }

    @Override
    public void run() {
        if (activity.finished) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                // Files are grouped by length first, so only files sharing a size are ever read; a
                // size held by one file can't be a duplicate.
                Map<Long, ArrayList<FileItem>> bySize = new HashMap<>();
                for (File file : FunctionScans.indexedFiles(hide)) {
                    activity.scanCount++;
                    if (activity.scanCount % 500 == 0) {
                        FunctionScans.postCount(activity);
                    }
                    // Empty files are all alike; the empty-file function lists those.
                    if (!file.isFile() || file.length() == 0) {
                        continue;
                    }
                    ArrayList<FileItem> sameSize = bySize.get(file.length());
                    if (sameSize == null) {
                        sameSize = new ArrayList<>();
                        bySize.put(file.length(), sameSize);
                    }
                    sameSize.add(FunctionScans.toItem(activity, file));
                }
                // The number of files that will be hashed: sizes held by 3, 2 and 1 files give 5.
                int pending = 0;
                for (ArrayList<FileItem> sameSize : bySize.values()) {
                    if (sameSize.size() > 1) {
                        pending += sameSize.size();
                    }
                }
                final int toRead = pending;
                // The activity's fields are written only on the main thread; the worker hands over
                // the map and the total by posting.
                activity.handler.post(() -> {
                    activity.groupsBySize.clear();
                    activity.groupsBySize.putAll(bySize);
                    activity.pendingCount = toRead;
                });

                ArrayList<FileGroup> groups = new ArrayList<>();
                int read = 0;
                for (ArrayList<FileItem> sameSize : bySize.values()) {
                    if (sameSize.size() < 2) {
                        continue;
                    }
                    // LinkedHashMap keeps digests in the order their first file was read, so the
                    // groups of one size come out in a fixed order.
                    Map<String, ArrayList<FileItem>> byDigest = new LinkedHashMap<>();
                    for (FileItem item : sameSize) {
                        String digest = digest(item.path);
                        // Unreadable files are counted too, so the subtitle still reaches toRead
                        // when some files can't be hashed.
                        read++;
                        // A final copy, because the lambda runs later, after read has moved on.
                        final int done = read;
                        activity.handler.post(() -> {
                            activity.processedCount = done;
                            activity.binding.toolbar.setSubtitle("已比较 " + done + "/" + toRead);
                        });
                        // A file that can't be read joins no group rather than being matched.
                        if (digest == null) {
                            continue;
                        }
                        ArrayList<FileItem> same = byDigest.get(digest);
                        if (same == null) {
                            same = new ArrayList<>();
                            byDigest.put(digest, same);
                        }
                        same.add(item);
                    }
                    for (ArrayList<FileItem> same : byDigest.values()) {
                        if (same.size() < 2) {
                            continue;
                        }
                        // The oldest copy comes first, so it is the one the browser keeps.
                        Collections.sort(same, (a, b) -> Long.compare(a.lastModified, b.lastModified));
                        FileGroup group = new FileGroup();
                        // The group takes its name and cover from the copy it keeps.
                        group.title = same.get(0).name;
                        group.coverPath = same.get(0).path;
                        group.items = same;
                        group.count = same.size();
                        for (FileItem item : same) {
                            // Total bytes of all copies, the kept one included: three copies of 2
                            // MB give 6 MB.
                            group.size += item.size;
                        }
                        groups.add(group);
                    }
                }
                // Most bytes first; Collections.sort is stable, so groups of equal size keep their
                // read order.
                Collections.sort(groups, (a, b) -> Long.compare(b.size, a.size));
                activity.handler.post(() -> show(groups));
            }
        }.start();
    }

    /** Main thread: the groups become the group browser's data and the screen returns to idle. */
    private void show(ArrayList<FileGroup> groups) {
        // The scan can outlive the screen; a finished activity is left untouched.
        if (activity.finished) {
            return;
        }
        activity.duplicateGroups = groups;
        // The list goes through AppSettings; the Intent carries only the title.
        AppSettings.scannedGroups = groups;
        Intent intent = new Intent(activity, similarPictureBrowseActivity.class);
        intent.putExtra("title", activity.typeName);
        // Not started here; it is left in pendingIntent for the activity.
        activity.pendingIntent = intent;
        FunctionScans.finish(activity);
    }

    /** The MD5 digest of the file's content as hex, or null when the file can't be read. */
    private static String digest(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // Read in 8 KB chunks, so large files are hashed without loading them whole.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                md5.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : md5.digest()) {
                // %02x keeps leading zeros, so each byte gives two characters and the 16-byte
                // digest is always 32.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            // MD5 is a required algorithm on the Java platform, so in practice only read failures
            // end here.
            return null;
        }
    }
}
