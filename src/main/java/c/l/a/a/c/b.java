package c.l.a.a.c;

/** The app's downloader, as handed out by c.l.a.a.b.a(Context). */
public interface b {

    /** Queues request and starts it as soon as no other download is running. */
    void a(c.l.a.a.g.a request);
}
