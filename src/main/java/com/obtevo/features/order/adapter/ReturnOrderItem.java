/*
 * Renders a list of orders as stacked cards inside a `LinearLayout` that the caller supplies.
 * `setData` stores the admin state, the list and the container, clears the container, then runs
 * `generateItem`. For each order, `generateItem` inflates a card, fills in shop, price, freight
 * and status text, and decides which of the delete, refund and refund-progress controls appear
 * from string flags on the order. It then hands the order's goods to `GoodsItem`, which fills the
 * card's inner layout. The delete icon opens a confirm dialog, and on confirm calls
 * `loadingSaveOrderData`, which posts to the server and reacts to three response shapes: plain
 * success, a lucky-draw offer, or an error object. The context must be an `Activity` for the
 * refund buttons, and a `BaseActivity` for delete, because the code casts it.
 */
package com.obtevo.features.order.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.adapter.GoodsItem;
import com.syvovio.bigdata.mllife.common.BaseActivity;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.handler.RemoteDataHandler;
import com.syvovio.bigdata.mllife.handler.RemoteDataHandler.Callback;
import com.syvovio.bigdata.mllife.model.OrderGoodsList3;
import com.syvovio.bigdata.mllife.model.OrderList3;
import com.syvovio.bigdata.mllife.model.ResponseData;
import com.syvovio.bigdata.mllife.ui.mystore.ApplyRefundVrActivity;
import com.syvovio.bigdata.mllife.ui.mystore.ReturnMoneyActivity;
import com.syvovio.bigdata.mllife.ui.mystore.ReturnMoneyWatchActivity;
import com.syvovio.bigdata.mllife.ui.mystore.VisualWatchActivity;
import com.syvovio.bigdata.mllife.ui.widget.ConfirmDialog;
import com.syvovio.bigdata.mllife.wz.utils.common.CommonTool;
import com.obtevo.features.order.model.CodeList;
import com.obtevo.features.prize.ConnectionChangeReceiver;
import com.obtevo.features.prize.PrizeDrawActivity;
import com.obtevo.features.shop.ShopFirstPageActivity;
import com.obtevo.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ReturnOrderItem {
    /**
     * Casts of this field appear later: to `Activity` for `startActivityForResult` and to
     * `BaseActivity` for the delete request. Those actions fail unless the context really is one.
     */
    private Context context;
    /**
     * Source of the login key sent with every delete request.
     */
    private MyApp myApp;
    private LayoutInflater inflater;
    /**
     * The container that cards are added to. It is replaced and cleared on every `setData` call.
     */
    private LinearLayout ll;
    private ArrayList<OrderList3> orderList;
    /**
     * Read only in the virtual-order branch. If it is empty, the refund button stays hidden once a
     * refund exists. The value "3" changes the button text to the re-apply wording.
     */
    private String adminState;

    public ReturnOrderItem(Context context) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
        // The application object must be `MyApp`, or this cast throws.
        myApp = (MyApp) context.getApplicationContext();
    }

    /**
     * Each call clears the container before regenerating, so repeated calls replace the cards
     * instead of stacking them. The container must be non-null, because `removeAllViews` is called
     * on it unconditionally.
     */
    public void setData(String adminState, ArrayList<OrderList3> orderList,
                        LinearLayout ll) {
        this.adminState = adminState;
        this.orderList = orderList;
        this.ll = ll;
        ll.removeAllViews();
        generateItem();
    }

    private void generateItem() {
        // A null or empty list leaves the container empty, since it was already cleared in
        // `setData`.
        if (orderList == null || orderList.size() == 0) {
            return;
        }
        for (final OrderList3 bean : orderList) {
            View convertView = inflater.inflate(R.layout.return_order_item, null);
            ViewHolder holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            // A 10dp spacer in the list background colour goes in before each card, so the first
            // card is also pushed down by one gap.
            View view = new View(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonTool.dip2px(10));
            view.setLayoutParams(lp);
            view.setBackgroundResource(R.color.list_bg);
            ll.addView(view);
            ll.addView(convertView);
            holder.tvShopName.setText(bean.getExtend_store().getStore_name());
            // An empty amount is shown as zero. For example, "" becomes "￥0.00".
            String order_amount = StringUtil.isEmpty(bean.getOrder_amount()) ? "0.00" : bean.getOrder_amount();
            holder.tvPay.setText("￥" + order_amount);// 实付款
            String shipping_fee = StringUtil.isEmpty(bean.getShipping_fee()) ? "0.00" : bean.getShipping_fee();
            holder.tvFreight.setText("(含运费￥" + shipping_fee + ")");
            // The first-order free-shipping flag replaces the freight text set just above.
            if ("1".equals(bean.getFreeforfirst())) {
                holder.tvFreight.setText("(首单包邮)");
            }
            holder.tvGoodsCount.setText("共" + bean.getOrder_goods_num() + "件商品");// 商品数
            holder.tvState.setText(bean.getState_desc());
            holder.tvState.setVisibility(View.VISIBLE);
            // The arrived flag overrides the server's state description with an "arrived at
            // counter" label.
            if ("1".equals(bean.getIs_arrived())) {
                holder.tvState.setText("已到柜");
            }
            // `orderState` is passed to `GoodsItem`. It stays null unless the order is locked or
            // finished. The finished check runs later, so its "finished" label wins over a lock
            // label.
            String orderState = null;
            // The lock flag is compared with the string "true". For order states 30 and 40 the
            // second lock text replaces the first, both on screen and in `orderState`.
            if ("true".equals(bean.getIf_lock())) {// 判断是否锁定
                holder.tvState.setText(R.string.text_lock);
                orderState = context.getResources().getString(R.string.text_lock);
                if ("30".equals(bean.getOrder_state())
                        || "40".equals(bean.getOrder_state())) {
                    orderState = context.getResources().getString(
                            R.string.text_lock2);
                    holder.tvState.setText(R.string.text_lock2);
                }
            }
            // An unsubmitted order (state "0") and a finished order both show the delete icon.
            // Otherwise the icon keeps whatever visibility the layout gives it.
            if ("0".equals(bean.getOrder_state())) {
                holder.ivDel.setVisibility(View.VISIBLE);// 删除
            }
            // `if_finnished` is an int, unlike the other string flags. A finished order shows the
            // done badge and hides the status text entirely.
            if (bean.getIf_finnished() == 1) {
                holder.ivDel.setVisibility(View.VISIBLE);// 删除
                holder.ivHaveDone.setVisibility(View.VISIBLE);// 已完成标签
                holder.tvState.setVisibility(View.GONE);
                orderState = "已完成";
            }
            // The refund/return type drives the refund row below and is also passed on to
            // `GoodsItem`.
            String flag = bean.getRefund_return_type();
            if ("0".equals(bean.getIs_vr_order())) {
                // The weight hint is visible only when both `is_normal` and `is_picking` are "0".
                // For example, `is_normal` "0" with `is_picking` "1" hides it.
                if ("0".equals(bean.getIs_normal())) {
                    if ("0".equals(bean.getIs_picking())) {
                        holder.tvWeightShow.setVisibility(View.VISIBLE);//判断是否已称重
                    } else {
                        holder.tvWeightShow.setVisibility(View.GONE);//判断是否已称重
                    }
                } else {
                    holder.tvWeightShow.setVisibility(View.GONE);//判断是否已称重
                }

                // States 20/30/40 get the "paid" label and 0/10 get the "total" label. Any other
                // state keeps the label from the layout.
                if ("20".equals(bean.getOrder_state())
                        || "30".equals(bean.getOrder_state())
                        || "40".equals(bean.getOrder_state())) {
                    holder.tvPayTitle.setText("实付:");// 实付款
                } else if ("0".equals(bean.getOrder_state()) || "10".equals(bean.getOrder_state())) {
                    holder.tvPayTitle.setText("总价:");// 总价:
                }
                OrderList3 order = bean;
                String orderState2 = order.getOrder_state();
                // 选择是否退款
                if ("1".equals(flag) && "20".equals(orderState2)) {
                    holder.rlReturnMoney.setVisibility(View.VISIBLE);
                    String ifLock = order.getIf_lock();
                    if ("true".equals(ifLock)) {
                        holder.btnProgress.setVisibility(View.VISIBLE);
                        holder.btnReturnMoney.setVisibility(View.GONE);
                    } else {
                        holder.btnReturnMoney
                                .setOnClickListener(new OnClickListener() {

                                    @Override
                                    public void onClick(View arg0) {
                                        // The whole order goes along serialized under
                                        // "returnList". Request code 100 means the result comes
                                        // back to the hosting `Activity`'s `onActivityResult`.
                                        Intent intent = new Intent(context,
                                                ReturnMoneyActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("returnList", bean);
                                        intent.putExtras(bundle);
                                        intent.putExtra("flag", "0");
                                        ((Activity) context).startActivityForResult(intent, 100);
                                    }
                                });
                        if ("0".equals(order.getRefund_id())) {
                            holder.btnProgress.setVisibility(View.GONE);
                            holder.btnReturnMoney
                                    .setVisibility(View.VISIBLE);
                        } else if ("3".equals(order.getSeller_state())) {
                            holder.btnProgress.setVisibility(View.VISIBLE);
                            holder.btnReturnMoney.setVisibility(View.VISIBLE);
                            holder.btnReturnMoney.setText("再次申请退款");
                        }
                    }
                } else if ("1".equals(flag) && "0".equals(orderState2)) {
                    // For refund type "1" in state 0, the row shows only when a refund already
                    // exists (`refund_id` is not "0"), and then only the progress button.
                    if (!"0".equals(order.getRefund_id())) {
                        holder.rlReturnMoney
                                .setVisibility(View.VISIBLE);
                        holder.btnReturnMoney.setVisibility(View.GONE);
                        holder.btnProgress.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.rlReturnMoney.setVisibility(View.GONE);
                }
                // This handler is attached whatever the button's visibility. It passes the order
                // with refund type "0" and flag "0" to the progress screen.
                holder.btnProgress.setOnClickListener(new OnClickListener() {
                    // 退款进度
                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(context,
                                ReturnMoneyWatchActivity.class);
                        intent.putExtra("returnList", bean);
                        intent.putExtra("refundType", "0");
                        intent.putExtra("flag", "0");
                        context.startActivity(intent);
                    }
                });
            } else if ("1".equals(bean.getIs_vr_order())) {
                // Virtual orders start with the row visible and both buttons hidden. The checks
                // below then turn buttons back on.
                holder.rlReturnMoney.setVisibility(View.VISIBLE);
                holder.btnReturnMoney.setVisibility(View.GONE);
                holder.btnProgress.setVisibility(View.GONE);
                // If a refund already exists, progress is shown. The refund button returns only
                // when `adminState` is set, the order state is not "0", and `isCodeValid` accepts
                // the codes using the first goods entry's invalid-refund flag. That `get(0)`
                // requires at least one goods entry.
                if (!StringUtil.isEmpty(bean.getRefund_id())) {
                    holder.btnProgress.setVisibility(View.VISIBLE);
                    // 若果没全部退款，且未使用
                    if (!StringUtil.isEmpty(adminState) && !"0".equals(bean.getOrder_state()) && isCodeValid(bean.getCode_list(), ((OrderGoodsList3) bean.getExtend_order_goods().get(0)).getVr_invalid_refund())) {
                        holder.btnReturnMoney.setVisibility(View.VISIBLE);
                        holder.btnReturnMoney.setText("轻松退款");
                        if ("3".equals(adminState)) {
                            holder.btnReturnMoney.setText("再次申请退款");
                        }
                    }
                } else {
                    // If no refund exists yet, the refund button is offered directly.
                    holder.btnReturnMoney.setText("轻松退款");
                    holder.btnReturnMoney.setVisibility(View.VISIBLE);
                }
                holder.btnReturnMoney.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the order id is sent. Request code 2 tells this result apart from
                        // the non-virtual refund's code 100.
                        Intent intent = new Intent(context, ApplyRefundVrActivity.class);
                        intent.putExtra("order_id", bean.getOrder_id());
                        ((Activity) context).startActivityForResult(intent, 2);
                    }
                });

                holder.btnProgress.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Navigation is skipped when the refund id is null, empty or the literal
                        // text "null", so a tap on an order with no real refund does nothing.
                        if (bean.getRefund_id() != null && !"".equals(bean.getRefund_id()) && !"null".equals(bean.getRefund_id())) {
                            Intent intent = new Intent(context, VisualWatchActivity.class);
                            intent.putExtra("refund_id", bean.getRefund_id());
                            Log.e("bean.getRefund_id()", "--->" + bean.getRefund_id());
                            context.startActivity(intent);
                        }
                    }
                });
            }
            // Tapping the shop header opens that store's front page, using the store id from the
            // order.
            holder.rl.setOnClickListener(new OnClickListener() {
                // 跳转店铺首页
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,
                            ShopFirstPageActivity.class);
                    intent.putExtra("store_id", bean.getExtend_store()
                            .getStore_id());
                    context.startActivity(intent);
                }
            });
            // `GoodsItem` gets the order flags and the derived `orderState`, then fills the card's
            // inner `ll` with one row per goods entry. The cast requires the goods list to be an
            // `ArrayList` at runtime.
            GoodsItem mGoodsItem = new GoodsItem(context, flag,
                    bean.getOrder_state(), bean.getIs_vr_order(), orderState,
                    bean.getSpell_type(), bean.getIs_success(), bean);
            mGoodsItem.setData(
                    (ArrayList<OrderGoodsList3>) bean.getExtend_order_goods(),
                    holder.ll);
            // Delete asks for confirmation first. Only the positive button sends the request, to
            // an endpoint chosen by whether the order is virtual. `state_type=order_delete` is
            // then merged into the request parameters.
            holder.ivDel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 轻松删除订单
                    final ConfirmDialog dialog = new ConfirmDialog(context);
                    dialog.setMessage(R.string.text_make_message_prompt);
                    dialog.setPositiveButton(R.string.text_right,
                            new ConfirmDialog.OnClickListener() {
                                @Override
                                public void onClick(Dialog dialog, View view) {
                                    String URL = "";
                                    Map<String, String> paramMap = new HashMap<String, String>();
                                    paramMap.put("state_type", "order_delete");
                                    if ("0".equals(bean.getIs_vr_order())) {
                                        URL = "https://www.mall.example/mobile/v_5.7.2/index.php?act=member_order&op=change_state";
                                    } else if ("1".equals(bean.getIs_vr_order())) {
                                        URL = "https://www.mall.example/mobile/v_5.7.2/index.php?act=member_vr_order&op=change_state";
                                    }
                                    loadingSaveOrderData(URL, bean.getOrder_id(), paramMap);
                                }
                            });
                    dialog.setNegativeButton(R.string.text_cancel,
                            new ConfirmDialog.OnClickListener() {
                                @Override
                                public void onClick(Dialog dialog, View view) {
                                    dialog.dismiss();
                                }
                            });
                    dialog.show();
                }
            });
        }
    }

    /**
     * 删除订单
     */
    public void loadingSaveOrderData(String url, String order_id, Map<String, String> paramMap) {
        // The login key and order id go in first. Entries from `paramMap` are copied after them,
        // so a duplicate key in `paramMap` replaces these values. A null `paramMap` adds nothing.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", myApp.getLoginKey());
        params.put("order_id", order_id);
        if (paramMap != null) {
            Set<Entry<String, String>> set = paramMap.entrySet();
            for (Iterator<Entry<String, String>> iter = set.iterator(); iter
                    .hasNext(); ) {
                Entry<String, String> entry = iter.next();
                params.put(entry.getKey(), entry.getValue());
            }
        }
        // The request runs asynchronously, and the callback below handles the response. The cast
        // requires the context to be a `BaseActivity`.
        RemoteDataHandler.asyncPost2((BaseActivity) this.context, url, params,
                new Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        // Any response code other than 200 shows only the generic load-failure
                        // toast.
                        if (data.getCode() == 200) {
                            final String jsonStr = data.getJson();
                            // A body of exactly "1" means success. The toast is followed by the
                            // same broadcast used below to refresh the order list.
                            if ("1".equals(jsonStr)) {
                                Toast.makeText(context,
                                        context.getString(R.string.make_success_prompt), Toast.LENGTH_SHORT).show();
                                Intent mIntent = new Intent(
                                        "www.obtevo.com");
                                context.sendBroadcast(mIntent);
                            } else if (jsonStr.contains("calculate_lucky")) {
                                Toast.makeText(context,
                                        context.getString(R.string.make_success_prompt), Toast.LENGTH_SHORT).show();
                                try {
                                    JSONObject mObject = new JSONObject(jsonStr);
                                    int calculate_lucky = Integer.parseInt(mObject.getString("calculate_lucky"));
                                    if (calculate_lucky > 0) {
                                        final ConfirmDialog dialog = new ConfirmDialog(context);
                                        dialog.setMessage("恭喜您获得1次抽奖机会，愿上天保佑您人品大爆发！");
                                        // The positive button declines the draw and only dismisses
                                        // the dialog. The negative button starts the draw.
                                        dialog.setPositiveButton("忍痛放弃",
                                                new ConfirmDialog.OnClickListener() {
                                                    @Override
                                                    public void onClick(Dialog dialog, View view) {
                                                        dialog.dismiss();
                                                    }
                                                });
                                        dialog.setNegativeButton("飞奔去抽奖",
                                                new ConfirmDialog.OnClickListener() {
                                                    @Override
                                                    public void onClick(Dialog dialog, View view) {
                                                        // A static flag kept by `ConnectionChangeReceiver`
                                                        // decides whether to open the draw screen or ask the
                                                        // user to connect.
                                                        if (!ConnectionChangeReceiver.isNetWorkConnected) {
                                                            Toast mToast = null;
                                                            if (mToast == null) {
                                                                mToast = Toast.makeText(context, "请连接网络", Toast.LENGTH_SHORT);
                                                            }
                                                            mToast.setText("请连接网络");
                                                            mToast.show();
                                                        } else {
                                                            Intent popIntent = new Intent(context, PrizeDrawActivity.class);
                                                            context.startActivity(popIntent);
                                                        }
                                                    }
                                                });
                                        dialog.show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                Intent mIntent = new Intent(
                                        "www.obtevo.com");
                                context.sendBroadcast(mIntent);
                            } else {
                                try {
                                    // Other bodies are read as JSON with an `error` field. If that
                                    // text contains ":", it is parsed again as nested JSON. For
                                    // example, `{"error_code":"1","error_msg":"..."}` shows the
                                    // message and, because the code is "1", refreshes the list.
                                    // Text without ":" is shown as is.
                                    JSONObject obj = new JSONObject(jsonStr);
                                    if (!obj.isNull("error")) {
                                        String errorInfo = obj
                                                .getString("error");
                                        if (errorInfo.contains(":")) {
                                            JSONObject obj2 = new JSONObject(
                                                    errorInfo);
                                            String error_code = obj2
                                                    .getString("error_code");
                                            String error_msg = obj2
                                                    .getString("error_msg");
                                            Toast.makeText(context, error_msg,
                                                    Toast.LENGTH_SHORT).show();
                                            if ("1".equals(error_code)) {
                                                // 刷新订单列表
                                                Intent mIntent = new Intent(
                                                        "www.obtevo.com");
                                                context.sendBroadcast(mIntent);
                                            }

                                        } else {
                                            Toast.makeText(context, errorInfo,
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        } else {
                            Toast.makeText(context,
                                    context.getString(R.string.datas_loading_fail_prompt), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Returns true as soon as one code is unused (`vr_state` "0"), or is in state "2" while
     * `vr_invalid_refund` is "1". For example, states ["1","2"] give true with flag "1" and false
     * with flag "0". A null or empty list gives false.
     */
    private boolean isCodeValid(List<CodeList> codeList, String vr_invalid_refund) {
        if (codeList != null) {
            boolean flag = false;
            for (CodeList code : codeList) {
                if ("0".equals(code.getVr_state())) {
                    flag = true;
                    break;
                }
                if ("2".equals(code.getVr_state()) && "1".equals(vr_invalid_refund)) {
                    flag = true;
                    break;
                }
            }
            return flag;
        }
        return false;
    }

    /**
     * Holds one card's views. The fields are package-private so the generated
     * `ReturnOrderItem$ViewHolder$$ViewBinder` can assign them. Calling `ButterKnife.bind` in the
     * constructor fills every field, or throws if a required view is missing from the layout.
     */
    static class ViewHolder {
        @Bind(R.id.iv_shop)
        ImageView ivShop;
        @Bind(R.id.tv_shop_name)
        TextView tvShopName;
        @Bind(R.id.iv_arrow_right)
        ImageView ivArrowRight;
        @Bind(R.id.rl)
        RelativeLayout rl;
        @Bind(R.id.iv_del)
        ImageView ivDel;
        @Bind(R.id.tv_state)
        TextView tvState;
        @Bind(R.id.ll)
        LinearLayout ll;
        @Bind(R.id.tv_freight)
        TextView tvFreight;
        @Bind(R.id.tv_pay)
        TextView tvPay;
        @Bind(R.id.tv_pay_title)
        TextView tvPayTitle;
        @Bind(R.id.tv_weight_show)
        TextView tvWeightShow;
        @Bind(R.id.tv_goods_count)
        TextView tvGoodsCount;
        @Bind(R.id.btn_return_money)
        Button btnReturnMoney;
        @Bind(R.id.btn_progress)
        Button btnProgress;
        @Bind(R.id.rl_return_money)
        RelativeLayout rlReturnMoney;
        @Bind(R.id.iv_have_done)
        ImageView ivHaveDone;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
