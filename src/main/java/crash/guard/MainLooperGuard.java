package crash.guard;

import android.os.Looper;

/**
 * Posted to the main looper: runs the looper itself, and when a message throws, hands the
 * exception to CrashGuard and starts the loop again.
 */
public class MainLooperGuard implements Runnable {

    @Override
    public void run() {
        while (true) {
            try {
                // loop() returns only when the main looper quits, and the guard then stops too.
                Looper.loop();
                return;
            } catch (Throwable e) {
                // The main thread is always reported, whichever message threw.
                CrashGuard.handle(Looper.getMainLooper().getThread(), e);
            }
        }
    }
}
