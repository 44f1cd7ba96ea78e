package common.magic.cleaner.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.elderex.cleaner.R;

/**
 * The views of the WeChat official-account screen (layout wechat.xml).
 */
public final class WechatBinding {
    public final LinearLayout rootView;
    public final Toolbar toolbar;

    private WechatBinding(LinearLayout root) {
        rootView = root;
        toolbar = root.findViewById(R.id.toolbar);
    }

    public static WechatBinding inflate(LayoutInflater inflater) {
        // The layout's root must be a LinearLayout or the cast throws. Nothing is attached, so the
        // caller shows getRoot().
        return new WechatBinding((LinearLayout) inflater.inflate(R.layout.wechat, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
