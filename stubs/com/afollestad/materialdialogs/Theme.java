/*
 * Stand-in for the material-dialogs library's Theme: the light or dark look of a MaterialDialog.
 */
package com.afollestad.materialdialogs;

public enum Theme {
    LIGHT, DARK
}
