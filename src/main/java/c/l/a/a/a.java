package c.l.a.a;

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
public class a implements c.l.a.a.c.b {

    /** The requests waiting or running, oldest first; a request leaves it when it ends. */
    public final List<c.l.a.a.g.a> d = new CopyOnWriteArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());

    /** The request being downloaded, or null. */
    private c.l.a.a.g.a running;

    @Override
    public void a(c.l.a.a.g.a request) {
        synchronized (this) {
            if (!d.contains(request)) {
                d.add(request);
            }
        }
        deliver(request, listener -> listener.g());
        startNext();
    }

    /** Starts the oldest waiting request when nothing is running. */
    private void startNext() {
        c.l.a.a.g.a next;
        synchronized (this) {
            if (running != null || d.isEmpty()) {
                return;
            }
            next = d.get(0);
            running = next;
        }
        download(next);
    }

    private void download(c.l.a.a.g.a request) {
        deliver(request, listener -> listener.f());
        try {
            HttpClient.getInstance().get(request.h, new HttpClient.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    fail(request, new c.l.a.a.h.a(2, "download failed: " + e.getMessage()));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try (Response r = response) {
                        if (!r.isSuccessful() || r.body() == null) {
                            fail(request, new c.l.a.a.h.a(3, "server answered " + r.code()));
                            return;
                        }
                        deliver(request, listener -> listener.d());
                        save(request, r.body());
                    }
                }
            });
        } catch (IllegalArgumentException e) {
            // HttpClient refuses a url it cannot parse.
            fail(request, new c.l.a.a.h.a(0, "bad url: " + request.h));
        }
    }

    /** Writes the body to "<path>.part", reporting progress, then renames it to the path. */
    private void save(c.l.a.a.g.a request, ResponseBody body) {
        File target = new File(request.i);
        File part = new File(request.i + ".part");
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        long total = body.contentLength();
        long written = 0;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[8192];
            int count;
            int lastPercent = -1;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
                written += count;
                int percent = total > 0 ? (int) (written * 100 / total) : -1;
                if (percent != lastPercent || total <= 0) {
                    lastPercent = percent;
                    long progress = written;
                    long size = total > 0 ? total : written;
                    deliver(request, listener -> listener.c(progress, size));
                }
            }
        } catch (IOException e) {
            part.delete();
            fail(request, new c.l.a.a.h.a(2, "download failed: " + e.getMessage()));
            return;
        }
        if (total > 0 && written != total) {
            part.delete();
            fail(request, new c.l.a.a.h.a(2, "download ended after " + written + " of " + total + " bytes"));
            return;
        }
        if (target.exists()) {
            target.delete();
        }
        if (!part.renameTo(target)) {
            part.delete();
            fail(request, new c.l.a.a.h.a(2, "cannot write " + request.i));
            return;
        }
        long size = written;
        deliver(request, listener -> listener.c(size, size));
        deliver(request, listener -> listener.b());
        end(request);
    }

    private void fail(c.l.a.a.g.a request, c.l.a.a.h.a exception) {
        deliver(request, listener -> listener.a(exception));
        end(request);
    }

    /** Takes request off the list, tells its listener, and starts the next one. */
    private void end(c.l.a.a.g.a request) {
        synchronized (this) {
            d.remove(request);
            if (running == request) {
                running = null;
            }
        }
        deliver(request, listener -> listener.e());
        startNext();
    }

    private interface Event {
        void sendTo(c.l.a.a.c.a listener);
    }

    /** Runs event on the main thread with the listener the request has at that moment. */
    private void deliver(c.l.a.a.g.a request, Event event) {
        handler.post(() -> {
            if (request.d != null) {
                event.sendTo(request.d);
            }
        });
    }
}
