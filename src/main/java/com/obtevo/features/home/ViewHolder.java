/*
 * Groups the view holders a home-page list uses to bind one row per template model. Each nested
 * holder finds its child views once in its constructor, and its bind method later fills them from
 * a TemplateModel subtype. Image cells of templates A to D go through the shared static bindCell.
 * It sizes the picture from the screen width and the cell's proportion, gives the overlay image
 * the same height, loads the picture and sends clicks to Util.startActivity. Templates E, F and G
 * host horizontally scrolling lists, and the goods holder fills up to three product cells with
 * price and add-to-cart views. A holder must be built from a non-null view before any bind call,
 * because the constructors leave every field null otherwise.
 */
package com.obtevo.features.home;

import android.content.res.Resources;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.ui.home.Util;
import com.obtevo.features.home.model.CellItem;
import com.obtevo.features.home.model.GoodsItem;
import com.obtevo.features.voucher.VoucherDisplay;
import com.obtevo.homeui.adapter.ImageAdapter;
import com.obtevo.homeui.adapter.ImageAdapter2;
import com.obtevo.utils.DensityUtil;
import com.obtevo.utils.ImageLoaderUtil;
import com.obtevo.utils.StringUtil;
import com.obtevo.views.HorizontalListView;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

/**
 * Serves as a namespace: the nested holders and the bindCell helpers are all static, so no
 * ViewHolder instance is ever needed to use them.
 */
public class ViewHolder {

    /**
     * Views of a single-image row. The cellItem field keeps the model bound last, the same object
     * whose proportion bindData may fill in.
     */
    static class ViewHolderA {

        TextView titleTxt;
        ImageView mainImg;
        LinearLayout llDayGroupBuy;
        TextView tvDayType;
        TextView tvDayTime;
        LinearLayout llHmsGroupBuy;
        TextView tvHmsType;
        TextView tHours;
        TextView tMinites;
        TextView tSecond;
        TextView tPoint1;
        TextView tPoint2;
        ImageView imgQiangGuangLe;
        ImageView img_voucher;
        TextView tvFinish;
        CellItem cellItem;

        ViewHolderA(View convertView) {
            if (convertView != null) {
                titleTxt = convertView.findViewById(R.id.TextViewHome1Title01);
                mainImg = convertView.findViewById(R.id.ImageViewHome1Imagepic01);
                llDayGroupBuy = convertView.findViewById(R.id.ll_groupbuy_day);
                tvDayType = convertView.findViewById(R.id.tv_state_type_day);
                tvDayTime = convertView.findViewById(R.id.tv_days);
                llHmsGroupBuy = convertView.findViewById(R.id.ll_groupbuy_hms);
                tvHmsType = convertView.findViewById(R.id.tv_state_type_hms);
                tHours = convertView.findViewById(R.id.tv_hours);
                tMinites = convertView.findViewById(R.id.tv_minites);
                tSecond = convertView.findViewById(R.id.tv_seconds);
                tPoint1 = convertView.findViewById(R.id.tv_point1);
                tPoint2 = convertView.findViewById(R.id.tv_point2);
                imgQiangGuangLe = convertView.findViewById(R.id.img_qiang_guang_le);
                img_voucher = convertView.findViewById(R.id.img_voucher);
                tvFinish = convertView.findViewById(R.id.tv_finish);
            }
        }


        /**
         * Both overlays are hidden first so a recycled row never keeps the overlay of the item it
         * showed before; bindCell then sizes only the overlay that matches the cell type. For a
         * group-buy cell bindCell skips VoucherDisplay, so nothing in the shown code makes that
         * overlay visible again, and no loading listener is attached to it.
         */
        void bindData(TemplateModel.TemplateAModel modelA) {
            cellItem = modelA.getCellItem();
            imgQiangGuangLe.setVisibility(View.GONE);
            img_voucher.setVisibility(View.GONE);
            // An empty or "0" image width counts as missing dimensions, and setProportion writes
            // the default into the CellItem itself rather than into the holder, so the fallback
            // travels with the model.
            if (StringUtil.isEmpty(cellItem.getImage_width()) || "0".equals(cellItem.getImage_width())) {
                cellItem.setProportion("240", "640");
            }
            if (cellItem.isGroupbuy()) {
                bindCell(mainImg, cellItem, R.drawable.default_bg_640_240, imgQiangGuangLe);
            } else {
                bindCell(mainImg, cellItem, R.drawable.default_bg_640_240, img_voucher);
            }

        }
    }

    /**
     * Views of a three-image row, a larger image on the left and two stacked images on the right,
     * each with its own overlay image view.
     */
    static class ViewHolderB {

        TextView titleTxt;
        ImageView leftImg;
        ImageView topImg;
        ImageView bottomImg;
        ImageView iv_vouchers_state_left;
        ImageView iv_vouchers_state_right_top;
        ImageView iv_vouchers_state_right_bottom;

        ViewHolderB(View convertView) {
            if (convertView != null) {
                titleTxt = convertView.findViewById(R.id.TextViewTitle);
                leftImg = convertView.findViewById(R.id.ImageViewSquare);
                topImg = convertView.findViewById(R.id.ImageViewRectangle1);
                bottomImg = convertView.findViewById(R.id.ImageViewRectangle2);
                iv_vouchers_state_left = convertView.findViewById(R.id.iv_vouchers_state_left);
                iv_vouchers_state_right_top = convertView.findViewById(R.id.iv_vouchers_state_right_top);
                iv_vouchers_state_right_bottom = convertView.findViewById(R.id.iv_vouchers_state_right_bottom);
            }
        }

        /**
         * Each cell whose width is missing gets its own fallback: the left cell gets the larger
         * pair and the two right cells the smaller one, matching the placeholder drawables passed
         * below. All three cell items are dereferenced without null checks, so the model must
         * carry all three.
         */
        void bindData(TemplateModel.TemplateBModel modelB) {
            if (StringUtil.isEmpty(modelB.getLeftCellItem().getImage_width()) || "0".equals(modelB.getLeftCellItem().getImage_width())) {
                modelB.getLeftCellItem().setProportion("260", "320");
            }
            if (StringUtil.isEmpty(modelB.getTopCellItem().getImage_width()) || "0".equals(modelB.getTopCellItem().getImage_width())) {
                modelB.getTopCellItem().setProportion("130", "320");
            }
            if (StringUtil.isEmpty(modelB.getBottomCellItem().getImage_width()) || "0".equals(modelB.getBottomCellItem().getImage_width())) {
                modelB.getBottomCellItem().setProportion("130", "320");
            }
            bindCell(leftImg, modelB.getLeftCellItem(), R.drawable.default_bg_320_260, iv_vouchers_state_left);
            bindCell(topImg, modelB.getTopCellItem(), R.drawable.default_bg_320_130, iv_vouchers_state_right_top);
            bindCell(bottomImg, modelB.getBottomCellItem(), R.drawable.default_bg_320_130, iv_vouchers_state_right_bottom);
        }
    }

    /**
     * Two-image row whose right cell is optional; firstItemDiver is shown only on the row that the
     * model marks as the first item.
     */
    static class ViewHolderC {

        TextView titleTxt;
        ImageView leftImg;
        ImageView rightImg;
        ImageView iv_vouchers_state_left;
        ImageView iv_vouchers_state_right;
        View firstItemDiver;

        ViewHolderC(View convertView) {
            if (convertView != null) {
                titleTxt = convertView.findViewById(R.id.TextViewTitle);
                rightImg = convertView.findViewById(R.id.home_c_right_img);
                leftImg = convertView.findViewById(R.id.home_c_left_img);
                iv_vouchers_state_left = convertView.findViewById(R.id.iv_vouchers_state_left);
                iv_vouchers_state_right = convertView.findViewById(R.id.iv_vouchers_state_right);
                firstItemDiver = convertView.findViewById(R.id.first_item_driver);
            }
        }

        /**
         * Passing 0 as defaultImgId makes bindCell load without a placeholder drawable. The left
         * cell is required. A null right cell hides both the right image and its overlay, so a
         * recycled row that showed two cells before now shows one.
         */
        void bindData(TemplateModel.TemplateCModel modelC) {
            if (modelC.isFirstItem()) {
                firstItemDiver.setVisibility(View.VISIBLE);
            } else {
                firstItemDiver.setVisibility(View.GONE);
            }
            bindCell(leftImg, modelC.getLeftCellItem(), 0, iv_vouchers_state_left);
            if (null != modelC.getRightCellItem()) {
                rightImg.setVisibility(View.VISIBLE);
                bindCell(rightImg, modelC.getRightCellItem(), 0, iv_vouchers_state_right);
            } else {
                rightImg.setVisibility(View.GONE);
                iv_vouchers_state_right.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Mirror of ViewHolderB with the larger image on the right and the two smaller ones stacked on
     * the left; binding follows the same steps.
     */
    static class ViewHolderD {

        TextView titleTxt;
        ImageView rightImg;
        ImageView topImg;
        ImageView bottomImg;
        ImageView iv_vouchers_state_left_top;
        ImageView iv_vouchers_state_left_bottom;
        ImageView iv_vouchers_state_right;

        ViewHolderD(View convertView) {
            if (convertView != null) {
                titleTxt = convertView.findViewById(R.id.TextViewTitle);
                rightImg = convertView.findViewById(R.id.ImageViewSquare);
                topImg = convertView.findViewById(R.id.ImageViewRectangle1);
                bottomImg = convertView.findViewById(R.id.ImageViewRectangle2);
                iv_vouchers_state_left_top = convertView.findViewById(R.id.iv_vouchers_state_left_top);
                iv_vouchers_state_left_bottom = convertView.findViewById(R.id.iv_vouchers_state_left_bottom);
                iv_vouchers_state_right = convertView.findViewById(R.id.iv_vouchers_state_right);
            }
        }

        /**
         * Same fallback rule as ViewHolderB with the sides swapped: the larger right cell gets the
         * bigger default pair, the two left cells the smaller one, and all three cell items must
         * be non-null.
         */
        void bindData(TemplateModel.TemplateDModel modelD) {
            if (StringUtil.isEmpty(modelD.getRightCellItem().getImage_width()) || "0".equals(modelD.getRightCellItem().getImage_width())) {
                modelD.getRightCellItem().setProportion("260", "320");
            }
            if (StringUtil.isEmpty(modelD.getTopCellItem().getImage_width()) || "0".equals(modelD.getTopCellItem().getImage_width())) {
                modelD.getTopCellItem().setProportion("130", "320");
            }
            if (StringUtil.isEmpty(modelD.getBottomCellItem().getImage_width()) || "0".equals(modelD.getBottomCellItem().getImage_width())) {
                modelD.getBottomCellItem().setProportion("130", "320");
            }
            bindCell(rightImg, modelD.getRightCellItem(), R.drawable.default_bg_320_260, iv_vouchers_state_right);
            bindCell(topImg, modelD.getTopCellItem(), R.drawable.default_bg_320_130, iv_vouchers_state_left_top);
            bindCell(bottomImg, modelD.getBottomCellItem(), R.drawable.default_bg_320_130, iv_vouchers_state_left_bottom);
        }
    }

    /**
     * Horizontal goods list that remembers its scroll offset in the bound TemplateEModel, so a row
     * scrolled away and back again returns to the offset it had.
     */
    static class ViewHolderE {
        HorizontalListView hListView;

        ViewHolderE(View convertView) {

            if (convertView != null) {
                hListView = convertView
                        .findViewById(R.id.h_listview);
                // The listener is registered once per holder and finds the current model through
                // the view tag at callback time. When scrolling settles it copies getCurrX into
                // that model's x field, and bind later passes that field to scrollTo.
                hListView.setOnScrollStateChangedListener(new HorizontalListView.OnScrollStateChangedListener() {
                    @Override
                    public void onScrollStateChanged(ScrollState scrollState) {
                        if (scrollState == ScrollState.SCROLL_STATE_IDLE) {
                            // The instanceof test also rejects a null tag, so an idle event that
                            // arrives before the first bind changes nothing.
                            if (hListView.getTag() != null && hListView.getTag() instanceof TemplateModel.TemplateEModel) {
                                TemplateModel.TemplateEModel te = (TemplateModel.TemplateEModel) hListView
                                        .getTag();
                                te.x = hListView.getCurrX();
                                Log.i("MLHttp", "scrollState-" + scrollState + "-x-" + te.x);
                            }
                        }
                    }
                });
            }
        }

        /**
         * The tag is set first so that any scroll-idle event from here on writes into the newly
         * bound model, not into the model the recycled row held before. The adapter is created on
         * the first bind only and reused after that; the cast expects that no other code has put a
         * different adapter type on this list.
         */
        void bind(TemplateModel.TemplateEModel modelE) {
            hListView.setTag(modelE);
            Log.d("MLHttp", "bind:" + modelE.x);
            hListView.scrollTo(modelE.x);
            TemplateEAdapter adapter = null;
            if (hListView.getAdapter() == null) {
                adapter = new TemplateEAdapter(hListView.getContext());
                hListView.setAdapter(adapter);
            } else {
                adapter = (TemplateEAdapter) hListView.getAdapter();
            }
            // Swapping in the new model's goods and calling notifyDataSetChanged redraws the
            // reused adapter without building a new one.
            adapter.setGoodsItems(modelE.getGoodsItems());
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Horizontal image strip for a TemplateZDModel.
     */
    static class ViewHolderF {
        RecyclerView recyclerView;

        ViewHolderF(View convertView) {
            if (convertView != null) {
                recyclerView = convertView.findViewById(R.id.recyclerView);
            }
        }

        /**
         * Every bind builds a fresh horizontal LinearLayoutManager and a fresh ImageAdapter2, so
         * nothing from the previous model survives on a recycled row. The strip is set to fill its
         * parent in both directions on each bind.
         */
        void bind(TemplateModel.TemplateZDModel model) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            ImageAdapter2 adapter = new ImageAdapter2(model.getItems(), 0, recyclerView.getContext());
            recyclerView.setAdapter(adapter);
        }
    }

    //横向可以滑动的 模板G
    static class ViewHolderG {
        /**
         * Set up once in the constructor with its height and a horizontal layout manager; bind
         * only swaps the adapter.
         */
        RecyclerView recyclerView;

        ViewHolderG(View convertView) {
            if (convertView != null) {
                recyclerView = convertView.findViewById(R.id.recyclerView);
                Resources resources = recyclerView.getContext().getResources();
                DisplayMetrics dm = resources.getDisplayMetrics();

                int width = dm.widthPixels;
                // The row height is a third of the screen width after subtracting 144 pixels. On a
                // 1080-pixel-wide screen that gives (1080 - 144) / 3 = 312 pixels, with integer
                // division dropping any remainder.
                int kuan = (width - 144) / 3;
                LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext());
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, kuan));
                recyclerView.setLayoutManager(layoutManager);
            }
        }

        /**
         * Unlike the other holders, the null check turns a bind on a holder built from a null view
         * into a no-op. A new ImageAdapter is created for every bind.
         */
        void bind(TemplateModel.TemplateGModel model) {
            if (recyclerView != null) {
                ImageAdapter adapter = new ImageAdapter(model.getItems(), 0, recyclerView.getContext());
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Row of up to three product cells. addCartAnim is read only when the add-to-cart button is
     * clicked, so it can be assigned after binding; clicks do nothing while it is null.
     */
    static class ViewHolderGoods {
        TextView titleTxt;
        GoodsView goodsViewLeft;
        GoodsView goodsViewRight;
        GoodsView goodsViewThird;
        View topMargin;
        AddCartAnim addCartAnim;

        /**
         * Only the right and third cells get a goodsLayout, because bindData changes only their
         * visibility and never the left cell's. The strike-through flag is ORed into each
         * market-price paint once here, which keeps the paint's other flags.
         */
        ViewHolderGoods(View convertView) {
            if (convertView != null) {
                titleTxt = convertView.findViewById(R.id.TextViewTitle);
                topMargin = convertView.findViewById(R.id.v_top_margin);

                goodsViewLeft = new GoodsView();
                goodsViewLeft.goodsImage = convertView.findViewById(R.id.goods_img_left);
                goodsViewLeft.iconImage = convertView.findViewById(R.id.icon_img_left);
                goodsViewLeft.nameText = convertView.findViewById(R.id.goods_name_text_left);
                goodsViewLeft.priceText = convertView.findViewById(R.id.price_text_left);
                goodsViewLeft.marketPriceText = convertView.findViewById(R.id.market_price_text_left);
                goodsViewLeft.addCartImage = convertView.findViewById(R.id.add_cart_left_image);
                goodsViewLeft.marketPriceText.getPaint().setFlags(goodsViewLeft.marketPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                goodsViewRight = new GoodsView();
                goodsViewRight.goodsLayout = convertView.findViewById(R.id.goods_right_layout);
                goodsViewRight.goodsImage = convertView.findViewById(R.id.goods_img_right);
                goodsViewRight.iconImage = convertView.findViewById(R.id.icon_img_right);
                goodsViewRight.nameText = convertView.findViewById(R.id.goods_name_text_right);
                goodsViewRight.priceText = convertView.findViewById(R.id.price_text_right);
                goodsViewRight.marketPriceText = convertView.findViewById(R.id.market_price_text_right);
                goodsViewRight.addCartImage = convertView.findViewById(R.id.add_cart_right_image);
                goodsViewRight.marketPriceText.getPaint().setFlags(goodsViewRight.marketPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                goodsViewThird = new GoodsView();
                goodsViewThird.goodsLayout = convertView.findViewById(R.id.goods_third_layout);
                goodsViewThird.goodsImage = convertView.findViewById(R.id.goods_img_third);
                goodsViewThird.iconImage = convertView.findViewById(R.id.icon_img_third);
                goodsViewThird.nameText = convertView.findViewById(R.id.goods_name_text_third);
                goodsViewThird.priceText = convertView.findViewById(R.id.price_text_third);
                goodsViewThird.marketPriceText = convertView.findViewById(R.id.market_price_text_third);
                goodsViewThird.addCartImage = convertView.findViewById(R.id.add_cart_third_image);
                goodsViewThird.marketPriceText.getPaint().setFlags(goodsViewThird.marketPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }

        /**
         * Three columns center the product names; any other column count keeps them left-aligned.
         * When the left item is null nothing is rebound, so the row keeps the content it showed
         * before.
         */
        void bindData(TemplateModel.TemplateGoodsModel modelGoods) {
            if (!StringUtil.isEmpty(modelGoods.getTitle())) {
            }
            int gravity = Gravity.LEFT;
            if (modelGoods.getColumn() == 3) {
                gravity = Gravity.CENTER_HORIZONTAL;
            }
            if (null != modelGoods.getLeftGoodsItem()) {
                bindGoodsItem(modelGoods.getLeftGoodsItem(), goodsViewLeft, gravity);
                if (null != modelGoods.getRightGoodsItem()) {
                    goodsViewRight.goodsLayout.setVisibility(View.VISIBLE);
                    bindGoodsItem(modelGoods.getRightGoodsItem(), goodsViewRight, gravity);
                } else {
                    // INVISIBLE hides the empty right cell but, unlike GONE, keeps its place in
                    // the layout.
                    goodsViewRight.goodsLayout.setVisibility(View.INVISIBLE);
                }

                if (null != modelGoods.getThirdGoodsItem()) {
                    goodsViewThird.goodsLayout.setVisibility(View.VISIBLE);
                    bindGoodsItem(modelGoods.getThirdGoodsItem(), goodsViewThird, gravity);
                } else {
                    // A missing third item keeps its place in a three-column row but is removed
                    // from the layout with GONE for any other column count.
                    if (modelGoods.getColumn() == 3) {
                        goodsViewThird.goodsLayout.setVisibility(View.INVISIBLE);
                    } else {
                        goodsViewThird.goodsLayout.setVisibility(View.GONE);
                    }
                }
            }
        }

        /**
         * The click listeners are replaced on every bind, so a recycled cell always opens or adds
         * the item it was bound to last. The price shown is the promotion price with a yuan sign
         * in front.
         */
        void bindGoodsItem(final GoodsItem goodsItem, final GoodsView goodsView, int gravity) {
            goodsView.nameText.setGravity(gravity);
            goodsView.nameText.setText(goodsItem.getGoods_name());
            goodsView.priceText.setText("￥" + goodsItem.getGoods_promotion_price());
            com.obtevo.utils.ImageLoaderUtil.displayImage(goodsItem.getGoods_image(), goodsView.goodsImage);

            com.obtevo.utils.ImageLoaderUtil.loadGoodsIcon(goodsItem.getIcon_image_url(), goodsView.iconImage);

            goodsView.goodsImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click builds a new CellItem of type "goods" with the goods id as data
                    // and hands it to Util.startActivity, the same entry point the image cells
                    // use. The visit code is "20" when the item has no subject id; otherwise it is
                    // "31" and the subject id goes into the visited content.
                    CellItem item = new CellItem();
                    item.setType("goods");
                    item.setData(goodsItem.getGoods_id());
                    if (StringUtil.isEmpty(goodsItem.getSubjectId())) {
                        item.setVisited_id("20");
                    } else {
                        item.setVisited_id("31");
                        item.setVisited_content(goodsItem.getSubjectId());
                    }
                    Util.startActivity(v.getContext(), item);
                }
            });

            // Pre-sell and virtual goods get no add-to-cart button. A listener set on an earlier
            // bind stays attached to the hidden view, but a GONE view cannot be clicked.
            if (goodsItem.getIs_presell() == 1 || goodsItem.getIs_virtual() == 1) {
                goodsView.addCartImage.setVisibility(View.GONE);
            } else {
                goodsView.addCartImage.setVisibility(View.VISIBLE);
                goodsView.addCartImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != addCartAnim) {
                            addCartAnim.addCart(goodsView.goodsImage, goodsItem.getGoods_id());
                        }
                    }
                });
            }

        }
    }

    /**
     * Holds the views of one product cell; goodsLayout stays null for the left cell.
     */
    static class GoodsView {

        LinearLayout goodsLayout;

        ImageView goodsImage;

        ImageView iconImage;

        TextView nameText;

        TextView priceText;

        TextView marketPriceText;

        ImageView addCartImage;
    }


    /**
     * Width is the full screen for single-column cells and half of it otherwise, and height is
     * width times getProportion, truncated to int. For example, a half-width cell on a 1080-pixel
     * screen is 540 wide, and a proportion of 0.5 gives 270. The overlay gets that same height, so
     * it matches the image's new size even before layout. Both views must already carry layout
     * params, since those are changed in place.
     */
    static void bindCell(final ImageView img, final CellItem cellItem, final int defaultImgId,final ImageView targetImageView) {

        ViewGroup.LayoutParams flp = img.getLayoutParams();
        if (cellItem.isSingleColumn()) {
            flp.width = DensityUtil.getScreenWidth();
        } else {
            flp.width = DensityUtil.getScreenWidth() / 2;
        }

        // imgH is the image view's last laid-out height, which is 0 if the view has not been laid
        // out yet. The overlay gets the height computed below instead.
        int imgH=img.getHeight();
        flp.height = (int) (flp.width * (cellItem.getProportion()));
        img.setLayoutParams(flp);

        ViewGroup.LayoutParams targetImageViewlp = targetImageView.getLayoutParams();
        targetImageViewlp.height=flp.height;
        targetImageView.setLayoutParams(targetImageViewlp);

        // The listener check below reads the overlay's visibility after this call, so any
        // visibility that VoucherDisplay sets is what decides whether a listener is attached.
        if (!cellItem.isGroupbuy()) {
           //设置优惠券数据
            VoucherDisplay.getInstance().display(targetImageView, cellItem.getData());
        }

        // Stays null unless the overlay is visible, so only cells with a shown overlay get a
        // TemplateAImageLoadingListener tied to that overlay.
        ImageLoadingListener imageLoadingListener=null;
        if(targetImageView.getVisibility()== View.VISIBLE){
            //当优惠券图片显示的时候，
             imageLoadingListener =new TemplateAImageLoadingListener(targetImageView);
         }

        // A defaultImgId of 0 means no placeholder; only the other branch passes the drawable to
        // the loader.
        if (defaultImgId == 0) {
            ImageLoaderUtil.displayImage(cellItem.getImage(), img, imageLoadingListener);
        } else {
            ImageLoaderUtil.displayImage(cellItem.getImage(), img, defaultImgId,imageLoadingListener);
        }

        // The listener captures this cellItem, and each bind sets a new listener, which replaces
        // the item of the row's previous binding.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.startActivity(v.getContext(), cellItem);
            }
        });
    }

    /**
     * Lighter variant that only loads the cell's picture and opens the cell on click, without
     * touching sizes or any overlay view.
     */
    static void bindCell(final ImageView img, final CellItem cellItem, final int defaultImgId) {

        if (defaultImgId == 0) {
            ImageLoaderUtil.displayImage(cellItem.getImage(), img);
        } else {
            ImageLoaderUtil.displayImage(cellItem.getImage(), img);
        }

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.startActivity(v.getContext(), cellItem);
            }
        });
    }
}
