package com.syvovio.bigdata.mllife.ui.type;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.BaseActivity;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.handler.RemoteDataHandler;
import com.syvovio.bigdata.mllife.model.GiftArrayList;
import com.syvovio.bigdata.mllife.model.GoodsDetails;
import com.syvovio.bigdata.mllife.model.ManSongInFo;
import com.syvovio.bigdata.mllife.model.ResponseData;
import com.syvovio.bigdata.mllife.ui.widget.AppointDialog;
import com.obtevo.features.goods.PromotionPupupWindow;
import com.obtevo.features.goods.model.PromotionGroupModel;
import com.obtevo.utils.StringUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import org.json.JSONObject;

public class GoodsDetailsActivity extends BaseActivity implements View.OnClickListener{
    private int GoodsNumberCount = 1;
    private String code = "";
    private String award_id = "";
    private String award_info_id = "";
    private String xianShiId = "";
    private String xianShiName = "";
    @Bind(R.id.checkboxFavorites)
    CheckBox checkboxFavorites;
    @Bind(R.id.cart_num_txt)
    TextView cartNumTxt;
    private String buystep_flag;
    private LinearLayout outtime_layout;
    private long countTime;

    private long pintuanRemainTime;
    private long tuanRemainTime1,tuanRemainTime2;
    private String isPingTuan;
    Timer timerPingTuan, timerJoinTuan, timerQiangGou;
    private ViewGroup anim_mask_layout;
    private MyApp myApp;
    private RelativeLayout rl_group_buy, rl_discount, rl_manzeng, rl_gift, rl_limit, rl_group, rl_promotion_out;
    private TextView tv_group_buy, tv_discount, tv_gift, tv_manzeng, tv_limit, tv_group;
    private View sep_line3;
    private TextView text_is_new_user_pri;
    BroadcastReceiver screenOnReceiver;

    private View view1;
    private LinearLayout ll;
    /**
     * 打开通知的对话框
     */

    private AppointDialog dialog1;
    private List<PromotionGroupModel> promotionGroupModelList;
    BroadcastReceiver receiver;
    public PromotionPupupWindow pw;
    private String discountInfo, groupBuyInfo, limit;
    private ManSongInFo manzengInfo;
    private ArrayList<GiftArrayList> giftList;
    private String goods_id;
    private String spell_id;
    private String spell_activity_id;
    private String store_id;
    private GoodsDetails goodsdetails;

    private String is_virtual;

    private String goodsprice;

    public void loadingDetailsEnd(){}

    public void clearUIData(){
        countTime =-1;
        pintuanRemainTime =-1;
        tuanRemainTime2 =-1;
        tuanRemainTime1 =-1;
        outtime_layout.setVisibility(View.GONE);
        text_is_new_user_pri.setVisibility(View.GONE);

        TextView tv_xianshi = (TextView)view1.findViewById(R.id.xianshi);
        tv_xianshi.setVisibility(View.GONE);
        TextView tv_presell = (TextView)view1.findViewById(R.id.presell);
        tv_presell.setVisibility(View.GONE);
        TextView tv_virtual = (TextView)view1.findViewById(R.id.virtual);
        tv_virtual.setVisibility(View.GONE);
    }
    public void arrivalNotice(String goods_id,String phone){
        String url = "http://www.market.example/mobile/v_5.7.2/index.php?act=member_index&op=arrival_notice_city_submit";
        HashMap<String,String> params = new HashMap<String, String>();
        params.put("goods_id",goods_id);
        params.put("type","2");
        params.put("mobile",phone);
        params.put("key",myApp.getLoginKey());
        params.put("city_id",myApp.getCityCode());
        RemoteDataHandler.asyncPost2(GoodsDetailsActivity.this, url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode()==200){
                    String json = data.getJson();
                    if(json.equals("1")){
                        showToast("预约提醒成功");
                        dialog1.dismiss();
                    }else{
                        try {
                            JSONObject obj = new JSONObject(json);
                            if (!obj.isNull("error")) {
                                showToast(obj.getString("error"));
                            }
                        } catch (Exception e) {
                        }
                    }

                }else {
                    showToast(getString(R.string.checkNet));
                }
            }
        });
    }


    public void DeleteFaavoritesData(String goods_id){
        String url = "http://www.market.example/mobile/v_5.7.2/index.php?act=member_favorites&op=favorites_del";
        HashMap<String,String> params = new HashMap<String, String>();
        params.put("fav_id",goods_id);
        params.put("key",myApp.getLoginKey());
        RemoteDataHandler.asyncPost2(GoodsDetailsActivity.this, url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode()==200){
                    String json = data.getJson();
                    if(json.equals("1")){
                        checkboxFavorites.setChecked(false);
                        showToast("已取消收藏");
                    }else{
                        checkboxFavorites.setChecked(true);
                        showToast("取消收藏失败");
                        try {
                            JSONObject obj = new JSONObject(json);
                            if (!obj.isNull("error")) {
                                showToast(obj.getString("error"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast(getString(R.string.datas_loading_fail_prompt));
                        }
                    }
                }else {
                    checkboxFavorites.setChecked(true);
                    showToast(getString(R.string.checkNet));
                }
            }
        });
    }
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("resetcartnum");
        myIntentFilter.addAction("changecartnum");
        myIntentFilter.addAction("isShowingViewIndex");
        myIntentFilter.addAction("addchoose");
        // 注册广播
        registerReceiver(receiver, myIntentFilter);
    }

    @Override
    protected void onDestroy() {
        if(timerJoinTuan != null){
            timerJoinTuan.cancel();
            timerJoinTuan=null;
        }
        if(timerPingTuan != null){
            timerPingTuan.cancel();
            timerPingTuan=null;
        }
        if(timerQiangGou != null){
            timerQiangGou.cancel();
            timerQiangGou=null;
        }
        super.onDestroy();
        unregisterReceiver(receiver);
        unregisterReceiver(screenOnReceiver);
    }

    private ViewGroup createAnimLayout() {
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setId(0);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }

    private View addViewToAnimLayout(final ViewGroup vg, final View view,
                                     int[] location) {
        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);

        return view;
    }

    private void addSuc(String num,Button btn){
        if (btn != null){
            final ImageView buyImg = new ImageView(this);
            buyImg.setImageResource(R.drawable.sign);
            int[] start_location = new int[2];
            btn.getLocationInWindow(start_location);
            start_location[0] = start_location[0] + btn.getWidth()/2 +50;
            setAnim(buyImg, start_location, num);
        }
    }

    private void setAnim(final View v, int[] start_location, final String num) {
        int time = 800;
        anim_mask_layout = null;
        anim_mask_layout = createAnimLayout();
        anim_mask_layout.addView(v);// 把动画小球添加到动画层
        final View view = addViewToAnimLayout(anim_mask_layout, v,
                start_location);
        int[] end_location = new int[2];// 存储小球的结束坐标
        //getLocationInWindow IN:父容器的坐标 OUT:该view在屏幕中的坐标
        cartNumTxt.getLocationInWindow(end_location);
        int endX = end_location[0] - start_location[0] + 25;

        //平移向右，向上 动画
        TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setDuration(time);
        translateAnimationX.setFillAfter(true);
        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, -150);
        translateAnimationY.setInterpolator(new DecelerateInterpolator());
        translateAnimationY.setRepeatCount(1);// 动画重复执行的次数
        translateAnimationY.setFillAfter(true);
        translateAnimationY.setDuration(400);
        translateAnimationY.setRepeatMode(Animation.REVERSE);

        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        view.startAnimation(set);

        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                v.setVisibility(View.GONE);
                Intent intent = new Intent("changecartnum");
                intent.putExtra("changecartnum", num);
                sendBroadcast(intent);

                Intent intent2 = new Intent("refesh_cart");
                sendBroadcast(intent2);
            }
        });
    }

    public String getTimeStr(long time) {
        String strTmime = "";
        String day = String.valueOf(time / 60 / 60 /24);
        String hour = String.valueOf(time / 60 / 60 % 24 );
        String min = String.valueOf(time / 60 % 60);
        String sec = String.valueOf(time % 60);
        strTmime = day + "天" + hour+":"+min+":"+sec;
        if(hour.length() == 1){
            hour = "0" +  hour;
        }
        if(min.length() == 1){
            min = "0" +  min;
        }
        if(sec.length() == 1){
            sec = "0" +  sec;
        }
        if("0".equals(day)){
            strTmime = hour+":"+min+":"+sec;
        }else {
            strTmime = day + "天" + hour+":"+min+":"+sec;
        }
        return strTmime;
    }

    public void checkQuickBuy(){
        if("0".equals(is_virtual)){//实物商品的时候走的是buystep1
            loadingBuyStep1Data(goods_id + "|" + GoodsNumberCount);
        }else if (StringUtil.isEmpty(code) && StringUtil.isEmpty(award_id)){
            String url = "http://www.market.example/mobile/v_5.7.2/index.php?act=member_buy&op=check_quick_buy";
            HashMap<String,String> params = new HashMap<String, String>();
            params.put("key",myApp.getLoginKey());
            params.put("goods_id",goods_id + "|" + GoodsNumberCount);
            params.put("city_id",myApp.getCityCode());
            params.put("is_virtual",is_virtual);
            RemoteDataHandler.asyncPost2(GoodsDetailsActivity.this, url, params, new RemoteDataHandler.Callback() {
                @Override
                public void dataLoaded(ResponseData data) {
                    if (data.getCode()==200){
                        if(data.getJson().equals("1")){
                            quickBuy();
                        }else{
                            try {
                                JSONObject obj = new JSONObject(data.getJson());
                                if (!obj.isNull("error")) {
                                    showToast(obj.getString("error"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }else{
            quickBuy();
        }
    }
    //直接跳入到购买页面
    private void quickBuy(){
        Intent intent = new Intent();
        if (buystep_flag.equals("1")) {//虚拟商品
            intent.setClass(GoodsDetailsActivity.this, VirtualBuyStep1Activity.class);
            intent.putExtra("store_id",store_id);
        } else if(buystep_flag.equals("2")){ //实物商品
            intent.setClass(GoodsDetailsActivity.this, BuyStep1Activity.class);
        }else{
            intent.setClass(GoodsDetailsActivity.this, BuyStep1Activity.class);
        }
        intent.putExtra("ispingtuan", isPingTuan);
        if("1".equals(isPingTuan)) {
            intent.putExtra("spell_activity_id", spell_activity_id);
            intent.putExtra("spell_id", spell_id);
        }

        intent.putExtra("cart_id", goods_id + "|" + GoodsNumberCount);
        intent.putExtra("goodscount", GoodsNumberCount + "");
        intent.putExtra("goods_id", goods_id);
        intent.putExtra("cartFlag", "goodsDetailsFlag");
        intent.putExtra("buystep_flag", buystep_flag);
        intent.putExtra("code", code);
        intent.putExtra("award_id", award_id);
        intent.putExtra("award_info_id", award_info_id);
        startActivity(intent);
    }
    public void loadingBuyStep1Data(String cart_id){
        String url = "http://www.market.example/mobile/v_5.7.2/index.php?act=member_buy&op=buy_step1";
        HashMap<String,String> params = new HashMap<String, String>();
        params.put("city_id",myApp.getCityCode());
        params.put("key",myApp.getLoginKey());
        params.put("cart_id",cart_id);
        params.put("progress","");
        params.put("address_city_id","0");
        if("1".equals(isPingTuan)) {
            params.put("spell_activity_id",spell_activity_id);
            if(!"".equals(spell_id)){
                params.put("spell_id",spell_id);
            }
        }
        params.put("code", code);
        params.put("award_id", award_id);
        params.put("award_info_id", award_info_id);
        params.put("ifcart","0");
        showProgress();
        RemoteDataHandler.asyncPost2(GoodsDetailsActivity.this, url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                closeProgress();
                if (data.getCode()==200){
                    try {
                        if(goodsprice==null || "".equals(goodsprice)){
                            showToast("获取价格错误");
                            GoodsDetailsActivity.this.finish();
                        }
                        String json = data.getJson();
                        if (!json.contains("error")){
                            Intent intent = new Intent();
                            intent.setClass(GoodsDetailsActivity.this, BuyStep1Activity.class);
                            intent.putExtra("ispingtuan",isPingTuan);
                            if("1".equals(isPingTuan)) {
                                intent.putExtra("spell_activity_id", spell_activity_id);
                                intent.putExtra("spell_id", spell_id);
                            }
                            intent.putExtra("cart_id", goods_id + "|" + GoodsNumberCount);
                            intent.putExtra("goodscount", GoodsNumberCount + "");
                            intent.putExtra("goods_id", goods_id);
                            intent.putExtra("cartFlag", "goodsDetailsFlag");
                            intent.putExtra("buystep_flag", buystep_flag);
                            intent.putExtra("jsonData",json);
                            intent.putExtra("code", code);
                            intent.putExtra("award_id", award_id);
                            intent.putExtra("ifcart","0");
                            intent.putExtra("award_info_id", award_info_id);
                            Log.e("00000...","asdasdasd--->"+json);
                            startActivity(intent);
                        }else{
                            JSONObject obj = new JSONObject(json);
                            showToast(obj.getString("error"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    showToast(getString(R.string.datas_loading_fail_prompt));
                }
            }
        });
    }

    private void setPromotionProfileUI(){
        //1,分别是否存在,2,控制显示的个数
        rl_group_buy.setVisibility(View.GONE);
        rl_group.setVisibility(View.GONE);
        rl_discount.setVisibility(View.GONE);
        rl_manzeng.setVisibility(View.GONE);
        rl_gift.setVisibility(View.GONE);
        rl_limit.setVisibility(View.GONE);
        int displayCount = 0;
        if(groupBuyInfo !=null && goodsdetails != null && "groupbuy".equals(goodsdetails.getPromotion_type())){
            tv_group_buy.setText(Html.fromHtml(groupBuyInfo));
            rl_group_buy.setVisibility(View.VISIBLE);
            displayCount +=1;
        }
        if(discountInfo != null && goodsdetails != null && "xianshi".equals(goodsdetails.getPromotion_type())){
            tv_discount.setText(discountInfo);
            rl_discount.setVisibility(View.VISIBLE);
            displayCount +=1;
        }
        if(manzengInfo != null ){
            if(!TextUtils.isEmpty(manzengInfo.getMansong_rule_desc())){
                String str = manzengInfo.getMansong_rule_desc().replaceAll("\r\n",",");
                if(str != null && !"".equals(str)){
                    tv_manzeng.setText(str);
                }
                rl_manzeng.setVisibility(View.VISIBLE);
                displayCount +=1;
            }
        }
        if(giftList != null && giftList.size() >0){
            tv_gift.setText(giftList.get(0).getGift_goodsname()+" X "+giftList.get(0).getGift_amount());
            rl_gift.setVisibility(View.VISIBLE);
            displayCount +=1;
        }

        if(!StringUtil.isEmpty(limit) ){
            tv_limit.setText(Html.fromHtml(limit));
            rl_limit.setVisibility(View.VISIBLE);
            if(displayCount >= 3){
                rl_limit.setVisibility(View.GONE);
            }
            displayCount +=1;
        }

        if(promotionGroupModelList != null && promotionGroupModelList.size() > 0){
            tv_group.setText(promotionGroupModelList.get(0).getName() + "立省"+promotionGroupModelList.get(0).getDown_price());
            rl_group.setVisibility(View.VISIBLE);
            if(displayCount >= 3){
                rl_group.setVisibility(View.GONE);
            }
            displayCount +=1;
        }
        if(displayCount==0){
            //既没有促销，也没有套装，隐藏促销view
            rl_promotion_out.setVisibility(View.GONE);
            sep_line3.setVisibility(View.GONE);
        }

        rl_promotion_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹出
                View view = LayoutInflater.from(GoodsDetailsActivity.this).inflate(R.layout.goods_detail_view_promotion_profile, null);
                TextView tv_yinying=(TextView)view.findViewById(R.id.tv_yinying);
                tv_yinying.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (pw != null && pw.isShowing()) {
                            pw.dismiss();
                        }
                    }
                });
                pw = new PromotionPupupWindow(GoodsDetailsActivity.this, view);
                pw.setFocusable(true);
                ColorDrawable dw = new ColorDrawable(0x0000);
                pw.setBackgroundDrawable(dw);
                pw.setData(goods_id, discountInfo, groupBuyInfo, manzengInfo, giftList, limit, promotionGroupModelList);
                if(!StringUtil.isEmpty(xianShiId)){
                    pw.setXianShiId(xianShiId,xianShiName);
                }
                pw.showAtLocation(ll, Gravity.BOTTOM, 0, 0);
            }
        });
    }


}
