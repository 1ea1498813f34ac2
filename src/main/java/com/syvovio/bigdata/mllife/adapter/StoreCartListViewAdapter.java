/*
 * Binds the order-confirmation list, where each row is one store's part of the cart: store name,
 * freight text, promotion rule, a nested goods list and a voucher selector. setStoreCartLists
 * loads the data and, on its first call only, preselects a voucher for each store that has none
 * selected. getView binds each row, gives the goods list a fresh StoreCartListViewAdapter02, and
 * reports voucher choices by broadcasting an Intent that carries a comma-separated
 * store|template|voucher summary of every store. The voucher popup belongs to the hosting
 * BuyStep1Activity, so the context must be that activity for the voucher row's click to work.
 */
package com.syvovio.bigdata.mllife.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.model.StoreCartList;
import com.syvovio.bigdata.mllife.model.StoreVoucherList;
import com.syvovio.bigdata.mllife.ui.custom.MyListView;
import com.syvovio.bigdata.mllife.ui.type.BuyStep1Activity;
import com.syvovio.bigdata.mllife.ui.type.VoucherPopuwindow;
import com.obtevo.features.shop.ShopFirstPageActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车按店铺分组的列表适配器
 */
public class StoreCartListViewAdapter extends BaseAdapter {
	/**
	 * Null until the first setStoreCartLists call, so getCount returns 0 before then; later calls
	 * refill this same list instance instead of replacing it.
	 */
	private ArrayList<StoreCartList> storeCartLists;
	private LayoutInflater inflater;
	private Context ctx;
	public String updateAddressContent = "";
	/**
	 * Limits the broadcasts getView sends: it starts at 1 and grows on each send, and sending
	 * stops once it exceeds the store count. For 3 stores, sends happen at counts 1, 2 and 3, then
	 * never again, because nothing resets it.
	 */
	private int count = 1;
	private boolean updateFreight = false;
	/**
	 * Set after the first preselection pass, so later setStoreCartLists calls keep whatever
	 * selection flags the data carries.
	 */
	private boolean vhTag = false;
	/**
	 * 本张优惠券是否使用
	 */
	private boolean isUsed = true;
	public Map<Integer, StoreVoucherListViewAdapter> voucherAdapterMap = new HashMap<>();

	public StoreCartListViewAdapter(Context ctx) {
		this.ctx = ctx;
		inflater = LayoutInflater.from(ctx);
	}

	// 返回对应第position的数据
	@Override
	public Object getItem(int position) {
		return storeCartLists.get(position);
	}

	// 返回position
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		if (storeCartLists == null) {
			return 0;
		}
		return storeCartLists.size();
	}

	public String getUpdateAddressContent() {
		return updateAddressContent;
	}

	public void setUpdateAddressContent(String updateAddressContent) {
		this.updateAddressContent = updateAddressContent;
	}

	public ArrayList<StoreCartList> getStoreCartLists() {
		return storeCartLists;
	}

	/**
	 * isUsed controls whether getView shows the "已减N元" label and calls the price listener, or
	 * always shows "未使用".
	 */
	public void setStoreCartLists(ArrayList<StoreCartList> storeCartLists, boolean isUsed) {
		if (this.storeCartLists != null) {
			this.storeCartLists.clear();
			this.storeCartLists.addAll(storeCartLists);
		} else {
			this.storeCartLists = storeCartLists;
		}
		this.isUsed = isUsed;
		if (!vhTag) {
			// 没有已选优惠券的店铺，默认选中快过期中面额最大的，否则选面额最大的
			for (int i = 0; i < storeCartLists.size(); i++) {
				int maxprice = 0;
				int endprice = 0;
				int indexChild = 0;
				boolean ishasSelect = false;
				boolean ishasEnd = false;
				// Stops at the first voucher already marked selected. Otherwise an expiring
				// voucher beats any non-expiring one. With [10 normal, 5 expiring], index 0 is
				// taken first and then replaced by index 1. With [5 expiring, 10 normal], the
				// normal voucher is skipped once an expiring one has been seen. Prices must be
				// integer strings, or parseInt throws NumberFormatException.
				for (int j = 0; j < storeCartLists.get(i).getStoreVoucherLists().size(); j++) {
					StoreVoucherList storeVoucherList = storeCartLists.get(i).getStoreVoucherLists().get(j);
					int price = Integer.parseInt(storeVoucherList.getVoucher_price());
					String end_tag = storeVoucherList.getEnd_tag();
					if (storeVoucherList.getSelect()) {
						ishasSelect = true;
						break;
					} else {
						if (!TextUtils.isEmpty(end_tag) && "快过期".equals(end_tag)) {
							ishasEnd = true;
							if (endprice < price) {
								endprice = price;
								indexChild = j;
							}
						} else {
							if (!ishasEnd) {
								if (maxprice < price) {
									maxprice = price;
									indexChild = j;
								}
							}
						}
					}
				}

				// If every price is 0 and none is expiring, indexChild stays 0, so a non-empty
				// voucher list always ends with one entry selected.
				if (!ishasSelect) {
					if (this.storeCartLists.size() > 0) {
						if (this.storeCartLists.get(i).getStoreVoucherLists().size() > 0) {
							this.storeCartLists.get(i).getStoreVoucherLists().get(indexChild).setSelect(true);
						}
					}
				}
			}
			vhTag = true;
		}

	}

	/**
	 * Clears only each store's single chosen voucher, not the selection flags in its voucher list;
	 * the next getView sets it back to the first voucher.
	 */
	public void clearSelectedVourch() {
		if (storeCartLists != null) {
			for (StoreCartList list : storeCartLists) {
				list.setStoreVoucherList(null);
			}
		}
	}

	/**
	 * Caches the row's child views so a recycled row skips the findViewById calls.
	 */
	public class ViewHolder {
		/**
		 * 列表
		 */
		MyListView mylistview;
		/**
		 * 可用优惠券列表
		 */
		List<StoreVoucherList> voucherlist;
		/**
		 * 店铺名称
		 */
		TextView textStoreCartName;// 店铺名
		/**
		 * 运费信息
		 */
		TextView textStoreCartFreightDes;// 运费

		RelativeLayout rl;
		/**
		 * 选择优惠券布局
		 */
		RelativeLayout rl_select_voucher;

		TextView tv_voucher1;

		/**
		 * Holds the position the row was created for; getView uses its own position parameter,
		 * since recycled rows show other positions.
		 */
		int position;
		/**
		 * 优惠券个数
		 */
		TextView tv_voucher_count;
		/**
		 * 已选择优惠券信息
		 */
		TextView tv_voucher_selected;
		/**
		 * 商铺优惠券
		 */
		LinearLayout ll_voucher;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder vh;
		if (convertView == null) {
			// 使用自定义的listivew_store_cart_item作为Listview的Item的布局
			convertView = inflater.inflate(R.layout.listivew_store_cart_item, null);
			vh = new ViewHolder();

			// 对应listivew_store_cart_item的ListView.
			vh.mylistview = (MyListView) convertView.findViewById(R.id.goodsListView);
			vh.rl = (RelativeLayout) convertView.findViewById(R.id.rl);
			vh.textStoreCartName = (TextView) convertView.findViewById(R.id.tv_shop_name);
			vh.position = position;
			vh.rl_select_voucher = (RelativeLayout) convertView.findViewById(R.id.rl_select_voucher);
			vh.tv_voucher_count = (TextView) convertView.findViewById(R.id.tv_voucher_count);
			vh.tv_voucher_selected = (TextView) convertView.findViewById(R.id.tv_voucher_selected);

			vh.textStoreCartFreightDes = (TextView) convertView.findViewById(R.id.textStoreFreightDes);

			vh.tv_voucher1 = (TextView) convertView.findViewById(R.id.tv_voucher1);

			vh.ll_voucher = (LinearLayout) convertView.findViewById(R.id.ll_voucher);

			// 每个Item的布局设上标签
			convertView.setTag(vh);
		} else {
			// 有标签就取回来
			vh = (ViewHolder) convertView.getTag();
		}

		// listivew_store_cart_item上的StoreCartName修改成当前对应的店铺名称
		vh.textStoreCartName.setText(storeCartLists.get(position).getStore_name());

		// Set again on every bind, so the listener captures the position currently shown rather
		// than the one from when the view was created.
		vh.rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent0 = new Intent(ctx, ShopFirstPageActivity.class);
				intent0.putExtra("store_id", storeCartLists.get(position).getStore_id());
				ctx.startActivity(intent0);
			}
		});

		if (!TextUtils.isEmpty(storeCartLists.get(position).getStoreFreightDes())) {
			vh.textStoreCartFreightDes.setText(storeCartLists.get(position).getStoreFreightDes());
			vh.textStoreCartFreightDes.setVisibility(View.VISIBLE);
		} else {
			vh.textStoreCartFreightDes.setVisibility(View.GONE);
		}
		/**
		 * 店铺满送规则
		 */
		try {
			// Both an empty value and the literal text "null" hide the promotion row. If the JSON
			// is malformed, the exception is only logged and the row keeps the visibility left by
			// its last bind.
			if ("null".equals(storeCartLists.get(position).getStore_mansong_rule_list()) || TextUtils.isEmpty(storeCartLists.get(position).getStore_mansong_rule_list())) {
				vh.ll_voucher.setVisibility(View.GONE);
			} else {
				JSONObject jsonObject = new JSONObject(storeCartLists.get(position).getStore_mansong_rule_list());
				String rule_desc = jsonObject.optString("rule_desc");
				if (rule_desc == null || "".equals(rule_desc)) {
					vh.ll_voucher.setVisibility(View.GONE);
				} else {
					vh.tv_voucher1.setText(rule_desc);
					vh.ll_voucher.setVisibility(View.VISIBLE);
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		/**
		 * 优惠券
		 */
		final List<StoreVoucherList> storeVouchers = storeCartLists.get(position).getStoreVoucherLists();

		/**
		 * 多于一项时显示可用优惠券数量（总数减一）
		 */
		if (storeVouchers.size() > 1) {

			vh.tv_voucher_count.setText((storeVouchers.size() - 1) + "张可用");
			vh.rl_select_voucher.setVisibility(View.VISIBLE);
		} else {
			vh.rl_select_voucher.setVisibility(View.GONE);
		}

		// 新建一个二级的Adapter
		final StoreCartListViewAdapter02 adapter = new StoreCartListViewAdapter02(ctx);

		// 每一个货品的适配器设上
		vh.mylistview.setAdapter(adapter);

		// 二级adapter的list获取当前
		adapter.setGoodList(storeCartLists.get(position).getGoodList());

		try {

			// A store without vouchers gets no chosen voucher and no click listener on the
			// selector; the selector is already hidden above because the list has at most one
			// entry.
			if (storeVouchers.size() > 0) {

				// Defaults the store's chosen voucher to the first entry; clearSelectedVourch
				// relies on this to restore it.
				if (storeCartLists.get(position).getStoreVoucherList() == null) {
					storeCartLists.get(position).setStoreVoucherList(storeVouchers.get(0));
				}
				vh.voucherlist = storeCartLists.get(position).getStoreVoucherLists();
				// Each selected voucher triggers a broadcast, but only while the shared count
				// allows, so scrolling does not resend once every store has reported.
				for (int i = 0; i < vh.voucherlist.size(); i++) {
					if (storeVouchers.get(i).getSelect()) {
						final StoreVoucherList bean = storeVouchers.get(i);
						if (count <= storeCartLists.size()) {
							sendBroadCast(bean, storeCartLists.get(position), vh.voucherlist, vh, i);
							count++;
						}
					}
				}

				// The cast to BuyStep1Activity runs when the row is clicked, outside the
				// surrounding try, so another context type throws at that point.
				vh.rl_select_voucher.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						((BuyStep1Activity) ctx).getVoucherPopuWindow().updateList((ArrayList) storeCartLists.get(position).getStoreVoucherLists());

						((BuyStep1Activity) ctx).getVoucherPopuWindow().setSelectLisener(new VoucherPopuwindow.OnSelectItem() {

							@Override
							public void selectItem(int itemPostion) {
								StoreVoucherList bean = storeCartLists.get(position).getStoreVoucherLists().get(itemPostion);
								Intent mIntent = new Intent("www.obtevo2.com");

								// Writes "0" into the bean itself, so later reads and the vhStep1
								// text never see an empty price.
								if ("".equals(bean.getVoucher_price())) {
									bean.setVoucher_price("0");
								}

								// A selected voucher sends its own ids; a deselected one sends
								// zeros for price, template id and voucher id.
								if (bean.getSelect()) {
									mIntent.putExtra("voucher_price", bean.getVoucher_price());
									mIntent.putExtra("voucher_t_id", bean.getVoucher_t_id());
									mIntent.putExtra("voucher_id", bean.getVoucher_id());
								} else {
									mIntent.putExtra("voucher_price", "0");
									mIntent.putExtra("voucher_t_id", "0");
									mIntent.putExtra("voucher_id", "0");
								}
								int index;
								int indexChild = -99;
								String vhStep1 = "";
								// Builds one entry per store from its first selected voucher, or
								// zeros if none is selected. Stores 7 (template 3, voucher 9) and
								// 8 (none) give ",7|3|9,8|0|0", and the leading comma is removed
								// below, leaving "7|3|9,8|0|0".
								for (int i = 0; i < storeCartLists.size(); i++) {
									index = -99;
									for (int j = 0; j < storeCartLists.get(i).getStoreVoucherLists().size(); j++) {

										if (storeCartLists.get(i).getStoreVoucherLists().get(j).getSelect()) {
											index = j;
											break;
										}
									}
									if (index != -99) {
										indexChild = index;

										vhStep1 += "," + storeCartLists.get(i).getStore_id() + "|" + storeCartLists.get(i).getStoreVoucherLists().get(indexChild).getVoucher_t_id() + "|"
												+ storeCartLists.get(i).getStoreVoucherLists().get(indexChild).getVoucher_id();
									} else {
										vhStep1 += "," + storeCartLists.get(i).getStore_id() + "|0|0";
									}
								}
								if (vhStep1.startsWith(",")) {
									vhStep1 = vhStep1.substring(1, vhStep1.length());
								}
								mIntent.putExtra("vhStep1", vhStep1);
								mIntent.putExtra("store_id", storeCartLists.get(position).getStore_id());
								ctx.sendBroadcast(mIntent);
							}
						});

					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Stays "未使用" when isUsed is false or no voucher of this store is selected.
		String tyijianTxt = "未使用";
		/**
		 * 是否是已使用
		 */
		if (isUsed) {
			// If several vouchers are selected, the label shows the last one, and the listener is
			// called once for each. This runs on every bind, so the listener can get repeated
			// calls as rows scroll back into view.
			for (int i = 0; i < storeCartLists.get(position).getStoreVoucherLists().size(); i++) {
				if (storeCartLists.get(position).getStoreVoucherLists().get(i).getSelect()) {
					tyijianTxt = "已减" + storeCartLists.get(position).getStoreVoucherLists().get(i).getVoucher_price() + "元";
					if (mVouchPriceListener != null) {
						StoreVoucherList storeVoucherList = storeCartLists.get(position).getStoreVoucherLists().get(i);
						// The order here is template|store|price|voucher, unlike the
						// store|template|voucher order of vhStep1.
						String voucher = storeVoucherList.getVoucher_t_id() + "|" + storeVoucherList.getStore_id() + "|" + storeVoucherList.getVoucher_price() + "|"
								+ storeVoucherList.getVoucher_id();
						String storeId = storeVoucherList.getStore_id();
						mVouchPriceListener.setPrice(storeVoucherList.getVoucher_price(), storeId, voucher);
					}
				}
			}
		}

		vh.tv_voucher_selected.setText(tyijianTxt);

		return convertView;
	}

	/**
	 * Unlike the popup path, it sends the bean's own ids without checking its selection flag.
	 * store_id comes from the given store, and vhStep1 is rebuilt from the selection state of
	 * every store.
	 */
	private void sendBroadCast(StoreVoucherList bean, StoreCartList car, List<StoreVoucherList> voucherlist, ViewHolder vh, int position) {

		Intent mIntent = new Intent("www.obtevo2.com");

		if ("".equals(bean.getVoucher_price())) {
			bean.setVoucher_price("0");
		}

		mIntent.putExtra("voucher_price", bean.getVoucher_price());
		mIntent.putExtra("voucher_t_id", bean.getVoucher_t_id());
		mIntent.putExtra("store_id", car.getStore_id());
		mIntent.putExtra("voucher_id", bean.getVoucher_id());
		int index;
		int indexChild = -99;
		String vhStep1 = "";
		for (int i = 0; i < storeCartLists.size(); i++) {
			index = -99;
			for (int j = 0; j < storeCartLists.get(i).getStoreVoucherLists().size(); j++) {

				if (storeCartLists.get(i).getStoreVoucherLists().get(j).getSelect()) {
					index = j;
					break;
				}
			}
			if (index != -99) {
				indexChild = index;

				vhStep1 += "," + storeCartLists.get(i).getStore_id() + "|" + storeCartLists.get(i).getStoreVoucherLists().get(indexChild).getVoucher_t_id() + "|"
						+ storeCartLists.get(i).getStoreVoucherLists().get(indexChild).getVoucher_id();
			} else {
				vhStep1 += "," + storeCartLists.get(i).getStore_id() + "|0|0";
			}
		}
		if (vhStep1.startsWith(",")) {
			vhStep1 = vhStep1.substring(1, vhStep1.length());
		}
		mIntent.putExtra("vhStep1", vhStep1);
		ctx.sendBroadcast(mIntent);

	}

	/**
	 * 优惠券选择接口
	 * 
	 */
	public interface VouchPriceListener {
		/**
		 * Receives the price and store id of a selected voucher, plus the combined voucher text
		 * built in getView.
		 */
		void setPrice(String price, String storeId, String voucher);
	}

	private VouchPriceListener mVouchPriceListener;

	/**
	 * 是否要用地址修改运费
	 * 
	 * @return
	 */
	public boolean isUpdateFreight() {
		return updateFreight;
	}

	/**
	 * 是否要用地址修改运费
	 */
	public void setUpdateFreight(boolean updateFreight) {
		this.updateFreight = updateFreight;
	}

	/**
	 * Can be set at any time; getView checks for null, so rows bound before it is set never reach
	 * the listener.
	 */
	public void setVouchPrice(VouchPriceListener vouchPriceListener) {
		this.mVouchPriceListener = vouchPriceListener;
	}

}
