package com.syvovio.bigdata.mllife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obtevo.VendingMachinesUI.VendIngMachinesTheFirstUIActivity;
import com.obtevo.VendingMachinesUI.VendIngMachinesTheFirstUICompletePayActivity;
import com.obtevo.VendingMachinesUI.VendIngMachinesTheFirstUIFailOpenedActivity;
import com.obtevo.VendingMachinesUI.VendIngMachinesTheFirstUIHasOpenedActivity;
import com.obtevo.VendingMachinesUI.VendIngMachinesTheFirstUIIsOpeningActivity;
import com.obtevo.VendingMachinesUI.VendIngMachinesTheFirstUILockAndDoorActivity;
import com.obtevo.VendingMachinesUI.VendIngMachinesTheFirstUIWaitPayActivity;
import com.obtevo.VendingMachinesUI.VendingMachineDetailActivity;
import com.obtevo.VendingMachinesUI.VendingMachineGrideActivity;
import com.obtevo.VendingMachinesUI.VendingMachineListActivity;
import com.obtevo.features.buy.MlPayActivity;
import com.obtevo.features.juice.JuiceCupsActivity;
import com.obtevo.features.home.TemplateModel;
import com.obtevo.features.home.model.CellItem;
import com.obtevo.features.prize.PrizeDrawActivity;
import com.obtevo.features.prize.PrizeRuleActivity;
import com.syvovio.bigdata.mllife.ui.home.Util;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.activitys.home_prize.PrizeActivity;
import com.syvovio.bigdata.mllife.qr.CaptureActivity;
import com.syvovio.bigdata.mllife.ui.cart.OrderDetailActivity;
import com.syvovio.bigdata.mllife.ui.mystore.OldLoginActivity;
import com.syvovio.bigdata.mllife.ui.mystore.OrderListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = VendingJobsTest.DeviceScanner.class, instrumentedPackages = "com.yanzhenjie.zbar")
public class VendingJobsTest {

    /** The device's code scanner (native code for Android devices only): here it finds no code in a frame. */
    @Implements(className = "com.yanzhenjie.zbar.ImageScanner")
    public static class DeviceScanner {
        @Implementation
        protected static void __staticInitializer__() {
        }
    }

    /** Signs the given member in from the start screen and opens the tab host's home tab. */
    private static Activity home(String mobile, String password) {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).create().get();
        server.ShopServer.start();
        UserPath.placeDeviceInMianyang();
        MyApp.getIntance().setLoginKey("");
        OldLoginActivity.infoLoginCheck(true, start, mobile, password, true, null);
        assertTrue(UserPath.waitFor(() -> MyApp.getIntance().getLoginKey() != null
                && MyApp.getIntance().getLoginKey().length() > 0, 10000));
        MyApp.getIntance().setCityCode("390");
        MyApp.getIntance().setCityName("绵阳");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return UserPath.currentTab(main);
    }

    /** The store's member, who has draw chances and a small balance; the device is online (Android's sticky connectivity broadcast). */
    private static Activity home() {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        return home("13800000002", "kf123456");
    }

    private static List<String> texts(View v) {
        return UserPath.visibleTexts(v);
    }

    /** Runs the clock a second at a time until the condition holds (the screens poll once a second). */
    private static boolean within(int seconds, BooleanSupplier condition) {
        for (int i = 0; i < seconds; i++) {
            if (UserPath.waitFor(condition, 300)) {
                return true;
            }
            UserPath.pass(1000);
        }
        return condition.getAsBoolean();
    }

    /** The started activity of the given class, skipping others the screen started. */
    private static Intent started(Activity from, Class<?> cls) {
        Intent next;
        while ((next = shadowOf(from).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) {
                return next;
            }
        }
        return null;
    }

    /** The view of the list's page (0 near, 1 my collection). */
    private static View page(VendingMachineListActivity list, int i) {
        return list.getSupportFragmentManager().getFragments().get(i).getView();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) {
        try {
            return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The machine list, opened from the home page's quick access entry 售卖机. */
    private static VendingMachineListActivity machineList(Activity home) {
        View root = home.getWindow().getDecorView();
        assertTrue(UserPath.waitFor(() -> withText(root, "售卖机") != null, 10000));
        ((View) withText(root, "售卖机").getParent()).findViewById(R.id.icon_textview_img).performClick();
        return (VendingMachineListActivity) UserPath.followStart(home);
    }

    /** The machines near by; collecting one lists it in my collection, uncollecting takes it off; a machine's goods. */
    @Test
    public void collectedMachinesAreListed() {
        VendingMachineListActivity list = machineList(home());
        View root = list.getWindow().getDecorView();
        assertTrue(UserPath.waitFor(() -> texts(root).contains("附近有2个售卖机"), 10000));
        View near = page(list, 0);
        RecyclerView machines = near.findViewById(R.id.recyclerview);
        View row = machines.getChildAt(0);
        assertTrue(texts(row).contains("涪城万达"));
        row.findViewById(R.id.collection_layout).performClick();
        assertTrue(UserPath.waitFor(() -> "已收藏".equals(ShadowToast.getTextOfLatestToast()), 10000));

                ((android.support.v4.view.ViewPager) page(list, 1).getParent()).setCurrentItem(1);
        View collection = page(list, 1);
        assertTrue(UserPath.waitFor(() -> texts(collection).contains("已收藏1个售卖机")
                && texts(collection).contains("涪城万达"), 10000));
        RecyclerView mine = collection.findViewById(R.id.recyclerview);
        mine.getChildAt(0).findViewById(R.id.collection_layout).performClick();
        assertTrue(UserPath.waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(UserPath.waitFor(() -> !texts(collection).contains("涪城万达"), 10000));

        // A machine's goods by category, and one goods item
        machines.getChildAt(0).findViewById(R.id.look_tv).performClick();
        VendingMachineGrideActivity grid = (VendingMachineGrideActivity) UserPath.followStart(list);
        assertTrue(UserPath.waitFor(() -> texts(grid.getWindow().getDecorView()).contains("冰镇可乐"), 10000));
        assertTrue(texts(grid.getWindow().getDecorView()).contains("零食"));
        RecyclerView goods = grid.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerview);
        goods.getChildAt(0).findViewById(R.id.image).performClick();
        VendingMachineDetailActivity detail = (VendingMachineDetailActivity) UserPath.followStart(grid);
        assertTrue(UserPath.waitFor(() -> texts(detail.getWindow().getDecorView()).contains("冰镇可乐"), 10000));
        assertTrue(texts(detail.getWindow().getDecorView()).stream().anyMatch(t -> t.matches("库存: \\d+个")));
    }

    /** The device has the payment app that handles the password-free agreement's links. */
    private static void installPaymentApp() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.eg.android.AlipayGphone";
        info.activityInfo.name = "com.eg.android.AlipayGphone.AlipayLogin";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp")), info);
    }

    /** The payment service, where the member signs the agreement: it tells the shop's server (test code signs). */
    private static void signAgreement(Uri signPage) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(
                "http://www.shop.example/mobile/v_5.7.2/index.php?act=member_vend&op=alipay_sign_notify").openConnection();
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(("sign_user_id_key=" + signPage.getQueryParameter("sign_user_id_key")).getBytes("UTF-8"));
        }
        assertEquals(200, conn.getResponseCode());
    }

    /** Scans the machine's code from the home page's scan button. */
    private static CaptureActivity scan(Activity home, String imei) {
        home.findViewById(R.id.scan).performClick();
        CaptureActivity capture = (CaptureActivity) UserPath.followStart(home);
        capture.scanFinish("https://m.shop.example/app/automat/index.html?act=vend&op=scan_open&device_imei=" + imei);
        assertTrue(UserPath.waitFor(() -> shadowOf(capture).peekNextStartedActivity() != null, 10000));
        return capture;
    }

    /**
     * IsOpening (until the member agreed once): agreeing opens the machine; the lock-and-door screen polls until the door
     * closes and the order is made.
     */
    private static Activity openAndClose(Activity from, String machineName, Class<?> next) {
        Intent opens = shadowOf(from).getNextStartedActivity();
        if (opens.getComponent().getClassName().equals(VendIngMachinesTheFirstUIIsOpeningActivity.class.getName())) {
            VendIngMachinesTheFirstUIIsOpeningActivity opening = open(opens);
            assertTrue(UserPath.waitFor(() -> texts(opening.getWindow().getDecorView()).contains("您正在打开" + machineName + "售卖机"), 10000));
            opening.findViewById(R.id.agree).performClick();
            assertTrue(UserPath.waitFor(() -> shadowOf(opening).peekNextStartedActivity() != null, 10000));
            opens = started(opening, VendIngMachinesTheFirstUILockAndDoorActivity.class);
        }
        VendIngMachinesTheFirstUILockAndDoorActivity door = open(opens);
        // the door open, its warning shows whole below the other lines
        TextView warning = door.findViewById(R.id.door_hasopen_tag);
        assertTrue(within(15, () -> warning.getVisibility() == View.VISIBLE));
        UserPath.pass(100);
        assertTrue(warning.getHeight() >= warning.getLayout().getHeight() + warning.getCompoundPaddingTop() + warning.getCompoundPaddingBottom());
        assertTrue(within(15, () -> shadowOf(door).peekNextStartedActivity() != null));
        return open(started(door, next));
    }

    /**
     * Scans the machine's code; unless the member signed the password-free agreement before, signs it in the payment
     * app from the signing screen. Returns the screen that goes on to the opening screen.
     */
    private static Activity scanSigned(Activity home, String imei) throws Exception {
        installPaymentApp();
        CaptureActivity capture = scan(home, imei);
        if (!shadowOf(capture).peekNextStartedActivity().getComponent().getClassName()
                .equals(VendIngMachinesTheFirstUIActivity.class.getName())) {
            return capture;
        }
        Intent signing = shadowOf(capture).getNextStartedActivity();
        ActivityController<VendIngMachinesTheFirstUIActivity> c =
                Robolectric.buildActivity(VendIngMachinesTheFirstUIActivity.class, signing).setup();
        c.get().findViewById(R.id.open).performClick();
        Intent payApp = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, payApp.getAction());
        signAgreement(payApp.getData());
        c.pause().resume();
        assertTrue(UserPath.waitFor(() -> shadowOf(c.get()).peekNextStartedActivity() != null, 10000));
        return c.get();
    }

    /** The signed-in member's balance, as the wallet's ledger gives it. */
    private static BigDecimal balance() {
        return new BigDecimal(CartJobsTest.call("act=member_predeposit&op=balance_change_list_android",
                "key", MyApp.getIntance().getLoginKey()).getAsJsonObject().get("current_total_amount").getAsString());
    }

    /** What is still to pay of the amount once the balance paid what it could. */
    private static String due(BigDecimal balance, String amount) {
        return new BigDecimal(amount).subtract(balance.min(new BigDecimal(amount))).setScale(2).toPlainString();
    }

    /** The order opens from the screen's 查看订单 and shows the goods, with no refund, progress or evaluation to offer. */
    private static void orderOpens(Activity from, String goods) {
        from.findViewById(R.id.watch_order).performClick();
        Intent order = started(from, OrderDetailActivity.class);
        assertEquals("4", order.getStringExtra("order_type"));
        Activity detail = open(order);
        assertTrue(UserPath.waitFor(() -> texts(detail.getWindow().getDecorView()).contains(goods), 10000));
        for (int id : new int[]{R.id.check_pro, R.id.btn_return_money, R.id.btn_comments}) {
            assertNull(OrderJobsTest.shown(detail.getWindow().getDecorView(), id));
        }
    }

    /** The machine's page (app/automat/index.html) as the shop serves it. */
    private static String machinePage(String imei) throws Exception {
        return UserPath.served("https://m.shop.example/app/automat/index.html?device_imei=" + imei);
    }

    /**
     * A machine's code: the agreement is signed, the machine opens, closing the door makes the order; the balance
     * pays what it can and the rest waits: the order opens, shows in my orders and is paid from there later.
     */
    @Test
    @Config(qualifiers = "w360dp-h720dp")
    public void scannedMachineOpensAndItsOrderGoesToPay() throws Exception {
        Activity home = home();
        String due = due(balance(), "9.50");
        java.util.regex.Matcher stock = java.util.regex.Pattern.compile("冰镇可乐 ￥[0-9.]+（剩 (\\d+)）")
                .matcher(machinePage("861000000000001"));
        assertTrue(stock.find());
        Activity from = scanSigned(home, "861000000000001");
        VendIngMachinesTheFirstUIWaitPayActivity wait =
                (VendIngMachinesTheFirstUIWaitPayActivity) openAndClose(from, "涪城万达", VendIngMachinesTheFirstUIWaitPayActivity.class);
        // the machine's page lists the stock that the goods taken lowered
        assertTrue(machinePage("861000000000001").contains("（剩 " + (Integer.parseInt(stock.group(1)) - 1) + "）"));
        assertTrue(((TextView) wait.findViewById(R.id.balance_and_no_password)).getText().toString().endsWith("还需支付 ￥" + due));
        orderOpens(wait, "冰镇可乐");
        wait.findViewById(R.id.gotopay).performClick();
        assertTrue(UserPath.waitFor(() -> shadowOf(wait).peekNextStartedActivity() != null, 10000));
        Intent pay = started(wait, MlPayActivity.class);
        assertNotNull(pay);
        assertEquals(due, pay.getStringExtra("price"));
        assertEquals("0", pay.getStringExtra("is_virtual"));
        assertTrue(pay.getStringExtra("pay_sn").length() > 0);

        // my orders' unpaid tab: the order, paid later
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class,
                new Intent(home, OrderListActivity.class).putExtra("type", "0")).setup().windowFocusChanged(true).get();
        View payLater = OrderJobsTest.shown(list, R.id.buttonFuKuan);
        assertEquals("支付:￥ " + due, ((TextView) payLater).getText().toString());
        payLater.performClick();
        assertTrue(UserPath.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null, 10000));
        assertEquals(due, started(list, MlPayActivity.class).getStringExtra("price"));
    }

    /** An order that the balance covers is paid when the door closes; its order opens from the paid screen. */
    @Test
    public void orderPaidByBalanceShowsComplete() throws Exception {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        Activity from = scanSigned(home("13800000001", "shop123456"), "861000000000002");
        VendIngMachinesTheFirstUICompletePayActivity paid =
                (VendIngMachinesTheFirstUICompletePayActivity) openAndClose(from, "科创园", VendIngMachinesTheFirstUICompletePayActivity.class);
        assertTrue(((TextView) paid.findViewById(R.id.balance_and_no_password)).getText().toString().endsWith("免密支付 ￥0.00"));
        orderOpens(paid, "矿泉水");
    }

    /** A visit where nothing is taken ends when the door closes: the next member opens the machine. */
    @Test
    public void visitWithNothingTakenEndsIt() throws Exception {
        openAndClose(scanSigned(home(), "861000000000003"), "春熙路", VendIngMachinesTheFirstUIHasOpenedActivity.class);
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        openAndClose(scanSigned(home("13800000001", "shop123456"), "861000000000003"), "春熙路",
                VendIngMachinesTheFirstUIHasOpenedActivity.class);
    }

    /** Fault: the door screen of a machine with no transaction going on tells why it failed. */
    @Test
    public void doorScreenWithoutTransactionFails() {
        home();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VendIngMachinesTheFirstUILockAndDoorActivity.class)
                .putExtra("imei", "861000000000009").putExtra("sign_user_id_key", "vend-sign-2");
        VendIngMachinesTheFirstUILockAndDoorActivity door = open(intent);
        assertTrue(within(5, () -> shadowOf(door).peekNextStartedActivity() != null));
        VendIngMachinesTheFirstUIFailOpenedActivity failed = open(started(door, VendIngMachinesTheFirstUIFailOpenedActivity.class));
        assertEquals("失败原因:没有进行中的交易", ((TextView) failed.findViewById(R.id.failReason)).getText().toString());
    }

    /** A juice machine's code opens the cups; six cups cost more than the balance, so the rest goes to the pay screen. */
    @Test
    public void juiceCupsGoToPay() {
        Activity home = home();
        String due = due(balance(), "150.00");
        home.findViewById(R.id.scan).performClick();
        Intent scanning = shadowOf(home).getNextStartedActivity();
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scanning).setup().get();
        capture.scanFinish("https://m.shop.example/app/juice.html?id=JC0001");
        shadowOf(home).receiveResult(scanning, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        JuiceCupsActivity cups = open(started(home, JuiceCupsActivity.class));
        View root = cups.getWindow().getDecorView();
        assertTrue(UserPath.waitFor(() -> texts(root).stream().anyMatch(t -> t.contains("25.00")), 10000));
        for (int i = 0; i < 6; i++) {
            cups.findViewById(R.id.img_btn_cup_add).performClick();
            UserPath.idle();
        }
        assertEquals("6", ((TextView) cups.findViewById(R.id.txt_cup_num)).getText().toString());
        assertEquals("￥150.00", ((TextView) cups.findViewById(R.id.txt_all_price)).getText().toString());
        cups.findViewById(R.id.btn_ok).performClick();
        assertTrue(UserPath.waitFor(() -> shadowOf(cups).peekNextStartedActivity() != null, 10000));
        Intent pay = started(cups, MlPayActivity.class);
        assertEquals(due, pay.getStringExtra("price"));
        assertEquals("3", pay.getStringExtra("is_virtual"));
        assertEquals(900, pay.getIntExtra("order_lock_time", 0));
        assertTrue(cups.isFinishing());
    }

    /** A machine's code with one more parameter after the machine's number still opens that machine. */
    @Test
    public void machineCodeWithMoreParametersOpensIt() {
        CaptureActivity capture = scan(home(), "861000000000001&from=qr");
        assertEquals("861000000000001", shadowOf(capture).peekNextStartedActivity().getStringExtra("imei"));
    }

    /** A juice machine's pay code, its pay_sn not the first parameter, opens the pay screen of that payment. */
    @Test
    public void juicePayCodeOpensItsPayment() {
        Activity home = home();
        String paySn = CartJobsTest.call("act=member_juice_buy&op=buy_step_two", "key", MyApp.getIntance().getLoginKey(),
                "device_imei", "JC0001", "cups", "6").getAsJsonObject().get("pay_sn").getAsString();
        home.findViewById(R.id.scan).performClick();
        Intent scanning = shadowOf(home).getNextStartedActivity();
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scanning).setup().get();
        capture.scanFinish("https://m.shop.example/app/juice_pay.html?amount=150.00&pay_sn=" + paySn + "&time=1700000000");
        shadowOf(home).receiveResult(scanning, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        assertTrue(UserPath.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null, 10000));
        assertEquals(paySn, started(home, MlPayActivity.class).getStringExtra("pay_sn"));
    }

    /** The view that shows the text, or null. */
    private static View withText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = withText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View dialogView() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d.getWindow().getDecorView() : null;
    }

    private static int chances(PrizeDrawActivity prize) {
        String t = ((TextView) prize.findViewById(R.id.tv_count)).getText().toString();
        return Integer.parseInt(t.replaceAll("\\D", ""));
    }

    /** The signed-in member's my store tab. */
    private static Activity myStore() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_mystore).performClick();
        return UserPath.currentTab(main);
    }

    /** The draw page, opened from a home page item (type "other", data "2"). */
    private static PrizeDrawActivity prizePage(Activity home) {
        CellItem item = new CellItem();
        item.setType("other");
        item.setData("2");
        Util.startActivity(home, item);
        return (PrizeDrawActivity) UserPath.followStart(home);
    }

    /** The home page offers the draw; a draw uses a chance and the prize shows in my prizes, where it is claimed. */
    @Test
    public void drawUsesAChanceAndThePrizeIsClaimed() {
        PrizeDrawActivity prize = prizePage(home());
        View root = prize.getWindow().getDecorView();
        assertTrue(UserPath.waitFor(() -> withText(root, "幸运大转盘") != null
                && ((TextView) prize.findViewById(R.id.tv_count)).getText().toString().contains("次抽奖机会"), 10000));
        int before = chances(prize);
        assertTrue(before > 0);

        prize.findViewById(R.id.iv_draw).performClick();
        assertTrue(within(12, () -> dialogView() != null && withText(dialogView(), "分享小伙伴") != null));
        assertEquals(before - 1, chances(prize));
        String won = UserPath.visibleTexts(dialogView()).stream().filter(t -> t.startsWith("恭喜您")).findFirst().get();
        withText(dialogView(), "取消").performClick();
        assertTrue(UserPath.waitFor(() -> dialogView() != null && UserPath.visibleTexts(dialogView()).stream()
                .anyMatch(t -> t.startsWith("恭喜您抽中")), 10000));

        // my prizes: the prize waits to be claimed; claiming marks it claimed
        withText(root, "我的奖品").performClick();
        ListView records = prize.findViewById(R.id.lv_record);
        assertTrue(UserPath.waitFor(() -> records.getChildCount() > 1 && records.getChildAt(1).findViewById(R.id.tv_name) != null, 10000));
        View row = records.getChildAt(1);
        assertTrue(won.contains(((TextView) row.findViewById(R.id.tv_name)).getText().toString()));
        assertTrue(row.findViewById(R.id.iv_right).isEnabled());
        row.findViewById(R.id.iv_right).performClick();
        assertTrue(UserPath.waitFor(() -> !records.getChildAt(1).findViewById(R.id.iv_right).isEnabled(), 10000));

        prize.findViewById(R.id.tv_rule).performClick();
        Intent rules = started(prize, PrizeRuleActivity.class);
        assertTrue(rules.getStringExtra("ruleContent").contains("抽奖机会"));

        // the prize is in the member's account: the points, or the voucher
        Activity store = myStore();
        if (won.contains("积分")) {
            String points = won.replaceAll("\\D", "");
            assertTrue(UserPath.waitFor(() -> points.equals(((TextView) store.findViewById(R.id.my_points_txt)).getText().toString()), 10000));
        } else {
            assertTrue(won, won.contains("优惠券"));
            assertTrue(UserPath.waitFor(() -> "1张".equals(((TextView) store.findViewById(R.id.my_coupon_txt)).getText().toString()), 10000));
        }
    }

    /** Fault: with no chance left the wheel does not turn. */
    @Test
    public void drawWithNoChanceLeft() {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        PrizeDrawActivity prize = prizePage(home("13800000001", "shop123456"));
        assertTrue(UserPath.waitFor(() -> ((TextView) prize.findViewById(R.id.tv_count)).getText().toString().contains("0次"), 10000));
        prize.findViewById(R.id.iv_draw).performClick();
        UserPath.idle();
        assertEquals("没有抽奖机会了", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv)).getText().toString());
        assertEquals(null, dialogView() == null ? null : withText(dialogView(), "分享小伙伴"));
    }

    /** The home list's row of the picture cell of the given type and data, tapped, as its list makes the row. */
    private static void tapHomeCell(Activity home, String type, String data) {
        android.widget.ListView[] list = {null};
        assertTrue(UserPath.waitFor(() -> (list[0] = homeList(home.getWindow().getDecorView())) != null, 10000));
        android.widget.ListAdapter a = list[0].getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            if (a.getItem(i) instanceof TemplateModel.TemplateAModel) {
                CellItem c = ((TemplateModel.TemplateAModel) a.getItem(i)).getCellItem();
                if (type.equals(c.getType()) && data.equals(c.getData())) {
                    a.getView(i, null, list[0]).findViewById(R.id.ImageViewHome1Imagepic01).performClick();
                    return;
                }
            }
        }
        throw new AssertionError("no home cell " + type + "/" + data);
    }

    /** The home page's list (its rows are the page's sections), once it has rows. */
    private static android.widget.ListView homeList(View v) {
        if (v instanceof android.widget.ListView && ((android.widget.ListView) v).getAdapter() != null) {
            android.widget.ListAdapter a = ((android.widget.ListView) v).getAdapter();
            for (int i = 0; i < a.getCount(); i++) {
                if (a.getItem(i) instanceof TemplateModel.TemplateAModel) {
                    return (android.widget.ListView) v;
                }
            }
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.widget.ListView found = homeList(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The employees' award: a wrong number is refused with its reason; the right one is exchanged, once. */
    @Test
    public void employeeAwardIsExchangedOnce() {
        Activity home = home("13800000001", "shop123456");
        tapHomeCell(home, "other", "1");
        Activity current = MyApp.getIntance().currAct;
        assertTrue(UserPath.waitFor(() -> shadowOf(current).peekNextStartedActivity() != null, 10000));
        PrizeActivity award = open(started(current, PrizeActivity.class));
        assertTrue(UserPath.waitFor(() -> ((TextView) award.findViewById(R.id.tv_notice)).getText().toString()
                .contains("每位员工限兑换一次"), 10000));
        assertEquals(View.VISIBLE, award.findViewById(R.id.re_duijiang).getVisibility());

        ((android.widget.EditText) award.findViewById(R.id.et_yuangonghao)).setText("E1001");
        ((android.widget.EditText) award.findViewById(R.id.et_shengfenzhenghao)).setText("510703199001019999");
        award.findViewById(R.id.btn_duihuanjiangping).performClick();
        assertTrue(UserPath.waitFor(() -> dialogView() != null && withText(dialogView(), "工号或身份证号不正确") != null, 10000));
        withText(dialogView(), "重新填写").performClick();

        ((android.widget.EditText) award.findViewById(R.id.et_shengfenzhenghao)).setText("510703199001011234");
        award.findViewById(R.id.btn_duihuanjiangping).performClick();
        assertTrue(UserPath.waitFor(() -> dialogView() != null && dialogView().findViewById(R.id.imgv_success) != null, 10000));

        award.findViewById(R.id.btn_duihuanjiangping).performClick();
        assertTrue(UserPath.waitFor(() -> dialogView() != null && withText(dialogView(), "奖品已兑换，不能重复兑换") != null, 10000));
    }
}
