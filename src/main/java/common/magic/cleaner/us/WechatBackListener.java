package common.magic.cleaner.us;

import android.view.View;

import com.elderex.cleaner.us.wechatActivity;

/**
 * The back arrow of the WeChat official-account screen.
 */
public final class WechatBackListener implements View.OnClickListener {
    public final wechatActivity activity;

    public WechatBackListener(wechatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Calls finish() directly, so the activity's own back handling does not run.
        activity.finish();
    }
}
