package crash.guard;

/**
 * Keeps the app running after an uncaught exception: the main looper is restarted by
 * MainLooperGuard and other threads go to GuardUncaughtHandler; both hand the exception on.
 */
public class CrashGuard {

    public interface ExceptionHandler {
        void handleException(Thread thread, Throwable throwable);
    }

    public static boolean installed;
    public static ExceptionHandler handler;

    /**
     * With no handler registered, the exception is dropped and the app keeps running.
     */
    static void handle(Thread thread, Throwable throwable) {
        if (handler != null) {
            handler.handleException(thread, throwable);
        }
    }
}
