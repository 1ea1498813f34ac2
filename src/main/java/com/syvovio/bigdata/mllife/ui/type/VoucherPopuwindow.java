/*
 * Full-screen popup that lists store vouchers and lets the user pick at most one. updateList loads
 * the vouchers, derives the initial choice from their select flags and shows the popup at the
 * bottom of the main view. Tapping a row toggles the flags in the adapter's data and records the
 * tapped position in choose_postion. The confirm button dismisses the popup and hands
 * choose_postion to the listener set through setSelectLisener, so that listener has to be set
 * before confirm is pressed.
 */
package com.syvovio.bigdata.mllife.ui.type;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.adapter.StoreVoucherListViewAdapter;
import com.syvovio.bigdata.mllife.model.StoreVoucherList;

import java.util.ArrayList;

/**
 * 优惠券列表界面
 */
public class VoucherPopuwindow extends PopupWindow {

    private Activity activity;
    private ListView listView;
    private Button sure;
    private OnSelectItem onSelectItem;
    private StoreVoucherListViewAdapter voucherListViewAdapter;
    /**
     * Holds -99 until updateList or a tap assigns a position; confirm passes on whatever value is
     * held.
     */
    private int choose_postion = -99;
    private View conentView;

    ImageView back;
    View main;

    public VoucherPopuwindow(Activity activity, View main) {
        super();
        this.activity = activity;
        this.main = main;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.layout_voucher_popuwindow, null);
        listView = (ListView) this.conentView.findViewById(R.id.lv_voucher_popuwindow);
        sure = (Button) this.conentView.findViewById(R.id.sure);
        voucherListViewAdapter = new StoreVoucherListViewAdapter(activity);
        listView.setAdapter(voucherListViewAdapter);
        this.setContentView(conentView);
        // The popup is sized to the full display so the voucher list covers the screen.
        int h = activity.getWindowManager().getDefaultDisplay().getHeight();
        int w = activity.getWindowManager().getDefaultDisplay().getWidth();
        this.setWidth(w);
        this.setHeight(h);
        this.setBackgroundDrawable(new BitmapDrawable());
        back = (ImageView) this.conentView.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VoucherPopuwindow.this.dismiss();
                // The popup is dismissed first, and then the listener receives the position.
                onSelectItem.selectItem(choose_postion);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every row except the tapped one is cleared, so at most one voucher stays
                // selected; tapping the selected row again clears it as well.
                for (int i = 0; i < voucherListViewAdapter.getDatas().size(); i++) {
                    if (position == i) {
                        ((StoreVoucherList) voucherListViewAdapter.getDatas().get(i)).setSelect(((StoreVoucherList) voucherListViewAdapter.getDatas().get(i)).getSelect() ? false : true);
                    } else {
                        ((StoreVoucherList) voucherListViewAdapter.getDatas().get(i)).setSelect(false);
                    }
                }
                // The position is recorded whether the tap selected or cleared the row; for
                // example, tapping row 2 twice leaves no flag set and choose_postion at 2.
                choose_postion = position;
                voucherListViewAdapter.notifyDataSetChanged();
            }
        });
    }

    public void setSelectLisener(OnSelectItem onSelectItem1) {
        onSelectItem = onSelectItem1;
    }

    /**
     * 为优惠券更新item
     *
     * @param vouchers
     */
    public void updateList(ArrayList<StoreVoucherList> vouchers) {
        // The first selected voucher wins. With flags [false, true, true] the choice is 1, with no
        // flag set it is 0, and an empty list leaves the previous value.
        for (int i = 0; i < vouchers.size(); i++) {
            if (vouchers.get(i).getSelect()) {
                choose_postion = i;
                break;
            }else{
                choose_postion = 0;
            }
        }
        voucherListViewAdapter.setDatas(vouchers);
        // The popup is shown only here, so each call both refreshes the data and opens the popup.
        this.showAtLocation(main, Gravity.BOTTOM, 0, 0);
    }

    public ListView getListView() {
        return listView;
    }

    public interface OnSelectItem {
        public void selectItem(int postion);
    }
}
