/*
 * Dialog for editing a cart item's quantity: setCartProduct loads the current quantity, the minus
 * and plus buttons step the number in the text field, and confirm validates the text and reports
 * it through EditCartGoods before closing. num holds the last value parsed or stepped and is
 * shared by these paths; cancel only hides the keyboard and closes.
 */
package com.syvovio.bigdata.mllife.ui.widget;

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

public class CartNumEditDialog extends Dialog implements View.OnClickListener {
	
	private Context mContext;

	private Button btu_on, btu_off;

	private ImageButton btn_jia, btn_jian;

	private EditText edit_num;

	private CartProduct cartProduct;

	private EditCartGoods editCartGoods;

	/**
	 * Starts at 0 and keeps its last value when the product's quantity fails to parse.
	 */
	private int num;
	
	public CartNumEditDialog(Context context) {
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

	/**
	 * Optional; when unset, confirm still validates and dismisses but reports nothing.
	 */
	public void setEditCartGoods(EditCartGoods editCartGoods){this.editCartGoods=editCartGoods;}

	public void setCartProduct(CartProduct cartProduct) {
		this.cartProduct = cartProduct;		
		try{
			num = Integer.parseInt(cartProduct.getQuantity());
		}catch (Exception e){
			e.printStackTrace();
		}
		edit_num.setText(num + "");
	}

	@Override
	public void show() {
		super.show();
		editFocus();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.btu_off:
				Util.closeInputMethod(mContext,edit_num);
				dismiss();
				break;
			case R.id.btu_on:
				String editString = edit_num.getText().toString();
				if("".equals(editString)){
                    Toast.makeText(mContext,"请填写购买数量",Toast.LENGTH_SHORT).show();
                    break;
                }
				// Text made up only of zeros is rejected.
				if(editString.matches("0+")){
                   Toast.makeText(mContext,"购买数量不能为0",Toast.LENGTH_SHORT).show();
				    break;
                }
				// For digit-only text, six characters cap the value at 999999, which fits an int.
				if(editString.length()>6){
					Toast.makeText(mContext,"已超过单次可购买商品最大数量，请重新输入",Toast.LENGTH_SHORT).show();
					break;
				}
				num=Integer.parseInt(editString);
				if(editCartGoods!=null){
					editCartGoods.updateGoodsNum(cartProduct,num);
				}
				dismiss();
				break;
			case R.id.image_btu_jian:
				num = getEditNum();
				// Steps down only from 1 or more, so the count can reach 0 but not go below it;
				// for example 1 becomes 0 and 0 stays 0.
				if (num >= 1) {
					edit_num.setText(--num+"");
					editFocus();
				}				
				break;
			case R.id.image_btu_jia:
				num = getEditNum();
				// No upper bound here; confirm enforces the six-digit limit.
				edit_num.setText(++num+"");
				editFocus();
				break;
		}
	}
	
	/**
	 * Places the cursor after the last character and focuses the field, so typing continues the
	 * shown number; show calls it once the dialog is visible.
	 */
	public void editFocus(){
		Editable etext = edit_num.getText();
        Selection.setSelection(etext, etext.length());
        edit_num.requestFocus();
	}
	
	public int getEditNum(){
		String numTxt = edit_num.getText().toString();
		// Empty or blank text counts as 0; text that does not fit an int keeps the current num.
		if (numTxt.trim().equals("")) {
			return 0;
		}
		try {
			return Integer.parseInt(numTxt);
		} catch (NumberFormatException e) {
			return num;
		}
	}

	public interface  EditCartGoods{
		void updateGoodsNum(CartProduct product,int num);
	}
}
