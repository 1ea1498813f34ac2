/*
 * Lists vouchers, one row per VoucherList, showing the store name, the price, the minimum spend,
 * the validity period, a type title and a state icon. setData stores the list without notifying
 * the list view. getView fills a cached holder from the bean at each position.
 */
package com.obtevo.features.goods.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.model.VoucherList;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class VoucherAdapter extends BaseAdapter {
    // 填充数据的list
    private List<VoucherList> list;
    // 上下文
    private Context context;
    // 用来导入布局
    private LayoutInflater inflater;


    public VoucherAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    // 初始化数据方法
    public void setData(List<VoucherList> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested before setData is called.
        return (list == null) ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, unlike PromotioinGroupAdapter, which returns 0 for every row.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up once for each inflated row and kept in its tag for recycled binds.
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.goods_detail_voucher_lv_item, null);
            holder = new ViewHolder();
            holder.textStoreName = (TextView) convertView.findViewById(R.id.textStoreName);
            holder.textVoucherPrice = (TextView) convertView.findViewById(R.id.textVoucherPrice);
            holder.textVoucherTime = (TextView) convertView.findViewById(R.id.textVoucherTime);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_limit = (TextView) convertView.findViewById(R.id.tv_limit);
            holder.item_arrow = (ImageView) convertView.findViewById(R.id.item_arrow);
            holder.voucher_state = (ImageView) convertView.findViewById(R.id.voucher_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        VoucherList bean = list.get(position);
        // A new formatter is made on each bind and uses the device's default time zone and locale
        // for the yyyy-MM-dd text.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        holder.textStoreName.setText(bean.getStore_name());
        // Concatenates the raw limit; for example, a limit of 100 gives 满100元可用.
        holder.tv_limit.setText("满" + bean.getVoucher_limit() + "元可用");
        holder.textVoucherPrice.setText(bean.getVoucher_price());
        String time = bean.getVoucher_start_date().toString();
        String time2 = bean.getVoucher_end_date().toString();
        // Dates arrive as strings of seconds and are multiplied by 1000 into the milliseconds that
        // Date expects, and a non-numeric value makes Long.parseLong throw. When the start string
        // equals the literal "1443160727" or the end string is "0", the end shows 永久有效 instead of
        // a date; for example, end "0" with a numeric start gives the start date followed by
        // ~永久有效.
        if (!"1443160727".equals(time) && !"0".equals(time2)) {
            holder.textVoucherTime.setText("有效期：" + formatter.format(new Date(Long.parseLong(bean.getVoucher_start_date()) * 1000L)) + "~" + formatter.format(new Date(Long.parseLong(bean.getVoucher_end_date()) * 1000L)));
        } else {
            holder.textVoucherTime.setText("有效期：" + formatter.format(new Date(Long.parseLong(bean.getVoucher_start_date()) * 1000L)) + "~" + "永久有效");
        }
        // Types "0" to "3" choose the title. Any other value clears the title.
        if ("0".equals(bean.getBind_data_type())) {
            holder.tv_title.setText("通用券：");
        } else if ("1".equals(bean.getBind_data_type())) {
            holder.tv_title.setText("分类券：");
        } else if ("2".equals(bean.getBind_data_type())) {
            holder.tv_title.setText("商品券：");
        } else if ("3".equals(bean.getBind_data_type())) {
            holder.tv_title.setText("标签券：");
        } else {
            holder.tv_title.setText("");
        }
        // The state icon shows whenever limit_num is non-null, whatever its value, and is hidden
        // otherwise, which also resets recycled rows.
        if (list.get(position).getLimit_num() != null) {
            holder.voucher_state.setVisibility(View.VISIBLE);
        } else {
            holder.voucher_state.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Inner holder that caches a row's views; it is filled once in getView and read back from the
     * view tag.
     */
    class ViewHolder {
        TextView textStoreName, textVoucherPrice, textVoucherTime, tv_title, tv_limit;
        ImageView item_arrow, voucher_state;


    }


}
