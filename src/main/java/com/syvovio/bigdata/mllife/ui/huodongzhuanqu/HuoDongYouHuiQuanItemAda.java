/*
 * Adapter for the list in HuoDongYouHuiQuanItemActivity, which supplies rows through setDatas and
 * then calls notifyDataSetChanged. Each row is one of two kinds, chosen by whether voucher_id is
 * non-empty. A voucher row shows a disabled button labelled with its state. A goods row shows a
 * claim button that is enabled only when the item is unclaimed and on shelf. Clicking that button
 * opens the goods detail screen and shows a progress dialog on the activity.
 */
package com.syvovio.bigdata.mllife.ui.huodongzhuanqu;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.BaseActivity;
import com.syvovio.bigdata.mllife.ui.huodongzhuanqu.parent.AdaParent;
import com.syvovio.bigdata.mllife.wz.utils.common.LogTool;
import com.obtevo.homeui.utils.PicassoLoader;

import java.util.ArrayList;

public class HuoDongYouHuiQuanItemAda extends AdaParent {
    /**
     * Starts empty, so getCount returns 0 before the first setDatas.
     */
    private ArrayList<HuoDongYouHuiQuanItem> huoDongYouHuiQuanItems = new ArrayList<>();

    private LayoutInflater inflater;
    private BaseActivity context;

    public HuoDongYouHuiQuanItemAda(BaseActivity context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * A null argument is ignored and the previous list is kept. Otherwise the given list is
     * assigned by reference, not copied.
     */
    public void setDatas(ArrayList<HuoDongYouHuiQuanItem> huoDongYouHuiQuanItems) {
        if (huoDongYouHuiQuanItems != null) {
            this.huoDongYouHuiQuanItems = huoDongYouHuiQuanItems;
        }
    }

    @Override
    public int getCount() {
        return huoDongYouHuiQuanItems == null ? 0 : huoDongYouHuiQuanItems.size();
    }

    @Override
    public HuoDongYouHuiQuanItem getItem(int i) {
        return huoDongYouHuiQuanItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as its id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Found child views are cached in the row's tag, so recycled rows skip findViewById.
        ViewHolder viewHolder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.huodongyouhuiquan_listivew_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            viewHolder.btn_lingqu = (Button) view.findViewById(R.id.btn_lingqu);
            viewHolder.imageGoodsPic = (ImageView) view.findViewById(R.id.imageGoodsPic);
            viewHolder.imgv_youhuiquan= (ImageView) view.findViewById(R.id.imgv_youhuiquan);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        HuoDongYouHuiQuanItem item = getItem(i);

            // A non-empty voucher_id marks a voucher row. Otherwise the row is treated as goods.
            if(item.voucher_id.length()>0) {
                viewHolder.tv_title.setText(item.voucher_title);
                if("1".equals(item.exchange_invite)){
                    viewHolder.imgv_youhuiquan.setVisibility(View.INVISIBLE);
                }else{
                    viewHolder.imgv_youhuiquan.setVisibility(View.VISIBLE);
                }
                viewHolder.btn_lingqu.setEnabled(false);
                // The button defaults to the disabled colour. A state of "1", the literal "null",
                // or "" counts as unused and gets the selected colour. States "2", "3" and "4" get
                // labels but keep the disabled colour, and any other state leaves the text empty.
                int color =R.color.btn_enable_false;
                String text="";
                if("1".equals(item.voucher_state)||"null".equals(item.voucher_state)||"".equals(item.voucher_state)){//未使用
                    color = R.color.tab_item_bottom_textcolor_select;
                    text = "未使用";
                }else if("2".equals(item.voucher_state)){
                    text = "已使用";
                }else if("3".equals(item.voucher_state)){
                    text = "已过期";
                }else if("4".equals(item.voucher_state)){
                    text = "已收回";
                }
                viewHolder.btn_lingqu.setText(text);
                viewHolder.btn_lingqu.setTextColor(context.getResources().getColor(color));


            }else{//商品条目
                viewHolder.imgv_youhuiquan.setVisibility(View.GONE);
                viewHolder.tv_title.setText(item.goods_name);
                // The item is stored as the button's tag, and btn_lingqu reads it back from there.
                viewHolder.btn_lingqu.setTag(item);
                viewHolder.btn_lingqu.setTextColor(context.getResources()
                        .getColorStateList(R.drawable.btn_lingqu));

                if ("0".equals(item.goods_receive_state)) {//未领取
                    if ("1".equals(item.goods_state)) {//已上架
                        viewHolder.btn_lingqu.setText("领取");
                        viewHolder.btn_lingqu.setEnabled(true);
                        viewHolder.btn_lingqu.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // A click is only acted on when the activity's validClick accepts
                                // the view.
                                if (context.validClick(view)) {
                                    btn_lingqu(view);
                                }
                            }
                        });
                    } else if ("0".equals(item.goods_state)) {//已下架
                        viewHolder.btn_lingqu.setText("已下架");
                        viewHolder.btn_lingqu.setEnabled(false);
                    } else if ("10".equals(item.goods_state)) {//已禁售
                        viewHolder.btn_lingqu.setText("已禁售");
                        viewHolder.btn_lingqu.setEnabled(false);
                    }
                } else {//已领取
                    viewHolder.btn_lingqu.setText("已领取");
                    viewHolder.btn_lingqu.setEnabled(false);
                }
            }
            // The image is cleared first so a recycled row does not keep the previous picture.
            // When both goods_image and voucher_img_url are set, the voucher image load is issued
            // second.
            viewHolder.imageGoodsPic.setImageDrawable(null);
            if(item.goods_image!=null&&item.goods_image.length()>0) {
                PicassoLoader.FitImageLoder(context, item.goods_image, viewHolder.imageGoodsPic);
            }

        if(item.voucher_img_url!=null&&item.voucher_img_url.length()>0) {
            PicassoLoader.FitImageLoder(context, item.voucher_img_url, viewHolder.imageGoodsPic);
        }



        return view;
    }

    /**
     * Opens GoodsDetailsActivityTem with the tagged item's goods_id and code, plus "btn_lingqu"
     * set to "1". It then shows the activity's progress dialog, which the activity closes on a
     * key_closeprogress broadcast. Any exception is logged with LogTool.s.
     */
    public void btn_lingqu(View v) {
        try {
            if (v != null && v.getTag() != null) {
                HuoDongYouHuiQuanItem item = (HuoDongYouHuiQuanItem) v.getTag();
                Intent intent = new Intent(context, GoodsDetailsActivityTem.class);
                intent.putExtra("goods_id", item.goods_id);
                intent.putExtra("btn_lingqu", "1");
                intent.putExtra("code", item.code);
                context.startActivity(intent);
                context.showProgress();
            }
        } catch (Exception e) {
            LogTool.s(e);
        }
    }

    class ViewHolder {
        TextView tv_title;
        Button btn_lingqu;
        ImageView  imageGoodsPic,imgv_youhuiquan;
    }
}
