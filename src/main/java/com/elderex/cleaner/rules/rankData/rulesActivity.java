/*
 * Shows a four-page swipeable carousel of pre-inflated rule pages, whose shared background and
 * status bar colour fade to a per-page colour on each page change. onCreate sets the theme and
 * system bars, inflates the pages, wires each page's click listener, installs RulePagerAdapter and
 * the colour animator, then starts RulesInitThread. onResume starts RulesLoadThread only for a
 * logged-in user; otherwise it writes a notice into the third page's text. The listeners and
 * threads receive the activity itself, so its public fields (binding, page views, text views,
 * handler, rules) are the state they share with it.
 */
package com.elderex.cleaner.rules.rankData;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elderex.cleaner.R;
import app.cleaner.core.data.AppSettings;
import com.elderex.cleaner.database.rule;
import com.elderex.cleaner.databinding.RulesBinding;
import app.launch.AppLauncher;
import app.launch.DeviceUtils;
import app.tools.file.NameFilter;
import com.google.android.material.color.MaterialColors;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;
import app.system.ui.bars.AlertDialogFactory;
import app.ui.bars.StatusBarBuilder;
import app.ui.bars.StatusBarConfig;

public class rulesActivity extends AppCompatActivity {

    /**
     * Shared with the helper threads and listeners that receive this activity; this class only
     * creates the list and never fills it.
     */
    public ArrayList<rule> rules = new ArrayList<>();//所有规则
    public RulesBinding binding;
    public View firstPage, secondPage, thirdPage, fourthPage;
    public TextView firstPageText, thirdPageText;
    /**
     * Created on the main thread while the activity is constructed, so runnables posted to it run
     * on the UI thread, letting background work hand results back to views.
     */
    public Handler handler = new Handler();
    /**
     * Colour the background shows or is fading toward; onPageSelected starts each new fade from
     * it.
     */
    public int currentColor;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLauncher.applyTheme(this);

        // A fromApps extra of true gives the window the app's window background drawable; without
        // it the navigation bar is first tinted with apps_bg_color.
        if (getIntent().getBooleanExtra("fromApps", false)) {
            getWindow().setBackgroundDrawableResource(R.drawable.window_background);
        } else {
            getWindow().setNavigationBarColor(MaterialColors.getColor(rulesActivity.this, R.attr.apps_bg_color, Color.WHITE));
        }
        // Runs after the branch, so the navigation bar ends up transparent whichever branch ran.
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        boolean nightMode = AppSettings.darkMode;

        binding = RulesBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        StatusBarConfig statusBar = new StatusBarBuilder(rulesActivity.this);
        statusBar.options.enableFitWindow();
        statusBar.options.darkIcons = !AppLauncher.isSystemDarkMode(this);
        statusBar.apply();

        // 设置状态栏和导航栏
        StatusBarConfig systemBar = AlertDialogFactory.create(rulesActivity.this);
        systemBar.setColor(MaterialColors.getColor(rulesActivity.this, R.attr.apps_bg_color, Color.WHITE));
        systemBar.options.darkIcons = true;
        systemBar.apply();
        // One colour per page, in page order; onPageSelected indexes this list by page position,
        // so it needs at least as many entries as there are pages.
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(Color.parseColor("#3F62E0"));
        colors.add(Color.parseColor("#E03F5F"));
        colors.add(Color.parseColor("#3FA8E0"));
        colors.add(Color.parseColor("#28B700"));

        // Page 0 is shown first, so its colour seeds both the background and the status bar before
        // any page change.
        currentColor = colors.get(0);
        binding.container.setBackgroundColor(currentColor);
        NameFilter.setStatusBarColor(rulesActivity.this, currentColor);

        //页面
        LayoutInflater ifl = LayoutInflater.from(this);
        firstPage = ifl.inflate(R.layout.rules_page_first, null);
        secondPage = ifl.inflate(R.layout.rules_page_second, null);
        thirdPage = ifl.inflate(R.layout.rules_page_third, null);
        fourthPage = ifl.inflate(R.layout.rules_page_fourth, null);

        //firstpage点击事件
        firstPage.findViewById(R.id.load).setOnClickListener(new FirstPageClickListener(this));
        firstPageText = firstPage.findViewById(R.id.local_rules_text);
        //thirdpage点击事件
        thirdPage.findViewById(R.id.load).setOnClickListener(new ThirdPageClickListener(this));
        //fourthpage点击事件
        fourthPage.findViewById(R.id.load).setOnClickListener(new FourthPageClickListener(this));
        thirdPageText = thirdPage.findViewById(R.id.cloud_rules_text);

        // Insertion order is page order: firstPage is position 0 and fourthPage position 3,
        // matching the colours list.
        List<View> views = new ArrayList<>();
        views.add(firstPage);
        views.add(secondPage);
        views.add(thirdPage);
        views.add(fourthPage);

        RulePagerAdapter adapter = new RulePagerAdapter(views);
        // With clipToPadding off, the 30 dp side padding leaves room where the neighbouring pages
        // stay visible at both edges, and the 10 dp page margin keeps a gap between them.
        binding.viewPager.setClipToPadding(false);
        binding.viewPager.setPadding(NameFilter.dpToPx(this, 30.0f), 0, NameFilter.dpToPx(this, 30.0f), 0);
        binding.viewPager.setPageMargin(NameFilter.dpToPx(this, 10.0f));
        binding.viewPager.setAdapter(adapter);
        secondPage.setOnClickListener(new SecondPageClickListener(this));



        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                // Example: swiping from page 0 to page 1 fades #3F62E0 to #E03F5F over 400 ms.
                // currentColor takes the target before the animation runs, so a quick second swipe
                // starts from this target, not from the half-blended colour on screen.
                Integer startColor = currentColor;
                Integer endColor = colors.get(position);
                currentColor = endColor; // 更新当前颜色
                ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), startColor, endColor);
                // Each frame writes the same blended ARGB value to the container and the status
                // bar, so the two stay in step.
                colorAnimation.addUpdateListener(animator -> {
                    binding.container.setBackgroundColor((int) animator.getAnimatedValue());
                    NameFilter.setStatusBarColor(rulesActivity.this, (int) animator.getAnimatedValue());
                });
                colorAnimation.setDuration(400);
                colorAnimation.start();
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });




        new RulesInitThread(this).start();


        //绑定导航按钮点击事件
        binding.toolbar.setNavigationOnClickListener(new NavigationClickListener(this));


    }

    /**
     * 页面恢复时,已登录则启动加载线程,否则提示未登录
     */
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate, so each return to
        // this screen starts a new load thread.
        if (DeviceUtils.isLoggedIn()) new RulesLoadThread(this).start();
        else thirdPageText.setText("您还没有登录");
    }


    @Override
    public void finish() {
        super.finish();
        // The close animation is on unless MMKV holds false for activity_animal; it is set after
        // super.finish() so it overrides the default exit transition, with no enter animation.
        if (MMKV.defaultMMKV().decodeBool("activity_animal", true))
            overridePendingTransition(0, R.anim.activity_close_exit);
    }



    /**
     * Serves the four pre-inflated views instead of building pages; instantiateItem returns the
     * view itself as the page key, which is why isViewFromObject is an identity check.
     */
    public class RulePagerAdapter extends PagerAdapter {
        public List<View> views;

        public RulePagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; the same instance is added again when the page comes back
            // into range, so its listeners and text survive.
            container.removeView(views.get(position));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recreates only when the system dark mode differs from the stored setting, updating the
        // setting first so the recreated activity's theme sees the new value.
        if (AppSettings.darkMode != AppLauncher.isSystemDarkMode(this)) {
            AppSettings.darkMode = AppLauncher.isSystemDarkMode(this);
            recreate();
        }
    }
}
