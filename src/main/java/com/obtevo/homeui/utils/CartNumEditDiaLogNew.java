/*
 * Dialog for typing a cart item's quantity, with plus and minus buttons plus confirm and cancel.
 * Before show(), the caller sets a listener with setEditCartGoods and a product with
 * setCartProduct, which fills the field from the product's quantity. On confirm, the text is
 * validated and parsed, then passed with the product and postion to the listener, and the dialog
 * closes. Plus and minus change only the text field, reading its current content each time.
 */
package com.obtevo.homeui.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.model.CartProduct;
import com.syvovio.bigdata.mllife.ui.home.Util;

/**
 * Description: 修改购物车商品数量的弹框
 */

public class CartNumEditDiaLogNew extends Dialog implements
        android.view.View.OnClickListener {
    private Context mContext;
    private Button btu_on, btu_off;
    private ImageButton btn_jia, btn_jian;
    private EditText edit_num;
    private EditCartGoods editCartGoods;
    private int num;
    private CartProduct cartProduct ;

    private int postion = 0 ;

    /**
     * Inflates the dialog layout and routes all four buttons to onClick.
     */
    public CartNumEditDiaLogNew(Context context) {
        super(context, R.style.MyProgressDialog);
        mContext = context;
        setContentView(R.layout.cart_num_edit_dialog);
        btu_on = (Button) findViewById(R.id.btu_on);
        btu_off = (Button) findViewById(R.id.btu_off);
        btn_jia = (ImageButton) findViewById(R.id.image_btu_jia);
        btn_jian = (ImageButton) findViewById(R.id.image_btu_jian);
        edit_num = (EditText) findViewById(R.id.textCartNumber);
        btu_on.setOnClickListener(this);
        btu_off.setOnClickListener(this);
        btn_jia.setOnClickListener(this);
        btn_jian.setOnClickListener(this);

    }

    public void setEditCartGoods(EditCartGoods editCartGoods) {
        this.editCartGoods = editCartGoods;
    }

    public void setCartProduct(CartProduct products) {
        cartProduct = products ;
        try {
            // If the quantity does not parse, num keeps its earlier value, which is 0 for a new
            // dialog, and the field shows that value.
            num = Integer.parseInt(products.getQuantity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        edit_num.setText(num + "");
    }

    @Override
    public void show() {
        // Focus is requested after super.show(), so the cursor lands at the end of the text in the
        // dialog once it is visible.
        super.show();
        editFocus();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btu_on:
                String editString = edit_num.getText().toString();
                // Rejects empty text, zeros only and more than 6 characters. Six digits cap the
                // value at 999999, so parseInt cannot overflow.
                if ("".equals(editString)) {
                    Toast.makeText(mContext, "请填写购买数量", Toast.LENGTH_SHORT).show();
                    return;
                } else if (editString.matches("0+")) {
                    Toast.makeText(mContext, "购买数量不能为0", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    if (editString.length() > 6) {
                        Toast.makeText(mContext, "已超过单次可购买商品最大数量，请重新输入", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // The checks above allow at most six characters, so any digit-only value up to
                // 999999 parses without overflow.
                num = Integer.parseInt(editString);
                // Without a listener, confirm only closes the dialog.
                if (null != editCartGoods) {
                    editCartGoods.updateGoodsNum(cartProduct,num,postion);
                }
                dismiss();

                break;
            case R.id.btu_off:
                // Hides the keyboard for the edit field before closing, so it does not stay open
                // after the dialog is gone.
                Util.closeInputMethod(mContext, edit_num);
                dismiss();
                break;
            case R.id.image_btu_jia:
                // Reads the field rather than num, so a typed value is respected. Empty text
                // counts as 0, so plus then shows 1.
                num = getEditNum();
                edit_num.setText((++num) + "");
                editFocus();
                break;
            case R.id.image_btu_jian:
                num = getEditNum();
                // Stops at 0: from 1 it shows 0, and at 0 nothing changes. Confirm then rejects
                // the 0.
                if (num >= 1) {
                    edit_num.setText((--num) + "");
                    editFocus();
                }
                break;
            default:
                break;
        }
    }

    public interface EditCartGoods {
        void updateGoodsNum(CartProduct products, int num,int postion);
    }

    public void editFocus() {
        Editable etext = edit_num.getText();
        Selection.setSelection(etext, etext.length());
        edit_num.requestFocus();
    }
    /**
     * Blank or whitespace-only text gives 0; any other text goes to parseInt unchanged.
     */
    public int getEditNum() {
        String numTxt = edit_num.getText().toString();
        return (!numTxt.trim().equals("")) ? Integer.parseInt(numTxt) : 0;
    }



}
