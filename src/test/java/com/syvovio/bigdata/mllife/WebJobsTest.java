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

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;

import com.obtevo.base.QuanziBaseActivity;
import com.obtevo.base.WebActivity;
import com.obtevo.base.TencentX5.X5native;
import com.obtevo.homeui.activity.NewVipCenterActivity;
import com.syvovio.bigdata.mllife.ui.type.GoodsDetailsActivity;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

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

    /** The user taps a link in the screen's page: the WebView asks its client, then starts loading the page. */
    private static void tapLink(Activity screen, String url) {
        android.webkit.WebView v = page(screen);
        android.webkit.WebViewClient client = shadowOf(v).getWebViewClient();
        if (!client.shouldOverrideUrlLoading(v, url)) {
            v.loadUrl(url);
        }
        client.onPageStarted(v, url, null);
        UserPath.idle();
    }

    /** The page's script calls window.Native: the bridge object that the screen gave the WebView. */
    private static X5native bridge(Activity screen) {
        return (X5native) shadowOf(page(screen)).getJavascriptInterface("Native");
    }

    /** The titled page "my circles", opened from the circles tab's title bar. */
    private static QuanziBaseActivity myCircles() {
        QuanziWebActivity circles = circlesTab();
        circles.findViewById(R.id.back_person).performClick();
        return (QuanziBaseActivity) UserPath.followStart(circles);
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
    /** WebActivity: the agreement link of the start's consent dialog opens the titled agreement page. */
    @Test
    public void agreementPageFromTheStart() {
        StartActivity start = UserPath.launch();
        TextView text = spanned(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
        Activity agreement = UserPath.followStart(start);
        assertTrue(agreement instanceof WebActivity);
        assertEquals("用户协议", title(agreement));
        assertEquals("http://www.shop-portal.example/m/tmpl/service/article.html?article_id=8", loaded(agreement));
    }

    private static TextView spanned(View v) {
        if (v instanceof TextView && ((TextView) v).getText() instanceof Spanned) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = spanned(((ViewGroup) v).getChildAt(i));
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** J8: links in the circles page open native screens and titled pages; other sites load in place. */
    @Test
    public void pageLinksRouteToScreens() {
        QuanziWebActivity circles = circlesTab();
        tapLink(circles, "https://m.mall.example/app/circles/article.html?id=5");
        Intent article = nextStarted(circles);
        assertEquals(QuanziBaseActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("文章详情", article.getStringExtra("title"));
        tapLink(circles, "https://m.mall.example/app/goods/detail.html?goods_id=100");
        Intent goods = nextStarted(circles);
        assertEquals(GoodsDetailsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("100", goods.getStringExtra("goods_id"));
        tapLink(circles, "https://m.mall.example/app/mine/login.html");
        assertEquals(LoginActivity.class.getName(), nextStarted(circles).getComponent().getClassName());
        tapLink(circles, "https://m.mall.example/app/mine/memberCenter.html?to=point");
        Intent vip = nextStarted(circles);
        assertEquals(NewVipCenterActivity.class.getName(), vip.getComponent().getClassName());
        assertEquals("points", vip.getStringExtra("from"));
        tapLink(circles, "https://m.mall.example/app/mine/coupon.html?title=%E6%88%91%E7%9A%84%E5%88%B8");
        assertEquals("我的券", nextStarted(circles).getStringExtra("title"));
        tapLink(circles, "tel:0816-2345678");
        Intent dial = nextStarted(circles);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0816-2345678", dial.getDataString());
        tapLink(circles, "https://www.weather.example/today.html");
        assertNull(nextStarted(circles));
        assertEquals("https://www.weather.example/today.html", loaded(circles));
    }

    /** X5ChromeClient and the circles tab: a page's alert shows its message in a native dialog. */
    @Test
    public void pageAlertsShowInDialog() {
        QuanziBaseActivity mine = myCircles();
        android.webkit.WebView v = page(mine);
        shadowOf(v).getWebChromeClient().onJsAlert(v, loaded(mine), "已加入圈子", jsResult());
        assertEquals("已加入圈子", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        QuanziWebActivity circles = circlesTab();
        v = page(circles);
        shadowOf(v).getWebChromeClient().onJsAlert(v, loaded(circles), "请先选择城市", jsResult());
        assertEquals("请先选择城市", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** The answer object that the WebView hands with a page's alert. */
    private static android.webkit.JsResult jsResult() {
        try {
            Class<?> receiver = Class.forName("android.webkit.JsResult$ResultReceiver");
            Object none = java.lang.reflect.Proxy.newProxyInstance(receiver.getClassLoader(), new Class<?>[]{receiver},
                    (proxy, method, args) -> null);
            return ReflectionHelpers.callConstructor(android.webkit.JsResult.class,
                    ReflectionHelpers.ClassParameter.from(receiver, none));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** J4: Back in a titled page goes back one page while the page has history, then closes the page. */
    @Test
    public void backGoesBackOnePage() {
        QuanziBaseActivity mine = myCircles();
        shadowOf(page(mine)).setCanGoBack(true);
        mine.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(page(mine)).getGoBackInvocations());
        shadowOf(page(mine)).setCanGoBack(false);
        mine.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        mine.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0, 0, 0, 0,
                KeyEvent.FLAG_TRACKING));
        assertEquals(1, shadowOf(page(mine)).getGoBackInvocations());
        assertTrue(mine.isFinishing());
    }
}
