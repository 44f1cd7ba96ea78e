package crash.guard;

/** Hands exceptions that no other thread catches to CrashGuard. */
public class GuardUncaughtHandler implements Thread.UncaughtExceptionHandler {

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Nothing is rethrown or passed to an earlier default handler; CrashGuard alone decides.
        CrashGuard.handle(thread, throwable);
    }
}
