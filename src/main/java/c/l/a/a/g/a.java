package c.l.a.a.g;

/** One download request: the file at url h is saved to path i. */
public class a {

    /** The listener told about this request; read when each event is delivered, so it may be set after queuing. */
    public c.l.a.a.c.a d;

    /** The key of the request (waterActivity uses the url). */
    public String f;

    /** The url to download. */
    public String h;

    /** The path of the file to write. */
    public String i;
}
