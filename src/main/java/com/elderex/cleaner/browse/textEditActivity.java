package com.elderex.cleaner.browse;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.cleaner.listeners.TextEditMenuListener;
import app.launch.AppLauncher;
import app.system.ui.bars.AlertDialogFactory;
import app.ui.bars.StatusBarBuilder;
import app.ui.bars.StatusBarConfig;
import common.cleaner.app.util.FileUtils;

import com.elderex.cleaner.R;
import com.google.android.material.color.MaterialColors;
import com.tencent.mmkv.MMKV;

import java.io.File;

/**
 * Opens the text file in the "path" extra for editing (filedetailsInfoActivity opens it for small
 * text files). The toolbar (TextEditMenuListener) undoes, redoes, saves, saves and closes, and
 * shares; leaving with unsaved changes asks whether to save them.
 */
public class textEditActivity extends AppCompatActivity {
    /**
     * Path from the "path" extra; when it is null or not a regular file, the screen closes at
     * once.
     */
    public String filePath;
    public EditText editText;
    /** The text as last read or saved. */
    public String savedText = "";
    /** Whether the text differs from savedText. */
    public boolean modified = false;
    public TextUndoHelper undoHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLauncher.applyTheme(this);
        setContentView(R.layout.activity_text_edit);
        StatusBarConfig statusBar = new StatusBarBuilder(this);
        statusBar.setColor(MaterialColors.getColor(this, R.attr.colorSurface, Color.WHITE));
        statusBar.options.fitWindow = true;
        statusBar.options.darkIcons = !AppLauncher.isSystemDarkMode(this);
        statusBar.apply();
        StatusBarConfig navigationBar = AlertDialogFactory.create(this);
        navigationBar.setColor(MaterialColors.getColor(this, R.attr.colorSurface, Color.WHITE));
        navigationBar.options.darkIcons = true;
        navigationBar.apply();

        // A missing extra or a path that isn't a regular file (absent, or a directory) shows a
        // toast and closes before anything is read. The return keeps the rest of onCreate from
        // running on a finishing screen.
        filePath = getIntent().getStringExtra("path");
        editText = findViewById(R.id.edit_text);
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (filePath == null || !new File(filePath).isFile()) {
            Toast.makeText(this, R.string.original_not_exists, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        toolbar.setTitle(new File(filePath).getName());
        toolbar.setNavigationOnClickListener(v -> leave());
        toolbar.setOnMenuItemClickListener(new TextEditMenuListener(this));

        // savedText is set before the text goes in, and the watcher is added only afterwards, so
        // loading the file doesn't count as a change.
        savedText = FileUtils.readText(filePath);
        editText.setText(savedText);
        undoHelper = new TextUndoHelper(editText);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The whole text is compared on every change, so typing a change and then undoing
                // it by hand clears the flag again.
                modified = !s.toString().equals(savedText);
            }
        });
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled on key up and consumed, so it always goes through leave() instead of
        // closing right away.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            leave();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /** Closes the screen, first asking whether to save when the text was changed. */
    public void leave() {
        if (!modified) {
            finish();
            return;
        }
        // Save writes the current text and closes. Don't save closes without writing. Cancel has
        // no listener, so it only dismisses the dialog and stays on the screen.
        new AlertDialog.Builder(this)
                .setTitle("保存修改")
                .setMessage("文件已修改，是否保存？")
                .setPositiveButton("保存", (d, which) -> {
                    FileUtils.writeText(filePath, editText.getText().toString());
                    Toast.makeText(this, R.string.save_success, Toast.LENGTH_SHORT).show();
                    finish();
                })
                .setNegativeButton("不保存", (d, which) -> finish())
                .setNeutralButton("取消", null)
                .show();
    }

    @Override
    public void finish() {
        // The transition override must come after super.finish() to replace the exit animation.
        // The setting defaults to on, so the screen slides out to the right unless it is turned
        // off.
        super.finish();
        if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
            overridePendingTransition(0, R.anim.out_to_right);
        }
    }
}
