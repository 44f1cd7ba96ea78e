package com.cleaner.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.elderex.cleaner.R;
import com.elderex.cleaner.myViews.WaveView;

/**
 * The views of the settings screen (layout setting.xml), found once after inflating.
 */
public final class SettingViews {
    public final CoordinatorLayout rootLayout;
    public final WaveView waveView;
    public final WaveView secondWaveView;
    public final ImageView userIcon;
    public final TextView userNameText;
    public final TextView loginButtonText;
    public final LinearLayout vipLayout;
    public final TextView vipText;
    public final CardView dataCard;
    public final TextView cleanSizeText;
    public final TextView daysText;
    public final TextView storageText;
    public final ProgressBar storageProgress;

    /**
     * Each view is looked up only once, here. An id that setting.xml lacks leaves its field null.
     */
    private SettingViews(CoordinatorLayout root) {
        rootLayout = root;
        waveView = root.findViewById(R.id.wave_view);
        secondWaveView = root.findViewById(R.id.second_wave_view);
        userIcon = root.findViewById(R.id.user_icon);
        userNameText = root.findViewById(R.id.user_name_text);
        loginButtonText = root.findViewById(R.id.login_button_text);
        vipLayout = root.findViewById(R.id.vip_layout);
        vipText = root.findViewById(R.id.vip_text);
        dataCard = root.findViewById(R.id.data_card);
        cleanSizeText = root.findViewById(R.id.clean_size_text);
        daysText = root.findViewById(R.id.days_text);
        storageText = root.findViewById(R.id.storage_text);
        storageProgress = root.findViewById(R.id.storage_progress);
    }

    public static SettingViews inflate(LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes are not applied. The root element must be
        // a CoordinatorLayout, or the cast throws.
        return new SettingViews((CoordinatorLayout) inflater.inflate(R.layout.setting, null, false));
    }

    /**
     * This is the view to hand to setContentView.
     */
    public View getRoot() {
        return rootLayout;
    }
}
