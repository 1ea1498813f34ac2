package com.syvovio.bigdata.mllife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.obtevo.common.EventBusModel;
import com.syvovio.bigdata.mllife.common.MyApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static MyApp app() {
        return (MyApp) RuntimeEnvironment.getApplication();
    }

    private static String currentTab(MainActivity main) {
        TabHost tabs = main.getTabHost();
        return ((ShadowTabHost) Shadow.extract(tabs)).getCurrentTabSpec().getTag();
    }

    /** Signs in from the start screen, as the program does, and opens the tab host. */
    private static MainActivity signedInMain() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).create().get();
        UserPath.signIn(start);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The home tab shows first; the radio buttons switch the tabs. */
    @Test
    public void radioButtonsSwitchTabs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(MainActivity.TAB_TAG_HOME, currentTab(main));
        main.findViewById(R.id.main_tab_cart).performClick();
        assertEquals(MainActivity.TAB_TAG_CART, currentTab(main));
        main.findViewById(R.id.main_tab_mystore).performClick();
        assertEquals(MainActivity.TAB_TAG_MYSTORE, currentTab(main));
        main.findViewById(R.id.main_tab_type).performClick();
        assertEquals(MainActivity.TAB_TAG_TYPE, currentTab(main));
        assertEquals(View.GONE, MainActivity.circle_num_txt.getVisibility());
        assertTrue(app().getTabHost() == main.getTabHost());
    }

    /** The cart badge follows the cart broadcasts: an amount, a cap over 999, and hidden at zero or on reset. */
    @Test
    public void cartBadgeFollowsBroadcasts() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView badge = main.findViewById(R.id.cart_num_txt);
        main.sendBroadcast(new Intent("changecartnum").putExtra("changecartnum", "35.9"));
        UserPath.idle();
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("￥35.9", badge.getText().toString());
        assertEquals("35.9", app().cartNum);
        main.sendBroadcast(new Intent("changecartnum").putExtra("changecartnum", "1200"));
        UserPath.idle();
        assertEquals("￥999+", badge.getText().toString());
        assertEquals("999+", app().cartNum);
        main.sendBroadcast(new Intent("changecartnum").putExtra("changecartnum", "0"));
        UserPath.idle();
        assertEquals(View.GONE, badge.getVisibility());
        main.sendBroadcast(new Intent("changecartnum").putExtra("changecartnum", "8"));
        main.sendBroadcast(new Intent("resetcartnum"));
        UserPath.idle();
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals("0", MainActivity.cartNum);
    }

    /** Signed in, the tab host learns the member's identity and shows how many vouchers expire soon. */
    @Test
    public void signedInMemberGetsIdentityAndVoucherBadge() {
        MainActivity main = signedInMain();
        assertTrue(UserPath.waitFor(() -> "shopper".equals(app().getMember_name()), 10000));
        assertEquals("1", app().getMember_id());
        TextView vouchers = main.findViewById(R.id.voucher_num_txt);
        assertTrue(UserPath.waitFor(() -> vouchers.getVisibility() == View.VISIBLE, 10000));
        assertEquals("1", vouchers.getText().toString());
        vouchers.performClick();
        assertEquals(View.GONE, vouchers.getVisibility());
        assertEquals("com.syvovio.bigdata.mllife.ui.mystore.VoucherTabActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        MainActivity.isOnClickTag = true;
    }

    /** Without a sign-in there is no identity and no voucher badge. */
    @Test
    public void signedOutShowsNoVoucherBadge() {
        server.ShopServer.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UserPath.waitFor(() -> false, 1500);
        assertEquals(View.GONE, main.findViewById(R.id.voucher_num_txt).getVisibility());
        assertEquals("", app().getMember_name());
    }

    /** Signed out, the tab host shows the home page's bottom ad, and a new registration opens my store with its gift. */
    @Test
    public void eventBusBottomAdAndRegistration() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        EventBus.getDefault().post("{\"bottom_ad\":\"http://www.shop.example/img/apple.png\"}");
        UserPath.idle();
        View ad = main.findViewById(R.id.ad);
        assertEquals(View.VISIBLE, ad.getVisibility());
        main.findViewById(R.id.ad_close).performClick();
        assertEquals(View.GONE, ad.getVisibility());

        EventBusModel.RegisteredModel registered = new EventBusModel.RegisteredModel("http://www.shop.example/img/milk.png");
        EventBus.getDefault().post(registered);
        UserPath.idle();
        assertEquals(MainActivity.TAB_TAG_MYSTORE, currentTab(main));
        Dialog gift = ShadowDialog.getLatestDialog();
        assertTrue(gift.isShowing());
        gift.findViewById(R.id.btn_ok).performClick();
        assertTrue(!gift.isShowing());
        c.destroy();
    }
}
