/*
 * Starts the rule sync for the clean screen. Unless the activity is finishing, it shows an
 * indeterminate progress dialog that can't be cancelled, resets the activity's count to zero and
 * sends two HTTP GETs: one for junk rules and one for important rules. Both callbacks get the same
 * activity and the same Handler, so either can reach the dialog.
 */
package app.clean.marking;

import android.app.ProgressDialog;
import android.os.Handler;

import app.launch.HttpClient;

import com.elderex.cleaner.clean.superClean.superCleanActivity;

public final class FetchRulesRunnable implements Runnable {
    public final superCleanActivity activity;

    @Override
    public final void run() {
        superCleanActivity superCleanActivity = this.activity;
        boolean finishing = superCleanActivity.isFinishing;
        // If the activity is already finishing, no dialog is shown and no request is sent.
        if (!finishing) {
            superCleanActivity.progressDialog = new ProgressDialog(superCleanActivity);
            superCleanActivity.progressDialog.setTitle("正在同步规则");
            superCleanActivity.progressDialog.setMessage("首次使用需要同步云端规则");
            superCleanActivity.progressDialog.setIndeterminate(true);
            superCleanActivity.progressDialog.setCancelable(false);
            superCleanActivity.progressDialog.show();
            superCleanActivity.count = 0;
            // A no-argument Handler binds to the Looper of the current thread. This runnable must
            // therefore run on a thread that has a Looper, normally the main thread.
            Handler handler = new Handler();
            HttpClient.getInstance().get("https://www.rules-server.example/rule/rule.php?ruletype=getrules", new JunkRulesCallback(superCleanActivity, handler));
            HttpClient.getInstance().get("https://www.rules-server.example/important/rule.php?ruletype=getrules", new ImportantRulesCallback(superCleanActivity, handler));
        }
    }

    public FetchRulesRunnable(superCleanActivity superCleanActivity) {
        this.activity = superCleanActivity;
    }
}
