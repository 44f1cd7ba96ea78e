package app.cleaner.core.main;

import com.elderex.cleaner.application;

import common.data.storage.DocumentUtils;
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

/** Once the fast home page's first-start tip has been closed, it is not shown again. */
public class HelpDismissListener implements MaterialTapTargetPrompt.PromptStateChangeListener {

    public static final HelpDismissListener INSTANCE = new HelpDismissListener();

    @Override
    public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
        // Both closing paths count, whether tapped outside or target tapped. Other states leave
        // the flag alone.
        if (state == MaterialTapTargetPrompt.STATE_DISMISSED || state == MaterialTapTargetPrompt.STATE_FINISHED) {
            // Uses the application context, so the prompt's screen is not needed to store the
            // flag.
            DocumentUtils.putBoolean(application.appContext, "show_help_fast", false);
        }
    }
}
