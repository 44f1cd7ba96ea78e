package app.clean.core.launch;

/** The state of the SMS clean's delete job: 0 not started, 1 deleting, 2 finished. */
public class ProgressState {
    /**
     * Static, so one value is shared by every screen and thread that reads it.
     */
    public static int state;

    public static void setState(int newState) {
        state = newState;
    }
}
