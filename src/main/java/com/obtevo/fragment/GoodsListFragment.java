/*
 * Shows a product grid in a HeaderGridView whose only header is an empty vertical LinearLayout;
 * callers fill it through getHeaderContainer. The adapter is created in onAttach, so the item and
 * animation setters need the fragment attached. setColumns, setScrollBar and setOnScrollListener
 * also need onCreateView to have run. Rows are either section titles or product cells. Tapping a
 * product image opens that product through Util.startActivity with a CellItem carrying the current
 * visited id. The gridType argument from newInstance decides whether the grid scrolls on its own.
 */
package com.obtevo.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.ui.home.Util;
import com.obtevo.features.home.AddCartAnim;
import com.obtevo.features.home.model.CellItem;
import com.obtevo.features.home.model.GoodsItem;
import com.obtevo.homeui.utils.PicassoLoader;
import com.obtevo.utils.StringUtil;
import com.obtevo.views.HeaderGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表
 */
public class GoodsListFragment extends Fragment {

    /**
     * Only GRID_TYPE_SCROLL enables scrolling in onCreateView; any other value,
     * GRID_TYPE_NOT_SCROLL included, turns it off.
     */
    public static final int GRID_TYPE_SCROLL = 1;
    public static final int GRID_TYPE_NOT_SCROLL = 2;
    /**
     * Starts equal to GRID_TYPE_SCROLL, so a fragment created without arguments scrolls.
     */
    private int gridType = 1;

    private GoodsListAdapter goodsListAdapter;

    private HeaderGridView goodsGridView;

    private LinearLayout headerLayout;

    private Context mContext;

    /**
     * Switched to centered only by setColumns(3), and then handed to the adapter for newly
     * inflated product rows.
     */
    private int gravity = Gravity.LEFT;

    /**
     * Copied into each adapter and then into every CellItem built when a product is tapped.
     */
    private String visited_id = "40";

    public GoodsListAdapter getGoodsListAdapter() {
        return goodsListAdapter;
    }

    /**
     * A call made before attach is stored in the fragment field, and onAttach hands it to the
     * adapter it creates.
     */
    public void setVisited_id(String visited_id) {
        this.visited_id = visited_id;
        if (goodsListAdapter != null)
            goodsListAdapter.setVisited_id(visited_id);
    }

    /**
     * gridType is kept in the arguments Bundle rather than a field, so onCreate can read it back,
     * including when the system recreates the fragment.
     */
    public static GoodsListFragment newInstance(int gridType) {
        GoodsListFragment goodsListFragment = new GoodsListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("gridType", gridType);
        goodsListFragment.setArguments(bundle);
        return goodsListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null)
            gridType = bundle.getInt("gridType", GRID_TYPE_SCROLL);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
        // A new adapter with an empty item list is built on every attach. The visited id stored in
        // the fragment is copied in, but items and the add-cart animation are not.
        goodsListAdapter = new GoodsListAdapter(activity);
        goodsListAdapter.setVisited_id(visited_id);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.goods_list_frag_layout, container,
                false);
        // The inflated root is the grid itself, so this cast depends on goods_list_frag_layout
        // having a HeaderGridView as its root.
        goodsGridView = (HeaderGridView) view;
        goodsGridView.setScrollable(GRID_TYPE_SCROLL == gridType);
        headerLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        headerLayout.setOrientation(LinearLayout.VERTICAL);
        headerLayout.setLayoutParams(lp);
        // getHeaderContainer returns this layout, so callers add their header views into it
        // instead of adding headers to the grid.
        goodsGridView.addHeaderView(headerLayout);

        goodsGridView.setAdapter(goodsListAdapter);

        return view;
    }

    /**
     * Only a count of 3 changes the text gravity, so going from 3 back to 2 columns stays
     * centered. The adapter applies gravity only when it inflates a row, so existing rows keep
     * their old alignment.
     */
    public void setColumns(int column) {
        goodsGridView.setNumColumns(column);
        if (column == 3) {
            gravity = Gravity.CENTER_HORIZONTAL;
            if (goodsListAdapter != null)
                goodsListAdapter.setGravity(gravity);
        }
    }

    public void setScrollBar(boolean enable) {
        goodsGridView.setVerticalScrollBarEnabled(enable);
    }

    public LinearLayout getHeaderContainer() {
        return headerLayout;
    }

    public void addGoodsItems(List<GoodsItem> goodsItems) {
        // Null or empty input clears the list rather than doing nothing, and notifies only if
        // something was removed. For example, 5 items plus an empty list leaves 0 items.
        if (goodsItems == null || goodsItems.size() == 0) {
            if (goodsListAdapter.getGoodsItems().size() != 0) {
                goodsListAdapter.getGoodsItems().clear();
                goodsListAdapter.notifyDataSetChanged();
            }

        } else {
            // Non-empty input is appended after the existing items, so repeated calls accumulate,
            // for example when loading pages.
            goodsListAdapter.getGoodsItems().addAll(goodsItems);
            goodsListAdapter.notifyDataSetChanged();
        }
    }

    public void setGoodsItems(List<GoodsItem> goodsItems) {
        // Clears and notifies, then appends. For empty input, the clear inside addGoodsItems finds
        // nothing, so no second notification is sent.
        goodsListAdapter.getGoodsItems().clear();
        goodsListAdapter.notifyDataSetChanged();
        addGoodsItems(goodsItems);
    }

    public AddCartAnim getAddCartAnim() {
        return addCartAnim;
    }

    /**
     * Also forwarded to the adapter, which reads it at click time; the adapter must already exist,
     * so this needs the fragment attached.
     */
    public void setAddCartAnim(AddCartAnim addCartAnim) {
        this.addCartAnim = addCartAnim;
        goodsListAdapter.setAddCartAnim(addCartAnim);
    }

    private AddCartAnim addCartAnim;


    public HeaderGridView getGoodsGridView() {
        return goodsGridView;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
        goodsGridView.setOnScrollListener(onScrollListener);
    }

    /**
     * Backs the grid with a mutable list of GoodsItem that callers edit through getGoodsItems.
     * Each item renders as either a section title or a product cell, depending on is_section.
     */
    public static class GoodsListAdapter extends BaseAdapter {

        List<GoodsItem> goodsItems = new ArrayList<GoodsItem>();
        private Context ctx;
        private AddCartAnim addCartAnim;
        private String visited_id;
        private int gravity = Gravity.LEFT;

        public GoodsListAdapter(Context ctx) {
            this.ctx = ctx;
        }

        public AddCartAnim getAddCartAnim() {
            return addCartAnim;
        }

        public void setAddCartAnim(AddCartAnim addCartAnim) {
            this.addCartAnim = addCartAnim;
        }

        @Override
        public int getCount() {
            return goodsItems.size();
        }

        @Override
        public Object getItem(int position) {
            return goodsItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so ids cannot be used to tell rows apart.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolderA holder;
            ViewHolderB vb;
            final GoodsItem goodsItem = goodsItems.get(position);
            int type = getItemViewType(position);
            // Section rows use the inflated TextView as the whole row, and its holder is stored as
            // the TextView's own tag.
            if (type == TYPE_SEPARATOR) {

                if (convertView == null) {
                    vb = new ViewHolderB();
                    convertView = LayoutInflater.from(ctx).inflate(R.layout.goods_list_frag_section_item, parent, false);
                    vb.tv_section_name = (TextView) convertView;
                    vb.tv_section_name.setTag(vb);
                } else {
                    vb = (ViewHolderB) convertView.getTag();
                }

                vb.tv_section_name.setText(goodsItem.getSection_name());
                vb.tv_section_name.setVisibility(View.VISIBLE);
                // A non-zero resource id adds a left icon. Otherwise the drawables are cleared,
                // because a recycled row may still carry an icon from an earlier section.
                if (goodsItem.getSectionIconResId() != 0) {
                    Drawable drawable = ctx.getResources().getDrawable(goodsItem.getSectionIconResId());
                    // setCompoundDrawables draws a drawable only at the bounds it already has, so
                    // they are set to its minimum size here.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    vb.tv_section_name.setCompoundDrawables(drawable, null, null, null);
                } else {
                    vb.tv_section_name.setCompoundDrawables(null, null, null, null);
                }
                return vb.tv_section_name;
            } else {

                if (convertView == null) {
                    holder = new ViewHolderA();
                    convertView = LayoutInflater.from(ctx).inflate(R.layout.goods_list_frag_item, parent, false);
                    holder.ll_goods = (LinearLayout) convertView.findViewById(R.id.ll_goods);
                    holder.goodsImage = (ImageView) convertView.findViewById(R.id.goods_img);
                    holder.iconImage = (ImageView) convertView.findViewById(R.id.icon_img);
                    holder.nameText = (TextView) convertView.findViewById(R.id.goods_name_text);
                    // Gravity is set only when the row is first inflated; recycled rows keep the
                    // gravity they were built with.
                    holder.nameText.setGravity(gravity);
                    holder.priceText = (TextView) convertView.findViewById(R.id.price_text);
                    holder.addCartImage = (ImageView) convertView.findViewById(R.id.add_cart_image);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolderA) convertView.getTag();
                }

                holder.ll_goods.setVisibility(View.VISIBLE);
                holder.nameText.setText(goodsItem.getGoods_name());
                // The promotion price wins when non-empty, otherwise the regular price is shown.
                // For example, promotion "" and price "12.50" give "￥12.50".
                holder.priceText.setText("￥" + (StringUtil.isEmpty(goodsItem.getGoods_promotion_price()) ? goodsItem.getGoods_price() : goodsItem.getGoods_promotion_price()));

                String img_url = goodsItem.getGoods_image();
                // goods_image is kept when it is empty or starts with "http". A non-empty value
                // without that prefix is replaced by goods_image_url.
                if (!StringUtil.isEmpty(img_url) && !img_url.startsWith("http")) {
                    img_url = goodsItem.getGoods_image_url();

                }


                PicassoLoader.ImageLoder(ctx, img_url, holder.goodsImage);

                // The overlay icon is hidden when there is no URL. It is always set explicitly
                // because rows are recycled.
                if (TextUtils.isEmpty(goodsItem.getIcon_image_url())) {
                    holder.iconImage.setVisibility(View.GONE);
                } else {
                    holder.iconImage.setVisibility(View.VISIBLE);
                    PicassoLoader.ImageLoder(ctx, goodsItem.getIcon_image_url(), holder.iconImage);
                }
                // A fresh listener on each bind captures this row's item. visited_id is read at
                // click time, so a later setVisited_id affects rows already shown.
                holder.goodsImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CellItem cellItem = new CellItem();
                        cellItem.setType("goods");
                        cellItem.setData(goodsItem.getGoods_id());
                        cellItem.setVisited_id(visited_id);
                        Util.startActivity(v.getContext(), cellItem);
                    }
                });

                // Items flagged as pre-sale or virtual (value 1) get no add-cart button; all
                // others show it with a listener for this item.
                if (goodsItem.getIs_presell()==1||goodsItem.getIs_virtual() == 1) {
                    holder.addCartImage.setVisibility(View.GONE);
                } else {

                    holder.addCartImage.setVisibility(View.VISIBLE);
                    holder.addCartImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With no animation set, the tap does nothing. Otherwise the row's
                            // product image and goods id are passed to addCart.
                            if (addCartAnim != null) {
                                addCartAnim.addCart(holder.goodsImage, goodsItem.getGoods_id());
                            }
                        }
                    });
                }

                return convertView;
            }

        }

        @Override
        public int getItemViewType(int position) {
            // Section items map to TYPE_SEPARATOR and all others to TYPE_ITEM. Both values stay
            // below getViewTypeCount, which recycling requires.
            return goodsItems.get(position).is_section() ? TYPE_SEPARATOR : TYPE_ITEM;
        }

        @Override
        public int getViewTypeCount() {
            return TYPE_MAX_COUNT;
        }

        public List<GoodsItem> getGoodsItems() {
            return goodsItems;
        }

        private static final int TYPE_ITEM = 0;
        private static final int TYPE_SEPARATOR = 1;
        /**
         * Equals 2, the number of row types, as returned by getViewTypeCount.
         */
        private static final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;

        public String getVisited_id() {
            return visited_id;
        }

        public void setVisited_id(String visited_id) {
            this.visited_id = visited_id;
        }

        public int getGravity() {
            return gravity;
        }

        public void setGravity(int gravity) {
            this.gravity = gravity;
        }

        /**
         * Caches the child views of a product row so that recycled rows skip the findViewById
         * lookups.
         */
        class ViewHolderA {
            LinearLayout ll_goods;
            ImageView goodsImage;
            TextView priceText;
            TextView nameText;
            ImageView addCartImage;
            ImageView iconImage;

        }

        class ViewHolderB {
            TextView tv_section_name;
        }
    }

}
