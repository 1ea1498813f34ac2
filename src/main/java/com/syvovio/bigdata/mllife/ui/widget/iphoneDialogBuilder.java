/*
 * Collects a dialog's title, message and up to three buttons and writes them straight onto one
 * iphoneDialog made in the constructor, rather than onto the state that AlertDialog.Builder keeps.
 * Each setter returns this, so calls can be chained, and create() hands back that same dialog. The
 * positive, neutral and negative buttons go to setButton, setButton2 and setButton3 of the dialog.
 * Each overload that takes a resource id first turns it into a string through the context's
 * resources, then does the same as the overload that takes a CharSequence.
 */
package com.syvovio.bigdata.mllife.ui.widget;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 自定义仿Iphone的Dialog
 */

public class iphoneDialogBuilder extends AlertDialog.Builder {

    /**
     * The single dialog that every setter writes to and that create() returns.
     */
    private iphoneDialog md;
    /**
     * Kept only to turn string resource ids into text.
     */
    private Context context;


    public iphoneDialogBuilder(Context context) {

        super(context);
        md = new iphoneDialog(context);
        this.context = context;
    }


    /**
     * Looks up the resource string, then sets it just as the CharSequence overload does.
     */
    public iphoneDialogBuilder setMessage(int messageId) {
        md.setMessage(context.getResources().getString(messageId));
        return this;
    }

    @Override

    public iphoneDialogBuilder setMessage(CharSequence message) {
        md.setMessage(message);
        return this;
    }


    public iphoneDialogBuilder setTitle(int titleId) {

        md.setTitle(context.getResources().getString(titleId));
        return this;
    }

    public iphoneDialogBuilder setTitle(CharSequence title) {

        md.setTitle(title);
        return this;
    }

    /**
     * The positive button is stored through the dialog's first button slot, setButton.
     */
    public iphoneDialogBuilder setPositiveButton(int textId, final android.content.DialogInterface.OnClickListener listener) {
        md.setButton(context.getResources().getString(textId), listener);

        return this;
    }

    public iphoneDialogBuilder setPositiveButton(CharSequence text,
                                                 final android.content.DialogInterface.OnClickListener listener) {
        md.setButton(text, listener);

        return this;
    }

    /**
     * The neutral button goes to the dialog's second slot, setButton2.
     */
    public iphoneDialogBuilder setNeutralButton(int textId,
                                                android.content.DialogInterface.OnClickListener listener) {


        md.setButton2(context.getResources().getString(textId), listener);
        return this;
    }

    public iphoneDialogBuilder setNeutralButton(CharSequence text,
                                                android.content.DialogInterface.OnClickListener listener) {

        md.setButton2(text, listener);
        return this;

    }


    /**
     * The negative button goes to the dialog's third slot, setButton3.
     */
    public iphoneDialogBuilder setNegativeButton(int textId,
                                                 android.content.DialogInterface.OnClickListener listener) {

        md.setButton3(context.getResources().getString(textId), listener);

        return this;
    }

    public iphoneDialogBuilder setNegativeButton(CharSequence text,
                                                 android.content.DialogInterface.OnClickListener listener) {


        md.setButton3(text, listener);
        return this;
    }

    /**
     * Returns the same instance on every call, so calling create() twice gives one dialog that
     * holds every setting made so far.
     */
    public iphoneDialog create() {
        return this.md;
    }


}
