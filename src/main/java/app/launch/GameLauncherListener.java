/*
 * Click listener that closes the given ConfirmDialog and then opens the game activity, applying
 * zoom_enter when 'activity_animal' is on (default true).
 */
package app.launch;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import androidx.appcompat.app.AppCompatActivity;

import com.elderex.cleaner.R;
import com.elderex.cleaner.game.twozerogame.Game_MainActivity;
import com.tencent.mmkv.MMKV;

public final class GameLauncherListener implements View.OnClickListener {
    public final ConfirmDialog dialog;
    public final Context context;

    @Override
    public final void onClick(View view) {
        ConfirmDialog dialog = this.dialog;
        Context context = this.context;
        dialog.dialog.dismiss();
        context.startActivity(new Intent(context, Game_MainActivity.class));
        // context must be an AppCompatActivity whenever this setting is on, or the cast below
        // throws.
        if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
            ((AppCompatActivity) context).overridePendingTransition(R.anim.zoom_enter, 0);
        }
    }

    public GameLauncherListener(ConfirmDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }
}
