/*
 * Supplies goods as square image tiles, each sized from the screen width. The list is given
 * through setGoodsItems after construction, and getCount reports zero until then. getView inflates
 * a row only when no recycled view is passed. At that point it sizes both images and stores the
 * ViewHolder as the view's tag. On every call it loads the goods image and shows or hides the icon
 * from the item's URLs.
 */
package com.obtevo.features.home;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syvovio.bigdata.mllife.R;
import com.obtevo.features.home.model.GoodsItem;
import com.obtevo.homeui.utils.PicassoLoader;
import com.obtevo.utils.DensityUtil;

import java.util.List;

public class TemplateEAdapter extends BaseAdapter {
    private Context mContext;
    private List<GoodsItem> goodsItems;
    private int itemWidth;

    public TemplateEAdapter(Context context) {
        this.mContext = context;
        // The cast truncates: a screen width of 1080 gives 1080 / 3.3 ≈ 327.3, so each image is
        // 327 square.
        itemWidth = (int) (DensityUtil.getScreenWidth() / 3.3);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before data arrives.
        return goodsItems == null ? 0 : goodsItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this needs the list to be set and the position to be in range.
        return goodsItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.e("eeeeeeeeeeeeeeeee...", "-----------------");
        ViewHolder holder;
        // Sizing happens only here, because a recycled view keeps the layout params set when it
        // was first inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.tab_home_item_home_e_item, parent, false);
            holder = new ViewHolder(convertView);
            //设置imageview宽高
            ViewGroup.LayoutParams layoutParams = holder.imgGoods.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemWidth;
            holder.imgGoods.setLayoutParams(layoutParams);
            // 设置icon的宽高
            ViewGroup.LayoutParams iconlayoutParams = holder.icon.getLayoutParams();
            iconlayoutParams.width = itemWidth;
            iconlayoutParams.height = itemWidth;
            holder.icon.setLayoutParams(iconlayoutParams);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GoodsItem goodsItem = goodsItems.get(position);
        PicassoLoader.ImageLoder(mContext, goodsItem.getGoods_image_url(), holder.imgGoods);
        // The icon URL must not be null, since isEmpty is called on it; an empty string means no
        // icon.
        if (!goodsItem.getIcon_image_url().isEmpty()) {
            holder.icon.setVisibility(View.VISIBLE);
            PicassoLoader.ImageLoder(mContext, goodsItem.getIcon_image_url(), holder.icon);
        } else {
            // Clearing the drawable stops a recycled row from showing the previous item's icon,
            // and INVISIBLE keeps the tile's space.
            holder.icon.setImageDrawable(null);
            holder.icon.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }


    public List<GoodsItem> getGoodsItems() {
        return goodsItems;
    }

    public void setGoodsItems(List<GoodsItem> goodsItems) {
        // The list is stored by reference and no notifyDataSetChanged is called here.
        this.goodsItems = goodsItems;
    }

    /**
     * Fields are filled by ButterKnife in the constructor, so they are set once construction ends.
     */
    static class ViewHolder {
        @Bind(R.id.img_goods)
        ImageView imgGoods;
        /**
         * The binder must look this view up with the same id (R.id.icon).
         */
        @Bind(top.zibin.luban.R.id.icon)
        ImageView icon;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
