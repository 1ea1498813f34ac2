/*
 * ViewHolderParent subclass that only passes the item view and click listener to its parent's
 * constructor.
 */
package com.syvovio.bigdata.mllife.utils.parent;

import android.view.View;

import com.syvovio.bigdata.mllife.wz.utils.parent.ViewHolderParent;

public class ViewHolderCH extends ViewHolderParent{


    public ViewHolderCH(View itemView, View.OnClickListener onClickListener) {
        super(itemView, onClickListener);
    }

}
