package app;

import android.content.Context;
import android.util.Log;

import com.elderex.cleaner.application;

import crash.guard.CrashGuard;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Receives what the crash guard catches: writes the device information and the stack trace to
 * crash.log in the app's files folder, so that the app goes on instead of closing.
 */
public class CrashCallback implements CrashGuard.ExceptionHandler {

    private final application app;

    public CrashCallback(application app) {
        this.app = app;
    }

    @Override
    public void handleException(Thread thread, Throwable throwable) {
        // Logged first, so the trace still reaches logcat when the file cannot be written.
        Log.e("CrashCallback", "caught on " + thread.getName(), throwable);
        File log = new File(app.getFilesDir(), "crash.log");
        // Opened in append mode, so each crash adds a record after the earlier ones;
        // try-with-resources closes the file even when writing fails.
        try (PrintWriter writer = new PrintWriter(new FileWriter(log, true))) {
            writer.println(System.currentTimeMillis());
            app.printSystemInfo(writer);
            throwable.printStackTrace(writer);
        } catch (Exception e) {
            Log.e("CrashCallback", "crash log not written", e);
        }
    }
}
