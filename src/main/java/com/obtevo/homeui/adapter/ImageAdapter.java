/*
 * Binds a list of home5.ItemBean entries into square image cells, each holding a main image and an
 * overlay icon view. Both views open the entry's target when tapped. The cell side is recomputed
 * by init() from the screen width and the list size at every bind. On a tap the tapped entry is
 * copied field by field into a CellItem and passed to Util.startActivity. Any exception thrown
 * while doing that is logged rather than thrown.
 */
package com.obtevo.homeui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.ui.home.Util;
import com.syvovio.bigdata.mllife.wz.utils.JsonTool;
import com.obtevo.features.home.model.CellItem;
import com.obtevo.homeui.model.home5;
import com.obtevo.homeui.utils.PicassoLoader;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.MyHolder> {

    /**
     * The adapter reads this list directly on every bind and count, so its current contents decide
     * what is shown.
     */
    private List<home5.ItemBean> imageUrl;//地址
    /**
     * kuan and gao are set together by init() to the same pixel value, so the cells are always
     * square.
     */
    private int kuan;
    private int gao;
    private Context context;
    private int type;//类型
    private LayoutInflater inflater;

    public ImageAdapter(List<home5.ItemBean> imageUrl, int type, Context context) {
        this.imageUrl = imageUrl;
        this.type = type;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Only display width matters here; the density and height values are read but do not affect
     * the result.
     */
    private void init() {
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        float scale_density = dm.density;
        int scale_width = dm.widthPixels;
        int scale_height = dm.heightPixels;

        // With up to three entries, three cells share the width left after 144px of margins. For
        // example, a 1080px screen gives (1080 - 144) / 3 = 312.
        if (imageUrl.size() <= 3) {
            kuan = (scale_width - 36 * 2 - 36 * 2) / 3;
            gao = kuan;
        } else {
            // With more entries, two sevenths of the remaining width are taken, dividing before
            // multiplying so the remainder is dropped. For example, 1080 gives 936 / 7 = 133, then
            // ×2 = 266.
            kuan = (scale_width - 36 - 36 * 3) / 7 * 2;
            gao = kuan;
        }
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(inflater.inflate(R.layout.image1_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {
        // Running init() on every bind makes the size follow the current list size.
        init();

        // The cast requires the image view's parent in image1_item to be a FrameLayout; any other
        // parent throws ClassCastException.
        FrameLayout.LayoutParams Params = (FrameLayout.LayoutParams) holder.imageView.getLayoutParams();
        Params.height = kuan;
        Params.width = gao;
        // The same 36px left margin is applied to the icon below, so both views stay stacked on
        // each other.
        Params.setMargins(36,0,0,0);
        holder.imageView.setLayoutParams(Params);

        FrameLayout.LayoutParams Params_icon = (FrameLayout.LayoutParams) holder.icon.getLayoutParams();
        Params_icon.height = kuan;
        Params_icon.width = gao;
        Params_icon.setMargins(36,0,0,0);


        holder.icon.setLayoutParams(Params_icon);


        PicassoLoader.ImageLoder(context, imageUrl.get(position).getImage(), holder.imageView,gao,kuan);
        // position is captured when the cell is bound; the entry at that index is read only when
        // the tap happens.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    CellItem cellItem = new CellItem();
                    // The entry's data is serialised to a JSON string, and numeric fields become
                    // strings through "" + concatenation, so an int 1 becomes "1".
                    cellItem.setData(JsonTool.toJsonStr(imageUrl.get(position).getData()));
                    cellItem.setType(imageUrl.get(position).getType());
                    cellItem.setShare_target_url(imageUrl.get(position).getShare_target_url());
                    cellItem.setImage(imageUrl.get(position).getImage());
                    cellItem.setIs_groupbuy(""+imageUrl.get(position).getIs_groupbuy());
                    cellItem.setImage_width(""+imageUrl.get(position).getImage_width());
                    cellItem.setImage_height(""+imageUrl.get(position).getImage_height());

                    Util.startActivity(context, cellItem);
                } catch (Exception e) {
                    Log.e("----ImageAdapter-->","报异常了.....", e);
                }
            }
        });
        // The icon gets an identical handler, so tapping the overlay behaves exactly like tapping
        // the image.
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    CellItem cellItem = new CellItem();
                    cellItem.setData(JsonTool.toJsonStr(imageUrl.get(position).getData()));
                    cellItem.setType(imageUrl.get(position).getType());
                    cellItem.setShare_target_url(imageUrl.get(position).getShare_target_url());
                    cellItem.setImage(imageUrl.get(position).getImage());
                    cellItem.setIs_groupbuy(""+imageUrl.get(position).getIs_groupbuy());
                    cellItem.setImage_width(""+imageUrl.get(position).getImage_width());
                    cellItem.setImage_height(""+imageUrl.get(position).getImage_height());

                    Util.startActivity(context, cellItem);
                } catch (Exception e) {
                    Log.e("----ImageAdapter-->","报异常了.....", e);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return imageUrl.size();
    }

    /**
     * The holder scales the inflated item view with AutoUtils before looking up the two image
     * views by id.
     */
    class MyHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private ImageView icon;

        public MyHolder(View itemView) {
            super(itemView);

            AutoUtils.autoSize(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            icon = (ImageView) itemView.findViewById(R.id.icon);


        }
    }
}
