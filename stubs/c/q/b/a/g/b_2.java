/*
 * Stand-in for an analytics SDK's page hooks, called by the older picture viewer
 * (UI/Browse/Picture_Browse) as b_2.h(activity) in onResume and b_2.g(activity) in onPause. The
 * library is not identified (its name is scrambled) and no registry serves it. An analytics
 * service is not rebuilt here: the hooks record and send nothing.
 */
package c.q.b.a.g;

import android.app.Activity;

public class b_2 {
    /** onResume: the screen comes to the front. */
    public static void h(Activity activity) {
    }

    /** onPause: the screen leaves the front. */
    public static void g(Activity activity) {
    }
}
