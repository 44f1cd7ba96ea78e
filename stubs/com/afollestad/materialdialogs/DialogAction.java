/*
 * Stand-in for material-dialogs' DialogAction (com.afollestad.material-dialogs:core 0.9.x, which
 * needs the old support libraries; see MaterialDialog): the button a callback was run for.
 */
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE,
    NEUTRAL,
    NEGATIVE
}
