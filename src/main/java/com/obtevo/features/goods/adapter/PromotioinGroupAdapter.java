/*
 * Shows promotion groups as expandable list rows. Each row shows a group's name and prices, a
 * horizontal strip of its goods images joined by plus signs, and a nested list of the same goods.
 * A row is either collapsed, showing the image strip and the header price, or expanded, showing
 * the goods list and the price breakdown. The collapse flag lives on each PromotionGroupModel and
 * is applied by showByTag during getView. Clicks go through setClickListener, which flips the
 * flags, tracks the last clicked position and invalidates the list so that rows are rebound.
 */
package com.obtevo.features.goods.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.ui.custom.MyListView;
import com.obtevo.features.goods.PromotionGroupActivity;
import com.obtevo.features.goods.model.PromotionGroupModel;
import com.obtevo.homeui.utils.PicassoLoader;
import com.obtevo.utils.DisplayUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PromotioinGroupAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<PromotionGroupModel> list;
    /**
     * Stays true until the first click on any row; while it is true, binding position 0 forces
     * that group open.
     */
    private boolean firstTime = true;
    private Drawable drawableDown;
    /**
     * Position of the group clicked last. It starts at 0 to match the first row being open at the
     * start, and it is used to collapse that group when a different row is clicked.
     */
    private int lastPosition = 0;
    private Drawable drawableRight;

    /**
     * 存放每条item中的ll_iv
     */
    private Map map;

    public PromotioinGroupAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        firstTime = true;
        // Both arrow drawables are loaded once here and shared by every row's ivRight.
        drawableDown = context.getResources().getDrawable(R.drawable.down_arrow);
        drawableRight = context.getResources().getDrawable(R.drawable.right_arrow);
        map = new HashMap();
    }

    /**
     * Only stores the reference, so a redraw needs a separate notify call; the click handler later
     * changes the collapse flags on these same model objects.
     */
    public void setData(List<PromotionGroupModel> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return (list == null) ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.goods_detail_view_promotion_detail_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        holder.tvName.setText(list.get(position).getName());
        holder.tvPrice.setText("￥" + list.get(position).getPrice());
        // The image strip is cleared and rebuilt for this position on every bind, since rows are
        // recycled.
        holder.llIv.removeAllViews();
        {
            // Each goods item adds an 87dp square image scaled with FIT_XY, and a "+" TextView
            // with 10dp side margins follows every image except the last; for example, three goods
            // give five children: image, +, image, +, image.
            int marginLeft = DisplayUtil.dip2px(context, 10);
            for (int i = 0; i < list.get(position).getB_goods_array().size(); i++) {
                ImageView imageView = new ImageView(context);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DisplayUtil.dip2px(context, 87), DisplayUtil.dip2px(context, 87));
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setLayoutParams(lp);
                PicassoLoader.ImageLoder(context, list.get(position).getB_goods_array().get(i).getImage(), imageView);
                holder.llIv.addView(imageView);
                // The key is the autoboxed position.
                map.put(position, holder.llIv);
                // setOnClickListener replaces any earlier listener, so calling it once per image
                // still leaves one listener on the strip; with an empty goods array the loop never
                // runs and no listener is set here.
                setClickListener(holder.llIv, position);
                if (i != list.get(position).getB_goods_array().size() - 1) {
                    TextView tv = new TextView(context);
                    LinearLayout.LayoutParams tv_lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    tv_lp.setMargins(marginLeft, 0, marginLeft, 0);
                    tv.setGravity(Gravity.CENTER_VERTICAL);
                    TextPaint tp = tv.getPaint();
                    tv.setText("+");
                    tv.setTextColor(context.getResources().getColor(R.color.black));
                    tv.setTextSize(22f);
                    tp.setFakeBoldText(true);
                    tv.setLayoutParams(tv_lp);
                    holder.llIv.addView(tv);
                }
            }
        }

        // A new GoodsAdapter is built on every bind and given the same goods array as the image
        // strip, so the expanded list and the collapsed strip show the same items.
        GoodsAdapter adapter = new GoodsAdapter(context);
        adapter.setData(list.get(position).getB_goods_array());
        holder.lv.setAdapter(adapter);
        holder.tvPrice2.setText("￥" + list.get(position).getPrice());
        holder.tvCostPrice.setText("原价：￥" + list.get(position).getCost_price());
        holder.tvDownPrice.setText("立省:￥" + list.get(position).getDown_price());
        // ORing in the strike-through flag keeps the paint's other flags, and repeating it on a
        // recycled row changes nothing.
        holder.tvCostPrice.getPaint().setFlags(holder.tvCostPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        //初始化,如果是第一次进来，就展开第一个团
        if (firstTime && (position == 0))
            list.get(position).setCollapse(false);
        // Visibility and the arrow must be set on every bind, because a recycled holder still
        // carries the previous position's state.
        showByTag(list.get(position).isCollapse(), holder);
        setClickListener(holder.rl, position);
        // The click casts context to PromotionGroupActivity, so this works only when the adapter
        // was built with that activity; it passes the group's id and the literal "1" to
        // addCarRequest.
        holder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PromotionGroupActivity) context).addCarRequest(list.get(position).getId(), "1");
            }
        });
        return convertView;
    }

    /**
     * Holds one row's views, bound by id in the constructor and cached in the row's tag for reuse.
     */
    static class ViewHolder {
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_price)
        TextView tvPrice;
        @Bind(R.id.iv_right)
        ImageView ivRight;
        @Bind(R.id.rl)
        RelativeLayout rl;
        //用来放一个加号，一个图片   用于被折叠显示
        @Bind(R.id.ll_iv)
        LinearLayout llIv;
        @Bind(R.id.hsw)
        HorizontalScrollView hsw;
        @Bind(R.id.lv)
        MyListView lv;
        @Bind(R.id.tv_price2_title)
        TextView tvPrice2Title;
        @Bind(R.id.tv_price2)
        TextView tvPrice2;
        @Bind(R.id.tv_cost_price)
        TextView tvCostPrice;
        @Bind(R.id.tv_down_price)
        TextView tvDownPrice;
        @Bind(R.id.btn)
        Button btn;
        @Bind(R.id.ll_goods)
        LinearLayout llGoods;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    //根据当前position的收缩状态改变文字和隐藏显示
    private void showByTag(boolean isCollapse, ViewHolder holder) {
        // Collapsed rows show the image strip and the header price, hide llGoods and show the
        // right arrow; expanded rows reverse these and show the down arrow.
        if (isCollapse) {
            holder.hsw.setVisibility(View.VISIBLE);
            holder.tvPrice.setVisibility(View.VISIBLE);
            holder.llGoods.setVisibility(View.GONE);
            holder.ivRight.setImageDrawable(drawableRight);
        } else {
            holder.hsw.setVisibility(View.GONE);
            holder.tvPrice.setVisibility(View.GONE);
            holder.llGoods.setVisibility(View.VISIBLE);
            holder.ivRight.setImageDrawable(drawableDown);
        }
    }

    private void setClickListener(View view, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing firstTime stops getView from forcing row 0 open on later binds.
                firstTime = false;
                //判断是否点击同一个
                if (lastPosition == position)
                    list.get(position).setCollapse(!list.get(position).isCollapse());
                else {
                    // Clicking a different row first collapses the previously clicked row if it is
                    // open, then toggles the new row. For example, with row 0 open and
                    // lastPosition 0, a click on row 2 collapses row 0, sets lastPosition to 2 and
                    // flips row 2's flag.
                    if (!list.get(lastPosition).isCollapse())
                        list.get(lastPosition).setCollapse(!list.get(lastPosition).isCollapse());
                    lastPosition = position;
                    list.get(position).setCollapse(list.get(position).isCollapse() ? false : true);
                }
                // Invalidating makes the list rebuild its rows, so getView applies every collapse
                // flag again through showByTag.
                notifyDataSetInvalidated();
            }
        });
    }
}
