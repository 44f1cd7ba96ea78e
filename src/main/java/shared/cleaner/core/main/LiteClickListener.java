package shared.cleaner.core.main;

import android.content.Intent;
import android.view.View;

import com.elderex.cleaner.clean.fastClean.fastCleanActivity;
import com.elderex.cleaner.fragment_main.MainActivity_Lite;
import com.tencent.mmkv.MMKV;

/**
 * The lite home's clean button with the "lite_click" setting on: fast clean opens with its
 * circular reveal, from the point the button was touched (TouchListener) to the whole screen.
 * While the safety step is still due it comes first, as from the function lists.
 */
public class LiteClickListener implements View.OnClickListener {

    public final MainActivity_Lite activity;

    public LiteClickListener(MainActivity_Lite activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // security_mode defaults to true, so with no stored value the plain path is taken.
        if (MMKV.defaultMMKV().decodeBool("security_mode", true)) {
            LiteClickHandler.CLICK_LISTENER.onClick(view);
            return;
        }
        View root = activity.getWindow().getDecorView();
        Intent intent = new Intent(activity, fastCleanActivity.class);
        intent.putExtra("fromApps", true);
        intent.putExtra("x", (int) activity.lastTouchX);
        intent.putExtra("y", (int) activity.lastTouchY);
        intent.putExtra("start_radius", 0);
        // The screen's diagonal covers the whole screen from any start point; 1080×2340 gives
        // 2577.
        intent.putExtra("end_radius", (int) Math.hypot(root.getWidth(), root.getHeight()));
        activity.startActivity(intent);
        // The window animation is turned off, so the reveal is the only transition.
        activity.overridePendingTransition(0, 0);
    }
}
