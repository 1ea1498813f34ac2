/*
 * Adapter whose item count is always zero, so a RecyclerView using it shows no rows and never asks
 * it to create or bind holders. Its holder finds the same txt_first_type_name view as the
 * first-type row and registers itself as that view's click listener with an empty handler.
 */
package com.obtevo.features.goodstype;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvovio.bigdata.mllife.R;
import com.zhy.autolayout.utils.AutoUtils;

public class GoodsListAdapter extends RecyclerView.Adapter<GoodsListAdapter.GoodsListHolder> {

    @Override
    public GoodsListHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Returns no holder; only the zero count keeps RecyclerView from calling this.
        return null;
    }

    @Override
    public void onBindViewHolder(GoodsListHolder goodsListHolder, int i) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    class GoodsListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvTypeName;

        public GoodsListHolder(View view) {
            super(view);
            AutoUtils.auto(view);
            tvTypeName = (TextView) view.findViewById(R.id.txt_first_type_name);
            tvTypeName.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }

    }
}
