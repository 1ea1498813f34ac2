package com.syvovio.bigdata.mllife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import android.widget.EditText;

import com.obtevo.features.mystore.address.AddressActivity;
import com.obtevo.features.mystore.address.NewAddressActivity;
import com.obtevo.features.mystore.address.SearchAddressActivity;
import com.obtevo.features.mystore.address.dialog.BottomSelectorDialog;
import com.syvovio.bigdata.mllife.model.AddressList;
import com.syvovio.bigdata.mllife.ui.mystore.AddressListActivity;
import com.syvovio.bigdata.mllife.ui.mystore.SelectCityPopupWindow;
import com.syvovio.bigdata.mllife.ui.wheel.widget.WheelView;
import com.syvovio.bigdata.mllife.ui.widget.ConfirmDialog;
import com.syvovio.bigdata.mllife.ui.type.BuyAddressListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = UserPath.DeviceGeocoder.class)
public class AddressJobsTest {

    /** Signs in at the start, opens my store tab and taps 地址, as a user reaches the address list. */
    private static AddressListActivity openAddressList() {
        return openAddressList(null);
    }

    /** As above, the member having first added an address for the given receiver (null: none). */
    private static AddressListActivity openAddressList(String receiver) {
        signIn();
        if (receiver != null) {
            addAddress(receiver);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_mystore).performClick();
        Activity myStore = UserPath.currentTab(main);
        View window = myStore.getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1080, 1920);
        View address = myStore.findViewById(R.id.my_address_txt);
        assertTrue(until(() -> {
            address.performClick();
            return org.robolectric.Shadows.shadowOf(myStore).peekNextStartedActivity() != null;
        }));
        AddressListActivity list = (AddressListActivity) UserPath.followStart(myStore);
        focus(list);
        assertTrue(until(() -> rows(list).size() > 0));
        return list;
    }

    /** Adds an address for the signed-in member on the shop server, as the address forms send it. */
    private static void addAddress(String receiver) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                    "http://www.shop.example/mobile/v_5.7.2/index.php?act=member_address&op=address_add").openConnection();
            c.setDoOutput(true);
            String form = "key=" + com.syvovio.bigdata.mllife.common.MyApp.getIntance().getLoginKey()
                    + "&true_name=" + java.net.URLEncoder.encode(receiver, "UTF-8") + "&mob_phone=13900000002"
                    + "&area_id=3902&city_id=390&area_info=" + java.net.URLEncoder.encode("四川绵阳游仙区", "UTF-8")
                    + "&address=" + java.net.URLEncoder.encode("剑南路西段8号", "UTF-8") + "&container_id=0&type=&is_default=0";
            c.getOutputStream().write(form.getBytes("UTF-8"));
            String reply = new String(c.getInputStream().readAllBytes(), "UTF-8");
            assertTrue(reply, reply.contains("address_id"));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the app run, the clock going on as on a device, until the condition holds (10 s at most). */
    private static boolean until(java.util.function.BooleanSupplier condition) {
        return UserPath.waitFor(() -> {
            UserPath.pass(100);
            return condition.getAsBoolean();
        }, 10000);
    }

    /** The window gains focus, as on a device once it shows (Robolectric's setup does not tell the activity). */
    private static void focus(Activity screen) {
        screen.onWindowFocusChanged(true);
    }

    /** The list's addresses, in the order shown. */
    private static List<AddressList> addresses(Activity screen) {
        ListView list = screen.findViewById(R.id.pull_refresh_list);
        List<AddressList> shown = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof AddressList) {
                shown.add((AddressList) list.getAdapter().getItem(i));
            }
        }
        return shown;
    }

    /** The row of the list whose receiver has the given name, scrolled into view; null if none. */
    private static View row(Activity screen, String name) {
        ListView list = screen.findViewById(R.id.pull_refresh_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof AddressList && name.equals(((AddressList) item).getTrue_name())) {
                list.setSelection(i);
                list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
                list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
                return list.getChildAt(i - list.getFirstVisiblePosition());
            }
        }
        return null;
    }

    /** The finished screen's result goes back to the screen that started it for a result, as Android hands it on. */
    private static void handBack(Activity caller, Activity finished) {
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        UserPath.idle();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The rows that show in the address list: each row's texts. */
    private static List<List<String>> rows(Activity screen) {
        ListView list = screen.findViewById(R.id.pull_refresh_list);
        List<List<String>> rows = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.textTrueName) != null) {
                rows.add(UserPath.visibleTexts(row));
            }
        }
        return rows;
    }

    private static String dump(Activity screen) {
        return rows(screen).toString();
    }

    /** Address list: the member's seeded address shows with its name, phone and full address. */
    @Test
    public void addressListShowsTheMembersAddresses() {
        AddressListActivity list = openAddressList();
        String shown = dump(list);
        assertTrue(shown, shown.contains("王小明"));
        assertTrue(shown, shown.contains("四川绵阳涪城区临园路东段58号"));
    }

    /** New address by hand: 新增收货地址, 手动输入, the form sent, and the list shows it. */
    @Test
    public void newAddressByHandIsListed() {
        AddressListActivity list = openAddressList();
        NewAddressActivity form = openNewAddress(list);
        form.findViewById(R.id.not_location_layout).performClick();
        type(form, R.id.address_ed, "长虹大道中段18号");
        type(form, R.id.name_ed, "李四");
        form.findViewById(R.id.ok_tv).performClick();
        assertTrue(until(form::isFinishing));
        handBack(list, form);
        assertTrue(until(() -> row(list, "李四") != null));
        assertTrue(dump(list).contains("四川省绵阳市涪城区长虹大道中段18号"));
    }

    /** New address at a pick-up box: the located district's boxes, one tapped, confirmed with a name, listed. */
    @Test
    public void newAddressAtABoxIsListed() {
        AddressListActivity list = openAddressList();
        NewAddressActivity form = openNewAddress(list);
        tapEntry(form.findViewById(R.id.lv), "长虹花园自提柜");
        SearchAddressActivity confirm = (SearchAddressActivity) UserPath.followStart(form);
        assertEquals("收货地址: 长虹花园自提柜", ((TextView) confirm.findViewById(R.id.address_tv)).getText().toString());
        type(confirm, R.id.name_ed, "赵六");
        confirm.findViewById(R.id.ok_tv).performClick();
        assertTrue(until(confirm::isFinishing));
        handBack(form, confirm);
        handBack(list, form);
        assertTrue(until(() -> row(list, "赵六") != null));
        assertTrue(dump(list).contains("四川绵阳涪城区长虹花园自提柜"));
    }

    /** Edit: 编辑 opens the address in its form; a new name saved shows in the list. */
    @Test
    public void editChangesTheAddress() {
        AddressListActivity list = openAddressList("郑九");
        row(list, "郑九").findViewById(R.id.textEdit).performClick();
        SearchAddressActivity edit = (SearchAddressActivity) UserPath.followStart(list);
        assertEquals("地址编辑", ((TextView) edit.findViewById(R.id.title_txt)).getText().toString());
        assertEquals("郑九", ((EditText) edit.findViewById(R.id.name_ed)).getText().toString());
        type(edit, R.id.name_ed, "郑十");
        edit.findViewById(R.id.ok_tv).performClick();
        assertTrue(until(edit::isFinishing));
        handBack(list, edit);
        assertTrue(until(() -> row(list, "郑十") != null));
        assertEquals(null, row(list, "郑九"));
    }

    /** Default: 设为默认 on another address moves the default mark to it, at the top of the list. */
    @Test
    public void defaultMovesToTheTappedAddress() {
        AddressListActivity list = openAddressList("周七");
        row(list, "周七").findViewById(R.id.checkDefault).performClick();
        assertTrue(until(() -> row(list, "周七").findViewById(R.id.textDefault).getVisibility() == View.VISIBLE));
        List<AddressList> shown = addresses(list);
        assertEquals("周七", shown.get(0).getTrue_name());
        for (AddressList other : shown.subList(1, shown.size())) {
            assertEquals("0", other.getIs_default());
        }
    }

    /** Delete: 删除 removes the address from the list. */
    @Test
    public void deleteRemovesTheAddress() {
        AddressListActivity list = openAddressList("吴八");
        row(list, "吴八").findViewById(R.id.textDelete).performClick();
        assertTrue(until(() -> row(list, "吴八") == null && rows(list).size() > 0));
    }

    /** The checkout's address list, started as checkout starts it. */
    private static BuyAddressListActivity openCheckoutList() {
        Intent fromCheckout = new Intent(RuntimeEnvironment.getApplication(), BuyAddressListActivity.class)
                .putExtra("is_city_allStoraged", "0");
        BuyAddressListActivity list = Robolectric.buildActivity(BuyAddressListActivity.class, fromCheckout).setup().get();
        focus(list);
        return list;
    }

    /** The last address handed on to checkout (the www.obtevo.com broadcast), or null. */
    private static Intent handedOnToCheckout() {
        Intent handedOn = null;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("www.obtevo.com".equals(sent.getAction())) {
                handedOn = sent;
            }
        }
        return handedOn;
    }

    /** Choose for checkout: the checkout's address list hands the tapped address on to checkout and closes. */
    @Test
    public void checkoutListReturnsTheChosenAddress() {
        signIn();
        addAddress("钱十一");
        BuyAddressListActivity list = openCheckoutList();
        assertTrue(until(() -> row(list, "钱十一") != null));
        AddressList chosen = null;
        for (AddressList a : addresses(list)) {
            if ("钱十一".equals(a.getTrue_name())) {
                chosen = a;
            }
        }
        row(list, "钱十一").performClick();
        assertTrue(list.isFinishing());
        Intent handedOn = handedOnToCheckout();
        assertNotNull(handedOn);
        assertEquals(chosen.getAddress_id(), handedOn.getStringExtra("addressId"));
        assertEquals("390", handedOn.getStringExtra("cityId"));
        assertEquals("四川绵阳游仙区剑南路西段8号", handedOn.getStringExtra("addressInFo"));
        assertEquals("13900000002", handedOn.getStringExtra("mobPhone"));
    }

    /** Taps the entry with the given text in the list, scrolled into view, as a user does. */
    private static void tapEntry(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            list.setSelection(i);
            list.measure(View.MeasureSpec.makeMeasureSpec(Math.max(list.getWidth(), 720), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(Math.max(list.getHeight(), 400), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getLeft() + list.getMeasuredWidth(), list.getTop() + list.getMeasuredHeight());
            View entry = list.getChildAt(i - list.getFirstVisiblePosition());
            if (entry != null && UserPath.visibleTexts(entry).contains(text)) {
                list.performItemClick(entry, i, list.getAdapter().getItemId(i));
                UserPath.idle();
                return;
            }
        }
        throw new AssertionError(text + " not in the list");
    }

    /** The region selector that shows last. */
    private static BottomSelectorDialog regionSelector() {
        BottomSelectorDialog shown = null;
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof BottomSelectorDialog) {
                shown = (BottomSelectorDialog) d;
            }
        }
        return shown;
    }

    /** The region selector's list of provinces, cities or districts. */
    private static ListView regionChoices(BottomSelectorDialog dialog) {
        ViewGroup selector = dialog.getSelector();
        for (int i = 0; i < selector.getChildCount(); i++) {
            if (selector.getChildAt(i) instanceof ListView) {
                return (ListView) selector.getChildAt(i);
            }
        }
        return null;
    }

    /** The new-address form, opened from the address list, once the device's place is known. */
    private static NewAddressActivity openNewAddress(Activity list) {
        list.findViewById(R.id.add_address).performClick();
        NewAddressActivity form = (NewAddressActivity) UserPath.followStart(list);
        ListView boxes = form.findViewById(R.id.lv);
        assertTrue(until(() -> boxes.getAdapter().getCount() == 4));
        return form;
    }

    /** Search a community: 搜索 in the city finds it, a tap fills the form, the address is saved and listed. */
    @Test
    public void searchedCommunityIsSavedAndListed() {
        AddressListActivity list = openAddressList();
        NewAddressActivity form = openNewAddress(list);
        form.findViewById(R.id.search_layout).performClick();
        SearchAddressActivity search = (SearchAddressActivity) UserPath.followStart(form);
        type(search, R.id.search_ed, "长虹");
        search.findViewById(R.id.search_tv).performClick();
        ListView found = search.findViewById(R.id.lv);
        assertTrue(until(() -> found.getAdapter().getCount() == 2));
        tapEntry(found, "长虹花园小区");
        assertEquals("所在区域: 四川绵阳涪城区", ((TextView) search.findViewById(R.id.region_tv)).getText().toString());
        type(search, R.id.name_ed, "孙二");
        search.findViewById(R.id.ok_tv).performClick();
        assertTrue(until(search::isFinishing));
        handBack(form, search);
        handBack(list, form);
        assertTrue(until(() -> row(list, "孙二") != null));
        assertTrue(UserPath.visibleTexts(row(list, "孙二")).contains("四川绵阳涪城区长虹花园小区"));
    }

    /** Opens the form's region picker for a hand-written address once the form has placed the device in its region lists. */
    private static BottomSelectorDialog openRegionPicker(NewAddressActivity form) {
        UserPath.pass(2000);
        assertTrue(until(UserPath::remoteRequestsAnswered)); // each of its requests starts from the last one's reply
        form.findViewById(R.id.not_location_layout).performClick();
        form.findViewById(R.id.province_tv).performClick();
        return regionSelector();
    }

    /** Region picker: 省/市/区 chosen in the bottom selector go into the hand-written address that is saved. */
    @Test
    public void regionPickedInTheBottomSelectorIsSaved() {
        AddressListActivity list = openAddressList();
        NewAddressActivity form = openNewAddress(list);
        BottomSelectorDialog dialog = openRegionPicker(form);
        assertTrue(dialog.isShowing());
        ListView choices = regionChoices(dialog);
        assertEquals("四川", choices.getAdapter().getItem(0));
        tapEntry(choices, "四川");
        assertTrue(until(() -> "绵阳".equals(choices.getAdapter().getItem(0))));
        tapEntry(choices, "成都");
        assertTrue(until(() -> "锦江区".equals(choices.getAdapter().getItem(0))));
        tapEntry(choices, "武侯区");
        assertTrue(!dialog.isShowing());
        assertEquals("成都", ((TextView) form.findViewById(R.id.city_tv)).getText().toString());
        type(form, R.id.address_ed, "科华北路66号");
        type(form, R.id.name_ed, "陈五");
        form.findViewById(R.id.ok_tv).performClick();
        assertTrue(until(form::isFinishing));
        handBack(list, form);
        assertTrue(until(() -> row(list, "陈五") != null));
        assertTrue(UserPath.visibleTexts(row(list, "陈五")).contains("四川成都武侯区科华北路66号"));
    }

    /** Region picker: back from 成都's districts to the city tab, 绵阳 shows 绵阳's districts, not 成都's. */
    @Test
    public void regionPickerShowsTheDistrictsOfTheCityPickedAgain() {
        AddressListActivity list = openAddressList();
        NewAddressActivity form = openNewAddress(list);
        BottomSelectorDialog dialog = openRegionPicker(form);
        ListView choices = regionChoices(dialog);
        tapEntry(choices, "四川");
        assertTrue(until(() -> "绵阳".equals(choices.getAdapter().getItem(0))));
        tapEntry(choices, "成都");
        assertTrue(until(() -> "锦江区".equals(choices.getAdapter().getItem(0))));
        TextView cityTab = (TextView) ((ViewGroup) dialog.getSelector().getChildAt(0)).getChildAt(1);
        assertEquals("成都", cityTab.getText().toString());
        cityTab.performClick();
        tapEntry(choices, "绵阳");
        assertTrue(until(() -> "涪城区".equals(choices.getAdapter().getItem(0))));
        assertEquals("游仙区", choices.getAdapter().getItem(1));
    }

    /** The signed-in member's addresses as the shop server now holds them (the address list's reply). */
    private static String serverAddresses() {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                    "http://www.shop.example/mobile/v_5.7.2/index.php?act=member_address&op=address_list").openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(("key=" + com.syvovio.bigdata.mllife.common.MyApp.getIntance().getLoginKey()).getBytes("UTF-8"));
            return new String(c.getInputStream().readAllBytes(), "UTF-8");
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The device stands in 绵阳 and the member signs in at the start. */
    private static void signIn() {
        UserPath.placeDeviceInMianyang();
        UserPath.signIn(Robolectric.buildActivity(StartActivity.class).create().get());
    }

    /** The older address form (AddressActivity), as its code expects to be started: new, or edit with an address id. */
    private static AddressActivity openOlderForm(String operation, String addressId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressActivity.class)
                .putExtra("operation_name", operation).putExtra("address_id", addressId);
        return Robolectric.buildActivity(AddressActivity.class, intent).setup().get();
    }

    /** The id of the signed-in member's address for the given receiver on the server. */
    private static String addressId(String receiver) {
        String list = serverAddresses();
        int at = list.indexOf("\"true_name\":\"" + receiver + "\"");
        int id = list.lastIndexOf("\"address_id\":\"", at);
        return list.substring(id + 14, list.indexOf('"', id + 14));
    }

    /** Older form, new: a recommended box near the device fills the region and street; the address is saved. */
    @Test
    public void olderFormSavesARecommendedBox() {
        signIn();
        AddressActivity form = openOlderForm("new", null);
        ListView recommended = form.findViewById(R.id.lv);
        assertTrue(until(() -> recommended.getAdapter().getCount() == 4));
        tapEntry(recommended, "长虹花园自提柜");
        UserPath.pass(100);
        assertEquals("长虹花园自提柜", ((EditText) form.findViewById(R.id.et_street)).getText().toString());
        assertEquals("四川 绵阳 涪城区", ((EditText) form.findViewById(R.id.et_canton)).getText().toString());
        type(form, R.id.et_name, "褚十二");
        form.findViewById(R.id.btn).performClick();
        assertTrue(until(form::isFinishing));
        String held = serverAddresses();
        assertTrue(held, held.contains("\"true_name\":\"褚十二\",\"mob_phone\":\"13800000001\""));
        assertTrue(held, held.contains("\"address\":\"长虹花园自提柜\",\"is_default\":\"0\",\"container_id\":\"601\""));
    }

    /** City wheels: the region turned on the province/city/district wheels comes back to the older form. */
    @Test
    public void cityWheelsHandTheRegionBack() {
        signIn();
        AddressActivity form = openOlderForm("new", null);
        form.findViewById(R.id.et_canton).performClick();
        SelectCityPopupWindow wheels = (SelectCityPopupWindow) UserPath.followStart(form);
        WheelView city = wheels.findViewById(R.id.id_city);
        WheelView district = wheels.findViewById(R.id.id_area);
        assertTrue(until(() -> "涪城区".equals(centre(district))));
        assertEquals("绵阳", centre(city));
        tapBelowCentre(city);
        assertTrue(until(() -> "锦江区".equals(centre(district))));
        assertEquals("成都", centre(city));
        tapBelowCentre(district);
        assertTrue(until(() -> "武侯区".equals(centre(district))));
        // back to 绵阳 and on to 成都 again: the cached districts, each city's first chosen
        tap(city, -1);
        assertTrue(until(() -> "涪城区".equals(centre(district))));
        UserPath.pass(300); // the wheel comes to rest before the next tap
        tapBelowCentre(city);
        assertTrue(until(() -> "锦江区".equals(centre(district))));
        wheels.findViewById(R.id.bt_choose).performClick();
        assertTrue(wheels.isFinishing());
        UserPath.idle();
        assertEquals("四川\u00a0成都\u00a0锦江区", ((EditText) form.findViewById(R.id.et_canton)).getText().toString());
        type(form, R.id.et_street, "科华北路88号");
        type(form, R.id.et_name, "卫十三");
        form.findViewById(R.id.btn).performClick();
        assertTrue(until(form::isFinishing));
        String held = serverAddresses();
        assertTrue(held, held.contains("\"true_name\":\"卫十三\",\"mob_phone\":\"13800000001\",\"tel_phone\":\"\",\"city_id\":\"385\",\"area_id\":\"3851\""));
    }

    /** The wheel's centre item, between its lines. */
    private static String centre(WheelView wheel) {
        return ((TextView) wheel.getChildAt(wheel.getChildCount() / 2)).getText().toString();
    }

    /** A tap on the item below the wheel's centre, as a finger does. */
    private static void tapBelowCentre(WheelView wheel) {
        tap(wheel, 1);
    }

    /** A tap on the item the given steps below (or above) the wheel's centre. */
    private static void tap(WheelView wheel, int steps) {
        View below = wheel.getChildAt(wheel.getChildCount() / 2 + steps);
        float y = below.getTop() + below.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 10, y, 0));
    }

    /** Older form, edit: the address loads into the form; 保存 keeps the new name. */
    @Test
    public void olderFormEditsTheAddress() {
        signIn();
        addAddress("蒋十四");
        AddressActivity form = openOlderForm("edit", addressId("蒋十四"));
        EditText name = form.findViewById(R.id.et_name);
        assertTrue(until(() -> "蒋十四".equals(name.getText().toString())));
        assertEquals("四川绵阳游仙区", ((EditText) form.findViewById(R.id.et_canton)).getText().toString());
        name.setText("蒋十五");
        form.findViewById(R.id.op_txt).performClick();
        assertTrue(until(form::isFinishing));
        assertTrue(serverAddresses().contains("\"true_name\":\"蒋十五\""));
    }

    /** Older form, delete: 删除, confirmed, removes the address. */
    @Test
    public void olderFormDeletesTheAddress() {
        signIn();
        addAddress("沈十六");
        AddressActivity form = openOlderForm("edit", addressId("沈十六"));
        EditText name = form.findViewById(R.id.et_name);
        assertTrue(until(() -> "沈十六".equals(name.getText().toString())));
        form.findViewById(R.id.btn).performClick();
        ConfirmDialog confirm = (ConfirmDialog) ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btu_on).performClick();
        assertTrue(until(form::isFinishing));
        assertTrue(!serverAddresses().contains("沈十六"));
    }

    /**
     * Forms sent with a missing field are refused: the new-address form without a name, the edit form whose
     * region changed but whose address was not chosen again (its placeholder is no address), and a wrong phone.
     */
    @Test
    public void formsWithAMissingFieldAreRefused() {
        AddressListActivity list = openAddressList("韩十七");
        NewAddressActivity form = openNewAddress(list);
        form.findViewById(R.id.not_location_layout).performClick();
        type(form, R.id.address_ed, "长虹大道中段20号");
        form.findViewById(R.id.ok_tv).performClick();
        UserPath.pass(500);
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(!form.isFinishing());

        row(list, "韩十七").findViewById(R.id.textEdit).performClick();
        SearchAddressActivity edit = (SearchAddressActivity) UserPath.followStart(list);
        UserPath.waitFor(() -> false, 1000); // the form loads its region lists
        edit.findViewById(R.id.region_tv).performClick();
        ListView entries = regionChoices(regionSelector());
        assertTrue(until(() -> entries.getAdapter().getCount() == 2));
        tapEntry(entries, "四川");
        // the province holds the address's city: its districts show at once
        assertTrue(until(() -> "涪城区".equals(entries.getAdapter().getItem(0))));
        tapEntry(entries, "涪城区");
        assertEquals("收货地址: 请选择", ((TextView) edit.findViewById(R.id.address_tv)).getText().toString().trim());
        edit.findViewById(R.id.ok_tv).performClick();
        UserPath.pass(500);
        assertEquals("具体地址不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(!edit.isFinishing());

        type(form, R.id.name_ed, "韩十八");
        type(form, R.id.phone_ed, "12345");
        form.findViewById(R.id.ok_tv).performClick();
        UserPath.pass(500);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(!form.isFinishing());
    }

    /** New address at checkout: the address added from the checkout's list is the one handed on to checkout. */
    @Test
    public void addressAddedAtCheckoutIsChosen() {
        signIn();
        BuyAddressListActivity list = openCheckoutList();
        assertTrue(until(() -> addresses(list).size() > 0));
        NewAddressActivity form = openNewAddress(list);
        form.findViewById(R.id.not_location_layout).performClick();
        type(form, R.id.address_ed, "长虹大道北段9号");
        type(form, R.id.name_ed, "杨十九");
        form.findViewById(R.id.ok_tv).performClick();
        assertTrue(until(form::isFinishing));
        String added = shadowOf(form).getResultIntent().getStringExtra("address_id");
        handBack(list, form);
        assertTrue(until(list::isFinishing));
        assertEquals(added, handedOnToCheckout().getStringExtra("addressId"));
        assertEquals("四川省绵阳市涪城区长虹大道北段9号", handedOnToCheckout().getStringExtra("addressInFo"));
    }
}
