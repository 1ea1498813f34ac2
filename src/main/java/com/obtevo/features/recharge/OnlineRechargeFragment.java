/*
 * Shows the online recharge page: a grid of preset amounts from the host RechargeActivity's list,
 * a free-amount field, a top message, a notice dialog and a confirm button. The selection is kept
 * in two places that are held in step: the select flag on each list entity, which the adapter
 * draws, and selectedRcbOption, which carries id and costs for the request. Typing an amount
 * clears the grid choice, and tapping a grid item clears the typed amount. On confirm the fragment
 * hands the option id or the typed amount to the host through IRechargeOp.onlineRecharge. The
 * host's list may be ready before or after the view is built, and setOnlineRcbData and
 * onCreateView each cover one of those orders.
 */
package com.obtevo.features.recharge;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.ui.widget.ConfirmDialog2;
import com.obtevo.base.BaseActivity;
import com.obtevo.homeui.model.MyStoreRechargeModle;
import com.obtevo.utils.PreventFastClickListener;
import com.obtevo.utils.SimpleTextWatcher;
import com.obtevo.utils.StringUtil;

import java.util.List;

/**
 * 在线充值
 */
public class OnlineRechargeFragment extends Fragment implements AdapterView.OnItemClickListener {
    private Context mContext;
    private ItemAdapter adapter;
    private RechargeActivity rechargeActivity;
    private TextView eventTxt;
    private EditText moneyEtxt;
    private Button okBtn;
    private GridView gridView;
    private TextView infoTxt ,texthasread;
    private LinearLayout infoLayout, otherLayout;
    private RelativeLayout selectedItemLayout;
    private IRechargeOp rechargeOp;
    /**
     * Built from the tapped list entity, so confirm can send its id without searching the list
     * again.
     */
    private OnlineRcbModel.RcbOption selectedRcbOption;
    private String dialogTag = null;
    private CheckBox mCheckBox;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
        // The cast throws ClassCastException if the host activity does not implement IRechargeOp,
        // so this fragment can only be attached to such hosts.
        rechargeOp = (IRechargeOp) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Under any other host rechargeActivity stays null, and setOnlineRcbData then returns at
        // once.
        if (getActivity() instanceof RechargeActivity) {
            rechargeActivity = (RechargeActivity) getActivity();
        }
        View view = inflater.inflate(R.layout.recharge_online_layout, container, false);

        eventTxt = (TextView) view.findViewById(R.id.recharge_event_txt);
        moneyEtxt = (EditText) view.findViewById(R.id.money_etxt);
        okBtn = (Button) view.findViewById(R.id.ok_btn);


        gridView = (GridView) view.findViewById(R.id.grid_view);

        infoTxt = (TextView) view.findViewById(R.id.info_txt);

        infoLayout = (LinearLayout) view.findViewById(R.id.info_layout);
        otherLayout = (LinearLayout) view.findViewById(R.id.other_amount_layout);

        adapter = new ItemAdapter();
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(this);
        okBtn.setOnClickListener(preventFastClickListener);
        moneyEtxt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Only a non-empty value clears the grid choice, so the setText("") calls in
                // onItemClick and clearUIData pass through here without undoing the item just
                // picked.
                if (!StringUtil.isEmpty(moneyEtxt.getText())) {
                    selectedRcbOption = null;
                    disSelectedView();
                    clearListSelection();
                }
            }
        });
        texthasread = (TextView) view.findViewById(R.id.texthasread);
        texthasread.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The notice dialog opens only when the host has a non-empty bottom message.
                if (rechargeActivity.online_rcb_btm_msg != null && !StringUtil.isEmpty(rechargeActivity.online_rcb_btm_msg)) {
                    showDialog();
                }
            }
        });
        mCheckBox = (CheckBox) view.findViewById(R.id.mCheckBox);
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mCheckBox.setBackground(getActivity().getResources().getDrawable(R.drawable.select_checked));
                    texthasread.setTextColor(getActivity().getResources().getColor(R.color.title_bg));
                } else {
                    mCheckBox.setBackground(getActivity().getResources().getDrawable(R.drawable.select_checked));
                    texthasread.setTextColor(getActivity().getResources().getColor(R.color.title_bg));
                }
            }
        });
        // Amounts that answered before the pager made this page show now.
        if (rechargeActivity != null && rechargeActivity.list != null) {
            setOnlineRcbData();
        }
        return view;
    }

    private void showDialog() {
        final ConfirmDialog2 c = new ConfirmDialog2(getActivity());
        c.setMessage(rechargeActivity.online_rcb_btm_msg);
        c.setSingleBtn(true);
        c.setPositiveButton("确认", new ConfirmDialog2.OnClickListener() {
            @Override
            public void onClick(Dialog dialog, View view) {
                c.dismiss();
            }
        });
        c.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clearing the typed amount first makes the grid choice the only one; the watcher sees
        // empty text and leaves the selection alone.
        moneyEtxt.setText("");
        // A second tap on the selected item turns it off and drops the option, so confirm will
        // again ask for an amount.
        if (rechargeActivity.list.get(position).isSelect()) {
            for (int j = 0; j < rechargeActivity.list.size(); j++) {
                rechargeActivity.list.get(position).setSelect(false);
            }

            selectedRcbOption = null;
        } else {
            // Only the tapped entity ends with its flag set, and its id, discount price and prime
            // cost are copied into a new RcbOption for the confirm request.
            for (int j = 0; j < rechargeActivity.list.size(); j++) {
                if (j == position) {
                    rechargeActivity.list.get(j).setSelect(true);
                    selectedRcbOption = new OnlineRcbModel.RcbOption();
                    selectedRcbOption.discount_price = rechargeActivity.list.get(position).getDiscount_price();
                    selectedRcbOption.id =rechargeActivity.list.get(position).getId();
                    selectedRcbOption.prime_cost =rechargeActivity.list.get(position).getPrime_cost();
                    Log.e("价格---->", String.valueOf(rechargeActivity.list.get(position).getDiscount_price()));
                    Log.e("价格--position-->", String.valueOf(rechargeActivity.list.get(position).getDiscount_price()));
                } else {
                    rechargeActivity.list.get(j).setSelect(false);
                }

            }

        }

        // The adapter rebuilds the cells from the entity flags, which moves the tick icon.
        adapter.notifyDataSetChanged();
    }


    /**
     * Resets the highlighted cell's border and text colours, then forgets it; the ViewHolder is
     * read from the layout's tag, so any layout stored in selectedItemLayout must carry one.
     */
    private void disSelectedView() {
        if (selectedItemLayout != null) {
            selectedItemLayout.setBackgroundResource(R.drawable.item_txt_gray_border_bg);

            ViewHolder vh = (ViewHolder) selectedItemLayout.getTag();
            vh.primeCostTxt.setTextColor(getResources().getColor(R.color.txt_gray_1));
            vh.discountPriceTxt.setTextColor(getResources().getColor(R.color.txt_gray_1));
            selectedItemLayout = null;
        }
    }

    /**
     * Reset for the host: drops the option, the highlight, every entity flag and the typed amount.
     * The text is cleared last, and because it becomes empty the watcher does nothing more.
     */
    public void clearUIData() {
        selectedRcbOption = null;
        disSelectedView();
        clearListSelection();
        moneyEtxt.setText("");
    }

    private void clearListSelection() {
        if (rechargeActivity != null && rechargeActivity.list != null) {
            for (int j = 0; j < rechargeActivity.list.size(); j++) {
                rechargeActivity.list.get(j).setSelect(false);
            }
            adapter.notifyDataSetChanged();
        }
    }

    //设置在线充值数据
    public void setOnlineRcbData() {
        if (rechargeActivity == null) {
            return; // the page is not made yet: onCreateView shows the data
        }

        if (otherLayout != null) {

                // Only the exact string "1" shows the free-amount field; null or any other value
                // hides it.
                if (rechargeActivity.is_other_amount_open != null && "1".equals(rechargeActivity.is_other_amount_open))
                {
                //支持自定义金额
                otherLayout.setVisibility(View.VISIBLE);

            } else {
                otherLayout.setVisibility(View.GONE);
            }
        }

        if (rechargeActivity != null && rechargeActivity.list != null) {
            // setData also works out which cell gets the large background.
            adapter.setData(rechargeActivity.list);
            adapter.notifyDataSetChanged();
        }
        // The top banner is shown only for a non-empty message and is hidden otherwise, so a stale
        // banner does not stay after new data.
        if (rechargeActivity.online_rcb_top_msg != null && !StringUtil.isEmpty(rechargeActivity.online_rcb_top_msg)) {
            eventTxt.setText(rechargeActivity.online_rcb_top_msg);
            eventTxt.setVisibility(View.VISIBLE);
        } else {
            eventTxt.setVisibility(View.GONE);
        }
    }

    PreventFastClickListener preventFastClickListener = new PreventFastClickListener() {
        @Override
        public void onNoFastClick(View v) {
            int id = v.getId();
            try {
                if (id == R.id.ok_btn) {
                    // With no typed amount and no option in memory, the entity flags are checked
                    // as a fallback; if several are set, the last one in list order wins. Only
                    // when none is found is the user asked to pick an amount and the request
                    // skipped.
                    if (StringUtil.isEmpty(moneyEtxt.getText()) && selectedRcbOption == null) {
                        for (int j = 0; j < rechargeActivity.list.size(); j++) {

                            if (rechargeActivity.list.get(j).isSelect()) {
                                selectedRcbOption= new OnlineRcbModel.RcbOption();
                                selectedRcbOption.discount_price=rechargeActivity.list.get(j).getDiscount_price();
                                selectedRcbOption.id=rechargeActivity.list.get(j).getId();
                                selectedRcbOption.prime_cost= rechargeActivity.list.get(j).getPrime_cost();

                            }
                        }
                        if (selectedRcbOption == null) {
                            ((BaseActivity) mContext).showToast("请选择充值金额");
                            return;
                        }
                    }
                    // A typed amount arrives with id null, because the watcher cleared the option,
                    // while a grid choice arrives with an empty amount string.
                    rechargeOp.onlineRecharge(selectedRcbOption == null ? null : selectedRcbOption.id, moneyEtxt.getText().toString().trim());
                }
            } catch (Exception e) {
                Log.e("OnlineRechargeFragment", "161行" + e.toString());
            }
        }
    };


    /**
     * Holds the views of one grid cell.
     */
    class ViewHolder {
        TextView primeCostTxt,discountPriceTxt,discount_price_tag;
        ImageView iconIsSelect;
        LinearLayout mLinearLayout;
    }

    /**
     * Draws the preset amounts as grid cells from the same entity list the fragment updates, so
     * the select flags show up on the next notifyDataSetChanged.
     */
    class ItemAdapter extends BaseAdapter {
        List<MyStoreRechargeModle.RcbListEntity> list;
        private Context context;
        /**
         * -99 matches no position, so no cell gets the large background until setData runs.
         */
        int isBigest = -99;
        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0, so clicks are told apart by position only.
            return 0;
        }

        @Override
        public View getView(final int i, View convertView, ViewGroup parent) {

            // A new cell is inflated on every call and convertView is not reused, so each cell is
            // built fresh from the current list state.
            ViewHolder vh = new OnlineRechargeFragment.ViewHolder();

            View view = LayoutInflater.from(mContext).inflate(R.layout.my_store_recharge_item, parent, false);

            WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Each cell is half the display width minus 50 pixels; on a 1080 px wide display that
            // is 490 px.
            layoutParams.width = width / 2 - 50;
            view.setLayoutParams(layoutParams);
            vh.primeCostTxt = (TextView) view.findViewById(R.id.prime_cost);
            vh.discountPriceTxt = (TextView) view.findViewById(R.id.discount_price);
            vh.discount_price_tag = (TextView) view.findViewById(R.id.discount_price_tag);
            vh.iconIsSelect = (ImageView) view.findViewById(R.id.iconIsSelect);
            vh.mLinearLayout = (LinearLayout) view.findViewById(R.id.mLinearLayout);
            // Only the cell with the highest prime cost, as found by setData, gets the large
            // background.
            if (i == isBigest) {
                vh.mLinearLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.quan_big));
            } else {
                vh.mLinearLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.quan));
            }
            if (list != null && list.get(i) != null) {
                if (list.get(i).isSelect()) {
                    vh.iconIsSelect.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the icon's space, so the cell layout does not shift when the
                    // selection changes.
                    vh.iconIsSelect.setVisibility(View.INVISIBLE);
                }
                if (list.get(i).getPrime_cost() != null) {
                    vh.primeCostTxt.setText(list.get(i).getPrime_cost() + "元");
                } else {
                    vh.primeCostTxt.setText("");
                }
                String Prime_cost = list.get(i).getPrime_cost();
                String Discount_price = list.get(i).getDiscount_price();
                // The discount line is hidden only when both prices parse to the same number, e.g.
                // "100" and "100.0"; an empty prime cost always shows it.
                if (list.get(i).getDiscount_price() != null) {
                    if (!TextUtils.isEmpty(Prime_cost) &&
                            Double.parseDouble(Prime_cost) == Double.parseDouble(Discount_price)) {
                        vh.discountPriceTxt.setVisibility(View.GONE);
                    } else {
                        vh.discountPriceTxt.setVisibility(View.VISIBLE);
                        vh.discountPriceTxt.setText("折扣价:" + list.get(i).getDiscount_price() + "元");
                    }
                } else {
                    vh.discountPriceTxt.setText("");
                }
                // The voucher tag is built from price, limit and count only when a description is
                // present; otherwise it is blank.
                if (list.get(i).getVoucher_data() != null) {
                    if (list.get(i).getVoucher_data().getVoucher_t_desc() != null) {
                        vh.discount_price_tag.setText("+" + list.get(i).getVoucher_data().getVoucher_t_price() + "元优惠券满" + list.get(i).getVoucher_data().getVoucher_t_limit() + "可用x" + list.get(i).getVoucher_data().getVoucher_num());
                    } else {
                        vh.discount_price_tag.setText("");
                    }
                } else {
                    vh.discount_price_tag.setText("");
                }
            }


            return view;
        }

        // Marks the item with the highest prime cost
        public void setData(List<MyStoreRechargeModle.RcbListEntity> list) {

            this.list = list;
            // Starts from index 0 and compares the current best with each later item in turn.
            // Example: for costs 100, 50, 200, step 0 keeps 0 since 100 > 50, and step 1 moves to
            // 2 since 100 <= 200.
            isBigest=0;
            // With one entry or none the index stays 0; for an empty list getCount is 0, so no
            // cell is drawn.
            if(list.size()>1) {
                for (int i = 0; i < list.size() - 1; i++) {
                    double c1 = parseCost(list.get(isBigest).getPrime_cost());
                    double c2 = parseCost(list.get(i +1).getPrime_cost());
                    // On equal costs the later index wins because of <=. Costs 50, 100, 100 give
                    // isBigest 2. A prime cost that is null or not a number counts as the lowest.
                    if (c1<=c2){
                        isBigest=i+1;
                    }
                }
            }else{
                isBigest=0;
            }


        }

        /**
         * Double.parseDouble throws NumberFormatException on bad text and NullPointerException on
         * null, both RuntimeExceptions. Two such values compare equal, so under <= the later one
         * still takes the mark.
         */
        private double parseCost(String cost) {
            try {
                return Double.parseDouble(cost);
            } catch (RuntimeException e) {
                return Double.NEGATIVE_INFINITY;
            }
        }
    }


}
