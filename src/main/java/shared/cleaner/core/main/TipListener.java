package shared.cleaner.core.main;

import com.elderex.cleaner.application;

import common.data.storage.DocumentUtils;
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

/** Once the lite home's first-start tip has been closed, it is not shown again. */
public class TipListener implements MaterialTapTargetPrompt.PromptStateChangeListener {

    /**
     * The listener is stateless, so one shared instance serves every prompt.
     */
    public static final TipListener INSTANCE = new TipListener();

    @Override
    public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
        // A dismiss and a finish both count as closed; any other state leaves the flag as it is.
        if (state == MaterialTapTargetPrompt.STATE_DISMISSED || state == MaterialTapTargetPrompt.STATE_FINISHED) {
            DocumentUtils.putBoolean(application.appContext, "show_lite_tips", false);
        }
    }
}
