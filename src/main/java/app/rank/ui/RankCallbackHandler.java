/*
 * Turns the upload request's outcome into a message for RankAdapter's handler: what 0 on
 * onFailure, what 1 on any onResponse. Neither path reads the status or the body, so the handler
 * only dismisses the popup and toasts.
 */
package app.rank.ui;

import android.os.Message;

import app.launch.HttpClient;

import java.io.IOException;
import okhttp3.Call;
import okhttp3.Response;

public class RankCallbackHandler implements HttpClient.HttpCallback {
    public final RankAdapter adapter;

    public RankCallbackHandler(RankAdapter rankAdapter) {
        this.adapter = rankAdapter;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Message message = Message.obtain();
        message.what = 0;
        this.adapter.handler.sendMessage(message);
    }

    @Override
    public void onResponse(Call call, Response response) {
        Message message = Message.obtain();
        message.what = 1;
        this.adapter.handler.sendMessage(message);
    }
}
