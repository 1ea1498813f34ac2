package com.syvovio.bigdata.mllife.ui.type;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.BaseActivity;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.handler.RemoteDataHandler;
import com.syvovio.bigdata.mllife.model.GoodsDetails;
import com.syvovio.bigdata.mllife.model.IMStoreInFoDetails;
import com.syvovio.bigdata.mllife.model.ResponseData;
import com.obtevo.utils.StringUtil;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.ProductDetail;
import com.qiyukf.unicorn.api.SavePowerConfig;
import com.qiyukf.unicorn.api.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.YSFUserInfo;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDetailsActivity extends BaseActivity implements View.OnClickListener {



    //定时器
    Timer timerPingTuan;
    Timer timerJoinTuan;
    private RelativeLayout cuxiao_rl;
    /**
     * This holds the seconds until the group buy starts when to_begin_time is present, and the
     * seconds left otherwise. Both drive the same countdown.
     */
    private long pintuanRemainTime;
    private LinearLayout ly_tuanbuy;
    private LinearLayout rl_group_buy_top;
    private TextView group_buy_flag;
    private RelativeLayout rl_price;
    private LinearLayout rl_right;
    private LinearLayout lyProgress;
    private LinearLayout lyTuan1;
    private LinearLayout lyTuan2;
    private long tuanRemainTime1;
    private long tuanRemainTime2;
    private TextView maidian2;
    private TextView to_end;
    private ProgressBar progress_bar;
    private TextView progress_num;
    private TextView old_price;
    private LinearLayout free_freight_layout;//免运费
    private TextView pingtuansalenum;//拼团已销量
    private TextView textPingTuanUser1;
    private TextView textPingTuanUser2;
    private TextView textPingTuanRemain1;
    private TextView textPingTuanRemain2;
    private TextView textGoPingTuan1;
    private TextView textGoPingTuan2;
    private TextView free_freight_tv;
    long to_begin_time;//拼团开始时间差
    long end_time;//拼团结束时间
    long system_time;//系统时间
    String spell_type;//1表示团到成立,2表示拼团
    String pingtuan_new_user;
    private String spell_activity_id;
    int limitBuy;//限购件数
    int hasBuy;//已购件数
    int tuanProgress;//团进度
    @Bind(R.id.btnPingTuanBuy)
    Button btnPingTuanBuy;
    @Bind(R.id.btnSingleBuy)
    Button btnSingleBuy;
    private boolean isQG;
    private String limit;
    int leave_group_num;//皮夹团差人数


    /**
     * 拼团时间
     */
    class TaskPingTuan extends TimerTask {
        @Override
        public void run() {
            // The task runs on the Timer's thread, so view updates are passed through the handler.
            // Once the activity is finishing, no more messages are posted, but the timer itself
            // keeps firing.
            if (!isFinishing()) {
                pingTuantimeHandler.sendEmptyMessage(0);
            }
        }
    }

    class TaskJoinTuan extends TimerTask {
        @Override
        public void run() {
            if (!isFinishing()) {
                joinTuanHandler.sendEmptyMessage(0);
            }
        }
    }

    private String goods_id;
    private String visited_id;
    private String visited_content;
    private String goods_name = "";
    private String goodsprice;
    private GoodsDetails goodsdetails;//商品详情
    private MyApp myApp;
    private String goodsNameTag;
    String cityCode;
    // 优惠类型
    private String special;
    String StringGoodsDetails;
    /**
     * The number of successful detail responses so far. The value 2 triggers parsing, so it has to
     * be back at 0 before the two loads are started again.
     */
    private int loadOneTimeOrTowTime;
    /**
     * Set to false only when merging the two responses fails.
     */
    private boolean isBothSucced;
    /***
     * 通过网络加载商品数据,解析内容
     *
     * @param goods_id
     */
    private void loadingGoodsDetailsData1(String goods_id) {
        String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=goods&op=goods_detail_v1&goods_id=" + goods_id + "&city_id=" + cityCode;

        if (myApp.getLoginKey() != null
                && !"".equals(myApp.getLoginKey())) {
            url += "&key=" + myApp.getLoginKey();
        }
        if (special != null) {
            // Whenever special is non-null, special_id is always sent as 1, whatever special
            // holds.
            url += "&special_id=" + 1;
        }
        if (!StringUtil.isEmpty(visited_id)) {
            url += "&visited_id=" + visited_id;
        }
        if (!StringUtil.isEmpty(visited_content)) {
            url += "&visited_content=" + visited_content;
        }

        RemoteDataHandler.asyncStringGet(this, url,
                new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        if (data.getCode() == 200) {
                            String json = data.getJson();
                            // The two requests can finish in either order. The first successful
                            // response is stored as it is, and the second is merged into it.
                            // StringGoodsDetails must be "" before either request starts, because
                            // equals is called on it.
                            if (StringGoodsDetails.equals("")) {
                                StringGoodsDetails = json;
                            } else {
                                try {
                                    //将v1解析成jsonObject
                                    JSONObject js_v1 = new JSONObject(json);
                                    //将v2解析成jsonObject
                                    JSONObject js_v2 = new JSONObject(StringGoodsDetails);

                                    String goods_info_v1 = js_v1.optString("goods_info");
                                    String goods_info_v2 = js_v2.optString("goods_info");
                                    js_v1.remove("goods_info");
                                    js_v2.remove("goods_info");
                                    //将剩余json串截取
                                    String v1 = js_v1.toString().substring(1, js_v1.toString().length() - 1);
                                    String v2 = js_v2.toString().substring(1, js_v2.toString().length() - 1);
                                    String goods_info_megre = "{" + v1 + "," + v2 + "}";
                                    Log.e("json-v-3>", goods_info_megre);
                                    JSONObject goods_info_megr_jsonObject = new JSONObject(goods_info_megre);
                                    //将两个good_info截取
                                    String goods1 = "";
                                    String goods2 = "";
                                    if (!TextUtils.isEmpty(goods_info_v1)) {
                                        if (goods_info_v1.length() > 0) {
                                            goods1 = goods_info_v1.substring(1, goods_info_v1.length() - 1);
                                        }
                                    }
                                    if (!TextUtils.isEmpty(goods_info_v2)) {
                                        if (goods_info_v2.length() > 0) {
                                            goods2 = goods_info_v2.substring(1, goods_info_v2.length() - 1);
                                        }
                                    }
                                    // goods_info is stored as a string that holds JSON text, not
                                    // as a nested object. For example, goods_info {"a":1} from one
                                    // response and {"b":2} from the other become the string value
                                    // "{\"a\":1,\"b\":2}". If goods_info is missing from both, the
                                    // value is the text "{,}".
                                    goods_info_megr_jsonObject.put("goods_info", "{" + goods1 + "," + goods2 + "}");
                                    Log.e("json-v-4>", goods_info_megr_jsonObject.toString());
                                    StringGoodsDetails = goods_info_megr_jsonObject.toString();
                                } catch (JSONException e) {
                                    // The merge failed, so StringGoodsDetails still holds only the
                                    // first response. The count still rises, so that single
                                    // response is the one that gets parsed.
                                    isBothSucced = false;
                                    e.printStackTrace();
                                }
                            }
                            // This counts successful responses only. Parsing runs once, on the
                            // second success. If either request returns a code other than 200, the
                            // count stops at 1 and nothing is parsed.
                            loadOneTimeOrTowTime++;

                            if (loadOneTimeOrTowTime == 2) {
                                preseGoodsDetailsData(StringGoodsDetails);
                            }
                        }
                    }
                });
    }

    /***
     * 通过网络加载商品数据,解析内容
     *
     * @param goods_id
     */
    private void loadingGoodsDetailsData2(String goods_id) {

        String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=goods&op=goods_detail_v1_2&goods_id=" + goods_id + "&city_id=" + cityCode;

        if (myApp.getLoginKey() != null
                && !"".equals(myApp.getLoginKey())) {
            url += "&key=" + myApp.getLoginKey();
        }
        if (special != null) {
            url += "&special_id=" + 1;
        }
        if (!StringUtil.isEmpty(visited_id)) {
            url += "&visited_id=" + visited_id;
        }
        if (!StringUtil.isEmpty(visited_content)) {
            url += "&visited_content=" + visited_content;
        }

        RemoteDataHandler.asyncStringGet2(this, url,
                new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        if (data.getCode() == 200) {
                            String json = data.getJson();
                            if (StringGoodsDetails.equals("")) {
                                StringGoodsDetails = json;
                            } else {
                                try {
                                    // The stored response is always treated as v1 here, so its
                                    // top-level keys come first in the merged text, the same as in
                                    // loadingGoodsDetailsData1.
                                    JSONObject js_v1 = new JSONObject(StringGoodsDetails);
                                    //将v2解析成jsonObject
                                    JSONObject js_v2 = new JSONObject(json);

                                    String goods_info_v1 = js_v1.optString("goods_info");
                                    String goods_info_v2 = js_v2.optString("goods_info");
                                    js_v1.remove("goods_info");
                                    js_v2.remove("goods_info");
                                    //将剩余json串截取
                                    String v1 = js_v1.toString().substring(1, js_v1.toString().length() - 1);
                                    String v2 = js_v2.toString().substring(1, js_v2.toString().length() - 1);
                                    String goods_info_megre = "{" + v1 + "," + v2 + "}";
                                    Log.e("json-v-3>", goods_info_megre);
                                    JSONObject goods_info_megr_jsonObject = new JSONObject(goods_info_megre);
                                    //将两个good_info截取
                                    String goods_v1 = "";
                                    String goods_v2 = "";
                                    if (!TextUtils.isEmpty(goods_info_v1)) {
                                        if (goods_info_v1.length() > 0) {
                                            goods_v1 = goods_info_v1.substring(1, goods_info_v1.length() - 1);
                                        }
                                    }
                                    if (!TextUtils.isEmpty(goods_info_v2)) {
                                        if (goods_info_v2.length() > 0) {
                                            goods_v2 = goods_info_v2.substring(1, goods_info_v2.length() - 1);
                                        }
                                    }
                                    goods_info_megr_jsonObject.put("goods_info", "{" + goods_v1 + "," + goods_v2 + "}");
                                    Log.e("json-v-4>", goods_info_megr_jsonObject.toString());
                                    StringGoodsDetails = goods_info_megr_jsonObject.toString();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    isBothSucced = false;
                                }
                            }

                            loadOneTimeOrTowTime++;

                            if (loadOneTimeOrTowTime == 2) {
                                preseGoodsDetailsData(StringGoodsDetails);
                            }
                        }
                    }

                });
    }








    /**
     * 组装客服用户信息并打印
     */
    private void startCustomer() {
        JSONArray jsonArray = new JSONArray();
        try {
            JSONObject j1 = new JSONObject();
            j1.put("key", "real_name");
            j1.put("value", MyApp.getIntance().getLoginName());

            JSONObject j2 = new JSONObject();
            j2.put("key", "mobile_phone");
            j2.put("value", MyApp.getIntance().getMember_mobile());

            JSONObject j3 = new JSONObject();
            j3.put("key", "email");
            j3.put("value", "");

            JSONObject j4 = new JSONObject();
            j4.put("key", "avatar");
            j4.put("value", myApp.getMember_avatar());

            JSONObject j5 = new JSONObject();
            j5.put("index", 0); //0是账号，1是性别，数字是排序
            j5.put("key", "account");
            j5.put("label", "账号");
            if (myApp.getLoginName().isEmpty()) {
                j5.put("value", myApp.getMember_mobile());
            } else {
                j5.put("value", myApp.getLoginName());
            }

            JSONObject j6 = new JSONObject();
            j6.put("index", 1); //0是账号，1是性别，数字是排序
            j6.put("key", "sex");
            j6.put("label", "性别");
            j6.put("value", "");

            jsonArray.put(j1);
            jsonArray.put(j2);
            jsonArray.put(j3);
            jsonArray.put(j4);
            jsonArray.put(j5);
            jsonArray.put(j6);
            Log.e("---IfoodNative--->", jsonArray.toString() + "");
        } catch (JSONException e) {

            e.printStackTrace();
        }
    }


    /***
     * 连接客服窗
     */
    private void connectService(IMStoreInFoDetails imStoreInFoDetails, String goods_image) {

        try {

            String href = "http://www.shop.example/app/goods/index.html?id=" + goods_id;
            YSFUserInfo userInfo = new YSFUserInfo();

            YSFOptions options = new YSFOptions();
            options.statusBarNotificationConfig = new StatusBarNotificationConfig();
            options.savePowerConfig = new SavePowerConfig();
            options.uiCustomization = new UICustomization();
            options.uiCustomization.rightAvatar = myApp.getMember_avatar();
            options.uiCustomization.titleCenter = true;
            Unicorn.updateOptions(options);


            userInfo.userId = myApp.getMember_id();
            userInfo.authToken = "auth-token-from-user-server";

            JSONArray jsonArray = new JSONArray();
            try {
                JSONObject j1 = new JSONObject();
                j1.put("key", "real_name");
                j1.put("value", MyApp.getIntance().getLoginName());

                JSONObject j2 = new JSONObject();
                j2.put("key", "mobile_phone");
                j2.put("value", MyApp.getIntance().getMember_mobile());

                JSONObject j3 = new JSONObject();
                j3.put("key", "email");
                j3.put("value", "");

                JSONObject j4 = new JSONObject();
                j4.put("key", "avatar");
                j4.put("value", myApp.getMember_avatar());

                JSONObject j5 = new JSONObject();
                j5.put("index", 0); //0是账号，1是性别，数字是排序
                j5.put("key", "account");
                j5.put("label", "账号");
                // The account falls back to the mobile number when there is no login name.
                if (myApp.getLoginName().isEmpty()) {
                    j5.put("value", myApp.getMember_mobile());
                } else {
                    j5.put("value", myApp.getLoginName());
                }

                JSONObject j6 = new JSONObject();
                j6.put("index", 1); //0是账号，1是性别，数字是排序
                j6.put("key", "sex");
                j6.put("label", "性别");
                j6.put("value", "");

                jsonArray.put(j1);
                jsonArray.put(j2);
                jsonArray.put(j3);
                jsonArray.put(j4);
                jsonArray.put(j5);
                jsonArray.put(j6);
                Log.e("---IfoodNative--->", jsonArray.toString() + "");
            } catch (JSONException e) {

                e.printStackTrace();
            }
            // The SDK receives the six-field array as JSON text, with the account and sex entries
            // placed by their index values.
            userInfo.data = jsonArray.toString();
            Unicorn.setUserInfo(userInfo);

            ConsultSource source = new ConsultSource("", imStoreInFoDetails.getMember_name(), "");
            String group_id = imStoreInFoDetails.getOther_service_id().trim();
            // trim() removes only characters up to U+0020, so non-breaking spaces are stripped
            // separately. A group id that still isn't numeric makes parseLong throw, which ends up
            // in the toast below.
            source.groupId = Long.parseLong(group_id.replace("\u00a0", ""));
            ProductDetail.Builder builder = new ProductDetail.Builder();
            builder.setDesc(goodsNameTag);

            builder.setTitle(goods_name);
            builder.setPicture(goods_image);
            builder.setNote("￥" + goodsprice + "元");
            builder.setUrl(href);
            Log.e("商品链接-->", href);
            builder.setShow(1);
            builder.setAlwaysSend(true);
            source.productDetail = builder.create();


            Unicorn.openServiceActivity(this, imStoreInFoDetails.getStore_name(), source);
        } catch (Exception e) {
            Toast.makeText(this, "客服系统未初始化成功,请重新进入该页面", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * 填充拼团
     *
     * @param objG
     */
    private void setPingTuan(JSONObject objG) {
        try {
            // Marks the page as being in group-buy mode. The group-buy bar replaces the regular
            // price row.
            isQG = true;
            ly_tuanbuy.setVisibility(View.VISIBLE);
            rl_group_buy_top.setVisibility(View.VISIBLE);//拼团活动
            rl_price.setVisibility(View.GONE);//限时折扣
            rl_right.setVisibility(View.VISIBLE);
            group_buy_flag.setText("拼团活动");
            end_time = objG.optLong("end_time");
            pingtuan_new_user = objG.optString("is_new_user");
            spell_activity_id = objG.optString("spell_activity_id");
            old_price.setText("￥" + goodsprice);
            btnSingleBuy.setText("￥" + goodsdetails.getGoods_price() + "\n单独购买");
            if (objG.has("has_buy_num")) {
                if (!StringUtil.isEmpty(objG.optString("has_buy_num"))) {
                    // A non-numeric value makes parseInt throw. The outer catch then swallows it
                    // and leaves the rest of the layout unfilled. A missing key keeps the previous
                    // value.
                    hasBuy = Integer.parseInt(objG.optString("has_buy_num"));
                }
            }
            if (objG.has("limit_quantity")) {
                if (!StringUtil.isEmpty(objG.optString("limit_quantity"))) {
                    limitBuy = Integer.parseInt(objG.optString("limit_quantity"));
                }
            }
            limit = "";
            if (limitBuy > 0) {
                limit = ("每人最多购买" + limitBuy + "件");
            }
            // With limitBuy 3 and a new-user activity, the text reads "每人最多购买3件，仅限新用户购买。". With no
            // limit, it reads "仅限新用户购买".
            if ("1".equals(pingtuan_new_user)) {
                if (TextUtils.isEmpty(limit)) {
                    limit = "仅限新用户购买";
                } else {
                    limit += "，仅限新用户购买。";
                }
            }
            // getString throws when spell_freight is absent, which aborts the rest of the method.
            // A negative freight leaves the freight row as it was.
            String freight = objG.getString("spell_freight");
            if (!StringUtil.isEmpty(freight)) {
                double d = Double.parseDouble(freight);
                if (d > 0) {
                    free_freight_layout.setVisibility(View.VISIBLE);
                    free_freight_tv.setText(freight + "元");
                } else if (d == 0) {
                    free_freight_layout.setVisibility(View.VISIBLE);
                    free_freight_tv.setText("免运费");
                }
            }

            spell_type = objG.getString("spell_type");
            if ("1".equals(spell_type)) {//团到成立
                btnPingTuanBuy.setText("￥" + objG.optString("spell_price") + "\n团购价");
                lyProgress.setVisibility(View.VISIBLE);
                pingtuansalenum.setVisibility(View.GONE);
                // sales_rate is treated as a percentage, and 100 switches the label to "已成团".
                progress_bar.setProgress(objG.optInt("sales_rate"));
                tuanProgress = objG.optInt("sales_rate");
                progress_num.setText(tuanProgress + "%");
                if (100 == tuanProgress) {
                    progress_num.setText("已成团");
                }

                if (!objG.optString("success_group").isEmpty()) {
                    cuxiao_rl.setVisibility(View.VISIBLE);
                    maidian2.setText(objG.optString("success_group") + "件成团");
                }
            } else if ("2".equals(spell_type)) {//拼团
                if (objG.has("leave_group_num")) {
                    leave_group_num = objG.optInt("leave_group_num");
                }
                btnPingTuanBuy.setText("￥" + objG.optString("spell_price") + "\n一键开团");
                lyProgress.setVisibility(View.GONE);
                pingtuansalenum.setVisibility(View.VISIBLE);
                pingtuansalenum.setText("已团" + goodsdetails.getGoods_salenum() + "件  " + objG.optString("success_group") + "人团");
                if (objG.has("spell_list")) {
                    JSONArray spelllist = objG.getJSONArray("spell_list");
                    if (spelllist.length() != 0) {
                        JSONObject spell1 = spelllist.getJSONObject(0);
                        if (spell1 != null) {
                            lyTuan1.setVisibility(View.VISIBLE);
                            String name = spell1.optString("member_name");
                            if (null != name && !"".equals(name)) {
                                // Names are masked by length. "abc" becomes "a**c", "abcdef"
                                // becomes "a**cd", and a 12-character name keeps characters 0–2
                                // and 6–9. A one-character name leaves the text unchanged.
                                int len = name.length();
                                if (len > 1 && len <= 5) {
                                    textPingTuanUser1.setText(name.charAt(0) + "**" + name.charAt(len - 1));
                                } else if (len > 5 && len <= 10) {
                                    textPingTuanUser1.setText(name.substring(0, 1) + "**" + name.substring(2, 4));
                                } else if (len > 10) {
                                    textPingTuanUser1.setText(name.substring(0, 3) + "**" + name.substring(6, 10));
                                }
                            }
                            textPingTuanRemain1.setText(getString(R.string.text_pingtuan, spell1.optString("remain_num")));
                            // An empty or non-numeric remain_time makes valueOf throw, which skips
                            // everything after it in this method.
                            tuanRemainTime1 = Long.valueOf(spell1.optString("remain_time"));
                            textGoPingTuan1.setTag(R.id.spell_id, spell1.optString("spell_id"));
                            textGoPingTuan1.setTag(R.id.spell_sn, spell1.optString("spell_sn"));
                        }

                        // The second group row is filled only when the list has exactly two
                        // entries.
                        if (spelllist.length() == 2) {
                            JSONObject spell2 = spelllist.getJSONObject(1);
                            if (spell2 != null) {
                                lyTuan2.setVisibility(View.VISIBLE);
                                String name = spell2.optString("member_name");
                                if (null != name && !"".equals(name)) {
                                    // The second row uses simpler masking: "ab" becomes "a**b" and
                                    // "a" becomes "a**a".
                                    if (name.length() > 1) {
                                        textPingTuanUser2.setText(name.charAt(0) + "**" + name.charAt(name.length() - 1));
                                    } else {
                                        textPingTuanUser2.setText(name.charAt(0) + "**" + name.charAt(0));
                                    }
                                }
                                textPingTuanRemain2.setText(getString(R.string.text_pingtuan, spell2.optString("remain_num")));
                                tuanRemainTime2 = Long.valueOf(spell2.optString("remain_time"));
                                textGoPingTuan2.setTag(R.id.spell_id, spell2.optString("spell_id"));
                                textGoPingTuan2.setTag(R.id.spell_sn, spell2.optString("spell_sn"));
                            }
                        }
                    }
                }

                // A single one-second ticker, starting at once, serves both join-group countdowns.
                // It starts if either countdown still has time left.
                if (tuanRemainTime1 > 0 || tuanRemainTime2 > 0) {
                    timerJoinTuan.schedule(new TaskJoinTuan(), 0, 1000);
                }
            }

            // When to_begin_time is present, the activity hasn't started yet. The countdown then
            // counts to the start, and the progress row is hidden.
            if (objG.has("to_begin_time")) {
                to_begin_time = objG.optInt("to_begin_time");
                pintuanRemainTime = to_begin_time;
                rl_group_buy_top.setBackgroundColor(getResources().getColor(R.color.title_bg));
                group_buy_flag.setBackgroundResource(R.drawable.white_boder_green_bg);
                lyProgress.setVisibility(View.GONE);
            } else {
                to_begin_time = 0;
                rl_group_buy_top.setBackgroundColor(getResources().getColor(R.color.price));
                String time = objG.getString("remain_time");
                pintuanRemainTime = Long.valueOf(time);
                group_buy_flag.setBackgroundResource(R.drawable.white_boder_bg);
                end_time = objG.optLong("end_time");

                // end_time and system_time must be in the same unit for this comparison to hold.
                // The ended label stays hidden while either listed group still has time left.
                if (end_time <= system_time || pintuanRemainTime <= 0) {
                    to_end.setText("活动已结束");
                    lyProgress.setVisibility(View.GONE);
                    if (tuanRemainTime1 <= 0 && tuanRemainTime2 <= 0) {
                        to_end.setVisibility(View.VISIBLE);
                    } else {
                        to_end.setVisibility(View.GONE);
                    }
                }
            }
            //拼团定时器
            if (pintuanRemainTime > 0) {
                timerPingTuan.schedule(new TaskPingTuan(), 0, 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
