package com.syvovio.bigdata.mllife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.obtevo.features.goodstype.GoodsTypeTabActivity;
import com.syvovio.bigdata.mllife.ui.type.GoodsDetailsActivity;
import com.syvovio.bigdata.mllife.ui.type.GoodsTabActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GoodsJobsTest {

    @Before
    public void server() {
        server.ShopServer.start();
    }

    /** The first view under root (or any shown dialog) whose text is the given one, or null. */
    static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = find(g.getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    static View waitForText(Activity a, String text) {
        View[] found = new View[1];
        UserPath.waitFor(() -> (found[0] = find(a.getWindow().getDecorView(), text)) != null, 10000);
        assertNotNull("shows " + text + " in " + UserPath.visibleTexts(a.getWindow().getDecorView()), found[0]);
        return found[0];
    }

    private static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static MainActivity signedInMain() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).create().get();
        UserPath.signIn(start);
        return main();
    }

    /** The goods list of 苹果 reached through the categories screen, as the user gets there. */
    private static GoodsTabActivity appleList(MainActivity main) {
        return classList(main, "新鲜水果", "时令水果", "苹果", "红富士苹果 5kg");
    }

    /** The goods list of a third-level class, through the categories screen: first level, then the class's icon. */
    static GoodsTabActivity classList(MainActivity main, String first, String second, String third, String shows) {
        main.sendBroadcast(new Intent("main_goods_type"));
        UserPath.idle();
        GoodsTypeTabActivity types = (GoodsTypeTabActivity) UserPath.followStart(main);
        waitForText(types, first).performClick();
        waitForText(types, second);
        View icon = waitForText(types, third);
        ((ViewGroup) icon.getParent()).findViewById(R.id.img_third_type_img).performClick();
        GoodsTabActivity list = (GoodsTabActivity) UserPath.followStart(types);
        waitForText(list, shows);
        return list;
    }

    private static GoodsDetailsActivity openDetail(GoodsTabActivity list, String name) {
        View row = find(list.findViewById(R.id.pull_refresh_list), name);
        while (row.getId() != R.id.mLinearLayout) {
            row = (View) row.getParent();
        }
        row.performClick();
        GoodsDetailsActivity detail = (GoodsDetailsActivity) UserPath.followStart(list);
        waitForText(detail, name);
        return detail;
    }

    /** Categories: a first-level class shows its classes below; a third-level one lists its goods. */
    @Test
    public void categoriesListTheirGoods() {
        GoodsTabActivity list = appleList(main());
        assertEquals("苹果", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        ListView lv = list.findViewById(R.id.pull_refresh_list);
        assertNotNull(find(lv, "红富士苹果 2.5kg"));
        assertEquals(null, find(lv, "海南香蕉 1kg"));
    }

    /** A second-level class's title lists the goods of the classes below it, and no others. */
    @Test
    public void secondLevelClassListsItsGoods() {
        MainActivity main = main();
        main.sendBroadcast(new Intent("main_goods_type"));
        UserPath.idle();
        GoodsTypeTabActivity types = (GoodsTypeTabActivity) UserPath.followStart(main);
        waitForText(types, "粮油米面").performClick();
        View title = waitForText(types, "米面粮油");
        while (title.getId() != R.id.title_layout) {
            title = (View) title.getParent();
        }
        title.performClick();
        GoodsTabActivity list = (GoodsTabActivity) UserPath.followStart(types);
        waitForText(list, "菜籽油 5L");
        ListView lv = list.findViewById(R.id.pull_refresh_list);
        assertNotNull(find(lv, "五常大米 5kg"));
        assertEquals(null, find(lv, "红富士苹果 2.5kg"));
        assertEquals(null, find(lv, "纯牛奶 250ml×12"));
    }

    /** Contact seller: the detail's 客服 opens the chat with the store's service member; a message to it is sent. */
    @Test
    public void contactSellerSendsMessage() {
        MainActivity main = signedInMain();
        assertTrue(UserPath.waitFor(() -> "1".equals(com.syvovio.bigdata.mllife.common.MyApp.getIntance().getMember_id()), 10000));
        // the tab host's hidden chat page has connected: its bridge hears the first (no) messages
        ((MainActivity.AndroidJavaScriptInterface) shadowOf(main.SokectIOWebViewID).getJavascriptInterface("Android")).get_msg("{}");
        GoodsDetailsActivity detail = openDetail(appleList(main), "红富士苹果 2.5kg");
        detail.findViewById(R.id.cb).performClick(); // the bottom bar's 客服
        assertTrue(String.valueOf(latestToast()), UserPath.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null, 10000));
        Activity chat = UserPath.followStart(detail);
        ((TextView) chat.findViewById(R.id.chat_editmessage)).setText("苹果还有货吗");
        chat.findViewById(R.id.chat_send).performClick();
        ListView msgs = chat.findViewById(R.id.listViewGetUserList);
        assertTrue(UserPath.waitFor(() -> {
            View row = find(msgs, "苹果还有货吗");
            while (row != null && row.getParent() != msgs) {
                row = (View) row.getParent();
            }
            return row != null && row.findViewById(R.id.send_progressbar).getVisibility() != View.VISIBLE
                    && row.findViewById(R.id.img_send_fail).getVisibility() != View.VISIBLE;
        }, 10000));
    }

    /** The detail shows the goods, its price once beside the old one, its images and store; choosing another spec shows that goods' price and stock. */
    @Test
    public void detailShowsGoodsAndSpecChoiceSwitchesGoods() {
        GoodsDetailsActivity detail = openDetail(appleList(main()), "红富士苹果 2.5kg");
        View root = detail.getWindow().getDecorView();
        assertEquals("[￥25.80, ￥29.90]", UserPath.visibleTexts((View) detail.findViewById(R.id.price).getParent()).subList(0, 2).toString());
        assertNotNull(find(root, "购食汇自营"));
        assertNotNull(find(root, "有货"));
        assertEquals(2, ((android.support.v4.view.ViewPager) detail.findViewById(R.id.viewpager)).getAdapter().getCount());
        detail.findViewById(R.id.layoutGoodsSpec).performClick();
        UserPath.idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        View fiveKg = find(dialog, "5kg");
        android.widget.GridView grid = (android.widget.GridView) fiveKg.getParent().getParent();
        grid.performItemClick(fiveKg, 1, 1);
        waitForText(detail, "红富士苹果 5kg");
        assertNotNull(find(detail.getWindow().getDecorView(), "无货"));
    }

    /** Adding to the cart changes the member's cart: the badge grows by the goods' price each time. */
    @Test
    public void addToCartChangesTheCart() {
        MainActivity main = signedInMain();
        GoodsDetailsActivity detail = openDetail(appleList(main), "红富士苹果 2.5kg");
        TextView badge = main.findViewById(R.id.cart_num_txt);
        detail.findViewById(R.id.buttonAddShopCart).performClick();
        assertTrue(UserPath.waitFor(() -> badge.getVisibility() == View.VISIBLE, 10000));
        double first = Double.parseDouble(badge.getText().toString().substring(1));
        detail.findViewById(R.id.buttonAddShopCart).performClick();
        assertTrue(UserPath.waitFor(() -> !badge.getText().toString().equals("￥" + String.format("%.2f", first)), 10000));
        assertEquals(first + 25.80, Double.parseDouble(badge.getText().toString().substring(1)), 0.001);
    }

    /** Rules for goods out of stock: the quantity can't be raised, adding is refused and offers the arrival notice, which is stored once. */
    @Test
    public void outOfStockRefusesQuantityAndTakesArrivalNotice() {
        GoodsDetailsActivity detail = openDetail(appleList(signedInMain()), "红富士苹果 5kg");
        assertNotNull(find(detail.getWindow().getDecorView(), "无货"));
        detail.findViewById(R.id.layoutGoodsSpec).performClick();
        UserPath.idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        dialog.findViewById(R.id.buttonGoodsNumberADD).performClick();
        assertEquals("商品库存不足", latestToast());
        assertEquals("0", ((TextView) dialog.findViewById(R.id.textGoodsNumberValues)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        for (String expected : new String[]{"预约提醒成功", "您已预约过该商品的到货提醒"}) {
            detail.findViewById(R.id.buttonAddShopCart).performClick();
            UserPath.idle();
            android.app.Dialog appoint = ShadowDialog.getLatestDialog();
            ((TextView) appoint.findViewById(R.id.et_msg)).setText("13800000002");
            appoint.findViewById(R.id.btu_on).performClick();
            assertTrue(UserPath.waitFor(() -> expected.equals(latestToast()), 10000));
        }
    }

    /** Favourites: the login gate, then adding shows on the goods when it opens again, and removing clears it. */
    @Test
    public void favouritesAreStored() {
        GoodsDetailsActivity guest = openDetail(appleList(main()), "红富士苹果 2.5kg");
        guest.findViewById(R.id.checkboxFavorites).performClick();
        assertEquals("com.syvovio.bigdata.mllife.ui.mystore.LoginActivity",
                shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        GoodsTabActivity list = appleList(signedInMain());
        GoodsDetailsActivity detail = openDetail(list, "红富士苹果 2.5kg");
        CheckBox fav = detail.findViewById(R.id.checkboxFavorites);
        assertTrue(!fav.isChecked());
        fav.performClick();
        assertTrue(UserPath.waitFor(fav::isChecked, 10000));
        GoodsDetailsActivity again = openDetail(list, "红富士苹果 2.5kg");
        CheckBox fav2 = again.findViewById(R.id.checkboxFavorites);
        assertTrue(fav2.isChecked());
        fav2.performClick();
        assertTrue(UserPath.waitFor(() -> "已取消收藏".equals(latestToast()), 10000));
        assertTrue(!fav2.isChecked());
    }

    /** The evaluations tab lists the goods' stored evaluations with counts per kind; a filter shows its kind only. */
    @Test
    public void evaluationsListAndFilter() {
        GoodsDetailsActivity detail = openDetail(appleList(main()), "红富士苹果 2.5kg");
        detail.findViewById(R.id.tv_evaluate).performClick();
        waitForText(detail, "全部(4)");
        detail.findViewById(R.id.tv_goods).performClick();
        detail.findViewById(R.id.layoutGoodsEvaluate).performClick();
        Activity list = UserPath.followStart(detail);
        list.onWindowFocusChanged(true);
        waitForText(list, "全部(4)");
        View root = list.getWindow().getDecorView();
        assertNotNull(find(root, "好评(2)"));
        assertNotNull(find(root, "晒图(1)"));
        assertNotNull(find(root, "很甜，个头大"));
        assertTrue(UserPath.waitFor(UserPath::remoteRequestsAnswered, 10000));
        ((android.widget.RadioButton) list.findViewById(R.id.eva_list_bad_radiobtn)).setChecked(true);
        UserPath.pass(300);
        UserPath.waitFor(() -> find(root, "很甜，个头大") == null, 10000);
        assertEquals(null, find(root, "很甜，个头大"));
        assertNotNull(find(root, "有坏果"));
    }

    /** My evaluations: the signed-in member's evaluations of all goods under the five filters; a filter sends its kind. */
    @Test
    public void myEvaluationsListAndFilter() {
        MainActivity main = signedInMain();
        Activity mine = Robolectric.buildActivity(com.syvovio.bigdata.mllife.ui.type.MyEvaluateListActivity.class,
                new Intent(main, com.syvovio.bigdata.mllife.ui.type.MyEvaluateListActivity.class)).setup().get();
        mine.onWindowFocusChanged(true);
        waitForText(mine, "包装好，送货快");
        assertTrue(UserPath.visibleTexts(mine.getWindow().getDecorView()).toString().contains("全部, 好评, 中评, 差评, 晒图"));
        waitForText(mine, "日期不新鲜");
        assertTrue(UserPath.waitFor(UserPath::remoteRequestsAnswered, 10000));
        ((android.widget.RadioButton) mine.findViewById(R.id.eva_list_good_radiobtn)).setChecked(true);
        UserPath.pass(300);
        UserPath.waitFor(() -> find(mine.getWindow().getDecorView(), "日期不新鲜") == null, 10000);
        assertEquals(null, find(mine.getWindow().getDecorView(), "日期不新鲜"));
        assertNotNull(find(mine.getWindow().getDecorView(), "包装好，送货快"));
    }

    /** The store's vouchers show on the goods; taking one is stored, taking it again is refused. */
    @Test
    public void voucherTakenOnce() {
        GoodsDetailsActivity detail = openDetail(appleList(signedInMain()), "红富士苹果 2.5kg");
        assertEquals("满50减5", ((TextView) detail.findViewById(R.id.tv_voucher1)).getText().toString());
        detail.findViewById(R.id.rl_voucher).performClick();
        assertTrue(UserPath.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.lv) != null, 10000));
        ListView vouchers = ShadowDialog.getLatestDialog().findViewById(R.id.lv);
        assertEquals(2, vouchers.getAdapter().getCount());
        vouchers.performItemClick(null, 0, 0);
        assertTrue(UserPath.waitFor(() -> "领取成功".equals(latestToast()), 10000));
        vouchers.performItemClick(null, 0, 0);
        assertTrue(UserPath.waitFor(() -> "您已领取过该代金券".equals(latestToast()), 10000));
    }

    /** The promotions window opens the goods' bundle; buying it puts all its goods into the cart. */
    @Test
    public void bundleGoesIntoTheCart() {
        MainActivity main = main();
        GoodsDetailsActivity detail = openDetail(appleList(main), "红富士苹果 2.5kg");
        assertEquals("水果组合立省3.70", ((TextView) detail.findViewById(R.id.tv_group)).getText().toString());
        detail.findViewById(R.id.rl_promotion_out).performClick();
        android.widget.PopupWindow pw = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pw.getContentView().findViewById(R.id.rl_group).performClick();
        Activity bundle = UserPath.followStart(detail);
        waitForText(bundle, "水果组合");
        TextView badge = main.findViewById(R.id.cart_num_txt);
        bundle.findViewById(R.id.btn).performClick();
        assertTrue(UserPath.waitFor(() -> "加入购物车成功".equals(latestToast()), 10000));
        String first = badge.getText().toString();
        bundle.findViewById(R.id.btn).performClick();
        assertTrue(UserPath.waitFor(() -> !first.equals(badge.getText().toString()), 10000));
        assertEquals(Double.parseDouble(first.substring(1)) + 25.80 + 9.90,
                Double.parseDouble(badge.getText().toString().substring(1)), 0.001);
    }

    /** The goods' store page, its goods list, and its categories down to a class's goods. */
    @Test
    public void storePagesListTheStoresGoods() {
        GoodsDetailsActivity detail = openDetail(appleList(main()), "红富士苹果 2.5kg");
        detail.findViewById(R.id.cb_shop).performClick();
        Activity shop = UserPath.followStart(detail);
        waitForText(shop, "促销商品");
        View header = ((com.obtevo.fragment.GoodsListFragment) shop.getFragmentManager()
                .findFragmentById(R.id.goods_list_frag)).getHeaderContainer();
        assertEquals("购食汇自营", ((TextView) header.findViewById(R.id.tv_name)).getText().toString());
        View cell = find(shop.getWindow().getDecorView(), "五常大米 5kg");
        while (cell.findViewById(R.id.add_cart_image) == null) {
            cell = (View) cell.getParent();
        }
        cell.findViewById(R.id.add_cart_image).performClick();
        TextView shopBadge = shop.findViewById(R.id.cart_num_txt);
        UserPath.pass(2000);
        assertTrue(UserPath.waitFor(() -> shopBadge.getVisibility() == View.VISIBLE
                && shopBadge.getText().toString().startsWith("￥"), 10000));
        cell.findViewById(R.id.goods_img).performClick();
        assertEquals("50", shadowOf(shop).getNextStartedActivity().getStringExtra("visited_id"));
        header.findViewById(R.id.tv_all).performClick();
        Activity all = UserPath.followStart(shop);
        waitForText(all, "海南香蕉 1kg");
        assertNotNull(find(all.getWindow().getDecorView(), "五常大米 5kg"));
        shop.findViewById(R.id.ll_type).performClick();
        Activity types = UserPath.followStart(shop);
        android.widget.ExpandableListView groups = types.findViewById(R.id.typeNextExpandableListView);
        assertTrue(UserPath.waitFor(() -> groups.getExpandableListAdapter().getGroupCount() == 4, 10000));
        groups.expandGroup(1);
        assertTrue(UserPath.waitFor(() -> groups.getExpandableListAdapter().getChildrenCount(1) == 2, 10000));
        groups.performItemClick(null, groups.getFlatListPosition(
                android.widget.ExpandableListView.getPackedPositionForChild(1, 1)), 0);
        GoodsTabActivity list = (GoodsTabActivity) UserPath.followStart(types);
        waitForText(list, "红富士苹果 5kg");
        assertEquals("时令水果", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        ListView rows = list.findViewById(R.id.pull_refresh_list);
        assertEquals(3, ((android.widget.HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount());
    }

    /** The hourly sale from a home cell: the slot on now lists its goods; a later slot's reminder is stored and cancelled. */
    @Test
    public void hourlySaleRemindersAreStored() {
        MainActivity main = signedInMain();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR);
        com.obtevo.features.home.model.CellItem cell = new com.obtevo.features.home.model.CellItem();
        cell.setType("zd_groupbuy");
        cell.setData("1");
        com.syvovio.bigdata.mllife.ui.home.Util.startActivity(main, cell);
        Activity sale = UserPath.followStart(main);
        waitForText(sale, "海南香蕉 1kg");
        ((android.widget.RadioGroup) sale.findViewById(R.id.rg)).check(1);
        waitForText(sale, "五常大米 5kg");
        waitForText(sale, "提醒我").performClick();
        assertTrue(UserPath.waitFor(() -> "提醒设置成功".equals(latestToast()), 10000));
        waitForText(sale, "取消提醒");
        sale.findViewById(R.id.iv_notice).performClick();
        Activity notices = UserPath.followStart(sale);
        waitForText(notices, "五常大米 5kg");
        notices.findViewById(R.id.btn_cancel).performClick();
        assertTrue(UserPath.waitFor(() -> "取消提醒成功".equals(latestToast()), 10000));
        assertTrue(UserPath.waitFor(() -> ((ListView) notices.findViewById(R.id.lv)).getAdapter().getCount() == 0, 10000));
    }

    /** A sale goods shows its sale price and buy-now; the quantity stops at the sale limit; buy-now reaches checkout. */
    @Test
    public void buyNowReachesCheckoutWithinTheSaleLimit() {
        MainActivity main = signedInMain();
        com.obtevo.features.home.model.CellItem cell = new com.obtevo.features.home.model.CellItem();
        cell.setType("zd_groupbuy");
        cell.setData("1");
        com.syvovio.bigdata.mllife.ui.home.Util.startActivity(main, cell);
        Activity sale = UserPath.followStart(main);
        View row = waitForText(sale, "海南香蕉 1kg");
        while (row.findViewById(R.id.btn_buy) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.btn_buy).performClick();
        GoodsDetailsActivity detail = (GoodsDetailsActivity) UserPath.followStart(sale);
        waitForText(detail, "海南香蕉 1kg");
        assertEquals("33", detail.getIntent().getStringExtra("visited_id"));
        assertEquals("￥6.90", ((TextView) detail.findViewById(R.id.price)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.buttonNowBuy).getVisibility());

        detail.findViewById(R.id.layoutGoodsSpec).performClick();
        UserPath.idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (int i = 0; i < 3; i++) {
            dialog.findViewById(R.id.buttonGoodsNumberADD).performClick();
        }
        assertEquals("该商品限购2件", latestToast());
        assertEquals("2", ((TextView) dialog.findViewById(R.id.textGoodsNumberValues)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        detail.findViewById(R.id.buttonNowBuy).performClick();
        Intent[] next = new Intent[1];
        assertTrue(UserPath.waitFor(() -> (next[0] = shadowOf(detail).getNextStartedActivity()) != null, 10000));
        assertEquals(com.syvovio.bigdata.mllife.ui.type.BuyStep1Activity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("102|2", next[0].getStringExtra("cart_id"));
        assertEquals("0", next[0].getStringExtra("ifcart"));
        assertEquals("goodsDetailsFlag", next[0].getStringExtra("cartFlag"));
        assertTrue(next[0].getStringExtra("jsonData").contains("\"sum\":\"13.80\""));
    }

    /** Search from the categories screen lists the matching goods; adding a row's goods to the cart shows its count on the row; no match shows the empty list. */
    @Test
    public void searchResultsAddToCart() {
        MainActivity main = main();
        main.sendBroadcast(new Intent("main_goods_type"));
        UserPath.idle();
        Activity types = UserPath.followStart(main);
        types.findViewById(R.id.ll_search).performClick();
        Activity search = UserPath.followStart(types);
        ((TextView) search.findViewById(R.id.editSearch)).setText("苹果");
        search.findViewById(R.id.textSearchButton).performClick();
        GoodsTabActivity list = (GoodsTabActivity) UserPath.followStart(search);
        View row = waitForText(list, "红富士苹果 2.5kg");
        assertNotNull(find(list.getWindow().getDecorView(), "红富士苹果 5kg"));
        while (row.getId() != R.id.mLinearLayout) {
            row = (View) row.getParent();
        }
        View item = (View) row.getParent();
        TextView badge = list.findViewById(R.id.cart_num_txt);
        item.findViewById(R.id.add_cart_image).performClick();
        UserPath.pass(2000);
        assertTrue(UserPath.waitFor(() -> badge.getVisibility() == View.VISIBLE && badge.getText().toString().startsWith("￥"), 10000));

        ((TextView) search.findViewById(R.id.editSearch)).setText("榴莲");
        search.findViewById(R.id.textSearchButton).performClick();
        Activity none = UserPath.followStart(search);
        waitForText(none, none.getString(R.string.load_data_empty));
    }

    /** Search screen: adding a guess-you-like goods whose whole stock is already in the cart shows the server's 库存不足. */
    @Test
    public void searchScreenRefusesGoodsBeyondStock() {
        MainActivity main = signedInMain();
        CartJobsTest.cartHolds("103", "40");
        main.sendBroadcast(new Intent("main_goods_type"));
        UserPath.idle();
        Activity types = UserPath.followStart(main);
        types.findViewById(R.id.ll_search).performClick();
        Activity search = UserPath.followStart(types);
        View[] cell = new View[1];
        assertTrue(UserPath.waitFor(() -> {
            UserPath.pass(100);
            return (cell[0] = find(search.getWindow().getDecorView(), "五常大米 5kg")) != null;
        }, 10000));
        while (cell[0].findViewById(R.id.add_cart_image) == null) {
            cell[0] = (View) cell[0].getParent();
        }
        cell[0].findViewById(R.id.add_cart_image).performClick();
        assertTrue(CartJobsTest.toast("库存不足"));
    }

    /** A guest picks the delivery city from the hot cities; recommended goods open in place of this one; the cart icon opens the cart. */
    @Test
    public void deliveryCityRecommendedGoodsAndCart() {
        GoodsDetailsActivity detail = openDetail(appleList(main()), "红富士苹果 2.5kg");
        detail.findViewById(R.id.linear_layout_sendto_city).performClick();
        View cities = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        android.widget.GridView hot = cities.findViewById(R.id.grid_view);
        assertTrue(UserPath.waitFor(() -> hot.getAdapter() != null && hot.getChildCount() > 0, 10000));
        find(hot, "绵阳").performClick();
        TextView address = detail.findViewById(R.id.textGoodsDetailsAddress);
        assertTrue(UserPath.waitFor(() -> address.getText().toString().endsWith("绵阳"), 10000));
        waitForText(detail, "红富士苹果 2.5kg");

        detail.findViewById(R.id.cart_layout).performClick();
        Intent cart = shadowOf(detail).getNextStartedActivity();
        assertEquals(com.syvovio.bigdata.mllife.ui.cart.CartActivity.class.getName(), cart.getComponent().getClassName());

        android.widget.GridView commend = detail.findViewById(R.id.gridViewCommend);
        commend.performItemClick(null, 0, 0);
        GoodsDetailsActivity other = (GoodsDetailsActivity) UserPath.followStart(detail);
        assertTrue(detail.isFinishing());
        waitForText(other, "五常大米 5kg");
    }

    /** The 详情 tab loads the goods' graphic detail (its text and pictures); a page that fails to load shows the error page. */
    @Test
    public void detailTabShowsGoodsBody() throws Exception {
        GoodsDetailsActivity detail = openDetail(appleList(main()), "红富士苹果 2.5kg");
        detail.findViewById(R.id.tv_detail).performClick();
        UserPath.idle();
        android.webkit.WebView web = bodyView(detail.getWindow().getDecorView());
        String url = shadowOf(web).getLastLoadedUrl();
        String body = UserPath.served(url);
        assertTrue(body, body.contains("产地：陕西洛川") && body.contains("/img/banner_spring.png"));

        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", url);
        assertEquals("file:///android_asset/error.html", shadowOf(web).getLastLoadedUrl());
        try (java.io.InputStream in = detail.getAssets().open("error.html")) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("页面加载失败"));
        }
    }

    /** The web view under root that loaded the goods' body. */
    private static android.webkit.WebView bodyView(View root) {
        if (root instanceof android.webkit.WebView
                && String.valueOf(shadowOf((android.webkit.WebView) root).getLastLoadedUrl()).contains("op=goods_body")) {
            return (android.webkit.WebView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                android.webkit.WebView w = bodyView(((ViewGroup) root).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    /** An hourly sale's goods: its detail shows the sale price and the old one, and the 整点抢购 flag reads (white on its own colour). */
    @Test
    public void hourlySaleGoodsShowsItsPrices() {
        GoodsDetailsActivity detail = openDetail(classList(signedInMain(), "乳品饮料", "乳品", "牛奶", "纯牛奶 250ml×12"), "纯牛奶 250ml×12");
        TextView flag = detail.findViewById(R.id.group_buy_flag);
        assertTrue(UserPath.waitFor(() -> flag.isShown() && "整点抢购".equals(flag.getText().toString()), 10000));
        TextView price = detail.findViewById(R.id.price);
        TextView old = detail.findViewById(R.id.old_price);
        assertTrue(price.isShown() && old.isShown());
        assertEquals("￥29.90", price.getText().toString());
        assertEquals("￥39.90", old.getText().toString());
        int mark = ((android.graphics.drawable.GradientDrawable) flag.getBackground()).getColor().getDefaultColor();
        assertTrue(mark != flag.getCurrentTextColor());
        View promotion = detail.findViewById(R.id.rl_group_buy); // the amount saved, named
        assertTrue(UserPath.waitFor(() -> promotion.isShown(), 10000));
        assertEquals("[团购：立省￥, 10.00]", UserPath.visibleTexts(promotion).toString());
    }

    /** A group buy shows its open group; joining it reaches checkout at the group price; its page gets the prices to share; two pieces are refused; joined and paid, the group is made. */
    @Test
    public void groupBuyJoinsAnOpenGroup() throws Exception {
        GoodsDetailsActivity detail = openDetail(classList(signedInMain(), "粮油米面", "米面粮油", "食用油", "菜籽油 5L"), "菜籽油 5L");
        assertEquals("￥59.90\n一键开团", ((TextView) detail.findViewById(R.id.btnPingTuanBuy)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.lyTuanBtns).getVisibility());
        assertEquals("还差1人成团", ((TextView) detail.findViewById(R.id.textPingTuanRemain1)).getText().toString());
        assertEquals("8.00元", ((TextView) detail.findViewById(R.id.free_freight_txt)).getText().toString()); // checkout's freight

        detail.findViewById(R.id.lyPingTuanDetail1).performClick();
        Intent page = shadowOf(detail).getNextStartedActivity();
        assertEquals(com.obtevo.features.goods.PingTuanDetailActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").contains("spell_sn=PT0071&goods_id=104"));
        assertEquals("59.90", page.getStringExtra("goods_price"));
        String group = UserPath.served(page.getStringExtra("url"));
        assertTrue(group, group.contains("团长 小李") && group.contains("还差 1 人成团"));
        assertEquals("69.90", page.getStringExtra("original_price"));

        detail.findViewById(R.id.textGoPingTuan1).performClick();
        Intent[] next = new Intent[1];
        assertTrue(UserPath.waitFor(() -> (next[0] = shadowOf(detail).getNextStartedActivity()) != null, 10000));
        assertEquals(com.syvovio.bigdata.mllife.ui.type.BuyStep1Activity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("1", next[0].getStringExtra("ispingtuan"));
        assertEquals("7", next[0].getStringExtra("spell_activity_id"));
        assertEquals("71", next[0].getStringExtra("spell_id"));
        assertTrue(next[0].getStringExtra("jsonData").contains("\"sum\":\"59.90\""));

        detail.findViewById(R.id.layoutGoodsSpec).performClick();
        UserPath.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonGoodsNumberADD).performClick();
        ShadowDialog.getLatestDialog().dismiss();
        detail.findViewById(R.id.btnPingTuanBuy).performClick();
        assertTrue(UserPath.waitFor(() -> "该商品每人限购1件".equals(latestToast()), 10000));

        // the join paid from the balance: the group is made, its page names who joined, the goods offers it no more
        Activity buy = Robolectric.buildActivity(com.syvovio.bigdata.mllife.ui.type.BuyStep1Activity.class, next[0]).setup().get();
        // the user pays once the confirmation's loads have answered (they share one progress dialog)
        assertTrue(UserPath.waitFor(() -> UserPath.remoteRequestsAnswered()
                && (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()), 10000));
        UserPath.idle();
        CartJobsTest.submitWithPayPassword(buy, "123456");
        assertTrue(UserPath.waitFor(() -> shadowOf(buy).peekNextStartedActivity() != null, 10000));
        group = UserPath.served(page.getStringExtra("url"));
        assertTrue(group, group.contains("参团 shopper") && group.contains("已成团"));
        GoodsDetailsActivity again = openDetail(classList(signedInMain(), "粮油米面", "米面粮油", "食用油", "菜籽油 5L"), "菜籽油 5L");
        assertEquals(View.VISIBLE, again.findViewById(R.id.lyTuanBtns).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.lyTuan1).getVisibility());

        // a group of one's own (opened and paid at checkout) is offered to others, but not to join oneself
        CartJobsTest.call("act=member_buy&op=buy_step2", "key", com.syvovio.bigdata.mllife.common.MyApp.getIntance().getLoginKey(),
                "cart_id", "104|1", "ifcart", "0", "address_id", "1", "spell_activity_id", "7", "is_colonel", "1", "pd_pay", "1",
                "password", com.syvovio.bigdata.mllife.utils.CommonCH.updatePwd("123456"));
        GoodsDetailsActivity own = openDetail(classList(signedInMain(), "粮油米面", "米面粮油", "食用油", "菜籽油 5L"), "菜籽油 5L");
        own.findViewById(R.id.textGoPingTuan1).performClick();
        assertTrue(UserPath.waitFor(() -> "您已在该团中".equals(latestToast()), 10000));
    }

    /** GoodsDetailsActivityTem (a scanned "vg" code): loads the goods out of sight and goes straight on to checkout. */
    @Test
    public void scannedGoodsGoesStraightToCheckout() {
        MainActivity main = signedInMain();
        Intent scanned = new Intent(main, com.syvovio.bigdata.mllife.ui.huodongzhuanqu.GoodsDetailsActivityTem.class)
                .putExtra("goods_id", "106").putExtra("btn_lingqu", "1");
        Activity tem = Robolectric.buildActivity(com.syvovio.bigdata.mllife.ui.huodongzhuanqu.GoodsDetailsActivityTem.class, scanned)
                .setup().get();
        Intent[] next = new Intent[1];
        assertTrue(UserPath.waitFor(() -> (next[0] = shadowOf(tem).getNextStartedActivity()) != null, 10000));
        assertEquals(com.syvovio.bigdata.mllife.ui.type.BuyStep1Activity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("106|1", next[0].getStringExtra("cart_id"));
        assertTrue(tem.isFinishing());
    }
}
