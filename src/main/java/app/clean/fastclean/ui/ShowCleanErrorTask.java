/*
 * UI-thread task that shows the clean-error dialog. Back presses and outside taps are turned off,
 * so the dialog can only close through ErrorDialogCallback.
 */
package app.clean.fastclean.ui;

import app.launch.ConfirmDialog;
import com.elderex.cleaner.clean.fastClean.fastCleanActivity;

public final class ShowCleanErrorTask implements Runnable {
    public final fastCleanActivity.CleanThread source;

    public ShowCleanErrorTask(fastCleanActivity.CleanThread thread) {
        this.source = thread;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ConfirmDialog confirm = new ConfirmDialog();
        confirm.show(this.source.activity, "过程出错", "本次清理遇到未知原因出错，请强制退出并重启软件，再试一次扫描", "确定", new ErrorDialogCallback(this.source, confirm));
        confirm.dialog.setCancelable(false);
        confirm.dialog.setCanceledOnTouchOutside(false);
    }
}
