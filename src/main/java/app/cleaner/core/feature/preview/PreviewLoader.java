package app.cleaner.core.feature.preview;

import android.os.Message;

import androidx.annotation.NonNull;

import app.launch.HttpClient;
import c.l.a.StringDecoder;

import com.elderex.cleaner.UI.FunctionPreView.Function_Preview;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Loads the function preview text from the app's web service and hands it to the preview screen's
 * handler: message 1 with the text as its obj, or message 0 when it can't be had (no address, no
 * connection, or an error answer).
 */
public class PreviewLoader implements Runnable {
    /**
     * Its handler receives the result, so the screen gets it on the handler's thread whichever
     * thread the callback runs on.
     */
    public final Function_Preview activity;

    public PreviewLoader(Function_Preview activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // IllegalArgumentException from an address the client can't parse is caught below and
            // reported as message 0.
            HttpClient.getInstance().get(StringDecoder.decode(""), new HttpClient.HttpCallback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    send(0, null);
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    if (response.isSuccessful() && response.body() != null) {
                        // string() reads the whole body into memory and can be called only once
                        // per response.
                        send(1, response.body().string());
                    } else {
                        send(0, null);
                    }
                }
            });
        } catch (IllegalArgumentException e) {
            // The address is not a URL the client can send to.
            send(0, null);
        }
    }

    private void send(int what, Object obj) {
        // obtain takes a Message from the shared pool instead of allocating one.
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = obj;
        activity.handler.sendMessage(msg);
    }
}
