package com.elderex.cleaner.bottom_dialog;

/**
 * The multiple-choice bottom sheet that the app chooser and the older app manager keep a field
 * for. Neither screen makes or shows one, so the sheet has no content or behaviour of its own.
 */
public class bottomDialog_multiple_choice {
}
