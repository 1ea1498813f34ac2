package com.syvovio.bigdata.mllife.ui.widget;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 仿Iphone的Dialog：iphoneDialogBuilder 设置的标题、内容和三个按钮
 */
public class iphoneDialog extends AlertDialog {

    public iphoneDialog(Context context) {
        super(context);
    }
}
