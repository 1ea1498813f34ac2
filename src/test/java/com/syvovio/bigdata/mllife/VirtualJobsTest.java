package com.syvovio.bigdata.mllife;

import static com.syvovio.bigdata.mllife.CartJobsTest.balance;
import static com.syvovio.bigdata.mllife.CartJobsTest.shows;
import static com.syvovio.bigdata.mllife.CartJobsTest.submitWithPayPassword;
import static com.syvovio.bigdata.mllife.CartJobsTest.texts;
import static com.syvovio.bigdata.mllife.CartJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obtevo.features.order.ReturnActivity;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.ui.mystore.ApplyRefundVrActivity;
import com.syvovio.bigdata.mllife.ui.mystore.OrderListActivity;
import com.syvovio.bigdata.mllife.ui.mystore.VirtualOrderDetail;
import com.syvovio.bigdata.mllife.ui.type.GoodsTabActivity;
import com.syvovio.bigdata.mllife.ui.type.VirtualBuyStep1Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Virtual goods (issue 22): buying one by balance, the order's codes, its refund and the refund's progress. */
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
        assertTrue(shows(buy, "涪城洁车服务中心"));
        TextView point = buy.findViewById(R.id.tv_address);
        assertEquals("涪城区临园路东段 66 号洗车点", point.getText().toString());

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

    /** Detail: the virtual order in the order list opens its own detail, with its number and codes. */
    @Test
    public void orderDetailShowsCodes() {
        OrderListActivity list = OrderJobsTest.orderList();
        Activity detail = openOrder(list, "精致洗车服务券");
        assertEquals(VirtualOrderDetail.class, detail.getClass());
        assertTrue(shows(detail, "(1/2)"));
        String t = texts(detail);
        assertTrue(t, t.contains("涪城洁车服务中心") && t.contains("13800000001") && t.contains("张兑换码尚未使用"));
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
        assertTrue(UserPath.waitFor(() -> "60.0".equals(amount.getText().toString()), 10000));
        amount.setText("");
        refund.findViewById(R.id.btn_submit).performClick();
        assertTrue(toast("退款金额不能为空"));
        amount.setText("30");
        ((EditText) refund.findViewById(R.id.tv_title_problem)).setText("行程有变");
        refund.findViewById(R.id.btn_submit).performClick();
        assertTrue(toast("退款申请已提交，请等待审核"));
        assertTrue(refund.isFinishing());

        // the my-store tab's 退换/售后 entry, its 申请记录
        Activity after = Robolectric.buildActivity(ReturnActivity.class, new Intent(MyApp.getIntance(), ReturnActivity.class))
                .setup().windowFocusChanged(true).get();
        after.findViewById(R.id.mApplyRecord).performClick();
        UserPath.pass(500);
        OrderJobsTest.shown(after, R.id.btn_progress).performClick();
        Activity watch = UserPath.followStart(after);
        assertTrue(shows(watch, "退款金额：30.00"));
        String t = texts(watch);
        assertTrue(t, t.contains("待审核") && t.contains("行程有变"));
    }
}
