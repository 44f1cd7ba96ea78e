package com.elderex.cleaner.assist.shortCut;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import app.cleaner.core.data.AppSettings;
import app.launch.AppLauncher;
import app.main.core.data.FunctionsData;
import app.main.core.model.item.FunctionsModel;
import app.model.FunctionGroup;
import app.system.ui.bars.AlertDialogFactory;
import app.ui.bars.StatusBarBuilder;
import app.ui.bars.StatusBarConfig;

import com.elderex.cleaner.R;
import com.elderex.cleaner.application;
import com.elderex.cleaner.helper.SignatureVerifier;
import com.google.android.material.color.MaterialColors;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;

/**
 * Lists the app's features; a tap asks the launcher to pin a home-screen shortcut to that
 * feature. The shortcut opens this screen with EXTRA_KEY, which passes the same signature check
 * as MainActivity and then opens the feature through AppLauncher.openFeature.
 */
public class shortCutActivity extends AppCompatActivity {
    /** The openFeature key a shortcut opens. */
    public static final String EXTRA_KEY = "shortcut_key";
    /** Features that open only a dialog (memory fill, backup info, screenshot clean) and this screen get no shortcut. */
    public static final int[] NO_SHORTCUT = {1, 8, 20, 27};

    public boolean isDark;
    public ArrayList<FunctionsModel> functions = new ArrayList<>();

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        if (isDark != AppLauncher.isSystemDarkMode(this)) {
            isDark = AppLauncher.isSystemDarkMode(this);
            AppSettings.darkMode = isDark;
            if (application.mainActivity != null) {
                application.mainActivity.recreate();
            }
            recreate();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLauncher.applyTheme(this);
        // A shortcut launch carries a key of 0 or more. It returns before any layout is set, so no
        // list is ever shown for it.
        int key = getIntent().getIntExtra(EXTRA_KEY, -1);
        if (key >= 0) {
            openFromShortcut(key);
            return;
        }
        if (getIntent().getBooleanExtra("fromApps", false)) {
            getWindow().setBackgroundDrawableResource(R.drawable.background_cleancenter_popup);
        } else {
            getWindow().setNavigationBarColor(MaterialColors.getColor(this, R.attr.colorSurface, Color.WHITE));
        }
        isDark = AppSettings.darkMode;
        setContentView(R.layout.activity_shortcut);

        StatusBarConfig builder = new StatusBarBuilder(this);
        builder.setColor(MaterialColors.getColor(this, R.attr.background, Color.WHITE));
        builder.options.fitWindow = true;
        builder.options.darkIcons = !AppLauncher.isSystemDarkMode(this);
        builder.apply();

        StatusBarConfig builder2 = AlertDialogFactory.create(this);
        builder2.setColor(MaterialColors.getColor(this, R.attr.colorSurface, Color.WHITE));
        builder2.options.darkIcons = true;
        builder2.apply();

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());

        // Lists only features that have a key and are not in NO_SHORTCUT.
        for (FunctionGroup group : AppLauncher.getCategories()) {
            for (FunctionsModel function : group.functions) {
                if (hasShortcut(FunctionsData.keyOf(function.ids))) {
                    functions.add(function);
                }
            }
        }
        ListView listView = findViewById(R.id.shortcut_list);
        // The adapter wraps the same list as functions, so a tapped position indexes functions
        // directly. getView sets the title and icon itself, replacing the text ArrayAdapter would
        // put there.
        listView.setAdapter(new ArrayAdapter<FunctionsModel>(this, R.layout.item_shortcut, R.id.shortcut_title, functions) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                FunctionsModel function = getItem(position);
                ((TextView) view.findViewById(R.id.shortcut_title)).setText(function.title);
                ((ImageView) view.findViewById(R.id.shortcut_icon)).setImageResource(function.resIcon);
                return view;
            }
        });
        listView.setOnItemClickListener((parent, view, position, id) -> addShortcut(functions.get(position)));
    }

    /**
     * A negative key means the feature has no openFeature key, so it cannot be opened from a
     * shortcut.
     */
    public static boolean hasShortcut(int key) {
        if (key < 0) {
            return false;
        }
        for (int excluded : NO_SHORTCUT) {
            if (excluded == key) {
                return false;
            }
        }
        return true;
    }

    /** Asks the launcher to pin a shortcut that opens function. */
    public void addShortcut(FunctionsModel function) {
        // Launchers that cannot pin shortcuts get a toast, and no shortcut is built.
        if (!ShortcutManagerCompat.isRequestPinShortcutSupported(this)) {
            Toast.makeText(this, R.string.a8_shortcut_unsupported, Toast.LENGTH_SHORT).show();
            return;
        }
        int key = FunctionsData.keyOf(function.ids);
        // A shortcut intent must carry an action. This one is explicit to this screen, which reads
        // EXTRA_KEY in onCreate.
        Intent intent = new Intent(this, shortCutActivity.class)
                .setAction(Intent.ACTION_VIEW)
                .putExtra(EXTRA_KEY, key);
        // The id depends only on the key, so asking again for the same feature refers to the same
        // shortcut.
        ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(this, "feature_" + key)
                .setShortLabel(function.title)
                .setIcon(IconCompat.createWithResource(this, function.resIcon))
                .setIntent(intent)
                .build();
        // True means the request reached the launcher, not that the user accepted the pin.
        if (ShortcutManagerCompat.requestPinShortcut(this, shortcut, null)) {
            Toast.makeText(this, getString(R.string.a8_shortcut_requested, function.title), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, R.string.a8_shortcut_unsupported, Toast.LENGTH_SHORT).show();
        }
    }

    /** Opens the feature of a shortcut, behind the same signature check as MainActivity. */
    public void openFromShortcut(int key) {
        // 签名校验不通过时直接退出
        if (new SignatureVerifier(this, "5A:1E:FE:7A:82:4D:36:30:2A:12:81:58:7E:37:A8:0D:18:E1:FA:13").isSignatureInvalid()) {
            Process.killProcess(Process.myPid());
            System.exit(0);
        }
        // Reached only when the check passes, since the branch above ends the process.
        AppLauncher.openFeature(this, key);
        // super.finish closes this screen without the closing animation that this class's finish
        // adds.
        super.finish();
    }

    @Override
    public void finish() {
        super.finish();
        if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
            overridePendingTransition(0, R.anim.activity_finish);
        }
    }
}
