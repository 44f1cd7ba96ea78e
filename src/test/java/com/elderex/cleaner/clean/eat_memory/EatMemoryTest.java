package com.elderex.cleaner.clean.eat_memory;

import static com.elderex.cleaner.clean.ScreenSupport.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.launch.AppLauncher;

import com.elderex.cleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EatMemoryTest {

    /**
     * Searches depth first, the view itself included, and returns the first view of the type, or
     * null when there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Key 1 opens the dialog; "开始" eats memory up to the app's limit, lets it go and reports. */
    @Test
    public void eatAndRelease() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.setTheme(R.style.AppTheme);
        // The app's memory class, set just above what the test JVM already uses.
        Runtime runtime = Runtime.getRuntime();
        long used = runtime.totalMemory() - runtime.freeMemory();
        ActivityManager manager = (ActivityManager) host.getSystemService(Context.ACTIVITY_SERVICE);
        // The memory class is used memory plus 256 MiB, times 10/8, in MiB, plus one. With 100 MiB
        // used: 356 × 10 / 8 = 445, so 446. The sum stays in long arithmetic until the final int
        // cast, so it cannot overflow first.
        shadowOf(manager).setMemoryClass((int) ((used + 256L * 1024 * 1024) * 10 / 8 / (1024 * 1024)) + 1);

        // Feature key 1 opens the memory dialog.
        AppLauncher.openFeature(host, 1);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View content = dialog.getWindow().getDecorView();
        TextView status = find(content.findViewById(R.id.custom), TextView.class);
        find(content.findViewById(R.id.custom), Button.class).performClick();
        await(() -> status.getText().toString().startsWith("已占用并释放"));
        // A report starting with 0 means nothing was taken; the status text doubles as the failure
        // message.
        assertTrue(status.getText().toString(), !status.getText().toString().startsWith("已占用并释放 0"));
        dialog.dismiss();
    }
}
