package com.syvovio.bigdata.mllife.ui.type;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.adapter.SpecGridViewAdapter;
import com.syvovio.bigdata.mllife.common.BaseActivity;
import com.syvovio.bigdata.mllife.common.JsonUtil;
import com.syvovio.bigdata.mllife.im.MsgHeadModel;
import com.syvovio.bigdata.mllife.model.GoodsDetails;
import com.syvovio.bigdata.mllife.model.GoodsEvaluateItem;
import com.syvovio.bigdata.mllife.model.IMStoreInFoDetails;
import com.syvovio.bigdata.mllife.model.Spec;
import com.syvovio.bigdata.mllife.ui.custom.MyGridView;
import com.syvovio.bigdata.mllife.ui.mystore.ImageDisplayActivity;
import com.google.gson.reflect.TypeToken;
import com.obtevo.homeui.utils.PicassoLoader;
import com.obtevo.utils.StringUtil;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONObject;

public class GoodsDetailsActivity extends BaseActivity implements View.OnClickListener {

	@Bind(R.id.tv_goods_state)
	TextView tv_goods_state;

	@Bind(R.id.buttonAddShopCart)
	Button buttonAddShopCart;

	@Bind(R.id.buttonNowBuy)
	Button buttonNowBuy;

	private TextView add_cart;
	private LinearLayout free_freight_layout;
	private String goods_id;
	private GoodsDetails goodsdetails;
	private String[] image_url;

	private ProgressBar progress_bar;
	private TextView progress_num;

	private LinearLayout linearLayoutSpecView;

	private View sep_line1, sep_line2, sep_line4;

	private TextView to_start;// 开始时间
	private LinearLayout rl_to_start;

	private TextView textGoodsDetailsVirtualIndate;// 有效期

	private TextView textGoodsDetailsVirtualInvalidRefundtiny;// 支持退款：

	private String buystep_flag;// 虚拟商品购买标识，1虚拟商品

	private static String BUY_NOW_STR;

	private boolean isQG;// 抢购标识

	private RelativeLayout rl_price;// 普通价格

	private LinearLayout rl_group_buy_top;
	private LinearLayout rl_right;
	private LinearLayout lyProgress;// 进度条

	private TextView group_buy_flag;// 抢购标签
	private TextView textGoodsSpec;
	private TextView outtime_txt;
	private TextView tv_eva_title;
	private LinearLayout ll_evaluation_list;// 评论列表

	private LinearLayout ll_all_evaluate;

	private LinearLayout ll_second;

	private LinearLayout ll_spec;

	private LinearLayout linearlayoutVirtualInvalidRefundtinyView;

	private LinearLayout linearlayoutCustomView;
	private TextView all_evaluate;

	Timer timerQiangGou;

	private RelativeLayout rl_voucher;
	private TextView tv_voucher1, tv_voucher2, tv_voucher3;

	private int upper_limit = 0;
	private int virtual_limit = 0;
	private String limit;

	/**
	 * Each tick counts down one second and asks qiangGouHandler to refresh. It stops doing either
	 * once the activity is finishing.
	 */
	class TaskQianGou extends TimerTask {
		@Override
		public void run() {
			if (!isFinishing()) {
				countTime = countTime - 1;
				qiangGouHandler.sendEmptyMessage(0);
			}

		}
	}

	private void setVirtualGoods() {
		if (goodsdetails.getIs_virtual().equals("1")) {
			buystep_flag = "1";
			buttonNowBuy.setVisibility(View.VISIBLE);
			buttonNowBuy.setBackgroundResource(R.drawable.ok_btn_squares_bg);
			add_cart.setText(BUY_NOW_STR);
			buttonAddShopCart.setVisibility(View.GONE);
			free_freight_layout.setVisibility(View.GONE);
			ll_second.setVisibility(View.VISIBLE);
			// Goods with bound coupons hide the custom block, its separator and the refund row.
			if ("1".equals(goodsdetails.getIs_bind_coupons())) {
				linearlayoutCustomView.setVisibility(View.GONE);
				sep_line1.setVisibility(View.GONE);
				linearlayoutVirtualInvalidRefundtinyView.setVisibility(View.GONE);
			} else {
				linearlayoutCustomView.setVisibility(View.VISIBLE);
				sep_line1.setVisibility(View.VISIBLE);
				linearlayoutVirtualInvalidRefundtinyView.setVisibility(View.VISIBLE);
			}
			ll_second.setVisibility(View.VISIBLE);
			// virtual_indate is in seconds, so it is multiplied by 1000 for Date. For example,
			// 1000 becomes 1,000,000 ms. A non-numeric value throws out of this method, because
			// there is no try here.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			textGoodsDetailsVirtualIndate.setText(getString(R.string.text_virtualindate)
					+ formatter
					.format(new Date(Long.parseLong(goodsdetails.getVirtual_indate()) * 1000)));

			if ("1".equals(goodsdetails.getVirtual_invalid_refundtiny())) {
				textGoodsDetailsVirtualInvalidRefundtiny.setText(getString(R.string.text_support));
			} else {
				textGoodsDetailsVirtualInvalidRefundtiny.setText(getString(R.string.text_not_support));
			}

			// The literal string "null" is treated as no limit. A parse failure leaves
			// virtual_limit at its previous value.
			if (!(goodsdetails.getVirtual_limit() == null
					|| goodsdetails.getVirtual_limit().equals("") || goodsdetails
					.getVirtual_limit().equals("null"))) {
				try {
					virtual_limit = Integer.parseInt(goodsdetails.getVirtual_limit());
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				if (virtual_limit > 0) {
					String newMessageInfo = "每人最多购买" + virtual_limit + "件";
					limit = newMessageInfo;
				}
			}

		}

	}

	private void setGoodsSpec(JSONObject obj) {
		try {
			String spec_list = obj.getString("spec_list");

			if (StringUtil.isEmpty(goodsdetails.getGoods_spec())) {
				ll_spec.setVisibility(View.GONE);
			} else {
				JSONObject specObj = new JSONObject(goodsdetails.getGoods_spec());
				Iterator<?> specIterator = specObj.keys();
				String allSpecName = "";
				while (specIterator.hasNext()) {

					String specId = specIterator.next().toString();// 规格ID
					// Names are joined with "-" in JSON key order. For example, "Red" and "XL"
					// give "Red-XL".
					allSpecName = allSpecName + specObj.getString(specId)
							+ (specIterator.hasNext() ? "-" : "");// 拼接规格名以-为分隔符

				}

				textGoodsSpec.setText(allSpecName);

				// 当前商品规格值
				String GoodsSpecID, GoodsSpecName;

				// Clears old rows so that reloading a variant does not stack duplicate spec rows.
				linearLayoutSpecView.removeAllViews();

				JSONObject jsonObjName = new JSONObject(goodsdetails.getSpec_name());
				JSONObject jsonObjValue = new JSONObject(goodsdetails.getSpec_value());
				JSONObject jsonGoodsSpec = new JSONObject(goodsdetails.getGoods_spec());

				Iterator<?> itName = jsonObjName.keys();
				Iterator<?> itGoodsSpec = jsonGoodsSpec.keys();

				int[] oldspec = new int[jsonObjName.length()];
				int count = 0;

				// The same list instance is handed to every row's adapter and grows by one
				// selected name per row.
				final ArrayList<String> querySpecList = new ArrayList<String>();

				while (itName.hasNext()) {
					ArrayList<Spec> list = new ArrayList<Spec>();
					String specID = itName.next().toString();
					String specName = jsonObjName.getString(specID);
					String specValueName = jsonObjValue.getString(specID);

					JSONObject jsonObj = new JSONObject(specValueName);
					Iterator<?> iterator = jsonObj.keys();

					while (iterator.hasNext()) {
						String SpecID = iterator.next().toString();
						String SpecName = jsonObj.getString(SpecID);

						Spec s = new Spec();
						s.setSpecID(SpecID);
						s.setSpecName(SpecName);
						list.add(s);
					}

					View view = LayoutInflater.from(this).inflate(
							R.layout.goods_details_spec_view, null);
					TextView textSpecName = (TextView) view.findViewById(R.id.textSpecName);
					final MyGridView gridViewSpec = (MyGridView) view
							.findViewById(R.id.gridViewSpec);

					final SpecGridViewAdapter adapter = new SpecGridViewAdapter(this);

					textSpecName.setText(specName);

					// This pairs spec_name keys with goods_spec keys by iteration order.
					// goods_spec needs at least as many keys as spec_name, or next() throws and
					// the outer catch ends the whole build.
					GoodsSpecID = itGoodsSpec.next().toString();
					GoodsSpecName = jsonGoodsSpec.getString(GoodsSpecID);

					oldspec[count] = Integer.parseInt(GoodsSpecID);
					count++;

					querySpecList.add(GoodsSpecName);

					adapter.setQuerySpecList(querySpecList);
					adapter.setListSpec(list);
					gridViewSpec.setAdapter(adapter);
					adapter.notifyDataSetChanged();

					linearLayoutSpecView.addView(view);

					// The tag holds the id selected in this row, and the click handler rebuilds
					// the combination from these tags. Keep the tag in step with the selection.
					view.setTag(GoodsSpecID);

					gridViewSpec.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

							Spec bean = (Spec) gridViewSpec.getItemAtPosition(arg2);

							String currentSpecId = adapter.getOld_specID();

							// Clicking the value that is already selected does nothing.
							if (!currentSpecId.equals(bean.getSpecID())) {

								int childCount = linearLayoutSpecView.getChildCount();
								int[] specIds = new int[childCount];
								for (int i = 0; i < childCount; i++) {
									// The row whose tag equals the adapter's current id takes the
									// clicked id. Every other row keeps the id stored in its tag.
									if (currentSpecId.equals(linearLayoutSpecView.getChildAt(i)
											.getTag())) {
										specIds[i] = Integer.parseInt(bean.getSpecID());
									} else {
										specIds[i] = Integer
												.parseInt(linearLayoutSpecView.getChildAt(i).getTag()
														.toString());

									}

								}
								// Sorting makes the lookup key independent of row order, and zero
								// ids are skipped. For example, selected ids 12 and 5 become
								// "5|12" after the trailing "|" is cut off.
								Arrays.sort(specIds);
								String specIdString = "";
								for (int i = 0; i < specIds.length; i++) {
									if (specIds[i] != 0)
										specIdString = specIdString + specIds[i] + "|";
								}
								specIdString = specIdString.substring(0,
										(specIdString.length() - 1));

								try {
									// spec_list maps each "id|id" combination to a goods id. Only
									// an exact key match reloads the page for that variant; with
									// no match the click does nothing.
									JSONObject jsonSpecList = new JSONObject(spec_list);
									Iterator<?> iteratorSpecList = jsonSpecList.keys();
									String SpecID;
									String GoodsID;
									while (iteratorSpecList.hasNext()) {
										SpecID = iteratorSpecList.next().toString();
										if (SpecID.equals(specIdString)) {
											GoodsID = jsonSpecList.getString(SpecID);
											loadingGoodsDetailsData(GoodsID);
											break;
										}
									}

								} catch (Exception e) {
									e.printStackTrace();
								}

							}

						}
					});

				}
			}

		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	String[] voucherArr;

	private void setYouHuiQuan(JSONObject obj) {
		String voucherStr = obj.optString("voucher_char");

		// The pipe is escaped because split takes a regex: "a|b" gives ["a", "b"]. An empty string
		// still splits into one element, so the isEmpty check is what hides the row.
		voucherArr = voucherStr.split("\\" + "|");

		if (StringUtil.isEmpty(voucherStr) || voucherArr.length == 0) {
			rl_voucher.setVisibility(View.GONE);
			sep_line2.setVisibility(View.GONE);
		} else {

			rl_voucher.setVisibility(View.VISIBLE);

			if (voucherArr.length == 1) {
				tv_voucher1.setText(voucherArr[0]);
				tv_voucher1.setVisibility(View.VISIBLE);
			} else if (voucherArr.length == 2) {

				tv_voucher1.setText(voucherArr[0]);
				tv_voucher1.setVisibility(View.VISIBLE);
				tv_voucher2.setText(voucherArr[1]);
				tv_voucher2.setVisibility(View.VISIBLE);
			} else if (voucherArr.length > 2) {
				tv_voucher1.setText(voucherArr[0]);
				tv_voucher1.setVisibility(View.VISIBLE);
				tv_voucher2.setText(voucherArr[1]);
				tv_voucher2.setVisibility(View.VISIBLE);
				tv_voucher3.setText(voucherArr[2]);
				tv_voucher3.setVisibility(View.VISIBLE);
			}
		}

	}

	private long countTime;

	private String goodsprice;
	private String state_flag;
	private int goods_kucun = 0;

	private boolean groupbuyB = false;

	private TextView pingtuansalenum;
	String is_zd_groupbuy;

	private void setQiangGou(String groupbuy) {

		// Any exception stops here partway, and the visibility changes already made stay in place.
		try {

			isQG = true;
			is_zd_groupbuy = goodsdetails.getIs_zd_groupbuy();

			rl_group_buy_top.setVisibility(View.VISIBLE);
			rl_price.setVisibility(View.GONE);

			// Any value other than "0", null included, gets the on-the-hour label.
			if (!"0".equals(is_zd_groupbuy)) {
				group_buy_flag.setText("整点抢购");

			}
			buttonAddShopCart.setVisibility(View.VISIBLE);

			if ("1".equals(goodsdetails.getIs_virtual())) {
				buttonAddShopCart.setVisibility(View.GONE);
			}

			buttonNowBuy.setVisibility(View.VISIBLE);

			JSONObject objG = new JSONObject(groupbuy);

			groupbuyB = true;

			state_flag = objG.getString("state_flag");

			String sale_empty = objG.optString("sale_empty");

			// buy-now,已开始 /not-start,未开始/ close,已结束
			if (state_flag != null) {

				if (state_flag.equals("buy-now")) {

					// 立即购买
					String up_limit = objG.optString("upper_limit");

					if (!StringUtil.isEmpty(up_limit)) {
						upper_limit = Integer.parseInt(up_limit);

						// When both limits are positive the smaller wins, so 5 and 3 give 3.
						// virtual_limit is only non-zero if setVirtualGoods parsed one.
						if (virtual_limit > 0 && upper_limit > 0) {
							upper_limit = Math.min(upper_limit, virtual_limit);
						}

						if (upper_limit > 0) {
							String newMessageInfo = "每人最多购买" + upper_limit + "件";
							limit = newMessageInfo;
						}
					}

					group_buy_flag.setBackgroundResource(R.drawable.white_boder_bg);

					countTime = Long.valueOf(objG.getString("count_down"));

					rl_right.setVisibility(View.VISIBLE);
					to_start.setVisibility(View.GONE);

					rl_to_start.setVisibility(View.GONE);

					int progress = 0;

					// These are doubles so the division below is not integer division. Unparsable
					// counts leave progress at 0.
					double groupBuyCount = 0f, goodsStock = 0f;
					try {
						groupBuyCount = Integer.parseInt(goodsdetails.getGroupbuy_count());
						goodsStock = Integer.parseInt(goodsdetails.getGroupbuy_stock());
						if (goodsStock > 0) {
							// Percent sold, rounded so partial sales never show 0% and unfinished
							// stock never shows 100%. For example, 1/300 gives 0.33, shown as 1;
							// 299/300 gives 99.67, shown as 99; 150/300 gives 50.
							double fProgress = (groupBuyCount / goodsStock) * 100;

							if (fProgress > 99 && fProgress < 100) {
								progress = 99;
							} else if (fProgress > 0 && fProgress < 1) {
								progress = 1;
							} else {
								progress = (int) Math.ceil(fProgress);
							}
						}

					} catch (Exception e1) {
						e1.printStackTrace();
					}

					progress_bar.setProgress(progress);
					progress_num.setText(progress + "%");

					// Only "1" shows the progress bar. Any other value shows a sold-out or
					// in-progress text instead.
					if (!"1".equals(is_zd_groupbuy)) {
						lyProgress.setVisibility(View.GONE);

						pingtuansalenum.setVisibility(View.VISIBLE);
						progress_num.setTextColor(getResources().getColor(R.color.white));

						if ("1".equals(sale_empty)) {
							pingtuansalenum.setText("已抢完");
						} else {
							pingtuansalenum.setText("抢购中");
						}
					} else {
						lyProgress.setVisibility(View.VISIBLE);
						pingtuansalenum.setVisibility(View.GONE);

						progress_num.setTextColor(getResources().getColor(R.color.progress_num));
						// 已售数量和总数量相等时，提示为已抢完
						if (groupBuyCount == goodsStock && goodsStock > 0) {
							pingtuansalenum.setVisibility(View.VISIBLE);
							pingtuansalenum.setText("已抢完");
							lyProgress.setVisibility(View.GONE);

							if ("1".equals(is_zd_groupbuy) && goods_kucun > 0) {
								tv_goods_state.setVisibility(View.VISIBLE);

							}
						} else if (goodsStock == 0) {
							pingtuansalenum.setVisibility(View.VISIBLE);
							pingtuansalenum.setText("已抢完");
							progress_bar.setProgress(100);

							lyProgress.setVisibility(View.GONE);

						}

					}

					// The first tick runs at once, then one runs every 1000 ms, and each tick
					// takes one off countTime. Both running states schedule on this same timer.
					timerQiangGou.schedule(new TaskQianGou(), 0, 1000);

				} else if (state_flag.equals("not-start")) {

					if (goodsdetails.getPromotion_type().equals("groupbuy")) {

						group_buy_flag.setBackgroundResource(R.drawable.white_boder_green_bg);

						countTime = Long.valueOf(objG.getString("count_down"));

						isQG = false;

						rl_right.setVisibility(View.GONE);

						rl_group_buy_top.setBackgroundColor(getResources().getColor(
								R.color.title_bg));

						to_start.setVisibility(View.VISIBLE);

						rl_to_start.setVisibility(View.VISIBLE);

						timerQiangGou.schedule(new TaskQianGou(), 0, 1000);

						if (!"1".equals(goodsdetails.getIs_virtual())) {

							// Before the sale starts, the buy button only shows a toast for
							// non-virtual goods. This replaces any earlier click listener.
							buttonNowBuy.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									showToast("抢购未开始，无法购买。");

								}
							});

						}

					}
				} else if (state_flag.equals("close")) {
					outtime_txt.setText("抢购已结束");
					rl_right.setVisibility(View.GONE);
					isQG = false;

					to_start.setVisibility(View.VISIBLE);

					rl_to_start.setVisibility(View.VISIBLE);
					to_start.setText("抢购已结束");

				}

			}

		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	private String IM_T_ID;// IM聊天，对方的ID
	private String IM_T_NAME;// IM聊天，对方的名字

	// 评论总数
	private int evaluateCount = 0;

	private void loadThreeEvaluate() {

		String evaCount = goodsdetails.getEvaluation_count();
		// A non-numeric count leaves evaluateCount and the title unchanged.
		try {
			evaluateCount = Integer.parseInt(evaCount);
			tv_eva_title.setText("评论(" + evaluateCount + ")");
			if (evaluateCount == 0) {
				tv_eva_title.setText("评论  暂无");
			}
		} catch (NumberFormatException e1) {
			e1.printStackTrace();
		}

		String getLast_three_evaluate = goodsdetails.getLast_three_evaluate();
		Type listTypeEvaluate = new TypeToken<ArrayList<GoodsEvaluateItem>>() {
		}.getType();
		List<GoodsEvaluateItem> goodsEvaluateList = (List<GoodsEvaluateItem>) JsonUtil.fromJson(getLast_three_evaluate,
				listTypeEvaluate);
		LayoutInflater mInflater = LayoutInflater.from(this);

		if (goodsEvaluateList == null || goodsEvaluateList.size() == 0) {
			ll_evaluation_list.setVisibility(View.GONE);
			sep_line4.setVisibility(View.GONE);
		} else {
			// The link to all reviews appears only when more than two reviews exist. At most the
			// last three are listed here.
			if (evaluateCount > 2) {
				ll_all_evaluate.setVisibility(View.VISIBLE);

				all_evaluate.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(GoodsDetailsActivity.this,
								GoodsEvaluateListActivity.class);
						intent.putExtra("goods_id", goods_id);
						startActivity(intent);
					}
				});
			}

			for (int i = 0; i < goodsEvaluateList.size(); i++) {

				GoodsEvaluateItem item = goodsEvaluateList.get(i);
				View view = mInflater.inflate(R.layout.goods_detail_evaluate_item,
						ll_evaluation_list, false);

				TextView tvName = (TextView) view.findViewById(R.id.goods_evaluate_username);
				TextView tvContent = (TextView) view.findViewById(R.id.goods_evaluate_content);
				LinearLayout imgLayout = (LinearLayout) view
						.findViewById(R.id.goods_evaluate_image_linearlayout);

				String name = item.getGeval_frommembername();
				// The name is masked to its first and last characters: "Alice" becomes "A**e". A
				// one-character name repeats that character: "A**A".
				if (name != null && !"".equals(name)) {
					if (name.length() > 1) {
						tvName.setText(name.charAt(0) + "**" + name.charAt(name.length() - 1));
					} else {
						tvName.setText(name.charAt(0) + "**" + name.charAt(0));
					}
				}
				tvContent.setText(item.getGeval_content());
				if (StringUtil.isEmpty(item.getGeval_image())) {
					imgLayout.setVisibility(View.GONE);
				} else {
					String[] imgUrlArr = item.getGeval_image().split(",");

					int j = 0;
					for (String url : imgUrlArr) {
						ImageView imgView = (ImageView) mInflater.inflate(
								R.layout.goods_evaluate_img, imgLayout, false);
						PicassoLoader.ImageLoder(this, url, imgView);
						imgLayout.addView(imgView);

						// Every image shares the full URL array and opens the viewer at its own
						// index.
						imgView.setOnClickListener(new MyImageOnclickLisenter(imgUrlArr, j));
						j++;
					}
				}
				// A 1-pixel separator goes before every review except the first.
				if (i > 0) {
					View sep_line = new View(this);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, (int) 1);
					lp.setMargins(0, 10, 0, 10);
					sep_line.setLayoutParams(lp);
					sep_line.setBackgroundColor(getResources().getColor(R.color.sep_line));
					ll_evaluation_list.addView(sep_line);

				}
				ll_evaluation_list.addView(view);
			}

		}

	}

	/**
	 * Besides building the header, this stores the chat peer's id and name in fields.
	 */
	private MsgHeadModel initIMData(IMStoreInFoDetails imStoreInFoDetails) {
		IM_T_ID = imStoreInFoDetails.getMember_id();
		IM_T_NAME = imStoreInFoDetails.getMember_name();

		MsgHeadModel msgHeadModel = new MsgHeadModel();
		msgHeadModel.setGoodsId(goodsdetails.getGoods_id());
		// The first image URL becomes the chat thumbnail, only when image_url is set.
		if (image_url != null) {
			msgHeadModel.setGoodsImgUrl(image_url[0]);
		}

		msgHeadModel.setGoodsName(goodsdetails.getGoods_name());
		msgHeadModel.setGoodsPrice(goodsprice);
		return msgHeadModel;
	}

	class MyImageOnclickLisenter implements View.OnClickListener {
		public String[] imgs;
		public int index = 0;

		public MyImageOnclickLisenter(String[] imgs, int index) {
			this.imgs = imgs;
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(GoodsDetailsActivity.this, ImageDisplayActivity.class);
			intent.putExtra("imgUrls", imgs);
			intent.putExtra("imgIndex", index);
			startActivity(intent);
		}
	}

}
