package com.syvovio.bigdata.mllife;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.syvovio.bigdata.mllife.common.MyApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /** The manifest's application and launcher: MyApp, then StartActivity's splash with the consent dialog (first run). */
    @Test
    public void firstStartShowsSplashAndConsent() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertNotNull(start.findViewById(R.id.start));
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent != null && consent.isShowing());
    }
}
