package com.syvovio.bigdata.mllife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.view.Gravity;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;

import com.obtevo.base.QuanziBaseActivity;
import com.obtevo.base.WebActivity;
import com.obtevo.base.TencentX5.AilpayActivity;
import com.obtevo.base.TencentX5.X5native;
import com.obtevo.features.buy.MlPayActivity;
import com.obtevo.homeui.activity.GetPhoneList;
import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPickerActivity;
import com.syvovio.bigdata.mllife.ui.cart.OrderDetailActivity;
import com.obtevo.homeui.activity.NewVipCenterActivity;
import com.syvovio.bigdata.mllife.ui.type.GoodsDetailsActivity;
import com.syvovio.topmobi.activity.CHBaseActivity;
import com.syvovio.topmobi.intf.CHNative;
import com.obtevo.base.QuanziWebActivity;
import com.obtevo.homeui.activity.PostMessageActivity;
import com.syvovio.bigdata.mllife.common.Constants;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.ui.mystore.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.json.JSONObject;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {

    private static MyApp app() {
        return (MyApp) RuntimeEnvironment.getApplication();
    }

    /** The circles tab, as the user opens it from the tab host. */
    private static QuanziWebActivity circlesTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_type).performClick();
        return (QuanziWebActivity) UserPath.currentTab(main);
    }

    /** The system WebView that the X5 stand-in hands the screen's page to. */
    private static android.webkit.WebView page(Activity screen) {
        return ((com.tencent.smtt.sdk.WebView) screen.findViewById(R.id.webview)).getView();
    }

    private static String loaded(Activity screen) {
        return shadowOf(page(screen)).getLastLoadedUrl();
    }

    private static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.title_txt)).getText().toString();
    }

    private static Intent nextStarted(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** The user taps a link in the screen's page: the WebView asks its client, then starts loading the page. */
    private static void tapLink(Activity screen, String url) {
        android.webkit.WebView v = page(screen);
        android.webkit.WebViewClient client = shadowOf(v).getWebViewClient();
        if (!client.shouldOverrideUrlLoading(v, url)) {
            v.loadUrl(url);
        }
        client.onPageStarted(v, url, null);
        UserPath.idle();
    }

    /** The page's script calls window.Native: the bridge object that the screen gave the WebView. */
    private static X5native bridge(Activity screen) {
        return (X5native) shadowOf(page(screen)).getJavascriptInterface("Native");
    }

    /** The titled page "my circles", opened from the circles tab's title bar. */
    private static QuanziBaseActivity myCircles() {
        QuanziWebActivity circles = circlesTab();
        circles.findViewById(R.id.back_person).performClick();
        return (QuanziBaseActivity) UserPath.followStart(circles);
    }

    /** The circles tab loads the circles page; Back there goes to the home tab. */
    @Test
    public void circlesTabLoadsCirclesPage() {
        QuanziWebActivity circles = circlesTab();
        assertEquals(Constants.H5_QU_ZI, loaded(circles));
        assertEquals("发帖", ((TextView) circles.findViewById(R.id.op_txt)).getText().toString());
        assertEquals(View.VISIBLE, circles.findViewById(R.id.serch).getVisibility());
        assertEquals(View.VISIBLE, circles.findViewById(R.id.back_person).getVisibility());
        app().getTabHost().setCurrentTab(1);
        circles.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(0, app().getTabHost().getCurrentTab());
    }

    /** Offline, the circles tab shows the reload hint instead of the page; back online, tapping the tab loads it. */
    @Test
    public void circlesTabOfflineThenReload() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setDefaultNetworkActive(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_type).performClick();
        QuanziWebActivity circles = (QuanziWebActivity) UserPath.currentTab(main);
        assertNull(loaded(circles));
        assertTrue(shadowOf(page(circles)).getLastLoadDataWithBaseURL().data.contains("数据加载失败，请检查网络连接状态"));
        shadowOf(cm).setDefaultNetworkActive(true);
        tapLink(circles, "obtevo://reLoadWebView");
        assertEquals(Constants.H5_QU_ZI, loaded(circles));
        page(circles).loadUrl("about:blank");
        main.findViewById(R.id.main_tab_type).performClick();
        assertEquals(Constants.H5_QU_ZI, loaded(circles));
    }

    /** 发帖 asks a guest to sign in, and opens the post editor for a member. */
    @Test
    public void postNeedsSignIn() {
        QuanziWebActivity circles = circlesTab();
        circles.findViewById(R.id.op_txt).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(circles).getComponent().getClassName());
        UserPath.signIn(Robolectric.buildActivity(StartActivity.class).create().get());
        circles.findViewById(R.id.op_txt).performClick();
        assertEquals(PostMessageActivity.class.getName(), nextStarted(circles).getComponent().getClassName());
    }

    /** The title bar opens my circles and the circle search as titled pages; back closes the page. */
    @Test
    public void titleBarOpensMyCirclesAndSearch() {
        QuanziWebActivity circles = circlesTab();
        circles.findViewById(R.id.back_person).performClick();
        Activity mine = UserPath.followStart(circles);
        assertTrue(mine instanceof QuanziBaseActivity);
        assertEquals("我的圈子", title(mine));
        assertEquals("https://m.mall.example/app/circles/myCircles.html", loaded(mine));
        mine.findViewById(R.id.back_img).performClick();
        assertTrue(mine.isFinishing());
        circles.findViewById(R.id.serch).performClick();
        Activity search = UserPath.followStart(circles);
        assertEquals("https://m.mall.example/app/circles/search.html?isOther=1", loaded(search));
    }

    /** A titled page given no address closes at once. */
    @Test
    public void titledPageWithoutUrlCloses() {
        Intent noUrl = new Intent(app(), QuanziBaseActivity.class).putExtra("title", "我的圈子");
        QuanziBaseActivity screen = Robolectric.buildActivity(QuanziBaseActivity.class, noUrl).create().get();
        assertTrue(screen.isFinishing());
    }
    /** WebActivity: the agreement link of the start's consent dialog opens the titled agreement page; the help centre's articles too. */
    @Test
    public void agreementPageFromTheStart() throws Exception {
        server.ShopServer.start();
        StartActivity start = UserPath.launch();
        TextView text = spanned(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
        Activity agreement = UserPath.followStart(start);
        assertTrue(agreement instanceof WebActivity);
        assertEquals("用户协议", title(agreement));
        assertEquals("http://www.shop-portal.example/m/tmpl/service/article.html?article_id=8", loaded(agreement));
        String page = UserPath.served(loaded(agreement));
        assertTrue(page, page.contains("<title>用户协议</title>") && page.contains("注册即表示您同意本协议"));

        Activity help = Robolectric.buildActivity(com.obtevo.features.mystore.HelpActivity.class).setup().get();
        help.findViewById(R.id.buy_process_txt).performClick();
        Activity article = UserPath.followStart(help);
        assertEquals("购物流程", title(article));
        assertTrue(UserPath.served(loaded(article)).contains("提交订单并付款"));
    }

    /** The titled pages show what their addresses name: my circles, the circle search, the member centre, invite, guide, a vending machine. */
    @Test
    public void titledPagesShowTheShopsData() throws Exception {
        server.ShopServer.start();
        QuanziWebActivity circles = circlesTab();
        circles.findViewById(R.id.back_person).performClick();
        assertTrue(UserPath.served(loaded(UserPath.followStart(circles))).contains("<li>美食分享</li>"));
        circles.findViewById(R.id.serch).performClick();
        String search = loaded(UserPath.followStart(circles));
        assertTrue(UserPath.served(search).contains("name=\"keyword\""));
        String found = UserPath.served(search + "&keyword=" + java.net.URLEncoder.encode("随拍", "UTF-8"));
        assertTrue(found, found.contains("<li>生活随拍</li>") && !found.contains("美食分享"));
        assertTrue(UserPath.served(com.obtevo.network.NetAction.VIP_CENTER_HTML).contains("金卡会员：经验值 2000"));
        assertTrue(UserPath.served(com.obtevo.network.NetAction.INVITE_CODE + "1").contains("shopper 邀请您注册购食汇"));
        assertTrue(UserPath.served(com.obtevo.network.NetAction.GUIDE).contains("售后服务"));
        String machine = UserPath.served(com.obtevo.network.NetAction.SHOU_MAI_JI + "861000000000001");
        assertTrue(machine, machine.contains("<title>涪城万达</title>") && machine.contains("冰镇可乐 ￥3.50"));
    }

    /** X5BaseActivity: a titled page uploads ten cached logs to topmobi.properties' log address; the shop's success empties the cache. */
    @Test
    public void cachedLogsAreUploaded() {
        server.ShopServer.start();
        android.content.SharedPreferences cache = app().getSharedPreferences("topMobiLogCache", android.content.Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor edit = cache.edit();
        for (int i = 0; i < 10; i++) {
            edit.putString("log" + i, "{\"page\":\"myCircles\",\"n\":" + i + "}");
        }
        edit.commit();
        myCircles();
        assertTrue(UserPath.waitFor(() -> cache.getAll().isEmpty(), 10000));
    }

    private static TextView spanned(View v) {
        if (v instanceof TextView && ((TextView) v).getText() instanceof Spanned) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = spanned(((ViewGroup) v).getChildAt(i));
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Links in the circles page open native screens and titled pages; other sites load in place. */
    @Test
    public void pageLinksRouteToScreens() {
        QuanziWebActivity circles = circlesTab();
        tapLink(circles, "https://m.mall.example/app/circles/article.html?id=5");
        Intent article = nextStarted(circles);
        assertEquals(QuanziBaseActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("文章详情", article.getStringExtra("title"));
        tapLink(circles, "https://m.mall.example/app/goods/detail.html?goods_id=100");
        Intent goods = nextStarted(circles);
        assertEquals(GoodsDetailsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("100", goods.getStringExtra("goods_id"));
        tapLink(circles, "https://m.mall.example/app/mine/login.html");
        assertEquals(LoginActivity.class.getName(), nextStarted(circles).getComponent().getClassName());
        tapLink(circles, "https://m.mall.example/app/mine/memberCenter.html?to=point");
        Intent vip = nextStarted(circles);
        assertEquals(NewVipCenterActivity.class.getName(), vip.getComponent().getClassName());
        assertEquals("points", vip.getStringExtra("from"));
        tapLink(circles, "https://m.mall.example/app/mine/coupon.html?title=%E6%88%91%E7%9A%84%E5%88%B8");
        assertEquals("我的券", nextStarted(circles).getStringExtra("title"));
        tapLink(circles, "tel:0816-2345678");
        Intent dial = nextStarted(circles);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0816-2345678", dial.getDataString());
        tapLink(circles, "https://www.weather.example/today.html");
        assertNull(nextStarted(circles));
        assertEquals("https://www.weather.example/today.html", loaded(circles));
    }

    /** X5ChromeClient and the circles tab: a page's alert shows its message in a native dialog. */
    @Test
    public void pageAlertsShowInDialog() {
        QuanziBaseActivity mine = myCircles();
        android.webkit.WebView v = page(mine);
        shadowOf(v).getWebChromeClient().onJsAlert(v, loaded(mine), "已加入圈子", jsResult());
        assertEquals("已加入圈子", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        QuanziWebActivity circles = circlesTab();
        v = page(circles);
        shadowOf(v).getWebChromeClient().onJsAlert(v, loaded(circles), "请先选择城市", jsResult());
        assertEquals("请先选择城市", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** The answer object that the WebView hands with a page's alert. */
    private static android.webkit.JsResult jsResult() {
        try {
            Class<?> receiver = Class.forName("android.webkit.JsResult$ResultReceiver");
            Object none = java.lang.reflect.Proxy.newProxyInstance(receiver.getClassLoader(), new Class<?>[]{receiver},
                    (proxy, method, args) -> null);
            return ReflectionHelpers.callConstructor(android.webkit.JsResult.class,
                    ReflectionHelpers.ClassParameter.from(receiver, none));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Back in a titled page goes back one page while the page has history, then closes the page. */
    @Test
    public void backGoesBackOnePage() {
        QuanziBaseActivity mine = myCircles();
        shadowOf(page(mine)).setCanGoBack(true);
        mine.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(page(mine)).getGoBackInvocations());
        shadowOf(page(mine)).setCanGoBack(false);
        mine.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        mine.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0, 0, 0, 0,
                KeyEvent.FLAG_TRACKING));
        assertEquals(1, shadowOf(page(mine)).getGoBackInvocations());
        assertTrue(mine.isFinishing());
    }
    /** An article page shares what its page handed over (Native.shareAction); nothing handed, nothing shared;
     * a group-buy page shares its group-buy address. */
    @Test
    public void articleSharesWhatThePageHandsOver() {
        QuanziWebActivity circles = circlesTab();
        tapLink(circles, "https://m.mall.example/app/circles/article.html?id=5");
        Activity article = UserPath.followStart(circles);
        assertEquals("文章详情", title(article));
        article.findViewById(R.id.op_img).performClick();
        assertEquals("分享数据出错", ShadowToast.getTextOfLatestToast());
        bridge(article).shareAction("{\"theme_id\":\"5\",\"theme_name\":\"米粉的三种吃法\",\"abstract_content\":\"汤粉、炒粉、凉拌\","
                + "\"cover_pic\":\"https://img.example/img/5.png\"}");
        UserPath.idle();
        article.findViewById(R.id.op_img).performClick();
        assertTrue(shared("OnekeyShare", "[购食汇]米粉的三种吃法 https://m.mall.example/app/circles/article.html?id=5"));
        bridge(article).shareAction("{\"spell_sn\":\"S1\",\"goods_id\":\"100\",\"goods_promotion_price\":\"19.9\","
                + "\"goods_price\":\"25.8\",\"goods_name\":\"红富士苹果\",\"share_goods_image\":\"https://img.example/img/1.png\"}");
        assertTrue(shared("OnekeyShare", "19.9元+红富士苹果 " + Constants.H5_PING_TUAN + "spell_sn=S1&goods_id=100"));
    }

    private static boolean shared(String tag, String what) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(what)) {
                return true;
            }
        }
        return false;
    }

    /** A page's Alipay link hands over to the Alipay app; back from it, the page loads again. Nothing is paid. */
    @Test
    public void alipayLinkHandsOverToAlipay() {
        String pay = "alipays://platformapi/startapp?appId=20000067&url=https%3A%2F%2Fm.shop.example%2Fapp%2Fautomat%2Fpay.html";
        QuanziBaseActivity mine = myCircles();
        tapLink(mine, pay);
        assertEquals("您还没有安装支付宝，请先安装支付宝客服端", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(mine));

        Intent alipayApp = new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp"));
        ResolveInfo installed = new ResolveInfo();
        installed.activityInfo = new ActivityInfo();
        installed.activityInfo.packageName = "com.eg.android.AlipayGphone";
        installed.activityInfo.name = "com.eg.android.AlipayGphone.AlipayLogin";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(alipayApp, installed);
        tapLink(mine, pay);
        Intent handOff = shadowOf(mine).getNextStartedActivity();
        assertEquals(AilpayActivity.class.getName(), handOff.getComponent().getClassName());
        ActivityController<AilpayActivity> alipay = Robolectric.buildActivity(AilpayActivity.class, handOff).setup();
        Intent view = shadowOf(alipay.get()).getNextStartedActivity();
        assertEquals(pay, view.getDataString());
        alipay.pause().resume();
        UserPath.idle();
        assertTrue(alipay.get().isFinishing());
        assertEquals("https://m.mall.example/app/circles/myCircles.html", loaded(mine));
    }

    /** The invite page shares to WeChat through the share panel, or hands the address book the invite. */
    @Test
    public void inviteSharesThroughPanelOrAddressBook() {
        QuanziBaseActivity mine = myCircles();
        UserPath.signIn(Robolectric.buildActivity(StartActivity.class).create().get());
        String invite = "{\"type\":%d,\"data\":{\"inv_temp\":{\"gam_share_title\":\"邀请有礼\","
                + "\"gam_share_abstract\":\"注册送券\",\"gam_share_imge\":\"https://img.example/img/inv.png\"}}}";
        bridge(mine).inviteFrends(String.format(invite, 2));
        UserPath.idle();
        View panel = mine.findViewById(R.id.mRelativeLayoutShare);
        assertEquals(View.VISIBLE, panel.getVisibility());
        panel.findViewById(R.id.wxFriends).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertTrue(shared("ShareSDK", "邀请有礼"));

        bridge(mine).inviteFrends(String.format(invite, 1));
        Intent book = nextStarted(mine);
        assertEquals(GetPhoneList.class.getName(), book.getComponent().getClassName());
        assertEquals("邀请有礼", book.getStringExtra("gam_share_title"));
        assertEquals("https://m.shop.example/app/mine/invite.html?isNew=1&code=" + app().getMember_id()
                + "&member_mobile=13800000001", book.getStringExtra("url"));
    }

    /** The page reads the device, the city and, once signed in, the member. */
    @Test
    public void pageReadsUserInfo() throws Exception {
        QuanziWebActivity circles = circlesTab();
        JSONObject guest = new JSONObject(bridge(circles).getUserInfo());
        assertEquals("android", guest.getString("platform"));
        assertEquals(app().getCityCode(), guest.getString("city_id"));
        assertTrue(!guest.has("member_id"));
        UserPath.signIn(Robolectric.buildActivity(StartActivity.class).create().get());
        JSONObject member = new JSONObject(bridge(circles).getUserInfo());
        assertEquals(app().getMember_id(), member.getString("member_id"));
        assertEquals("13800000001", member.getString("member_mobile"));
        assertEquals(app().getLoginKey(), new JSONObject(bridge(circles).getUserBase("")).getString("key"));
    }

    /** Chat and group buying from a page ask a guest to sign in first. */
    @Test
    public void chatAndGroupBuyNeedSignIn() {
        QuanziBaseActivity mine = myCircles();
        bridge(mine).gotoIMChat("{\"store_member_id\":\"7\",\"store_member_name\":\"fruit\",\"is_other_service\":\"0\"}");
        assertEquals(LoginActivity.class.getName(), nextStarted(mine).getComponent().getClassName());
        assertEquals("您还未登录,请先登录", ShadowToast.getTextOfLatestToast());
        bridge(mine).enterGroupSpell("{\"goods_id\":\"100\",\"spell_activity_id\":\"3\",\"spell_id\":\"\"}");
        assertEquals(LoginActivity.class.getName(), nextStarted(mine).getComponent().getClassName());
        assertEquals(mine.getString(R.string.not_login_prompt), ShadowToast.getTextOfLatestToast());
    }

    /** The page changes the avatar: the picker opens, the photo is uploaded and kept; a guest's upload fails. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pageChangesAvatar() throws Exception {
        QuanziBaseActivity mine = myCircles();
        java.io.File photo = new java.io.File(mine.getCacheDir(), "me.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent picked = new Intent().putStringArrayListExtra("SELECTED_PHOTOS",
                new java.util.ArrayList<>(java.util.Collections.singletonList(photo.getPath())));
        server.ShopServer.start();
        bridge(mine).changeAvatar("");
        ShadowActivity.IntentForResult pick = shadowOf(mine).getNextStartedActivityForResult();
        assertEquals(PhotoPickerActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(PhotoPicker.REQUEST_CODE, pick.requestCode);
        shadowOf(mine).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        String failed = mine.getString(R.string.head_upload_fail);
        assertTrue(UserPath.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()), 10000));

        UserPath.signIn(Robolectric.buildActivity(StartActivity.class).create().get());
        bridge(mine).changeAvatar("");
        shadowOf(mine).receiveResult(shadowOf(mine).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        assertTrue(UserPath.waitFor(() -> app().getMember_avatar().contains("/img/avatar_1_"), 10000));
        assertEquals(mine.getString(R.string.head_upload_success), ShadowToast.getTextOfLatestToast());
        java.net.HttpURLConnection kept = (java.net.HttpURLConnection) new java.net.URL(app().getMember_avatar()).openConnection();
        assertEquals(200, kept.getResponseCode());
        assertEquals("image/jpeg", kept.getContentType());
    }

    /** The member centre page (opened on its points tab) asks the native screen for its experience tab. */
    @Test
    public void memberCentrePageNavigatesNativeTabs() {
        QuanziWebActivity circles = circlesTab();
        tapLink(circles, "https://m.mall.example/app/mine/memberCenter.html?to=point");
        Activity centre = UserPath.followStart(circles);
        assertTrue(!((android.widget.RadioButton) centre.findViewById(R.id.my_experiss)).isChecked());
        android.webkit.WebView member = ((com.tencent.smtt.sdk.WebView) centre.findViewById(R.id.webview)).getView();
        X5native page = (X5native) shadowOf(member).getJavascriptInterface("Native");
        page.nativeNavigateToPage("{\"url\":\"navite-myEXP\"}");
        UserPath.idle();
        assertTrue(((android.widget.RadioButton) centre.findViewById(R.id.my_experiss)).isChecked());
    }

    /** The page dials a number and opens an ad's target screen. */
    @Test
    public void pageDialsAndOpensAdTarget() {
        QuanziBaseActivity mine = myCircles();
        bridge(mine).makePhoneCall("0816-234 5678");
        Intent dial = nextStarted(mine);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:08162345678", dial.getDataString());
        bridge(mine).adSkipperAction("{\"type\":\"goods\",\"data\":\"100\"}");
        Intent goods = nextStarted(mine);
        assertEquals(GoodsDetailsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("100", goods.getStringExtra("goods_id"));
    }

    /** The vending page opens its order, pays it, or goes back; each closes the page. */
    @Test
    public void vendingPageOpensOrderPaysOrCloses() {
        QuanziBaseActivity page = myCircles();
        bridge(page).automatOrderDetail("{\"order_id\":\"88\",\"order_state\":\"20\"}");
        Intent order = nextStarted(page);
        assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("88", order.getStringExtra("orderId"));
        assertEquals("20", order.getStringExtra("orderState"));
        assertEquals("4", order.getStringExtra("order_type"));
        assertTrue(page.isFinishing());

        page = myCircles();
        bridge(page).automatOrderPay("{\"user_sign_pay\":\"12.50\",\"pay_sn\":\"sn-9\",\"order_id\":\"89\"}");
        Intent pay = nextStarted(page);
        assertEquals(MlPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("12.50", pay.getStringExtra("price"));
        assertEquals("sn-9", pay.getStringExtra("pay_sn"));
        assertEquals(-1, pay.getIntExtra("order_lock_time", 0));
        assertTrue(page.isFinishing());

        page = myCircles();
        bridge(page).automatReturnAction("");
        assertTrue(page.isFinishing());
    }
    /** The topmobi bridge's page: nothing in the app starts CHBaseActivity, so it is started as its code expects. */
    private static CHBaseActivity chPage() {
        return Robolectric.buildActivity(CHBaseActivity.class).setup().get();
    }

    private static android.webkit.WebView chView(Activity page) {
        return page.findViewById(R.id.topmobi_webView);
    }

    private static CHNative ch(Activity page) {
        return (CHNative) shadowOf(chView(page)).getJavascriptInterface("Native");
    }

    /** The JSON that the bridge hands the page's callback (commonCallback / boradcastCallback) next. */
    private static JSONObject answer(Activity page, String callback) throws Exception {
        String js = "javascript:" + callback + "(";
        android.webkit.WebView v = chView(page);
        assertTrue(UserPath.waitFor(() -> String.valueOf(shadowOf(v).getLastLoadedUrl()).startsWith(js), 10000));
        String url = shadowOf(v).getLastLoadedUrl();
        v.loadUrl("about:blank");
        return new JSONObject(url.substring(js.length(), url.lastIndexOf(')')));
    }

    /** The page shows a toast, opens a screen by class name with its parameters, plays a picture, closes. */
    @Test
    public void chPageToastWindowsAndClose() {
        CHBaseActivity page = chPage();
        ch(page).showMsg("已保存", "middle", 1000);
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
        assertTrue(ch(page).openWindow("com.obtevo.base.QuanziBaseActivity", 0, "{\"id\":\"5\"}"));
        Intent opened = nextStarted(page);
        assertEquals(QuanziBaseActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("{\"id\":\"5\"}", opened.getStringExtra("Key"));
        assertTrue(!ch(page).openWindow("com.example.NoSuchScreen", 0, ""));
        ch(page).mediaPlaye("/sdcard/a.png", "image", "sk", "fk");
        UserPath.idle();
        Intent view = nextStarted(page);
        assertEquals("file:///sdcard/a.png", view.getDataString());
        assertEquals("image/*", view.getType());
        assertTrue(ch(page).closeWindow());
        assertTrue(page.isFinishing());
    }

    /** An SMS from the page goes out once the user taps send; cancel sends nothing and tells the page. */
    @Test
    public void chPageSendsSms() throws Exception {
        CHBaseActivity page = chPage();
        ch(page).sendShortMsg("10086;10010", "查询余额", "sk", "fk");
        UserPath.idle();
        dialogButton("发送").performClick();
        JSONObject sent = answer(page, "commonCallback");
        assertEquals("success", sent.getString("result"));
        assertEquals(true, sent.get("isSuccess"));
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("10010", sms.getDestinationAddress());
        assertEquals("查询余额", sms.getText());
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        ch(page).sendShortMsg("10086", "查询余额", "sk", "fk");
        UserPath.idle();
        dialogButton("取消").performClick();
        JSONObject cancelled = answer(page, "commonCallback");
        assertEquals("cancle", cancelled.getString("result"));
        assertEquals(false, cancelled.get("isSuccess"));
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
    }

    private static View dialogButton(String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    /** The page writes, reads and deletes its files, and keeps shared values; reading outside its folder fails. */
    @Test
    public void chPageFilesAndSharedValues() throws Exception {
        CHBaseActivity page = chPage();
        ch(page).writeFile("list.txt", "两斤苹果", "sk", "fk");
        assertEquals(true, answer(page, "commonCallback").get("isSuccess"));
        ch(page).readFile("list.txt", "sk", "fk");
        JSONObject read = answer(page, "commonCallback");
        assertEquals("两斤苹果", read.getString("result"));
        assertTrue(ch(page).deleteFile("list.txt"));
        ch(page).readFile("list.txt", "sk", "fk");
        assertEquals(false, answer(page, "commonCallback").get("isSuccess"));
        ch(page).readFile("../shared_prefs/other.xml", "sk", "fk");
        assertEquals(false, answer(page, "commonCallback").get("isSuccess"));

        ch(page).putSharedValue("cart", "count", "3");
        assertTrue(ch(page).containsSharedValue("cart", "count"));
        assertEquals("3", ch(page).getSharedValue("cart", "count"));
        assertTrue(ch(page).removeSharedValue("cart", "count"));
        assertTrue(!ch(page).containsSharedValue("cart", "count"));
    }

    /** The page keeps a table in SQLite: create, insert, query, update, delete. */
    @Test
    public void chPageSqlite() throws Exception {
        CHBaseActivity page = chPage();
        assertEquals(true, new JSONObject(ch(page).openDataBase("shop.db")).get("isSuccess"));
        ch(page).create("shop.db", "fruit", "[{\"column\":\"name\",\"datatype\":\"TEXT\",\"primary\":\"yes\",\"notnull\":\"yes\"},"
                + "{\"column\":\"price\",\"datatype\":\"REAL\",\"primary\":\"no\",\"notnull\":\"no\"}]", "sk", "fk");
        assertEquals(true, answer(page, "commonCallback").get("isSuccess"));
        ch(page).insert("shop.db", "fruit", "[{\"name\":\"apple\",\"price\":3.5},{\"name\":\"pear\",\"price\":2}]", "sk", "fk");
        assertEquals(true, answer(page, "commonCallback").get("isSuccess"));
        String apple = "[{\"column\":\"name\",\"value\":\"'apple'\",\"opt\":1,\"relation\":\"\"}]";
        ch(page).update("shop.db", "fruit", "{\"price\":4}", apple, "sk", "fk");
        assertEquals(true, answer(page, "commonCallback").get("isSuccess"));
        ch(page).query("shop.db", "fruit", "[{\"column\":\"price\"}]", apple, "sk", "fk");
        assertEquals("4", answer(page, "commonCallback").getJSONArray("result").getJSONObject(0).getString("price"));
        // two new columns at once (alter type 2)
        ch(page).alter("shop.db", "fruit", 2, "[{\"column\":\"origin\",\"datatype\":\"TEXT\"},{\"column\":\"stock\",\"datatype\":\"INTEGER\"}]", "sk", "fk");
        assertEquals(true, answer(page, "commonCallback").get("isSuccess"));
        ch(page).update("shop.db", "fruit", "{\"origin\":\"烟台\",\"stock\":7}", apple, "sk", "fk");
        assertEquals(true, answer(page, "commonCallback").get("isSuccess"));
        ch(page).query("shop.db", "fruit", "[{\"column\":\"origin\"},{\"column\":\"stock\"}]", apple, "sk", "fk");
        assertEquals("7", answer(page, "commonCallback").getJSONArray("result").getJSONObject(0).getString("stock"));
        ch(page).deleteDB("shop.db", "fruit", apple, "sk", "fk");
        assertEquals(true, answer(page, "commonCallback").get("isSuccess"));
        ch(page).execSql("shop.db", "select name from fruit", "sk", "fk");
        JSONObject left = answer(page, "commonCallback");
        assertEquals(1, left.getJSONArray("result").length());
        assertEquals("pear", left.getJSONArray("result").getJSONObject(0).getString("name"));
        ch(page).execSql("shop.db", "select nothing from nowhere", "sk", "fk");
        assertEquals(false, answer(page, "commonCallback").get("isSuccess"));
        assertEquals(true, new JSONObject(ch(page).closeDataBase("shop.db")).get("isSuccess"));
    }
    /** The page reads the device (model, battery) and the network type. */
    @Test
    public void chPageReadsDeviceAndNetwork() throws Exception {
        shadowOf(app()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 40).putExtra("scale", 50));
        CHBaseActivity page = chPage();
        ch(page).getDeviceInfo("sk", "fk");
        JSONObject device = answer(page, "commonCallback");
        assertEquals(true, device.get("isSuccess"));
        assertEquals("80%", device.getJSONObject("result").getString("batteryLevel"));
        assertEquals(android.os.Build.MODEL, device.getJSONObject("result").getString("deviceModel"));

        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        assertEquals("4G", ch(page).getNetWorkType());
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("NONE", ch(page).getNetWorkType());
    }

    /** A picture picked from the gallery comes back to the page as a file address. */
    @Test
    public void chPageChoosesPicture() throws Exception {
        CHBaseActivity page = chPage();
        ch(page).choosePicture(false, false, "sk", "fk");
        assertTrue(UserPath.waitFor(() -> shadowOf(page).peekNextStartedActivityForResult() != null, 5000));
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        java.io.File photo = new java.io.File(page.getFilesDir(), "photo.jpg");
        java.nio.file.Files.write(photo.toPath(), new byte[]{1, 2, 3});
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        JSONObject picked = answer(page, "commonCallback");
        assertEquals(true, picked.get("isSuccess"));
        assertEquals("file://" + photo.getPath(), picked.getJSONObject("result").getString("photoName"));
    }

    /** The page's network request gets the shop server's answer; a missing page comes back as a failure. */
    @Test
    public void chPageNetworkRequest() throws Exception {
        server.ShopServer.start();
        CHBaseActivity page = chPage();
        ch(page).networkRequest(10000, "GET", "", "UTF-8", "{}", "text/html", "http://m.mall.example/app/circles/index.html", "sk", "fk");
        JSONObject got = answer(page, "commonCallback");
        assertEquals(true, got.get("isSuccess"));
        assertTrue(got.getString("result").contains("购食汇圈子"));
        ch(page).networkRequest(10000, "GET", "", "UTF-8", "{}", "text/html", "http://m.mall.example/app/none.html", "sk", "fk");
        JSONObject missing = answer(page, "commonCallback");
        assertEquals(false, missing.get("isSuccess"));
        assertEquals(404, missing.getInt("msg"));
    }

    /** A broadcast that the page registered for reaches the page; after unregistering it does not. */
    @Test
    public void chPageBroadcasts() throws Exception {
        CHBaseActivity page = chPage();
        ch(page).registerBroadcast("shop.cart.CHANGED");
        assertTrue(ch(page).broadcast("shop.cart.CHANGED", "3"));
        UserPath.idle();
        JSONObject heard = answer(page, "boradcastCallback");
        assertEquals("shop.cart.CHANGED", heard.getString("action"));
        assertEquals("3", heard.getString("msg"));
        ch(page).unregisterBroadcast("shop.cart.CHANGED");
        ch(page).broadcast("shop.cart.CHANGED", "4");
        UserPath.idle();
        assertEquals("about:blank", shadowOf(chView(page)).getLastLoadedUrl());
    }
    /** The page dials, vibrates the phone and puts a message in the notification bar. */
    @Test
    public void chPageDialsVibratesNotifies() {
        CHBaseActivity page = chPage();
        ch(page).makePhoneCall("0816-234 5678");
        Intent dial = nextStarted(page);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:08162345678", dial.getDataString());
        ch(page).vibrator(300);
        assertEquals(300, shadowOf((android.os.Vibrator) app().getSystemService(android.content.Context.VIBRATOR_SERVICE))
                .getMilliseconds());
        ch(page).notify("到货了", "订单提醒", "你的苹果已到货");
        android.app.NotificationManager nm = (android.app.NotificationManager) app()
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        android.app.Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("订单提醒", shadowOf(shown).getContentTitle().toString());
        assertEquals("你的苹果已到货", shadowOf(shown).getContentText().toString());
    }

    /** The page downloads a file from the shop server and unpacks a package into a folder. */
    @Test
    public void chPageDownloadsAndUnzips() throws Exception {
        server.ShopServer.start();
        CHBaseActivity page = chPage();
        ch(page).downloadApp("http://m.mall.example/app/circles/index.html", "circles.html", "sk", "fk");
        JSONObject got = answer(page, "commonCallback");
        assertEquals(true, got.get("isSuccess"));
        assertTrue(new String(java.nio.file.Files.readAllBytes(new java.io.File(got.getString("msg")).toPath()),
                java.nio.charset.StandardCharsets.UTF_8).contains("购食汇圈子"));
        ch(page).downloadApp("http://m.mall.example/app/none.zip", "none.zip", "sk", "fk");
        assertEquals(false, answer(page, "commonCallback").get("isSuccess"));

        java.io.File zip = new java.io.File(com.syvovio.topmobi.utils.FileUtils.DOWNLOAD_PATH, "pkg.zip");
        zip.getParentFile().mkdirs();
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(zip))) {
            out.putNextEntry(new java.util.zip.ZipEntry("www/index.html"));
            out.write("<p>离线页</p>".getBytes(java.nio.charset.StandardCharsets.UTF_8));
            out.closeEntry();
        }
        java.io.File folder = new java.io.File(page.getFilesDir(), "pkg");
        ch(page).unZipApp("pkg.zip", folder.getPath(), "sk", "fk");
        assertEquals(true, answer(page, "commonCallback").get("isSuccess"));
        assertTrue(new java.io.File(folder, "www/index.html").isFile());
    }
    /** The page looks a contact up in the phone's address book: numbers, mail, address; an unknown name is not found. */
    @Test
    public void chPageFindsContact() throws Exception {
        android.content.ContentResolver cr = app().getContentResolver();
        shadowOf(cr).setCursor(android.provider.ContactsContract.Contacts.CONTENT_URI,
                rows(new String[]{"_id", "display_name", "has_phone_number"}, new Object[]{"1", "张三", "1"}));
        shadowOf(cr).setCursor(android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                rows(new String[]{"data1"}, new Object[]{"13800000002"}));
        shadowOf(cr).setCursor(android.provider.ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                rows(new String[]{"data1"}, new Object[]{"zs@shop.example"}));
        shadowOf(cr).setCursor(android.provider.ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI,
                rows(new String[]{"data1"}, new Object[]{"绵阳市涪城区"}));
        CHBaseActivity page = chPage();
        ch(page).getConnecter("张三", "sk", "fk");
        JSONObject found = answer(page, "commonCallback").getJSONObject("result");
        assertEquals("13800000002", found.getJSONArray("phoneNum").getString(0));
        assertEquals("zs@shop.example", found.getString("mail"));
        assertEquals("绵阳市涪城区", found.getString("address"));
        shadowOf(cr).setCursor(android.provider.ContactsContract.Contacts.CONTENT_URI,
                rows(new String[]{"_id", "display_name", "has_phone_number"}, new Object[]{"1", "张三", "1"}));
        ch(page).getConnecter("李四", "sk", "fk");
        assertEquals("手机没有存储 李四 联系人", answer(page, "commonCallback").getString("msg"));
    }

    /** The phone's address book rows (the device's contacts). */
    private static org.robolectric.fakes.RoboCursor rows(String[] columns, Object[]... rows) {
        org.robolectric.fakes.RoboCursor c = new org.robolectric.fakes.RoboCursor();
        c.setColumnNames(java.util.Arrays.asList(columns));
        c.setResults(rows);
        return c;
    }
}
