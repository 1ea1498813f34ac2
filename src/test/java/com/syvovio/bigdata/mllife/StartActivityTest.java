package com.syvovio.bigdata.mllife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.obtevo.base.WebActivity;
import com.syvovio.bigdata.mllife.common.Constants;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.ui.mystore.AdvertiseActivity;
import com.syvovio.bigdata.mllife.ui.mystore.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private static MyApp app() {
        return (MyApp) RuntimeEnvironment.getApplication();
    }

    /** The first start shows the splash and the consent dialog; agreeing is stored and asks for the permissions. */
    @Test
    public void consentAgreeIsStoredAndAsksPermissions() {
        StartActivity start = UserPath.launch();
        assertNotNull(start.findViewById(R.id.start));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        UserPath.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, app().getSharedPreferences("isAgree", Context.MODE_PRIVATE).getInt("res", 0));
        ShadowActivity.PermissionsRequest req = shadowOf(start).getLastRequestedPermission();
        assertEquals(200, req.requestCode);
        // the shop's http:// addresses: at its target SDK Android sends them only when the app allows cleartext
        assertTrue((app().getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_USES_CLEARTEXT_TRAFFIC) != 0);
    }

    /** Declining closes the app; the agreement links open the web page with their article. */
    @Test
    public void consentDeclineFinishesAndLinksOpenArticles() {
        StartActivity start = UserPath.launch();
        Dialog consent = ShadowDialog.getLatestDialog();
        TextView text = findSpanned(consent.getWindow().getDecorView());
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        links[1].onClick(text);
        Intent web = shadowOf(start).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("article_id=68"));
        assertEquals("隐私政策", web.getStringExtra("title"));
        UserPath.tapDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(start.isFinishing());
    }

    /** On the first start, granted permissions lead to the guide. */
    @Test
    public void grantedPermissionsLeadToGuideOnFirstStart() {
        StartActivity start = UserPath.launch();
        UserPath.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        UserPath.grantRequestedPermissions(start);
        UserPath.pass(1500);
        assertTrue(UserPath.followStart(start) instanceof GuideActivity);
    }

    /** Once the guide was seen, the start goes to the tab host, or to the cached ad when it has a target. */
    @Test
    public void seenGuideLeadsToMainOrToTheCachedAd() throws Exception {
        app().setGuidVersion(app().getString(R.string.guid_version));
        app().getSharedPreferences("isAgree", Context.MODE_PRIVATE).edit().putInt("res", 1).commit();
        StartActivity start = UserPath.launch();
        UserPath.grantRequestedPermissions(start);
        UserPath.pass(1500);
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());

        File ad = new File(Constants.ALBUM_PATH + app().getCityCode() + "meiling.png");
        ad.getParentFile().mkdirs();
        assertTrue(ad.createNewFile() || ad.exists());
        String notice = "{\"bind_type\":\"goods\",\"bind_value\":\"101\"}";
        app().setNoticeData(notice, app().getCityCode());
        StartActivity again = UserPath.launch();
        UserPath.grantRequestedPermissions(again);
        UserPath.pass(1500);
        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(AdvertiseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ad.getPath(), next.getStringExtra("img_uri"));
        assertEquals(notice, next.getStringExtra("notice_data"));
    }

    /** A permission that the user denies leaves the splash where it is. */
    @Test
    public void deniedPermissionStopsTheStart() {
        app().getSharedPreferences("isAgree", Context.MODE_PRIVATE).edit().putInt("res", 1).commit();
        StartActivity start = UserPath.launch();
        ShadowActivity.PermissionsRequest req = shadowOf(start).getLastRequestedPermission();
        int[] results = new int[req.requestedPermissions.length];
        results[0] = PackageManager.PERMISSION_DENIED;
        start.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, results);
        UserPath.pass(1500);
        for (Intent i = shadowOf(start).getNextStartedActivity(); i != null; i = shadowOf(start).getNextStartedActivity()) {
            assertNull(i.getComponent());
        }
    }

    /** Another app hands over its member's phone and password; the start signs in before going on. */
    @Test
    public void superAppLoginSignsInThenGoesOn() {
        server.ShopServer.start();
        app().getSharedPreferences("isAgree", Context.MODE_PRIVATE).edit().putInt("res", 1).commit();
        Intent intent = new Intent(Intent.ACTION_MAIN).setClass(app(), StartActivity.class)
                .putExtra("username", "13800000001").putExtra("password", "shop123456");
        StartActivity start = org.robolectric.Robolectric.buildActivity(StartActivity.class, intent).setup().get();
        UserPath.grantRequestedPermissions(start);
        assertTrue(UserPath.waitFor(() -> app().getLoginKey() != null && app().getLoginKey().length() > 0, 10000));
        assertEquals("13800000001", app().getMember_mobile());
        assertTrue(app().isIsCheckLogin());
        UserPath.pass(1500);
        Activity next = UserPath.followStart(start);
        assertTrue(next instanceof GuideActivity);
    }

    /** A wrong password signs nobody in. */
    @Test
    public void superAppLoginWithWrongPasswordKeepsNoKey() {
        server.ShopServer.start();
        app().getSharedPreferences("isAgree", Context.MODE_PRIVATE).edit().putInt("res", 1).commit();
        Intent intent = new Intent(Intent.ACTION_MAIN).setClass(app(), StartActivity.class)
                .putExtra("username", "13800000001").putExtra("password", "wrong-password");
        StartActivity start = org.robolectric.Robolectric.buildActivity(StartActivity.class, intent).setup().get();
        UserPath.grantRequestedPermissions(start);
        UserPath.waitFor(() -> false, 2000);
        assertFalse(app().getLoginKey() != null && app().getLoginKey().length() > 0);
    }

    private static TextView findSpanned(android.view.View v) {
        if (v instanceof TextView && ((TextView) v).getText() instanceof Spanned) {
            return (TextView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = findSpanned(g.getChildAt(i));
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
