/*
 * Handles push-service callbacks. Pass-through text messages carry JSON custom content whose
 * target value picks a screen, and a matching intent is posted as a system notification by
 * notifyShow. A message titled messageCount sets the launcher icon badge to its integer content
 * instead. Registration, unregistration and tag results are logged under LogTag and passed to
 * show. Notification ids come from a counter kept on the application object: it is read before
 * each post and written back one higher afterwards, so each post gets a new id and request code.
 */
package com.obtevo.features.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.ui.cart.OrderDetailActivity;
import com.syvovio.bigdata.mllife.ui.home.SubjectWebActivity;
import com.syvovio.bigdata.mllife.ui.mystore.EventActivity;
import com.syvovio.bigdata.mllife.ui.mystore.VirtualOrderDetail;
import com.syvovio.bigdata.mllife.ui.mystore.message.MessageDetailActivity;
import com.syvovio.bigdata.mllife.ui.type.GoodsDetailsActivity;
import com.syvovio.bigdata.mllife.ui.type.GoodsTabActivity;
import com.obtevo.base.QuanziBaseActivity;
import com.obtevo.features.home.SubjectActivity;
import com.obtevo.features.promotion.PromotionActivity;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONException;
import org.json.JSONObject;

public class XGMessageReceiver extends XGPushBaseReceiver {
    /**
     * Public so that XGPushUtil logs under the same tag.
     */
    public static final String LogTag = "TPushReceiver";
    /**
     * Working copy of the application-wide counter. notifyShow reloads it from MyApp on every
     * call, so MyApp holds the real value between calls.
     */
    private int showPosition;


    private void show(Context context, String text) {
    }

    // 通知展示
    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt) {
        if (context == null || notifiShowedRlt == null) {
            return;
        }
        Log.d(LogTag, "XGPushShowedResult:" + notifiShowedRlt.toString());

        show(context, "您有1条新消息, " + "通知被展示 ， " + notifiShowedRlt.toString());

    }

    // 通知点击回调
    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
    }

    // 消息透传
    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        // 获取自定义key-value
		String text = "收到消息:" + message.toString();
        // A null or empty value skips routing entirely, but the badge check below still runs.
        String customContent = message.getCustomContent();
        if (customContent != null && customContent.length() != 0) {
            Intent intent = null;
            try {
                // optString returns an empty string for a missing key, so a message with no target
                // matches no branch and leaves intent null.
                JSONObject obj = new JSONObject(customContent);
                String target = obj.optString("target");
                String data_id = obj.optString("data_id");
                // Each target maps to one activity plus the extra key that activity reads, and
                // data_id is passed as the value.
                if ("browser".equals(target)) {
                    intent  = new Intent(context, SubjectWebActivity.class);
                    intent.putExtra("data",data_id);
                } else if("none".equals(target)){
                    intent  = new Intent(context, MessageDetailActivity.class);
                    intent.putExtra("body",message.getContent());
                } else if("notice".equals(target)){
                    intent = new Intent(context, MessageDetailActivity.class);
                    intent.putExtra("notice_id",data_id);
                } else if("order".equals(target)){
                    intent = new Intent(context, OrderDetailActivity.class);
                    intent.putExtra("orderId",data_id);
                }else if("vr_order".equals(target)){
                    intent = new Intent(context, VirtualOrderDetail.class);
                    intent.putExtra("order_id",data_id);
                } else if("special".equals(target)){
                    intent = new Intent(context, SubjectActivity.class);
                    intent.putExtra("subject_id",data_id);
                } else if("goods".equals(target)){
                    intent = new Intent(context, GoodsDetailsActivity.class);
                    intent.putExtra("goods_id",data_id);
                }else if("activity".equals(target)){
                    intent = new Intent(context, EventActivity.class);
                    intent.putExtra("data",data_id);
                } else if("zd_groupbuy".equals(target)){
                    intent = new Intent(context, PromotionActivity.class);
                    intent.putExtra("special_id",data_id);
                }else if ("search".equals(target)) {
                    intent = new Intent(context, GoodsTabActivity.class);
                    intent.putExtra("keyword", data_id);
                    intent.putExtra("store_id", "");
                    intent.putExtra("is_search", "1");
                }else if("circle".equals(target)){
                    //打开文章详情
                    intent = new Intent(context, QuanziBaseActivity.class);
                    // The article id is appended to a fixed article page URL, which the generic
                    // page activity loads with a fixed title.
                    intent.putExtra("url","https://m.shop.example/app/circles/article.html?id=" + data_id);
                    intent.putExtra("title","文章详情");
                }
                // An unrecognised target leaves intent null, so no notification is posted for it.
                if (intent != null){
                    notifyShow(context, intent,message.getTitle(),message.getContent());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // This check runs separately from the routing above, so one message can both post a
        // notification and set the badge. For example, title messageCount with content "5" sets
        // the badge to 5.
        String title = message.getTitle();
        if (!TextUtils.isEmpty(title) && title.equals("messageCount")) {
            String content = message.getContent();
            if (!TextUtils.isEmpty(content)) {
                // The content must be a decimal integer. Anything else leaves the badge as it is.
                try {
                    int contents = Integer.parseInt(content);
                    ShortcutBadger.applyCount(context, contents);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    // 注册回调
    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
        // Logging happens before the null guard, so every registration callback is logged, even
        // one that returns early.
        Log.d(LogTag, "onRegisterResult");
      
        if (context == null || message == null) {
            return;
        }
        String text = "";
        // An errorCode of 0 means success, and any other value is included in the failure text.
        if (errorCode == 0) {
            text = message + "注册成功";
            // 在这里拿token
            String token = message.getToken();
        } else {
            text = message + "注册失败，错误码：" + errorCode;
        }
        Log.d(LogTag, text);
        show(context, text);
    }

    // 反注册回调
    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        if (context == null) {
            return;
        }
        String text = "";
        // Follows the same 0-means-success rule as registration. There is no message object, so
        // only the code is reported.
        if (errorCode == 0) {
            text = "反注册成功";
        } else {
            text = "反注册失败" + errorCode;
        }
        Log.d(LogTag, text);
        show(context, text);

    }

    // 设置tag回调
    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            // The tag name is wrapped in double quotes so that an empty or spaced name still shows
            // clearly in the log.
            text = "\"" + tagName + "\"" + "设置成功";
        } else {
            text = "\"" + tagName + "\"" + "设置失败,错误码：" + errorCode;
        }
        Log.d(LogTag, text);
        show(context, text);
    }

    // 删除tag回调
    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            // Mirrors onSetTagResult: the quoted tag name goes into either the success text or the
            // failure text with its code.
            text = "\"" + tagName + "\"" + "删除成功";
        } else {
            text = "\"" + tagName + "\"" + "删除失败,错误码：" + errorCode;
        }
        Log.d(LogTag, text);
        show(context, text);

    }

    /**
     * Builds and posts one notification that opens the given intent when tapped. The same counter
     * value serves as both the PendingIntent request code and the notification id. Distinct
     * request codes keep intents for the same activity from resolving to one shared PendingIntent,
     * and distinct ids stop each post from replacing the previous one.
     */
    private void notifyShow(Context context, Intent intents, String title, String content){
        // 获取下个通知展示的通知id

        showPosition = MyApp.getIntance().getShowPosition();

        NotificationManager notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // FLAG_ONE_SHOT lets this PendingIntent fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, showPosition, intents, PendingIntent.FLAG_ONE_SHOT);

        Notification notify = new Notification.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .setContentText(content)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent)
                .build();
        // Plain assignment replaces any existing defaults first, and the next line adds vibration
        // on top.
        notify.defaults = Notification.DEFAULT_SOUND;//设置声音提示方式
        notify.defaults |= Notification.DEFAULT_VIBRATE;//设置震动提示方式
        // Auto-cancel removes the notification from the shade once it is tapped.
        notify.flags |= Notification.FLAG_AUTO_CANCEL;//点击后自动清除通知

        // The counter advances only after notify, and the new value is saved to MyApp so the next
        // call, even on a new receiver instance, gets the next id. For example, a stored 7 posts
        // as id 7 and stores 8.
        notifyManager.notify(showPosition,notify);
        showPosition =showPosition + 1;
        MyApp.getIntance().setShowPosition(showPosition);
    }

}
