package com.syvovio.bigdata.mllife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obtevo.features.home.AreaListActivity;
import com.obtevo.features.home.SearchActivity;
import com.obtevo.homeui.activity.HomeActivity;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.qr.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The home tab's jobs, each from MainActivity's home tab as the program joins them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UserPath.DeviceGeocoder.class, qualifiers = "w360dp-h1600dp")
public class HomeJobsTest {

    private MainActivity main;

    private static MyApp app() {
        return MyApp.getIntance();
    }

    private static String texts(Activity a) {
        return UserPath.visibleTexts(a.getWindow().getDecorView()).toString();
    }

    /** Waits until the activity's window shows the text, frames passing as the clock goes on. */
    private static boolean shows(Activity a, String text) {
        return UserPath.waitFor(() -> {
            UserPath.pass(20);
            return texts(a).contains(text);
        }, 10000);
    }

    /** Waits until the condition holds, frames passing as the clock goes on. */
    private static boolean until(java.util.function.BooleanSupplier condition) {
        return UserPath.waitFor(() -> {
            UserPath.pass(20);
            return condition.getAsBoolean();
        }, 10000);
    }

    /** The home tab of a returning user whose city is 绵阳, with its feed loaded. */
    private HomeActivity home(boolean signedIn) {
        server.ShopServer.start();
        UserPath.placeDeviceInMianyang();
        if (signedIn) {
            UserPath.signIn(Robolectric.buildActivity(StartActivity.class).create().get());
        }
        app().setCityCode("390");
        app().setCityName("绵阳");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeActivity home = (HomeActivity) UserPath.currentTab(main);
        assertTrue(UserPath.waitFor(() -> texts(home).contains("红富士苹果 2.5kg"), 15000));
        return home;
    }

    /** The shop server's answer to a plain GET (what the stand-in now holds). */
    private static String serverGet(String query) throws Exception {
        try (InputStream in = new URL("http://www.shop.example/mobile/v_5.7.2/index.php?" + query).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void selectTab(HomeActivity home, int i) {
        TabLayout tabs = home.findViewById(R.id.mTabLayout);
        tabs.getTabAt(i).select();
        UserPath.idle();
    }

    /** The first tab shows the category icon, a category tab shows its banner and goods. */
    @Test
    public void categoryTabs() {
        HomeActivity home = home(false);
        TabLayout tabs = home.findViewById(R.id.mTabLayout);
        assertEquals(5, tabs.getTabCount());
        ImageView icon = (ImageView) tabs.getTabAt(0).getCustomView();
        assertTrue(UserPath.waitFor(() -> icon.getDrawable() != null, 10000));
        selectTab(home, 1);
        assertTrue(texts(home), shows(home, "脆甜多汁"));
    }

    /** Tapping the city opens the city list; the city picked there becomes the shop's city. */
    @Test
    public void manualCityChoice() {
        HomeActivity home = home(false);
        home.findViewById(R.id.city).performClick();
        Activity list = UserPath.followStart(home);
        assertTrue(list instanceof AreaListActivity);
        ListView cities = list.findViewById(R.id.list_view);
        assertTrue(UserPath.waitFor(() -> cities.getAdapter() != null && cities.getAdapter().getCount() > 0, 10000));
        // the province opens, then its city 成都
        clickRow(cities, "四川");
        clickRow(cities, "成都");
        assertTrue(list.isFinishing());
        shadowOf(home).receiveResult(new Intent(home, AreaListActivity.class), shadowOf(list).getResultCode(),
                shadowOf(list).getResultIntent());
        assertEquals("385", app().getCityCode());
        assertEquals("成都", ((TextView) home.findViewById(R.id.city)).getText().toString());
        assertTrue(UserPath.waitFor(() -> texts(home).contains("红富士苹果 2.5kg"), 10000));
    }

    private static void clickRow(ListView list, String name) {
        UserPath.idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (UserPath.visibleTexts(row).get(0).startsWith(name)) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                UserPath.idle();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** The search box opens the search screen with its chips; a keyword opens the goods list; an empty one is refused. */
    @Test
    public void search() {
        HomeActivity home = home(true);
        home.findViewById(R.id.serch).performClick();
        SearchActivity search = (SearchActivity) UserPath.followStart(home);
        // the hot keywords ("+" ones marked) and the member's own history
        assertTrue(until(() -> find(search.getWindow().getDecorView(), "牛奶") != null));
        assertNotNull(find(search.getWindow().getDecorView(), "苹果"));
        assertNotNull(find(search.getWindow().getDecorView(), "香蕉"));
        search.findViewById(R.id.textSearchButton).performClick();
        assertEquals(search.getString(R.string.text_search_context_not_null), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(search).getNextStartedActivity());
        ((EditText) search.findViewById(R.id.editSearch)).setText("米");
        search.findViewById(R.id.textSearchButton).performClick();
        Intent list = shadowOf(search).getNextStartedActivity();
        assertEquals("com.syvovio.bigdata.mllife.ui.type.GoodsTabActivity", list.getComponent().getClassName());
        assertEquals("米", list.getStringExtra("keyword"));
        assertEquals("1", list.getStringExtra("is_search"));
    }

    /**
     * The camera scanner's native decoder (a device part, built for Android devices only): nothing to load here;
     * the scanner's calls do nothing, so a code comes in typed or handed in as a scan result.
     */
    @Implements(com.yanzhenjie.zbar.ImageScanner.class)
    public static class DeviceScanner {
        @Implementation
        protected static void __staticInitializer__() {
        }
    }

    /** A scanned goods code puts the goods in the member's cart and shows the cart tab. */
    @Test
    @Config(shadows = {UserPath.DeviceGeocoder.class, DeviceScanner.class}, qualifiers = "w360dp-h1600dp")
    public void scanAddsToCart() throws Exception {
        HomeActivity home = home(true);
        home.findViewById(R.id.scan).performClick();
        CaptureActivity capture = (CaptureActivity) UserPath.followStart(home);
        ((EditText) capture.findViewById(R.id.edit_code)).setText("g104");
        capture.findViewById(R.id.btn_ok).performClick();
        assertTrue(capture.isFinishing());
        shadowOf(home).receiveResult(new Intent(home, CaptureActivity.class), shadowOf(capture).getResultCode(),
                shadowOf(capture).getResultIntent());
        assertTrue(UserPath.waitFor(() -> main.getTabHost().getCurrentTab() == 2, 10000));
        String cart = serverGet("act=member_cart&op=cart_list_v3&key=" + app().getLoginKey());
        assertTrue(cart, cart.contains("\"goods_id\":\"104\""));
        // the member's cart as it was for the other tests
        String line = cart.replaceAll(".*\"goods_id\":\"104\".*?\"cart_id\":\"(\\d+)\".*", "$1");
        serverGet("act=member_cart&op=cart_batchDel&key=" + app().getLoginKey() + "&json=%7B%22cart_ids%22:%5B" + line + "%5D%7D");
    }

    /** A code picture picked from the album is read as a scanned code and handed back; a picture with none says so. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    @Config(shadows = {UserPath.DeviceGeocoder.class, DeviceScanner.class}, qualifiers = "w360dp-h1600dp")
    public void albumPictureIsScanned() throws Exception {
        HomeActivity home = home(true);
        home.findViewById(R.id.scan).performClick();
        CaptureActivity capture = (CaptureActivity) UserPath.followStart(home);
        capture.findViewById(R.id.tv_camera).performClick();
        Intent pick = shadowOf(capture).peekNextStartedActivityForResult().intent;

        android.graphics.Bitmap blank = android.graphics.Bitmap.createBitmap(300, 300, android.graphics.Bitmap.Config.ARGB_8888);
        blank.eraseColor(android.graphics.Color.WHITE);
        shadowOf(capture).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture(capture, "blank.png", blank)));
        assertTrue(UserPath.waitFor(() -> "图片中没有找到二维码".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(!capture.isFinishing());

        android.graphics.Bitmap code = com.syvovio.bigdata.mllife.qr.QRUtils.createQRImage("g104");
        shadowOf(capture).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture(capture, "code.png", code)));
        assertTrue(UserPath.waitFor(capture::isFinishing, 10000));
        assertEquals("g104", shadowOf(capture).getResultIntent().getStringExtra("scanStr"));
    }

    /** A picture saved as the album holds it. */
    private static android.net.Uri picture(Activity a, String name, android.graphics.Bitmap bitmap) throws Exception {
        java.io.File file = new java.io.File(a.getCacheDir(), name);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return android.net.Uri.fromFile(file);
    }

    /** Scans a code on the home tab: the scanner screen, the code typed there, its result handed back. */
    private static void scan(HomeActivity home, String code) {
        home.findViewById(R.id.scan).performClick();
        CaptureActivity capture = (CaptureActivity) UserPath.followStart(home);
        ((EditText) capture.findViewById(R.id.edit_code)).setText(code);
        capture.findViewById(R.id.btn_ok).performClick();
        shadowOf(home).receiveResult(new Intent(home, CaptureActivity.class), shadowOf(capture).getResultCode(),
                shadowOf(capture).getResultIntent());
        UserPath.idle();
    }

    /** The intent of the screen that the activity started last (null if none). */
    private static Intent started(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    private static String screenOf(Intent i) {
        return i == null ? null : i.getComponent().getClassName();
    }

    /** Taps the tappable view that holds the text. */
    private static void tapText(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no view shows " + text);
        }
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        UserPath.idle();
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** A redeem code is used up on the server: the first scan opens the activity zone, the second is refused, as are unknown codes; a claim code opens its goods. */
    @Test
    @Config(shadows = {UserPath.DeviceGeocoder.class, DeviceScanner.class}, qualifiers = "w360dp-h1600dp")
    public void scanRedeemsCodeOnce() {
        HomeActivity home = home(true);
        scan(home, "y20261217");
        assertTrue(UserPath.waitFor(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals("com.syvovio.bigdata.mllife.ui.huodongzhuanqu.HuoDongTabActivity", screenOf(started(home)));
        scan(home, "y20261217");
        assertTrue(UserPath.waitFor(() -> "该兑换码已被使用".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(null, started(home));
        scan(home, "d0000");
        assertTrue(UserPath.waitFor(() -> "兑换码无效".equals(ShadowToast.getTextOfLatestToast()), 10000));
        scan(home, "vg101");
        Intent claim = started(home);
        assertEquals("com.syvovio.bigdata.mllife.ui.huodongzhuanqu.GoodsDetailsActivityTem", screenOf(claim));
        assertEquals("101", claim.getStringExtra("goods_id"));
        assertEquals("1", claim.getStringExtra("btn_lingqu"));
        scan(home, "hello");
        assertEquals("无效的邀请码或优惠码", ShadowToast.getTextOfLatestToast());
        assertEquals(null, started(home));
    }

    /**
     * A juice machine's code with more cups than the balance pays makes an order whose rest waits for payment (its
     * payment code finds it); without cups it asks for them.
     */
    @Test
    @Config(shadows = {UserPath.DeviceGeocoder.class, DeviceScanner.class}, qualifiers = "w360dp-h1600dp")
    public void scanBuysJuice() {
        HomeActivity home = home(true);
        java.math.BigDecimal balance = new java.math.BigDecimal(CartJobsTest.call("act=member_predeposit&op=balance_change_list_android",
                "key", app().getLoginKey()).getAsJsonObject().get("current_total_amount").getAsString());
        scan(home, "http://juice.example/buy?id=JC0001%cup=6");
        assertTrue(UserPath.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null, 10000));
        Intent pay = started(home);
        assertEquals("com.obtevo.features.buy.MlPayActivity", screenOf(pay));
        assertEquals(new java.math.BigDecimal("150.00").subtract(balance.min(new java.math.BigDecimal("150.00"))).toPlainString(),
                pay.getStringExtra("price"));
        assertEquals("3", pay.getStringExtra("is_virtual"));
        assertTrue(pay.getStringExtra("pay_sn").length() > 0);
        // the machine's payment code of that order finds it again, still unpaid
        scan(home, "http://juice.example/pay?pay_sn=" + pay.getStringExtra("pay_sn") + "&amount=150.00&time=1");
        assertTrue(UserPath.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null, 10000));
        Intent again = started(home);
        assertEquals("com.obtevo.features.buy.MlPayActivity", screenOf(again));
        assertEquals(pay.getStringExtra("pay_sn"), again.getStringExtra("pay_sn"));
        scan(home, "http://juice.example/buy?id=JC0001");
        Intent cups = started(home);
        assertEquals("com.obtevo.features.juice.JuiceCupsActivity", screenOf(cups));
        assertEquals("JC0001", cups.getStringExtra("device_imei"));
    }

    /** Signed in, the message and circle badges count what is unread; the message button opens the messages. */
    @Test
    public void badgesAndMessages() {
        HomeActivity home = home(true);
        TextView messages = home.findViewById(R.id.message_count);
        assertTrue(UserPath.waitFor(() -> messages.getVisibility() == View.VISIBLE, 10000));
        assertEquals("2", messages.getText().toString());
        assertTrue(UserPath.waitFor(() -> MainActivity.circle_num_txt.getVisibility() == View.VISIBLE, 10000));
        assertEquals("2", MainActivity.circle_num_txt.getText().toString());
        home.findViewById(R.id.message).performClick();
        assertEquals("com.obtevo.features.message.MessageTypeActivity", screenOf(started(home)));
    }

    /** Signed out, messages and the scanner ask to sign in; the first back press only warns. */
    @Test
    public void signedOutMessageAndBack() {
        HomeActivity home = home(false);
        home.findViewById(R.id.message).performClick();
        assertEquals("com.syvovio.bigdata.mllife.ui.mystore.LoginActivity", screenOf(started(home)));
        home.findViewById(R.id.scan).performClick();
        assertEquals("com.syvovio.bigdata.mllife.ui.mystore.LoginActivity", screenOf(started(home)));
        home.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertTrue(!home.isFinishing());
    }

    /** A goods cell of the home feed opens that goods. */
    @Test
    public void feedGoodsOpensGoods() {
        HomeActivity home = home(false);
        View cell = find(home.getWindow().getDecorView(), "纯牛奶 250ml×12");
        while (((View) cell.getParent()).findViewById(R.id.goods_img_right) == null) {
            cell = (View) cell.getParent();
        }
        ((View) cell.getParent()).findViewById(R.id.goods_img_right).performClick();
        Intent goods = started(home);
        assertEquals("com.syvovio.bigdata.mllife.ui.type.GoodsDetailsActivity", screenOf(goods));
        assertEquals("105", goods.getStringExtra("goods_id"));
    }

    /** On a category page "+" adds one to the cart line (the row and the cart badge count it), "−" takes one off and at 1 deletes the line; a tap opens the goods. */
    @Test
    public void categoryRowActions() throws Exception {
        HomeActivity home = home(true);
        selectTab(home, 3);
        assertTrue(shows(home, "每日新鲜"));
        View row = find(home.getWindow().getDecorView(), "每日新鲜");
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        View item = row;
        TextView count = item.findViewById(R.id.textCartNumber);
        assertEquals("2", count.getText().toString());
        item.findViewById(R.id.image_btu_jia).performClick();
        assertTrue(until(() -> "3".equals(count.getText().toString())));
        String cart = serverGet("act=member_cart&op=cart_list_v3&key=" + app().getLoginKey());
        assertTrue(cart.contains("\"goods_id\":\"105\",\"goods_name\":\"纯牛奶 250ml×12\",\"bl_id\":\"0\",\"goods_storage\":60,\"goods_image_url\":\"http://www.shop.example/img/milk.png\",\"icon_image_url\":\"\",\"goods_num\":\"3\""));
        // the tab host's cart badge shows the cart's amount
        String amount = cart.replaceAll(".*\"cartSize\":\"([0-9.]+)\".*", "$1");
        TextView badge = main.findViewById(R.id.cart_num_txt);
        assertTrue(until(() -> ("￥" + amount).equals(badge.getText().toString())));
        item.findViewById(R.id.image_btu_jian).performClick();
        assertTrue(until(() -> "2".equals(count.getText().toString())));
        assertTrue(serverGet("act=member_cart&op=cart_list_v3&key=" + app().getLoginKey()).contains("\"goods_num\":\"2\""));
        // at 1, "−" deletes the line (cart_del sends json={"cart_ids":[..]} in the address)
        item.findViewById(R.id.image_btu_jian).performClick();
        assertTrue(until(() -> "1".equals(count.getText().toString())));
        item.findViewById(R.id.image_btu_jian).performClick();
        assertTrue(until(() -> "已从购物车删除".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(!serverGet("act=member_cart&op=cart_list_v3&key=" + app().getLoginKey()).contains("\"goods_id\":\"105\""));
        serverGet("act=member_cart&op=cart_add2&key=" + app().getLoginKey() + "&goods_id=105&quantity=2");
        item.findViewById(R.id.click).performClick();
        Intent goods = started(home);
        assertEquals("com.syvovio.bigdata.mllife.ui.type.GoodsDetailsActivity", screenOf(goods));
        assertEquals("105", goods.getStringExtra("goods_id"));
    }

    private static com.obtevo.features.home.model.CellItem cell(String type, String data) {
        com.obtevo.features.home.model.CellItem c = new com.obtevo.features.home.model.CellItem();
        c.setType(type);
        c.setData(data);
        return c;
    }

    /**
     * Signed in: a voucher cell that needs no share (is_share "0") claims the voucher on the home tab; one that needs
     * a share (is_share "1") says so when the share is not made.
     */
    @Test
    public void voucherCellClaims() {
        HomeActivity home = home(true);
        com.syvovio.bigdata.mllife.ui.home.Util.startActivity(home, cell("voucher", "{\"id\":\"31\",\"is_share\":\"1\"}"));
        assertTrue(until(() -> "分享成功才能领券哦！".equals(ShadowToast.getTextOfLatestToast())));
        com.syvovio.bigdata.mllife.ui.home.Util.startActivity(home, cell("voucher", "{\"id\":\"31\",\"is_share\":\"0\"}"));
        assertTrue(until(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && UserPath.visibleTexts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView())
                        .toString().contains("领取成功，优惠券存入您的账户管理，请尽快使用哦！")));
    }

    /** The home router opens the screen of each cell type with its extras; member-only cells ask a guest to sign in. */
    @Test
    public void routerOpensEachCellType() {
        HomeActivity home = home(false);
        String[][] cases = {
                {"keyword", "大米", "com.syvovio.bigdata.mllife.ui.type.GoodsTabActivity", "keyword", "大米"},
                {"zd_groupbuy", "3", "com.obtevo.features.promotion.PromotionActivity", "special_id", "3"},
                {"special", "{\"id\":\"5\",\"type_name\":\"本周特惠\"}", "com.obtevo.features.home.SubjectActivity", "subject_name", "本周特惠"},
                {"goods", "{\"id\":\"101\"}", "com.syvovio.bigdata.mllife.ui.type.GoodsDetailsActivity", "goods_id", "101"},
                {"group_spell", "{\"goods_id\":\"102\"}", "com.syvovio.bigdata.mllife.ui.type.GoodsDetailsActivity", "goods_id", "102"},
                {"url", "https://m.shop.example/app/x.html", "com.obtevo.base.QuanziBaseActivity", "url", "https://m.shop.example/app/x.html"},
                {"quanzi", "12", "com.obtevo.base.QuanziBaseActivity", "title", "文章详情"},
                {"promotion", "9", "com.syvovio.bigdata.mllife.ui.mystore.EventActivity", "data", "9"},
                {"store", "1", "com.obtevo.features.shop.ShopFirstPageActivity", "store_id", "1"},
                {"award", "{\"id\":\"7\"}", "com.obtevo.features.home.CampaignActivity", "award_id", "7"},
                {"award", "{\"id\":\"7\",\"is_login\":\"1\"}", "com.syvovio.bigdata.mllife.ui.mystore.LoginActivity", null, null},
                {"voucher", "{\"id\":\"11\"}", "com.syvovio.bigdata.mllife.ui.mystore.LoginActivity", null, null},
                {"other", "2", "com.syvovio.bigdata.mllife.ui.mystore.LoginActivity", null, null},
        };
        for (String[] c : cases) {
            com.syvovio.bigdata.mllife.ui.home.Util.startActivity(home, cell(c[0], c[1]));
            Intent i = started(home);
            assertEquals(c[0], c[2], screenOf(i));
            if (c[3] != null) {
                assertEquals(c[0], c[4], i.getStringExtra(c[3]));
            }
        }
    }

    /** A special zone opens from its cell and shows its goods under its name; its cells route as the feed's do. */
    @Test
    public void specialZone() {
        HomeActivity home = home(false);
        com.syvovio.bigdata.mllife.ui.home.Util.startActivity(home, cell("special", "{\"id\":\"5\",\"type_name\":\"本周特惠\"}"));
        Activity zone = UserPath.followStart(home);
        assertTrue(texts(zone), shows(zone, "五常大米 5kg"));
        assertTrue(texts(zone).contains("本周特惠"));
        assertTrue(!texts(zone).contains("红富士苹果 2.5kg"));
        View cell = find(zone.getWindow().getDecorView(), "五常大米 5kg");
        while (((View) cell.getParent()).findViewById(R.id.goods_img_left) == null) {
            cell = (View) cell.getParent();
        }
        ((View) cell.getParent()).findViewById(R.id.goods_img_left).performClick();
        Intent goods = started(zone);
        assertEquals("103", goods.getStringExtra("goods_id"));
        assertEquals("31", goods.getStringExtra("visited_id"));
        assertEquals("5", goods.getStringExtra("visited_content"));
        Intent sale = null;
        // its quick-access cells route by type; the orders cell asks a guest to sign in
        String[][] quick = {{"限时抢购", "com.obtevo.features.promotion.PromotionActivity", "special_id", "1"},
                {"粮油专区", "com.obtevo.features.home.SubjectActivity", "subject_id", "6"},
                {"我的订单", "com.syvovio.bigdata.mllife.ui.mystore.LoginActivity", null, null}};
        for (String[] q : quick) {
            ((View) find(zone.getWindow().getDecorView(), q[0]).getParent()).findViewById(R.id.icon_textview_img).performClick();
            Intent i = started(zone);
            assertEquals(q[0], q[1], screenOf(i));
            if (q[2] != null) {
                assertEquals(q[3], i.getStringExtra(q[2]));
            }
            if ("限时抢购".equals(q[0])) {
                sale = i;
            }
        }
        // the hourly sale opens on the slot on now; its countdown is the time that the goods keep the sale's price
        Activity saleScreen = Robolectric.buildActivity(com.obtevo.features.promotion.PromotionActivity.class, sale).setup().get();
        assertTrue(shows(saleScreen, "海南香蕉 1kg"));
        long left = CartJobsTest.call("act=goods&op=goods_detail_v1_2", "goods_id", "102").getAsJsonObject()
                .getAsJsonObject("groupbuy").get("count_down").getAsLong();
        assertTrue(texts(saleScreen) + " for " + left,
                UserPath.waitFor(() -> texts(saleScreen).contains(String.format("距结束, %02d, :", left / 3600)), 5000));
    }

    /** The award form refuses an empty field, then a filled form is stored and leads to the award's goods. */
    @Test
    public void awardForm() {
        HomeActivity home = home(true);
        com.syvovio.bigdata.mllife.ui.home.Util.startActivity(home, cell("award", "{\"id\":\"7\"}"));
        Activity form = UserPath.followStart(home);
        ViewGroup inputs = form.findViewById(R.id.input_layout);
        assertTrue(UserPath.waitFor(() -> inputs.getChildCount() == 2, 10000));
        EditText name = inputs.getChildAt(0).findViewById(R.id.input_et);
        EditText mobile = inputs.getChildAt(1).findViewById(R.id.input_et);
        name.setText("张三");
        form.findViewById(R.id.btn_ok).performClick();
        assertTrue(UserPath.waitFor(() -> {
            android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && UserPath.visibleTexts(d.getWindow().getDecorView()).contains("请输入手机号");
        }, 10000));
        assertEquals(null, started(form));
        mobile.setText("13800000002");
        form.findViewById(R.id.btn_ok).performClick();
        assertTrue(UserPath.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null, 10000));
        Intent goods = started(form);
        assertEquals("com.syvovio.bigdata.mllife.ui.huodongzhuanqu.GoodsDetailsActivityTem", screenOf(goods));
        assertEquals("101", goods.getStringExtra("goods_id"));
        assertEquals("7", goods.getStringExtra("award_id"));
        assertTrue(goods.getStringExtra("award_info_id").length() > 0);
    }

    /** The member centre opens on points (total and log), switches to experience, and a rule opens the VIP page. */
    @Test
    public void memberCentre() {
        HomeActivity home = home(true);
        com.obtevo.homeui.activity.NewVipCenterActivity.star(home, null, "points");
        Activity centre = UserPath.followStart(home);
        assertTrue(texts(centre), shows(centre, "208"));
        assertTrue(shows(centre, "每日签到"));
        centre.findViewById(R.id.my_experiss).performClick();
        assertTrue(texts(centre), shows(centre, "860"));
        assertTrue(shows(centre, "评价商品"));
        tapText(centre.getWindow().getDecorView(), "经验规则说明");
        assertTrue(((android.widget.RadioButton) centre.findViewById(R.id.vip_center)).isChecked());
    }

    /** Posting starts from the circle's classes; a class opens the post editor for it. */
    @Test
    public void postChoosesCircleClass() {
        HomeActivity home = home(true);
        Activity classes = Robolectric.buildActivity(com.obtevo.homeui.activity.PostMessageActivity.class).setup().get();
        assertTrue(texts(classes), shows(classes, "生活随拍"));
        tapText(classes.getWindow().getDecorView(), "生活随拍");
        Intent write = started(classes);
        assertEquals("com.obtevo.homeui.activity.WritePostMessageActivity", screenOf(write));
        assertEquals("2", write.getStringExtra("type"));
    }

    /** A new user with location on gets the city the device stands in, when the shop is open there. */
    @Test
    public void autoLocationPicksOpenCity() {
        server.ShopServer.start();
        UserPath.placeDeviceInMianyang();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeActivity home = (HomeActivity) UserPath.currentTab(main);
        assertTrue(texts(home), UserPath.waitFor(() -> "390".equals(app().getCityCode()), 15000));
        assertEquals("绵阳", ((TextView) home.findViewById(R.id.city)).getText().toString());
        assertTrue(shows(home, "红富士苹果 2.5kg"));
        assertEquals(null, started(home));
    }

    /** The first-run city picker starts on 成都, shows where the device is, and a city picked opens the shop there. */
    @Test
    public void firstRunCityPicker() {
        server.ShopServer.start();
        UserPath.placeDeviceInMianyang();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity picker = Robolectric.buildActivity(com.obtevo.homeui.activity.AreaListActivityTheFirst.class).setup().get();
        assertEquals("385", app().getCityCode());
        TextView here = picker.findViewById(R.id.currentLocation);
        assertTrue(UserPath.waitFor(() -> "绵阳市".equals(here.getText().toString()), 10000));
        ListView cities = picker.findViewById(R.id.list_view);
        assertTrue(UserPath.waitFor(() -> cities.getAdapter() != null && cities.getAdapter().getCount() > 0, 10000));
        clickRow(cities, "四川");
        clickRow(cities, "绵阳");
        assertEquals("390", app().getCityCode());
        assertEquals("com.syvovio.bigdata.mllife.MainActivity", screenOf(started(picker)));
        assertTrue(picker.isFinishing());
    }

    /** Without a position the first-run picker says that location failed. */
    @Test
    public void firstRunCityPickerWithoutPosition() {
        server.ShopServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity picker = Robolectric.buildActivity(com.obtevo.homeui.activity.AreaListActivityTheFirst.class).setup().get();
        TextView here = picker.findViewById(R.id.currentLocation);
        assertTrue(here.getText().toString(), UserPath.waitFor(() -> "定位失败".equals(here.getText().toString()), 10000));
    }

    /** The device's contacts (a device part): a phone table of names and numbers. */
    public static class DeviceContacts extends android.content.ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor c = new android.database.MatrixCursor(projection);
            c.addRow(new Object[]{"张伟", "13900000001"});
            c.addRow(new Object[]{"李娜", "13900000002"});
            return c;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The invite list shows the contacts, a search narrows it, and "invite" writes an SMS with the invite link. */
    @Test
    public void inviteContactsBySms() {
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(android.provider.ContactsContract.AUTHORITY,
                new DeviceContacts());
        Intent open = new Intent(RuntimeEnvironment.getApplication(), com.obtevo.homeui.activity.GetPhoneList.class)
                .putExtra("type", 1).putExtra("url", "https://m.shop.example/invite?code=A1").putExtra("gam_share_title", "送你新人礼包");
        Activity list = Robolectric.buildActivity(com.obtevo.homeui.activity.GetPhoneList.class, open).setup().get();
        assertTrue(texts(list), shows(list, "张伟"));
        assertTrue(texts(list).contains("李娜"));
        ((EditText) list.findViewById(R.id.serchEditText)).setText("李");
        assertTrue(until(() -> !texts(list).contains("张伟")));
        View row = find(list.getWindow().getDecorView(), "李娜");
        while (((View) row.getParent()).findViewById(R.id.mButton) == null) {
            row = (View) row.getParent();
        }
        ((View) row.getParent()).findViewById(R.id.mButton).performClick();
        Intent sms = started(list);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13900000002", sms.getData().toString());
        assertEquals("李娜,送你新人礼包领取地址:https://m.shop.example/invite?code=A1", sms.getStringExtra("sms_body"));
    }

    /** A pushed page opens in the plain web screen under the special's fixed title; without a page it closes. */
    @Test
    public void pushedPageOpens() throws Exception {
        server.ShopServer.start();
        Intent push = new Intent(RuntimeEnvironment.getApplication(), com.syvovio.bigdata.mllife.ui.home.SubjectWebActivity.class)
                .putExtra("data", "http://m.mall.example/app/circles/index.html").putExtra("special_id", "2");
        Activity page = Robolectric.buildActivity(com.syvovio.bigdata.mllife.ui.home.SubjectWebActivity.class, push).setup().get();
        assertEquals("本周特惠", ((TextView) page.findViewById(R.id.top_title)).getText().toString());
        android.webkit.WebView web = page.findViewById(R.id.webViewID);
        assertEquals("http://m.mall.example/app/circles/index.html", shadowOf(web).getLastLoadedUrl());
        // a page that fails gives way to the error page, which offers nothing that needs scripts (off here)
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", "http://m.mall.example/app/circles/index.html");
        assertEquals("file:///android_asset/error.html", shadowOf(web).getLastLoadedUrl());
        assertFalse(web.getSettings().getJavaScriptEnabled());
        try (java.io.InputStream in = page.getAssets().open("error.html")) {
            String error = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            assertTrue(error.contains("页面加载失败") && !error.contains("javascript:"));
        }
        Activity empty = Robolectric.buildActivity(com.syvovio.bigdata.mllife.ui.home.SubjectWebActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), com.syvovio.bigdata.mllife.ui.home.SubjectWebActivity.class)).setup().get();
        assertTrue(empty.isFinishing());
    }

    /** A post needs the least length the server asks for; with a photo uploaded it is published and opens my circles. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void writeAndPublishPost() throws Exception {
        HomeActivity home = home(true);
        Intent open = new Intent(home, com.obtevo.homeui.activity.WritePostMessageActivity.class).putExtra("type", "1");
        Activity write = Robolectric.buildActivity(com.obtevo.homeui.activity.WritePostMessageActivity.class, open).setup().get();
        EditText content = write.findViewById(R.id.message_connet);
        assertTrue(UserPath.waitFor(() -> String.valueOf(content.getHint()).contains("10"), 10000));
        pickPhotos(write, "apple.jpg");
        TextView publish = write.findViewById(me.iwf.photopicker.R.id.right);
        content.setText("苹果很甜");
        publish.performClick();
        assertEquals("帖子内容不能小于10个字符", ShadowToast.getTextOfLatestToast());
        content.setText("今天买的红富士苹果又脆又甜，推荐大家");
        assertTrue(UserPath.waitFor(() -> {
            ShadowToast.reset();
            publish.performClick();
            return ShadowToast.shownToastCount() == 0;
        }, 15000));
        assertTrue(UserPath.waitFor(() -> shadowOf(write).peekNextStartedActivity() != null, 10000));
        Intent mine = started(write);
        assertEquals("com.obtevo.base.QuanziBaseActivity", screenOf(mine));
        assertEquals("我的圈子", mine.getStringExtra("title"));
    }

    /** Of two photos the second made the cover and the first deleted, the post is published with the one left. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void postPublishedAfterCoverPhotoMoves() throws Exception {
        HomeActivity home = home(true);
        Intent open = new Intent(home, com.obtevo.homeui.activity.WritePostMessageActivity.class).putExtra("type", "1");
        Activity write = Robolectric.buildActivity(com.obtevo.homeui.activity.WritePostMessageActivity.class, open).setup().get();
        android.support.v7.widget.RecyclerView pics = pickPhotos(write, "apple.jpg", "pear.jpg");
        assertTrue(until(() -> "图片已全部上传成功".equals(ShadowToast.getTextOfLatestToast()) && pics.getChildCount() == 3));
        pics.getChildAt(1).findViewById(R.id.fengmian).performClick();
        pics.getChildAt(0).findViewById(R.id.del).performClick();
        assertTrue(until(() -> pics.getChildCount() == 2));
        ((EditText) write.findViewById(R.id.message_connet)).setText("今天买的红富士苹果又脆又甜，推荐大家");
        write.findViewById(me.iwf.photopicker.R.id.right).performClick();
        assertTrue(UserPath.waitFor(() -> shadowOf(write).peekNextStartedActivity() != null, 10000));
        assertEquals("com.obtevo.base.QuanziBaseActivity", screenOf(started(write)));
    }

    /** Picks photos (small JPEGs of these names) for the post editor through its picker, as the album hands them back; returns its picture grid. */
    private static android.support.v7.widget.RecyclerView pickPhotos(Activity write, String... names) throws java.io.IOException {
        java.util.ArrayList<String> picked = new java.util.ArrayList<>();
        for (String name : names) {
            java.io.File photo = new java.io.File(write.getCacheDir(), name);
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
                android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888)
                        .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
            }
            picked.add(photo.getAbsolutePath());
        }
        android.support.v7.widget.RecyclerView pics = write.findViewById(R.id.mRecyclerView);
        assertTrue(until(() -> pics.getChildCount() == 1));
        pics.getChildAt(0).findViewById(R.id.image).performClick();
        Intent picker = shadowOf(write).getNextStartedActivityForResult().intent;
        assertEquals(picker, started(write));
        shadowOf(write).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", picked));
        return pics;
    }

    /** The launch promotion's dialog that shows, or null. */
    private static android.app.Dialog promotion() {
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.img_pop) != null) {
                return d;
            }
        }
        return null;
    }

    /** In a city with a launch promotion it pops up; closed, it stays as the bottom ad that shows it again; its picture opens the goods. */
    @Test
    public void launchPromotion() {
        server.ShopServer.start();
        UserPath.placeDeviceInMianyang();
        app().setCityCode("385");
        app().setCityName("成都");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeActivity home = (HomeActivity) UserPath.currentTab(main);
        assertTrue(UserPath.waitFor(() -> promotion() != null, 15000));
        android.app.Dialog pop = promotion();
        pop.findViewById(R.id.btu_off).performClick();
        assertTrue(!pop.isShowing());
        View ad = home.findViewById(R.id.ad);
        assertEquals(View.VISIBLE, ad.getVisibility());
        home.findViewById(R.id.ad_image).performClick();
        UserPath.idle();
        android.app.Dialog again = promotion();
        assertTrue(again != null && again != pop);
        again.findViewById(R.id.img_pop).performClick();
        Intent goods = started(home);
        assertEquals("com.syvovio.bigdata.mllife.ui.type.GoodsDetailsActivity", screenOf(goods));
        assertEquals("102", goods.getStringExtra("goods_id"));
        // The city's splash ad is fetched for the next start
        java.io.File splash = new java.io.File(com.syvovio.bigdata.mllife.common.Constants.ALBUM_PATH + "385meiling.png");
        assertTrue(UserPath.waitFor(() -> splash.isFile() && splash.length() > 0, 10000));
        assertEquals("www.shop.example/img/banner_local.png", app().getPicUrl("385"));
    }
}
