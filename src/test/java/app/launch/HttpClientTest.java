package app.launch;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Response;

public class HttpClientTest {

    @After
    public void clearSetting() {
        // The property holds for the whole JVM; clearing it keeps later tests from being
        // redirected.
        System.clearProperty(HttpClient.SERVER_PROPERTY);
    }

    @Test
    public void theServerSettingRedirectsRequestsKeepingPathAndQuery() throws Exception {
        // Port 0 takes any free port; the one given is read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // One-element arrays let the handler and the callback hand results back to the test.
        String[] seen = new String[1];
        server.createContext("/", exchange -> {
            seen[0] = exchange.getRequestURI().toString();
            byte[] body = "ok".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            System.setProperty(HttpClient.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
            CountDownLatch done = new CountDownLatch(1);
            String[] answer = new String[1];
            // This host is never contacted: only the path and query reach the local server.
            HttpClient.getInstance().get("https://rank.example/rank/i.php?id=7", new HttpClient.HttpCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    done.countDown();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    answer[0] = response.body().string();
                    done.countDown();
                }
            });
            // The result isn't checked: on a timeout or a failure the assertions below fail on
            // null.
            done.await(10, TimeUnit.SECONDS);
            assertEquals("/rank/i.php?id=7", seen[0]);
            assertEquals("ok", answer[0]);
        } finally {
            server.stop(0);
        }
    }
}
