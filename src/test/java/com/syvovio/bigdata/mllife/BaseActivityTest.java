package com.syvovio.bigdata.mllife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;

import com.obtevo.features.buy.MlPayActivity;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.common.NetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /** Going to pay opens the payment screen with the order, from the screen that shows. */
    @Test
    public void goPayOpensPaymentWithTheOrder() {
        StartActivity shown = Robolectric.buildActivity(StartActivity.class).setup().get();
        shown.goPay(shown, R.string.app_name, "35.90", "pay-sn-1", "order-7", true, 900, "spell-3");
        Intent pay = shadowOf(shown).getNextStartedActivity();
        while (pay != null && pay.getComponent() == null) {
            pay = shadowOf(shown).getNextStartedActivity();
        }
        assertEquals(MlPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("35.90", pay.getStringExtra("price"));
        assertEquals("pay-sn-1", pay.getStringExtra("pay_sn"));
        assertEquals("1", pay.getStringExtra("is_virtual"));
        assertEquals("order-7", pay.getStringExtra("order_id"));
        assertEquals(900, pay.getIntExtra("order_lock_time", 0));
        assertEquals("spell-3", pay.getStringExtra("spell_id"));
    }

    /** The progress dialog shows and closes; goMainActivity opens the tab host. */
    @Test
    public void progressAndGoMain() {
        NetActivity screen = Robolectric.buildActivity(NetActivity.class).setup().get();
        screen.showProgress();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        screen.closeProgress();
        assertFalse(progress.isShowing());
        screen.goMainActivity();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    private static void network(ShadowConnectivityManager net, int type, boolean up) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, up, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        net.setNetworkInfo(type, info);
        if (up) {
            net.setActiveNetworkInfo(info);
        }
    }

    /**
     * When Wi-Fi and mobile go down, a screen's NetStatus opens the offline page; when one comes back the page
     * closes; back on the page asks to leave and, confirmed, goes to the tab host to exit.
     */
    @Test
    public void offlinePageFollowsTheNetwork() {
        Context app = RuntimeEnvironment.getApplication();
        ShadowConnectivityManager net = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        assertEquals(null, shadowOf(start.get()).getNextStartedActivity());

        // only a wired network is left: MyApp still sees a connection, NetStatus counts Wi-Fi and mobile alone
        network(net, ConnectivityManager.TYPE_ETHERNET, true);
        network(net, ConnectivityManager.TYPE_MOBILE, false);
        network(net, ConnectivityManager.TYPE_WIFI, false);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        UserPath.idle();
        Intent offline = shadowOf(start.get()).getNextStartedActivity();
        assertEquals(NetActivity.class.getName(), offline.getComponent().getClassName());
        ActivityController<NetActivity> page = Robolectric.buildActivity(NetActivity.class, offline).setup();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        UserPath.idle();
        assertEquals(null, shadowOf(start.get()).getNextStartedActivity());

        page.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(R.id.btu_on).performClick();
        try {
            assertTrue(MyApp.isExite);
            assertEquals(MainActivity.class.getName(), shadowOf(page.get()).getNextStartedActivity().getComponent().getClassName());
        } finally {
            MyApp.isExite = false;
        }

        network(net, ConnectivityManager.TYPE_WIFI, true);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        UserPath.idle();
        assertTrue(page.get().isFinishing());
    }
}
