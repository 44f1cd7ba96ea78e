package common.magic.cleaner.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.elderex.cleaner.R;
import com.elderex.cleaner.myViews.HealthSignInStarAnimView;

/**
 * The views of the user screen (layout user.xml), found once after inflating.
 */
public final class UserBinding {
    /**
     * anchorView is the same root view, and the user screen shows its snackbars on it.
     */
    public final CoordinatorLayout rootView;
    public final CoordinatorLayout anchorView;
    public final ImageView avatarView;
    public final TextView nameText;
    public final TextView expireText;
    public final TextView resetText;
    public final HealthSignInStarAnimView starAnimView;
    public final LinearLayout vipHintView;

    /**
     * A view missing from the layout leaves its field null.
     */
    private UserBinding(CoordinatorLayout root) {
        rootView = root;
        anchorView = root;
        avatarView = root.findViewById(R.id.avatar_view);
        nameText = root.findViewById(R.id.name_text);
        expireText = root.findViewById(R.id.expire_text);
        resetText = root.findViewById(R.id.reset_text);
        starAnimView = root.findViewById(R.id.star_anim_view);
        vipHintView = root.findViewById(R.id.vip_hint_view);
    }

    public static UserBinding inflate(LayoutInflater inflater) {
        // The layout's root must be a CoordinatorLayout or the cast throws. Inflating without a
        // parent attaches nothing, so the caller shows getRoot().
        return new UserBinding((CoordinatorLayout) inflater.inflate(R.layout.user, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
