/*
 * Shows a full-screen popup listing delivery options from a list of DeliveryModel. Tapping a row
 * closes the popup and passes that row's model to the callback. Tapping the space-holder view
 * closes it without a choice.
 */
package com.obtevo.features.buy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.SystemHelper;
import com.obtevo.features.buy.model.DeliveryModel;
import com.obtevo.features.common.Callback;

import java.util.List;

public class AddressPopupWindow extends PopupWindow {
    private MyAdapter adapter;
    private Context context;
    private ListView lv;
    private TextView tv_space_holder;
    /**
     * Width and height are set to the screen's pixel size before the content view is attached, so
     * the space holder covers the area around the list.
     */
    public AddressPopupWindow(final Context context, final List<DeliveryModel> list, final Callback callback) {
        this.context = context;
        int screenWidth = SystemHelper.getScreenInfo(context).widthPixels;
        int screenHeight = SystemHelper.getScreenInfo(context).heightPixels;
        setWidth(screenWidth);
        setHeight(screenHeight);

        View root = LayoutInflater.from(context).inflate(R.layout.buy_step1_pw, null);
        lv = (ListView) root.findViewById(R.id.lv);
        tv_space_holder = (TextView) root.findViewById(R.id.tv_space_holder);
        adapter = new MyAdapter(context,list);
        lv.setAdapter(adapter);
        setContentView(root);

        tv_space_holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closePW();
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                closePW();
                // Position i indexes the same list the adapter shows, so the callback gets exactly
                // the tapped option; the popup is dismissed first.
                callback.doIt(list.get(i));
            }
        });
    }

    /**
     * Guards dismiss() so a second close on a hidden popup does nothing.
     */
    private void closePW() {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * One row per delivery option, showing its address name.
     */
    private class MyAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<DeliveryModel> list;

        public MyAdapter(Context context, List<DeliveryModel> list) {
            this.inflater = LayoutInflater.from(context);
            this.list = list;
        }

        @Override
        public int getCount() {
            // A null list gives zero rows rather than an exception.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A recycled row is reused, and only its text is reset for the new position.
                convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
            }
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(list.get(position).getDlyp_address_name());
            return convertView;
        }
    }
}
