// Stand-in for com.github.johnpersano:supertoasts 2.x (package com.supertoasts.library), not served
// at that version (1.3.4 has another package). Only the members AddCartAnim calls.
package com.supertoasts.library;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A toast drawn inside the activity's own window: the message view is added at the bottom of the
 * activity's content and removed when the duration has passed (fading in and out for animations 1).
 * Outside an activity it falls back to a system Toast.
 */
public class SuperActivityToast extends SuperToast {

    private TextView shownView;

    public SuperActivityToast(Context context, Style style) {
        super(context, style);
    }

    public static SuperActivityToast create(Context context, Style style, int type) {
        return new SuperActivityToast(context, style);
    }

    @Override
    public SuperActivityToast setText(String text) {
        super.setText(text);
        if (shownView != null) {
            shownView.setText(text);
        }
        return this;
    }

    @Override
    public SuperActivityToast setDuration(int duration) {
        super.setDuration(duration);
        return this;
    }

    @Override
    public SuperActivityToast setFrame(int frame) {
        super.setFrame(frame);
        return this;
    }

    @Override
    public SuperActivityToast setColor(int color) {
        super.setColor(color);
        return this;
    }

    @Override
    public SuperActivityToast setTextSize(int textSize) {
        super.setTextSize(textSize);
        return this;
    }

    @Override
    public SuperActivityToast setAnimations(int animations) {
        super.setAnimations(animations);
        return this;
    }

    @Override
    public void show() {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            super.show();
            return;
        }
        final ViewGroup content = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        if (content == null) {
            super.show();
            return;
        }
        if (shownView != null && shownView.getParent() != null) {
            ((ViewGroup) shownView.getParent()).removeView(shownView);
        }
        final TextView view = buildView();
        shownView = view;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = (int) (64 * context.getResources().getDisplayMetrics().density);
        content.addView(view, lp);
        if (style.animations != 0) {
            view.setAlpha(0f);
            view.animate().alpha(1f).setDuration(200).start();
        }
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                removeView(view);
            }
        }, style.duration);
    }

    private void removeView(final View view) {
        if (view.getParent() == null) {
            return;
        }
        if (style.animations != 0) {
            view.animate().alpha(0f).setDuration(200).withEndAction(new Runnable() {
                @Override
                public void run() {
                    if (view.getParent() != null) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                }
            }).start();
        } else {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (shownView == view) {
            shownView = null;
        }
    }
}
