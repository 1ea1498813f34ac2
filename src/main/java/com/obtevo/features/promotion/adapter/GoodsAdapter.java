/*
 * Fills a list widget with promotion goods rows. Each row shows images, the struck-through old
 * price, the promotion price and, depending on one adapter-wide flag, either a buy area with a
 * sold-percentage bar or a reminder button. setData stores the list and counts rows that already
 * have a reminder, and setIsOn picks the row layout. getView reuses rows through a ViewHolder kept
 * in the view tag and gives each row its own click listener. Image and buy taps open the goods
 * detail screen. Reminder taps record the row's times, notify the callback, check calendar
 * permission and send an add or delete alarm request through the host activity, or open login when
 * no login key is held.
 */
package com.obtevo.features.promotion.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.ui.mystore.LoginActivity;
import com.syvovio.bigdata.mllife.ui.type.GoodsDetailsActivity;
import com.obtevo.base.BaseActivity;
import com.obtevo.features.common.Callback;
import com.obtevo.features.promotion.model.Goods;
import com.obtevo.homeui.utils.PicassoLoader;
import com.obtevo.network.Request;
import com.obtevo.network.RequestOption;
import com.obtevo.network.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<Goods> list;
    private int isOn = 0;//促销专区运行中的商品这个值为1，没有开始的是0
    public int count = 0;//提醒的个数
    private String comeFromClassName;
    /**
     * Passed as the visited_content extra when a row opens the detail screen; it stays null unless
     * setSpecial_id is called.
     */
    private String special_id;
    /**
     * Start and end time of the row whose reminder button was tapped last, exposed by the getters
     * below; null until the first such tap.
     */
    private String startTime, endTime;
    private Callback callback;

    /**
     * Loaded once in the constructor and shared by all rows: lineBg pairs with green text for the
     * cancel state, and colorDrawable with white text for the remind state.
     */
    private Drawable lineBg;
    private Drawable colorDrawable;
    int colorGreen, colorwhite;

    /**
     * The context is later cast to BaseActivity to send requests and to Activity to ask for
     * permissions, so it must be an activity that is both.
     */
    public GoodsAdapter(Context context, String comeFromClassName) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.comeFromClassName = comeFromClassName;
        lineBg = context.getResources().getDrawable(R.drawable.refund_view_btn);
        colorDrawable = context.getResources().getDrawable(R.drawable.green_corner_bg);
        colorGreen = context.getResources().getColor(R.color.title_bg);
        colorwhite = context.getResources().getColor(R.color.white);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setData(List<Goods> list) {
        // The list must be non-null, because the loop below walks it directly. For example, three
        // goods of which two have a non-empty on_clock give count 2. Nothing here calls
        // notifyDataSetChanged.
        this.list = list;
        count = 0;
        /**=========统计商品设置提醒的状态=========*/
        for (Goods mgoods : list) {
            if (!TextUtils.isEmpty(mgoods.getOn_clock())) {
                count++;
            }
        }
    }

    public void setIsOn(int isOn) {
        // Applies to every row on the next bind; only the value 1 selects the running-promotion
        // layout, and any other value selects the reminder layout.
        this.isOn = isOn;
    }

    @Override
    public int getCount() {
        // Returns 0 before setData so the adapter can be attached to a list before any data
        // arrives.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row that is inflated for the first time stores its holder in the view tag, so a reused
        // convertView skips the id lookups and only has its contents reset below.
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.promotion_goods_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PicassoLoader.ImageLoder(context, list.get(position).getGoods_image(), holder.ivGoods);//商品大图
        PicassoLoader.ImageLoder(context, list.get(position).getIcon_image_url(), holder.iconImg);//图标
        holder.tvOldPrice.setText("￥" + list.get(position).getGoods_price());
        // OR-ing the flag keeps the paint's other flags and adds the strike-through; setting it on
        // every bind is harmless on a reused row.
        holder.tvOldPrice.getPaint().setFlags(holder.tvOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //添加中线
        holder.tvCurrentPrice.setText("￥" + list.get(position).getPromotion_price());//折后价
        holder.tvName.setText(list.get(position).getGoods_name());

        //根据isOn值。判断是正在促销的商品还是没有正在促销的商品
        if (isOn == 1) {
            // Every visibility is set on both branches because a reused row may still carry the
            // other state from its previous position.
            holder.rlBuy.setVisibility(View.VISIBLE);
            holder.btnNoticeMe.setVisibility(View.GONE);
            try {
                // A null or non-numeric stock or sold count throws NumberFormatException. The
                // catch then hides the sold-out label and state icon and clears the progress
                // views.
                double promotionStock = Integer.parseInt(list.get(position).getPromotion_stock());
                double saleOut = Integer.parseInt(list.get(position).getSale_out());
                // Both counts come from ints, so this double comparison is exact. A sold-out row
                // swaps the buy area for the sold-out label and state view; otherwise both are
                // hidden again.
                if (promotionStock == saleOut) {
                    holder.tv_sale_over.setText("抢光了");
                    holder.tv_sale_over.setVisibility(View.VISIBLE);
                    holder.rlBuy.setVisibility(View.GONE);
                    holder.ivGoodsState.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_sale_over.setVisibility(View.GONE);
                    holder.ivGoodsState.setVisibility(View.GONE);
                }
                // Skipping zero stock avoids a division by zero; in that case the bar and
                // percentage text are left untouched.
                if (promotionStock > 0) {
                    int progress = 0;
                    double fProgress = 100.0 * saleOut / promotionStock;
                    // The percentage is rounded up, but it is held at 99 until the last unit sells
                    // and raised to 1 once anything sells. For example, stock 200 with 199 sold
                    // gives 99.5, shown as 99. Stock 1000 with 3 sold gives 0.3, shown as 1. Stock
                    // 200 with 37 sold gives 18.5, which rounds up to 19.
                    if (fProgress > 99 && fProgress < 100) {
                        progress = 99;
                    } else if (fProgress > 0 && fProgress < 1) {
                        progress = 1;
                    } else {
                        progress = (int) Math.ceil(fProgress);
                    }
                    // The bar uses the raw counts as max and progress, so it is exact even where
                    // the text is rounded.
                    holder.progressBar.setMax((int) promotionStock);
                    holder.progressBar.setProgress((int) saleOut);
                    holder.tvProgress.setText("已售" + progress + "%");  //整数向上取整
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                holder.tv_sale_over.setVisibility(View.GONE);
                holder.ivGoodsState.setVisibility(View.GONE);
                holder.progressBar.setProgress(0);
                holder.tvProgress.setText("");
            }
        } else {
            // Not-yet-running goods hide the buy area and show the reminder button instead.
            holder.rlBuy.setVisibility(View.GONE);
            holder.btnNoticeMe.setVisibility(View.VISIBLE);
            holder.tv_sale_over.setVisibility(View.GONE);
            holder.ivGoodsState.setVisibility(View.GONE);
        }

        //如果设置成功提醒则显示取消提醒
        if (TextUtils.isEmpty(list.get(position).getOn_clock())) {
            holder.btnNoticeMe.setText("提醒我");
            holder.btnNoticeMe.setTextColor(colorwhite);
            holder.btnNoticeMe.setBackgroundDrawable(colorDrawable);
        } else {
            holder.btnNoticeMe.setText("取消提醒");
            holder.btnNoticeMe.setTextColor(colorGreen);
            holder.btnNoticeMe.setBackgroundDrawable(lineBg);
        }
        // A new listener per bind captures this row's position and the button text at bind time;
        // it is shared by the image, buy and reminder views.
        MyOnClickListener myOnClickListener = new MyOnClickListener(context);
        myOnClickListener.setPosition(position);
        myOnClickListener.setTextString(holder.btnNoticeMe.getText().toString());
        holder.ivGoods.setOnClickListener(myOnClickListener);
        holder.btnBuy.setOnClickListener(myOnClickListener);
        holder.btnNoticeMe.setOnClickListener(myOnClickListener);
        return convertView;
    }

    class MyOnClickListener implements View.OnClickListener {
        private Context context;
        private int position;
        private String btnText;

        public MyOnClickListener(Context context) {
            this.context = context;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setTextString(String string) {
            this.btnText = string;
        }

        @Override
        public void onClick(View v) {
            // Dispatches on the clicked view's id: the image and the buy button both open the
            // detail screen, and the reminder button runs the add or cancel logic.
            switch (v.getId()) {
                case R.id.iv_goods:
                    jump2GoodsDetail(position);
                    break;
                case R.id.btn_buy:
                    jump2GoodsDetail(position);
                    break;
                case R.id.btn_notice_me:
                    // These times are stored before callback.doIt, so the callback can read this
                    // row's times through getStartTime and getEndTime.
                    startTime = list.get(position).getStart_time();
                    endTime = list.get(position).getEnd_time();
                    if (callback != null)
                        callback.doIt(list.get(position));

                    // The add path only sends the request; the button is not restyled here, so its
                    // look changes only when getView binds this row again.
                    if ("提醒我".equals(btnText)) {
                        if (checkPermission()) {
                            noticeRequest(list.get(position).getPromotion_id(), list.get(position).getGoods_id(), list.get(position).getStart_time());
                        }
                    } else if ("取消提醒".equals(btnText)) {
                        // The cancel path restyles the button at once and resets btnText, so a
                        // further tap on this row takes the add path.
                        if (checkPermission()) {
                            ((Button) v).setText("提醒我");
                            ((Button) v).setTextColor(colorwhite);
                            ((Button) v).setBackgroundDrawable(colorDrawable);
                            btnText = "提醒我";
                            noticeDelRequest(list.get(position).getPromotion_id(), list.get(position).getGoods_id());
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * The detail screen receives the goods id, a fixed visit source and special_id as the visit
     * content.
     */
    private void jump2GoodsDetail(int position) {
        Intent intent = new Intent();
        intent.setClass(context, GoodsDetailsActivity.class);
        intent.putExtra("goods_id", list.get(position).getGoods_id());
        intent.putExtra("visited_id", "33");//从哪个页面进入统计
        intent.putExtra("visited_content", special_id);
        context.startActivity(intent);
    }


    /**
     * 设置提醒
     */
    private void noticeRequest(String promotion_id, String goods_id, String start_time) {
        // A login key that is null, empty or the literal string "null" counts as logged out and
        // opens LoginActivity instead. Otherwise promotion_id, goods_id and start_time are sent
        // encrypted to the addAlarmClock operation through the host activity.
        if (((BaseActivity) context).myApp.getLoginKey() != null && (!((BaseActivity) context).myApp.getLoginKey().equals("")) && !((BaseActivity) context).myApp.getLoginKey().equals("null")) {
            Map<String, String> para = new HashMap<String, String>();
            para.put("promotion_id", promotion_id);
            para.put("goods_id", goods_id);
            para.put("start_time", start_time);

            RequestOption op = new RequestOption();
            op.setProgressState(RequestOption.ProgressState.ONLY_CLOSE);

            Request req = new Request("act=zd_groupbuy&op=addAlarmClock", para, op, Response.class);
            req.setEncrypt(true);

            ((BaseActivity) context).sendRequest(req);

        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 取消提醒
     */
    private void noticeDelRequest(String promotion_id, String goods_id) {
        // Uses the same logged-out test as noticeRequest, but sends only promotion_id and goods_id
        // to the delAlarmClock operation.
        if (((BaseActivity) context).myApp.getLoginKey() != null && (!((BaseActivity) context).myApp.getLoginKey().equals("")) && !((BaseActivity) context).myApp.getLoginKey().equals("null")) {
            Map<String, String> para = new HashMap<String, String>();
            para.put("promotion_id", promotion_id);
            para.put("goods_id", goods_id);

            RequestOption op = new RequestOption();
            op.setProgressState(RequestOption.ProgressState.ONLY_CLOSE);

            Request req = new Request("act=zd_groupbuy&op=delAlarmClock", para, op, Response.class);
            req.setEncrypt(true);

            ((BaseActivity) context).sendRequest(req);

        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        }
    }


    /**
     * Filled by the generated binder through ButterKnife.bind in the constructor; each field's
     * view type must match the view in the row layout.
     */
    static class ViewHolder {
        @Bind(R.id.iv_goods)
        ImageView ivGoods;
        @Bind(R.id.icon_img)
        ImageView iconImg;
        @Bind(R.id.iv_goods_state)
        TextView ivGoodsState;
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_current_price)
        TextView tvCurrentPrice;
        @Bind(R.id.tv_old_price)
        TextView tvOldPrice;
        @Bind(R.id.btn_buy)
        Button btnBuy;
        @Bind(R.id.tv_progress)
        TextView tvProgress;
        @Bind(R.id.tv_sale_over)
        TextView tv_sale_over;
        @Bind(R.id.progress_bar)
        ProgressBar progressBar;
        @Bind(R.id.rl_buy)
        RelativeLayout rlBuy;
        @Bind(R.id.btn_notice_me)
        Button btnNoticeMe;
        @Bind(R.id.ll)
        LinearLayout ll;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public String getSpecial_id() {
        return special_id;
    }

    public void setSpecial_id(String special_id) {
        this.special_id = special_id;
    }

    /**
     * 判断日历权限
     */
    private boolean checkPermission() {
        // Returns true only when both read and write calendar permission are granted. Otherwise it
        // shows a toast and asks for both with request code 1. It returns false at once, since the
        // system reports the answer to the activity later, so the user has to tap again after
        // granting.
        boolean b = false;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
            Log.e("有权限", "有权限---->");
            b = true;
        } else {
            Toast.makeText(context, "没有开启日历权限，请去设置->开启权限", Toast.LENGTH_SHORT).show();
            ActivityCompat.requestPermissions(((Activity) context),
                    new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}, 1);
            b = false;
        }
        return b;
    }

}
