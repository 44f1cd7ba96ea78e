package app.cleaner.core.function;

import android.view.View;

import com.tencent.mmkv.MMKV;

/** The "不再提醒" action of the mini-game tip: the tip is not shown again. */
public final class SnackbarDismissListener implements View.OnClickListener {
    /**
     * One shared instance, since the listener holds no state.
     */
    public static final SnackbarDismissListener INSTANCE = new SnackbarDismissListener();

    private SnackbarDismissListener() {
    }

    @Override
    public void onClick(View v) {
        // Stored through MMKV, so the choice outlives this screen and the process.
        MMKV.defaultMMKV().encode("show_game", false);
    }
}
