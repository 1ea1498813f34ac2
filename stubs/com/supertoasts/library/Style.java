// Stand-in for com.github.johnpersano:supertoasts 2.x (package com.supertoasts.library), not served
// at that version (1.3.4 has another package). Only the members AddCartAnim calls.
package com.supertoasts.library;

/**
 * The look of a toast: duration (ms), frame (1 = rounded), background colour, text size (sp) and
 * animation. The toast's setters write into it.
 */
public class Style {

    public static final int FRAME_STANDARD = 1;

    public int duration = 2000;
    public int frame = FRAME_STANDARD;
    public int color = 0xFF424242;
    public int messageTextSize = 14;
    public int animations = 1;

    public Style() {
    }
}
