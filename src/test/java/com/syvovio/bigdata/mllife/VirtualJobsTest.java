package com.syvovio.bigdata.mllife;

import static com.syvovio.bigdata.mllife.CartJobsTest.balance;
import static com.syvovio.bigdata.mllife.CartJobsTest.shows;
import static com.syvovio.bigdata.mllife.CartJobsTest.submitWithPayPassword;
import static com.syvovio.bigdata.mllife.CartJobsTest.texts;
import static com.syvovio.bigdata.mllife.CartJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obtevo.features.buy.MlPayActivity;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.ui.mystore.ApplyRefundVrActivity;
import com.syvovio.bigdata.mllife.ui.mystore.OrderListActivity;
import com.syvovio.bigdata.mllife.ui.mystore.VirtualOrderDetail;
import com.syvovio.bigdata.mllife.ui.type.GoodsTabActivity;
import com.syvovio.bigdata.mllife.ui.type.VirtualBuyStep1Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Virtual goods: buying one by balance, the order's codes, its refund and the refund's progress. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h6000dp")
public class VirtualJobsTest {

    /** The order list's row of the goods (its goods strip) opens the order's detail. */
    private static Activity openOrder(OrderListActivity list, String goodsName) {
        View v = GoodsJobsTest.waitForText(list, goodsName);
        while (v.getId() != R.id.auto_scroll) {
            v = (View) v.getParent();
        }
        ((View) v.getParent()).performClick();
        return UserPath.followStart(list);
    }

    /** Buy: 立即购买 on a virtual goods opens its own confirmation; a pick-up point is chosen; a wrong pay password is refused, the right one pays by balance. */
    @Test
    public void buyVirtualGoodsByBalance() {
        MainActivity main = GoodsJobsTest.signedInMain();
        GoodsTabActivity goods = GoodsJobsTest.classList(main, "生活服务", "便民服务", "洗车", "精致洗车服务券");
        View row = GoodsJobsTest.find(goods.findViewById(R.id.pull_refresh_list), "精致洗车服务券");
        while (row.getId() != R.id.mLinearLayout) {
            row = (View) row.getParent();
        }
        row.performClick();
        Activity detail = UserPath.followStart(goods);
        assertTrue(shows(detail, "每人最多购买5件"));
        assertTrue(texts(detail).contains("虚拟"));
        detail.findViewById(R.id.buttonNowBuy).performClick();
        assertTrue(UserPath.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null, 10000));
        Activity buy = UserPath.followStart(detail);
        assertEquals(VirtualBuyStep1Activity.class, buy.getClass());
        assertTrue(shows(buy, "绵阳便民服务中心"));
        TextView point = buy.findViewById(R.id.tv_address);
        assertEquals("涪城区临园路东段 66 号洗车点", point.getText().toString());
        String labels = texts(buy);
        assertTrue(labels, labels.contains("可用余额：") && labels.contains("商品总额：, ￥30.00") && labels.contains("订单总额：, ￥30.00"));

        buy.findViewById(R.id.ll_address).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView points = popup.getContentView().findViewById(R.id.lv);
        assertEquals(2, points.getAdapter().getCount());
        points.performItemClick(null, 1, 1);
        assertEquals("游仙区东津路 12 号洗车点", point.getText().toString());

        java.math.BigDecimal before = new java.math.BigDecimal(balance());
        submitWithPayPassword(buy, "654321");
        assertTrue(toast("支付密码错误"));
        submitWithPayPassword(buy, "123456");
        assertTrue(UserPath.waitFor(() -> shadowOf(buy).peekNextStartedActivity() != null, 10000));
        assertEquals(OrderListActivity.class.getName(), shadowOf(buy).getNextStartedActivity().getComponent().getClassName());
        assertEquals(before.subtract(new java.math.BigDecimal("30.00")).toPlainString(), balance());
    }

    /** Buy without the balance: the pay screen opens for the order; its billing (WeChat here) answers unpaid, so the order waits to be paid. */
    @Test
    public void onlinePayLeavesOrderUnpaid() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).create().get();
        UserPath.signIn(start);
        String before = balance();
        // the confirmation as the goods detail's 立即购买 opens it (see buyVirtualGoodsByBalance)
        Intent i = new Intent(start, VirtualBuyStep1Activity.class).putExtra("goods_id", "202").putExtra("goodscount", "1")
                .putExtra("code", "");
        Activity buy = Robolectric.buildActivity(VirtualBuyStep1Activity.class, i).setup().get();
        assertTrue(shows(buy, "话费充值卡 50元"));
        assertEquals(View.GONE, buy.findViewById(R.id.ll_address).getVisibility()); // its codes need no pick-up point
        CartJobsTest.untickBalance(buy);
        buy.findViewById(R.id.buttonSendBuyStep).performClick();
        assertTrue(UserPath.waitFor(() -> shadowOf(buy).peekNextStartedActivity() != null, 10000));
        MlPayActivity pay = (MlPayActivity) UserPath.followStart(buy);
        assertTrue(shows(pay, "49.5"));
        pay.findViewById(R.id.llt_wx).performClick();
        pay.findViewById(R.id.btn_ok).performClick();
        assertTrue(toast("您还未安装微信客户端"));
        assertEquals(before, balance());
        assertTrue(CartJobsTest.call("act=member_vr_order&op=order_list", "key", MyApp.getIntance().getLoginKey(), "type", "10")
                .toString().contains("话费充值卡 50元"));
    }

    /** The button of the order list's first order (its row from the shop's name down) that holds the goods, once shown. */
    private static View rowButton(OrderListActivity list, String goodsName, int button) {
        View[] found = new View[1];
        assertTrue(UserPath.waitFor(() -> {
            View v = GoodsJobsTest.find(list.getWindow().getDecorView(), goodsName);
            while (v != null && OrderJobsTest.shown(v, R.id.tv_shop_name) == null) {
                v = (View) v.getParent();
            }
            return v != null && (found[0] = OrderJobsTest.shown(v, button)) != null;
        }, 10000));
        return found[0];
    }

    /** The state of the member's virtual order as its list gives it, or null once it has left the list. */
    private static String vrOrderState(String orderId) {
        for (com.google.gson.JsonElement o : CartJobsTest.call("act=member_vr_order&op=order_list&curpage=1&page=100",
                "key", MyApp.getIntance().getLoginKey(), "type", "1").getAsJsonObject().getAsJsonArray("order_list")) {
            if (orderId.equals(o.getAsJsonObject().get("order_id").getAsString())) {
                return o.getAsJsonObject().get("order_state").getAsString();
            }
        }
        return null;
    }

    private static String stock(String goodsId) {
        return CartJobsTest.call("act=goods&op=goods_detail_v1", "goods_id", goodsId).getAsJsonObject()
                .getAsJsonObject("goods_info").get("goods_stock").getAsString();
    }

    /** Cancel, then delete: the unpaid virtual order's row in the order list cancels it (its stock goes back), then deletes it. */
    @Test
    public void cancelThenDeleteUnpaidOrder() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).create().get();
        UserPath.signIn(start);
        String stock = stock("202");
        String balance = balance();
        // an order made as the confirmation makes it without the balance (see onlinePayLeavesOrderUnpaid)
        String orderId = CartJobsTest.call("act=member_vr_buy&op=buy_step3_v2", "key", MyApp.getIntance().getLoginKey(),
                "goods_id", "202", "quantity", "1", "buyer_phone", "13800000001").getAsJsonObject().get("order_id").getAsString();
        assertEquals(Integer.parseInt(stock) - 1, Integer.parseInt(stock("202")));

        OrderListActivity list = OrderJobsTest.orderList();
        rowButton(list, "话费充值卡 50元", R.id.btn_cancel).performClick();
        OrderJobsTest.confirm();
        assertTrue(toast("操作成功"));
        assertEquals("0", vrOrderState(orderId));
        assertEquals(stock, stock("202"));
        assertEquals(balance, balance());

        ShadowToast.reset(); // the cancel's 操作成功 is not the delete's
        rowButton(list, "话费充值卡 50元", R.id.iv_del).performClick();
        OrderJobsTest.confirm();
        assertTrue(toast("操作成功"));
        assertNull(vrOrderState(orderId));
    }

    /** Detail: the virtual order in the order list opens its own detail: its store, the buyer's phone and its codes. */
    @Test
    public void orderDetailShowsCodes() {
        OrderListActivity list = OrderJobsTest.orderList();
        Activity detail = openOrder(list, "精致洗车服务券");
        assertEquals(VirtualOrderDetail.class, detail.getClass());
        assertTrue(shows(detail, "张兑换码尚未使用"));
        String t = texts(detail);
        assertTrue(t, t.contains("绵阳便民服务中心") && t.contains("手机号：, 13800000001") && t.contains("(1/"));
    }

    /** Copy: the detail's 复制 puts the whole order number it shows on the clipboard. */
    @Test
    public void copyTakesWholeOrderNumber() {
        Activity detail = openOrder(OrderJobsTest.orderList(), "精致洗车服务券");
        TextView number = detail.findViewById(R.id.order_num2);
        assertTrue(UserPath.waitFor(() -> number.getText().length() > 4, 10000));
        detail.findViewById(R.id.copy).performClick();
        assertTrue(toast("已复制到剪切板"));
        ClipboardManager clipboard = detail.getSystemService(ClipboardManager.class);
        assertEquals(number.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** Refund: the detail's refund takes the unused codes (the amount is checked), then 退换/售后 shows its progress. */
    @Test
    public void refundThenProgress() {
        OrderListActivity list = OrderJobsTest.orderList();
        Activity detail = openOrder(list, "精致洗车服务券");
        OrderJobsTest.shown(detail, R.id.btn_return_money).performClick();
        Activity refund = UserPath.followStart(detail);
        assertEquals(ApplyRefundVrActivity.class, refund.getClass());
        EditText amount = refund.findViewById(R.id.tv_amount);
        ListView codes = refund.findViewById(R.id.lv_goods);
        // all the unused codes are taken, at their price
        assertTrue(UserPath.waitFor(() -> codes.getAdapter() != null
                && String.valueOf(30.0f * codes.getAdapter().getCount()).equals(amount.getText().toString()), 10000));
        amount.setText("");
        refund.findViewById(R.id.btn_submit).performClick();
        assertTrue(toast("退款金额不能为空"));
        amount.setText("30");
        ((EditText) refund.findViewById(R.id.tv_title_problem)).setText("行程有变");
        refund.findViewById(R.id.btn_submit).performClick();
        assertTrue(toast("退款申请已提交，请等待审核"));
        assertTrue(refund.isFinishing());

        // while the refund waits, the order's row and its detail say so and offer no other refund
        OrderListActivity again = OrderJobsTest.orderList();
        View state = rowButton(again, "精致洗车服务券", R.id.tv_state);
        assertEquals("退款处理中", ((TextView) state).getText().toString());
        while (OrderJobsTest.shown(state, R.id.tv_shop_name) == null) {
            state = (View) state.getParent();
        }
        assertNull(OrderJobsTest.shown(state, R.id.btn_return));
        Activity waiting = openOrder(again, "精致洗车服务券");
        assertTrue(shows(waiting, "退款处理中"));
        assertNull(OrderJobsTest.shown(waiting.getWindow().getDecorView(), R.id.btn_return_money));

        // the my-store tab's 退换/售后 entry, its 申请记录
        Activity after = OrderJobsTest.afterSales();
        after.findViewById(R.id.mApplyRecord).performClick();
        OrderJobsTest.shown(after, R.id.btn_progress).performClick();
        Activity watch = UserPath.followStart(after);
        assertTrue(shows(watch, "退款金额：30.00"));
        String t = texts(watch);
        assertTrue(t, t.contains("待审核") && t.contains("行程有变"));
    }
}
