package app.launch;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The app's HTTP helper: one shared OkHttp client; each request runs in the background and reports
 * to its callback. When the system property "cleaner.server" (e.g. "http://127.0.0.1:8765") is
 * set, every request goes to that server instead, keeping its path and query; it is absent by
 * default, and requests then go where the code says.
 */
public class HttpClient {
    public static final String SERVER_PROPERTY = "cleaner.server";

    /**
     * Created on first use; getInstance is synchronized so only one is ever made.
     */
    private static HttpClient instance;

    /**
     * One client for all requests, so they share its connection pool and dispatcher threads.
     */
    private final OkHttpClient client = new OkHttpClient();

    /** Told the outcome of a request: onResponse(Call, Response) or onFailure(Call, IOException). */
    public interface HttpCallback extends okhttp3.Callback {
    }

    /** The same callback under the name some callers use. */
    public interface Callback extends HttpCallback {
    }

    public static synchronized HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    /** Sends a GET request for url. */
    public void get(String url, HttpCallback callback) {
        // enqueue returns at once; the callback runs on an OkHttp thread, not the main thread.
        client.newCall(new Request.Builder().url(target(url)).build()).enqueue(callback);
    }

    /** Sends a POST request for url with params as a form body. */
    public void post(String url, Map<String, String> params, HttpCallback callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.add(param.getKey(), param.getValue());
        }
        // A malformed url throws IllegalArgumentException from target before anything is queued,
        // and the callback is never called.
        client.newCall(new Request.Builder().url(target(url)).post(form.build()).build()).enqueue(callback);
    }

    /** Opens url in the browser. */
    public static void openUrl(String url, Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** url, or with "cleaner.server" set, url with that server's scheme, host and port. */
    static HttpUrl target(String url) {
        // HttpUrl.get throws IllegalArgumentException for text that is no http or https URL.
        HttpUrl requested = HttpUrl.get(url);
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            return requested;
        }
        HttpUrl base = HttpUrl.get(server);
        // Path, query and fragment stay; only scheme, host and port change. base.port() is the
        // scheme's default when the property names none, e.g. 80 for http.
        return requested.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
    }
}
