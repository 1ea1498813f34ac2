package com.syvovio.bigdata.mllife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.obtevo.base.QuanziBaseActivity;
import com.obtevo.base.QuanziWebActivity;
import com.obtevo.homeui.activity.PostMessageActivity;
import com.syvovio.bigdata.mllife.common.Constants;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.ui.mystore.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {

    private static MyApp app() {
        return (MyApp) RuntimeEnvironment.getApplication();
    }

    /** The circles tab, as the user opens it from the tab host. */
    private static QuanziWebActivity circlesTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_type).performClick();
        return (QuanziWebActivity) UserPath.currentTab(main);
    }

    /** The system WebView that the X5 stand-in hands the screen's page to. */
    private static android.webkit.WebView page(Activity screen) {
        return ((com.tencent.smtt.sdk.WebView) screen.findViewById(R.id.webview)).getView();
    }

    private static String loaded(Activity screen) {
        return shadowOf(page(screen)).getLastLoadedUrl();
    }

    private static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.title_txt)).getText().toString();
    }

    private static Intent nextStarted(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** J1: the circles tab loads the circles page; Back there goes to the home tab. */
    @Test
    public void circlesTabLoadsCirclesPage() {
        QuanziWebActivity circles = circlesTab();
        assertEquals(Constants.H5_QU_ZI, loaded(circles));
        assertEquals("发帖", ((TextView) circles.findViewById(R.id.op_txt)).getText().toString());
        assertEquals(View.VISIBLE, circles.findViewById(R.id.serch).getVisibility());
        assertEquals(View.VISIBLE, circles.findViewById(R.id.back_person).getVisibility());
        app().getTabHost().setCurrentTab(1);
        circles.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(0, app().getTabHost().getCurrentTab());
    }

    /** J2: 发帖 asks a guest to sign in, and opens the post editor for a member. */
    @Test
    public void postNeedsSignIn() {
        QuanziWebActivity circles = circlesTab();
        circles.findViewById(R.id.op_txt).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(circles).getComponent().getClassName());
        UserPath.signIn(Robolectric.buildActivity(StartActivity.class).create().get());
        circles.findViewById(R.id.op_txt).performClick();
        assertEquals(PostMessageActivity.class.getName(), nextStarted(circles).getComponent().getClassName());
    }

    /** J3/J4: the title bar opens my circles and the circle search as titled pages; back closes the page. */
    @Test
    public void titleBarOpensMyCirclesAndSearch() {
        QuanziWebActivity circles = circlesTab();
        circles.findViewById(R.id.back_person).performClick();
        Activity mine = UserPath.followStart(circles);
        assertTrue(mine instanceof QuanziBaseActivity);
        assertEquals("我的圈子", title(mine));
        assertEquals("https://m.mall.example/app/circles/myCircles.html", loaded(mine));
        mine.findViewById(R.id.back_img).performClick();
        assertTrue(mine.isFinishing());
        circles.findViewById(R.id.serch).performClick();
        Activity search = UserPath.followStart(circles);
        assertEquals("https://m.mall.example/app/circles/search.html?isOther=1", loaded(search));
    }

    /** A titled page given no address closes at once. */
    @Test
    public void titledPageWithoutUrlCloses() {
        Intent noUrl = new Intent(app(), QuanziBaseActivity.class).putExtra("title", "我的圈子");
        QuanziBaseActivity screen = Robolectric.buildActivity(QuanziBaseActivity.class, noUrl).create().get();
        assertTrue(screen.isFinishing());
    }
}
