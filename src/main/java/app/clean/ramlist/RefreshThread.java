package app.clean.ramlist;

import com.elderex.cleaner.clean.ramClean.ramCleanActivity;

/**
 * Posts a refresh to the activity handler every 300 ms while activity.cleaning is true.
 */
public class RefreshThread extends Thread {
    public final ramCleanActivity activity;

    public RefreshThread(ramCleanActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        // Stops only once running turns false; an interrupt is logged and the loop carries on.
        while (activity.cleaning) {
            try {
                // The UI work goes through the handler, so this thread never touches views
                // directly.
                activity.uiHandler.post(new RefreshRunnable(this));
                Thread.sleep(300L);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }
}
