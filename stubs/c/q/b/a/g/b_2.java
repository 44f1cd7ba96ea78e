/*
 * Stand-in for an analytics SDK's page hooks, called by the older picture and video viewers
 * (UI/Browse/Picture_Browse, VideoViewr_Activity) as b_2.h(activity) in onResume and
 * b_2.g(activity) in onPause, in the MobclickAgent.onResume/onPause manner. The library is not
 * identified (its name is scrambled) and no registry serves it under this name. The SDK would
 * count each screen's sessions and visible time and send them to its service; this stand-in keeps
 * the counting, in memory, and sends nothing.
 */
package c.q.b.a.g;

import android.app.Activity;
import android.os.SystemClock;

import java.util.HashMap;

public class b_2 {
    /** When each screen (by class name) last came to the front; absent while it is paused. */
    public static final HashMap<String, Long> resumedAt = new HashMap<>();
    /** Visible time of each screen, in milliseconds, summed over its resume-pause spans. */
    public static final HashMap<String, Long> visibleTime = new HashMap<>();
    /** How many times each screen came to the front. */
    public static final HashMap<String, Integer> sessions = new HashMap<>();

    /** onResume: the screen is in front from now on. */
    public static synchronized void h(Activity activity) {
        String name = activity.getClass().getName();
        resumedAt.put(name, SystemClock.elapsedRealtime());
        Integer count = sessions.get(name);
        sessions.put(name, count == null ? 1 : count + 1);
    }

    /** onPause: the screen leaves the front; its span since onResume is added to its time. */
    public static synchronized void g(Activity activity) {
        String name = activity.getClass().getName();
        Long start = resumedAt.remove(name);
        if (start != null) {
            Long total = visibleTime.get(name);
            visibleTime.put(name, (total == null ? 0L : total) + SystemClock.elapsedRealtime() - start);
        }
    }
}
