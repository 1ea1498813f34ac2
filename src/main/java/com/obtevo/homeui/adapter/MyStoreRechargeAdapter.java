/*
 * Shows recharge options as cards two-fifths of the screen wide, with a selection tick and prices.
 * The card with the highest prime cost gets the larger background. The constructor finds that card
 * and, when there is more than one entry, preselects the first one. Taps change the select flags
 * on the list's own entries and then rebind every card. Callers therefore read the choice back
 * through getList.
 */
package com.obtevo.homeui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvovio.bigdata.mllife.R;
import com.obtevo.homeui.model.MyStoreRechargeModle;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class MyStoreRechargeAdapter extends RecyclerView.Adapter<MyStoreRechargeAdapter.MyHolder> {

    List<MyStoreRechargeModle.RcbListEntity> list;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Index of the card with the larger background. Both constructor branches overwrite the -99
     * before any bind, leaving 0 or the index found by the scan.
     */
    private int isBigest = -99;

    public MyStoreRechargeAdapter(List<MyStoreRechargeModle.RcbListEntity> list, Context context) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
        // With zero or one entry, index 0 is highlighted and nothing is preselected.
        if (list.size() > 1) {
            // index of the entry with the highest prime cost
            isBigest = 0;
            // The running best is compared with each next entry; because the test is <=, ties go
            // to the later index. For example, costs "50", "100", "100" give 2. A cost that is not
            // an integer, such as "9.9", makes Integer.parseInt throw NumberFormatException out of
            // the constructor.
            for (int i = 0; i < list.size() - 1; i++) {
                int b1 = Integer.parseInt(list.get(isBigest).getPrime_cost());
                int b2 = Integer.parseInt(list.get(i + 1).getPrime_cost());
                if (b1 <= b2) {
                    isBigest = i + 1;
                }
            }

            // The first entry starts selected, whichever card is highlighted.
            list.get(0).setSelect(true);

        } else {
            isBigest = 0;
        }

    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new MyHolder(inflater.inflate(R.layout.my_store_item, parent, false));

    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {
        // The screen width is read on each bind, and the card takes two fifths of it after integer
        // division. For example, 1080 gives 216 × 2 = 432.
        WindowManager windowManager = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        int width = windowManager.getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams layoutParams = holder.mRelativeLayout.getLayoutParams();

        layoutParams.width = width / 5 * 2;
        holder.mRelativeLayout.setLayoutParams(layoutParams);

        // Both branches set a background because reused holders may have shown the other card.
        if (position == isBigest) {
            holder.mLinearLayout.setBackground(context.getResources().getDrawable(R.drawable.quan_big));
        } else {
            holder.mLinearLayout.setBackground(context.getResources().getDrawable(R.drawable.quan));
        }


        if (list != null && list.get(position) != null) {
            if (list.get(position).isSelect()) {
                holder.icon_is_selected.setVisibility(View.VISIBLE);

            } else {
                holder.icon_is_selected.setVisibility(View.INVISIBLE);
            }

            String prime_cost = list.get(position).getPrime_cost();
            String discount_price = list.get(position).getDiscount_price();

            if (!TextUtils.isEmpty(prime_cost)) {
                holder.prime_cost.setText(list.get(position).getPrime_cost() + "元");
            }
            if (!TextUtils.isEmpty(discount_price)) {
                if (!TextUtils.isEmpty(prime_cost)) {
                    // The prices are compared as doubles, so "100" and "100.0" count as equal and
                    // hide the discount line. A cost of "100" with a discount of "90" shows
                    // 折扣价:90元. When there is no prime cost, the discount is always shown.
                    if (Double.parseDouble(prime_cost) == Double.parseDouble(discount_price)) {
                        holder.discount_price.setVisibility(View.GONE);
                    } else {
                        holder.discount_price.setVisibility(View.VISIBLE);
                        holder.discount_price.setText("折扣价:" + list.get(position).getDiscount_price() + "元");
                    }
                } else {
                    holder.discount_price.setVisibility(View.VISIBLE);
                    holder.discount_price.setText("折扣价:" + list.get(position).getDiscount_price() + "元");
                }
            }

            // The tag is built only when both the voucher data and its description are non-null.
            // The description itself is not displayed; only the voucher's price, limit and count
            // are.
            if(list.get(position).getVoucher_data() != null){
                if(list.get(position).getVoucher_data().getVoucher_t_desc() != null){
                    holder.discount_price_tag.setText("+"+ list.get(position).getVoucher_data().getVoucher_t_price()+"元优惠券满"+list.get(position).getVoucher_data().getVoucher_t_limit()+
                            "可用x" +list.get(position).getVoucher_data().getVoucher_num());
                }else{
                    holder.discount_price_tag.setText("");
                }

            }else{
                holder.discount_price_tag.setText("");
            }

            holder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a selected card clears its flag. Tapping an unselected card sets its
                    // flag and clears the flag on every other entry.
                    if (list.get(position).isSelect()) {
                        for (int i = 0; i < list.size(); i++) {
                            list.get(position).setSelect(false);
                        }
                    } else {
                        for (int i = 0; i < list.size(); i++) {
                            if (i == position) {
                                list.get(position).setSelect(true);
                            } else {
                                list.get(i).setSelect(false);
                            }

                        }

                    }
                    // A full rebind is needed because a tap can change the tick on cards other
                    // than the tapped one.
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    /**
     * This is the same list whose select flags the taps change, so the current choice can be found
     * from it.
     */
    public List<MyStoreRechargeModle.RcbListEntity> getList() {
        return list;
    }

    /**
     * The holder scales the view with AutoUtils and looks up the tick, the price texts and the two
     * layouts that are resized and clicked.
     */
    class MyHolder extends RecyclerView.ViewHolder {

        private TextView prime_cost;
        private TextView discount_price;
        private TextView discount_price_tag;
        private ImageView icon_is_selected;
        private LinearLayout mLinearLayout;
        private RelativeLayout mRelativeLayout;


        public MyHolder(View itemView) {
            super(itemView);

            AutoUtils.autoSize(itemView);
            icon_is_selected = (ImageView) itemView.findViewById(R.id.iconIsSelect);
            prime_cost = (TextView) itemView.findViewById(R.id.prime_cost);
            discount_price = (TextView) itemView.findViewById(R.id.discount_price);
            discount_price_tag = (TextView) itemView.findViewById(R.id.discount_price_tag);

            mLinearLayout = (LinearLayout) itemView.findViewById(R.id.mLinearLayout);
            mRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.mRelativeLayout);

        }
    }
}
