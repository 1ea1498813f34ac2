/*
 * Inflates one view per second-level goods type and caches it by gc_id, so asking again for the
 * same id returns the same view. Each view shows the type name. A tap on its title calls
 * onThirdTypeClick on the Context, which must implement GoodsTypeListener. The type's own id is
 * passed only when gc_pattern is "1"; otherwise an empty id is passed. Views are built with
 * rootLayout's layout params but not attached, so the caller adds them. clearCache empties the map
 * and removes all of rootLayout's children together.
 */
package com.obtevo.features.goodstype;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.bigdata.mllife.R;
import com.obtevo.utils.StringUtil;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SecondTypeHelper {

    private LinearLayout rootLayout;

    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * A duplicate gc_id gets the cached view instead of a newly inflated one.
     */
    Map<String, SecondTypeViewHolder> secondTypeMap = new HashMap<>();

    public SecondTypeHelper(Context ctx, LinearLayout layout) {
        mContext = ctx;
        rootLayout = layout;
        mInflater = LayoutInflater.from(ctx);
    }

    public View getSecondTypeView(GoodsTypeModel.GoodsType secondType) {
        // A missing id is replaced with "tj" plus a random double in [10000, 100000), for example
        // 0.5 gives (4.5 + 1) * 10000, i.e. "tj55000.0". It is written back to the model, so later
        // calls with the same object hit the cache.
        if (StringUtil.isEmpty(secondType.getGc_id())) {
            double mr = (Math.random() * 9 + 1) * 10000;
            secondType.setGc_id("tj" + mr);
        }
        return !secondTypeMap.containsKey(secondType.getGc_id()) ? creatSecondTypeView(secondType) : secondTypeMap
                .get(secondType.getGc_id()).rootView;
    }

    public View creatSecondTypeView(final GoodsTypeModel.GoodsType secondType) {
        SecondTypeViewHolder secondTypeViewHolder = new SecondTypeViewHolder();
        // attachToRoot is false: rootLayout only supplies layout params, and the caller adds the
        // view.
        secondTypeViewHolder.rootView = mInflater.inflate(R.layout.goodstype_secondtype_item, rootLayout, false);
        secondTypeViewHolder.secondTypeTxt = (TextView) secondTypeViewHolder.rootView.findViewById(R.id.txt_second_type_name);
        secondTypeViewHolder.thirdTypeGridView = (GridView) secondTypeViewHolder.rootView.findViewById(R.id.gridview_third_type);
        secondTypeViewHolder.titleLayout = secondTypeViewHolder.rootView.findViewById(R.id.title_layout);
        AutoUtils.auto(secondTypeViewHolder.rootView);
        secondTypeViewHolder.gc_id = secondType.getGc_id();
        secondTypeViewHolder.gc_pattern = secondType.getGc_pattern();
        secondTypeViewHolder.gc_name = secondType.getGc_name();

        secondTypeViewHolder.secondTypeTxt.setText(secondType.getGc_name());
        secondTypeViewHolder.titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String gc_id = "";
                if ("1".equals(secondType.getGc_pattern())) { // 有三级下级，直接跳转自己的ID就可以了
                    gc_id = secondType.getGc_id();
                } else {
                    new StringBuffer();
                }
                ((GoodsTypeListener) mContext).onThirdTypeClick(gc_id, secondType.getGc_name(), secondType.getGc_pattern());
            }
        });
        // Overwrites any entry with the same id; getSecondTypeView calls this only when the key is
        // absent.
        secondTypeMap.put(secondTypeViewHolder.gc_id, secondTypeViewHolder);
        return secondTypeViewHolder.rootView;
    }

    public void clearCache() {
        secondTypeMap.clear();
        // Clearing the map alone would leave the old views on screen, and clearing only the layout
        // would let stale views come back from the cache.
        rootLayout.removeAllViews();
    }

    class SecondTypeViewHolder {
        View rootView;
        TextView secondTypeTxt;
        GridView thirdTypeGridView;
        View titleLayout;

        String gc_id;
        String gc_name;
        String gc_pattern;

        /**
         * A null or empty list leaves the grid's current adapter in place. Otherwise a new
         * ThirdTypeAdapter gets this holder's second-level id, name and pattern.
         */
        void setThirdTypeData(List<GoodsTypeModel.GoodsType> thirdTypeList) {
            if (null != thirdTypeList && thirdTypeList.size() > 0) {
                ThirdTypeAdapter adapter = new ThirdTypeAdapter(mContext, gc_id, gc_name, gc_pattern);
                adapter.setGoodsTypeList(thirdTypeList);
                thirdTypeGridView.setAdapter(adapter);
            }
        }

    }
}
