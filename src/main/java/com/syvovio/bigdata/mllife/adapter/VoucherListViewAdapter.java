/*
 * Fills each row of a voucher list with its title, price, store, validity dates, status or points
 * cost, and small tag labels. The row's behaviour depends on the voucher's bind_data_type:
 * general, category, goods, tag or device. A tap can open a goods list, a shop, a goods detail
 * screen, or expand an inline list of the bound items. In the points-exchange states a tap on the
 * row claims the voucher through an asynchronous POST, after an optional confirmation dialog. On
 * success the adapter sends a broadcast with the points spent and may drop the claimed voucher
 * from its list. The getView rendering code, the MyOnClickListener expand/collapse logic and the
 * claim request all share the same voucherList and each item's expanded flag.
 */
package com.syvovio.bigdata.mllife.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.bigdata.mllife.R;
import com.obtevo.base.ActivityHandle;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.handler.RemoteDataHandler;
import com.syvovio.bigdata.mllife.model.CateList;
import com.syvovio.bigdata.mllife.model.GoodsList;
import com.syvovio.bigdata.mllife.model.ResponseData;
import com.syvovio.bigdata.mllife.model.VoucherList;
import com.syvovio.bigdata.mllife.ui.type.GoodsDetailsActivity;
import com.syvovio.bigdata.mllife.ui.type.GoodsTabActivity;
import com.syvovio.bigdata.mllife.ui.widget.ConfirmDialog;
import com.obtevo.features.shop.ShopFirstPageActivity;
import com.obtevo.features.voucher.model.DevList;
import com.obtevo.features.voucher.model.TagModel;
import com.obtevo.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class VoucherListViewAdapter extends BaseAdapter {
    private Context context;
    /**
     * Null until setVoucherList is called, and getCount reports 0 rows while it is null. The
     * setter stores the caller's reference, so getVoucher removes claimed vouchers from that same
     * list object.
     */
    private ArrayList<VoucherList> voucherList;
    private LayoutInflater inflater;
    /**
     * Selects how textVoucherNum is filled. "5" and "6" mean points exchange, while "1", "2" and
     * "3" show a status word; the default "0" matches none of the getView branches.
     */
    private String state = "0";

    public VoucherListViewAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return voucherList == null ? 0 : voucherList.size();
    }

    @Override
    public Object getItem(int position) {
        return voucherList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public ArrayList<VoucherList> getVoucherList() {
        return voucherList;
    }

    public void setVoucherList(ArrayList<VoucherList> voucherList) {
        // Only swaps the reference and does not call notifyDataSetChanged, so the caller must
        // trigger the refresh itself.
        this.voucherList = voucherList;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Standard holder pattern: the child views are looked up once per inflated row and reused
        // through the tag when the ListView recycles convertView.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.voucher_lv_item, null);
            holder = new ViewHolder();
            holder.textVoucherId = (TextView) convertView
                    .findViewById(R.id.textVoucherId);
            holder.textVoucherPrice = (TextView) convertView.findViewById(R.id.textVoucherPrice);
            holder.textStoreName = (TextView) convertView
                    .findViewById(R.id.textStoreName);
            holder.textVoucherTime = (TextView) convertView
                    .findViewById(R.id.textVoucherTime);
            holder.textVoucherNum = (TextView) convertView.findViewById(R.id.textVoucherNum);

            holder.ll_title = (LinearLayout) convertView.findViewById(R.id.ll_title);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_limit = (TextView) convertView.findViewById(R.id.tv_limit);

            holder.tv_click_buy = (TextView) convertView.findViewById(R.id.tv_click_buy);
            holder.tv_first_voucher = (TextView) convertView.findViewById(R.id.tv_first_voucher);
            holder.item_arrow = (ImageView) convertView.findViewById(R.id.item_arrow);
            holder.ll = (LinearLayout) convertView.findViewById(R.id.ll);
            holder.mLinearLayout = (LinearLayout) convertView.findViewById(R.id.mLinearLayout);
            holder.mLinearLayoutTag = (LinearLayout) convertView.findViewById(R.id.mLinearLayoutTag);
            holder.bottom = (LinearLayout) convertView.findViewById(R.id.bottom);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The bottom block is shown only under the last row. For example, with 4 vouchers only
        // position 3 shows it, and every other recycled row is set back to GONE.
        if (position == voucherList.size() - 1) {
            holder.bottom.setVisibility(View.VISIBLE);
        } else {
            holder.bottom.setVisibility(View.GONE);
        }

        // Used below to turn the voucher's start and end times, which are in seconds, into
        // yyyy-MM-dd text.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        final VoucherList bean = voucherList.get(position);
        // A recycled row may still hold the expanded children, the down arrow, the disabled state
        // or the click listener of another voucher. All of these are reset before the new
        // voucher's branch runs.
        holder.ll.removeAllViews();
        holder.item_arrow.setImageResource(R.drawable.right_arrow);
        holder.ll_title.setEnabled(true);
        holder.ll_title.setOnClickListener(null);
        // A new listener is made for each bind of the row and is tied to this row's inline
        // container and arrow. Its expand state therefore starts collapsed and is rebuilt from
        // bean.isFlag() below.
        final MyOnClickListener listener = new MyOnClickListener(holder.ll, holder.item_arrow);

        // The buy hint and arrow are visible for voucher types "0" and "1" and for any unknown
        // type, and hidden for "2" and "3" (see isShow). Later branches may override this.
        if (isShow(bean.getVoucher_type())) {
            holder.tv_click_buy.setVisibility(View.VISIBLE);
            holder.item_arrow.setVisibility(View.VISIBLE);
        } else {
            holder.tv_click_buy.setVisibility(View.INVISIBLE);
            holder.item_arrow.setVisibility(View.INVISIBLE);
        }


        // Type "0" is a general voucher. Its subtitle states whether special goods are excluded,
        // and a tap opens the full goods list when the store id is "0", otherwise that store's
        // shop page.
        if ("0".equals(bean.getBind_data_type())) {
            holder.tv_title.setText(showName(bean.getVoucher_type()) + "通用券：");
            holder.tv_click_buy.setText("点击购买");
            holder.tv_first_voucher.setVisibility(View.VISIBLE);
            if (bean.getNo_support_goods() == 0) {
                holder.tv_first_voucher.setText("全部商品可用");
            } else {
                holder.tv_first_voucher.setText("除特殊商品外,全部商品可用");
            }
            if (isShow(bean.getVoucher_type())) {
                if ("0".equals(bean.getVoucher_store_id())) {
                    holder.ll_title.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(context, GoodsTabActivity.class);
                            intent.putExtra("gc_name", "全部商品");
                            intent.putExtra("for_voucher", "1");
                            context.startActivity(intent);
                        }
                    });
                } else {
                    holder.ll_title.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(context, ShopFirstPageActivity.class);
                            intent.putExtra("store_id", bean.getVoucher_store_id());
                            context.startActivity(intent);
                        }
                    });
                }
            }
        } else if ("1".equals(bean.getBind_data_type())) {

            holder.tv_title.setText(showName(bean.getVoucher_type()) + "分类券：");
            holder.tv_first_voucher.setVisibility(View.VISIBLE);
            holder.tv_click_buy.setText("点击购买");
            // A category voucher without cate_list gets an empty subtitle and no tap action.
            if (bean.getCate_list() != null) {
                holder.tv_first_voucher.setText(bean.getCate_list().getGc_name());
                if (isShow(bean.getVoucher_type())) {
                    holder.ll_title.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String gc_name;
                            // When gc_num is empty, the list screen is titled with price and limit
                            // instead. For example, price 10 and limit 100 give "10元券满100元可用".
                            if (!StringUtil.isEmpty(bean.getCate_list().getGc_num()))
                                gc_name = bean.getCate_list().getGc_name();
                            else
                                gc_name = bean.getVoucher_price() + "元券满" + bean.getVoucher_limit() + "元可用";
                            Intent intent = new Intent(context, GoodsTabActivity.class);
                            intent.putExtra("voucher_store_id", bean.getVoucher_store_id());
                            intent.putExtra("for_voucher", "1");
                            intent.putExtra("gc_name", gc_name);
                            intent.putExtra("gc_id", bean.getCate_list().getGc_id());
                            context.startActivity(intent);
                        }
                    });
                } else {
                    // Hidden voucher types keep the category name but the title row is disabled,
                    // so taps do nothing.
                    holder.ll_title.setEnabled(false);
                }
            } else {
                holder.tv_first_voucher.setText("");
                holder.tv_first_voucher.setVisibility(View.VISIBLE);
                holder.ll_title.setOnClickListener(null);
            }
        } else if ("2".equals(bean.getBind_data_type())) {
            holder.tv_title.setText(showName(bean.getVoucher_type()) + "特定商品券：");
            holder.tv_first_voucher.setVisibility(View.INVISIBLE);
            // A goods voucher with exactly one product links straight to that product's detail
            // page. With several products it becomes an expandable "详细情况" (details) row.
            if (bean.getGoods_list() != null && bean.getGoods_list().size() > 0) {
                if (bean.getGoods_list().size() == 1) {
                    holder.tv_first_voucher.setVisibility(View.VISIBLE);
                    holder.tv_first_voucher.setText(bean.getGoods_list().get(0).getGoods_name());
                    holder.tv_click_buy.setText("点击购买");

                    if (isShow(bean.getVoucher_type())) {
                        holder.ll_title.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, GoodsDetailsActivity.class);
                                intent.putExtra("goods_id", bean.getGoods_list().get(0).getGoods_id());
                                context.startActivity(intent);
                            }
                        });
                    }
                } else {
                    // The buy hint and arrow are forced visible here even for voucher types that
                    // isShow hides, because the row still toggles its inline list.
                    holder.tv_click_buy.setVisibility(View.VISIBLE);
                    holder.item_arrow.setVisibility(View.VISIBLE);
                    holder.tv_first_voucher.setText("");
                    holder.tv_click_buy.setText("详细情况");

                    // If this voucher was expanded before the row was recycled or scrolled away,
                    // the inline list is rebuilt now. That call also moves the listener's own flag
                    // to 1, so the next tap collapses it.
                    if (bean.isFlag()) {
                        listener.setView4Goods(holder.ll, bean);
                    }
                    holder.ll_title.setOnClickListener(listener);
                }

            } else {
                holder.tv_first_voucher.setText("");
                holder.tv_first_voucher.setVisibility(View.VISIBLE);
                holder.ll_title.setOnClickListener(null);
            }
        } else if ("3".equals(bean.getBind_data_type())) {
            holder.tv_title.setText(showName(bean.getVoucher_type()) + "标签券：");
            holder.tv_first_voucher.setText("");
            holder.tv_first_voucher.setVisibility(View.INVISIBLE);
            // Tag vouchers follow the same pattern: one tag opens the goods list filtered by that
            // tag, and several tags give an expandable list.
            if (bean.getTags_list() != null && bean.getTags_list().size() > 0) {
                if (bean.getTags_list().size() == 1) {
                    holder.tv_first_voucher.setVisibility(View.VISIBLE);
                    holder.tv_first_voucher.setText(bean.getTags_list().get(0).getTag_name());
                    holder.tv_click_buy.setText("点击购买");

                    if (isShow(bean.getVoucher_type())) {
                        holder.ll_title.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, GoodsTabActivity.class);
                                intent.putExtra("for_voucher", "1");
                                intent.putExtra("gc_name", bean.getTags_list().get(0).getTag_name());
                                intent.putExtra("tag_id", bean.getTags_list().get(0).getId());
                                intent.putExtra("voucher_store_id", bean.getVoucher_store_id());
                                context.startActivity(intent);
                            }
                        });
                    }

                } else {
                    holder.tv_first_voucher.setVisibility(View.INVISIBLE);
                    holder.tv_click_buy.setVisibility(View.VISIBLE);
                    holder.item_arrow.setVisibility(View.VISIBLE);
                    holder.tv_click_buy.setText("详细情况");

                    if (bean.isFlag()) {
                        listener.setView4Tag(holder.ll, bean);
                    }
                    holder.ll_title.setOnClickListener(listener);
                }

            } else {
                // No tags leaves the subtitle visible and the row without a tap action.
                holder.tv_first_voucher.setVisibility(View.VISIBLE);
                holder.ll_title.setOnClickListener(null);
            }
        } else if ("4".equals(bean.getBind_data_type())) {
            holder.tv_title.setText(showName(bean.getVoucher_type()) + "设备券：");
            holder.tv_first_voucher.setVisibility(View.INVISIBLE);
            holder.tv_click_buy.setText("");
            // A single device is only named and gets no tap action, because the listener stays
            // null from the reset above. Several devices expand into a plain name list.
            if (bean.getDev_list() != null && bean.getDev_list().size() > 0) {
                if (bean.getDev_list().size() == 1) {
                    holder.tv_first_voucher.setVisibility(View.VISIBLE);
                    holder.tv_first_voucher.setText(bean.getDev_list().get(0).getDevice_name());
                } else {
                    holder.tv_first_voucher.setVisibility(View.INVISIBLE);
                    holder.tv_click_buy.setVisibility(View.VISIBLE);
                    holder.item_arrow.setVisibility(View.VISIBLE);
                    holder.tv_click_buy.setText("详细情况");

                    if (bean.isFlag()) {
                        listener.setDevView(holder.ll, bean);
                    }
                    holder.ll_title.setOnClickListener(listener);
                }

            } else {
                holder.tv_first_voucher.setText("");
                holder.tv_first_voucher.setVisibility(View.VISIBLE);
                holder.ll_title.setOnClickListener(null);
            }
        }

        // onClick reads the voucher from this field, so it has to be set on every bind, whatever
        // branch ran above.
        listener.setData(bean);

        holder.textVoucherId.setText(bean.getVoucher_title());
        holder.tv_limit.setText("满" + bean.getVoucher_limit() + "元可用");
        holder.textVoucherPrice.setText(bean.getVoucher_price());
        holder.textStoreName.setText(bean.getVoucher_storename());

        String time = bean.getVoucher_start_date().toString();
        String time2 = bean.getVoucher_end_date().toString();
        Log.i("voucher", time);

        // A start of 1443160727 or an end of 0 marks a voucher without expiry
        if ("1443160727".equals(time) || "0".equals(time2)) {
            // The stored times are in seconds while Date takes milliseconds, hence the factor of
            // 1000. The exact values checked above show "永久有效" (valid forever) in place of an end
            // date.
            holder.textVoucherTime.setText(
                    "有效期：" + formatter.format(new Date(Long.parseLong(bean.getVoucher_start_date()) * 1000)) + "~"
                            + "永久有效");
        } else
            holder.textVoucherTime.setText(
                    "有效期：" + formatter.format(new Date(Long.parseLong(bean.getVoucher_start_date()) * 1000))
                            + "~" + formatter.format(new Date(Long.parseLong(bean.getVoucher_end_date()) * 1000)));

        // In the points-exchange states a tap on the row starts the claim. A missing, empty or "0"
        // points value is shown as 0 points.
        if ("5".equals(state) || "6".equals(state)) {
            holder.textVoucherNum.setVisibility(View.VISIBLE);
            if (bean.getVoucher_points() == null || "".equals(bean.getVoucher_points()) || "0".equals(bean.getVoucher_points())) {
                holder.textVoucherNum.setText("0个积分兑换");
            } else
                holder.textVoucherNum.setText(bean.getVoucher_points() + "个积分兑换");
            holder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPointsDiaLog(bean);
                }
            });
        } else if ("1".equals(state)) {
            holder.textVoucherNum.setText("未使用");
        } else if ("2".equals(state)) {
            holder.textVoucherNum.setText("已使用");
        } else if ("3".equals(state)) {
            holder.textVoucherNum.setText("已过期");
        }

        // The tag strip is cleared first because a recycled row may still carry labels from
        // another voucher. Each non-null tag then adds one label, in the order prime, end, app.
        holder.mLinearLayoutTag.setVisibility(View.VISIBLE);
        holder.mLinearLayoutTag.removeAllViews();
		if (bean.getPrime_tag() != null) {
			holder.mLinearLayoutTag.addView(getTextView(bean.getPrime_tag()));
		}
		if (bean.getEnd_tag() != null) {
			holder.mLinearLayoutTag.addView(getTextView(bean.getEnd_tag()));
		}
        if (bean.getFor_app_tag() != null) {
            holder.mLinearLayoutTag.addView(getTextView(bean.getFor_app_tag()));
        }

        return convertView;
    }

    /**
     * Builds one tag label with white text on a red_black background. The text size is 12 in
     * scaled pixels, while the padding and the 10 left margin are raw pixels.
     */
    private TextView getTextView(String tag) {
        TextView tx = new TextView(context);
        tx.setText(tag);
        tx.setTextColor(context.getResources().getColor(R.color.white));
        tx.setTextSize(12f);
        tx.setPadding(4, 2, 4, 2);
        tx.setBackgroundColor(context.getResources().getColor(R.color.red_black));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = 10;
        tx.setLayoutParams(params);
        return tx;
    }

    class ViewHolder {
        TextView textVoucherId;
        TextView textVoucherPrice;
        TextView textStoreName;
        TextView textVoucherTime;
        TextView textVoucherNum;
        TextView tv_title;
        TextView tv_limit;
        TextView tv_click_buy;
        TextView tv_first_voucher;
        ImageView item_arrow;
        LinearLayout ll_title;
        LinearLayout ll;
        LinearLayout mLinearLayout;

        LinearLayout mLinearLayoutTag;
        LinearLayout bottom;
    }

    /**
     * Vouchers that cost nothing (points null, empty or "0") are claimed at once. Any other value
     * first shows a confirmation that names the points cost, and only the positive button claims.
     */
    private void showPointsDiaLog(final VoucherList bean) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        if (bean.getVoucher_points() == null || "".equals(bean.getVoucher_points())) {
            getVoucher(bean);
        } else if ("0".equals(bean.getVoucher_points())) {
            getVoucher(bean);
        } else {
            String str = "此次领取优惠券需消耗" + bean.getVoucher_points() + "个积分";
            dialog.setMessage(str);
            dialog.setNegativeButton("取消", new ConfirmDialog.OnClickListener() {
                @Override
                public void onClick(Dialog dialog, View view) {
                    dialog.dismiss();
                }
            });

            dialog.setPositiveButton("确定", new ConfirmDialog.OnClickListener() {
                @Override
                public void onClick(Dialog dialog, View view) {
                    dialog.dismiss();
                    getVoucher(bean);
                }
            });
            dialog.show();
        }
    }

    /**
     * Sends the login key and the voucher id as a POST. The context has to be an ActivityHandle
     * and its application a MyApp, or the casts throw ClassCastException.
     */
    private void getVoucher(final VoucherList bean) {
        String url = "https://www.mall.example/mobile/v_5.7.2/index.php?act=member_points&op=voucherExchange";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", ((MyApp) context.getApplicationContext()).getLoginKey());
        params.put("vid", bean.getVoucher_id());
        RemoteDataHandler.asyncPost2(((ActivityHandle) context), url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // The response code is checked first, then the JSON body's own "code" field. A
                // non-success response gets a generic load-failure toast.
                if (data.getCode() == 200) {

                    String json = data.getJson();
                    try {
                        JSONObject obj = new JSONObject(json);
                        String code = obj.optString("code");
                        // On success the broadcast carries the points that were spent so listeners
                        // can update a balance. A voucher with no points value sends 0.
                        if ("1".equals(code)) {
                            Toast.makeText(context, "领取成功", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent("boradcast_action_voucher_get");
                            // Free vouchers may come without a points value
                            String pointsText = bean.getVoucher_points();
                            int points = (pointsText == null || "".equals(pointsText)) ? 0 : Integer.parseInt(pointsText);
                            intent.putExtra("points", points);
                            context.sendBroadcast(intent);

                            // A non-empty "can" field removes the claimed voucher from the shared
                            // list and redraws the list. Without that field the voucher stays in
                            // the list.
                            String can = obj.optString("can");
                            if (!StringUtil.isEmpty(can)) {
                                if (voucherList.contains(bean)) {
                                    voucherList.remove(bean);
                                    notifyDataSetChanged();
                                }
                            }

                        } else {
                            // getString throws when "error" is absent, and the catch below then
                            // only prints the stack trace, so no toast is shown in that case.
                            String error = obj.getString("error");
                            Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, context.getString(R.string.datas_loading_fail_prompt),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Maps the voucher type to the prefix placed before the row title: "0" all, "1" e-commerce,
     * "2" vending machine, "3" juice machine. Any other value gives an empty prefix.
     */
    private String showName(String type) {
        String str = "";
        switch (type) {
            case "0":
                str = "全部-";
                break;
            case "1":
                str = "电商-";
                break;
            case "2":
                str = "售卖机-";
                break;
            case "3":
                str = "橙汁机-";
                break;
            default:
        }
        return str;
    }

    /**
     * Types "2" and "3" are the only ones hidden. "0", "1" and any unrecognised type return true
     * because of the initial value.
     */
    private boolean isShow(String type) {
        boolean isShow = true;
        switch (type) {
            case "0":
                isShow = true;
                break;
            case "1":
                isShow = true;
                break;
            case "2":
                isShow = false;
                break;
            case "3":
                isShow = false;
                break;
            default:
        }
        return isShow;
    }

    /**
     * Toggles an inline list of the voucher's bound goods, tags or devices under a row. It also
     * turns the row's arrow and keeps the voucher's flag in step, so the expanded state survives
     * rebinding.
     */
    private class MyOnClickListener implements View.OnClickListener {
        private LinearLayout ll;
        private ImageView iv;
        private VoucherList bean;
        private List<GoodsList> goodsList;
        private List<DevList> devList;
        private List<TagModel> tagsList;
        private List<CateList> cateList;
        /**
         * 0 means collapsed and 1 means expanded. The flag is local to this listener, while
         * bean.setFlag persists the state across rebinds.
         */
        private int flag = 0;

        public MyOnClickListener(LinearLayout ll, ImageView iv) {
            this.ll = ll;
            this.iv = iv;
        }

        public void setData(VoucherList bean) {
            this.bean = bean;
        }

        /**
         * Dispatches on bind_data_type. Types "0" and "1" never get this listener in getView, so
         * they fall through and do nothing.
         */
        @Override
        public void onClick(View view) {
            if ("2".equals(bean.getBind_data_type())) {
                setView4Goods(ll, bean);
            } else if ("3".equals(bean.getBind_data_type())) {
                setView4Tag(ll, bean);
            } else if ("4".equals(bean.getBind_data_type())) {
                setDevView(ll, bean);
            }
        }


        /**
         * Always rebuilds the children first and then flips the state. On a collapsing tap (flag
         * 1) the freshly built rows are removed again, the arrow goes right and the flag returns
         * to 0. A null goods list changes nothing, arrow included.
         */
        private void setView4Goods(LinearLayout ll, VoucherList bean) {
            goodsList = bean.getGoods_list();
            ll.removeAllViews();
            if (goodsList != null) {
                for (final GoodsList goods : goodsList) {
                    View view = LayoutInflater.from(context).inflate(R.layout.voucher_lv_goods_item, null);
                    LinearLayout ll_title = (LinearLayout) view.findViewById(R.id.ll_title);
                    TextView tv = (TextView) view.findViewById(R.id.tv_voucher_desc);
                    ll.setBackgroundResource(R.color.home_textcolor_bg_n);
                    tv.setText(goods.getGoods_name());

                    // Per-product links are kept only for voucher type "1". Every other type,
                    // including "0", hides the buy hint and arrow on each product row.
                    if ("1".equals(bean.getVoucher_type())) {
                        ll_title.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(context, GoodsDetailsActivity.class);
                                intent.putExtra("goods_id", goods.getGoods_id());
                                context.startActivity(intent);
                            }
                        });
                    } else {
                        TextView tv_click_buy = (TextView) view.findViewById(R.id.tv_click_buy);
                        tv_click_buy.setVisibility(View.GONE);
                        ImageView item_arrow = (ImageView) view.findViewById(R.id.item_arrow);
                        item_arrow.setVisibility(View.GONE);
                    }
                    ll.addView(view);
                }
                // Worked example: a first tap with flag 0 gives a down arrow, flag 1 and bean flag
                // true. A second tap gives a right arrow, an empty container, flag 0 and bean flag
                // false.
                if (flag == 0) {
                    iv.setImageResource(R.drawable.down_arrow);
                    flag = 1;
                    bean.setFlag(true);
                } else if (flag == 1) {
                    iv.setImageResource(R.drawable.right_arrow);
                    flag = 0;
                    ll.removeAllViews();
                    bean.setFlag(false);
                }
            }

        }

        /**
         * Same rebuild-then-toggle sequence as setView4Goods, but for tags. Each tag row links to
         * the goods list filtered by that tag, for the types isShow allows.
         */
        private void setView4Tag(LinearLayout ll, VoucherList bean) {
            tagsList = bean.getTags_list();
            ll.removeAllViews();
            if (tagsList != null) {
                for (final TagModel tagModel : tagsList) {
                    View view = LayoutInflater.from(context).inflate(R.layout.voucher_lv_goods_item, null);
                    LinearLayout ll_title = (LinearLayout) view.findViewById(R.id.ll_title);
                    TextView tv = (TextView) view.findViewById(R.id.tv_voucher_desc);
                    ll.setBackgroundResource(R.color.home_textcolor_bg_n);
                    tv.setText(tagModel.getTag_name());

                    // Unlike the goods list, visibility here follows isShow, so type "0" and
                    // unknown types also keep their per-tag links.
                    if (isShow(bean.getVoucher_type())) {
                        ll_title.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(context, GoodsTabActivity.class);
                                intent.putExtra("for_voucher", "1");
                                intent.putExtra("gc_name", tagModel.getTag_name());
                                intent.putExtra("tag_id", tagModel.getId());
                                intent.putExtra("voucher_store_id", bean.getVoucher_store_id());
                                context.startActivity(intent);
                            }
                        });
                    } else {
                        TextView tv_click_buy = (TextView) view.findViewById(R.id.tv_click_buy);
                        tv_click_buy.setVisibility(View.GONE);
                        ImageView item_arrow = (ImageView) view.findViewById(R.id.item_arrow);
                        item_arrow.setVisibility(View.GONE);
                    }
                    ll.addView(view);
                }
                if (flag == 0) {
                    iv.setImageResource(R.drawable.down_arrow);
                    flag = 1;
                    bean.setFlag(true);
                } else if (flag == 1) {
                    iv.setImageResource(R.drawable.right_arrow);
                    flag = 0;
                    ll.removeAllViews();
                    bean.setFlag(false);
                }
            }
        }

        /**
         * Device rows are plain names: the buy hint and arrow are hidden and no tap handler is
         * added, whatever the voucher type.
         */
        private void setDevView(LinearLayout ll, VoucherList bean) {
            devList = bean.getDev_list();
            ll.removeAllViews();
            if (devList != null) {
                for (DevList devLists : devList) {
                    View view = LayoutInflater.from(context).inflate(R.layout.voucher_lv_goods_item, null);
                    LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_title);
                    TextView tv = (TextView) view.findViewById(R.id.tv_voucher_desc);
                    TextView tv_click_buy = (TextView) view.findViewById(R.id.tv_click_buy);
                    tv_click_buy.setVisibility(View.GONE);
                    ImageView item_arrow = (ImageView) view.findViewById(R.id.item_arrow);
                    item_arrow.setVisibility(View.GONE);
                    ll.setBackgroundResource(R.color.home_textcolor_bg_n);
                    tv.setText(devLists.getDevice_name());
                    ll.addView(view);
                }
                // Same toggle as in the other two builders. An expanded list collapses on the next
                // call, and the bean's flag records the result for the next getView.
                if (flag == 0) {
                    iv.setImageResource(R.drawable.down_arrow);
                    flag = 1;
                    bean.setFlag(true);
                } else if (flag == 1) {
                    iv.setImageResource(R.drawable.right_arrow);
                    flag = 0;
                    ll.removeAllViews();
                    bean.setFlag(false);
                }
            }
        }
    }
}
