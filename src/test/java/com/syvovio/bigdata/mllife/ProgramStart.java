package com.syvovio.bigdata.mllife;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (README): the shop server stand-in, then the app from its manifest as a user starts it.
 * Prints each screen reached with its visible texts and saves a screenshot of the last one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = UserPath.DeviceGeocoder.class, qualifiers = "w360dp-h720dp")
public class ProgramStart {

    @Test
    public void start() throws Exception {
        server.ShopServer.start();
        UserPath.placeDeviceInMianyang();
        Activity screen = UserPath.launch();
        print(screen);
        UserPath.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        UserPath.grantRequestedPermissions(screen);
        UserPath.pass(1500);
        screen = UserPath.followStart(screen);
        print(screen);
        android.support.v4.view.ViewPager pager = screen.findViewById(R.id.guide_viewpager);
        for (int page = 1; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page);
            UserPath.idle();
            print(screen);
        }
        screen.findViewById(R.id.guide_start_btn).performClick();
        screen = UserPath.followStart(screen);
        TabActivity main = (TabActivity) screen;
        print(main);
        Activity home = UserPath.currentTab(main);
        boolean goodsShow = UserPath.waitFor(
                () -> UserPath.visibleTexts(home.getWindow().getDecorView()).toString().contains("红富士苹果"), 15000);
        print(home);
        UserPath.screenshot(main, home, new File("target/start-screen.png"));
        System.out.println("== screenshot: target/start-screen.png");
        assertTrue(main instanceof MainActivity && goodsShow);
    }

    private static void print(Activity a) {
        View root = a.getWindow().getDecorView();
        System.out.println("== " + a.getClass().getName() + ": " + UserPath.visibleTexts(root));
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            System.out.println("   dialog: " + UserPath.visibleTexts(d.getWindow().getDecorView()));
        }
    }
}
