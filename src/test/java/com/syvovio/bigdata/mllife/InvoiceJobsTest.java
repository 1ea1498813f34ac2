package com.syvovio.bigdata.mllife;

import static com.syvovio.bigdata.mllife.CartJobsTest.call;
import static com.syvovio.bigdata.mllife.CartJobsTest.shows;
import static com.syvovio.bigdata.mllife.CartJobsTest.texts;
import static com.syvovio.bigdata.mllife.CartJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.ui.mystore.SelectInvoicePopupWindow;
import com.syvovio.bigdata.mllife.ui.mystore.VirtualListActivity;
import com.syvovio.bigdata.mllife.ui.type.InvoiceListActivity;
import com.syvovio.bigdata.mllife.ui.wheel.widget.WheelView;
import com.syvovio.bigdata.mllife.ui.widget.MyAddInvoice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The invoice screens and the virtual-order list; nothing in the app starts them yet. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceJobsTest {

    private static StartActivity signedIn() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).create().get();
        UserPath.signIn(start);
        return start;
    }

    /** The member's saved invoices as the server holds them. */
    private static JsonArray invoices() {
        JsonElement datas = call("act=member_invoice&op=invoice_list", "key", MyApp.getIntance().getLoginKey());
        return datas.getAsJsonObject().getAsJsonArray("invoice_list");
    }

    /** The list: a company invoice without its name is refused; one with it is added and listed, then deleted. */
    @Test
    public void invoiceListAddAndDelete() {
        signedIn();
        int before = invoices().size();
        InvoiceListActivity list = Robolectric.buildActivity(InvoiceListActivity.class).setup().get();
        list.findViewById(R.id.textAddButton).performClick();
        MyAddInvoice add = (MyAddInvoice) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof MyAddInvoice).findFirst().get();
        assertTrue(UserPath.waitFor(() -> add.add_invoice_spinner_context.getCount() == 3, 10000));
        add.add_invoice_danwei.performClick();
        assertEquals(View.VISIBLE, add.add_invoice_edit_danwei_name.getVisibility());
        add.btu_on.performClick();
        assertTrue(toast("请填写单位名称"));
        assertEquals(before, invoices().size());

        list.findViewById(R.id.textAddButton).performClick();
        add.add_invoice_edit_danwei_name.setText("绵阳临园商贸有限公司");
        add.add_invoice_spinner_context.setSelection(1);
        UserPath.idle();
        add.btu_on.performClick();
        assertTrue(shows(list, "绵阳临园商贸有限公司\t食品"));
        assertEquals(before + 1, invoices().size());

        ListView rows = list.findViewById(R.id.listView);
        rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.deleteID).performClick();
        UserPath.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(toast("操作成功"));
        assertTrue(UserPath.waitFor(() -> !texts(list).contains("绵阳临园商贸有限公司"), 10000));
        assertEquals(before, invoices().size());
    }

    /** The pop-up: the company type shows the name field; the chosen content is saved with the name. */
    @Test
    public void invoicePopupChoice() {
        signedIn();
        SelectInvoicePopupWindow popup = Robolectric.buildActivity(SelectInvoicePopupWindow.class).setup().get();
        assertTrue(shows(popup, "办公用品"));
        EditText name = popup.findViewById(R.id.editviewname);
        assertEquals(View.GONE, name.getVisibility());
        ((WheelView) popup.findViewById(R.id.id_province)).setCurrentItem(1);
        assertEquals(View.VISIBLE, name.getVisibility());
        assertTrue(shows(popup, "办公用品"));
        ((WheelView) popup.findViewById(R.id.id_city)).setCurrentItem(2);
        name.setText("涪城区办公服务中心");
        popup.findViewById(R.id.buttonSubmit).performClick();
        assertTrue(UserPath.waitFor(popup::isFinishing, 10000));
        assertTrue(invoices().toString().contains("\"inv_title\":\"涪城区办公服务中心\",\"inv_content\":\"办公用品\""));
    }

    /** The virtual orders, opened on the paid tab as go() opens them; the unpaid tab has none; the refund tab offers its refund. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void virtualOrderList() {
        StartActivity start = signedIn();
        VirtualListActivity.go(VirtualListActivity.VirtualOrderListType.order_list_pay_radiobtn);
        Activity list = UserPath.followStart(start);
        list.onWindowFocusChanged(true);
        assertTrue(shows(list, "精致洗车服务券"));
        assertTrue(texts(list).contains("订单号："));
        assertTrue(UserPath.waitFor(UserPath::remoteRequestsAnswered, 10000));
        list.findViewById(R.id.order_list_no_pay_radiobtn).performClick();
        UserPath.pass(500); // the list scrolls to the top before it reloads
        assertTrue(shows(list, "暂无数据"));
        assertFalse(texts(list).contains("精致洗车服务券"));
        list.findViewById(R.id.order_list_refund_radiobtn).performClick();
        UserPath.pass(500);
        assertTrue(shows(list, "申请退款"));
        assertTrue(texts(list).contains("精致洗车服务券"));
        // the row's button shows its label whole
        TextView refund = (TextView) GoodsJobsTest.find(list.getWindow().getDecorView(), "申请退款");
        UserPath.pass(100);
        assertTrue(refund.getHeight() >= refund.getLayout().getHeight() + refund.getCompoundPaddingTop() + refund.getCompoundPaddingBottom());
    }
}
