package com.syvovio.bigdata.mllife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.ClipboardManager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.obtevo.common.IMManager;
import com.obtevo.features.message.MessageTypeActivity;
import com.syvovio.bigdata.mllife.im.MsgHeadModel;
import com.syvovio.bigdata.mllife.model.IMMsgList;
import com.syvovio.bigdata.mllife.adapter.ImGetUserListViewAdapter;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.ui.mystore.FeekBaskActivity;
import com.syvovio.bigdata.mllife.ui.mystore.IMGetUserListActivity;
import com.syvovio.bigdata.mllife.ui.type.GoodsDetailsActivity;
import com.syvovio.bigdata.mllife.ui.mystore.IMSeeHistoryActivity;
import com.syvovio.bigdata.mllife.ui.mystore.IMSendMsgActivity;
import com.syvovio.bigdata.mllife.ui.mystore.LoginActivity;
import com.syvovio.bigdata.mllife.ui.mystore.OldLoginActivity;
import com.syvovio.bigdata.mllife.ui.type.CustomerActivity;
import com.syvovio.bigdata.mllife.ui.mystore.message.MessageDetailActivity;
import com.syvovio.bigdata.mllife.ui.mystore.message.MyMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {

    private static MainActivity main;

    /** Signs in from the start screen and opens the tab host with its home tab, as the user does. */
    private static Activity home() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).create().get();
        UserPath.signIn(start);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(UserPath.waitFor(() -> "1".equals(MyApp.getIntance().getMember_id()), 10000));
        return UserPath.currentTab(main);
    }

    /** The bridge that the tab host's hidden chat page calls. */
    private static MainActivity.AndroidJavaScriptInterface chatPage() {
        return (MainActivity.AndroidJavaScriptInterface) shadowOf(main.SokectIOWebViewID).getJavascriptInterface("Android");
    }

    /** The chat list, opened from the customer-service category; the page has connected. */
    private static ActivityController<IMGetUserListActivity> chatList() {
        MessageTypeActivity types = categories().get();
        ListView lv = types.findViewById(R.id.lv);
        chatPage().get_msg("{}");
        View service = row(lv, "客服消息");
        lv.performItemClick(service, lv.getPositionForView(service), 0);
        ActivityController<IMGetUserListActivity> list = follow(types);
        ListView users = list.get().findViewById(R.id.listViewGetUserList);
        assertTrue(UserPath.waitFor(() -> users.getChildCount() > 1, 10000));
        return list;
    }

    /** The chat with the store's service member, opened from the chat list; the device plays the new-message sound. */
    private static IMSendMsgActivity chat() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        IMGetUserListActivity list = chatList().get();
        ListView users = list.findViewById(R.id.listViewGetUserList);
        View kf = row(users, "购食汇自营客服");
        users.performItemClick(kf, users.getPositionForView(kf), 0);
        IMSendMsgActivity chat = (IMSendMsgActivity) UserPath.followStart(list);
        UserPath.waitFor(() -> false, 500);
        return chat;
    }

    /** A chat message as the chat page hands it on: the new messages keyed by id. */
    private static String pushed(String id, String text) {
        return "{\"" + id + "\":{\"m_id\":\"" + id + "\",\"f_id\":\"2\",\"f_name\":\"购食汇自营客服\",\"t_id\":\"1\","
                + "\"t_name\":\"shopper\",\"t_msg\":\"" + text + "\",\"add_time\":\"2026-12-17 08:00:00\",\"msg_type\":\"0\"}}";
    }

    private static void send(IMSendMsgActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.chat_editmessage)).setText(text);
        chat.findViewById(R.id.chat_send).performClick();
    }

    /** The texts of the list's rows as they show. */
    private static List<String> texts(View root) {
        return UserPath.visibleTexts(root);
    }

    private static View row(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Starts the activity that the given one started last, as UserPath.followStart does, keeping its controller. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> ActivityController<T> follow(Activity from) {
        android.content.Intent next = shadowOf(from).getNextStartedActivity();
        try {
            return Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The message categories, opened from the home tab's message icon. */
    private static ActivityController<MessageTypeActivity> categories() {
        Activity home = home();
        home.findViewById(R.id.message).performClick();
        ActivityController<MessageTypeActivity> types = follow(home);
        ListView lv = types.get().findViewById(R.id.lv);
        assertTrue(UserPath.waitFor(() -> lv.getChildCount() > 0, 10000));
        return types;
    }

    /** The categories show their unread counts; reading a system message opens it and lowers the count. */
    @Test
    public void readingAMessageMarksItRead() {
        ActivityController<MessageTypeActivity> c = categories();
        MessageTypeActivity types = c.get();
        ListView lv = types.findViewById(R.id.lv);
        View system = row(lv, "系统消息");
        assertNotNull(system);
        assertTrue(texts(system).contains("1"));
        lv.performItemClick(system, lv.getPositionForView(system), 0);
        MyMessageActivity messages = (MyMessageActivity) UserPath.followStart(types);
        messages.onWindowFocusChanged(true);
        ListView msgList = messages.findViewById(R.id.pull_refresh_list);
        assertTrue(UserPath.waitFor(() -> row(msgList, "您有一张优惠券即将过期") != null, 10000));
        row(msgList, "您有一张优惠券即将过期").performClick();
        assertTrue(UserPath.waitFor(() -> shadowOf(messages).peekNextStartedActivity() != null, 10000));
        MessageDetailActivity detail = (MessageDetailActivity) UserPath.followStart(messages);
        assertEquals("您有一张优惠券即将过期",
                ((TextView) detail.findViewById(R.id.message_detail_content)).getText().toString());

        c.pause().resume();
        assertTrue(UserPath.waitFor(() -> !texts(row(lv, "系统消息")).contains("1"), 10000));
    }

    /** Editing checks every category; with none checked nothing is deleted; a deleted category is gone. */
    @Test
    public void deletedCategoryIsGone() {
        MessageTypeActivity types = categories().get();
        ListView lv = types.findViewById(R.id.lv);
        types.findViewById(R.id.op_txt).performClick();
        assertEquals(View.VISIBLE, types.findViewById(R.id.deleteLayout).getVisibility());
        types.findViewById(R.id.selectAll).performClick();
        UserPath.idle();
        types.findViewById(R.id.deleteBtn).performClick();
        UserPath.idle();
        assertEquals("请选择要删除的消息", ShadowToast.getTextOfLatestToast());

        row(lv, "订单消息").findViewById(R.id.selected).performClick();
        UserPath.idle();
        types.findViewById(R.id.deleteBtn).performClick();
        assertTrue(UserPath.waitFor(() -> "删除成功!".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(UserPath.waitFor(() -> row(lv, "订单消息") == null && row(lv, "系统消息") != null, 10000));
    }

    /** The chat list shows customer service first, then the member's chats; customer service opens its screen. */
    @Test
    public void chatListShowsCustomerServiceFirst() throws Exception {
        ActivityController<IMGetUserListActivity> c = chatList();
        ListView users = c.get().findViewById(R.id.listViewGetUserList);
        assertEquals("购食汇客服", ((TextView) users.getChildAt(0).findViewById(R.id.textMemberName)).getText().toString());
        View kf = row(users, "购食汇自营客服");
        assertTrue(((TextView) kf.findViewById(R.id.tv_content)).getText().length() > 0);

        // a message arrives while the list shows: the page hands it on, the list counts it
        chatPage().get_msg(pushed("90", "在吗"));
        UserPath.idle();
        assertEquals(Integer.valueOf(1), ((ImGetUserListViewAdapter) users.getAdapter()).getMessage_num().get("2"));

        users.performItemClick(users.getChildAt(0), 0, 0);
        android.content.Intent service = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(CustomerActivity.class.getName(), service.getComponent().getClassName());
        assertTrue(service.getStringExtra("userExtends").contains("userId:\"1\""));
        CustomerActivity screen = Robolectric.buildActivity(CustomerActivity.class, service).setup().get();
        assertFalse(screen.isFinishing());
        // its page: the form that the app's submit fills, the order number's box, the back link that closes the screen
        android.webkit.WebView page = ((com.tencent.smtt.sdk.WebView) screen.findViewById(R.id.customer_view)).getView();
        assertEquals("file:///android_asset/im/customer.html", shadowOf(page).getLastLoadedUrl());
        String html = asset(screen, "im/customer.html");
        assertTrue(html.contains("function submit(url, data)") && html.contains("id=\"zw_goback\"") && html.contains("id=\"message\""));
        ((CustomerActivity) shadowOf(page).getJavascriptInterface("android")).kill();
        assertTrue(screen.isFinishing());
    }

    /** The system WebView, keeping each address that it is asked to load (the scripts that the page would run too). */
    @org.robolectric.annotation.Implements(android.webkit.WebView.class)
    public static class RecordingWebView extends org.robolectric.shadows.ShadowWebView {
        static final List<String> loaded = new java.util.ArrayList<>();

        @Override
        @org.robolectric.annotation.Implementation
        protected void loadUrl(String url) {
            loaded.add(url);
            super.loadUrl(url);
        }
    }

    /**
     * A store whose customer service is the outside one: 联系客服 on its page opens that service; the service's page
     * posts its form, with what the app hands to submit, to the address that the app names, and answers the
     * conversation so far.
     */
    @Test
    @org.robolectric.annotation.Config(shadows = RecordingWebView.class)
    public void outsideCustomerServiceKeepsTheConversation() throws Exception {
        home();
        Intent storePage = new Intent(main, com.obtevo.features.shop.ShopFirstPageActivity.class).putExtra("store_id", "2");
        Activity store = Robolectric.buildActivity(com.obtevo.features.shop.ShopFirstPageActivity.class, storePage).setup().get();
        assertTrue(CartJobsTest.shows(store, "绵阳便民服务中心"));
        store.findViewById(R.id.ll_call_customer_service).performClick();
        Intent service = shadowOf(store).getNextStartedActivity();
        assertEquals(CustomerActivity.class.getName(), service.getComponent().getClassName());
        CustomerActivity screen = Robolectric.buildActivity(CustomerActivity.class, service).setup().get();
        android.webkit.WebView page = ((com.tencent.smtt.sdk.WebView) screen.findViewById(R.id.customer_view)).getView();
        shadowOf(page).getWebViewClient().onPageFinished(page, "file:///android_asset/im/customer.html");
        String submit = RecordingWebView.loaded.stream().filter(u -> u.startsWith("javascript:submit(")).findFirst().get();
        java.util.regex.Matcher call = java.util.regex.Pattern.compile("javascript:submit\\('([^']*)',(.*)\\)").matcher(submit);
        assertTrue(call.matches());
        org.json.JSONObject data = new org.json.JSONObject(call.group(2));
        String fields = "&zwMessage=" + java.net.URLEncoder.encode(data.optString("zwMessage"), "UTF-8")
                + "&userExtends=" + java.net.URLEncoder.encode(data.getString("userExtends"), "UTF-8");
        String first = "洗车券能改日期吗" + System.nanoTime();
        assertTrue(post(call.group(1), "message=" + java.net.URLEncoder.encode(first, "UTF-8") + fields).contains(first));
        String reply = post(call.group(1), "message=" + java.net.URLEncoder.encode("谢谢", "UTF-8") + fields);
        assertTrue(reply, reply.contains(first) && reply.indexOf(first) < reply.indexOf("谢谢"));
        assertTrue(reply, reply.contains("id=\"zw_goback\"") && reply.contains("id=\"message\"")); // what the app hooks and fills
    }

    private static String asset(Context c, String name) throws java.io.IOException {
        try (java.io.InputStream in = c.getAssets().open(name)) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** A form POST to the chat server, as the chat page sends it; its answer. */
    private static String post(String url, String form) throws java.io.IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setDoOutput(true);
        conn.getOutputStream().write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        try (java.io.InputStream in = conn.getInputStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /**
     * The hidden chat page (assets/im/im.html), its part played as it does it, since Robolectric's WebView runs
     * no script: it asks the shop where the chat server is and connects there; a message that the other member sends is
     * pushed to the request it holds open and shows in the open chat; the messages shown are deleted on the server.
     */
    @Test
    public void chatPageConnectsThroughTheChatServer() throws Exception {
        IMSendMsgActivity chat = chat();
        assertEquals("file:///android_asset/im/im.html", shadowOf(main.SokectIOWebViewID).getLastLoadedUrl());
        assertTrue(asset(main, "im/im.html").contains("function connect_im(u_id, u_name)"));
        String shop = "http://www.shop.example/mobile/v_5.7.2/index.php?act=member_chat&op=";
        String node = new org.json.JSONObject(UserPath.served(shop + "get_node_info&u_id=1")).getJSONObject("datas").getString("node_site_url");
        org.json.JSONObject waiting = new org.json.JSONObject(post(node + "/get_msg", "u_id=1"));
        int after = 0;
        for (java.util.Iterator<String> ids = waiting.keys(); ids.hasNext(); ) {
            after = Math.max(after, Integer.parseInt(ids.next()));
        }
        String held = "u_id=1&after=" + after;
        java.util.concurrent.Future<String> pushed = java.util.concurrent.Executors.newSingleThreadExecutor()
                .submit(() -> post(node + "/get_msg", held));

        // the other member sends through the shop; their page pushes the stored message to the chat server
        String key = new org.json.JSONObject(post(shop.replace("member_chat", "member_login") + "index",
                "username=13800000002&password=kf123456")).getString("key");
        String text = "下午三点送到" + System.nanoTime();
        String msg = new org.json.JSONObject(post(shop + "send_msg", "key=" + key + "&t_id=1&t_msg=" + java.net.URLEncoder.encode(text, "UTF-8")))
                .getJSONObject("datas").getString("msg");
        post(node + "/send_msg", "msg=" + java.net.URLEncoder.encode(msg, "UTF-8"));
        String arrived = pushed.get(5, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(arrived, arrived.contains(text));
        chatPage().get_msg(arrived);
        ListView msgs = chat.findViewById(R.id.listViewGetUserList);
        assertTrue(UserPath.waitFor(() -> row(msgs, text) != null, 5000));

        String del = shadowOf(main.SokectIOWebViewID).getLastLoadedUrl();
        assertTrue(del, del.startsWith("javascript:node_del_msg("));
        org.json.JSONObject shown = new org.json.JSONObject(del.substring(del.indexOf('(') + 1, del.lastIndexOf(')')));
        post(node + "/del_msg", "u_id=1&f_id=" + shown.get("f_id") + "&max_id=" + shown.get("max_id"));
        assertFalse(post(node + "/get_msg", "u_id=1").contains(text));
    }

    /** A text sent in the chat is stored and shows in the history of both members. */
    @Test
    public void sentMessageShowsInBothHistories() {
        IMSendMsgActivity chat = chat();
        String text = "苹果几点到？" + System.nanoTime();
        send(chat, text);
        ListView msgs = chat.findViewById(R.id.listViewGetUserList);
        assertTrue(UserPath.waitFor(() -> row(msgs, text) != null && row(msgs, text).findViewById(R.id.send_progressbar).getVisibility() != View.VISIBLE, 10000));

        chat.findViewById(R.id.op_txt).performClick();
        IMSeeHistoryActivity history = (IMSeeHistoryActivity) UserPath.followStart(chat);
        ListView log = history.findViewById(R.id.listViewGetUserList);
        assertTrue(UserPath.waitFor(() -> row(log, text) != null, 10000));

        // the other member sees it in the chat list and the history
        String chatKey = MyApp.getIntance().getLoginKey();
        OldLoginActivity.infoLoginCheck(true, history, "13800000002", "kf123456", true, null);
        assertTrue(UserPath.waitFor(() -> MyApp.getIntance().getLoginKey() != null
                && !MyApp.getIntance().getLoginKey().equals(chatKey), 10000));
        IMGetUserListActivity theirs = Robolectric.buildActivity(IMGetUserListActivity.class).setup().get();
        ListView users = theirs.findViewById(R.id.listViewGetUserList);
        assertTrue(UserPath.waitFor(() -> row(users, "shopper") != null && texts(row(users, "shopper")).contains(text), 10000));
    }

    /** A chat message that arrives with no chat open posts a notification that opens the chat list. */
    @Test
    public void arrivingMessageNotifies() {
        home();
        chatPage().get_msg("{}");
        chatPage().get_msg(pushed("91", "您的订单已出库"));
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(12);
        assertNotNull(n);
        assertNotNull(n.getSmallIcon());
        assertEquals("有新消息注意查收", shadowOf(n).getContentText().toString());
        assertEquals(IMGetUserListActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /** A message from the member in an open chat is added to it. */
    @Test
    public void arrivingMessageShowsInOpenChat() {
        IMSendMsgActivity chat = chat();
        chatPage().get_msg(pushed("92", "好的，马上安排"));
        ListView msgs = chat.findViewById(R.id.listViewGetUserList);
        assertTrue(UserPath.waitFor(() -> row(msgs, "好的，马上安排") != null, 5000));
    }

    /** An emoticon goes into the text as its tag and shows as a picture; a goods card sends the goods. */
    @Test
    public void emoticonAndGoodsCard() {
        IMGetUserListActivity list = chatList().get();
        MsgHeadModel goods = new MsgHeadModel();
        goods.setGoodsId("101");
        goods.setGoodsName("红富士苹果");
        goods.setGoodsPrice("12.80");
        goods.setGoodsImgUrl("http://www.shop.example/img/apple.png");
        IMManager.getDefault().openIM(list, "2", "购食汇自营客服", goods);
        IMSendMsgActivity chat = (IMSendMsgActivity) UserPath.followStart(list);
        ListView msgs = chat.findViewById(R.id.listViewGetUserList);
        assertEquals("红富士苹果", ((TextView) chat.findViewById(R.id.goods_name_txt)).getText().toString());
        chat.findViewById(R.id.btn_send_goods_info).performClick();
        assertTrue(UserPath.waitFor(() -> row(msgs, "商品名称：红富士苹果\n商品编号:101") != null, 10000));

        chat.findViewById(R.id.buttonSimilies).performClick();
        GridView smilies = chat.findViewById(R.id.gridViewSimilies);
        assertEquals(View.VISIBLE, smilies.getVisibility());
        smilies.performItemClick(smilies.getChildAt(0), 0, 0);
        EditText edit = chat.findViewById(R.id.chat_editmessage);
        assertEquals(":smile:", edit.getText().toString());
        chat.findViewById(R.id.chat_send).performClick();
        assertTrue(UserPath.waitFor(() -> {
            View r = row(msgs, ":smile:");
            return r != null && ((Spanned) ((TextView) r.findViewById(R.id.tv_chatcontent)).getText())
                    .getSpans(0, 7, ImageSpan.class).length == 1;
        }, 10000));
    }

    /** Faults: an empty text is not sent; a message that fails offers resend, copy and delete. */
    @Test
    public void emptyAndFailedMessages() {
        IMGetUserListActivity list = chatList().get();
        IMManager.getDefault().openIM(list, "99", "已关闭的店铺");
        IMSendMsgActivity chat = (IMSendMsgActivity) UserPath.followStart(list);
        assertTrue(UserPath.waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()), 10000));
        send(chat, "");
        assertEquals("请输入发送的内容", ShadowToast.getTextOfLatestToast());

        ListView msgs = chat.findViewById(R.id.listViewGetUserList);
        send(chat, "还有货吗");
        assertTrue(UserPath.waitFor(() -> row(msgs, "还有货吗") != null
                && row(msgs, "还有货吗").findViewById(R.id.img_send_fail).getVisibility() == View.VISIBLE, 10000));
        row(msgs, "还有货吗").performLongClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.tv_copy).performClick();
        ClipboardManager clip = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("还有货吗", clip.getText().toString());
        row(msgs, "还有货吗").performLongClick();
        menu.getContentView().findViewById(R.id.tv_send_repeat).performClick();
        assertTrue(UserPath.waitFor(() -> row(msgs, "还有货吗").findViewById(R.id.img_send_fail).getVisibility() == View.VISIBLE, 10000));
        row(msgs, "还有货吗").performLongClick();
        menu.getContentView().findViewById(R.id.tv_delete).performClick();
        UserPath.idle();
        assertNull(row(msgs, "还有货吗"));
    }

    /** Account: feedback is sent and stored; an empty one is refused. */
    @Test
    public void feedbackIsSent() {
        home();
        FeekBaskActivity feedback = Robolectric.buildActivity(FeekBaskActivity.class).setup().get();
        feedback.findViewById(R.id.textFavritesEditButton).performClick();
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.more_feedback_content)).setText("希望增加夜间配送");
        feedback.findViewById(R.id.textFavritesEditButton).performClick();
        assertTrue(UserPath.waitFor(() -> "提交成功，谢谢您的建议!".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(feedback.isFinishing());
    }

    /** A push message, broadcast as the push service sends it, posts a notification that opens its target. */
    @Test
    public void pushMessageOpensItsTarget() {
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.tencent.android.tpush.action.PUSH_MESSAGE").setPackage(app.getPackageName())
                .putExtra("title", "购食汇").putExtra("content", "周末水果八折")
                .putExtra("custom_content", "{\"target\":\"none\",\"data_id\":\"\"}"));
        UserPath.idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("周末水果八折", shadowOf(n).getContentText().toString());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, open).setup().get();
        assertEquals("周末水果八折", ((TextView) detail.findViewById(R.id.message_detail_content)).getText().toString());

        app.sendBroadcast(new Intent("com.tencent.android.tpush.action.PUSH_MESSAGE").setPackage(app.getPackageName())
                .putExtra("title", "新品").putExtra("content", "红富士苹果上市")
                .putExtra("custom_content", "{\"target\":\"goods\",\"data_id\":\"101\"}"));
        UserPath.idle();
        assertEquals(2, shadowOf(nm).size());
        Intent goods = shadowOf(shadowOf(nm).getAllNotifications().get(1).contentIntent).getSavedIntent();
        assertEquals(GoodsDetailsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("101", goods.getStringExtra("goods_id"));

        // a badge count that is not a number leaves the badge as it is, and the app runs on
        app.sendBroadcast(new Intent("com.tencent.android.tpush.action.PUSH_MESSAGE").setPackage(app.getPackageName())
                .putExtra("title", "messageCount").putExtra("content", "三"));
        UserPath.idle();
        assertEquals(2, shadowOf(nm).size());
    }

    /** A picture picked from the album is uploaded and sent; the server keeps it for the history. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pictureIsSent() throws Exception {
        IMSendMsgActivity chat = chat();
        chat.findViewById(R.id.img_send).performClick();
        chat.findViewById(R.id.tv_select_img).performClick();
        Intent pick = shadowOf(chat).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // the user picks a photo in the album
        File photo = new File(chat.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        pictureSent(chat);

        chat.findViewById(R.id.op_txt).performClick();
        IMSeeHistoryActivity history = (IMSeeHistoryActivity) UserPath.followStart(chat);
        ListView log = history.findViewById(R.id.listViewGetUserList);
        assertTrue(UserPath.waitFor(() -> log.getAdapter().getCount() > 0 && "1".equals(last(log).getMsg_type()), 10000));
        String url = last(log).getT_msg();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, conn.getResponseCode());
        assertEquals("image/jpeg", conn.getContentType());
    }

    /** A photo taken with the camera is sent: the camera gets a content:// address to write to (file:// throws from Android 7). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cameraPhotoIsSent() throws Exception {
        IMSendMsgActivity chat = chat();
        chat.findViewById(R.id.img_send).performClick();
        chat.findViewById(R.id.tv_camera).performClick();
        Intent camera = shadowOf(chat).peekNextStartedActivityForResult().intent;
        Uri output = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());

        // the camera writes the photo where it was told
        try (java.io.OutputStream out = chat.getContentResolver().openOutputStream(output)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);
        pictureSent(chat);
    }

    /** The chat's last message has gone out, as a picture. */
    private static void pictureSent(IMSendMsgActivity chat) {
        ListView msgs = chat.findViewById(R.id.listViewGetUserList);
        assertTrue(UserPath.waitFor(() -> msgs.getAdapter().getCount() > 0 && last(msgs).getSendStaus() == 1, 10000));
        assertEquals("1", last(msgs).getMsg_type());
    }

    private static IMMsgList last(ListView list) {
        return (IMMsgList) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
    }

    /** With the chat page disconnected, opening a chat waits until the page connects again, then opens it. */
    @Test
    public void openChatWaitsForThePage() {
        IMGetUserListActivity list = chatList().get();
        chatPage().connect("0");
        assertEquals("0", MyApp.getIntance().getConnect());
        IMManager.getDefault().openIM(list, "2", "购食汇自营客服");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(list).getNextStartedActivity());

        chatPage().get_msg("{}");
        UserPath.pass(1000);
        assertEquals(IMSendMsgActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Faults: no chat with oneself; signed out, opening a chat asks to sign in. */
    @Test
    public void openChatRefusals() {
        IMGetUserListActivity list = chatList().get();
        IMManager.getDefault().openIM(list, "1", "shopper");
        assertEquals("不能和自己聊天", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());
        MyApp.getIntance().setLoginKey("");
        IMManager.getDefault().openIM(list, "2", "购食汇自营客服");
        assertEquals("您还未登录,请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }
}
