package com.syvovio.bigdata.mllife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obtevo.common.EventBusModel;
import com.obtevo.features.buy.MlPayActivity;
import com.obtevo.features.mystore.MyAccountActivity;
import com.obtevo.features.mystore.MyStoreActivity;
import com.obtevo.features.recharge.RechargeActivity;
import com.obtevo.fragment.GoodsListFragment;
import com.obtevo.fragment.TitleFragment;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.ui.mystore.LoginActivity;
import com.syvovio.bigdata.mllife.ui.mystore.RegisteredActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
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

    /**
     * Taps a view and starts the screen that it opens, as Android does, with its first frame laid out before the
     * answers of the requests that it sends on resume can arrive (the server here answers within the same frame).
     */
    @SuppressWarnings("unchecked")
    private static Activity open(Activity from, int id) {
        view(from, id).performClick();
        UserPath.idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            org.robolectric.android.controller.ActivityController<? extends Activity> c = Robolectric.buildActivity(
                    (Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next);
            c.create().start().postCreate(null).visible();
            View d = c.get().getWindow().getDecorView();
            d.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            d.layout(0, 0, 1080, 1920);
            return c.resume().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String next(Activity from) {
        Intent i = shadowOf(from).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    private static void tapTitleOp(Activity a) {
        ((TitleFragment) a.getFragmentManager().findFragmentById(R.id.title_fragment)).getView()
                .findViewById(R.id.op_txt).performClick();
    }

    /** Signed in, my store shows the member's dashboard, the invite banner and the quick recharge amounts. */
    @Test
    public void dashboardSignedIn() {
        Activity store = myStore(true);
        assertEquals("shopper", text(store, R.id.username_txt));
        assertEquals("￥140.00", text(store, R.id.my_balance_txt));
        assertEquals(View.VISIBLE, view(store, R.id.hasLoginLayout).getVisibility());
        assertTrue(UserPath.waitFor(() -> view(store, R.id.topImageView).getVisibility() == View.VISIBLE
                && view(store, R.id.recharge).getVisibility() == View.VISIBLE
                && text(store, R.id.left_vip).length() > 0, 10000));
        assertEquals("银卡会员", text(store, R.id.left_vip));
        assertEquals("金卡会员", text(store, R.id.right_vip));
        // the order badges: the member's orders to pay, to receive and to evaluate, as the order list's tabs hold them
        int[] badges = {R.id.my_order_dfk_num_txt, R.id.my_order_dsh_num_txt, R.id.my_order_dpj_num_txt};
        String[] tabs = {"0", "1", "3"};
        for (int i = 0; i < badges.length; i++) {
            int n = OrderJobsTest.count(tabs[i]);
            assertEquals(n > 0 ? View.VISIBLE : View.GONE, view(store, badges[i]).getVisibility());
            assertTrue(n == 0 || text(store, badges[i]).equals(String.valueOf(n)));
        }
    }

    /** Signed out, my store shows the sign-in layout; a member entry opens sign-in instead. */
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

    /**
     * Quick recharge opens payment for the recharge order; once paid, a member who has a pay password goes on
     * to the wallet, one who has none to the pay-password step.
     */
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
        assertEquals(com.obtevo.features.recharge.RechargeActivity.class.getName(), next(store));

        // the store's member has no pay password
        com.syvovio.bigdata.mllife.ui.mystore.OldLoginActivity.infoLoginCheck(true, Robolectric.buildActivity(StartActivity.class).create().get(),
                "13800000002", "kf123456", true, null);
        assertTrue(UserPath.waitFor(() -> "13800000002".equals(com.syvovio.bigdata.mllife.common.MyApp.getIntance().getMember_mobile()), 10000));
        ((MyStoreActivity) store).getMemberInfo();
        UserPath.idle();
        view(store, R.id.onLineRecharge).performClick();
        UserPath.waitFor(() -> shadowOf(store).peekNextStartedActivity() != null, 10000);
        assertEquals(MlPayActivity.class.getName(), next(store));
        EventBus.getDefault().post(new EventBusModel.PayModel("wxpay"));
        ((MyStoreActivity) store).getMemberInfo();
        assertTrue(UserPath.waitFor(() -> shadowOf(store).peekNextStartedActivity() != null, 10000));
        Intent setPwd = shadowOf(store).getNextStartedActivity();
        assertEquals(RegisteredActivity.class.getName(), setPwd.getComponent().getClassName());
        assertTrue(setPwd.hasExtra(RegisteredActivity.CHANGEPAYWD));
    }

    /** A web page's "getMemberInfo()" reloads the member; an expired session shows the signed-out layout in the member header's place and opens sign-in. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void memberReloadOnExpiredSessionOpensSignIn() {
        Activity store = myStore(true);
        EventBus.getDefault().post("sendXgToken");
        com.syvovio.bigdata.mllife.common.MyApp.getIntance().setLoginKey("expired-key");
        EventBus.getDefault().post("getMemberInfo()");
        assertTrue(UserPath.waitFor(() -> shadowOf(store).peekNextStartedActivity() != null, 10000));
        assertEquals(LoginActivity.class.getName(), next(store));
        assertEquals(View.VISIBLE, view(store, R.id.hasNoLoginLayout).getVisibility());
        UserPath.pass(100);
        assertTrue(coversItsPlace(view(store, R.id.hasNoLoginLayout)));
    }

    /** Whether the view is all that shows where it sits: its parent draws what the view alone draws. */
    private static boolean coversItsPlace(View v) {
        View parent = (View) v.getParent();
        return parent.getWidth() == v.getWidth() && parent.getHeight() == v.getHeight() && drawn(parent).sameAs(drawn(v));
    }

    private static android.graphics.Bitmap drawn(View v) {
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()),
                android.graphics.Bitmap.Config.ARGB_8888);
        v.draw(new android.graphics.Canvas(b));
        return b;
    }

    /** The navigation hub opens each member screen. */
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

    /** The account shows the profile; a new name is stored, shown there and on my store. */
    @Test
    public void accountShowsProfileAndNameChangeIsKept() {
        Activity store = myStore(true);
        Activity account = open(store, R.id.my_account_layout);
        assertEquals("13800000001", text(account, R.id.mobile_txt));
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

    /** A picture picked from the album becomes the avatar, on the account and on my store. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void avatarFromAlbum() {
        Activity account = open(myStore(true), R.id.my_account_layout);
        view(account, R.id.head_img).performClick();
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(account).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        android.graphics.Bitmap photo = android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xff3366cc);
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        photo.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, jpeg);
        android.net.Uri picked = android.net.Uri.parse("content://media/external/images/media/7");
        shadowOf(account.getContentResolver()).registerInputStreamSupplier(picked,
                () -> new java.io.ByteArrayInputStream(jpeg.toByteArray()));
        shadowOf(account).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertTrue(UserPath.waitFor(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        String url = com.syvovio.bigdata.mllife.common.MyApp.getIntance().getMember_avatar();
        assertTrue(url, url.contains("/img/avatar_1_"));
        myStore(true);
        assertEquals(url, com.syvovio.bigdata.mllife.common.MyApp.getIntance().getMember_avatar());
    }

    /** A new birthday and sex are stored and shown. */
    @Test
    public void birthdayAndSexAreKept() {
        Activity account = open(myStore(true), R.id.my_account_layout);
        view(account, R.id.birthday1_txt).performClick();
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1995, 4, 7);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(UserPath.waitFor(() -> "1995-5-7".equals(text(account, R.id.birthday_txt)), 10000));

        Activity modify = open(account, R.id.sex1_txt);
        modify.findViewById(R.id.sex_woman_layout).performClick();
        tapTitleOp(modify);
        assertTrue(UserPath.waitFor(modify::isFinishing, 10000));
        assertEquals("女", shadowOf(modify).getResultIntent().getStringExtra("newValue"));
        Activity again = open(myStore(true), R.id.my_account_layout);
        assertEquals("女", text(again, R.id.sex_txt));
        assertEquals("1995-5-7", text(again, R.id.birthday_txt));
    }

    /** Faults: an empty or short name is refused on the screen and by the server. */
    @Test
    public void emptyNameIsRefused() {
        Activity account = open(myStore(true), R.id.my_account_layout);
        Activity modify = open(account, R.id.username1_txt);
        ((EditText) modify.findViewById(R.id.username_edit)).setText("");
        tapTitleOp(modify);
        assertEquals("请输入4-20个字符", ShadowToast.getTextOfLatestToast());
        assertTrue(!modify.isFinishing());
        com.obtevo.network.Request edit = new com.obtevo.network.Request("act=member_index&op=edit",
                com.obtevo.network.Response.class);
        edit.addParam("column", "member_name");
        edit.addParam("value", "ab");
        ((com.obtevo.base.BaseActivity) modify).sendRequest(edit);
        assertTrue(UserPath.waitFor(() -> "会员名为4-20个字符".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(!modify.isFinishing());
    }

    /** Logging out ends the session and opens sign-in. */
    @Test
    public void logout() {
        Activity account = open(myStore(true), R.id.my_account_layout);
        view(account, R.id.logout_btn).performClick();
        assertTrue(UserPath.waitFor(account::isFinishing, 10000));
        assertEquals(LoginActivity.class.getName(), next(account));
        assertEquals("", com.syvovio.bigdata.mllife.common.MyApp.getIntance().getLoginKey());
    }

    /** The exp tab lists each level's threshold and the exp rules. */
    @Test
    public void memberPrivilegeExpRules() {
        Activity privilege = open(myStore(true), R.id.level_update_desc_txt);
        assertTrue(UserPath.waitFor(() -> text(privilege, R.id.txt_exp_login).contains("5"), 10000));
        android.widget.LinearLayout levels = privilege.findViewById(R.id.ll_member_level);
        assertEquals("白银会员：500", ((TextView) levels.getChildAt(2)).getText().toString());
        assertEquals("购物消费：每消费1元+1经验值，单笔最多200经验值", text(privilege, R.id.txt_exp_orderrate));
    }

    /** The exp history (nothing in the app starts it: started with no extras) shows the exp and its log, not the stand-by text. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void experienceHistory() {
        myStore(true);
        Activity exp = Robolectric.buildActivity(com.obtevo.features.mystore.ExperienceActivity.class).setup().get();
        android.widget.ListView list = exp.findViewById(R.id.pull_refresh_list);
        TextView current = exp.findViewById(R.id.currentExperience);
        assertTrue(UserPath.waitFor(() -> list.getAdapter().getCount() > 3 && "860".contentEquals(current.getText()), 10000));
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown.addAll(UserPath.visibleTexts(list.getAdapter().getView(i, null, list)));
        }
        assertTrue(shown.toString(), shown.contains("860") && shown.contains("注册会员"));
        UserPath.pass(100);
        assertEquals(0, list.getChildAt(0).getHeight()); // the pull-to-refresh header rests folded
        assertTrue(coversItsPlace(list));
    }

    /** The exp history of a member with no entries shows the stand-by text over the list, below the exp. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void experienceHistoryEmpty() {
        server.ShopServer.start();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).create().get();
        com.syvovio.bigdata.mllife.ui.mystore.OldLoginActivity.infoLoginCheck(true, start, "13800000002", "kf123456", true, null);
        assertTrue(UserPath.waitFor(() -> !android.text.TextUtils.isEmpty(MyApp.getIntance().getLoginKey()), 10000));
        Activity exp = Robolectric.buildActivity(com.obtevo.features.mystore.ExperienceActivity.class).setup().get();
        android.widget.ListView list = exp.findViewById(R.id.pull_refresh_list);
        assertTrue(UserPath.waitFor(() -> exp.findViewById(R.id.currentExperience) != null
                && ((TextView) exp.findViewById(R.id.currentExperience)).getText().length() > 0, 10000));
        UserPath.pass(500);
        assertEquals(list.getHeaderViewsCount() + list.getFooterViewsCount(), list.getAdapter().getCount());
        assertEquals(View.VISIBLE, view(exp, R.id.listview_empty_view).getVisibility());
        assertEquals("暂无数据", text(exp, R.id.empty_info_text));
        assertFalse(coversItsPlace(list));
    }

    /** The browse history lists goods by day; a row opens the goods; clearing empties it. */
    @Test
    public void browseHistoryListAndClear() {
        Activity history = open(myStore(true), R.id.my_trail_txt);
        android.widget.ListView list = history.findViewById(R.id.list_view);
        assertTrue(UserPath.waitFor(() -> list.getAdapter().getCount() == 5, 10000));
        View goods = list.getAdapter().getView(1, null, list);
        assertEquals("红富士苹果 2.5kg", ((TextView) goods.findViewById(R.id.goods_name_txt)).getText().toString());
        goods.performClick();
        Intent detail = shadowOf(history).getNextStartedActivity();
        assertEquals("101", detail.getStringExtra("goods_id"));
        list.getAdapter().getView(0, null, list).performClick();
        assertEquals(null, shadowOf(history).getNextStartedActivity());
        tapTitleOp(history);
        assertTrue(UserPath.waitFor(() -> list.getAdapter().getCount() == 0, 10000));
        Activity again = open(myStore(true), R.id.my_trail_txt);
        android.widget.ListView list2 = again.findViewById(R.id.list_view);
        UserPath.waitFor(() -> false, 1500);
        assertEquals(0, list2.getAdapter().getCount());
    }

    /** Favourites: the list shows the favourite goods; cancelling one removes it. */
    @Test
    public void favoritesListAndCancel() {
        Activity favorites = open(myStore(true), R.id.my_favorite_txt);
        android.widget.ListView list = favorites.findViewById(R.id.favorites_listview);
        assertTrue(UserPath.waitFor(() -> list.getAdapter().getCount() == 2, 10000));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("海南香蕉 1kg", ((TextView) row.findViewById(R.id.fav_goods_name)).getText().toString());
        row.findViewById(R.id.fav_delete_btn).performClick();
        assertTrue(UserPath.waitFor(() -> list.getAdapter().getCount() == 1, 10000));
        Activity again = open(myStore(true), R.id.my_favorite_txt);
        android.widget.ListView list2 = again.findViewById(R.id.favorites_listview);
        assertTrue(UserPath.waitFor(() -> list2.getAdapter().getCount() == 1, 10000));
    }

    /** A help article opens the web page of its id; ImageShowActivity shows its image and title. */
    @Test
    public void helpArticlesAndImageShow() {
        Activity help = open(myStore(true), R.id.my_help_txt);
        View article = help.findViewById(R.id.buy_process_txt);
        article.performClick();
        Intent web = shadowOf(help).getNextStartedActivity();
        assertEquals(com.obtevo.base.WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.shop.example/m/tmpl/service/article.html?article_id=" + article.getTag(),
                web.getStringExtra("url"));
        Activity image = Robolectric.buildActivity(com.obtevo.features.mystore.ImageShowActivity.class,
                new Intent().putExtra("data", "http://www.shop.example/img/banner_local.png").putExtra("title", "售后物流"))
                .setup().get();
        assertEquals("售后物流", ((TitleFragment) image.getFragmentManager().findFragmentById(R.id.title_fragment)).getTitle());
    }

    /** The settings and the QR screen: settings links, clearing the cache, checking for an update. */
    @Test
    public void settings() throws java.io.IOException {
        Activity store = myStore(true);
        java.io.File cached = new java.io.File(com.syvovio.bigdata.mllife.common.Constants.CACHE_DIR_IMAGE, "cached.png");
        cached.getParentFile().mkdirs();
        // the cache lies on this machine's disk, where other tests' pictures stay: it starts empty here
        for (java.io.File old : cached.getParentFile().listFiles()) {
            old.delete();
        }
        java.nio.file.Files.write(cached.toPath(), new byte[1024 * 1024]);
        Activity setting = open(store, R.id.setting_img_2);
        setting.findViewById(R.id.pay_reset_txt).performClick();
        Intent pay = shadowOf(setting).getNextStartedActivity();
        assertTrue(pay.hasExtra(RegisteredActivity.CHANGEPAYWD));
        Activity qr = open(setting, R.id.two_code_txt);
        assertEquals("mllife5.7.3", ((TextView) qr.findViewById(R.id.version)).getText().toString());
        android.widget.ImageView code = qr.findViewById(R.id.detail_two_dimension);
        assertTrue(UserPath.waitFor(() -> code.getDrawable() instanceof android.graphics.drawable.BitmapDrawable, 10000));
        assertEquals("http://www.shop.example/apk/shop-5.7.3.apk", qrText(new java.net.URL("http://www.shop.example"
                + qr.getString(R.string.system_two_dimension_address))));
        TextView cache = setting.findViewById(R.id.clear_cache_txt);
        assertTrue(UserPath.waitFor(() -> "清除缓存(1.00M)".equals(cache.getText().toString()), 10000));
        cache.performClick();
        assertTrue(UserPath.waitFor(() -> "清除完毕".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(!cached.exists());
        assertTrue(UserPath.waitFor(() -> "清除缓存(0.00M)".equals(cache.getText().toString()), 10000));
        setting.findViewById(R.id.check_update_txt).performClick();
        assertTrue(UserPath.waitFor(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    /** The text of the QR code in the image at the address. */
    private static String qrText(java.net.URL image) throws java.io.IOException {
        java.awt.image.BufferedImage img = javax.imageio.ImageIO.read(image);
        int[] pixels = img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
        try {
            return new com.google.zxing.MultiFormatReader().decode(new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(
                    new com.google.zxing.RGBLuminanceSource(img.getWidth(), img.getHeight(), pixels)))).getText();
        } catch (com.google.zxing.NotFoundException e) {
            return null;
        }
    }

    /** An older build installed: the new version downloads into the app's cache and goes to the installer through its FileProvider. */
    @Test
    public void updateGoesToTheInstaller() {
        Activity store = myStore(true);
        shadowOf(store.getPackageManager()).getInternalMutablePackageInfo(store.getPackageName()).versionCode = 572;
        Activity setting = open(store, R.id.setting_img_2);
        setting.findViewById(R.id.check_update_txt).performClick();
        assertTrue(UserPath.waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog, 10000));
        UserPath.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(UserPath.waitFor(() -> shadowOf(setting).peekNextStartedActivity() != null, 10000));
        Intent install = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("content://com.syvovio.bigdata.mllife.fileprovider/update/mllife_update.apk", install.getData().toString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(new java.io.File(setting.getExternalCacheDir(), "update/mllife_update.apk").length() > 0);
    }

    /** The wallet's pages (online recharge, gift card), once the pager has made them. */
    private static View walletPage(Activity wallet, int index) {
        android.support.v4.view.ViewPager pager = wallet.findViewById(R.id.viewpager);
        pager.setCurrentItem(index);
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 1600);
        UserPath.idle();
        return ((android.support.v13.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    /**
     * The wallet shows the balance and the amounts (also when they answer before the pager has made its
     * pages); recharging opens payment for the chosen amount.
     */
    @Test
    public void walletOnlineRecharge() {
        Activity store = myStore(true);
        view(store, R.id.my_balance_layout).performClick();
        UserPath.idle();
        org.robolectric.android.controller.ActivityController<RechargeActivity> c = Robolectric.buildActivity(
                RechargeActivity.class, shadowOf(store).getNextStartedActivity()).create().start().postCreate(null).resume();
        RechargeActivity wallet = c.get();
        assertTrue(UserPath.waitFor(() -> wallet.list != null, 10000));
        c.visible();
        assertTrue(UserPath.waitFor(() -> text(wallet, R.id.current_blance).startsWith("¥1"), 10000));
        View online = walletPage(wallet, 0);
        android.widget.GridView grid = online.findViewById(R.id.grid_view);
        assertTrue(UserPath.waitFor(() -> grid.getAdapter().getCount() == 2, 10000));
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 0);
        online.findViewById(R.id.ok_btn).performClick();
        assertTrue(UserPath.waitFor(() -> shadowOf(wallet).peekNextStartedActivity() != null, 10000));
        Intent pay = shadowOf(wallet).getNextStartedActivity();
        assertEquals(MlPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("100.00", pay.getStringExtra("price"));
    }

    /** The gift card and the ledger: the shop's gift card tops the balance up once, shows in the history and the ledger. */
    @Test
    public void giftCardTopsUpOnce() {
        Activity wallet = open(myStore(true), R.id.my_balance_layout);
        assertTrue(UserPath.waitFor(() -> text(wallet, R.id.current_blance).startsWith("¥1"), 10000));
        String before = text(wallet, R.id.current_blance).substring(1);
        View card = walletPage(wallet, 1);
        ((EditText) card.findViewById(R.id.card_pwd_etxt)).setText("GC2026-8888-6666");
        assertTrue(UserPath.waitFor(() -> tokenOf(wallet) != null, 10000));
        card.findViewById(R.id.ok_btn).performClick();
        assertTrue(UserPath.waitFor(() -> shadowOf(wallet).peekNextStartedActivity() != null, 10000));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("充值成功"));
        Activity history = UserPath.followStart(wallet);
        android.widget.ListView records = history.findViewById(R.id.list_view);
        assertTrue(UserPath.waitFor(() -> records.getAdapter().getCount() > 2, 10000));
        List<String> shown = UserPath.visibleTexts(records.getAdapter().getView(1, null, records));
        assertTrue(shown.toString(), shown.contains("礼品卡充值") && shown.contains("50.00"));
        assertEquals("本月", ((TextView) records.getAdapter().getView(0, null, records)).getText().toString());

        wallet.findViewById(R.id.balance_detail).performClick();
        Activity ledger = UserPath.followStart(wallet);
        ledger.onWindowFocusChanged(true); // its window gets focus on the device, where it loads
        String after = new java.math.BigDecimal(before).add(new java.math.BigDecimal("50")).setScale(2).toPlainString();
        assertTrue(UserPath.waitFor(() -> text(ledger, R.id.balance_total).equals("¥" + after), 10000));

        UserPath.waitFor(() -> false, 1100); // the button takes one tap a second
        ((EditText) card.findViewById(R.id.card_pwd_etxt)).setText("GC2026-8888-6666");
        card.findViewById(R.id.ok_btn).performClick();
        assertTrue(UserPath.waitFor(() -> "该礼品卡已被使用".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    /** Fault: a wrong gift-card password is refused; the balance stays. */
    @Test
    public void wrongGiftCardPasswordIsRefused() {
        Activity wallet = open(myStore(true), R.id.my_balance_layout);
        assertTrue(UserPath.waitFor(() -> text(wallet, R.id.current_blance).startsWith("¥1"), 10000));
        String before = text(wallet, R.id.current_blance);
        View card = walletPage(wallet, 1);
        ((EditText) card.findViewById(R.id.card_pwd_etxt)).setText("GC2026-0000-0000");
        assertTrue(UserPath.waitFor(() -> tokenOf(wallet) != null, 10000));
        card.findViewById(R.id.ok_btn).performClick();
        assertTrue(UserPath.waitFor(() -> "礼品卡密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(null, shadowOf(wallet).getNextStartedActivity());
        Activity again = open(myStore(true), R.id.my_balance_layout);
        assertTrue(UserPath.waitFor(() -> before.equals(text(again, R.id.current_blance)), 10000));
    }

    /** The wallet's token for the gift card (a user taps after the page has loaded it). */
    private static Object tokenOf(Activity wallet) {
        try {
            java.lang.reflect.Field f = com.obtevo.base.BaseActivity.class.getDeclaredField("token");
            f.setAccessible(true);
            return f.get(wallet);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The rows that a list shows, as views, with the texts of each. */
    private static List<View> rows(android.widget.ListView list) {
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(list.getAdapter().getView(i, null, list));
        }
        return out;
    }

    private static View rowWith(android.widget.ListView list, String text) {
        for (View row : rows(list)) {
            if (UserPath.visibleTexts(row).contains(text)) {
                return row;
            }
        }
        return null;
    }

    /** The voucher tab's list, once the given tab's screen is started. */
    private static android.widget.ListView voucherTab(android.app.TabActivity tabs, int button, String shows) {
        tabs.findViewById(button).performClick();
        Activity tab = UserPath.currentTab(tabs);
        android.widget.ListView list = tab.findViewById(R.id.pull_refresh_list);
        assertTrue(shows, UserPath.waitFor(() -> rowWith(list, shows) != null, 10000));
        return list;
    }

    /** The vouchers' tabs list unused, to claim, used and expired vouchers; a claimed voucher is listed as unused. */
    @Test
    public void vouchersClaimAndList() {
        android.app.TabActivity tabs = (android.app.TabActivity) open(myStore(true), R.id.my_coupon_layout);
        voucherTab(tabs, R.id.vouchers_index_yishiyong, "满20减2元");
        voucherTab(tabs, R.id.vouchers_index_yiguoqi, "满60减6元");
        voucherTab(tabs, R.id.vouchers_index_weishiyong, "满50减5元");
        android.widget.ListView toClaim = voucherTab(tabs, R.id.vouchers_index_dailingqu, "满30减3元");
        rowWith(toClaim, "满30减3元").findViewById(R.id.mLinearLayout).performClick();
        assertTrue(UserPath.waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        android.widget.ListView unused = voucherTab(tabs, R.id.vouchers_index_weishiyong, "满30减3元");
        assertTrue(rowWith(unused, "满50减5元") != null);

        // one bought with points: the points page labels its stage
        toClaim = voucherTab(tabs, R.id.vouchers_index_dailingqu, "满88减10元");
        ShadowToast.reset();
        rowWith(toClaim, "满88减10元").findViewById(R.id.mLinearLayout).performClick();
        OrderJobsTest.confirm();
        assertTrue(UserPath.waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        Activity points = Robolectric.buildActivity(com.obtevo.homeui.activity.NewVipCenterActivity.class,
                new Intent().putExtra("from", "points")).setup().get();
        assertTrue(UserPath.waitFor(() -> UserPath.visibleTexts(points.getWindow().getDecorView()).contains("兑换"), 10000));
    }

    /** Points (nothing in the app starts CreditActivity: started with the extra it reads): the total and the ledger. */
    @Test
    public void pointsLedger() {
        myStore(true);
        Activity credit = Robolectric.buildActivity(com.syvovio.bigdata.mllife.ui.mystore.CreditActivity.class,
                new Intent().putExtra("credite", "208")).setup().get();
        credit.onWindowFocusChanged(true);
        android.widget.ListView list = credit.findViewById(R.id.pull_refresh_list);
        assertTrue(UserPath.waitFor(() -> rowWith(list, "每日签到") != null && rowWith(list, "注册会员") != null, 10000));
        assertEquals(" + 20", ((TextView) rowWith(list, "每日签到").findViewById(R.id.credit_num)).getText().toString());
    }

    /** VIPCardActivity (nothing in the app starts it: VIPCardActivity.go with a code) shows the card's code; no code starts nothing. */
    @Test
    public void vipCard() {
        Activity store = myStore(false);
        com.syvovio.bigdata.mllife.ui.mystore.VIPCardActivity.go(store, "0");
        assertEquals(null, shadowOf(store).getNextStartedActivity());
        com.syvovio.bigdata.mllife.ui.mystore.VIPCardActivity.go(store, "VIP-0001");
        Activity card = UserPath.followStart(store);
        assertEquals("VIP-0001", ((TextView) card.findViewById(R.id.tv_vip_code)).getText().toString());
    }

    /** The splash ad (as StartActivity starts it): it counts down; a tap opens its promotion; skip opens the tab host. */
    @Test
    public void splashAd() {
        server.ShopServer.start();
        Intent ad = new Intent().putExtra("img_uri", "/nonexistent/ad.png")
                .putExtra("notice_data", "{\"bind_type\":\"promotion\",\"bind_value\":\"{\\\"id\\\":\\\"7\\\"}\"}");
        Activity splash = Robolectric.buildActivity(com.syvovio.bigdata.mllife.ui.mystore.AdvertiseActivity.class, ad)
                .setup().get();
        UserPath.pass(1000);
        assertEquals("2", ((TextView) splash.findViewById(R.id.txt_advertise_time)).getText().toString());
        splash.findViewById(R.id.advertise_imageview).performClick();
        Intent event = shadowOf(splash).getNextStartedActivity();
        assertEquals(com.syvovio.bigdata.mllife.ui.mystore.EventActivity.class.getName(), event.getComponent().getClassName());
        splash.findViewById(R.id.llay_advertise_jump).performClick();
        UserPath.idle();
        assertEquals(MainActivity.class.getName(), next(splash));
        assertTrue(splash.isFinishing());
    }

    /** The promotion page (Util starts it with data {id}): its goods, its vouchers, and a share before claiming. */
    @Test
    public void promotionPageAndVoucherShare() {
        myStore(true);
        ((MyApp) RuntimeEnvironment.getApplication()).setCityCode("390"); // the city that the home tab has chosen
        Activity event = Robolectric.buildActivity(com.syvovio.bigdata.mllife.ui.mystore.EventActivity.class,
                new Intent().putExtra("data", "{\"id\":\"7\"}")).setup().get();
        android.widget.LinearLayout page = event.findViewById(R.id.HomeView);
        assertTrue(UserPath.waitFor(() -> page.getChildCount() == 3, 10000));
        android.widget.GridView goods = (android.widget.GridView) page.getChildAt(2);
        assertEquals(3, goods.getAdapter().getCount());
        android.view.ViewGroup vouchers = (android.view.ViewGroup) page.getChildAt(1);
        assertEquals(2, vouchers.getChildCount());
        android.widget.FrameLayout voucher = (android.widget.FrameLayout) vouchers.getChildAt(1);
        voucher.getChildAt(0).performClick();
        assertTrue(UserPath.waitFor(() -> "分享成功才能领券哦！".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }
}
