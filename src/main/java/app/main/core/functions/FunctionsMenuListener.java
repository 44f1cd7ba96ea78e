package app.main.core.functions;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.elderex.cleaner.R;
import com.elderex.cleaner.application;
import com.elderex.cleaner.fragment_functions.FunctionsFragment;

import common.data.storage.DocumentUtils;

/**
 * The function page's menu: whether "常用" is the first tab ("usually_frist") and whether the
 * "常用" tab heads the user's list with a title ("showUsually"). The items show the current
 * settings; a change rebuilds the main screen so the tabs follow it.
 */
public class FunctionsMenuListener implements Toolbar.OnMenuItemClickListener {

    public final FunctionsFragment fragment;
    public final Toolbar toolbar;

    public FunctionsMenuListener(FunctionsFragment fragment, Toolbar toolbar) {
        this.fragment = fragment;
        this.toolbar = toolbar;
        // Check marks start from the stored values; with nothing stored, "usually_frist" is off
        // and "showUsually" on.
        toolbar.getMenu().findItem(R.id.menu_usually_first).setChecked(DocumentUtils.getBoolean(toolbar.getContext(), "usually_frist", false));
        toolbar.getMenu().findItem(R.id.menu_show_usually).setChecked(DocumentUtils.getBoolean(toolbar.getContext(), "showUsually", true));
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        String key;
        if (item.getItemId() == R.id.menu_usually_first) {
            key = "usually_frist";
        } else if (item.getItemId() == R.id.menu_show_usually) {
            key = "showUsually";
        } else {
            return false;
        }
        // A menu does not toggle checkable items by itself, so the mark is flipped and saved here.
        boolean checked = !item.isChecked();
        item.setChecked(checked);
        DocumentUtils.putBoolean(toolbar.getContext(), key, checked);
        // recreate rebuilds the main screen so the tabs follow. With no main activity the setting
        // is only saved.
        if (application.mainActivity != null) {
            application.mainActivity.recreate();
        }
        // Other items returned false above so that other handlers still get them.
        return true;
    }
}
