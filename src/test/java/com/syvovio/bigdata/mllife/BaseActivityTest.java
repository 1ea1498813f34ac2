package com.syvovio.bigdata.mllife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.obtevo.features.buy.MlPayActivity;
import com.syvovio.bigdata.mllife.common.NetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /** J19: going to pay opens the payment screen with the order, from the screen that shows. */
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

    /** J19: the progress dialog shows and closes; goMainActivity opens the tab host. */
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
}
