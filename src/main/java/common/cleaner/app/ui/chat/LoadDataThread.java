package common.cleaner.app.ui.chat;

import android.os.Handler;
import android.os.Message;

import java.util.function.BooleanSupplier;

/**
 * Moves a chat-app clean screen's progress dialog on while its scan runs: every 10 ms it sends
 * message 7 to the screen's handler, until the screen's running flag turns false.
 */
public class LoadDataThread extends Thread {
    public final BooleanSupplier running;
    public final Handler handler;

    public LoadDataThread(BooleanSupplier running, Handler handler) {
        this.running = running;
        this.handler = handler;
    }

    @Override
    public void run() {
        super.run();
        // The flag is read on every pass, so the screen stops the loop by making it false. Until
        // then about 100 messages a second reach the handler.
        while (running.getAsBoolean()) {
            Message message = Message.obtain();
            message.what = 7;
            handler.sendMessage(message);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
