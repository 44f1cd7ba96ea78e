package app.rank.ui;

import android.os.Message;

import app.launch.HttpClient;

import java.io.IOException;

/**
 * Turns upload request outcomes into handler messages, since the callback may not run on the main
 * thread.
 */
public class RankCallbackHandler implements HttpClient.HttpCallback {
    public final RankAdapter adapter;

    public RankCallbackHandler(RankAdapter rankAdapter) {
        this.adapter = rankAdapter;
    }

    @Override
    public void onFailure(j.f_2 call, IOException e) {
        Message message = Message.obtain();
        // What 0 marks failure; the response body is never read, so any response counts as
        // success.
        message.what = 0;
        this.adapter.handler.sendMessage(message);
    }

    @Override
    public void onResponse(j.f_2 call, j.h0 response) {
        Message message = Message.obtain();
        message.what = 1;
        this.adapter.handler.sendMessage(message);
    }
}
