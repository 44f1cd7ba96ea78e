package common.magic.cleaner.user;

import com.elderex.cleaner.user.userActivity;
import com.google.android.material.snackbar.Snackbar;
import com.tencent.mmkv.MMKV;

import java.io.IOException;

import app.launch.HttpClient;
import app.tools.file.NameFilter;
import okhttp3.Call;
import okhttp3.Response;

/**
 * The answer to the user screen's "refresh" query (weixinlogin/index.php): when the server holds a
 * later membership end ("会员标识") than the one kept here, it is kept; then the screen is shown
 * again. Without an answer the waiting dialog closes with an error.
 */
public final class RefreshCallback implements HttpClient.HttpCallback {
    public final userActivity activity;
    /** The membership end kept here when the query started. */
    public final long vip;

    public RefreshCallback(userActivity activity, long vip) {
        this.activity = activity;
        this.vip = vip;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        String result = response.body() != null ? response.body().string() : "";
        // This is the quoted value after the "会员标识" key in the answer's text.
        String time = NameFilter.between(result, "\"会员标识\":\"", "\"");
        // The value is kept only when it is a number later than the end held when the query
        // started. An older or non-numeric value therefore never shortens the membership.
        if (!time.equals(result) && NameFilter.isNumber(time) && Long.parseLong(time) > vip) {
            MMKV.defaultMMKV().encode("times", Long.parseLong(time));
        }
        // The screen refreshes on the handler's thread even when nothing was kept.
        activity.timerHandler.post(() -> {
            userActivity.dismissProgressWithMessage(activity);
            activity.updateUserView();
        });
    }

    @Override
    public void onFailure(Call call, IOException e) {
        activity.timerHandler.post(() -> {
            // This path closes the dialog itself instead of calling dismissProgressWithMessage.
            activity.progressDialog.dismiss();
            Snackbar.make(activity.binding.anchorView, "查询失败，请检查网络", Snackbar.LENGTH_SHORT).show();
        });
    }
}
