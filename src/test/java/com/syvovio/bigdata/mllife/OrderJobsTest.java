package com.syvovio.bigdata.mllife;

import static com.syvovio.bigdata.mllife.CartJobsTest.call;
import static com.syvovio.bigdata.mllife.CartJobsTest.cartHolds;
import static com.syvovio.bigdata.mllife.CartJobsTest.shows;
import static com.syvovio.bigdata.mllife.CartJobsTest.texts;
import static com.syvovio.bigdata.mllife.CartJobsTest.toast;
import static org.junit.Assert.assertEquals;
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
import org.robolectric.shadows.ShadowDialog;

/** The member's orders (issue 10), from the my-store tab as the user reaches them. */
@RunWith(RobolectricTestRunner.class)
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

    /** The list: all orders with their states; the tabs filter them (to receive: shipped; to evaluate: finished). */
    @Test
    public void orderListAndTabs() {
        OrderListActivity list = orderList();
        String all = texts(list);
        assertTrue(all, all.contains("五常大米 5kg") && all.contains("海南香蕉 1kg") && all.contains("已取消"));
        list.findViewById(R.id.order_list_pay_radiobtn).performClick();
        UserPath.pass(500); // the list scrolls to the top before it reloads
        assertTrue(UserPath.waitFor(() -> !texts(list).contains("海南香蕉 1kg"), 10000));
        assertTrue(texts(list), texts(list).contains("五常大米 5kg"));
        list.findViewById(R.id.order_list_no_evaluate_radiobtn).performClick();
        UserPath.pass(500);
        assertTrue(UserPath.waitFor(() -> !texts(list).contains("五常大米 5kg"), 10000));
    }
}
