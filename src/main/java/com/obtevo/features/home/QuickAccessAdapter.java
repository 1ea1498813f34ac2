/*
 * Shows quick-access entries as icon-and-label cells and turns a tap on an icon into navigation
 * chosen by the entry's type id. setItemList replaces the adapter's own list, onBindViewHolder
 * fills each holder from it, and a click listener on the icon hands the bound item to itemClick.
 * itemClick builds at most one Intent per tap. For types 2, 6, 8 and 11 it sends the user to
 * LoginActivity instead when the application holds no usable login key. Types 3 and 11 (the latter
 * when logged in) navigate through static helpers that start their own screens.
 */
package com.obtevo.features.home;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.ui.huodongzhuanqu.HuoDongTabActivity;
import com.syvovio.bigdata.mllife.ui.mystore.EventActivity;
import com.syvovio.bigdata.mllife.ui.mystore.LoginActivity;
import com.syvovio.bigdata.mllife.ui.mystore.OrderListActivity;
import com.syvovio.bigdata.mllife.ui.mystore.VoucherTabActivity;
import com.syvovio.bigdata.mllife.ui.type.CustomerActivity;
import com.obtevo.VendingMachinesUI.VendingMachineListActivity;
import com.obtevo.features.home.model.QuickAccessItem;
import com.obtevo.features.mystore.ImageShowActivity;
import com.obtevo.features.promotion.PromotionActivity;
import com.obtevo.features.recharge.RechargeActivity;
import com.obtevo.homeui.utils.PicassoLoader;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class QuickAccessAdapter extends RecyclerView.Adapter<QuickAccessAdapter.MyHolder> {
	private Context mContext;
	private MyApp myApp;
	private LayoutInflater mInflater;
	/**
	 * Owned by the adapter: setItemList copies entries into this list rather than keeping the
	 * caller's list, so later adds or removes on the caller's list do not show here.
	 */
	private List<QuickAccessItem> itemList = new ArrayList<QuickAccessItem>();

	public QuickAccessAdapter(Context ctx) {
		mContext = ctx;
		// The cast requires the application object to be a MyApp; it supplies login state and
		// member details for itemClick.
		myApp = (MyApp) ctx.getApplicationContext();
		mInflater = LayoutInflater.from(ctx);

	}
	
	@Override
	public int getItemCount() {
		Log.e("长度---->","=="+itemList.size());
		return itemList == null ? 0 : itemList.size();
	}

	@Override
	public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		// The parent is passed so the cell's root layout params resolve, but attachToRoot is false
		// because RecyclerView attaches the view itself.
		return new MyHolder(mInflater.inflate(R.layout.icon_textview_layout, viewGroup, false));
	}

	@Override
	public void onBindViewHolder(MyHolder viewHolder, int position) {
		Log.e("item---1->",":---->"+itemList.get(position).getType_id());
		Log.e("item---2->",":---->"+itemList.get(position).getType_image());
		// The item, not the position, is captured by the listener, so a tap acts on whatever item
		// was bound to this holder at bind time.
		final QuickAccessItem item = itemList.get(position);
		viewHolder.textView.setText(item.getQuick_title());
		PicassoLoader.ImageLoder(mContext, item.getType_image(), viewHolder.imageView);
		// Only the icon reacts to taps; the label has no listener.
		viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				itemClick(item);
			}
		});
	}

	private void itemClick(QuickAccessItem item){
		Intent intent = null;
		// A String switch compares with equals. Type "5" and any id not listed leave intent null,
		// so a tap does nothing.
		switch (item.getType_id()){
			case "1":
				intent = new Intent(mContext, SubjectActivity.class);
				intent.putExtra("subject_id", item.getQuick_data());
				intent.putExtra("subject_name", item.getQuick_title());
				break;

			case "2":
                // A key counts as logged in only when it is non-null, non-empty and not the
                // literal text "null". Cases 6, 8 and 11 repeat the same check.
                if (myApp.getLoginKey() != null && !myApp.getLoginKey().equals("") && !myApp.getLoginKey().equals("null")) {
                    intent = new Intent(mContext, RechargeActivity.class);
                }else{
                    intent = new Intent(mContext, LoginActivity.class);
                }
				break;

			case "3":
                // Returns instead of breaking because the helper starts its own screen and no
                // Intent is built.
                HuoDongTabActivity.go(mContext);
                return;

			case "4":
				intent = new Intent(mContext, ImageShowActivity.class);
				intent.putExtra("data", item.getQuick_data());
				// The screen title is a fixed string here, not the item's own title.
				intent.putExtra("title","售后物流");
				break;

			case "5":
				break;

			case "6":
				if (myApp.getLoginKey() != null && !myApp.getLoginKey().equals("") && !myApp.getLoginKey().equals("null")) {
					intent = new Intent(mContext, OrderListActivity.class);
					intent.putExtra("type", "-1");
				}else{
					intent = new Intent(mContext, LoginActivity.class);
				}

				break;

			case "7":
				intent = new Intent(mContext, PromotionActivity.class);
				intent.putExtra("special_id", item.getQuick_data());
				break;

			case "8":
				if (myApp.getLoginKey() != null && !myApp.getLoginKey().equals("") && !myApp.getLoginKey().equals("null")) {
					intent = new Intent(mContext, VoucherTabActivity.class);
					intent.putExtra("storeids", item.getQuick_data());
				}else{
					intent = new Intent(mContext, LoginActivity.class);
				}

				break;

			case "9":
				intent = new Intent(mContext, EventActivity.class);
				intent.putExtra("data", item.getQuick_data());
				break;
			case "10":
				intent = new Intent(mContext, CustomerActivity.class);
				String zwMessage="";
				// Member fields are concatenated into a brace-delimited key/value text with
				// unquoted keys and a fixed vipGrade of 1. Values are inserted exactly as the
				// getters return them.
				String userExtends="{userId:\""+myApp.getMember_id()+"\",name:\""+myApp.getLoginName()+"\",vipGrade:\"1\",phone:\""+myApp.getMember_mobile()+"\",headPic:\""+myApp.getMember_avatar()+"\"}";
				intent.putExtra("zwMessage",zwMessage);
				intent.putExtra("userExtends",userExtends);
				break;
			case "11":
				if (myApp.getLoginKey() != null && !myApp.getLoginKey().equals("") && !myApp.getLoginKey().equals("null")) {
					// start opens the screen itself, so intent stays null and the check below
					// skips startActivity.
					VendingMachineListActivity.start(mContext);
				}else{
					intent = new Intent(mContext, LoginActivity.class);
				}
				break;
		}

		// Intent is null for type 5, unknown ids, and a logged-in type 11.
		if(intent != null){
			mContext.startActivity(intent);
		}

	}

	public List<QuickAccessItem> getItemList() {
		return itemList;
	}

	/**
	 * Clears, then refills, but does not notify the RecyclerView; the caller must call
	 * notifyDataSetChanged or similar before the new cells appear.
	 */
	public void setItemList(List<QuickAccessItem> itemList) {
		this.itemList.clear();
		this.itemList.addAll(itemList);
	}

	class MyHolder extends RecyclerView.ViewHolder {

		private ImageView imageView;
		private TextView textView;

		public MyHolder(View itemView) {
			super(itemView);
			// Scales the inflated cell to the screen before its children are looked up.
			AutoUtils.autoSize(itemView);
			imageView = (ImageView) itemView.findViewById(R.id.icon_textview_img);
			textView = (TextView) itemView.findViewById(R.id.icon_textview_txt);
		}
	}
}
