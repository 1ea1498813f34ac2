/*
 * Opens the screen that a tapped home-page cell points to, picked by the cell's type string, with
 * the cell's data (a plain id or a JSON object whose "id" is used) as the key passed on. Before
 * routing, a cell on a subject page whose end time is already passed makes the page reload
 * instead. Voucher cells run an asynchronous chain: getVoucherInfo fetches the voucher's rules,
 * showPointsDiaLog may ask before spending points, getVoucher posts the claim, and
 * changeVoucherState rewrites the cell's data and refreshes the list that shows it. shareResult
 * re-enters that chain after a share, and two small helpers build a one-button dialog and hide the
 * soft keyboard.
 */
package com.syvovio.bigdata.mllife.ui.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.syvovio.bigdata.mllife.MainActivity;
import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.activitys.home_prize.PrizeActivity;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.handler.RemoteDataHandler;
import com.syvovio.bigdata.mllife.model.ResponseData;
import com.syvovio.bigdata.mllife.ui.mystore.AdvertiseActivity;
import com.syvovio.bigdata.mllife.ui.mystore.EventActivity;
import com.syvovio.bigdata.mllife.ui.mystore.LoginActivity;
import com.syvovio.bigdata.mllife.ui.mystore.VoucherTabActivity;
import com.syvovio.bigdata.mllife.ui.type.GoodsDetailsActivity;
import com.syvovio.bigdata.mllife.ui.type.GoodsTabActivity;
import com.syvovio.bigdata.mllife.ui.widget.ConfirmDialog;
import com.obtevo.base.ActivityHandle;
import com.obtevo.base.QuanziBaseActivity;
import com.obtevo.features.home.CampaignActivity;
import com.obtevo.features.home.SubjectActivity;
import com.obtevo.features.home.SubjectPage;
import com.obtevo.features.home.model.CellItem;
import com.obtevo.features.prize.PrizeDrawActivity;
import com.obtevo.features.promotion.PromotionActivity;
import com.obtevo.features.shop.ShopFirstPageActivity;
import com.obtevo.features.voucher.VoucherShare;
import com.obtevo.utils.StringUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Util {
    /**
     * Written by every showSingleBtnDialog call and read by that dialog's button listener;
     * showPointsDiaLog uses its own local dialog and leaves this field alone.
     */
    static ConfirmDialog confirmdialog;

    /**
     * Each branch compares type with equals on the literal, so a null or unknown type matches none
     * and the tap does nothing.
     */
    public static void startActivity(final Context context, final CellItem item) {
        String type = item.getType();
        String data = item.getData();
        // Trimmed before parsing so surrounding whitespace does not break a JSON object or end up
        // in a plain id.
        if(data != null){
            data = data.trim();
        }
        final SubjectPage subjectPage = item.getmSubjectPage();
        if(subjectPage != null){
            // Sys_time plus the group-buy manager's execute count is compared with the item's end
            // time. For example, sys_time 1000, executeTimes 30 and endtime 1020 give 1030 > 1020,
            // so the page reloads and no screen opens; a zero or negative time on either side
            // skips the test.
            int executeTimes = subjectPage.getmGroupBuyManager().getExecuteTimes();

            if (item.getSys_time() > 0 && item.getItem_endtime() > 0 && (item.getSys_time() + executeTimes) > item.getItem_endtime()) {
                subjectPage.loadData();
                return;
            }
        }

        // If parsing fails, dataJson stays null and data stays the raw string, so "12" is used as
        // is while {"id":"12","type_name":"Shoes"} yields data "12" and keeps the object for later
        // keys. JSON without an "id" key gives an empty data, because optString returns "".
        JSONObject dataJson = null;
        try {
            dataJson = new JSONObject(data);
            data = dataJson.optString("id");
        } catch (Exception e) {
            // data is not JSON: it is used as the id itself
        }
        if ("keyword".equals(type)) {
            Intent intent = new Intent(context, GoodsTabActivity.class);
            intent.putExtra("keyword", data);
            intent.putExtra("is_search", "0");
            context.startActivity(intent);
        } else if ("zd_groupbuy".equals(type)) {
            Intent intent = new Intent();
            intent.setClass(context, PromotionActivity.class);
            intent.putExtra("special_id", data);
            // From the ad screen, MainActivity is started beneath the target and the ad screen is
            // finished, so Back from the target returns to the main screen rather than the ad.
            if(context instanceof AdvertiseActivity){
                context.startActivities(new Intent[]{new Intent(context, MainActivity.class),intent});
                ((AdvertiseActivity)context).finish();
            }else{
                context.startActivity(intent);
            }
        } else if ("special".equals(type)) {
            Intent intent = new Intent();
            intent.setClass(context, SubjectActivity.class);
            // subject_name is sent only when the data was JSON with a non-empty type_name; a plain
            // id gives only subject_id.
            if (!TextUtils.isEmpty(data)) {
                intent.putExtra("subject_id", data);
                if (dataJson != null) {
                    String subjectName = dataJson.optString("type_name");
                    if (!StringUtil.isEmpty(subjectName)) {
                        intent.putExtra("subject_name", subjectName);
                    }

                }

            }
            if  (context instanceof AdvertiseActivity) {
                context.startActivities(new Intent[]{new Intent(context, MainActivity.class), intent});
                ((AdvertiseActivity) context).finish();
            }else{
                context.startActivity(intent);
            }

        } else if ("goods".equals(type)) {
            Intent intent = new Intent(context, GoodsDetailsActivity.class);
            if(data != null){
                data = data.trim();
            }
            intent.putExtra("goods_id", data);
            // visited_content is only passed together with a non-empty visited_id.
            if(!StringUtil.isEmpty(item.getVisited_id())){
                intent.putExtra("visited_id", item.getVisited_id());
                if(!StringUtil.isEmpty(item.getVisited_content())){
                    intent.putExtra("visited_content", item.getVisited_content());
                }
            }
            if (context instanceof AdvertiseActivity) {
                context.startActivities(new Intent[]{new Intent(context, MainActivity.class), intent});
                ((AdvertiseActivity) context).finish();
            }else{
                context.startActivity(intent);
            }

        } else if ("url".equals(type)) {
            Intent intent = new Intent(context, QuanziBaseActivity.class);
            intent.putExtra("url", data);
            if (context instanceof AdvertiseActivity) {
                Log.e("url---->",data);
                context.startActivities(new Intent[]{new Intent(context, MainActivity.class), intent});
                ((AdvertiseActivity) context).finish();
            } else {
                context.startActivity(intent);
            }
        } else if ("promotion".equals(type)) {
            if (!StringUtil.isEmpty(data)) {
                Intent intent = new Intent(context, EventActivity.class);
                intent.putExtra("data", data);

                if (context instanceof AdvertiseActivity) {
                    context.startActivities(new Intent[]{new Intent(context, MainActivity.class), intent});
                    ((AdvertiseActivity) context).finish();
                } else {
                    context.startActivity(intent);
                }
            }
        } else if ("voucher".equals(type)) {
            MyApp myApp = (MyApp) context.getApplicationContext();
            // A null key, an empty key or the literal text "null" all count as logged out.
            if (myApp.getLoginKey() == null || myApp.getLoginKey().equals("") || myApp.getLoginKey().equals("null")) {
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);

            } else {
                // A voucher whose data is not JSON does nothing here. Of is_share, empty opens the
                // voucher tabs, "1" shares first, "0" claims directly, and any other value does
                // nothing.
                if ( dataJson != null) {
                    String is_share = dataJson.optString("is_share");
                    if (StringUtil.isEmpty(is_share)) {
                        Log.e("要分享才能成功", "我说的--1--》");
                        Intent intent = new Intent(context, VoucherTabActivity.class);
                        intent.putExtra("data", data);
                        context.startActivity(intent);
                    } else if ("1".equals(is_share)) {
                        Log.e("要分享才能成功", "我说的--2--》");
                        final VoucherShare vs = new VoucherShare(context, data);
                        // Only a HomeActivity gets the share object as its callback; from other
                        // contexts the share still runs but is not registered there.
                        if (context instanceof com.obtevo.homeui.activity.HomeActivity) {
                            com.obtevo.homeui.activity.HomeActivity homeActivity = (com.obtevo.homeui.activity.HomeActivity) context;
                            homeActivity.setShareCallBack(vs);
                        }
                        vs.setCellItem(item);
                        vs.share();
                    } else if ("0".equals(is_share)) {
                        Log.e("要分享才能成功", "我说的--3--》");
                        // The raw data string is changed in place on the item, so later taps find
                        // "vid" and skip this. For example {"id":"5","is_share":"0"} becomes
                        // {"vid":"5","is_share":"0"}; replace changes every "id" in the text, not
                        // only the key.
                        if(!item.getData().contains("vid")){
                            String data_string = item.getData().replace("id","vid");
                            item.setData(data_string);
                        }
                        Log.e("dataJson---->", item.getData());
                        // The voucher id is read again inside getVoucherInfo from the item's
                        // rewritten data under "vid".
                        getVoucherInfo(context, data, item);
                    }
                }

            }
        } else if ("other".equals(type)) {
            // "1" opens the prize screen through its static go(); "2" opens the prize draw, or the
            // login screen when no login key is stored; other values do nothing.
            if ("1".equals(data)) {
                PrizeActivity.go();
            } else if ("2".equals(data)) {
                MyApp myApp = (MyApp) context.getApplicationContext();
                Intent intent = new Intent(context, PrizeDrawActivity.class);
                if (myApp.getLoginKey() == null || myApp.getLoginKey().equals("") || myApp.getLoginKey().equals("null")) {
                    intent = new Intent(context, LoginActivity.class);
                }
                context.startActivity(intent);
            }
        } else if ("award".equals(type)) {
            // Award cells need JSON data. Login is demanded only when is_login is "1"; this branch
            // asks MyApp.isLogin() rather than checking the key text.
            if (dataJson != null) {
                String isLogin = dataJson.optString("is_login");
                if ("1".equals(isLogin) && !((MyApp) context.getApplicationContext()).isLogin()) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                } else {
                    if (!StringUtil.isEmpty(data)) {
                        Intent intent = new Intent(context, CampaignActivity.class);
                        intent.putExtra("award_id", data);
                        context.startActivity(intent);
                    }
                }

            }
        } else if ("store".equals(type)) {
            Intent intent = new Intent(context, ShopFirstPageActivity.class);
            intent.putExtra("store_id", data);
            if (context instanceof AdvertiseActivity) {
                context.startActivities(new Intent[]{new Intent(context, MainActivity.class), intent});
                ((AdvertiseActivity) context).finish();
            } else {
                context.startActivity(intent);
            }
        } else if ("group_spell".equals(type)) {
            {
                Intent intent = new Intent(context, GoodsDetailsActivity.class);
                // dataJson is used here without a null check, so this branch needs the data to be
                // a JSON object carrying goods_id; unlike the others it also has no special
                // handling for the ad screen.
                String goods_id = dataJson.optString("goods_id");
                intent.putExtra("goods_id", goods_id);
                if(!StringUtil.isEmpty(item.getVisited_id())){
                    intent.putExtra("visited_id", item.getVisited_id());
                    if(!StringUtil.isEmpty(item.getVisited_content())){
                        intent.putExtra("visited_content", item.getVisited_content());
                    }
                }
                context.startActivity(intent);
            }
        }
        else if("quanzi".equals(type)) {
            Intent intent = new Intent(context,QuanziBaseActivity.class);
            // The id is appended to a fixed article URL. For id 5 the URL ends in
            // "article.html?id=5", and the title tests below run on the whole URL, so an earlier
            // keyword inside the id would be matched first.
            data = "https://m.shop.example/app/circles/article.html?id="+data;
            intent.putExtra("url",data);
            if (data.contains("index.html")){
                intent.putExtra("title","圈子首页");
            }else if(data.contains("circles.html")){
                intent.putExtra("title","圈子主题");
            }else if(data.contains("article.html")){
                intent.putExtra("title","文章详情");
            }else if(data.contains("circlesThemeList.html")){
                intent.putExtra("title","圈子列表");
            }else if(data.contains("myCircles.html")){
                intent.putExtra("title","我的圈子");
            }else if(data.contains("otherCircles.html")){
                intent.putExtra("title","其他人圈子");
            }else if(data.contains("public.html")){
                intent.putExtra("title","发布帖子");
            }else if(data.contains("/app/goods/")){
                // Takes all text after the first "=" in the URL as the goods id; for "...?id=88"
                // that is "88".
                String good_id = data.substring(data.indexOf("=")+1);
                Log.e("截取到的id==", good_id);
                Intent intent1 = new Intent(context,GoodsDetailsActivity.class);
                intent1.putExtra("goods_id",good_id.trim());
                context.startActivity(intent1);
            }
            if (context instanceof AdvertiseActivity) {
                context.startActivities(new Intent[]{new Intent(context, MainActivity.class), intent});
                ((AdvertiseActivity) context).finish();
            } else {
                context.startActivity(intent);
            }
        }

    }
    /**
     * Looks up the voucher by the "vid" key in the item's data, then decides whether to claim at
     * once, ask to spend points, or refuse. context must be an ActivityHandle for the request call.
     */
    private static void getVoucherInfo(final Context context,String id, final CellItem item){
        // Stays "" if the item's data is not JSON, in which case the request is sent with an empty
        // voucher_t_id.
        String vid = "";
        try {
            vid = new JSONObject(item.getData()).optString("vid");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=index&op=getVoucherInfo&voucher_t_id="+vid;
        Log.e("url----->",url);
        RemoteDataHandler.asyncStringGet((ActivityHandle) context, url, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                String json = data.getJson();
                // A null body ends the chain with no message to the user.
                if (json != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String voucher_t_points = jsonObject.optString("voucher_t_points");
                        String voucher_t_points_title = jsonObject.optString("voucher_t_title");
                        String allow_points_exchange = jsonObject.optString("allow_points_exchange");
                        // The claim uses voucher_t_index from this response, not the vid that was
                        // sent in the request.
                        final String v_id = jsonObject.optString("voucher_t_index");
                        // Empty allow_points_exchange does nothing; "0" refuses with a toast;
                        // otherwise an empty or "0" points cost claims at once and any other cost
                        // asks first. For a cost of "50" the dialog message states that claiming
                        // uses 50 points.
                        if(!allow_points_exchange.isEmpty()){
                            if("0".equals(allow_points_exchange)){
                                Toast.makeText(context,"该优惠券不允许使用积分兑换",Toast.LENGTH_SHORT).show();
                            }else {
                                if(voucher_t_points.isEmpty()){
                                    getVoucher(context,v_id, item);
                                }else {
                                    if("0".equals(voucher_t_points)){
                                        getVoucher(context,v_id, item);
                                    }else {
                                        voucher_t_points = "此次领取优惠券需消耗"+voucher_t_points+"个积分";
                                        showPointsDiaLog(context,v_id, item,voucher_t_points,voucher_t_points_title);
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }
    /**
     * Asks before claiming a voucher that costs points; the message and title come from
     * getVoucherInfo. Confirm sets the item's visited_id to "30" and then claims; cancel only
     * closes the dialog.
     */
    private  static void showPointsDiaLog(final Context context, final String id, final CellItem item,String voucher_t_points,String title){
        final ConfirmDialog confirmdialog = new ConfirmDialog(context);
        confirmdialog.setSingleBtn(false);
        confirmdialog.setMessage(voucher_t_points);
        confirmdialog.setTitle(title);
        confirmdialog.setPositiveButton("确认", new ConfirmDialog.OnClickListener() {
            @Override
            public void onClick(Dialog dialog, View view) {
                confirmdialog.dismiss();
                item.setVisited_id("30");
                getVoucher(context,id, item);
            }
        });
        confirmdialog.setNegativeButton("取消", new ConfirmDialog.OnClickListener() {
            @Override
            public void onClick(Dialog dialog, View view) {
                confirmdialog.dismiss();
            }
        });
        confirmdialog.show();
    }
    /**
     * Claims the voucher with the stored login key. context must be an ActivityHandle.
     */
    private static void getVoucher(final Context context, String id, final CellItem cellItem) {
        // Posts the stored login key and the voucher id as form fields "key" and "vid".
        String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_points&op=voucherExchange";
        HashMap<String, String> params = new HashMap<>();
        params.put("key", ((MyApp) context.getApplicationContext()).getLoginKey());
        params.put("vid", id);
        RemoteDataHandler.asyncPost2((ActivityHandle) context, url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // Any HTTP status other than 200 shows the generic load-failure text from the
                // string resources.
                if (data.getCode() == 200) {
                    try {
                        String json = data.getJson();
                        JSONObject obj = new JSONObject(json);
                        // An "error" key wins over "code". Only code "1" counts as success; any
                        // other code ends silently.
                        if (!obj.isNull("error")) {
                            String error = obj.optString("error");
                            Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                        } else if (!obj.isNull("code")) {
                            String code = obj.optString("code");
                            if ("1".equals(code)) {
                                String newCan = obj.optString("can");
                                changeVoucherState(context, cellItem, newCan);

                                // Errors from building or showing the success dialog are only
                                // printed, so the cell state already set above is kept.
                                try {
                                    showSingleBtnDialog(context, "领取成功，优惠券存入您的账户管理，请尽快使用哦！").show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, context.getString(R.string.datas_loading_fail_prompt), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Rewrites a claimed voucher cell's data with the server's new "can" value and refreshes
     * whatever shows the cell, so its displayed state follows the claim.
     */
    private static void changeVoucherState(Context context, CellItem cellItem, String canStr) {

        try {
            // Nothing changes when the cell has no data or the server sent no usable "can" (null,
            // empty or the text "null").
            if(TextUtils.isEmpty(cellItem.getData()) || canStr == null || "null".equals(canStr) || "".equals(canStr)){

            }else{
                JSONObject json = new JSONObject(cellItem.getData());
                // Falls back to "vid" when "id" is missing, so data renamed by startActivity, such
                // as {"vid":"5",...}, is written back under "id" as "5". Keys other than id,
                // title, can and is_share are dropped from the new object.
                String id = json.optString("id", json.optString("vid"));
                String is_share = json.optString("is_share");
                String title = json.optString("title");
                JSONObject newJson = new JSONObject();
                newJson.putOpt("id",id);
                newJson.putOpt("title",title);
                newJson.putOpt("can",canStr);
                // optString never returns null, so this test always passes and is_share is copied
                // even when it is empty.
                if(is_share != null || !"null".equals(is_share) || !"".equals(is_share)){
                    newJson.putOpt("is_share",is_share);
                }
                cellItem.setData(newJson.toString());
                // A cell on a subject page refreshes through that page's adapter; otherwise an
                // EventActivity context with a refresh view reloads itself, and any other context
                // is not refreshed.
                if(cellItem.getmSubjectPage() != null){
                    cellItem.getmSubjectPage().getAdapter().notifyDataSetChanged();
                }else if(context instanceof EventActivity && ((EventActivity) context).getRefreshView() != null){
                    ((EventActivity)context).getRefreshView().startRefresh();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called back after a share. Only result 1 goes on to claim the voucher, and every other value
     * shows a toast.
     */
    public static void shareResult(Context ctx,int result,String voucher_id,CellItem item){
        if (result ==1) {
            getVoucher(ctx, voucher_id, item);
        } else {
            Toast.makeText(ctx, "分享成功才能领券哦！", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Only builds the dialog; the caller must call show(). The button listener reads the shared
     * static field when clicked, so it dismisses whichever dialog this method built most recently.
     */
    public static ConfirmDialog showSingleBtnDialog(final Context context,String msg) {
        confirmdialog = new ConfirmDialog(context);
        confirmdialog.setSingleBtn(true);
        confirmdialog.setMessage(msg);
        confirmdialog.setPositiveButton("好", new ConfirmDialog.OnClickListener() {
            @Override
            public void onClick(Dialog dialog, View view) {
                confirmdialog.dismiss();

            }
        });
        return confirmdialog;
    }
    public static void closeInputMethod(Context mContext,View view) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive() without arguments reports whether any view is currently active in the input
        // method; only then is a hide requested.
        boolean isOpen = imm.isActive();
        if (isOpen) {
            // The flag 2 is InputMethodManager.HIDE_NOT_ALWAYS, so a keyboard that was forced open
            // is not hidden by this call.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 2);

        }

    }
}
