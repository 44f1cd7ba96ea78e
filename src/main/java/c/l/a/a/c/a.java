package c.l.a.a.c;

/**
 * Told what happens to one download request of the app's downloader (c.l.a.a.a). Every call
 * arrives on the main thread, so views may be touched directly.
 */
public interface a {

    /** The download failed; the partial file has been removed. */
    void a(c.l.a.a.h.a exception);

    /** The download finished; the file is complete at the request's path. */
    void b();

    /** progress bytes of total have been written (total is progress while the size is unknown). */
    void c(long progress, long total);

    /** The server answered and the body is being read. */
    void d();

    /** The request has left the downloader's list, after b() or a(). */
    void e();

    /** The download has started (a connection is being made). */
    void f();

    /** The request is queued and waits for the download before it to end. */
    void g();
}
