// Stand-in for com.github.johnpersano:supertoasts 2.x (package com.supertoasts.library), not served
// at that version (1.3.4 has another package). Only the members AddCartAnim calls.
package com.supertoasts.library;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A toast with its own background colour, text size and duration, shown as a system Toast.
 */
public class SuperToast {

    protected final Context context;
    protected final Style style;
    protected String text;

    public SuperToast(Context context, Style style) {
        this.context = context;
        this.style = style == null ? new Style() : style;
    }

    public SuperToast setText(String text) {
        this.text = text;
        return this;
    }

    public SuperToast setDuration(int duration) {
        style.duration = duration;
        return this;
    }

    public SuperToast setFrame(int frame) {
        style.frame = frame;
        return this;
    }

    public SuperToast setColor(int color) {
        style.color = color;
        return this;
    }

    public SuperToast setTextSize(int textSize) {
        style.messageTextSize = textSize;
        return this;
    }

    public SuperToast setAnimations(int animations) {
        style.animations = animations;
        return this;
    }

    /** The message view: white text on the style's colour, rounded for frame 1. */
    protected TextView buildView() {
        TextView tv = new TextView(context);
        float density = context.getResources().getDisplayMetrics().density;
        int h = (int) (16 * density);
        int v = (int) (10 * density);
        tv.setPadding(h, v, h, v);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.messageTextSize);
        tv.setText(text);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(style.color);
        if (style.frame == Style.FRAME_STANDARD) {
            bg.setCornerRadius(4 * density);
        }
        tv.setBackground(bg);
        return tv;
    }

    public void show() {
        Toast toast = new Toast(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        toast.setView(buildView());
        toast.setDuration(style.duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
    }
}
