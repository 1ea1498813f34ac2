package com.syvovio.bigdata.mllife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.obtevo.features.buy.MlPayActivity;
import com.syvovio.bigdata.mllife.ui.cart.CartActivity;
import com.syvovio.bigdata.mllife.ui.huodongzhuanqu.HuoDongTabActivity;
import com.syvovio.bigdata.mllife.ui.mystore.OrderListActivity;
import com.syvovio.bigdata.mllife.ui.type.BuyStep1Activity;
import com.syvovio.bigdata.mllife.ui.type.VoucherPopuwindow;
import com.syvovio.bigdata.mllife.ui.widget.PassowrdConfirmDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** The cart tab and checkout, from the tab host as the user reaches them. */
@RunWith(RobolectricTestRunner.class)
public class CartJobsTest {

    private static final String API = "http://www.shop.example/mobile/v_5.7.2/index.php?";

    /** A call to the shop server, as another screen of the app makes it: datas of the reply. */
    static JsonElement call(String actOp, String... kv) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < kv.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(API + actOp).openConnection();
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                in.transferTo(body);
            }
            return JsonParser.parseString(body.toString("UTF-8")).getAsJsonObject().get("datas");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Empties the member's cart and puts the given goods in it (goods id, quantity, ...). */
    static void cartHolds(String... goodsNum) {
        String key = MyApp.getIntance().getLoginKey();
        JsonObject cart = call("act=member_cart&op=cart_list_v3", "key", key).getAsJsonObject();
        StringBuilder ids = new StringBuilder();
        for (JsonElement store : cart.getAsJsonArray("cart_list")) {
            for (JsonElement goods : store.getAsJsonObject().getAsJsonArray("activity").get(0).getAsJsonObject().getAsJsonArray("goods_list")) {
                ids.append(ids.length() == 0 ? "" : ",").append(goods.getAsJsonObject().get("cart_id").getAsString());
            }
        }
        call("act=member_cart&op=cart_batchDel", "key", key, "json", "{\"cart_ids\":[" + ids + "]}");
        for (int i = 0; i < goodsNum.length; i += 2) {
            call("act=member_cart&op=cart_add2", "key", key, "goods_id", goodsNum[i], "quantity", goodsNum[i + 1]);
        }
    }

    static String texts(Activity a) {
        return UserPath.visibleTexts(a.getWindow().getDecorView()).toString();
    }

    static boolean shows(Activity a, String text) {
        boolean ok = UserPath.waitFor(() -> texts(a).contains(text), 10000);
        if (!ok) {
            System.out.println("== not shown: " + text + " in " + texts(a));
        }
        return ok;
    }

    static boolean toast(String text) {
        boolean ok = UserPath.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
        if (!ok) {
            System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
        }
        return ok;
    }

    /** Signs in from the start screen, with the member's cart holding the given goods, and opens the cart tab. */
    static CartActivity cartTab(String... goodsNum) {
        CartActivity.edit = false; // a new process: the edit mode of an earlier test is gone
        StartActivity start = Robolectric.buildActivity(StartActivity.class).create().get();
        UserPath.signIn(start);
        cartHolds(goodsNum);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_cart).performClick();
        CartActivity cart = (CartActivity) UserPath.currentTab(main);
        assertTrue(shows(cart, "购食汇自营"));
        return cart;
    }

    /** The cart tab lists the member's goods by store with the store's freight rule and the totals. */
    @Test
    public void cartTabListsGoodsByStore() {
        CartActivity cart = cartTab("105", "2", "102", "1");
        assertTrue(shows(cart, "￥81.70"));
        String t = texts(cart);
        assertTrue(t, t.contains("满88元免运费") && t.contains("纯牛奶 250ml×12") && t.contains("海南香蕉 1kg"));
    }

    /** Unchecking the goods takes it out of the total (the server keeps the choice); 全选 checks all again. */
    @Test
    public void checkingGoodsAndAll() {
        CartActivity cart = cartTab("105", "2");
        assertTrue(shows(cart, "￥71.80"));
        cart.findViewById(R.id.checkBoxCart).performClick();
        assertTrue(shows(cart, "￥0.00, 已优惠"));
        cart.findViewById(R.id.selectedAll).performClick();
        assertTrue(shows(cart, "￥71.80"));
    }

    /** + raises the quantity; a quantity typed in the dialog beyond the stock is refused by the server. */
    @Test
    public void quantityChangesAndRefusedQuantity() {
        CartActivity cart = cartTab("105", "2");
        cart.findViewById(R.id.image_btu_jia).performClick();
        assertTrue(shows(cart, "￥107.70"));
        cart.findViewById(R.id.textCartNumber).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.textCartNumber)).setText("1000");
        d.findViewById(R.id.btu_on).performClick();
        assertTrue(toast("库存不足"));
        assertTrue(texts(cart).contains("￥107.70"));
    }

    /** "00" typed in the quantity dialog is refused as a quantity of 0; the cart keeps its quantity. */
    @Test
    public void zeroQuantityRefused() {
        CartActivity cart = cartTab("105", "2");
        cart.findViewById(R.id.textCartNumber).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.textCartNumber)).setText("00");
        d.findViewById(R.id.btu_on).performClick();
        assertTrue(toast("购买数量不能为0"));
        assertTrue(UserPath.waitFor(UserPath::remoteRequestsAnswered, 10000));
        JsonObject cartList = call("act=member_cart&op=cart_list_v3", "key", MyApp.getIntance().getLoginKey()).getAsJsonObject();
        assertTrue(cartList.toString(), cartList.toString().contains("\"goods_num\":\"2\""));
    }

    /** In edit mode the checked goods are deleted after the confirmation; the cart is then empty. */
    @Test
    public void editModeDeletesChecked() {
        CartActivity cart = cartTab("105", "2");
        cart.findViewById(R.id.op_txt).performClick();
        cart.findViewById(R.id.deleteBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btu_on).performClick();
        assertTrue(shows(cart, "购物车还是空的"));
        assertTrue(toast("删除成功"));
    }

    /** In edit mode the checked goods move to the favourites. */
    @Test
    public void editModeMovesToFavourites() {
        CartActivity cart = cartTab("105", "2");
        cart.findViewById(R.id.op_txt).performClick();
        cart.findViewById(R.id.moveFav).performClick();
        assertTrue(toast("已移入收藏夹"));
    }

    /** From the cart tab with the given goods, 结算: the order confirmation. */
    static Activity checkout(String... goodsNum) {
        CartActivity cart = cartTab(goodsNum);
        cart.findViewById(R.id.buttonSendCart).performClick();
        return confirmation(cart);
    }

    /** The order confirmation that the screen starts, once its loads have answered. */
    static Activity confirmation(Activity from) {
        assertTrue(UserPath.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null, 10000));
        Activity buy = UserPath.followStart(from);
        assertTrue(shows(buy, "实付"));
        // the address check (delivery times) and the freight for the address have answered
        assertTrue(shows(buy, "今天 18:00-20:00"));
        // the bound store rows send their voucher choice, which loads the page once more (the balance is ticked again)
        assertTrue(UserPath.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "www.obtevo2.com".equals(i.getAction())), 10000));
        assertTrue(UserPath.waitFor(() -> buy.findViewById(R.id.buttonSendBuyStep).isEnabled()
                && UserPath.remoteRequestsAnswered() // the page's loads share one progress dialog, which the first answer closes
                && (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()), 10000));
        UserPath.idle(); // the last answer's callback
        return buy;
    }

    /** Pays online: the balance unticked (it is ticked when the member has one). */
    static void untickBalance(Activity buy) {
        android.widget.CheckBox balance = buy.findViewById(R.id.checkboxPredeposit);
        if (balance.isChecked()) {
            balance.performClick();
        }
    }

    /** The member's balance as the member centre shows it. */
    static String balance() {
        return call("act=member_center&op=index", "key", MyApp.getIntance().getLoginKey())
                .getAsJsonObject().getAsJsonObject("member_info").get("balance").getAsString();
    }

    /** Submits the confirmation with the balance ticked and answers the pay password dialog. */
    static void submitWithPayPassword(Activity buy, String password) {
        buy.findViewById(R.id.buttonSendBuyStep).performClick();
        assertTrue(UserPath.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PassowrdConfirmDialog
                && ShadowDialog.getLatestDialog().isShowing(), 10000));
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_msg)).setText(password);
        d.findViewById(R.id.btu_on).performClick();
    }

    /** 结算 opens the confirmation: address, delivery time, goods, freight, the best voucher taken off. */
    @Test
    public void checkoutShowsConfirmation() {
        Activity buy = checkout("105", "2");
        String t = texts(buy);
        assertTrue(t, t.contains("王小明") && t.contains("今天 18:00-20:00") && t.contains("纯牛奶 250ml×12"));
        assertTrue(t, t.contains("运费, ￥8.00") && t.contains("已减5元") && t.contains("实付：, ￥74.80"));
    }

    /** The confirmation starts on the member's default address; another one chosen from the address book is where the order goes. */
    @Test
    public void orderGoesToChosenAddress() {
        Activity buy = checkout("106", "1");
        assertTrue(texts(buy), texts(buy).contains("四川绵阳涪城区临园路东段58号"));
        call("act=member_address&op=address_add", "key", MyApp.getIntance().getLoginKey(), "true_name", "赵六",
                "mob_phone", "13900000006", "area_id", "3902", "city_id", "390", "area_info", "四川绵阳游仙区",
                "address", "剑南路西段6号", "is_default", "0");
        buy.findViewById(R.id.linearlayoutYesAddress).performClick();
        Activity book = UserPath.followStart(buy);
        book.onWindowFocusChanged(true); // the list loads once the window shows
        android.widget.ListView rows = book.findViewById(R.id.pull_refresh_list);
        assertTrue(UserPath.waitFor(() -> texts(book).contains("赵六"), 10000));
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (UserPath.visibleTexts(rows.getChildAt(i)).contains("赵六")) {
                rows.getChildAt(i).performClick();
            }
        }
        assertTrue(book.isFinishing());
        assertTrue(shows(buy, "四川绵阳游仙区剑南路西段6号"));
        assertTrue(UserPath.waitFor(() -> UserPath.remoteRequestsAnswered() && buy.findViewById(R.id.buttonSendBuyStep).isEnabled(), 10000));
        UserPath.idle();
        untickBalance(buy);
        buy.findViewById(R.id.buttonSendBuyStep).performClick();
        assertTrue(UserPath.waitFor(() -> shadowOf(buy).peekNextStartedActivity() != null, 10000));
        String key = MyApp.getIntance().getLoginKey();
        String orderId = call("act=member_order&op=order_list&curpage=1&page=10", "key", key, "type", "0").getAsJsonObject()
                .getAsJsonArray("order_group_list").get(0).getAsJsonObject().getAsJsonArray("order_list").get(0)
                .getAsJsonObject().get("order_id").getAsString();
        JsonObject receiver = call("act=member_order&op=show_order", "key", key, "order_id", orderId).getAsJsonObject()
                .getAsJsonObject("reciver_info");
        assertEquals("赵六", receiver.get("re_true_name").getAsString());
        assertEquals("四川绵阳游仙区剑南路西段6号", receiver.get("re_address").getAsString());
    }

    /** Buy now: the freight and the total are the bought line's, not the cart's ticked lines'; the order is made at what was shown. */
    @Test
    public void buyNowPricesTheLineBought() {
        cartTab("105", "2"); // ticked in the cart: ￥71.80, under the store's free-freight line (￥88)
        android.content.Intent goods = new android.content.Intent(RuntimeEnvironment.getApplication(),
                com.syvovio.bigdata.mllife.ui.type.GoodsDetailsActivity.class).putExtra("goods_id", "105");
        Activity detail = Robolectric.buildActivity(com.syvovio.bigdata.mllife.ui.type.GoodsDetailsActivity.class, goods).setup().get();
        assertTrue(shows(detail, "纯牛奶 250ml×12"));
        detail.findViewById(R.id.layoutGoodsSpec).performClick();
        UserPath.idle();
        for (int i = 0; i < 2; i++) {
            ShadowDialog.getLatestDialog().findViewById(R.id.buttonGoodsNumberADD).performClick();
        }
        ShadowDialog.getLatestDialog().dismiss();
        detail.findViewById(R.id.buttonNowBuy).performClick();
        Activity buy = confirmation(detail);
        String t = texts(buy);
        assertTrue(t, t.contains("x3") && t.contains("运费, ￥0.00"));
        untickBalance(buy);
        String shown = ((android.widget.TextView) buy.findViewById(R.id.textviewOrderPrice)).getText().toString().substring(1);
        buy.findViewById(R.id.buttonSendBuyStep).performClick();
        assertTrue(UserPath.waitFor(() -> shadowOf(buy).peekNextStartedActivity() != null, 10000));
        Activity pay = UserPath.followStart(buy);
        assertTrue(shows(pay, "￥ " + shown));
    }

    /** With the balance ticked and the right pay password the order is paid from the balance; the order list opens. */
    @Test
    public void balancePaysWithPayPassword() {
        Activity buy = checkout("106", "2");
        java.math.BigDecimal before = new java.math.BigDecimal(balance());
        String due = ((android.widget.TextView) buy.findViewById(R.id.textviewOrderPrice)).getText().toString().substring(1);
        submitWithPayPassword(buy, "123456");
        assertTrue(UserPath.waitFor(() -> shadowOf(buy).peekNextStartedActivity() != null, 10000));
        assertEquals(OrderListActivity.class.getName(), shadowOf(buy).getNextStartedActivity().getComponent().getClassName());
        assertEquals(before.subtract(new java.math.BigDecimal(due)).toPlainString(), balance());
        assertTrue(buy.isFinishing());
    }

    /** A wrong pay password is refused: no order, the goods stay in the cart. */
    @Test
    public void wrongPayPasswordIsRefused() {
        Activity buy = checkout("106", "2");
        submitWithPayPassword(buy, "000000");
        assertTrue(toast("支付密码错误"));
        assertEquals(null, shadowOf(buy).peekNextStartedActivity());
        JsonObject cart = call("act=member_cart&op=cart_list_v3", "key", MyApp.getIntance().getLoginKey()).getAsJsonObject();
        assertEquals(1, cart.getAsJsonArray("cart_list").size());
    }

    /** Without the balance the order goes to the pay screen; Alipay answers unpaid and the screen stays. */
    @Test
    public void onlinePayLeavesOrderUnpaid() {
        Activity buy = checkout("101", "1");
        untickBalance(buy);
        buy.findViewById(R.id.buttonSendBuyStep).performClick();
        assertTrue(UserPath.waitFor(() -> shadowOf(buy).peekNextStartedActivity() != null, 10000));
        Activity pay = UserPath.followStart(buy);
        assertTrue(pay instanceof MlPayActivity);
        assertTrue(shows(pay, "￥ 33.80"));
        pay.findViewById(R.id.llt_zhb).performClick();
        pay.findViewById(R.id.btn_ok).performClick();
        assertTrue(toast("支付宝支付暂不可用，订单未支付"));
        assertTrue(!pay.isFinishing());
    }

    /** Goods put in the cart signed out are merged into the member's cart at sign-in and the guest cart is emptied. */
    @Test
    public void guestCartMergedAtSignIn() {
        server.ShopServer.start();
        CartActivity.edit = false;
        String device = MyApp.getIntance().getMobile_id();
        call("act=member_cart_temp&op=cart_add2&mobile_id=" + device, "goods_id", "104", "quantity", "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_cart).performClick();
        CartActivity cart = (CartActivity) UserPath.currentTab(main);
        assertTrue(shows(cart, "菜籽油 5L"));
        UserPath.signIn(cart);
        assertTrue(UserPath.waitFor(() -> call("act=member_cart&op=cart_list_v3", "key", MyApp.getIntance().getLoginKey())
                .toString().contains("菜籽油 5L"), 10000));
        assertTrue(UserPath.waitFor(() -> !call("act=member_cart_temp&op=cart_list_v3&mobile_id=" + device)
                .toString().contains("菜籽油 5L"), 10000));
    }

    /** The summary and the bottom bar show the amount once each; the store's voucher row opens the voucher list; choosing no voucher puts its price back on the order. */
    @Test
    public void voucherChoiceChangesPrice() {
        BuyStep1Activity buy = (BuyStep1Activity) checkout("105", "2");
        assertTrue(shows(buy, "实付, ￥74.80"));
        assertTrue(shows(buy, "实付：, ￥74.80, (已优惠"));
        buy.findViewById(R.id.rl_select_voucher).performClick();
        VoucherPopuwindow popup = buy.getVoucherPopuWindow();
        assertTrue(popup.isShowing());
        android.widget.ListView list = popup.getListView();
        list.performItemClick(null, 0, 0);
        popup.getContentView().findViewById(R.id.sure).performClick();
        assertTrue(shows(buy, "实付：, ￥79.80"));
        assertTrue(shows(buy, "未使用"));
    }

    /** The pay screen for an order made at checkout without the balance. */
    static MlPayActivity payScreen(String... goodsNum) {
        Activity buy = checkout(goodsNum);
        untickBalance(buy);
        buy.findViewById(R.id.buttonSendBuyStep).performClick();
        assertTrue(UserPath.waitFor(() -> shadowOf(buy).peekNextStartedActivity() != null, 10000));
        return (MlPayActivity) UserPath.followStart(buy);
    }

    /** WeChat pay (no WeChat app: unpaid, and WeChat's own answer is "cancelled") leaves the order to pay. */
    @Test
    public void weChatPayAnswersUnpaid() {
        MlPayActivity pay = payScreen("102", "1");
        pay.findViewById(R.id.llt_wx).performClick();
        pay.findViewById(R.id.btn_ok).performClick();
        assertTrue(toast("您还未安装微信客户端"));
        Activity entry = Robolectric.buildActivity(com.syvovio.bigdata.mllife.wxapi.WXPayEntryActivity.class).setup().get();
        assertTrue(toast("您取消了支付"));
        assertTrue(entry.isFinishing());
        assertTrue(!pay.isFinishing());
    }

    /** When the order's pay time runs out the pay screen says so and opens the order list. */
    @Test
    public void payTimeoutOpensOrderList() {
        CartActivity cart = cartTab("102", "1");
        cart.goPay(cart, "0", R.string.pay_method, "9.90", "80001", "1", false, 1);
        MlPayActivity pay = (MlPayActivity) UserPath.followStart(cart);
        assertTrue(UserPath.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
        assertTrue(texts(pay), !pay.findViewById(R.id.btn_ok).isEnabled());
        ShadowDialog.getLatestDialog().findViewById(R.id.btu_on).performClick();
        assertEquals(OrderListActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
    }

    /** PayFinishActivity: a paid vending order (is_virtual 3) shows what the balance and the online channel paid; 查看订单 opens the list. */
    @Test
    public void payFinishShowsAmounts() {
        server.ShopServer.start();
        android.content.Intent i = new android.content.Intent(RuntimeEnvironment.getApplication(), MlPayActivity.class)
                .putExtra("price", "6.00").putExtra("pay_sn", "80009").putExtra("is_virtual", "3")
                .putExtra("voucher_price", "2").putExtra("payed_amount", "3.00");
        MlPayActivity pay = Robolectric.buildActivity(MlPayActivity.class, i).setup().get();
        com.obtevo.common.EventBusModel.PayModel paid = new com.obtevo.common.EventBusModel.PayModel("alipay");
        de.greenrobot.event.EventBus.getDefault().post(paid); // the paid answer only a test may give
        UserPath.idle();
        Activity finish = UserPath.followStart(pay);
        String t = texts(finish);
        assertTrue(t, t.contains("默认使用优惠券-￥2元") && t.contains("余额支付￥3.00,") && t.contains("支付宝支付￥6.00"));
        finish.findViewById(R.id.btn_order).performClick();
        assertEquals(OrderListActivity.class.getName(), shadowOf(finish).getNextStartedActivity().getComponent().getClassName());
    }

    /** The activity zone as the home page opens it, signed in. */
    static HuoDongTabActivity activityZone() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).create().get();
        UserPath.signIn(start);
        HuoDongTabActivity.go(start);
        return (HuoDongTabActivity) UserPath.followStart(start);
    }

    /** Activity zone, 优惠码 tab: a code gives its voucher, listed unused; the same code again is refused. */
    @Test
    public void exchangeCodeGivesVoucher() {
        HuoDongTabActivity zone = activityZone();
        Activity codes = UserPath.currentTab(zone);
        ((EditText) codes.findViewById(R.id.et_youhuima)).setText("d2026spring");
        codes.findViewById(R.id.btn_duihuan).performClick();
        assertTrue(toast("兑换成功"));
        assertTrue(shows(codes, "优惠码满20减2元, 未使用"));
        codes.findViewById(R.id.btn_duihuan).performClick();
        assertTrue(toast("该兑换码已被使用"));
    }

    /** Activity zone, points tab: a voucher is exchanged for points after the confirmation and leaves the list. */
    @Test
    public void pointsBuyVoucher() {
        HuoDongTabActivity zone = activityZone();
        zone.findViewById(R.id.vouchers_index_weishiyong).performClick();
        Activity points = UserPath.currentTab(zone);
        assertTrue(shows(points, "50个积分兑换"));
        points.findViewById(R.id.mLinearLayout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btu_on).performClick();
        assertTrue(toast("领取成功"));
        assertTrue(UserPath.waitFor(() -> !texts(points).contains("积分兑换满30减3元"), 5000));
    }
}
