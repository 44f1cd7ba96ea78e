package app.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.launch.HttpClient;
import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The app's downloader: one download at a time, in the order requests were queued. Each file is
 * fetched with the app's HttpClient (so the "cleaner.server" setting applies), written to
 * "<path>.part" and renamed to its path only when complete, so a file at the path is always whole.
 * Events go to the request's listener on the main thread.
 */
public class DownloadManagerImpl implements DownloadManager {

    /** The requests waiting or running, oldest first; a request leaves it when it ends. */
    public final List<DownloadInfo> requests = new CopyOnWriteArrayList<>();

    /**
     * Bound to the main looper, so every listener call runs on the main thread, whichever thread
     * raised it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** The request being downloaded, or null. */
    private DownloadInfo running;

    @Override
    public void download(DownloadInfo request) {
        // The contains check keeps a request queued twice from being downloaded twice.
        synchronized (this) {
            if (!requests.contains(request)) {
                requests.add(request);
            }
        }
        deliver(request, listener -> listener.onWaited());
        startNext();
    }

    /** Starts the oldest waiting request when nothing is running. */
    private void startNext() {
        DownloadInfo next;
        // Checking and claiming running under one lock keeps two callers from starting downloads
        // at once.
        synchronized (this) {
            if (running != null || requests.isEmpty()) {
                return;
            }
            // The head of the list: end() removes each finished request, so the head is the oldest
            // one still waiting.
            next = requests.get(0);
            running = next;
        }
        // Called outside the lock, so its callbacks can take the lock again in end().
        fetch(next);
    }

    private void fetch(DownloadInfo request) {
        deliver(request, listener -> listener.onStart());
        try {
            HttpClient.getInstance().get(request.uri, new HttpClient.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    fail(request, new DownloadException(2, "download failed: " + e.getMessage()));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // Closing the response also closes its body, on every path out.
                    try (Response r = response) {
                        // A non-success answer or a missing body is code 3, and nothing is
                        // written.
                        if (!r.isSuccessful() || r.body() == null) {
                            fail(request, new DownloadException(3, "server answered " + r.code()));
                            return;
                        }
                        deliver(request, listener -> listener.onConnected());
                        save(request, r.body());
                    }
                }
            });
        } catch (IllegalArgumentException e) {
            // HttpClient refuses a url it cannot parse.
            fail(request, new DownloadException(0, "bad url: " + request.uri));
        }
    }

    /** Writes the body to "<path>.part", reporting progress, then renames it to the path. */
    private void save(DownloadInfo request, ResponseBody body) {
        File target = new File(request.path);
        File part = new File(request.path + ".part");
        File parent = target.getParentFile();
        // If the folders cannot be made, opening the part file throws an IOException, which is
        // reported as code 2.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // contentLength() is -1 when the server sends no length; the progress then gives written
        // as the total.
        long total = body.contentLength();
        long written = 0;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[8192];
            int count;
            int lastPercent = -1;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
                written += count;
                // Sent once per whole percent, e.g. about 100 events for a 10 MB file instead of
                // one per read (1280 full 8 KB reads). With an unknown size every read is sent.
                int percent = total > 0 ? (int) (written * 100 / total) : -1;
                if (percent != lastPercent || total <= 0) {
                    lastPercent = percent;
                    // Copied into locals that do not change, so the posted lambda sees this read's
                    // values.
                    long progress = written;
                    long size = total > 0 ? total : written;
                    deliver(request, listener -> listener.onDownloading(progress, size));
                }
            }
        } catch (IOException e) {
            part.delete();
            fail(request, new DownloadException(2, "download failed: " + e.getMessage()));
            return;
        }
        // A body shorter than the announced length is a failure, so a cut-off file never reaches
        // the path.
        if (total > 0 && written != total) {
            part.delete();
            fail(request, new DownloadException(2, "download ended after " + written + " of " + total + " bytes"));
            return;
        }
        // renameTo may not replace an existing file, so the old one is deleted first.
        if (target.exists()) {
            target.delete();
        }
        if (!part.renameTo(target)) {
            part.delete();
            fail(request, new DownloadException(2, "cannot write " + request.path));
            return;
        }
        long size = written;
        // A last full-progress event before success, even when the size was unknown.
        deliver(request, listener -> listener.onDownloading(size, size));
        deliver(request, listener -> listener.onDownloadSuccess());
        end(request);
    }

    /**
     * Reports the error, then ends the request so the queue moves on.
     */
    private void fail(DownloadInfo request, DownloadException exception) {
        deliver(request, listener -> listener.onDownloadFailed(exception));
        end(request);
    }

    /** Takes request off the list, tells its listener, and starts the next one. */
    private void end(DownloadInfo request) {
        // Uses the same lock as startNext, so the next request is picked only after this one is
        // cleared.
        synchronized (this) {
            requests.remove(request);
            if (running == request) {
                running = null;
            }
        }
        deliver(request, listener -> listener.onRemoved());
        startNext();
    }

    private interface Event {
        void sendTo(DownloadListener listener);
    }

    /** Runs event on the main thread with the listener the request has at that moment. */
    private void deliver(DownloadInfo request, Event event) {
        // With no listener set when the post runs, the event is dropped.
        handler.post(() -> {
            if (request.listener != null) {
                event.sendTo(request.listener);
            }
        });
    }
}
