package com.elderex.cleaner;

import crash.guard.CrashGuard;

/**
 * Robolectric runs this in place of the app's application (it looks for "Test" + its name). The
 * crash guard is marked installed beforehand: its nested main loop would hold the main thread,
 * which under Robolectric is the test's own thread.
 */
public class Testapplication extends application {
    static {
        // A static block, so the flag is set before the application's onCreate runs.
        CrashGuard.installed = true;
    }
}
