/*
 * Lists first-level goods types as text rows and highlights one row, tracked by position, using
 * selected and normal colour resources. A row tap goes to the Context, cast to GoodsTypeListener,
 * which must be implemented or the cast throws. The tapped type's gc_id is then stored.
 * setSelectedPosition moves the highlight by rebinding just two rows. After a new list is
 * installed, resetSelectedFirstType gives the index at which the remembered type should be
 * selected.
 */
package com.obtevo.features.goodstype;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvovio.bigdata.mllife.R;
import com.obtevo.utils.StringUtil;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class FirstTypeAdapter extends RecyclerView.Adapter<FirstTypeAdapter.FirstTypeViewHolder> {

    private Context mContext;
    private Resources mRes;
    /**
     * Row 0 is highlighted until setSelectedPosition picks another row.
     */
    private int selectedPosition = 0; // 默认设置0
    /**
     * Set only by row taps. While it is empty, resetSelectedFirstType returns 0.
     */
    private String selectedTypeId = "";

    private List<GoodsTypeModel.GoodsType> firstTypeModelList = new ArrayList<>();

    public FirstTypeAdapter(Context ctx) {
        mContext = ctx;
        mRes = ctx.getResources();
    }

    @Override
    public FirstTypeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new FirstTypeViewHolder(LayoutInflater.from(mContext).inflate(R.layout.goodstype_firsttype_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(FirstTypeViewHolder firstTypeViewHolder, int i) {
        firstTypeViewHolder.tvTypeName.setText(firstTypeModelList.get(i).getGc_name());

        if (isSelected(i)) {
            firstTypeViewHolder.tvTypeName.setBackgroundColor(mRes.getColor(R.color.goodstype_firsttype_bg_selected));
            firstTypeViewHolder.tvTypeName.setTextColor(mRes.getColor(R.color.goodstype_firsttype_txt_selected));
        } else {
            firstTypeViewHolder.tvTypeName.setBackgroundColor(mRes.getColor(R.color.goodstype_firsttype_bg_normal));
            firstTypeViewHolder.tvTypeName.setTextColor(mRes.getColor(R.color.goodstype_firsttype_txt_normal));
        }
    }

    @Override
    public int getItemCount() {
        return firstTypeModelList.size();
    }

    public List<GoodsTypeModel.GoodsType> getFirstTypeModelList() {
        return firstTypeModelList;
    }

    /**
     * Only swaps the reference and does not notify the RecyclerView, so the caller must refresh
     * it.
     */
    public void setFirstTypeModelList(List<GoodsTypeModel.GoodsType> firstTypeModelList) {
        this.firstTypeModelList = firstTypeModelList;
    }

    private boolean isSelected(int position) {
        return selectedPosition == position;
    }

    public void setSelectedPosition(int selPos) {
        // Reselecting the current row changes nothing, so nothing is rebound.
        if (getSelectedPosition() != selPos) {
            int oldSelectedPosition = this.selectedPosition;
            this.selectedPosition = selPos;
            // Rebinding both rows lets onBindViewHolder repaint the old row in normal colours and
            // the new one in selected colours; moving from 2 to 5 rebinds rows 2 and 5 only.
            notifyItemChanged(oldSelectedPosition);
            notifyItemChanged(this.selectedPosition);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    //在新的商品类型集合中，找到上次选中的类型的位置
    public int resetSelectedFirstType() {
        // Searches the new list for the remembered id. If it is missing, the old position is kept
        // when still in range, otherwise the last index. With four items and the old position 6,
        // the result is 3. An empty list gives -1.
        if (!StringUtil.isEmpty(selectedTypeId)) {
            for (int i = 0; i < firstTypeModelList.size(); i++) {
                GoodsTypeModel.GoodsType gt = firstTypeModelList.get(i);
                if (selectedTypeId.equals(gt.getGc_id())) {
                    return i;
                }
            }
            if (selectedPosition < firstTypeModelList.size()) {
                return selectedPosition;
            } else {
                // Reached only when the old position is past the end; an empty list makes this -1.
                return firstTypeModelList.size() - 1;
            }
        } else {
            return 0;
        }
    }

    class FirstTypeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvTypeName;

        public FirstTypeViewHolder(View view) {
            super(view);
            AutoUtils.auto(view);
            tvTypeName = (TextView) view.findViewById(R.id.txt_first_type_name);
            tvTypeName.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A holder tapped while detached or during a pending layout has no position, and
            // indexing the list with it would fail.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            ((GoodsTypeListener) mContext).onFirstTypeClick(v, position);
            // The listener runs before the id is stored, so during onFirstTypeClick selectedTypeId
            // still holds the previous tap's id.
            selectedTypeId = getFirstTypeModelList().get(position).getGc_id();
        }
    }
}
