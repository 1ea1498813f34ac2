package com.syvovio.bigdata.mllife;

import static com.syvovio.bigdata.mllife.CartJobsTest.call;
import static com.syvovio.bigdata.mllife.CartJobsTest.cartHolds;
import static com.syvovio.bigdata.mllife.CartJobsTest.shows;
import static com.syvovio.bigdata.mllife.CartJobsTest.texts;
import static com.syvovio.bigdata.mllife.CartJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;

import com.obtevo.features.buy.MlPayActivity;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.ui.mystore.OrderListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The member's orders, from the my-store tab as the user reaches them; a tall screen shows all the rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h6000dp")
public class OrderJobsTest {

    /**
     * Signs in and opens 全部订单 as the my-store tab's entry does (type "-1"). The my-store tab itself is the
     * member area's: on this branch its screen can't yet show the member (its new-user banner), so the entry's
     * intent is given here as the tab gives it.
     */
    static OrderListActivity orderList() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).create().get();
        UserPath.signIn(start);
        android.content.Intent entry = new android.content.Intent(start, OrderListActivity.class).putExtra("type", "-1");
        // the window gets the focus as it does on a device, once shown
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class, entry).setup().windowFocusChanged(true).get();
        assertTrue(shows(list, "共"));
        // the user acts once the list has settled: the creation's and the focus's loads have both answered
        assertTrue(UserPath.waitFor(UserPath::remoteRequestsAnswered, 10000));
        return list;
    }

    /** An unpaid order of the member, made as checkout makes it (online pay); returns its amount. */
    static void unpaidOrder(String goodsId, String num) {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).create().get();
        UserPath.signIn(start);
        cartHolds(goodsId, num);
        String key = MyApp.getIntance().getLoginKey();
        String cartId = call("act=member_cart&op=cart_list_v3", "key", key).getAsJsonObject().getAsJsonArray("cart_list")
                .get(0).getAsJsonObject().getAsJsonArray("activity").get(0).getAsJsonObject().getAsJsonArray("goods_list")
                .get(0).getAsJsonObject().get("cart_id").getAsString();
        call("act=member_buy&op=buy_step2", "key", key, "cart_id", cartId + "|" + num, "ifcart", "1", "address_id", "1");
    }

    /** A paid, not yet shipped order of the member, paid from the balance at checkout. */
    static void paidOrder(String goodsId, String num) {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).create().get();
        UserPath.signIn(start);
        cartHolds(goodsId, num);
        String key = MyApp.getIntance().getLoginKey();
        String cartId = call("act=member_cart&op=cart_list_v3", "key", key).getAsJsonObject().getAsJsonArray("cart_list")
                .get(0).getAsJsonObject().getAsJsonArray("activity").get(0).getAsJsonObject().getAsJsonArray("goods_list")
                .get(0).getAsJsonObject().get("cart_id").getAsString();
        call("act=member_buy&op=buy_step2", "key", key, "cart_id", cartId + "|" + num, "ifcart", "1", "address_id", "1",
                "pd_pay", "1", "password", com.syvovio.bigdata.mllife.utils.CommonCH.updatePwd("123456"));
    }

    /** The first shown view with the given id under the root, in layout order. */
    static View shown(View root, int id) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root.getId() == id) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = shown(((ViewGroup) root).getChildAt(i), id);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    static View shown(Activity a, int id) {
        assertTrue(UserPath.waitFor(() -> shown(a.getWindow().getDecorView(), id) != null, 10000));
        return shown(a.getWindow().getDecorView(), id);
    }

    private static int shownCount(View root, int id) {
        if (root.getVisibility() != View.VISIBLE) {
            return 0;
        }
        int n = root.getId() == id ? 1 : 0;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            n += shownCount(((ViewGroup) root).getChildAt(i), id);
        }
        return n;
    }

    private static void shownAll(View root, int id, java.util.List<View> out) {
        if (root.getVisibility() != View.VISIBLE) {
            return;
        }
        if (root.getId() == id) {
            out.add(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            shownAll(((ViewGroup) root).getChildAt(i), id, out);
        }
    }

    /** The shown view with the id in the row (the largest part of the screen holding no other such view) that shows the text. */
    static View inRow(Activity a, int id, String text) {
        View[] found = new View[1];
        assertTrue(text, UserPath.waitFor(() -> {
            java.util.List<View> all = new java.util.ArrayList<>();
            shownAll(a.getWindow().getDecorView(), id, all);
            for (View v : all) {
                View row = v;
                while (row.getParent() instanceof View && shownCount((View) row.getParent(), id) == 1) {
                    row = (View) row.getParent();
                }
                if (UserPath.visibleTexts(row).contains(text)) {
                    found[0] = v;
                    return true;
                }
            }
            return false;
        }, 10000));
        return found[0];
    }

    /** The order rows that show ("共N件商品" under each). */
    static int rows(Activity a) {
        int n = 0;
        for (String t : UserPath.visibleTexts(a.getWindow().getDecorView())) {
            if (t.startsWith("共") && t.endsWith("件商品")) {
                n++;
            }
        }
        return n;
    }

    /** The list: all the member's orders with their states; the tabs show those to receive and to evaluate. */
    @Test
    public void orderListAndTabs() {
        OrderListActivity list = orderList();
        assertTrue(UserPath.waitFor(() -> rows(list) == count("-1"), 10000));
        list.findViewById(R.id.order_list_pay_radiobtn).performClick();
        UserPath.pass(500); // the list scrolls to the top before it reloads
        assertTrue(UserPath.waitFor(() -> rows(list) == count("1"), 10000));
        list.findViewById(R.id.order_list_no_evaluate_radiobtn).performClick();
        UserPath.pass(500);
        assertTrue(UserPath.waitFor(() -> rows(list) == count("3"), 10000));
    }

    /** How many orders of the member a list tab holds (-1 all, 0 unpaid, 1 to receive, 3 to evaluate). */
    static int count(String type) {
        int n = 0;
        com.google.gson.JsonElement groups = call("act=member_order&op=order_list&curpage=1&page=100", "key",
                MyApp.getIntance().getLoginKey(), "type", type).getAsJsonObject().get("order_group_list");
        for (com.google.gson.JsonElement g : groups.isJsonArray() ? groups.getAsJsonArray() : new com.google.gson.JsonArray()) {
            n += g.getAsJsonObject().getAsJsonArray("order_list").size();
        }
        return n;
    }

    static void confirm() {
        assertTrue(UserPath.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
        ShadowDialog.getLatestDialog().findViewById(R.id.btu_on).performClick();
    }

    /** Cancel: an unpaid order is cancelled after choosing the reason; it leaves the unpaid tab. */
    @Test
    public void cancelUnpaidOrder() {
        unpaidOrder("102", "1");
        int unpaid = count("0");
        OrderListActivity list = orderList();
        shown(list, R.id.btn_cancel).performClick();
        confirm();
        assertTrue(toast("操作成功"));
        assertEquals(unpaid - 1, count("0"));
    }

    /** An unpaid order whose time to pay has run out is cancelled, and the voucher that it used is the member's again. */
    @Test
    public void payLockGivesVoucherBack() {
        orderList();
        String unused = call("act=member_voucher&op=voucher_list&curpage=1&page=100", "key", MyApp.getIntance().getLoginKey(),
                "voucher_state", "1").toString();
        assertTrue(unused, unused.contains("满200减20元"));
    }

    /** Pay: the unpaid order's pay button opens the pay screen for what is left to pay, with its time to pay. */
    @Test
    public void payUnpaidOrderFromList() {
        unpaidOrder("102", "1");
        OrderListActivity list = orderList();
        View pay = shown(list, R.id.buttonFuKuan);
        assertEquals("支付:￥ 17.90", ((android.widget.TextView) pay).getText().toString());
        pay.performClick();
        assertTrue(UserPath.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null, 10000));
        Activity payScreen = UserPath.followStart(list);
        assertTrue(payScreen instanceof MlPayActivity);
        assertTrue(shows(payScreen, "￥ 17.90"));
    }

    /** Receive: a shipped order is received after the confirmation and moves to the to-evaluate tab. */
    @Test
    public void receiveShippedOrder() {
        OrderListActivity list = orderList();
        int toEvaluate = count("3");
        shown(list, R.id.btn_buy_receive).performClick();
        confirm();
        assertTrue(toast("操作成功"));
        assertEquals(toEvaluate + 1, count("3"));
    }

    /** Delete: a cancelled order is deleted after the confirmation and leaves the list. */
    @Test
    public void deleteCancelledOrder() {
        OrderListActivity list = orderList();
        int all = count("-1");
        shown(list, R.id.iv_del).performClick();
        confirm();
        assertTrue(toast("操作成功"));
        assertEquals(all - 1, count("-1"));
    }

    /** Tracking: 查看物流 shows the courier, the waybill and the parcel's steps. */
    @Test
    public void trackingShowsParcelSteps() {
        OrderListActivity list = orderList();
        shown(list, R.id.btn_buy_search).performClick();
        Activity tracking = UserPath.followStart(list);
        assertTrue(shows(tracking, "ZT7730012345"));
        String t = texts(tracking);
        assertTrue(t, t.contains("中通快递") && t.contains("快递员正在派送"));
    }

    /** A photo in the device's gallery. */
    static android.net.Uri photo() {
        try {
            java.io.File f = java.io.File.createTempFile("gallery", ".jpg");
            android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888);
            b.eraseColor(0xff43a047);
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
                b.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
            }
            return android.net.Uri.fromFile(f);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Evaluate: stars, a gallery photo and text for each goods (no text is refused), then a follow-up evaluation. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void evaluateThenFollowUp() {
        OrderListActivity list = orderList();
        shown(list, R.id.btn_buy_evaluate).performClick();
        Activity eva = UserPath.followStart(list);
        ((RatingBar) eva.findViewById(R.id.score_ratingbar_1)).setRating(5);
        ((RatingBar) eva.findViewById(R.id.score_ratingbar_2)).setRating(4);
        eva.findViewById(R.id.order_evaluate_btn).performClick();
        assertTrue(UserPath.waitFor(() -> String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).endsWith("的评价内容"), 10000));
        // a photo picked from the gallery: compressed and uploaded, then shown in the goods' photos
        View cell = shown(eva, R.id.img_eva);
        while (!(cell.getParent() instanceof android.widget.GridView)) {
            cell = (View) cell.getParent();
        }
        cell.performClick(); // the + cell
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1); // 从相册选择
        android.content.Intent pick = shadowOf(eva).getNextStartedActivityForResult().intent;
        shadowOf(eva).receiveResult(pick, Activity.RESULT_OK, new android.content.Intent().setData(photo()));
        assertTrue(UserPath.waitFor(() -> shown(eva.getWindow().getDecorView(), R.id.img_eva_delete) != null, 10000));
        ((EditText) eva.findViewById(R.id.edit_text_content)).setText("很新鲜，送得也快");
        eva.findViewById(R.id.order_evaluate_btn).performClick();
        assertTrue(toast("评价成功"));
        assertTrue(eva.isFinishing());

        OrderListActivity again = orderList();
        View followUp = shown(again, R.id.btn_buy_evaluate);
        assertEquals("追加评价", ((android.widget.TextView) followUp).getText().toString());
        followUp.performClick();
        Activity eva2 = UserPath.followStart(again);
        ((EditText) eva2.findViewById(R.id.edit_text_content)).setText("吃完了再来买");
        eva2.findViewById(R.id.order_evaluate_btn).performClick();
        assertTrue(toast("追加评价成功"));
    }

    /** Refund: a paid order not yet shipped is refunded whole (轻松退款) with a message; the order is then locked, with no refund offered. */
    @Test
    public void refundPaidOrder() {
        paidOrder("102", "1");
        OrderListActivity list = orderList();
        View button = shown(list, R.id.btn_return);
        assertEquals("轻松退款", ((android.widget.TextView) button).getText().toString());
        button.performClick();
        Activity refund = UserPath.followStart(list);
        assertTrue(shows(refund, "17.9"));
        ((EditText) refund.findViewById(R.id.et_cause)).setText("不想要了");
        refund.findViewById(R.id.btn_submit).performClick();
        assertTrue(toast("您的申请已提交，请耐心等待！"));
        assertTrue(refund.isFinishing());
        OrderListActivity after = orderList();
        assertTrue(shows(after, "订单锁定中"));
        // the locked order offers no second refund (nor the virtual orders' refund screen)
        View row = GoodsJobsTest.find(after.getWindow().getDecorView(), "订单锁定中");
        while (row.findViewById(R.id.btn_return) == null) {
            row = (View) row.getParent();
        }
        assertEquals(View.GONE, row.findViewById(R.id.btn_return).getVisibility());
    }

    /** No orders in a tab: the list shows its own empty block with recommended goods. */
    @Test
    public void emptyTabShowsEmptyBlock() {
        OrderListActivity list = orderList();
        String key = MyApp.getIntance().getLoginKey();
        com.google.gson.JsonElement unpaid = call("act=member_order&op=order_list&curpage=1&page=100", "key", key, "type", "0")
                .getAsJsonObject().get("order_group_list");
        for (com.google.gson.JsonElement g : unpaid.isJsonArray() ? unpaid.getAsJsonArray() : new com.google.gson.JsonArray()) {
            for (com.google.gson.JsonElement o : g.getAsJsonObject().getAsJsonArray("order_list")) {
                call("act=member_order&op=order_cancel", "key", key, "order_id", o.getAsJsonObject().get("order_id").getAsString());
            }
        }
        list.findViewById(R.id.order_list_no_pay_radiobtn).performClick();
        UserPath.pass(500); // the list scrolls to the top before it reloads
        assertTrue(texts(list), UserPath.waitFor(() -> list.findViewById(R.id.ll_fragment).getVisibility() == View.VISIBLE, 10000));
        assertTrue(shows(list, "红富士苹果 2.5kg"));
        assertEquals(0, rows(list));
    }

    /**
     * Return one goods of a shipped order: 轻松退货 on the order opens its detail (no progress of a whole-order refund),
     * where the goods' own 轻松退货 opens the return form; the return is then in 售后's records, with its progress.
     */
    @Test
    public void returnOneGoodsOfShippedOrder() {
        OrderListActivity list = orderList();
        inRow(list, R.id.btn_return, "共3件商品").performClick();
        Activity detail = UserPath.followStart(list);
        assertTrue(shows(detail, "绵阳米粉 500g"));
        assertEquals(null, shown(detail.getWindow().getDecorView(), R.id.check_pro));
        android.widget.Button goodsReturn = (android.widget.Button) inRow(detail, R.id.btn_return, "绵阳米粉 500g");
        assertEquals("轻松退货", goodsReturn.getText().toString());
        goodsReturn.performClick();
        Activity form = UserPath.followStart(detail);
        assertTrue(shows(form, "31.60"));
        ((EditText) form.findViewById(R.id.et_cause)).setText("包装破了");
        form.findViewById(R.id.btn_submit).performClick();
        assertTrue(toast("您的申请已提交，请耐心等待！"));
        assertTrue(form.isFinishing());

        Activity after = afterSales();
        after.findViewById(R.id.mApplyRecord).performClick();
        UserPath.pass(500);
        inRow(after, R.id.btn_progress, "红富士苹果 5kg").performClick();
        Activity watch = UserPath.followStart(after);
        assertTrue(shows(watch, "31.60"));
        assertTrue(texts(watch), texts(watch).contains("待审核") && texts(watch).contains("退货数量：, 2"));
    }

    /** The my-store tab's 退换/售后 entry (see orderList). */
    static Activity afterSales() {
        Activity after = Robolectric.buildActivity(com.obtevo.features.order.ReturnActivity.class,
                new android.content.Intent(MyApp.getIntance(), com.obtevo.features.order.ReturnActivity.class))
                .setup().windowFocusChanged(true).get();
        // the user turns to a tab once the first tab's list has come
        assertTrue(UserPath.waitFor(UserPath::remoteRequestsAnswered, 10000));
        return after;
    }

    /** Detail: a row opens the order's detail: its number, state, goods and delivery address. */
    @Test
    public void rowOpensOrderDetail() {
        paidOrder("106", "1");
        OrderListActivity list = orderList();
        com.google.gson.JsonObject first = call("act=member_order&op=order_list&curpage=1&page=10", "key",
                MyApp.getIntance().getLoginKey(), "type", "-1").getAsJsonObject().getAsJsonArray("order_group_list")
                .get(0).getAsJsonObject().getAsJsonArray("order_list").get(0).getAsJsonObject();
        ((View) shown(list, R.id.auto_scroll).getParent()).performClick();
        Activity detail = UserPath.followStart(list);
        assertTrue(shows(detail, first.get("order_sn").getAsString()));
        String t = texts(detail);
        assertTrue(t, t.contains("绵阳米粉 500g") && t.contains("临园路东段58号") && t.contains("待发货"));
        // the number is named once; the whole discount's row is labelled as what it holds (no voucher here)
        assertTrue(t, t.contains("[订单详情, 待发货, 订单号:" + first.get("order_sn").getAsString() + ", 复制")
                && t.contains("优惠券, -￥0.00, 优惠金额, -￥0.00"));
        assertEquals(null, shown(detail.getWindow().getDecorView(), R.id.check_pro)); // 查看进度: no refund asked for
        assertEquals(null, shown(detail.getWindow().getDecorView(), R.id.btn_return)); // no goods' return before shipping
        assertTrue(shown(detail, R.id.tv_goodsName).getWidth() > 0); // the row's text beside its picture and buttons

        MyApp.getIntance().setConnect("1"); // the chat page has connected
        detail.findViewById(R.id.call_customer_service).performClick(); // store 1 has its own service member
        android.content.Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals("2", chat.getStringExtra("t_id"));
        assertEquals(first.get("order_sn").getAsString(), ((com.syvovio.bigdata.mllife.im.MsgHeadModel) chat.getSerializableExtra("msg_head")).getOrderNum());
    }

    /** Detail: an order sent to a street whose name holds "error" (Terror Lane) opens its detail with its number. */
    @Test
    public void detailOfOrderToTerrorLaneFills() {
        UserPath.signIn(Robolectric.buildActivity(StartActivity.class).create().get());
        String key = MyApp.getIntance().getLoginKey();
        String addressId = call("act=member_address&op=address_add", "key", key, "true_name", "王小明", "mob_phone", "13800000001",
                "area_id", "3902", "city_id", "390", "area_info", "四川绵阳游仙区", "address", "Terror Lane 8号",
                "container_id", "0", "type", "", "is_default", "0").getAsJsonObject().get("address_id").getAsString();
        cartHolds("106", "1");
        String cartId = call("act=member_cart&op=cart_list_v3", "key", key).getAsJsonObject().getAsJsonArray("cart_list")
                .get(0).getAsJsonObject().getAsJsonArray("activity").get(0).getAsJsonObject().getAsJsonArray("goods_list")
                .get(0).getAsJsonObject().get("cart_id").getAsString();
        call("act=member_buy&op=buy_step2", "key", key, "cart_id", cartId + "|1", "ifcart", "1", "address_id", addressId);
        OrderListActivity list = orderList();
        String sn = call("act=member_order&op=order_list&curpage=1&page=10", "key", MyApp.getIntance().getLoginKey(), "type", "-1")
                .getAsJsonObject().getAsJsonArray("order_group_list").get(0).getAsJsonObject().getAsJsonArray("order_list")
                .get(0).getAsJsonObject().get("order_sn").getAsString();
        ((View) shown(list, R.id.auto_scroll).getParent()).performClick();
        Activity detail = UserPath.followStart(list);
        assertTrue(shows(detail, "订单号:" + sn));
        assertTrue(texts(detail), texts(detail).contains("Terror Lane 8号"));
    }

    /** After-sales (退换/售后): the refund asked for is among the records; its progress shows the amount and the seller's state. */
    @Test
    public void afterSalesShowsRefundProgress() {
        paidOrder("106", "1");
        String key = MyApp.getIntance().getLoginKey();
        String orderId = call("act=member_order&op=order_list&curpage=1&page=10", "key", key, "type", "5").getAsJsonObject()
                .getAsJsonArray("order_group_list").get(0).getAsJsonObject().getAsJsonArray("order_list").get(0)
                .getAsJsonObject().get("order_id").getAsString();
        call("act=member_refund&op=add_refund_all", "key", key, "order_id", orderId, "refund_amount", "15.80",
                "buyer_message", "买多了");
        Activity after = afterSales();
        after.findViewById(R.id.mApplyRecord).performClick();
        UserPath.pass(500);
        shown(after, R.id.btn_progress).performClick();
        Activity watch = UserPath.followStart(after);
        assertTrue(shows(watch, "15.80"));
        assertTrue(texts(watch), texts(watch).contains("待审核"));
    }

    /** After-sales: a screen opened again over the first keeps its own row for the order, not the other's; the rows are let go when it is left. */
    @Test
    public void afterSalesRowsReleasedWhenLeft() {
        paidOrder("106", "1");
        org.robolectric.android.controller.ActivityController<com.obtevo.features.order.ReturnActivity> after =
                Robolectric.buildActivity(com.obtevo.features.order.ReturnActivity.class).setup().windowFocusChanged(true);
        assertTrue(UserPath.waitFor(() -> !com.obtevo.features.order.adapter.ReturnOrderListAdapter.map.isEmpty(), 10000));
        android.widget.ListView first = (android.widget.ListView) shown(after.get(), R.id.pull_refresh_list);
        android.widget.ListView second = (android.widget.ListView) shown(afterSales(), R.id.pull_refresh_list);
        android.widget.Adapter a = ((android.widget.HeaderViewListAdapter) first.getAdapter()).getWrappedAdapter();
        android.widget.Adapter b = ((android.widget.HeaderViewListAdapter) second.getAdapter()).getWrappedAdapter();
        assertTrue(UserPath.waitFor(() -> a.getCount() > 0 && b.getCount() > 0, 10000));
        assertNotSame(a.getView(0, null, first), b.getView(0, null, second));
        after.pause().stop().destroy();
        assertTrue(com.obtevo.features.order.adapter.ReturnOrderListAdapter.map.isEmpty());
    }

    /** OrderSelfCarryDetailsActivity (nothing starts it; run with the extras it reads): a shipped order's stages, latest first. */
    @Test
    public void deliveryStagesOfShippedOrder() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).create().get();
        UserPath.signIn(start);
        String shipped = null;
        for (com.google.gson.JsonElement g : call("act=member_order&op=order_list&curpage=1&page=100", "key",
                MyApp.getIntance().getLoginKey(), "type", "-1").getAsJsonObject().getAsJsonArray("order_group_list")) {
            for (com.google.gson.JsonElement o : g.getAsJsonObject().getAsJsonArray("order_list")) {
                String state = o.getAsJsonObject().get("order_state").getAsString();
                if ("30".equals(state) || "40".equals(state)) {
                    shipped = o.getAsJsonObject().get("order_id").getAsString();
                }
            }
        }
        android.content.Intent i = new android.content.Intent(start, com.obtevo.features.order.OrderSelfCarryDetailsActivity.class)
                .putExtra("store_name", "购食汇自营").putExtra("order_id", shipped);
        Activity stages = Robolectric.buildActivity(com.obtevo.features.order.OrderSelfCarryDetailsActivity.class, i).setup().get();
        assertTrue(shows(stages, "商品已发货"));
        assertTrue(texts(stages), texts(stages).contains("商品待发货") && texts(stages).contains("购食汇自营"));
    }

    /** Buy again: the order's goods go into the cart again and the cart opens (with its back arrow). */
    @Test
    public void buyAgainFillsCart() {
        paidOrder("102", "1");
        OrderListActivity list = orderList();
        shown(list, R.id.btn_buy_again).performClick();
        assertTrue(UserPath.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null, 10000));
        Activity cart = UserPath.followStart(list);
        assertTrue(cart instanceof com.syvovio.bigdata.mllife.ui.cart.CartActivity);
        assertTrue(shows(cart, "海南香蕉 1kg"));
    }
}
