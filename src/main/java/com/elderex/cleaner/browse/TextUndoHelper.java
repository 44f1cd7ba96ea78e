package com.elderex.cleaner.browse;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Undo and redo for textEditActivity's text field: every change is recorded as the text replaced
 * and the text put in its place; undo puts the old text back, redo the new one.
 */
public class TextUndoHelper {
    private final EditText editText;
    private final Deque<Edit> undoStack = new ArrayDeque<>();
    private final Deque<Edit> redoStack = new ArrayDeque<>();
    /**
     * True while undo or redo edits the text, so those edits are not recorded as new changes.
     */
    private boolean applying;
    private CharSequence before;

    public TextUndoHelper(EditText editText) {
        this.editText = editText;
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!applying) {
                    // Keeps the text about to be replaced, for onTextChanged to pair with the text
                    // that replaces it.
                    before = s.subSequence(start, start + count).toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!applying) {
                    // This callback's parameter is also named "before", so the field is read
                    // through TextUndoHelper.this. Any new edit clears redo.
                    undoStack.push(new Edit(start, TextUndoHelper.this.before, s.subSequence(start, start + count).toString()));
                    redoStack.clear();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public boolean canUndo() {
        return !undoStack.isEmpty();
    }

    public boolean canRedo() {
        return !redoStack.isEmpty();
    }

    public void undo() {
        if (undoStack.isEmpty()) {
            return;
        }
        Edit edit = undoStack.pop();
        // Typing "ab" at 3 is undone by replacing the 2 characters at 3 with "". Stack order keeps
        // the text at start equal to the text being replaced.
        replace(edit.start, edit.after, edit.before);
        redoStack.push(edit);
    }

    public void redo() {
        if (redoStack.isEmpty()) {
            return;
        }
        Edit edit = redoStack.pop();
        replace(edit.start, edit.before, edit.after);
        undoStack.push(edit);
    }

    private void replace(int start, CharSequence current, CharSequence replacement) {
        Editable text = editText.getText();
        applying = true;
        text.replace(start, start + current.length(), replacement);
        applying = false;
        // The cursor goes just after the text put in place.
        editText.setSelection(start + replacement.length());
    }

    private static final class Edit {
        final int start;
        final CharSequence before;
        final CharSequence after;

        Edit(int start, CharSequence before, CharSequence after) {
            this.start = start;
            this.before = before;
            this.after = after;
        }
    }
}
