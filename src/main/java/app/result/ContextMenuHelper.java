package app.result;

import android.content.Intent;

import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import common.result.ResultCallback;

/**
 * Starts an activity for its result and hands the result code and data to the callback given
 * with that launch. It registers with the activity when made, so it is made while the activity
 * is created (as a field or in an initialiser).
 */
public class ContextMenuHelper {

    private final ActivityResultLauncher<Intent> launcher;
    /**
     * Only one callback is kept. A second launch before the first result arrives replaces the
     * first launch's callback.
     */
    private ResultCallback callback;

    public ContextMenuHelper(ActivityResultCaller caller) {
        launcher = caller.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // A result that arrives with no callback set is dropped.
            if (callback != null) {
                callback.onResult(result.getResultCode(), result.getData());
            }
        });
    }

    public void launch(Intent intent, ResultCallback callback) {
        this.callback = callback;
        launcher.launch(intent);
    }
}
