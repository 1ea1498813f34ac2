package com.syvovio.bigdata.mllife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obtevo.common.EventBusModel;
import com.obtevo.features.buy.MlPayActivity;
import com.obtevo.features.mystore.MyAccountActivity;
import com.obtevo.features.mystore.MyStoreActivity;
import com.obtevo.fragment.GoodsListFragment;
import com.obtevo.fragment.TitleFragment;
import com.syvovio.bigdata.mllife.ui.mystore.LoginActivity;
import com.syvovio.bigdata.mllife.ui.mystore.RegisteredActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class MemberJobsTest {

    /** Opens the tab host (signed in or not) and its my store tab, as the user does. */
    private static Activity myStore(boolean signedIn) {
        server.ShopServer.start();
        if (signedIn) {
            UserPath.signIn(Robolectric.buildActivity(StartActivity.class).create().get());
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_mystore).performClick();
        Activity store = UserPath.currentTab(main);
        if (signedIn) {
            UserPath.waitFor(() -> text(store, R.id.my_balance_txt).startsWith("￥"), 10000);
        }
        return store;
    }

    /** A view of the screen, also inside my store's member header (which sits in the goods list's header). */
    @SuppressWarnings("unchecked")
    private static <T extends View> T view(Activity a, int id) {
        View v = a.findViewById(id);
        if (v == null && a.getFragmentManager().findFragmentById(R.id.goods_list_frag) != null) {
            v = ((GoodsListFragment) a.getFragmentManager().findFragmentById(R.id.goods_list_frag))
                    .getHeaderContainer().findViewById(id);
        }
        return (T) v;
    }

    private static String text(Activity a, int id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    /** Taps a view and starts the screen that it opens. */
    private static Activity open(Activity from, int id) {
        view(from, id).performClick();
        UserPath.idle();
        return UserPath.followStart(from);
    }

    private static String next(Activity from) {
        Intent i = shadowOf(from).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    private static void tapTitleOp(Activity a) {
        ((TitleFragment) a.getFragmentManager().findFragmentById(R.id.title_fragment)).getView()
                .findViewById(R.id.op_txt).performClick();
    }

    /** J1: signed in, my store shows the member's dashboard, the invite banner and the quick recharge amounts. */
    @Test
    public void dashboardSignedIn() {
        Activity store = myStore(true);
        assertEquals("shopper", text(store, R.id.username_txt));
        assertEquals("￥128.50", text(store, R.id.my_balance_txt));
        assertEquals(View.VISIBLE, view(store, R.id.hasLoginLayout).getVisibility());
        assertTrue(UserPath.waitFor(() -> view(store, R.id.topImageView).getVisibility() == View.VISIBLE
                && view(store, R.id.recharge).getVisibility() == View.VISIBLE
                && text(store, R.id.left_vip).length() > 0, 10000));
        assertEquals("银卡会员", text(store, R.id.left_vip));
        assertEquals("金卡会员", text(store, R.id.right_vip));
    }

    /** J1 and J3: signed out, my store shows the sign-in layout; a member entry opens sign-in instead. */
    @Test
    public void signedOutLayoutAndLoginGate() {
        Activity store = myStore(false);
        assertEquals(View.VISIBLE, view(store, R.id.hasNoLoginLayout).getVisibility());
        assertEquals(View.GONE, view(store, R.id.hasLoginLayout).getVisibility());
        view(store, R.id.my_balance_layout).performClick();
        assertEquals(LoginActivity.class.getName(), next(store));
        view(store, R.id.login_txt).performClick();
        assertEquals(LoginActivity.class.getName(), next(store));
    }

    /** J2 and J5: quick recharge opens payment for the recharge order; once paid, the pay-password step follows. */
    @Test
    public void quickRechargeThenPayPasswordStep() {
        Activity store = myStore(true);
        UserPath.waitFor(() -> view(store, R.id.recharge).getVisibility() == View.VISIBLE, 10000);
        view(store, R.id.onLineRecharge).performClick();
        UserPath.waitFor(() -> shadowOf(store).peekNextStartedActivity() != null, 10000);
        Intent pay = shadowOf(store).getNextStartedActivity();
        assertEquals(MlPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("50.00", pay.getStringExtra("price"));
        assertEquals("recharge", pay.getStringExtra("type"));
        assertTrue(pay.getStringExtra("pay_sn").startsWith("R"));

        EventBus.getDefault().post(new EventBusModel.PayModel("wxpay")); // test code sets paid
        ((MyStoreActivity) store).getMemberInfo();
        assertTrue(UserPath.waitFor(() -> shadowOf(store).peekNextStartedActivity() != null, 10000));
        Intent next = shadowOf(store).getNextStartedActivity();
        assertEquals(RegisteredActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.hasExtra(RegisteredActivity.CHANGEPAYWD));
    }

    /** J3: the navigation hub opens each member screen. */
    @Test
    public void navigationHub() {
        Activity store = myStore(true);
        int[] ids = {R.id.my_account_layout, R.id.setting_img_2, R.id.msg_img_2, R.id.my_balance_layout,
                R.id.my_coupon_layout, R.id.my_trail_txt, R.id.my_favorite_txt, R.id.my_help_txt,
                R.id.level_update_desc_txt, R.id.my_order_dfk_txt, R.id.my_address_txt, R.id.my_invitation_txt};
        String[] screens = {"MyAccountActivity", "SettingActivity", "MessageTypeActivity", "RechargeActivity",
                "VoucherTabActivity", "MyHistoryActivity", "FavoritesListActivity", "HelpActivity",
                "MemberPrivilegeActivity", "OrderListActivity", "AddressListActivity", "QuanziBaseActivity"};
        for (int i = 0; i < ids.length; i++) {
            view(store, ids[i]).performClick();
            String started = next(store);
            assertTrue(screens[i] + " <- " + started, started != null && started.endsWith("." + screens[i]));
        }
    }

    /** J6 and J9/J11: the account shows the profile; a new name is stored, shown there and on my store. */
    @Test
    public void accountShowsProfileAndNameChangeIsKept() {
        Activity store = myStore(true);
        Activity account = open(store, R.id.my_account_layout);
        assertEquals("13800000001", text(account, R.id.mobile_txt));
        assertEquals("男", text(account, R.id.sex_txt));
        Activity modify = open(account, R.id.username1_txt);
        ((EditText) modify.findViewById(R.id.username_edit)).setText("shopper88");
        tapTitleOp(modify);
        assertTrue(UserPath.waitFor(modify::isFinishing, 10000));
        shadowOf(account).receiveResult(shadowOf(account).getNextStartedActivityForResult().intent,
                shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
        assertEquals("shopper88", text(account, R.id.username_txt));
        Activity again = myStore(true);
        assertEquals("shopper88", text(again, R.id.username_txt));
        // back to the seeded name for the other tests
        Activity modify2 = open(account, R.id.username1_txt);
        ((EditText) modify2.findViewById(R.id.username_edit)).setText("shopper");
        tapTitleOp(modify2);
        assertTrue(UserPath.waitFor(modify2::isFinishing, 10000));
    }
}
