package com.elderex.cleaner.clean.messageClean;

import static com.elderex.cleaner.clean.ScreenSupport.await;
import static com.elderex.cleaner.clean.ScreenSupport.layOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.EditTextPreference;
import androidx.preference.PreferenceFragmentCompat;
import org.robolectric.RuntimeEnvironment;


import com.elderex.cleaner.setting.scanSettingActivity;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephony;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessageCleanTest {

    /** The SMS provider of the test: rows of _id, address, body, read; deletes by row id. */
    public static class SmsProvider extends ContentProvider {
        static final ArrayList<String[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Projection, selection and order are ignored: every row comes back with a null person
            // and date "0".
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "address", "person", "body", "date", "read"});
            for (String[] row : rows) {
                cursor.addRow(new Object[]{row[0], row[1], null, row[2], "0", row[3]});
            }
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Only the row id at the end of the URI counts; the return value is 1 when a row went,
            // else 0.
            String id = uri.getLastPathSegment();
            return rows.removeIf(row -> row[0].equals(id)) ? 1 : 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private Application app;

    @Before
    public void inbox() {
        app = RuntimeEnvironment.getApplication();
        SmsProvider.rows.clear();
        SmsProvider.rows.add(new String[]{"1", "10690001", "【某某】您的验证码是123456", "1"});
        SmsProvider.rows.add(new String[]{"2", "13800000000", "今晚一起吃饭吗", "0"});
        SmsProvider.rows.add(new String[]{"3", "10690002", "【商城】验证码654321，五分钟内有效", "1"});
        Robolectric.setupContentProvider(SmsProvider.class, "sms");
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS);
        // The keyword as entered in the scan settings screen's row.
        ActivityController<scanSettingActivity> settings = Robolectric.buildActivity(scanSettingActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditTextPreference) ((PreferenceFragmentCompat) settings.get().getSupportFragmentManager().getFragments().get(0))
                .findPreference("sms_rules")).setText("验证码");
        // The settings screen is paused and stopped before the SMS screen opens on top.
        settings.pause().stop();
        MMKV.defaultMMKV().encode("show_message_permission", false);
        // selectedCount is static and would carry over from the last test.
        messageCleanActivity.selectedCount = 0;
    }

    private static messageCleanActivity open() {
        messageCleanActivity activity = Robolectric.buildActivity(messageCleanActivity.class).setup().get();
        // The progress bar leaving VISIBLE marks the message load as finished.
        await(() -> activity.findViewById(com.elderex.cleaner.R.id.progressBar).getVisibility() != View.VISIBLE);
        return activity;
    }

    /** Messages load, rule matches are ticked, the ticked ones are deleted; undo brings the old SMS app back. */
    @Test
    public void loadSelectDeleteUndo() {
        MMKV.defaultMMKV().encode("times", System.currentTimeMillis() + 86400000L);
        // With this app as the default SMS app, the clean deletes directly. "default_sms" names
        // the app undo relaunches, which needs a launcher activity to resolve.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
        MMKV.defaultMMKV().encode("default_sms", "com.example.sms");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(
                new android.content.ComponentName("com.example.sms", "com.example.sms.Main"));
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(
                new android.content.ComponentName("com.example.sms", "com.example.sms.Main"),
                launcherFilter());

        messageCleanActivity activity = open();
        assertEquals(3, activity.getMessages().size());
        // The keyword 验证码 appears in messages 1 and 3, so two are ticked.
        assertEquals(2, messageCleanActivity.selectedCount);
        layOut(activity);

        activity.Clean(null);
        // Until the main thread runs, the list the screen shows keeps every message.
        long end = System.nanoTime() + 20_000_000_000L;
        // This spins only until message 1 is queued, yielding rather than idling, because idling
        // would deliver it and update the list.
        while (!activity.getHandler().hasMessages(1) && System.nanoTime() < end) {
            Thread.yield();
        }
        assertEquals(3, activity.getAdapter().getItemCount());
        // All three messages count as handled, while only the unticked row 2 is left.
        await(() -> SmsProvider.rows.size() == 1 && activity.getHandledCount() == 3);
        assertEquals("2", SmsProvider.rows.get(0)[0]);
        assertEquals(1, activity.getAdapter().getItemCount());
        assertEquals(0, messageCleanActivity.selectedCount);

        View undo = findUndo(activity.getWindow().getDecorView());
        assertNotNull(undo);
        undo.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.sms.Main", started.getComponent().getClassName());
    }

    /**
     * With no keywords saved (the default) no message is ticked, and an empty piece before an '@'
     * ticks nothing either; an empty permission result (the request cancelled) counts as denied.
     */
    @Test
    public void noKeywordsTickNothing() {
        MMKV.defaultMMKV().encode("sms_rules", "");
        messageCleanActivity activity = open();
        assertEquals(3, activity.getMessages().size());
        assertEquals(0, messageCleanActivity.selectedCount);

        // The empty piece before '@' must tick nothing, while 验证码 still ticks two.
        MMKV.defaultMMKV().encode("sms_rules", "@验证码");
        activity = open();
        assertEquals(2, messageCleanActivity.selectedCount);

        // Empty arrays are what a cancelled permission request delivers.
        activity.onRequestPermissionsResult(0, new String[0], new int[0]);
        assertEquals(View.VISIBLE, activity.findViewById(com.elderex.cleaner.R.id.tv_empty).getVisibility());
    }

    private static android.content.IntentFilter launcherFilter() {
        android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        return filter;
    }

    private static View findUndo(View view) {
        if (view instanceof android.widget.Button && "撤销".contentEquals(((android.widget.Button) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findUndo(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Unpaid, the clean asks to sign in and deletes nothing. */
    @Test
    public void unpaidRefuses() {
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
        messageCleanActivity activity = open();
        activity.Clean(null);
        // The condition already holds, so this only idles the main looper once.
        await(() -> true);
        assertEquals(3, SmsProvider.rows.size());
        android.widget.TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("会员"));
    }

    /**
     * Another app holds the SMS role: the clean asks to become the default SMS app instead of
     * deleting. With nothing ticked the button ticks everything; without the SMS permission the
     * empty view shows.
     */
    @Test
    public void defaultSmsRequestAndSelection() {
        MMKV.defaultMMKV().encode("times", System.currentTimeMillis() + 86400000L);
        // Another package holds the SMS role, so the clean asks for it through REQUEST_ROLE and
        // deletes nothing.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.example.sms");
        messageCleanActivity activity = open();
        activity.Clean(null);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("android.app.role.action.REQUEST_ROLE", request.getAction());
        assertEquals(3, SmsProvider.rows.size());

        // Select toggles between all ticked and none ticked.
        activity.Select(null);
        assertEquals(3, messageCleanActivity.selectedCount);
        activity.Select(null);
        assertEquals(0, messageCleanActivity.selectedCount);
        // With none ticked, Clean ticks all three, and without the role still deletes nothing.
        activity.Clean(null);
        assertEquals(3, messageCleanActivity.selectedCount);
        assertEquals(3, SmsProvider.rows.size());

        shadowOf(app).denyPermissions(Manifest.permission.READ_SMS);
        // Built after the permission is denied, so this screen loads no messages.
        messageCleanActivity denied = Robolectric.buildActivity(messageCleanActivity.class).setup().get();
        denied.onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_SMS},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(View.VISIBLE, denied.findViewById(com.elderex.cleaner.R.id.tv_empty).getVisibility());
        assertFalse(denied.getMessages().size() > 0);
    }
}
