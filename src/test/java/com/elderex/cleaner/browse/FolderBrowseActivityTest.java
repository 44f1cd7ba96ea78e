/*
 * Drives the folder browser end to end under Robolectric, against a small folder made under a
 * faked external storage root. setUp writes Dest and three text files. Each test then starts
 * folderBrowseActivity on a "path" extra, waits for its files list to fill, and acts through rows,
 * menus, dialogs and path-picker results before checking the files on disk. Shared helpers do the
 * work around this: waitFor polls the main looper, row lays out a RecyclerView to reach a bound
 * row, find searches view trees, and input and choose work the latest dialog. tearDown removes the
 * folder and resets the MMKV keys that setUp changed.
 */
package com.elderex.cleaner.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.cleaner.core.data.AppSettings;
import app.cleaner.core.model.FileItem;
import app.cleaner.listeners.FolderItemMenuListener;
import common.cleaner.app.util.FileUtils;

import com.elderex.cleaner.R;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Folder browsing from the storage root (AppLauncher key 11) and what its menus do. */
@RunWith(RobolectricTestRunner.class)
public class FolderBrowseActivityTest {
    /**
     * The root ends in a slash, so file paths here are built by plain concatenation.
     */
    private static final String ROOT = "/storage/emulated/0/";
    /**
     * Every file a test makes lives under this folder, so the single delete in tearDown clears
     * them all.
     */
    private final File dir = new File(ROOT + "p6_folder");

    @Before
    public void setUp() throws IOException {
        // Points the shadowed external storage and AppSettings.storageRoot at the same root.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(ROOT));
        AppSettings.storageRoot = ROOT;
        // Switched off for the tests and switched back on in tearDown.
        MMKV.defaultMMKV().encode("activity_animal", false);
        // A sort choice of 0 gives the order the first test expects: folders first, then files by
        // name. That test later stores 3, and tearDown sets 0 again.
        MMKV.defaultMMKV().encode("sort_folder", 0);
        // mkdirs also creates the test folder itself, so the writes below have a parent to write
        // into.
        new File(dir, "Dest").mkdirs();
        write("a.txt", "hello");
        // At 40 bytes, big.txt is larger than a.txt (5) and c.txt (2), so a big-to-small size sort
        // puts it first. Its text is also what the editor must show later.
        write("big.txt", "0123456789012345678901234567890123456789");
        write("c.txt", "cc");
    }

    @After
    public void tearDown() {
        // Runs after each test, so files made by one test and its stored sort choice don't reach
        // the next.
        FileUtils.delete(dir.getPath());
        MMKV.defaultMMKV().encode("sort_folder", 0);
        MMKV.defaultMMKV().encode("activity_animal", true);
    }

    private void write(String name, String text) throws IOException {
        // Writes the bytes as given, so the parent folders of a nested name such as
        // "Box/sub/x.txt" must exist first.
        Files.write(new File(dir, name).toPath(), text.getBytes());
    }

    /**
     * Checks up to 300 times, 20 ms apart, which is about 6 seconds. It idles the main looper on
     * each pass so results posted from background work get delivered. The condition is checked
     * before the first sleep, and the test fails with "timed out" if it is still false at the end.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Linear search by name that returns -1 when the name is absent; callers treat >= 0 as
     * present.
     */
    static int indexOf(List<FileItem> files, String name) {
        for (int i = 0; i < files.size(); i++) {
            if (files.get(i).name.equals(name)) return i;
        }
        return -1;
    }

    /**
     * Keeps the list's order, so it can be compared with an expected ordered list.
     */
    static List<String> names(List<FileItem> files) {
        List<String> names = new ArrayList<>();
        for (FileItem f : files) names.add(f.name);
        return names;
    }

    /** The laid-out row view of the given list position. */
    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // Scrolls first so the position falls in the laid-out window. The forced 1080x1920 measure
        // and layout then binds that row, and assertNotNull fails the test if no holder is bound.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        return holder;
    }

    /**
     * Depth-first and pre-order, with the view itself checked first. It returns the first match,
     * or null if there is none, so input fills only the first EditText it finds.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Types the text into the latest input dialog and presses its confirm button. */
    static AlertDialog input(String text) {
        // The cast fails unless the newest dialog is an AppCompat AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText(text);
        // The looper is idled after the click so posted work runs. Callers get the dialog back to
        // check whether it stayed open, as it does when a rename is refused.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /** Picks a row of the latest bottom sheet (itemChosseBottomDialog). */
    static void choose(int position) {
        // Clicks a row of the first RecyclerView in the newest dialog. Positions are rows of that
        // sheet: 3 in the sort sheet, 0 in the new-item sheet.
        Dialog sheet = ShadowDialog.getLatestDialog();
        row(find(sheet.getWindow().getDecorView(), RecyclerView.class), position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks an entry of the named row's long-press menu (the listener FileLongClickListener sets). */
    private void rowMenu(folderBrowseActivity activity, String name, int menuId) {
        // The long press must report itself handled. The menu choice is then fed straight to a
        // FolderItemMenuListener built for the same adapter, item and position, so no popup has to
        // be shown.
        int position = indexOf(activity.files, name);
        assertTrue(row(activity.fileList, position).itemView.performLongClick());
        new FolderItemMenuListener(activity.fileAdapter, activity.files.get(position), false, position, false, false)
                .onMenuItemClick(new RoboMenuItem(menuId));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits for a given name rather than for a size, since a refresh rebuilds the files list
     * afterwards.
     */
    private void reload(folderBrowseActivity activity, String expected) throws InterruptedException {
        activity.refresh();
        waitFor(() -> indexOf(activity.files, expected) >= 0);
    }

    @Test
    public void browseSortSelectCopyMoveRenameCreateDelete() throws Exception {
        // Starts at the storage root, where the test folder is one of the entries.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), folderBrowseActivity.class).putExtra("path", ROOT);
        folderBrowseActivity activity = Robolectric.buildActivity(folderBrowseActivity.class, start).setup().get();
        // The list fills after setup returns, so the test waits for the folder to appear before
        // clicking it.
        waitFor(() -> indexOf(activity.files, "p6_folder") >= 0);

        // Open the folder from the storage root: folders first, then files by name.
        row(activity.fileList, indexOf(activity.files, "p6_folder")).itemView.performClick();
        // Four entries: the Dest folder and the three text files.
        waitFor(() -> activity.files.size() == 4);
        assertEquals(dir.getPath(), activity.currentPath);
        assertEquals(List.of("Dest", "a.txt", "big.txt", "c.txt"), names(activity.files));

        // Sort by size, big to small, through the toolbar's sort sheet.
        activity.toolbar.getMenu().performIdentifierAction(R.id.sort, 0);
        // Row 3 of the sort sheet is the big-to-small size order, which is stored under
        // sort_folder as 3.
        choose(3);
        waitFor(() -> activity.files.size() == 4 && activity.files.get(0).name.equals("big.txt"));
        assertEquals(3, MMKV.defaultMMKV().decodeInt("sort_folder", 0));

        // Select all, then none, through the selection bar.
        activity.selectAll();
        // The count includes the Dest folder, so all four entries are selected.
        assertEquals(4, activity.selectedCount);
        activity.selectionToolbar.getMenu().performIdentifierAction(R.id.add, 0);
        assertFalse(activity.selectMode);

        // Copy a.txt into Dest through the path picker; the same folder is refused.
        rowMenu(activity, "a.txt", R.id.copy);
        // The result is fed back with RESULT_CANCELED but carries a path. The second copy below
        // succeeds with the same code, so the outcome turns on the path: here it is the file's own
        // folder, and nothing is copied.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(pathPickActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, new Intent().putExtra("path", dir.getPath()));
        assertFalse(new File(dir, "Dest/a.txt").exists());
        rowMenu(activity, "a.txt", R.id.copy);
        pick = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, new Intent().putExtra("path", dir.getPath() + "/Dest"));
        // The copy completes in the background, hence the wait rather than a direct check.
        waitFor(() -> new File(dir, "Dest/a.txt").exists());
        // A copy leaves its source in place.
        assertTrue(new File(dir, "a.txt").exists());

        // Move c.txt into Dest, walked to in the path picker from the storage root.
        rowMenu(activity, "c.txt", R.id.move);
        pick = shadowOf(activity).getNextStartedActivity();
        // Builds the real picker from the started intent and walks it from the storage root, one
        // folder click at a time.
        pathPickActivity picker = Robolectric.buildActivity(pathPickActivity.class, pick).setup().get();
        for (String folder : new String[]{"p6_folder", "Dest"}) {
            // Each folder's entries load after the click on its parent, so the test waits for the
            // next name before clicking it.
            waitFor(() -> indexOf(picker.files, folder) >= 0);
            ((pathPickActivity.FileAdapter.FileViewHolder) row(picker.fileList, indexOf(picker.files, folder))).itemLayout.performClick();
        }
        // After the last click the picker's current folder must be Dest.
        waitFor(() -> picker.currentPath.equals(dir.getPath() + "/Dest"));
        // The title button confirms the current folder and finishes the picker.
        picker.titleButton.performClick();
        assertTrue(picker.isFinishing());
        // Forwards the picker's own result code and intent, rather than a made-up result.
        shadowOf(activity).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // A completed move leaves the file in Dest and removes it from the source folder.
        waitFor(() -> new File(dir, "Dest/c.txt").exists() && !new File(dir, "c.txt").exists());

        // Rename big.txt; a name already in the folder is refused.
        reload(activity, "big.txt");
        rowMenu(activity, "big.txt", R.id.rename);
        // a.txt already exists, so the rename is refused and the same dialog stays open for a
        // second try.
        AlertDialog rename = input("a.txt");
        assertTrue(rename.isShowing());
        input("large.txt");
        assertTrue(new File(dir, "large.txt").exists());
        assertFalse(new File(dir, "big.txt").exists());

        // New folder through the "新建" sheet.
        activity.newFile(activity.fab);
        choose(0);
        input("Made");
        waitFor(() -> indexOf(activity.files, "Made") >= 0);
        assertTrue(new File(dir, "Made").isDirectory());

        // Delete a.txt after the confirm.
        rowMenu(activity, "a.txt", R.id.delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(new File(dir, "a.txt").exists());
        assertEquals(-1, indexOf(activity.files, "a.txt"));

        // Share hands the file to the system chooser.
        rowMenu(activity, "large.txt", R.id.share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Details open for the row.
        rowMenu(activity, "large.txt", R.id.info);
        assertEquals(filedetailsInfoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("large.txt", AppSettings.selectedFile.name);

        // Details → open as text → edit and save.
        filedetailsInfoActivity details = Robolectric.buildActivity(filedetailsInfoActivity.class).setup().get();
        // The file is 40 bytes of text, well under the 100 KB limit, so open starts the text
        // editor.
        details.open(details.findViewById(R.id.toolbar));
        Intent edit = shadowOf(details).getNextStartedActivity();
        assertEquals(textEditActivity.class.getName(), edit.getComponent().getClassName());
        textEditActivity editor = Robolectric.buildActivity(textEditActivity.class, edit).setup().get();
        // The editor loaded the file's current text.
        assertEquals("0123456789012345678901234567890123456789", editor.editText.getText().toString());
        editor.editText.setText("edited");
        // Changing the text marks the editor as modified.
        assertTrue(editor.modified);
        ((androidx.appcompat.widget.Toolbar) editor.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.toolbar_save, 0);
        // Saving writes the new text to disk and clears the modified flag.
        assertEquals("edited", new String(Files.readAllBytes(new File(dir, "large.txt").toPath())));
        assertFalse(editor.modified);
    }

    /**
     * A move whose copy fails keeps its source: a file sent to a folder that does not exist, and a
     * folder whose subfolder can't be copied because a file stands where it should go.
     */
    @Test
    public void aMoveWhoseCopyFailsKeepsTheSource() throws Exception {
        // The source folder Box holds sub/x.txt.
        new File(dir, "Box/sub").mkdirs();
        write("Box/sub/x.txt", "x");
        new File(dir, "Dest/Box").mkdirs();
        // A plain file sits at Dest/Box/sub, where copying Box into Dest would need a folder, so
        // that copy fails.
        write("Dest/Box/sub", "in the way");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), folderBrowseActivity.class).putExtra("path", dir.getPath() + "/");
        folderBrowseActivity activity = Robolectric.buildActivity(folderBrowseActivity.class, start).setup().get();
        // Five entries: Box, Dest, a.txt, big.txt and c.txt.
        waitFor(() -> activity.files.size() == 5);

        rowMenu(activity, "c.txt", R.id.move);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        // The target folder Gone does not exist.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, new Intent().putExtra("path", dir.getPath() + "/Gone"));
        // The loading dialog closing marks the end of the operation; only then is the source
        // checked.
        waitFor(() -> !activity.fileOperator.progressDialog.loadingDialog.isShowing());
        // c.txt still has its 2-byte content.
        assertEquals("cc", new String(Files.readAllBytes(new File(dir, "c.txt").toPath())));

        // Waits for the list to show all five entries again before looking up Box's row.
        waitFor(() -> activity.files.size() == 5);
        rowMenu(activity, "Box", R.id.move);
        pick = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, new Intent().putExtra("path", dir.getPath() + "/Dest"));
        waitFor(() -> !activity.fileOperator.progressDialog.loadingDialog.isShowing());
        // The nested file of the failed folder move is still in the source.
        assertEquals("x", new String(Files.readAllBytes(new File(dir, "Box/sub/x.txt").toPath())));
    }

    @Test
    public void aFolderNamedLikeTheSourceFolderElsewhereIsNoSameFolder() throws Exception {
        // Dest now holds a folder with the same name as the test folder but a different path.
        new File(dir, "Dest/p6_folder").mkdirs();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), folderBrowseActivity.class).putExtra("path", dir.getPath() + "/");
        folderBrowseActivity activity = Robolectric.buildActivity(folderBrowseActivity.class, start).setup().get();
        waitFor(() -> indexOf(activity.files, "a.txt") >= 0);
        // Marks the row selected directly, so the selection toolbar's copy acts on a.txt alone.
        activity.files.get(indexOf(activity.files, "a.txt")).selected = true;
        activity.selectionToolbar.getMenu().performIdentifierAction(R.id.copy, 0);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, new Intent().putExtra("path", dir.getPath() + "/Dest/p6_folder"));
        // The copy goes ahead, so the two are not treated as the same folder.
        waitFor(() -> new File(dir, "Dest/p6_folder/a.txt").exists());
    }

    @Test
    public void backLeavesSelectionFirstThenWalksUpAndClosesAtTheStartFolder() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), folderBrowseActivity.class).putExtra("path", dir.getPath() + "/");
        folderBrowseActivity activity = Robolectric.buildActivity(folderBrowseActivity.class, start).setup().get();
        // Four entries; inner.txt is written only after this list is loaded, so it first shows
        // when Dest is opened.
        waitFor(() -> activity.files.size() == 4);
        Files.write(new File(dir, "Dest/inner.txt").toPath(), "i".getBytes());
        row(activity.fileList, indexOf(activity.files, "Dest")).itemView.performClick();
        // inner.txt is Dest's only entry, at index 0.
        waitFor(() -> indexOf(activity.files, "inner.txt") == 0);

        activity.selectAll();
        // The first back only leaves select mode; the current folder stays Dest.
        activity.onKeyUp(android.view.KeyEvent.KEYCODE_BACK, null);
        assertFalse(activity.selectMode);
        assertEquals(dir.getPath() + "/Dest", activity.currentPath);

        // The second back goes up to the parent folder and reloads it.
        activity.onKeyUp(android.view.KeyEvent.KEYCODE_BACK, null);
        waitFor(() -> indexOf(activity.files, "a.txt") >= 0);
        assertEquals(dir.getPath(), activity.currentPath);
        assertFalse(activity.isFinishing());
        // A back at the start folder finishes the activity.
        activity.onKeyUp(android.view.KeyEvent.KEYCODE_BACK, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void editorOpensOnlySmallTextFilesThatExistAndAsksBeforeDroppingChanges() throws Exception {
        // A file gone since the list was made: details only says so.
        AppSettings.selectedFile = item("gone.txt", 3);
        filedetailsInfoActivity details = Robolectric.buildActivity(filedetailsInfoActivity.class).setup().get();
        details.open(details.findViewById(R.id.toolbar));
        // No activity starts for a missing file.
        assertEquals(null, shadowOf(details).getNextStartedActivity());

        // A text file of 100 KB or more goes to another app, not the editor.
        Files.write(new File(dir, "huge.txt").toPath(), new byte[100 * 1024]);
        AppSettings.selectedFile = item("huge.txt", 100 * 1024);
        details = Robolectric.buildActivity(filedetailsInfoActivity.class).setup().get();
        details.open(details.findViewById(R.id.toolbar));
        Intent other = shadowOf(details).getNextStartedActivity();
        // The file is handed out with ACTION_VIEW instead of starting the editor.
        assertEquals(Intent.ACTION_VIEW, other.getAction());

        // The editor closes at once for a missing file.
        Intent missing = new Intent(RuntimeEnvironment.getApplication(), textEditActivity.class).putExtra("path", dir + "/gone.txt");
        // The editor finishes during setup when its file is missing.
        assertTrue(Robolectric.buildActivity(textEditActivity.class, missing).setup().get().isFinishing());

        // Leaving with changes asks; "不保存" keeps the file as it was.
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), textEditActivity.class).putExtra("path", dir + "/a.txt");
        textEditActivity editor = Robolectric.buildActivity(textEditActivity.class, edit).setup().get();
        editor.editText.setText("changed");
        // With unsaved changes, leaving shows a dialog instead of finishing.
        editor.leave();
        assertFalse(editor.isFinishing());
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button leaves without saving, so a.txt keeps its original text.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.isFinishing());
        assertEquals("hello", new String(Files.readAllBytes(new File(dir, "a.txt").toPath())));
    }

    /**
     * Builds a FileItem for a file in the test folder, with its type taken from
     * FileUtils.getFileType on the path and an empty time.
     */
    private FileItem item(String name, long size) {
        FileItem item = new FileItem();
        item.name = name;
        item.path = dir + "/" + name;
        item.type = FileUtils.getFileType(item.path);
        item.size = size;
        item.time = "";
        return item;
    }
}
