/*
 * Lets an implementer hand out the Dialog it uses to show progress.
 */
package com.syvovio.bigdata.mllife.ui.home;

import android.app.Dialog;

public interface  ProgressDialogHelper{
    Dialog getProgressDialog();
}
