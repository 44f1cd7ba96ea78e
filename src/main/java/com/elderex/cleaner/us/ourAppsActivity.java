/*
 * Shows a swipeable pager of app cards, beginning with a card for this app and then adding entries
 * from a remote list. onCreate builds the first AppInfo, styles the pager and header, then
 * requests the list over HTTP. A new thread splits and parses the response into more AppInfo
 * entries appended to apps, and then posts a runnable through handler. Selecting a page animates
 * the header from currentColor to that page's color, so the page listener and the animator's
 * update listener share currentColor. AppsPagerAdapter reads apps to inflate each card.
 */
package com.elderex.cleaner.us;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import app.cleaner.core.data.AppSettings;
import com.elderex.cleaner.databinding.OurAppsBinding;
import app.launch.AppLauncher;
import app.launch.HttpClient;
import app.tools.file.NameFilter;

import com.elderex.cleaner.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.color.MaterialColors;
import com.tencent.mmkv.MMKV;

import okhttp3.Call;
import okhttp3.Response;

import java.io.IOException;
import java.util.ArrayList;
import app.ui.bars.StatusBarBuilder;
import app.ui.bars.StatusBarConfig;

public class ourAppsActivity extends AppCompatActivity {

    /**
     * Inflated layout; pager and header are used directly below.
     */
    public OurAppsBinding binding;
    /**
     * Cards in pager order: index 0 is the self card added in onCreate, and the rest come from the
     * remote list. Pager positions index straight into this list.
     */
    public ArrayList<AppInfo> apps = new ArrayList<>();
    /**
     * Remote entries with this title are skipped, and the adapter gives the card with this title
     * its own button label.
     */
    public String selfName = "安卓清理君";
    public String packageName = "com.elderex.cleaner";

    /**
     * Colour the header is showing or animating toward, used as the start value of the next colour
     * animation.
     */
    public int currentColor;
    /**
     * Bound to the looper of the thread that constructs the activity, so posted runnables run
     * there.
     */
    public Handler handler = new Handler();

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (AppSettings.darkMode != AppLauncher.isSystemDarkMode(this)) {
            boolean systemDarkMode = AppLauncher.isSystemDarkMode(this);
            AppSettings.darkMode = systemDarkMode;
            recreate();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before inflation so themed attributes such as apps_bg_color resolve against the
        // chosen theme.
        AppLauncher.applyTheme(this);
        // With the fromApps extra the window gets a background drawable; otherwise the navigation
        // bar takes the apps_bg_color colour.
        if (getIntent().getBooleanExtra("fromApps", false)) {
            getWindow().setBackgroundDrawableResource(R.drawable.window_background);
        } else {
            getWindow().setNavigationBarColor(MaterialColors.getColor(ourAppsActivity.this, R.attr.apps_bg_color, Color.WHITE));
        }
        // Runs after either branch, so the navigation bar ends up transparent in both cases.
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        boolean systemDarkMode = AppSettings.darkMode;
        binding = OurAppsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getPackageManager();

        // status bar styling
        StatusBarConfig statusBar = new StatusBarBuilder(this);
        // White is the fallback when the theme does not define apps_bg_color.
        int colorPrimary = MaterialColors.getColor(ourAppsActivity.this, R.attr.apps_bg_color, Color.WHITE);
        statusBar.setColor(colorPrimary);
        statusBar.options.fitWindow = true;
        statusBar.options.darkIcons = !AppLauncher.isSystemDarkMode(this);
        statusBar.apply();

        // Built locally and marked installed, coloured with the theme's colorPrimary, with black
        // as the fallback.
        AppInfo selfInfo = new AppInfo(selfName, "给你的手机做一次深度清理吧", MaterialColors.getColor(this, R.attr.colorPrimary, Color.BLACK), "https://www.coolapk.com/apk/com.elderex.cleaner", "https://www.appserver.example/app/icon/cleaner.png", "com.elderex.cleaner", true);
        apps.add(selfInfo);
        // Header starts in the self card's colour to match page 0.
        currentColor=selfInfo.color;

        // With clipToPadding off, the 30dp side padding lets neighbouring cards show at the edges,
        // and the 10dp page margin keeps them apart.
        binding.pager.setClipToPadding(false);
        binding.pager.setPadding(NameFilter.dpToPx(this,30.0F),0,NameFilter.dpToPx(this,30.0F),0);
        binding.pager.setPageMargin(NameFilter.dpToPx(this,10.0F));
        binding.header.setBackgroundColor(currentColor);
        NameFilter.setStatusBarColor(this,currentColor);


        binding.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Boxed because ValueAnimator.ofObject takes Objects; ArgbEvaluator blends each
                // ARGB channel between the two ints over 400 ms.
                Integer current = currentColor;
                Integer next = apps.get(position).color;
                // Updated before the animation starts, so a quick second swipe starts from the
                // previous target colour, not from a mid-animation colour.
                currentColor= next;

                ValueAnimator valueAnimator = ValueAnimator.ofObject(new ArgbEvaluator(),
                        current,
                        next);
                valueAnimator.addUpdateListener(new ColorUpdateListener(ourAppsActivity.this));
                valueAnimator.setDuration(400);
                valueAnimator.start();

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        HttpClient.getInstance().get("https://www.appserver.example/app/apps.ini", new HttpClient.HttpCallback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // OkHttp's string() reads the whole body and closes it, so the body can be read
                // only once.
                String body = response.body().string();

                if (body != null && !body.isEmpty()) {

                new Thread(){
                    @Override
                    public void run() {
                        super.run();



                    // The body is a run of blocks split on the marker string. Within a block, each
                    // field sits between two copies of the same tag. Example: a block holding
                    // <name>A<name> and <color>#FF0000<color> gives title A and a red card.
                    String[] split = body.split("<分割线>");
                    for (String info : split) {
                        if (!info.isEmpty()) {

                            String name = NameFilter.between(info, "<name>", "<name>");
                            // The self card is already at index 0, so the matching remote entry is
                            // skipped.
                            if (name.equals(selfName))continue;
                            String icon = NameFilter.between(info, "<icon>", "<icon>");
                            String color = NameFilter.between(info, "<color>", "<color>");
                            String url = NameFilter.between(info, "<url>", "<url>");
                            // Pipe characters in the introduction become line breaks on the card.
                            String introduction = NameFilter.between(info, "<introduction>", "<introduction>").replace("|", "\n");
                            String packetName = NameFilter.between(info, "<packetName>", "<packetName>");

                            // Decides whether the card's button offers to open or to download.
                            boolean installed = NameFilter.isInstalled(ourAppsActivity.this, packetName);

                            // The color field must be a form Color.parseColor accepts, such as
                            // #RRGGBB or #AARRGGBB.
                            AppInfo appInfo = new AppInfo(name, introduction, Color.parseColor(color), url, icon, packetName, installed);
                            apps.add(appInfo);

                        }
                    }

                        // Posted once, after every block is parsed, so the main thread receives
                        // the complete list.
                        handler.post(new AppsLoadedRunnable(ourAppsActivity.this));

                    }
                }.start();

                } else {

                    // An empty body skips parsing and goes straight to the empty state.
                    handler.post(new AppsEmptyRunnable(ourAppsActivity.this));

                }

            }

            @Override
            public void onFailure(Call call, IOException e) {

                    // Network failures reach the UI only through the handler.
                    handler.post(new AppsErrorRunnable(ourAppsActivity.this));


            }
        });
    }

    /**
     * The View parameter fits the android:onClick signature; it just closes the screen.
     */
    public void back(View v) {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // The close animation is on by default and is skipped only when the stored activity_animal
        // flag is false.
        if (MMKV.defaultMMKV().decodeBool("activity_animal",true)) overridePendingTransition(0, R.anim.activity_close_exit);
    }

    /**
     * Data for one card: color is an ARGB int, and an empty url means the card shows no action
     * button.
     */
    public class AppInfo {
        public String title;
        public String introduction;
        public int color;
        public String url;
        public String iconUrl;
        public String packageName;
        public boolean installed;

        public AppInfo(String title, String introduction, int color, String url, String iconUrl, String packageName, boolean installed) {
            this.title = title;
            this.introduction = introduction;
            this.color = color;
            this.url = url;
            this.iconUrl = iconUrl;
            this.packageName = packageName;
            this.installed = installed;
        }
    }

    /**
     * Inflates each card on demand from apps at the requested position; getCount follows
     * apps.size().
     */
    public class AppsPagerAdapter extends PagerAdapter {
        /**
         * Collects every view that instantiateItem creates.
         */
        public ArrayList<View> views = new ArrayList<>();

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // instantiateItem returns the view itself as the key object, so it can be removed
            // directly.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return apps.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {

            AppInfo pager = apps.get(position);
            View inflate = LayoutInflater.from(ourAppsActivity.this).inflate(R.layout.item_our_app, container, false);
            container.addView(inflate);
            TextView title = inflate.findViewById(R.id.title);
            TextView info = inflate.findViewById(R.id.info);
            TextView empty = inflate.findViewById(R.id.empty_text);
            ImageView icon = inflate.findViewById(R.id.icon);
            MaterialButton gotoApp = inflate.findViewById(R.id.header_action);
            title.setText(pager.title);
            info.setText(pager.introduction);
            // Open when installed, download otherwise; for the self card this label is replaced
            // below.
            gotoApp.setText(pager.installed?"打开":"下载");
            // INVISIBLE rather than GONE keeps the button's space, so the card layout does not
            // shift between cases.
            if (pager.url.isEmpty()){
                empty.setVisibility(View.VISIBLE);
                gotoApp.setVisibility(View.INVISIBLE);
            }
            else{
                gotoApp.setVisibility(View.VISIBLE);
                empty.setVisibility(View.INVISIBLE);}
            // Runs after the installed label is set, so the self card always shows the review
            // label.
            if (pager.title.equals(selfName)){
                gotoApp.setText("好评");
            }
            gotoApp.setOnClickListener(new ButtonClickListener(ourAppsActivity.this,pager));

            // Both state entries use the card colour, so the button tint does not change between
            // them.
            int defaultColor = pager.color;
            int[] colors = new int[] { defaultColor, defaultColor };

            // ColorStateList uses the first entry whose states match. Enabled buttons match
            // states[0], and others that are not checkable match states[1].
            int[][] states = new int[2][];
            states[0] = new int[] { android.R.attr.state_enabled}; // enabled
            states[1] = new int[] {-android.R.attr.state_checkable }; // not checkable

            ColorStateList myList = new ColorStateList(states, colors);
            gotoApp.setBackgroundTintList(myList);
            // Glide loads the icon asynchronously into the ImageView and rounds its corners with a
            // 20px radius.
            Glide.with(ourAppsActivity.this).load(pager.iconUrl).apply(RequestOptions.bitmapTransform(new RoundedCorners(20))).into(icon);

            views.add(inflate);
            return inflate;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // Matches because instantiateItem returns the inflated view as its key.
            return view == o;
        }
    }
}
