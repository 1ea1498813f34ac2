/*
 * Turns a list of orders into stacked rows inside a LinearLayout and wires each row's buttons to
 * order actions. setData clears the container, then generateItem inflates one row per order and
 * sets each button, badge and status text from the order's string fields. Later steps read the
 * status text that earlier steps set, so their order matters. A MyOnClickListener per row routes
 * taps to other screens or to buyAgain, loadingBuyStep1Data and loadingSaveOrderData, which post
 * to the server and on success ask the hosting OrderListActivity to reload. Several paths cast
 * context to Activity, BaseActivity or OrderListActivity, so the context must be such an activity.
 */
package com.syvovio.bigdata.mllife.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.BaseActivity;
import com.syvovio.bigdata.mllife.common.Constants;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.handler.RemoteDataHandler;
import com.syvovio.bigdata.mllife.model.OrderGoodsList3;
import com.syvovio.bigdata.mllife.model.OrderList3;
import com.syvovio.bigdata.mllife.model.ResponseData;
import com.syvovio.bigdata.mllife.ui.cart.CartActivity;
import com.syvovio.bigdata.mllife.ui.cart.OrderDetailActivity;
import com.syvovio.bigdata.mllife.ui.mystore.ApplyRefundVrActivity;
import com.syvovio.bigdata.mllife.ui.mystore.OrderDeliverDetailsActivity;
import com.syvovio.bigdata.mllife.ui.mystore.OrderEvaluateActivity3;
import com.syvovio.bigdata.mllife.ui.mystore.OrderListActivity;
import com.syvovio.bigdata.mllife.ui.mystore.ReturnMoneyActivity;
import com.syvovio.bigdata.mllife.ui.type.BuyStep1Activity;
import com.syvovio.bigdata.mllife.ui.type.VirtualBuyStep1Activity;
import com.syvovio.bigdata.mllife.ui.widget.CancelOrderDialog;
import com.syvovio.bigdata.mllife.ui.widget.ConfirmDialog;
import com.syvovio.bigdata.mllife.wz.utils.common.CommonTool;
import com.obtevo.features.goods.PingTuanDetailActivity;
import com.obtevo.features.order.custom.AutoLayoutScrollView;
import com.obtevo.features.order.listener.MyListOnClickListener;
import com.obtevo.features.order.model.CodeList;
import com.obtevo.features.prize.ConnectionChangeReceiver;
import com.obtevo.features.prize.PrizeDrawActivity;
import com.obtevo.features.shop.ShopFirstPageActivity;
import com.obtevo.utils.StringUtil;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderItem {

    /**
     * Used as a plain Context and, on most action paths, cast to an activity to start screens for
     * results, show toasts and trigger reloads.
     */
    private Context context;
    private ArrayList<OrderList3> orderList;
    /**
     * Container the rows go into; setData stores it before generateItem reads it.
     */
    private LinearLayout ll;
    private LayoutInflater inflater;
    private MyApp myApp;
    /**
     * One lock-time value for the whole list, not one per order. generateItem only checks whether
     * it is negative, and only for orders in state "10" that have no arrival flag and no
     * state_desc.
     */
    private long order_lock_time;

    /**
     * Replaces whatever the container shows, so calling it again with a new list removes the old
     * rows first. A null or empty list leaves the container empty.
     */
    public void setData(ArrayList<OrderList3> orderList, LinearLayout ll, long order_lock_time) {
        this.orderList = orderList;
        this.ll = ll;
        this.order_lock_time = order_lock_time;
        ll.removeAllViews();
        generateItem();
    }

    public OrderItem(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // The application object must be MyApp; it supplies the login key and city code sent with
        // requests.
        myApp = (MyApp) context.getApplicationContext();
    }

    private void generateItem() {
        if (orderList == null || orderList.size() == 0) {
            return;
        }

        // Each order adds two children to the container: a 10dp spacer in the list background
        // colour, then its row. So n orders give 2n children.
        for (final OrderList3 bean : orderList) {

            View convertView = inflater.inflate(
                    R.layout.order_item, null);
            ViewHolder holder = new ViewHolder(convertView);


            // Summary state handed to the goods-list listener at the end. It stays null unless the
            // cancelled, locked or finished steps below set it.
            String orderState = null;

            View view = new View(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonTool.dip2px(10));
            view.setLayoutParams(lp);
            view.setBackgroundResource(R.color.list_bg);
            ll.addView(view);
            ll.addView(convertView);

            // Only btn_return is reset here. It stays hidden unless one of the refund or return
            // branches near the end shows it.
            holder.btn_return.setVisibility(View.GONE);
            // Order type "2" gets the group-buy badge. is_success "1" shows the success stamp,
            // "-2" shows the done image without changing its drawable, and any other value offers
            // sharing.
            if("2".equals(bean.getOrder_type())){
                holder.imgIsPingTuan.setVisibility(View.VISIBLE);

                if("1".equals(bean.getIs_success())){
                    holder.btnShare.setVisibility(View.GONE);
                    holder.ivHaveDone.setVisibility(View.VISIBLE);
                    holder.ivHaveDone.setImageResource(R.drawable.pingtuan_success);
                }else if("-2".equals(bean.getIs_success())){//拼团宣告失败
                    holder.btnShare.setVisibility(View.GONE);
                    holder.ivHaveDone.setVisibility(View.VISIBLE);
                }else{
                    holder.ivHaveDone.setVisibility(View.GONE);
                    holder.btnShare.setVisibility(View.VISIBLE);
                }

                //这些订单状态下不显示分享
                if("0".equals(bean.getOrder_state())||"10".equals(bean.getOrder_state())||"30".equals(bean.getOrder_state())
                        ||"40".equals(bean.getOrder_state())){
                    // This runs after the is_success branch, so it can hide a share button that
                    // branch just showed. The final share visibility is passed to
                    // MyListOnClickListener later.
                    holder.btnShare.setVisibility(View.GONE);
                }

            }else{
                holder.btnShare.setVisibility(View.GONE);
                holder.imgIsPingTuan.setVisibility(View.GONE);
            }

            // 称重订单处理
            if("0".equals(bean.getIs_normal())) {
                // The weight notice appears only when is_normal and is_picking are both "0".
                if("0".equals(bean.getIs_picking())){
                    holder.tvWeightShow.setVisibility(View.VISIBLE);
                }else{
                    holder.tvWeightShow.setVisibility(View.GONE);
                }
            }else{
                holder.tvWeightShow.setVisibility(View.GONE);
            }

            //已付款的订单显示实付
            if("20".equals(bean.getOrder_state())||"30".equals(bean.getOrder_state())||"40".equals(bean.getOrder_state())) {
                // States outside 0, 10, 20, 30 and 40 leave the title text untouched.
                holder.tvPayTitle.setText("实付:");
            }else if("0".equals(bean.getOrder_state())||"10".equals(bean.getOrder_state())){
                holder.tvPayTitle.setText("总价:");
            }

            if(bean.getExtend_store()!=null){
                if(!StringUtil.isEmpty(bean.getExtend_store().getStore_name())) {
                    holder.tvShopName.setText(bean.getExtend_store().getStore_name());
                }
            }

            holder.tvPay.setText(bean.getOrder_amount());
            // Falls back to "0.00" when the fee is null or empty; for example, fee "" shows
            // "(含运费￥0.00)". A free-first-order flag of "1" then replaces the whole text.
            String shippingFee = "0.00";//运费
            if (!StringUtil.isEmpty(bean.getShipping_fee())) {
                shippingFee = bean.getShipping_fee();
            }

            holder.tvFreight.setText("(含运费￥" + shippingFee + ")");
            if("1".equals(bean.getFreeforfirst())){
                holder.tvFreight.setText("(首单包邮)");
            }

            // This is an else-if chain, so at most one of cancel, receive, evaluate or delete is
            // shown here. For example, an order with if_cancel "true" and state "40" gets only the
            // cancel button.
            if ("true".equals(bean.getIf_cancel())) {
                holder.btnCancel.setVisibility(View.VISIBLE);
            } else if ("true".equals(bean.getIf_receive())) {
                holder.btnBuyReceive.setVisibility(View.VISIBLE);
            } else if ("40".equals(bean.getOrder_state())) {
                if ("0".equals(bean.getEvaluation_state())) {
                    holder.btnBuyEvaluate.setText("评价送积分");
                    holder.btnBuyEvaluate.setVisibility(View.VISIBLE);
                } else if ("1".equals(bean.getEvaluation_state())) {
                    holder.btnBuyEvaluate.setText("追加评价");
                    holder.btnBuyEvaluate.setVisibility(View.VISIBLE);
                }
            }else if("0".equals(bean.getOrder_state())){
                holder.ivDel.setVisibility(View.VISIBLE);
            }

            // Logistics lookup is shown for state "30". For state "40" it is shown only when
            // evaluation_state is "0" or "1".
            if ("30".equals(bean.getOrder_state())) {
                holder.btnBuySearch.setVisibility(View.VISIBLE);
            }else if("40".equals(bean.getOrder_state())){
                if("1".equals(bean.getEvaluation_state())){
                    holder.btnBuySearch.setVisibility(View.VISIBLE);
                }else if("0".equals(bean.getEvaluation_state())){
                    holder.btnBuySearch.setVisibility(View.VISIBLE);
                }else{
                    holder.btnBuySearch.setVisibility(View.GONE);
                }
            } else {
                holder.btnBuySearch.setVisibility(View.GONE);
            }

            //拼团确认中
            if ("2".equals(bean.getSpell_type())) {
                // spell_type "2" shows the group-confirming button, which opens the group detail
                // page.
                holder.btnGroupLoad.setVisibility(View.VISIBLE);
            } else {
                holder.btnGroupLoad.setVisibility(View.GONE);
            }

            // 到柜处理
            if("1".equals(bean.getIs_arrived())) {
                // Priority for the status text is the arrival flag first, then the server's
                // state_desc, then the locally derived cancelled text. That text is read again
                // later to choose the return button.
                holder.tvState.setText("已到柜");
                holder.tvState.setVisibility(View.VISIBLE);
            } else if (!StringUtil.isEmpty(bean.getState_desc())) {
                holder.tvState.setVisibility(View.VISIBLE);
                holder.tvState.setText(bean.getState_desc());
            } else {
                holder.tvState.setVisibility(View.GONE);
                if ("10".equals(bean.getOrder_state())) {
                    // Reached only with no state_desc and state "10". A negative order_lock_time,
                    // such as -1, marks the order cancelled with "已取消" and hides the cancel
                    // button.
                    if(order_lock_time<0){
                        holder.tvState.setVisibility(View.VISIBLE);
                        holder.tvState.setText("已取消");
                        holder.btnCancel.setVisibility(View.GONE);
                        orderState = "已取消";
                    }
                }
            }

            holder.tvGoodsCount.setText("共" + bean.getOrder_goods_num() + "件商品");

            // “订单锁定中”处理

            if ("true".equals(bean.getIf_lock())) {
                // A lock overrides any status text set above and hides all action buttons. States
                // "30" and "40" use the second lock text.
                holder.tvState.setText(R.string.text_lock);
                orderState = context.getResources().getString(R.string.text_lock);
                if("30".equals(bean.getOrder_state()) || "40".equals(bean.getOrder_state())) {
                    holder.tvState.setText(R.string.text_lock2);
                    orderState = context.getResources().getString(R.string.text_lock2);
                }
                holder.btnBuyReceive.setVisibility(View.GONE);
                holder.btnBuyEvaluate.setVisibility(View.GONE);
                holder.btnBuySearch.setVisibility(View.GONE);
                holder.btnCancel.setVisibility(View.GONE);
                holder.ivDel.setVisibility(View.GONE);
            }

            // 已完成的订单

            if (bean.getIf_finnished() == 1) {
                // Checked last among the state steps, so a finished order overrides a lock, hides
                // the status view and sets orderState to "已完成". The hidden view keeps its text,
                // and the return-button checks below still read it.
                holder.ivDel.setVisibility(View.VISIBLE);
                holder.ivHaveDone.setVisibility(View.VISIBLE);
                holder.ivHaveDone.setImageResource(R.drawable.have_done);
                holder.tvState.setVisibility(View.GONE);

                holder.btnBuyReceive.setVisibility(View.GONE);
                holder.btnBuyEvaluate.setVisibility(View.GONE);
                holder.btnBuySearch.setVisibility(View.GONE);
                holder.btnCancel.setVisibility(View.GONE);
                orderState = "已完成";

                //虚拟商品订单已完成情况
                if("1".equals(bean.getIs_vr_order())){

                    // Virtual orders get back the evaluate button that this branch just hid,
                    // labelled by evaluation_state the same way as in the state "40" case.
                    if("0".equals(bean.getEvaluation_state())){
                        holder.btnBuyEvaluate.setText("评价送积分");
                        holder.btnBuyEvaluate.setVisibility(View.VISIBLE);
                    }else if("1".equals(bean.getEvaluation_state())){
                        holder.btnBuyEvaluate.setText("追加评价");
                        holder.btnBuyEvaluate.setVisibility(View.VISIBLE);
                    }
                }
            }

            // One listener per row is bound to this order; it serves every view below and tells
            // them apart by view id.
            MyOnClickListener onClickListener = new MyOnClickListener(bean);
            holder.btnBuyAgain.setOnClickListener(onClickListener);
            holder.btnBuyReceive.setOnClickListener(onClickListener);
            holder.btnBuyEvaluate.setOnClickListener(onClickListener);
            holder.btnBuySearch.setOnClickListener(onClickListener);
            holder.btnCancel.setOnClickListener(onClickListener);
            holder.btnShare.setOnClickListener(onClickListener);
            holder.ivDel.setOnClickListener(onClickListener);
            holder.rlSw.setOnClickListener(onClickListener);
            holder.rl.setOnClickListener(onClickListener);
            holder.btnGroupLoad.setOnClickListener(onClickListener);



            //延期丢件
            if(!StringUtil.isEmpty(bean.getIs_delay())){
                // The slow-or-lost button is shown only for is_delay "1". It only gets a click
                // listener when is_delay is non-empty.
                if(!bean.getIs_delay().equals("1")){
                    holder.btn_slow_lose.setVisibility(View.GONE);
                }else {
                    holder.btn_slow_lose.setVisibility(View.VISIBLE);
                }

                // Tapping posts the order object on the default EventBus for whichever subscriber
                // clears the delay mark, then hides the button in this row only.
                holder.btn_slow_lose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //点击延期丢件：发送事件解除延期丢件的标识
                        EventBus.getDefault().post(bean);

                        holder.btn_slow_lose.setVisibility(View.GONE);

                    }
                });
            }


            // flag selects how the goods list handles taps. It is 0 for is_vr_order "0" and 1 for
            // any other value, including null, and is then replaced by 3 or 4 for those order
            // types.
            int flag;
            if ("0".equals(bean.getIs_vr_order())) {
                flag = 0;
            } else {
                flag = 1;
            }
            //订单类型3、4使用各自的flag和图标
            if ("3".equals(bean.getOrder_type())) {
                // Types 3 and 4 hide the whole operation row and its divider and show their own
                // icon. Other types keep the icon's space but leave it invisible.
                flag = 3;
                holder.rltOp.setVisibility(View.GONE);
                holder.viewOpDriver.setVisibility(View.GONE);
                holder.imgOrderIcon.setImageResource(R.drawable.icon_order_juice);
                holder.imgOrderIcon.setVisibility(View.VISIBLE);
            } else if ("4".equals(bean.getOrder_type())) {
                flag = 4;
                holder.rltOp.setVisibility(View.GONE);
                holder.viewOpDriver.setVisibility(View.GONE);
                holder.imgOrderIcon.setImageResource(R.drawable.vendingmanchines);
                holder.imgOrderIcon.setVisibility(View.VISIBLE);
            } else {
                holder.imgOrderIcon.setVisibility(View.INVISIBLE);
            }


            // 根据订单状态显示退款或退货按钮
            if(holder.tvState.getText().toString().equals("待发货")){
                // Chosen from the displayed status text rather than order_state, so this must run
                // after every step that sets tvState. For "待发货" on non-group orders, a refund id
                // shows "轻松退款", which opens ReturnMoneyActivity with the whole order and flag "0"
                // for request code 100. Without a refund id, or for group orders, the button stays
                // hidden.
                if(!"2".equals(bean.getOrder_type())) {
                    //判断是否有退款单号
                    if (!StringUtil.isEmpty(bean.getRefund_id())) {
                        holder.btn_return.setText("轻松退款");
                        holder.btn_return.setVisibility(View.VISIBLE);
                        holder.btn_return.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, ReturnMoneyActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("returnList", bean);
                                intent.putExtras(bundle);
                                intent.putExtra("flag", "0");
                                ((Activity) context).startActivityForResult(intent,100);
                            }
                        });
                    } else {
                        holder.btn_return.setVisibility(View.GONE);
                    }
                }
            }else if(holder.tvState.getText().toString().equals("待收货")
                    || holder.tvState.getText().toString().equals("待评价")
                    || holder.tvState.getText().toString().equals("已到柜")
                    || ("交易完成".equals(holder.tvState.getText().toString()) && !"已完成".equals(orderState))
                    || "退货退款中".equals(holder.tvState.getText().toString())) {
                // Covers statuses after shipping, plus "交易完成" only when the finished step did not
                // set orderState to "已完成". For example, status "待收货" shows "轻松退货", which opens the
                // order detail screen.
                holder.btn_return.setText("轻松退货");
                // The status text is captured now, so the detail screen gets the value shown when
                // the row was built.
                final String myorder_state = holder.tvState.getText().toString();
                holder.btn_return.setVisibility(View.VISIBLE);
                holder.btn_return.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, OrderDetailActivity.class);
                        intent.putExtra("orderId", bean.getOrder_id());
                        intent.putExtra("orderState", myorder_state);
                        intent.putExtra("order_type", bean.getOrder_type());
                        intent.putExtra("bean",bean);
                        context.startActivity(intent);

                    }
                });
            }else if("1".equals(bean.getOrder_type())&&!"退款处理中".equals(holder.tvState.getText().toString()) && !"已取消".equals(holder.tvState.getText().toString())
                    && !"交易完成".equals(holder.tvState.getText().toString())&&!"待付款".equals(holder.tvState.getText().toString())&&!"2".equals(bean.getOrder_type())){
                // Fallback for order type "1" whose status is none of the excluded texts. It opens
                // the virtual refund form for request code 2.
                holder.btn_return.setVisibility(View.VISIBLE);
                holder.btn_return.setText("轻松退款");
                Log.e("klklklk--1>","--"+bean.getOrder_actual_price());
                holder.btn_return.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(context, ApplyRefundVrActivity.class);
                        intent.putExtra("order_id",bean.getOrder_id());
                        ((Activity) context).startActivityForResult(intent,2);

                    }
                });
            }

            // Exchange or voucher orders never show the return or logistics buttons, whatever the
            // branches above chose.
            if("1".equals(bean.getIs_exchange()) || "1".equals(bean.getIs_voucher())){
                holder.btn_return.setVisibility(View.GONE);
                holder.btnBuySearch.setVisibility(View.GONE);
            }


            // The order type is set before setData. setData receives the goods, the virtual flag
            // and a listener built from flag, orderState and the share visibility worked out
            // above.
            holder.autoScroll.setOrderType(bean.getOrder_type());
            MyListOnClickListener listener = new MyListOnClickListener(context, flag
                    , bean.getOrder_id(), orderState, holder.btnShare.getVisibility() == View.VISIBLE, bean.getSpell_type(), bean.getIs_success(), bean);
            holder.autoScroll.setData(bean.getExtend_order_goods(), bean.getIs_vr_order(), listener);
        }
    }


    /**
     * About view
     */
    static class ViewHolder {
        @Bind(R.id.rl)
        RelativeLayout rl;
        @Bind(R.id.iv_shop)
        ImageView ivShop;
        @Bind(R.id.iv_del)
        ImageView ivDel;
        @Bind(R.id.tv_shop_name)
        TextView tvShopName;
        @Bind(R.id.iv_arrow_right)
        ImageView ivArrowRight;
        @Bind(R.id.tv_state)
        TextView tvState;
        @Bind(R.id.iv_have_done)
        ImageView ivHaveDone;
        @Bind(R.id.rl_sw)
        RelativeLayout rlSw;
        @Bind(R.id.auto_scroll)
        AutoLayoutScrollView autoScroll;
        @Bind(R.id.tv_freight)
        TextView tvFreight;
        @Bind(R.id.tv_pay)
        TextView tvPay;
        @Bind(R.id.tv_weight_show)
        TextView tvWeightShow;
        @Bind(R.id.tv_pay_title)
        TextView tvPayTitle;
        @Bind(R.id.tv_goods_count)
        TextView tvGoodsCount;
        @Bind(R.id.btn_buy_again)
        Button btnBuyAgain;
        @Bind(R.id.btn_buy_receive)
        Button btnBuyReceive;
        @Bind(R.id.btn_buy_evaluate)
        Button btnBuyEvaluate;
        @Bind(R.id.btn_buy_search)
        Button btnBuySearch;
        @Bind(R.id.btn_cancel)
        Button btnCancel;
        @Bind(R.id.btn_share)
        Button btnShare;
        @Bind(R.id.btn_group_load)
        Button btnGroupLoad;
        @Bind(R.id.imgIsPingTuan)
        ImageView imgIsPingTuan;

        @Bind(R.id.view_op_driver)
        View viewOpDriver;

        @Bind(R.id.rlt_op)
        RelativeLayout rltOp;

        @Bind(R.id.img_order_icon)
        ImageView imgOrderIcon;



        @Bind(R.id.btn_return)
        Button btn_return;

        @Bind(R.id.btn_slow_lose)
        Button btn_slow_lose;


        /**
         * Binds every annotated field from the row view when the holder is created, so all fields
         * are non-null once it exists; a missing id throws here.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * About order item onclick
     */
    private class MyOnClickListener implements View.OnClickListener {

        /**
         * The order this row was built for; each case reads its fields at tap time, not when the
         * row is built.
         */
        private OrderList3 bean;

        public MyOnClickListener(OrderList3 bean) {
            this.bean = bean;
        }


        /**
         * Dispatches on the tapped view's id; ids without a case do nothing.
         */
        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                // Opens the store page for ordinary orders, while types "3" and "4" ignore the
                // tap. It reads extend_store, so that store record must be present.
                case R.id.rl:
                    if(!"3".equals(bean.getOrder_type()) && !"4".equals(bean.getOrder_type())){
                        intent = new Intent(context, ShopFirstPageActivity.class);
                        intent.putExtra("store_id", bean.getExtend_store().getStore_id());
                        context.startActivity(intent);
                    }
                    break;
                //再次购买
                case R.id.btn_buy_again:
                    // Only the first goods entry decides the presale path. A presale item goes
                    // through the buy-step-1 request, and other physical orders refill the cart
                    // from the whole order. Virtual orders reorder the first goods with the
                    // order's total goods count, and any other is_vr_order value does nothing.
                    if("0".equals(bean.getIs_vr_order())){
                        if("1".equals(bean.getExtend_order_goods().get(0).getIs_presell())){//是预售商品
                            loadingBuyStep1Data(bean.getExtend_order_goods().get(0));
                        }else{
                            buyAgain(bean.getOrder_id());
                        }
                    }else if("1".equals(bean.getIs_vr_order())){
                        buyVirtualAgain(bean.getExtend_order_goods().get(0).getGoods_id(),
                                bean.getOrder_goods_num());
                    }

                    break;
                //晒图分享
                case R.id.btn_share:
                    // Sharing uses only the first goods. Group orders (spell_type "2") link to the
                    // group page with spell_sn and goods_id; others link to the goods share page.
                    OrderGoodsList3 orderGoodsList = bean.getExtend_order_goods().get(0);
                    if(orderGoodsList!=null){
                        OnekeyShare oks = new OnekeyShare();
                        String url = "";
                        if("2".equals(bean.getSpell_type())){
                            url = Constants.H5_PING_TUAN + "spell_sn=" + bean.getSpell_sn() +
                                    "&goods_id=" + orderGoodsList.getGoods_id();
                        }else{
                            url = Constants.H5_GOODS_SHARE + orderGoodsList.getGoods_id();
                        }
                        oks.setTitle(orderGoodsList.getGoods_price() + "元+" + orderGoodsList.getGoods_name());
                        oks.setTitleUrl(url);
                        oks.setText("我已" + orderGoodsList.getGoods_price() + "元团原价"+orderGoodsList.getOriginal_price()+"元+"+orderGoodsList.getGoods_name()+",速来围观");
                        oks.setImageUrl(orderGoodsList.getShare_goods_image());
                        oks.setUrl(url);
                        oks.show(context);
                    }else{
                        Toast.makeText(context,"商品为空" ,0).show();
                    }

                    break;
                // Deletion asks for confirmation first. The confirmed request adds state_type
                // "order_delete" and goes through the shared order-state request.
                case R.id.iv_del:
                    final ConfirmDialog dialog = new ConfirmDialog(context);
                    dialog.setMessage(R.string.text_make_message_prompt);
                    dialog.setPositiveButton(R.string.text_right, new ConfirmDialog.OnClickListener() {
                        @Override
                        public void onClick(Dialog dialog, View view) {
                            Map<String, String> paramMap = new HashMap<String, String>();
                            paramMap.put("state_type", "order_delete");
                            String url = "";
                            // The endpoint is chosen by is_vr_order; with neither "0" nor "1" the
                            // url stays empty.
                            if ("0".equals(bean.getIs_vr_order())) {

                                url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_order&op=change_state";
                            } else if ("1".equals(bean.getIs_vr_order())) {
                                url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_vr_order&op=change_state";
                            }

                            loadingSaveOrderData(url, bean.getOrder_id(), paramMap);
                        }
                    });
                    dialog.setNegativeButton(R.string.text_cancel, new ConfirmDialog.OnClickListener() {
                        @Override
                        public void onClick(Dialog dialog, View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    break;
                case R.id.btn_cancel:

                    // The reason picked in the dialog is read when the positive button is tapped
                    // and sent as reason_id.
                    final CancelOrderDialog cancelDialog = new CancelOrderDialog(context);
                    cancelDialog.setPositiveButton("确定", new CancelOrderDialog.OnClickListener() {
                        @Override
                        public void onClick(Dialog dialog, View view) {
                            HashMap<String, String> mapParam = new HashMap<>();
                            mapParam.put("reason_id", cancelDialog.getReason());
                            String url = "";
                            if ("0".equals(bean.getIs_vr_order())) {

                                url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_order&op=order_cancel";
                            } else if ("1".equals(bean.getIs_vr_order())) {
                                url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_vr_order&op=order_cancel";
                            }
                            loadingSaveOrderData(url, bean.getOrder_id(), mapParam);
                        }
                    });
                    cancelDialog.setNegativeButton("取消", new CancelOrderDialog.OnClickListener() {
                        @Override
                        public void onClick(Dialog dialog, View view) {
                            dialog.dismiss();
                        }
                    });
                    cancelDialog.show();
                    break;
                case R.id.btn_buy_evaluate:
                    intent = new Intent(context, OrderEvaluateActivity3.class);
                    intent.putExtra("goodsList", (Serializable) bean.getExtend_order_goods());
                    intent.putExtra("orderNum", bean.getOrder_id());
                    // again_evaluate is 1 only for evaluation_state "1", otherwise 0. is_virtual
                    // is left out when is_vr_order is neither value. The screen is started for
                    // request code 102.
                    int again_evaluate = 0;
                    if ("1".equals(bean.getEvaluation_state())) {
                        again_evaluate = 1;
                    }
                    intent.putExtra("again_evaluate", again_evaluate);
                    if ("0".equals(bean.getIs_vr_order())) {
                        intent.putExtra("is_virtual", false);
                    } else if ("1".equals(bean.getIs_vr_order())) {
                        intent.putExtra("is_virtual", true);
                    }

                    ((Activity) context).startActivityForResult(intent,102);
                    break;
                case R.id.btn_buy_search:

                    // Passes the store name and order id to the delivery tracking screen, so
                    // extend_store must be present.
                    Intent searchIntent = new Intent(context, OrderDeliverDetailsActivity.class);
                    searchIntent.putExtra("store_name", bean.getExtend_store().getStore_name());
                    searchIntent.putExtra("order_id", bean.getOrder_id());
                    context.startActivity(searchIntent);

                    break;
                case R.id.btn_group_load:
                    // All goods details and the group link come from the first goods entry, with
                    // the same link shape as sharing.
                    Intent groupIntent = new Intent(context, PingTuanDetailActivity.class);
                    groupIntent.putExtra("title", "拼团活动");
                    groupIntent.putExtra("goods_name", bean.getExtend_order_goods().get(0).getGoods_name());
                    groupIntent.putExtra("goods_price", bean.getExtend_order_goods().get(0).getGoods_price());
                    groupIntent.putExtra("original_price", bean.getExtend_order_goods().get(0).getOriginal_price());
                    groupIntent.putExtra("goods_img", bean.getExtend_order_goods().get(0).getShare_goods_image());
                    groupIntent.putExtra("url", Constants.H5_PING_TUAN + "spell_sn=" + bean.getSpell_sn() +
                            "&goods_id=" + bean.getExtend_order_goods().get(0).getGoods_id());
                    context.startActivity(groupIntent);
                    break;
                case R.id.btn_buy_receive:
                    // Receipt confirmation passes no extra parameters, so loadingSaveOrderData
                    // posts only key and order_id.
                    final ConfirmDialog receiveDialog = new ConfirmDialog(context);
                    receiveDialog.setMessage(R.string.text_make_message_prompt);
                    receiveDialog.setPositiveButton(R.string.text_right, new ConfirmDialog.OnClickListener() {
                        @Override
                        public void onClick(Dialog dialog, View view) {
                            loadingSaveOrderData("https://www.shop.example/mobile/v_5.7.2/index.php?act=member_order&op=order_receive_v2", bean.getOrder_id(), null);
                        }
                    });
                    receiveDialog.setNegativeButton(R.string.text_cancel, new ConfirmDialog.OnClickListener() {
                        @Override
                        public void onClick(Dialog dialog, View view) {
                            dialog.dismiss();
                        }
                    });
                    receiveDialog.show();
                    break;
            }
        }
    }

    /**
     * Posts the order id with the login key to copy the order's goods into the cart. Success is
     * code 200 with a JSON object that has no error field; the cart screen then opens and the
     * current activity finishes. A null or "[]" body, or any other code, shows the add-to-cart
     * failure toast, and an error field is shown as its own toast.
     */
    private void buyAgain(String orderId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("key", myApp.getLoginKey());
        params.put("order_id", orderId);
        RemoteDataHandler.asyncPost2((BaseActivity) context, "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_cart&op=cart_add_repeat", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    if (json == null || "[]".equals(json)) {
                        ((BaseActivity) context).showToast("一键添加购物车失败");
                    } else {
                        try {
                            JSONObject jsonObj = new JSONObject(json);
                            if (jsonObj == null || "[]".equals(jsonObj)) {
                                ((BaseActivity) context).showToast("一键添加购物车失败");
                            } else {
                                if (!jsonObj.isNull("error")) {
                                    ((BaseActivity) context).showToast(jsonObj.optString("error"));
                                } else {
                                    Intent intent = new Intent(context, CartActivity.class);
                                    intent.putExtra("goods", "goods");
                                    ((BaseActivity) context).startActivity(intent);
                                    ((BaseActivity) context).finish();
                                }
                            }
                        } catch (JSONException e) {
                            // Malformed JSON is only logged, and the user sees no message.
                            e.printStackTrace();
                        }
                    }
                } else {
                    ((BaseActivity) context).showToast("一键添加购物车失败");
                }

            }
        });
    }

    /**
     * Goes straight to the virtual purchase screen with the goods id, the count and an empty code,
     * then finishes the current activity; no request is made here.
     */
    private void buyVirtualAgain(String goods_id, String GoodsNumberCount) {
        Intent intent = new Intent(context, VirtualBuyStep1Activity.class);
        intent.putExtra("goodscount", "" + GoodsNumberCount);
        intent.putExtra("goods_id", goods_id);
        intent.putExtra("code", "");
        ((BaseActivity) context).startActivity(intent);
        ((BaseActivity) context).finish();
    }


    /**
     * Requests buy step 1 for a single presale goods outside the cart (ifcart "0"). On success it
     * opens BuyStep1Activity with the same cart id and the raw response JSON.
     */
    public void loadingBuyStep1Data(final OrderGoodsList3 goods) {
        String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_buy&op=buy_step1";
        HashMap<String, String> params = new HashMap<>();
        params.put("city_id", myApp.getCityCode());
        params.put("key", myApp.getLoginKey());
        // cart_id is the goods id and the quantity joined by a bar; for example, goods 123 with
        // quantity 2 gives "123|2".
        params.put("cart_id", goods.getGoods_id() + "|" + goods.getGoods_num());
        params.put("progress", "");
        params.put("ifcart", "0");
        params.put("address_city_id", "0");


        // Unlike the other requests here, no activity is passed to asyncPost2.
        RemoteDataHandler.asyncPost2(null, url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {

                    try {
                        String json = data.getJson();
                        // Any occurrence of "error" in the body counts as failure, and the error
                        // field is then parsed out and toasted. Parse failures, or a body without
                        // that field, are only logged.
                        if (!json.contains("error")) {
                            Intent intent = new Intent();
                            intent.setClass(context, BuyStep1Activity.class);
                            intent.putExtra("cart_id", goods.getGoods_id() + "|" + goods.getGoods_num());
                            intent.putExtra("goodscount", "" + goods.getGoods_num());
                            intent.putExtra("goods_id", goods.getGoods_id());
                            intent.putExtra("cartFlag", "goodsDetailsFlag");
                            intent.putExtra("jsonData", json);
                            intent.putExtra("ifcart", "0");
                            context.startActivity(intent);
                        } else {
                            JSONObject obj = new JSONObject(json);
                            ((OrderListActivity) context).showToast(obj.getString("error"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ((OrderListActivity) context).showToast("请检查网络状态");
                }
            }
        });
    }

    /**
     * Shared request for delete, cancel and receipt. key and order_id are always sent, then
     * paramMap entries are copied over them, so an entry with either of those names would replace
     * it.
     */
    public void loadingSaveOrderData(String url, String order_id, Map<String, String> paramMap) {
        HashMap<String, String> params = new HashMap<>();
        params.put("key", myApp.getLoginKey());
        params.put("order_id", order_id);
        if (paramMap != null) {
            for (Iterator<Map.Entry<String, String>> iter = paramMap.entrySet().iterator(); iter.hasNext(); ) {
                Map.Entry<String, String> entry = iter.next();
                params.put(entry.getKey(), entry.getValue());
            }
        }

        RemoteDataHandler.asyncPost2((BaseActivity) context, url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    String jsonStr = data.getJson();
                    // A body of exactly "1" is plain success. It shows a toast, tells
                    // OrderListActivity to reload its first page and sends the order-changed
                    // broadcast.
                    if ("1".equals(jsonStr)) {
                        Toast.makeText(context, context.getString(R.string.make_success_prompt), Toast.LENGTH_SHORT).show();

                        ((OrderListActivity) context).setReLoad(true);
                        ((OrderListActivity) context).updateFirstData();
                        Intent mIntent = new Intent("www.obtevo.com");
                        context.sendBroadcast(mIntent);
                    } else if (jsonStr.contains("calculate_lucky")) {
                        Toast.makeText(context, context.getString(R.string.make_success_prompt), Toast.LENGTH_SHORT).show();
                        try {
                            JSONObject object = new JSONObject(jsonStr);
                            // For example, calculate_lucky "1" shows the prize dialog, while "0"
                            // shows nothing beyond the success toast.
                            if (Integer.parseInt(object.getString("calculate_lucky")) > 0) {
                                final ConfirmDialog dialog = new ConfirmDialog(context);
                                dialog.setMessage("恭喜您获得1次抽奖机会，愿上天保佑您人品大爆发！");
                                // The positive button only closes the dialog. The negative one
                                // opens the prize draw when the shared connectivity flag says the
                                // network is up, and otherwise shows a connect-to-network toast.
                                dialog.setPositiveButton("忍痛放弃", new ConfirmDialog.OnClickListener() {
                                    @Override
                                    public void onClick(Dialog dialog, View view) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.setNegativeButton("飞奔去抽奖", new ConfirmDialog.OnClickListener() {
                                    @Override
                                    public void onClick(Dialog dialog, View view) {

                                        if (!ConnectionChangeReceiver.isNetWorkConnected) {
                                            Toast toast = null;
                                            if (toast == null) {
                                                toast = Toast.makeText(context,
                                                        "请连接网络", Toast.LENGTH_SHORT);
                                            }
                                            toast.setText("请连接网络");
                                            toast.show();
                                        } else {
                                            context.startActivity(new Intent(context, PrizeDrawActivity.class));
                                        }
                                    }
                                });
                                dialog.show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        ((OrderListActivity) context).setReLoad(true);
                        ((OrderListActivity) context).updateFirstData();
                        Intent mIntent = new Intent("www.obtevo.com");
                        context.sendBroadcast(mIntent);
                    } else {
                        // Any other body is read as an error object. An error value containing a
                        // colon is parsed as nested JSON with error_code and error_msg; the
                        // message is shown, and code "1" also sends the broadcast, without
                        // reloading the list. A plain error string is shown as is.
                        try {
                            JSONObject obj = new JSONObject(jsonStr);
                            if (!obj.isNull("error")) {
                                String errorInfo = obj.getString("error");

                                if (errorInfo.contains(":")) {
                                    JSONObject errorObj = new JSONObject(errorInfo);
                                    String error_code = errorObj.getString("error_code");
                                    String error_msg = errorObj.getString("error_msg");
                                    Toast.makeText(context, error_msg, Toast.LENGTH_SHORT).show();
                                    if ("1".equals(error_code)) {
                                        Intent mIntent = new Intent("www.obtevo.com");
                                        context.sendBroadcast(mIntent);
                                    }
                                } else {
                                    Toast.makeText(context, errorInfo, Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Any code other than 200 only shows the loading-failure toast.
                    Toast.makeText(context, context.getString(R.string.datas_loading_fail_prompt), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Reports whether any redeem code still counts as valid. A null or empty list gives false, and
     * the first code with vr_state "0" returns true at once. vr_state "2" counts only when
     * vr_invalid_refund is "1"; for example, states ["2", "1"] give true with "1" and false with
     * "0".
     */
    private boolean isCodeValid(List<CodeList> list, String vr_invalid_refund) {

        if (list == null) {
            return false;
        }
        boolean isCodeValid = false;
        for (CodeList code : list) {
            if ("0".equals(code.getVr_state())) {
                isCodeValid = true;
                return isCodeValid;
            }
            if ("2".equals(code.getVr_state())) {
                if ("1".equals(vr_invalid_refund)) {
                    isCodeValid = true;
                }
            }

        }
        return isCodeValid;
    }

}
