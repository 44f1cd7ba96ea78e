package com.elderex.cleaner.fragment_main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elderex.cleaner.R;
import com.elderex.cleaner.application;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.List;

import app.core.main.home.list.ItemAdapter;
import app.main.core.data.FunctionsData;
import common.data.storage.DocumentUtils;

/**
 * The home page, hosted in a plain activity behind MainActivity's signature check. Its own
 * onCreateView ends in the same check, so the page's view is put in place first (that path skips
 * the set-up and the check) and the page's pieces are driven directly.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class MainFragmentTest {

    /**
     * Plain host with only a container, so the page runs without MainActivity. The theme is set
     * before super.onCreate, since AppCompat widgets in the inflated layout need an AppCompat
     * theme in place when views are created.
     */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            // setUp's fragment transaction adds the page into this id.
            container.setId(R.id.container);
            setContentView(container);
        }
    }

    /** The media store: rows of file paths per table (images, audio, video, documents, archives). */
    public static class Media extends ContentProvider {
        /**
         * Static so a test can fill the rows before Robolectric creates the provider instance.
         * Tables left unset stay empty and give empty cursors.
         */
        static String[] images = {}, audio = {}, video = {}, documents = {}, archives = {};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            String path = uri.getPath();
            // Anything not under images, audio or video is the files table. When selection args
            // are given, the first one picks archives for the zip MIME type and documents
            // otherwise.
            String[] rows = path.contains("images") ? images : path.contains("audio") ? audio
                    : path.contains("video") ? video : args != null && args[0].equals("application/zip") ? archives : documents;
            // Each row carries one value, and MatrixCursor rejects rows whose length differs from
            // the projection, so callers must project exactly one column.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String row : rows) {
                cursor.addRow(new Object[]{row});
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    Host host;
    MainFragment fragment;
    final HashSet<File> made = new HashSet<>();

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Host.class).setup().get();
        // Set before commitNow, which drives the page's lifecycle, so code run there already sees
        // this host.
        application.mainActivity = host;
        MMKV.defaultMMKV().encode("security_mode", false);
        MMKV.defaultMMKV().encode("activity_animal", false);
        // 64 GiB internal (16 GiB free) and 128 GiB shared storage (40 GiB free), in 4 KiB blocks.
        long gib = 1024L * 1024 * 1024 / 4096;
        // Internal figures are registered under both the data directory and the files directory,
        // so either path reports the same 64/16 GiB.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), (int) (64 * gib), (int) (16 * gib), (int) (16 * gib));
        ShadowStatFs.registerStats(host.getFilesDir(), (int) (64 * gib), (int) (16 * gib), (int) (16 * gib));
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), (int) (128 * gib), (int) (40 * gib), (int) (40 * gib));
        // rootView, imagePaths and filePaths are static and outlive a test. They are reset here
        // and in tearDown so nothing carries over from an earlier test.
        MainFragment.rootView = LayoutInflater.from(host).inflate(R.layout.fragment_main, null);
        MainFragment.imagePaths.clear();
        MainFragment.filePaths.clear();
        fragment = new MainFragment();
        host.getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commitNow();
        // The prepared-view path skips the page's own set-up, so the header is filled in here. The
        // membership test reads it without calling this first.
        fragment.setupHeader();
    }

    @After
    public void tearDown() {
        fragment.isVisibleToUser = false;
        for (File file : made) {
            file.delete();
        }
        MainFragment.rootView = null;
        // Static flag; cleared so a refresh requested in one test does not run in the next.
        MainFragment.needHeaderRefresh = false;
    }

    /**
     * Writes a file of the given number of zero bytes on shared storage; 0 gives an empty file.
     * Every file is recorded so tearDown deletes it.
     */
    File make(String name, int bytes) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        made.add(file);
        return file;
    }

    /**
     * Consumes one started intent. Explicit intents give their short class name, others give
     * "action data". Robolectric returns null when nothing was started, so a call with no pending
     * start fails here.
     */
    String nextStarted() {
        Intent intent = shadowOf(host).getNextStartedActivity();
        return intent.getComponent() != null ? intent.getComponent().getShortClassName() : intent.getAction() + " " + intent.getData();
    }

    View find(int id) {
        return MainFragment.rootView.findViewById(id);
    }

    @Test
    public void storageBarsAndButtonsOpenTheirTargets() throws Exception {
        // The refresh thread's first tick fills in the internal storage's used size.
        for (int i = 0; i < 100 && ((TextView) find(R.id.internal_storageText)).getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Used is total minus free: 64 − 16 = 48 GiB. The internal bar counts in MiB, 64 × 1024 =
        // 65536, while the shared-storage bar below counts whole GiB: 128 − 40 = 88.
        assertEquals("48.00GB", ((TextView) find(R.id.internal_storageText)).getText().toString());
        assertEquals("64.00GB", ((TextView) find(R.id.internal_storageTotalText)).getText().toString());
        assertEquals(64 * 1024, ((ProgressBar) find(R.id.internal_storageProgress)).getMax());
        assertEquals(48 * 1024, ((ProgressBar) find(R.id.internal_storageProgress)).getProgress());
        assertEquals("88.00GB", ((TextView) find(R.id.external_storageText)).getText().toString());
        assertEquals(128, ((ProgressBar) find(R.id.external_storageProgress)).getMax());
        assertEquals(88, ((ProgressBar) find(R.id.external_storageProgress)).getProgress());

        find(R.id.scan).performClick();
        assertEquals(".clean.fastClean.fastCleanActivity", nextStarted());
        find(R.id.memory_acceleration).performClick();
        assertEquals(".clean.ramClean.ramCleanActivity", nextStarted());
        find(R.id.auxiliary).performClick();
        assertEquals(".assist.deepSearch.deepSearchActivity", nextStarted());
        find(R.id.network_speed).performClick();
        assertEquals(Intent.ACTION_VIEW + " https://www.speedtest.cn/", nextStarted());
        find(R.id.about).performClick();
        assertEquals(".us.aboutActivity", nextStarted());
        find(R.id.pro).performClick();
        assertEquals(".user.userActivity", nextStarted());
    }

    @Test
    public void permissionTipAsksForTheDataFolderUntilGrantedOrTurnedOff() {
        fragment.tipView = (TextView) find(R.id.filetip);
        View tip = find(R.id.permission_tip);
        // Run directly instead of posted. No grant mark is stored and the tip preference is unset,
        // so the tip shows.
        new app.core.main.home.DelayedStartTask(fragment).run();
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals(host.getString(R.string.home_permission_tip_data), fragment.tipView.getText().toString());
        new app.core.main.home.RequestPermissionClickListener(fragment).onClick(find(R.id.request_permission));
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.getAction());
        assertEquals(20, picker.requestCode);
        // Asking for the folder hides the tip straight away.
        assertEquals(View.GONE, tip.getVisibility());

        // Granted (MainActivity keeps this mark on request 20's answer): no tip.
        DocumentUtils.putString(host, com.elderex.cleaner.config.AppConfig.authKeyPrefix + "授权", "true");
        new app.core.main.home.DelayedStartTask(fragment).run();
        assertEquals(View.GONE, tip.getVisibility());
        // Not granted, but turned off.
        DocumentUtils.putString(host, com.elderex.cleaner.config.AppConfig.authKeyPrefix + "授权", "");
        new app.core.main.home.StopPermissionTipClickListener(fragment).onClick(find(R.id.stop_reqeust_permission));
        new app.core.main.home.DelayedStartTask(fragment).run();
        assertEquals(View.GONE, tip.getVisibility());
        // Turning the tip off is stored app-wide under show_permission_tip.
        assertFalse(DocumentUtils.getBoolean(host, "show_permission_tip", true));
    }

    @Test
    public void toolbarMenuOpensTheDrawerTheSettingsAndSwitchesTheHomePage() {
        fragment.drawerLayout = (androidx.drawerlayout.widget.DrawerLayout) find(R.id.drawer);
        androidx.appcompat.widget.Toolbar toolbar = (androidx.appcompat.widget.Toolbar) find(R.id.toolbar);
        toolbar.inflateMenu(R.menu.menu_home);
        app.core.main.home.ToolbarMenuListener menu = new app.core.main.home.ToolbarMenuListener(fragment);
        assertTrue(menu.onMenuItemClick(toolbar.getMenu().findItem(R.id.menu_home_drawer)));
        // The drawer opens on the main looper, so it is idled before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment.drawerLayout.isDrawerVisible(androidx.core.view.GravityCompat.START));
        assertTrue(menu.onMenuItemClick(toolbar.getMenu().findItem(R.id.menu_home_setting)));
        assertEquals(".setting.settingActivity", nextStarted());
        // The switch rebuilds its screen; a screen without the home page is used, since a rebuilt
        // home page would run its set-up, which ends in the signature check.
        Host other = Robolectric.buildActivity(Host.class).setup().get();
        // Each switch flips mode_code between "0" and "1" and clears rootView. Two switches come
        // back to "0".
        app.core.main.home.ToolbarMenuListener.handle(toolbar.getMenu().findItem(R.id.menu_home_mode), other, null);
        // Written through the other screen but read through host, so the value is kept app-wide.
        assertEquals("1", DocumentUtils.getString(host, "mode_code", "0"));
        assertEquals(null, MainFragment.rootView);
        app.core.main.home.ToolbarMenuListener.handle(toolbar.getMenu().findItem(R.id.menu_home_mode), other, null);
        assertEquals("0", DocumentUtils.getString(host, "mode_code", "0"));
    }

    @Test
    public void recentListKeepsOnlyPicturesThatExistAndHaveContent() throws Exception {
        File picture = make("p4_photo.jpg", 100);
        File empty = make("p4_empty.jpg", 0);
        // One picture with content, one empty and one path with no file behind it. Only the first
        // may reach imagePaths.
        Media.images = new String[]{picture.getPath(), empty.getPath(), new File(picture.getParent(), "p4_gone.jpg").getPath()};
        Media.audio = new String[]{make("p4_song.mp3", 10).getPath()};
        Media.documents = new String[]{make("p4_note.txt", 10).getPath(), make("p4_list.pdf", 10).getPath()};
        Media.video = new String[]{make("p4_clip.mp4", 10).getPath()};
        Media.archives = new String[]{make("p4_pack.zip", 10).getPath()};
        // Registered under the media authority before the scan, so the resolver's media store
        // queries reach these rows.
        Robolectric.buildContentProvider(Media.class).create("media");

        fragment.contentResolver = host.getContentResolver();
        fragment.recyclerView = (RecyclerView) find(R.id.recycler);
        fragment.recyclerView.setLayoutManager(new LinearLayoutManager(host));
        fragment.adapter = new ItemAdapter(host, fragment.items);
        fragment.recyclerView.setAdapter(fragment.adapter);
        // Started and joined on this thread, so every update it posts is queued before the main
        // looper is idled.
        MainFragment.MediaScanThread scan = fragment.new MediaScanThread();
        scan.start();
        scan.join();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[" + picture.getPath() + "]", MainFragment.imagePaths.toString());
        // Audio 1 + documents 2 + video 1 + archives 1 = 5 entries.
        assertEquals(5, MainFragment.filePaths.size());
        // One recent-files card plus five functions. Each function id falls in 1..23 and none
        // repeats.
        assertEquals(6, fragment.adapter.getItemCount());
        assertEquals(FunctionsData.RECENT_FILES, fragment.adapter.items.get(0).type);
        HashSet<Integer> picked = new HashSet<>();
        for (int i = 1; i < 6; i++) {
            int id = fragment.adapter.items.get(i).type;
            assertTrue(id >= 1 && id < 24);
            picked.add(id);
        }
        assertEquals(5, picked.size());
        assertEquals(View.VISIBLE, fragment.recyclerView.getVisibility());
        assertEquals(View.INVISIBLE, find(R.id.file_progress).getVisibility());

        // Measures and lays out the whole window so the RecyclerView creates its child views;
        // before this, getChildAt gives null.
        layOut();
        View card = fragment.recyclerView.getChildAt(0);
        assertEquals(1, ((LinearLayout) card.findViewById(R.id.recent_images)).getChildCount());
        LinearLayout files = card.findViewById(R.id.recent_files);
        assertEquals(5, files.getChildCount());
        // The first recent file is the song, so it opens as audio/mpeg.
        files.getChildAt(0).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("audio/mpeg", open.getType());
        // a picked function opens its screen (functions 1, 8 and 20 open a dialog instead)
        int row = 1;
        // At most three of the five distinct functions can be dialog ones, so the loop stops by
        // row 4.
        while (List.of(1, 8, 20).contains(fragment.adapter.items.get(row).type)) {
            row++;
        }
        fragment.recyclerView.getChildAt(row).performClick();
        assertTrue(shadowOf(host).getNextStartedActivity().getComponent() != null);
        layOut();
    }

    @Test
    public void helpAndSignInPrompts() throws Exception {
        fragment.fab = (com.google.android.material.floatingactionbutton.FloatingActionButton) find(R.id.fab);
        fragment.showHelpDialog();
        // Showing help once stores show_help as false and hides the button.
        assertFalse(DocumentUtils.getBoolean(host, "show_help", true));
        assertEquals(View.INVISIBLE, fragment.fab.getVisibility());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(host).getNextStartedActivity().getAction());

        app.launch.ConfirmDialog prompt = new app.launch.ConfirmDialog();
        prompt.showNicknameDialog(host, new app.core.main.home.NicknameDialogListener(fragment, prompt));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(".setting.settingActivity", nextStarted());
        // Signed in there: the header is redrawn with the nickname when the page comes back.
        DocumentUtils.putString(host, "nickname", "小明");
        DocumentUtils.putString(host, "head", make("p4_head.png", 10).getPath());
        // onResume reads the nickname back into the header and clears needHeaderRefresh.
        fragment.onResume();
        assertEquals("小明", ((TextView) find(R.id.name)).getText().toString());
        assertFalse(MainFragment.needHeaderRefresh);
    }

    @Test
    public void headerShowsTheMembershipState() {
        TextView time = (TextView) find(R.id.time);
        // No membership time stored: counts as expired.
        assertEquals(host.getString(R.string.home_vip_none), time.getText().toString());
        long day = 24L * 60 * 60 * 1000;
        // 2.5 days left shows 2; the extra half day keeps the count from changing while the test
        // runs.
        DocumentUtils.putString(host, "times", String.valueOf(System.currentTimeMillis() + 2 * day + day / 2));
        fragment.setupHeader();
        assertEquals(host.getString(R.string.home_vip_left) + 2 + host.getString(R.string.home_vip_days), time.getText().toString());
        DocumentUtils.putString(host, "times", String.valueOf(System.currentTimeMillis() + 400 * day));
        fragment.setupHeader();
        assertEquals(host.getString(R.string.home_vip_forever), time.getText().toString());
        DocumentUtils.putString(host, "times", String.valueOf(System.currentTimeMillis() - day));
        fragment.setupHeader();
        assertEquals(host.getString(R.string.home_vip_none), time.getText().toString());
    }

    void layOut() {
        View decor = host.getWindow().getDecorView();
        // 1080 × 2280 px is 360 × 760 dp at xxhdpi's factor of 3, matching the @Config qualifiers.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 2280);
    }

}
