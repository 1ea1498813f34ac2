/*
 * Full-screen popup listing a product's promotions: discount, group buy, manzeng, gift list, limit
 * and bundle sections. The constructor finds every section inside the supplied content view.
 * setData then fills in and reveals only the sections whose data is present. Clicking the title
 * closes the popup. Clicking the bundle header or its image strip closes it and opens
 * PromotionGroupActivity with the stored goods id and bundle list. The manzeng row, and the
 * discount row once setXianShiId gives an id, open GoodsTabActivity. goods_id and the bundle list
 * are kept from setData until those clicks.
 */
package com.obtevo.features.goods;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.adapter.GiftArrayListViewAdapter;
import com.syvovio.bigdata.mllife.model.GiftArrayList;
import com.syvovio.bigdata.mllife.model.ManSongInFo;
import com.syvovio.bigdata.mllife.ui.custom.MyListView;
import com.syvovio.bigdata.mllife.ui.type.GoodsTabActivity;
import com.obtevo.features.goods.model.PromotionGroupGoodsModel;
import com.obtevo.features.goods.model.PromotionGroupModel;
import com.obtevo.homeui.utils.PicassoLoader;
import com.obtevo.utils.DensityUtil;
import com.obtevo.utils.DisplayUtil;
import com.obtevo.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PromotionPupupWindow extends PopupWindow implements View.OnClickListener {
    private View view;
    private Context context;
    private String goods_id;
    /**
     * These rows are hidden at the start of each setData and shown only when their data is
     * present. rl_gift is a LinearLayout despite sharing the prefix.
     */
    private RelativeLayout rl_discount, rl_group_buy, rl_manzeng, rl_limit, rl_group;
    private LinearLayout rl_gift;
    private TextView tv_discount, tv_group_buy, tv_group, tv_manzeng, tv_limit, tv_yinying, tv_group_count;
    private LinearLayout rl_promotion_out;
    private RelativeLayout rl_title;
    private MyListView lv_gift;
    private GiftArrayListViewAdapter giftarrayAdapter;
    //套装组合
    private HorizontalScrollView hsw;
    private LinearLayout ll_hsw;
    /**
     * Kept from the last setData call so jump2PromotionDetail can pass it on; it is null before
     * that.
     */
    private List<PromotionGroupModel> promotionGroupModelList;

    /**
     * The context must be an Activity, because its window manager supplies the screen size. Any
     * other Context throws ClassCastException here, after initView has already run.
     */
    public PromotionPupupWindow(Context context, View contentView) {
        view = contentView;
        this.context = context;
        initView();
        int screenWidth = ((Activity) context).getWindowManager()
                .getDefaultDisplay().getWidth();
        int screenHeigh = ((Activity) context).getWindowManager()
                .getDefaultDisplay().getHeight();

        // Sizing the popup to the full display width and height makes it cover the whole screen
        // instead of wrapping its content.
        this.setWidth(screenWidth);
        this.setHeight(screenHeigh);
        this.setContentView(view);
    }

    /**
     * Every section view is resolved from the content view, so the layout must contain all these
     * ids or later calls throw NullPointerException. The title, bundle header and image strip send
     * their clicks to onClick.
     */
    private void initView() {
        rl_promotion_out = (LinearLayout) view.findViewById(R.id.rl_promotion_out);
        rl_title = (RelativeLayout) view.findViewById(R.id.rl_title);
        rl_group_buy = (RelativeLayout) view.findViewById(R.id.rl_group_buy);
        rl_group = (RelativeLayout) view.findViewById(R.id.rl_group);
        rl_discount = (RelativeLayout) view.findViewById(R.id.rl_discount);
        rl_manzeng = (RelativeLayout) view.findViewById(R.id.rl_manzeng);
        rl_gift = (LinearLayout) view.findViewById(R.id.rl_gift);
        rl_limit = (RelativeLayout) view.findViewById(R.id.rl_limit);
        tv_discount = (TextView) view.findViewById(R.id.tv_discount);
        tv_group_buy = (TextView) view.findViewById(R.id.tv_group_buy);
        tv_group = (TextView) view.findViewById(R.id.tv_group);
        tv_group_count = (TextView) view.findViewById(R.id.tv_group_count);
        tv_manzeng = (TextView) view.findViewById(R.id.tv_manzeng);
        lv_gift = (MyListView) view.findViewById(R.id.lv_gift);
        tv_limit = (TextView) view.findViewById(R.id.tv_limit);
        hsw = (HorizontalScrollView) view.findViewById(R.id.hsw);
        ll_hsw = (LinearLayout) view.findViewById(R.id.ll_hsw);
        rl_title.setOnClickListener(this);
        ll_hsw.setOnClickListener(this);
        rl_group.setOnClickListener(this);
        /**屏幕适配*/
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            View statusBarView = new View(context);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(16));
            statusBarView.setLayoutParams(layoutParams);
            rl_promotion_out.addView(statusBarView);
        }
    }

    /**
     * 设置数据
     *
     * @param discountInfo:  限时折扣信息
     * @param groupBuyInfo:  团购信息
     * @param manzengInfo:   满增信息
     * @param giftList:      赠品列表信息
     * @param limit:         限购
     */
    public void setData(String goods_id, String discountInfo, String groupBuyInfo, final ManSongInFo manzengInfo,
                        ArrayList<GiftArrayList> giftList, String limit, List<PromotionGroupModel> promotionGroupModelList) {
        // Each section is hidden first so nothing from a previous call stays visible. Each is then
        // shown only when its argument is non-null, and for the lists and the manzeng rule text
        // only when non-empty.
        rl_discount.setVisibility(View.GONE);
        rl_group_buy.setVisibility(View.GONE);
        rl_group.setVisibility(View.GONE);
        hsw.setVisibility(View.GONE);
        rl_manzeng.setVisibility(View.GONE);
        rl_gift.setVisibility(View.GONE);
        rl_limit.setVisibility(View.GONE);
        // Both values are stored for jump2PromotionDetail, which reads them after a click on the
        // bundle header or strip.
        this.goods_id = goods_id;
        this.promotionGroupModelList = promotionGroupModelList;
        if (discountInfo != null) {
            tv_discount.setText(discountInfo);
            rl_discount.setVisibility(View.VISIBLE);
        }
        if (groupBuyInfo != null) {
            tv_group_buy.setText(groupBuyInfo);
            rl_group_buy.setVisibility(View.VISIBLE);
        }
        // 满赠优惠
        if (manzengInfo != null) {
            String mansong_rule_desc = manzengInfo.getMansong_rule_desc();
            // A non-null manzengInfo with empty rule text leaves the row hidden and attaches no
            // click handler.
            if (!TextUtils.isEmpty(mansong_rule_desc)) {
                tv_manzeng.setText(mansong_rule_desc);
                rl_manzeng.setVisibility(View.VISIBLE);
                // The row closes the popup, then starts GoodsTabActivity with the promotion name,
                // id and type from manzengInfo, a fixed gc_name and from set to 1. manzengInfo is
                // final so this listener can read it later.
                rl_manzeng.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closePW();
                        //跳转专场商品列表页
                        Intent intent = new Intent();
                        intent.setClass(context, GoodsTabActivity.class);
                        intent.putExtra("promotion_name", manzengInfo.getMansong_name());
                        intent.putExtra("promotion_id", manzengInfo.getPromotion_id());
                        intent.putExtra("promotion_type", manzengInfo.getPromotion_type());
                        intent.putExtra("gc_name", "限时促销");
                        //表示从详情页跳转过来
                        intent.putExtra("from", 1);
                        context.startActivity(intent);
                    }
                });
            }
        }
        if (giftList != null && giftList.size() > 0) {
            // The adapter gets this popup through setPopWindow. The transparent selector removes
            // the press highlight on gift rows.
            giftarrayAdapter = new GiftArrayListViewAdapter(context);
            giftarrayAdapter.setDatasList(giftList);
            giftarrayAdapter.setPopWindow(this);
            lv_gift.setAdapter(giftarrayAdapter);
            lv_gift.setSelector(R.color.transparent);
            rl_gift.setVisibility(View.VISIBLE);
        }
        if (limit != null) {
            tv_limit.setText(limit);
            rl_limit.setVisibility(View.VISIBLE);
        }
        if (promotionGroupModelList != null && promotionGroupModelList.size() > 0) {
            // The headline amount is the down_price of the first group only, wrapped in a colored
            // font tag that Html.fromHtml renders. The count shows the list size, so three groups
            // produce 共3款.
            tv_group.setText(Html.fromHtml("最高立省" + "<font color='#FE716D'>" + promotionGroupModelList.get(0).getDown_price() + "元" + "</font>"));
            tv_group_count.setText("共" + promotionGroupModelList.size() + "款");
            rl_group.setVisibility(View.VISIBLE);
            hsw.setVisibility(View.VISIBLE);
            //拼接商品图
            int img_margin = DisplayUtil.dip2px(context, 5);
            int img_padding = DisplayUtil.dip2px(context, 10);
            TextView tv;
            LinearLayout.LayoutParams tv_lp;
            TextPaint tp; /* 加粗 */
            // Each group becomes one vertical column appended to ll_hsw, with a name TextView
            // above a horizontal row of its goods images.
            for (int i = 0; i < promotionGroupModelList.size(); i++) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                LinearLayout ll_item = new LinearLayout(context);
                ll_item.setOrientation(LinearLayout.VERTICAL);
                ll_item.setPadding(img_padding, 0, img_padding, 0);
                ll_item.setLayoutParams(lp);

                TextView name = new TextView(context);
                LinearLayout.LayoutParams tv_llp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                name.setLayoutParams(tv_llp);

                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                LinearLayout ll_item_img = new LinearLayout(context);
                llp.setMargins(0, img_margin, 0, img_margin);
                llp.gravity = Gravity.CENTER_VERTICAL;
                ll_item_img.setOrientation(LinearLayout.HORIZONTAL);
                ll_item_img.setLayoutParams(llp);
                // Each goods entry must be a PromotionGroupGoodsModel or the cast throws. Each
                // image is a 40 dp square loaded through PicassoLoader and stretched with FIT_XY.
                for (int j = 0; j < promotionGroupModelList.get(i).getB_goods_array().size(); j++) {
                    ImageView iv = new ImageView(context);
                    int iv_width = DisplayUtil.dip2px(context, 40);
                    LinearLayout.LayoutParams iv_lp = new LinearLayout.LayoutParams(iv_width, iv_width);
                    PicassoLoader.ImageLoder(context, ((PromotionGroupGoodsModel) promotionGroupModelList.get(i).getB_goods_array().get(j)).getImage(), iv);
                    iv.setScaleType(ImageView.ScaleType.FIT_XY);
                    iv.setLayoutParams(iv_lp);
                    ll_item_img.addView(iv);
                    // A plus sign goes only between images. A group of three goods gives image, +,
                    // image, +, image, which is five children in the row.
                    if (j != promotionGroupModelList.get(i).getB_goods_array().size() - 1) {
                        tv = new TextView(context);
                        tv_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, iv_width);
                        tv_lp.setMargins(img_padding, 0, img_padding, 0);
                        tv.setGravity(Gravity.CENTER_VERTICAL);
                        // Setting fake bold on the TextView's own paint makes the sign bold
                        // without loading a bold typeface.
                        tp = tv.getPaint();
                        tv.setText("+");
                        tv.setTextColor(context.getResources().getColor(R.color.black));
                        tv.setTextSize(18f);
                        tp.setFakeBoldText(true);
                        tv.setLayoutParams(tv_lp);
                        ll_item_img.addView(tv);
                    }
                }
                ll_item.addView(name);
                ll_item.addView(ll_item_img);
                ll_hsw.addView(ll_item);
            }
        }
    }

    private void closePW() {
        // The guard means a call while the popup is hidden does nothing, so every click path can
        // call it freely.
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // rl_group and ll_hsw share one action. Any other id falls through and does nothing.
        switch (v.getId()) {
            case R.id.rl_title:
                closePW();
                break;
            case R.id.rl_group:
                jump2PromotionDetail();
                break;
            case R.id.ll_hsw:
                jump2PromotionDetail();
                break;
        }
    }

    private void jump2PromotionDetail() {
        // The popup closes first. goods_id and the bundle list are then sent under the keys
        // goods_id and list, which PromotionGroupActivity.onCreate reads.
        closePW();
        Intent intent = new Intent(context, PromotionGroupActivity.class);
        intent.putExtra("goods_id", goods_id);
        Bundle bundle = new Bundle();
        // The cast needs a Serializable List such as ArrayList, or it throws ClassCastException. A
        // null list passes through as null.
        bundle.putSerializable("list", (Serializable) promotionGroupModelList);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    //设置限时折扣跳转
    public void setXianShiId(final String xianShiId, final String xianshiName) {
        // With an empty id, the arrow keeps its layout state and this call attaches no listener to
        // rl_discount.
        if (!StringUtil.isEmpty(xianShiId)) {
            view.findViewById(R.id.img_discount_arrow).setVisibility(View.VISIBLE);
            rl_discount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, GoodsTabActivity.class);
                    intent.putExtra("promotion_id", xianShiId);
                    // The promotion type is fixed to 1 here, while the manzeng row takes its type
                    // from the model. This listener starts the activity before closing the popup.
                    intent.putExtra("promotion_type", "1");
                    intent.putExtra("promotion_name", xianshiName);
                    intent.putExtra("gc_name", "限时促销");
                    //表示从详情页跳转过来
                    intent.putExtra("from", 1);
                    context.startActivity(intent);
                    closePW();
                }
            });
        }
    }


}
