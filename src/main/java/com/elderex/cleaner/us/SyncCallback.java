package com.elderex.cleaner.us;

import android.util.Log;

import java.io.IOException;

import app.launch.HttpClient;
import okhttp3.Call;
import okhttp3.Response;

/**
 * The answer to sending the membership to the server (weixinlogin/sycn.php). Nothing waits for it:
 * the answer is read and closed, a failure is logged.
 */
public final class SyncCallback implements HttpClient.HttpCallback {

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try {
            // The body is only checked to decide whether to log. It is never read.
            if (response.body() != null) {
                Log.d("SyncCallback", "membership sent: " + response.code());
            }
        } finally {
            // Closed on every path, with or without a body, so OkHttp can release the connection.
            response.close();
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Only logged. Nothing retries the send.
        Log.w("SyncCallback", "membership not sent", e);
    }
}
