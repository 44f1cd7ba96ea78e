package common.magic.cleaner.us.members;

import android.os.Message;

import com.elderex.cleaner.us.members.membersActivity;

import java.io.IOException;

import app.launch.HttpClient;
import okhttp3.Call;
import okhttp3.Response;

/**
 * Fetches the members list from the app's web service and hands it to the screen's handler:
 * message 1 with the answer's text, or message 0 when there is no answer.
 */
public final class MemberLoader implements Runnable {
    public static final String MEMBERS_URL = "https://www.appserver.example/rule/rule.php?ruletype=Getmembers";

    public final membersActivity activity;

    public MemberLoader(membersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        HttpClient.getInstance().get(MEMBERS_URL, new HttpClient.HttpCallback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // An OkHttp body can be read only once, so it is taken as text first. A null body
                // counts as empty.
                String body = response.body() != null ? response.body().string() : "";
                Message message = Message.obtain();
                // An error status or an empty body both send message 0, the same as a failed
                // connection.
                if (response.isSuccessful() && !body.isEmpty()) {
                    message.what = 1;
                    message.obj = body;
                } else {
                    message.what = 0;
                }
                // This is sent from the HTTP callback's thread, and the handler delivers it on its
                // own looper.
                activity.handler.sendMessage(message);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                activity.handler.sendEmptyMessage(0);
            }
        });
    }
}
