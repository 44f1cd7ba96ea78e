package shared.cleaner.core.main;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.elderex.cleaner.fragment_main.MainActivity_Lite;

/**
 * Keeps where the lite home's clean button was touched (lastTouchX, lastTouchY, on the screen),
 * the point fast clean's reveal opens from; the touch goes on to the click.
 */
public class TouchListener implements View.OnTouchListener {

    public final MainActivity_Lite activity;

    public TouchListener(MainActivity_Lite activity) {
        this.activity = activity;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only the down point is kept, so the reveal opens where the press started.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.lastTouchX = event.getRawX();
            activity.lastTouchY = event.getRawY();
        }
        // Returning false leaves the event to the view, so the click still fires.
        return false;
    }
}
