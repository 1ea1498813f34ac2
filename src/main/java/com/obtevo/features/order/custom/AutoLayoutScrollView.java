/*
 * Shows an order's goods as a horizontal strip of square thumbnails. setData computes the usable
 * width from the screen, stores the goods and the virtual flag, and then setContent builds one
 * horizontal LinearLayout and adds it as the scroll view's child. setContent reads orderType, so
 * setOrderType has to be called before setData. Tile labels come from the virtual flag and each
 * item's goods_type. With exactly one item, a name, price and count panel is added beside the
 * thumbnail, and click handling depends on orderType.
 */
package com.obtevo.features.order.custom;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.BaseActivity;
import com.syvovio.bigdata.mllife.common.SystemHelper;
import com.syvovio.bigdata.mllife.model.OrderGoodsList3;
import com.syvovio.bigdata.mllife.ui.type.GoodsDetailsActivity;
import com.obtevo.homeui.utils.PicassoLoader;
import com.obtevo.utils.DisplayUtil;
import com.obtevo.utils.StringUtil;

import java.util.List;

public class AutoLayoutScrollView extends HorizontalScrollView {

    private Context context;
    private List<OrderGoodsList3> urlList;
    /**
     * Holds the type passed to setData; "1" labels every tile as virtual.
     */
    private String isVirtualOrder;
    /**
     * Usable strip width in pixels, 0 until setData runs.
     */
    private int width = 0;
    /**
     * Compared with "3" and "4" in setContent: "3" swaps in a fixed image, and "4" turns off tile
     * and thumbnail clicks.
     */
    private String orderType;

    public AutoLayoutScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }



    public AutoLayoutScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

    }

    public AutoLayoutScrollView(Context context) {
        super(context);
        this.context = context;
    }


    public void setData(List<OrderGoodsList3> list, String type,View.OnClickListener onClickListener){
        // The screen width minus DisplayUtil.dip2px(context, 20); every tile and panel size below
        // is derived from this value.
        width = SystemHelper.getScreenInfo(context).widthPixels - DisplayUtil.dip2px(context, 20);
        urlList = list;
        isVirtualOrder = type;
        // Call once per view: each call adds another child, and HorizontalScrollView throws if it
        // gets a second direct child.
        setContent(onClickListener);
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    private void setContent(View.OnClickListener onClickListener) {
        LinearLayout ll = new LinearLayout(context);
        LinearLayout.LayoutParams lp_ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp_ll.gravity = Gravity.CENTER_VERTICAL;
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setLayoutParams(lp_ll);
        if(urlList != null) {
            for (int i = 0; i < urlList.size(); i++) {
                View view = LayoutInflater.from(context).inflate(R.layout.image_icon, null);
                RelativeLayout rl_item = (RelativeLayout) view.findViewById(R.id.rl_item);
                ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
                ImageView iv = (ImageView) view.findViewById(R.id.iv_item);
                TextView iv_type = (TextView) view.findViewById(R.id.iv_type);

                // The virtual label takes priority over goods_type, so gift labels appear only on
                // non-virtual orders.
                if ("1".equals(isVirtualOrder)) {
                    iv_type.setVisibility(View.VISIBLE);
                    iv_type.setBackgroundColor(context.getResources().getColor(R.color.vr_mansong));
                    iv_type.setText("虚拟");
                } else {
                    iv_type.setVisibility(View.GONE);
                    iv_type.setBackgroundColor(context.getResources().getColor(R.color.price));
                    if("5".equals(urlList.get(i).getGoods_type())) {
                        iv_type.setText("赠品");
                         iv_type.setVisibility(View.VISIBLE);
                    } else if("7".equals(urlList.get(i).getGoods_type())) {
                       iv_type.setText("满赠");
                         iv_type.setVisibility(View.VISIBLE);
                    }
                }
                LinearLayout.LayoutParams lp_iv = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp_iv.setMargins(15, 0, 0, 0);
                // Each tile has a 15px left margin, so six tiles use 90px of margins and share the
                // rest. For example, width 1020 gives (1020 - 90) / 6 = 155px per side, and the
                // height is set to match.
                lp_iv.width = (width - 90) / 6;
                lp_iv.height = lp_iv.width;
                rl_item.setLayoutParams(lp_iv);
                // Order type "3" uses a bundled drawable instead of loading goods_image_url.
                if ("3".equals(orderType)) {
                    iv.setImageResource(R.drawable.order_juice_goods);
                } else {
                    PicassoLoader.ImageLoder(context, urlList.get(i).getGoods_image_url(), iv);
                }


                // The small overlay icon is loaded and shown only when an icon path is present;
                // otherwise it is hidden.
                if(!StringUtil.isEmpty(urlList.get(i).getIconImagePath())) {
                    PicassoLoader.ImageLoder(context,urlList.get(i).getIconImagePath(),iv_icon);
                    iv_icon.setVisibility(View.VISIBLE);
                } else {
                    iv_icon.setVisibility(View.GONE);
                }
                // Tiles of order type "4" get no listeners. The touch listener only logs and
                // returns false, so the touch still reaches the click listener.
                if(!"4".equals(orderType)){
                    rl_item.setOnClickListener(onClickListener);
                    rl_item.setOnTouchListener(new OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            Log.e("XXXJX", "touch");
                            return false;
                        }
                    });
                }
                ((RelativeLayout)getParent()).setOnClickListener(onClickListener);
                ll.addView(rl_item);
                // With a single item, a text panel fills the rest of the row. For width 1020 it is
                // (1020 - 90) * 5 / 6 = 775px wide and as tall as the 155px tile.
                if (urlList.size() == 1) {
                    View view2 = LayoutInflater.from(context).inflate(R.layout.tv_name_price, null);
                    RelativeLayout rl_item2 = (RelativeLayout) view2.findViewById(R.id.rl_item2);
                    LinearLayout.LayoutParams lp_iv2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp_iv2.setMargins(15, 0, 0, 0);
                    lp_iv2.width = (width - 90) * 5 / 6;
                    lp_iv2.height = lp_iv.width;
                    rl_item2.setLayoutParams(lp_iv2);
                    TextView tv_name = (TextView) view2.findViewById(R.id.tv_name);
                    TextView tv_price = (TextView) view2.findViewById(R.id.tv_price);
                    TextView tv_count = (TextView) view2.findViewById(R.id.tv_count);
                    tv_name.setText(urlList.get(i).getGoods_name());
                    tv_price.setText("￥" + urlList.get(i).getGoods_price());
                    tv_count.setText("x" + urlList.get(i).getGoods_num());
                    rl_item2.setOnClickListener(onClickListener);
                    ll.addView(rl_item2);
                    // For the single item, type "3" thumbnails reuse the shared listener, other
                    // types except "4" open goods detail for item 0, and "4" gets nothing.
                    if ("3".equals(orderType)) {
                        iv.setOnClickListener(onClickListener);
                    } else if (!"4".equals(orderType)) {
                        iv.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The context must be a BaseActivity; validClick decides whether
                                // this click may start the screen.
                                if (((BaseActivity) context).validClick(v)) {
                                    Intent intent = new Intent(context, GoodsDetailsActivity.class);
                                    intent.putExtra("goods_id", urlList.get(0).getGoods_id());
                                    context.startActivity(intent);
                                }
                            }
                        });
                    }
                }

            }
        }
        addView(ll);
    }
}
