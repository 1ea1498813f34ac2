/*
 * Grid adapter for third-level goods types. Each cell shows a name and a thumbnail loaded by
 * PicassoLoader. Tapping the image calls onThirdTypeClick on the Context, which must implement
 * GoodsTypeListener. If the tapped item's id equals the second-level id given at construction, the
 * second-level name is reported instead of the item's. A count of zero is reported until
 * setGoodsTypeList supplies a list.
 */
package com.obtevo.features.goodstype;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.bigdata.mllife.R;
import com.obtevo.homeui.utils.PicassoLoader;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class ThirdTypeAdapter extends BaseAdapter {

    private List<GoodsTypeModel.GoodsType> goodsTypes;
    private Context mContext;
    private LayoutInflater inflater;
    private String secondTypeId;
    private String secondTypeName;
    /**
     * Receives the second-level gc_pattern in SecondTypeHelper's constructor call.
     */
    private String secondType;

    public ThirdTypeAdapter(Context context, String secondTypeId, String secondTypeName, String secondType) {
        this.secondTypeId = secondTypeId;
        this.secondTypeName = secondTypeName;
        this.secondType = secondType;
        this.mContext = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return null == goodsTypes ? 0 : goodsTypes.size();
    }

    @Override
    public Object getItem(int i) {
        return goodsTypes.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public List<GoodsTypeModel.GoodsType> getGoodsTypeList() {
        return goodsTypes;
    }

    public void setGoodsTypeList(List<GoodsTypeModel.GoodsType> typeList) {
        this.goodsTypes = typeList;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A recycled cell brings its ViewHolder in the tag, so only new cells inflate the layout
        // and look up views.
        if (null == view) {
            view = inflater.inflate(R.layout.goodstype_thirdtype_item, viewGroup, false);
            holder = new ViewHolder();
            holder.txtThirdTypeName = (TextView) view.findViewById(R.id.txt_third_type_name);
            holder.imgThirdType = (ImageView) view.findViewById(R.id.img_third_type_img);
            AutoUtils.auto(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final GoodsTypeModel.GoodsType gt = goodsTypes.get(i);
        holder.txtThirdTypeName.setText(gt.getGc_name());
        PicassoLoader.ImageLoder(mContext, gt.getGc_thumb(), holder.imgThirdType);

        // A new listener is set on every bind so a recycled cell reports its current item, not the
        // one it showed before.
        holder.imgThirdType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 分类ID与二级分类相同时取二级分类名称，否则取当前分类名称
                String secName = secondTypeId.equals(gt.getGc_id()) ? secondTypeName : gt.getGc_name();
                ((GoodsTypeListener) mContext).onThirdTypeClick(gt.getGc_id(), secName, gt.getGc_pattern());
            }
        });
        return view;
    }

    class ViewHolder {
        TextView txtThirdTypeName;
        ImageView imgThirdType;
    }
}
