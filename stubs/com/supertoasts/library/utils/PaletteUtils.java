// Stand-in for com.github.johnpersano:supertoasts 2.x (package com.supertoasts.library), not served
// at that version (1.3.4 has another package). Only the members AddCartAnim calls.
package com.supertoasts.library.utils;

import android.graphics.Color;

/**
 * Colour helpers for toasts.
 */
public class PaletteUtils {

    /**
     * An opaque colour from its hex digits, e.g. "424242".
     */
    public static int getSolidColor(String color) {
        return Color.parseColor("#" + color);
    }
}
