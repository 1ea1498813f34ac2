/*
 * Binds group-buy goods into cells, each showing a product image, an optional corner icon, a name
 * and two price labels. The image side and the item width are computed once in the constructor,
 * from the screen width and the list size at that moment. A tap on the image or the icon always
 * opens the same target for every cell: a CellItem of type "zd_groupbuy" whose data is special_id.
 * special_id is read at tap time, so setSpecial_id must be called before taps for the data to be
 * non-null.
 */
package com.obtevo.homeui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.ui.home.Util;
import com.obtevo.features.home.model.CellItem;
import com.obtevo.homeui.model.Zd_groupbuy;
import com.obtevo.homeui.utils.PicassoLoader;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class ImageAdapter2 extends RecyclerView.Adapter<ImageAdapter2.MyView> {

    private List<Zd_groupbuy.GoodsInfoBean> imageUrl;//地址
    private int kuan;
    private int gao;
    /**
     * itemKuan is the width of the whole item view, while kuan and gao are the equal width and
     * height of the image.
     */
    private int itemKuan;
    private Context context;
    private int type;//类型
    private LayoutInflater inflater;

    /**
     * A single value shared by all cells, read when a tap happens, so a later setSpecial_id also
     * changes what existing cells open.
     */
    private String special_id ;
    public String getSpecial_id() {
        return special_id;
    }

    public void setSpecial_id(String special_id) {
        this.special_id = special_id;
    }

    public ImageAdapter2(List<Zd_groupbuy.GoodsInfoBean> imageUrl, int type, Context context) {
        this.imageUrl = imageUrl;
        this.type = type;
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Because init() runs only here, later changes in list size do not change the cell sizes.
        init();
    }



    private void init() {
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        float scale_density = dm.density;
        int scale_width = dm.widthPixels;
        int scale_height = dm.heightPixels;

        // With three or fewer goods on a 1080px screen, kuan is (1080 - 132) / 3 = 316 and
        // itemKuan is (1080 - 42) / 3 = 346.
        if (imageUrl.size() <= 3) {
            kuan = (scale_width - 72 - 60) / 3;
            itemKuan = (scale_width - 6 - 36) / 3;
            gao = kuan;
        } else {
            kuan = (scale_width - 36 - 30 * 3) / 7 * 2;
            itemKuan = (scale_width - 6) / 7 * 2;
            gao = kuan;
        }
    }

    @Override
    public MyView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.image2_item, parent, false);
        return new MyView(view);
    }

    @Override
    public void onBindViewHolder(MyView holder, final int position) {
        // The item's params are replaced with LinearLayout params: width itemKuan and height -1,
        // which is MATCH_PARENT.
        holder.itemView.setLayoutParams(new LinearLayout.LayoutParams(itemKuan, -1));

        // The cast requires the image's parent in image2_item to be a FrameLayout.
        FrameLayout.LayoutParams Params = (FrameLayout.LayoutParams) holder.imageView.getLayoutParams();
        Params.height = kuan;
        Params.width = gao;
        holder.imageView.setLayoutParams(Params);

        FrameLayout.LayoutParams Params_icon = (FrameLayout.LayoutParams) holder.icon.getLayoutParams();
        Params_icon.height = kuan;
        Params_icon.width = gao;


        holder.icon.setLayoutParams(Params_icon);

        PicassoLoader.ImageLoder(context, imageUrl.get(position).getGoods_image(), holder.imageView,gao,kuan);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    CellItem cellItem = new CellItem();
                    // No per-item field is passed, so the goods differ only in what they show, not
                    // in what they open.
                    cellItem.setType("zd_groupbuy");
                    cellItem.setData(special_id);
                    Util.startActivity(context, cellItem);
                } catch (Exception e) {
                    Log.e("----ImageAdapter2-->","报异常了.....", e);
                }
            }
        });
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    CellItem cellItem = new CellItem();
                    cellItem.setType("zd_groupbuy");
                    cellItem.setData(special_id);
                    Util.startActivity(context, cellItem);
                } catch (Exception e) {
                    Log.e("----ImageAdapter2-->","报异常了.....", e);
                }
            }
        });

        holder.name.setText(imageUrl.get(position).getGoods_name());
        // The view with id oldprice shows the promotion price, and the view with id newprice shows
        // the goods price, each prefixed with the yuan sign.
        holder.oldprice.setText("￥"+imageUrl.get(position).getPromotion_price());
        holder.newprice.setText("￥"+imageUrl.get(position).getGoods_price());

        // The strike-through flag is OR-ed into the paint's existing flags. Every bound holder
        // gets it, so recycled holders stay consistent.
        holder.newprice.getPaint().setFlags(holder.newprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        // Both branches set visibility because holders are reused. GONE also removes the icon's
        // space when there is no icon URL.
        if(!imageUrl.get(position).getIcon_image_url().equals("")){
            PicassoLoader.ImageLoder(context,imageUrl.get(position).getIcon_image_url(),holder.icon);
            holder.icon.setVisibility(View.VISIBLE);
        }else{
            holder.icon.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return imageUrl.size();
    }

    class MyView extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private ImageView icon;
        private TextView name;
        private TextView newprice;
        private TextView oldprice;

        public MyView(View itemView) {
            super(itemView);

            AutoUtils.auto(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            name = (TextView) itemView.findViewById(R.id.name);
            newprice = (TextView) itemView.findViewById(R.id.newprice);
            oldprice = (TextView) itemView.findViewById(R.id.oldprice);
            icon = (ImageView) itemView.findViewById(R.id.icon);

        }
    }
}
