/*
 * Binds shopping cart rows for the cart screen to a ListView, using one layout for voucher summary
 * rows (goods_type 100) and another for every other product. Product rows show name, price, image,
 * stock, store header, promotion labels, a selection checkbox and quantity controls, all read from
 * the shared CartProduct objects in cartLists. Quantity changes from the plus/minus buttons and
 * from the number dialog all go through editCartGoods. In edit mode that callback only changes the
 * model; otherwise it posts the new quantity to the server and, on success, asks the activity to
 * reload the cart. Row and store checkboxes share storeOnClickListener, which updates selection
 * flags in place, redraws, and tells the activity to recount.
 */
package com.syvovio.bigdata.mllife.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.handler.RemoteDataHandler;
import com.syvovio.bigdata.mllife.model.CartProduct;
import com.syvovio.bigdata.mllife.model.ResponseData;
import com.syvovio.bigdata.mllife.ui.cart.CartActivity;
import com.syvovio.bigdata.mllife.ui.type.GoodsDetailsActivity;
import com.syvovio.bigdata.mllife.ui.type.GoodsTabActivity;
import com.syvovio.bigdata.mllife.ui.widget.CartNumEditDialog;
import com.obtevo.features.shop.ShopFirstPageActivity;
import com.obtevo.homeui.utils.PicassoLoader;
import com.obtevo.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * cartLists is set from outside through setCartLists, and the adapter changes flags and quantities
 * on those same CartProduct objects, so the activity sees every change without copying data back.
 */
public class CartListViewAdapter extends BaseAdapter {
    private CartActivity cartActivity;
    private LayoutInflater inflater;
    /**
     * Must be set before rows are drawn; while it is null, getCount reports zero rows, but the
     * other list accessors read it directly.
     */
    public ArrayList<CartProduct> cartLists;
    private Context context;
    private MyApp myApp;
    /**
     * Created on the first tap of any quantity field and then reused for all rows; setCartProduct
     * rebinds it to the tapped product each time.
     */
    CartNumEditDialog dia;
    /**
     * Shared by the quantity dialog and the plus/minus buttons, so both paths follow the same
     * rules for edit mode and server updates.
     */
    CartNumEditDialog.EditCartGoods editCartGoods = new CartNumEditDialog.EditCartGoods() {
        @Override
        public void updateGoodsNum(final CartProduct c, int strQuantity) {
            // 如果是修改模式，直接修改数量并刷新
            if (c.isEditModule()) {
                // Edit mode changes only the local string quantity and redraws; no request is
                // sent, so the server value stays as it was.
                c.setQuantity(strQuantity + "");
                notifyDataSetChanged();
            } else if (!(strQuantity + "").equals(c.getQuantity())) {// 数量相等，不刷新
                // Logged-in carts use this endpoint and send the login key as a POST parameter.
                String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_cart&op=cart_edit_quantity_v2";
                HashMap<String, String> params = new HashMap<String, String>();
                // 如果是登录的
                if (myApp.getLoginKey() != null
                        && !"".equals(myApp.getLoginKey())) {
                    params.put("key", myApp.getLoginKey());
                } else {
                    // Without a login key, the temporary cart endpoint is used, and the device is
                    // named by mobile_id in the query string instead of a key parameter.
                    url = "http://www.shop.example/mobile/v_5.7.2/index.php?act=member_cart_temp&op=cart_edit_quantity_v2&mobile_id="
                            + myApp.getMobile_id();
                }
                params.put("cart_id", c.getCart_id());
                // The quantity goes as a decimal string; for example, a minus press from 3 sends
                // "2".
                params.put("quantity", strQuantity + "");// 数量
                RemoteDataHandler.asyncPost2(cartActivity, url, params,
                        new RemoteDataHandler.Callback() {
                            @Override
                            public void dataLoaded(ResponseData data) {
                                // Only a 200 response is parsed; any other code goes to the
                                // activity's error handler and leaves the model unchanged.
                                if (data.getCode() == 200) {
                                    String jString = data.getJson();
                                    try {
                                        JSONObject jsonObject = new JSONObject(
                                                jString);
                                        // optString yields an empty string when there is no
                                        // "error" key, so only a non-empty message is shown as a
                                        // toast; in that case the cart is not reloaded and the
                                        // local quantity is unchanged.
                                        String err = jsonObject
                                                .optString("error");
                                        if (err != null
                                                && !""
                                                .equals(err)) {
                                            Toast.makeText(cartActivity, err,
                                                    Toast.LENGTH_SHORT).show();
                                        } else {
                                            // 无错误，重新加载购物车
                                            cartActivity
                                                    .loadingCartListData(false);
                                        }
                                        // Runs after both the error and the success branch, so
                                        // rows redraw from the model; after an error they show the
                                        // quantity as it was before.
                                        notifyDataSetChanged();
                                    } catch (Exception e) {
                                        // A body that is not valid JSON is only printed; no toast
                                        // is shown and no reload happens.
                                        e.printStackTrace();
                                    }
                                } else {
                                    cartActivity.errorEvent();
                                }
                            }
                        });
            }
        }
    };


    /**
     * context is used for inflating rows, loading images and toasts; cartActivity supplies the
     * MyApp application, dialogs, navigation and callbacks, so its application must be a MyApp.
     */
    public CartListViewAdapter(Context context, CartActivity cartActivity) {
        myApp = (MyApp) cartActivity.getApplication();
        this.cartActivity = cartActivity;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return cartLists == null ? 0 : cartLists.size();
    }

    @Override
    public Object getItem(int position) {
        return cartLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow a product across reloads.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two values from getItemViewType so that ListView recycles voucher rows
        // only into voucher rows; the holder casts in getView rely on this.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return cartLists.get(position).getGoods_type() == 100 ? 1 : 0;
    }

    public ArrayList<CartProduct> getCartLists() {
        return cartLists;
    }

    public void setCartLists(ArrayList<CartProduct> cartLists) {
        this.cartLists = cartLists;
    }

    /**
     * Clears selection on out-of-stock items (storage zero or below) unless that item is in edit
     * mode; for example storage 0, editModule false, selected true becomes unselected. It does not
     * redraw, so the caller must refresh.
     */
    public void updeteCartList() {
        for (int i = 0; i < cartLists.size(); i++) {
            if (cartLists.get(i).getGoods_storage() <= 0 && !cartLists.get(i).isEditModule()) {// 库存不足
                cartLists.get(i).setSelected(false);
            }
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Held final so the click listeners made below act on this row's product and not on
        // whatever the recycled view shows later.
        final CartProduct product = cartLists.get(position);
        if (product.getGoods_type() == 100) {
            VoucherViewHolder voucherHolder = null;
            if (view == null) {
                voucherHolder = new VoucherViewHolder();
                view = inflater.inflate(
                        R.layout.listivew_cart_item_voucher, null);
                voucherHolder.layout = (LinearLayout) view
                        .findViewById(R.id.vouchers_layout);
                view.setTag(voucherHolder);
            } else {
                voucherHolder = (VoucherViewHolder) view.getTag();
            }
            // A recycled voucher row still holds the previous row's entries, so they are cleared
            // first; without this, vouchers would pile up on scroll.
            voucherHolder.layout.removeAllViews();
            if (product.getVoucherList() != null) {
                // One TextView per voucher map, showing v_name, five spaces, "x", then v_num.
                for (Map<String, String> voucherMap : product.getVoucherList()) {
                    String v_name = voucherMap.get("v_name");
                    String v_num = voucherMap.get("v_num");
                    TextView voucherTv = (TextView) inflater.inflate(R.layout.listivew_cart_item_voucher_item, voucherHolder.layout, false);
                    voucherTv.setText(v_name + "     x" + v_num);
                    voucherHolder.layout.addView(voucherTv);
                }
            }
        } else {
            ViewHolder holder = new ViewHolder();
            if (view == null) {
                view = inflater.inflate(R.layout.listivew_cart_item, null);
                holder.initView(view);
                view.setTag(holder);
            } else {
                // Recycled product rows reuse their holder; the row type check above guarantees
                // the tag is a ViewHolder here.
                holder = (ViewHolder) view.getTag();
            }
            // Hidden on every bind because recycled rows may still show the stock warning from
            // another product.
            holder.lastNum.setVisibility(View.GONE);
            // Opens goods details only outside the product's edit mode, so image taps do nothing
            // while editing.
            holder.imageCartPic.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (!product.isEditModule()) {
                        Intent intent = new Intent();
                        intent.setClass(cartActivity, GoodsDetailsActivity.class);
                        intent.putExtra("goods_id", product.getGoods_id());
                        cartActivity.startActivity(intent);
                    }
                }
            });
            // Quantity is stored as a string and must hold a decimal integer here, or parseInt
            // throws during binding.
            int quantuty = Integer.parseInt(cartLists.get(position).getQuantity());
            int stroag = cartLists.get(position).getGoods_storage();
            // Example: storage 2 and quantity 5 shows "剩余2件"; storage 5 and quantity 5 keeps it
            // hidden.
            if (stroag < quantuty) {//库存不足
                holder.lastNum.setVisibility(View.VISIBLE);
                holder.lastNum.setText("剩余" + stroag + "件");
            }

            /* 初始化new_user_pri */
            holder.text_is_new_user_pri.setVisibility(View.GONE);

            String goods_name = product.getGoods_name();
            if ("0".equals(product.getIs_surport_voucher())) {
                holder.no_surport_voucher.setVisibility(View.VISIBLE);
                // Brought to the front so the marker draws over the views it overlaps in the row.
                holder.no_surport_voucher.bringToFront();
            } else {
                holder.no_surport_voucher.setVisibility(View.GONE);
            }

            holder.textCartGoodsName.setText(goods_name);

            String priceStr = product.getPrice();

            if (product.isTaoCan() || product.isGift()) {
                priceStr = product.getPrice();
            }
            holder.textCartGoodsPrice.setText(priceStr);

            if (product.getGoods_type() == 101) { // 套装，没有图片
                holder.imageCartLayout.setVisibility(View.GONE);
                holder.taoIconTxt.setVisibility(View.VISIBLE);
            } else {
                holder.imageCartLayout.setVisibility(View.VISIBLE);
                holder.taoIconTxt.setVisibility(View.GONE);
                // The product image and optional icon are shown only for non-set goods, and the
                // icon's visibility is reset on each bind because rows are recycled.
                PicassoLoader.ImageLoder(context, product.getImagePath(), holder.imageCartPic);

                if (!StringUtil.isEmpty(product.getIconImagePath())) {
                    holder.iconImage.setVisibility(View.VISIBLE);
                    PicassoLoader.ImageLoder(context, product.getIconImagePath(), holder.iconImage);
                } else {
                    holder.iconImage.setVisibility(View.GONE);
                }
            }

            // Exactly one of the sold-out label and the add-on link is visible: the sold-out label
            // when storage is zero or below, the other otherwise.
            if (product.getGoods_storage() <= 0) {
                //已抢完
                holder.outof.setVisibility(View.VISIBLE);
                holder.gouwuce.setVisibility(View.GONE);
            } else {
                //去凑单
                holder.gouwuce.setVisibility(View.VISIBLE);
                holder.outof.setVisibility(View.GONE);
            }

            holder.checkBoxCart.setVisibility(View.VISIBLE);
            // setChecked does not fire the OnClickListener set in initEditMode, so restoring the
            // checkbox state here never runs storeOnClickListener.
            holder.checkBoxCart.setChecked(product.isSelected());

            // Must run after the checkbox was made visible above, since it hides and disables the
            // checkbox again for goods types other than 1 and 101.
            init_bl_goods_list(holder, product);

            initCartNumberText(holder, product);
            initEditMode(holder, product);
            showStoreInfo(holder, product, position);
            initSaleProductTxt(holder, product);
            initJiaJianListener(holder, product);
        }
        return view;
    }

    /**
     * Only goods types 1 and 101 get a usable checkbox and a price label (套装价 for 101, 单价 for 1);
     * other types get INVISIBLE, so the layout keeps its space, and disabled.
     */
    public void init_bl_goods_list(ViewHolder holder, CartProduct product) {
        holder.tv_taozhuang.setVisibility(View.GONE);
        if (product.getGoods_type() == 1 || product.getGoods_type() == 101) {// 只保留普通商品来进行支付
            holder.checkBoxCart.setVisibility(View.VISIBLE);
            holder.checkBoxCart.setEnabled(true);

            if (product.getGoods_type() == 101) {
                holder.tv_price_title.setText("套装价:");
            } else {
                holder.tv_price_title.setText("单价:");
            }

        } else {
            holder.checkBoxCart.setVisibility(View.INVISIBLE);
            holder.checkBoxCart.setEnabled(false);
        }
    }

    /**
     * The click listener is set again on every bind so the shared dialog is bound to this row's
     * product; the dialog then reports the chosen number through editCartGoods.
     */
    public void initCartNumberText(ViewHolder holder,
                                   final CartProduct product) {
        holder.textCartNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dia == null) {
                    dia = new CartNumEditDialog(cartActivity);
                    dia.setEditCartGoods(editCartGoods);
                }
                dia.setCartProduct(product);
                dia.show();
            }
        });
        holder.textCartNumber.setText(product.getQuantity());
    }

    /**
     * Types 1 and 101 get the plus/minus stepper; type 102 shows no quantity; any other type shows
     * a read-only count, for example quantity "3" becomes "x3".
     */
    public void initEditMode(ViewHolder holder, CartProduct product) {

        if (product.getGoods_type() == 1 || product.getGoods_type() == 101) {
            holder.numLayout.setVisibility(View.VISIBLE);
            holder.textCartGoodsNum.setVisibility(View.GONE);
        } else {
            holder.numLayout.setVisibility(View.GONE);
            if (product.getGoods_type() == 102) {
                holder.textCartGoodsNum.setVisibility(View.GONE);
            } else {
                holder.textCartGoodsNum.setVisibility(View.VISIBLE);
                holder.textCartGoodsNum.setText("x" + product.getQuantity());
            }
        }

        holder.checkBoxCart.setOnClickListener(storeOnClickListener);
        // Tagging the checkbox with its product sends clicks into the single-product branch of
        // storeOnClickListener.
        holder.checkBoxCart.setTag(product);
    }

    /**
     * Both labels are hidden first because rows are recycled. For type 1, the flash-sale label
     * comes before presale, which comes before the full-return label, and showIsGroupbuy_info may
     * then replace that text. Types 5 and 7 show gift labels, with a stock note that switches when
     * storage reaches zero.
     */
    public void initSaleProductTxt(ViewHolder holder, CartProduct product) {
        TextView saleProductTxt = holder.saleProductTxt;
        saleProductTxt.setVisibility(View.GONE);
        holder.saleInfoProductTxt.setVisibility(View.GONE);
        if (product.getGoods_type() == 1) {// 普通团购商品
            if (product.isXianshi_info()) {
                saleProductTxt.setText(cartActivity
                        .getString(R.string.text_xianshi));
                saleProductTxt.setVisibility(View.VISIBLE);

            } else if (product.isIs_presell()) {
                saleProductTxt.setText(cartActivity
                        .getString(R.string.text_presell));
                saleProductTxt.setVisibility(View.VISIBLE);

            } else if (product.isIs_part_sales()) {
                saleProductTxt.setText("满返");
                saleProductTxt.setVisibility(View.VISIBLE);
            }
            showIsGroupbuy_info(product, holder, saleProductTxt);
        } else if (product.getGoods_type() == 5) {// 赠品
            saleProductTxt.setText("赠品");
            saleProductTxt.setVisibility(View.VISIBLE);
            if (product.getGoods_storage() > 0) {
                holder.saleInfoProductTxt.setText("(赠完即止)");
            } else {
                holder.saleInfoProductTxt.setText("(已赠完)");
            }
            holder.saleInfoProductTxt.setVisibility(View.VISIBLE);
        } else if (product.getGoods_type() == 7) {
            saleProductTxt.setText("满赠");
            saleProductTxt.setVisibility(View.VISIBLE);
            if (product.getGoods_storage() > 0) {
                holder.saleInfoProductTxt.setText("(赠完即止)");
            } else {
                holder.saleInfoProductTxt.setText("(已赠完)");
            }
            holder.saleInfoProductTxt.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Both buttons mark the product as edited before the new quantity is checked or sent.
     */
    public void initJiaJianListener(ViewHolder holder,
                                    final CartProduct product) {
        holder.jiaBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int i = Integer.valueOf(product.getQuantity());
                i++;
                product.setClickEdite(true);
                // Example: quantity "3" and storage 3 gives 4, which is above storage, so only the
                // out-of-stock toast appears; with storage 5, quantity 4 is sent.
                if (i <= product.getGoods_storage()) {
                    editCartGoods.updateGoodsNum(product, i);
                } else {
                    Toast.makeText(context, "库存不足", Toast.LENGTH_SHORT).show();
                    i--;
                }
            }
        });
        holder.jianBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int i = Integer.valueOf(product.getQuantity());
                i--;
                // The count never goes below 1: from "1", i becomes 0 and is reset to 1. Outside
                // edit mode that equals the current quantity, so editCartGoods sends nothing.
                if (i == 0)
                    i = 1;
                product.setClickEdite(true);
                editCartGoods.updateGoodsNum(product, i);
            }
        });
    }

    /**
     * 全选监听器 CheckBox 上的 tag ,如果是CartProduct 就是单个选择 如果是 String 就是多个按照Id选择
     */
    View.OnClickListener storeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag set at bind time picks the branch: a CartProduct from a row checkbox, or a
            // store_id String from a store header checkbox.
            Object obj = v.getTag();
            if (obj != null) {
                CompoundButton cb = (CompoundButton) v;
                if (obj instanceof CartProduct) {// 不同商品情况
                    CartProduct cp = (CartProduct) obj;
                    // 商品 如果是编辑状态，此时商品没了，把编辑的商品也可以删除,不需要判断库存
                    if (CartActivity.edit) {
                        cp.setSelected(cb.isChecked());
                    } else if (cp.getGoods_storage() <= 0) {// 库存不足,清零
                        cp.setSelected(false);
                    } else {// 库存没问题，选中了
                        cp.setSelected(cb.isChecked());
                    }
                    // 需要找到对应的商品，如果对应的商品是全没有选中，所有都要set false
                    boolean selectAllStore = true;
                    // store_id is used as the receiver of equals, so a product reaching this
                    // branch needs a non-null store_id.
                    String store_id = cp.getStore_id();
                    for (CartProduct cpt : cartLists) {
                        if (1 == cpt.getGoods_type() || 101 == cpt.getGoods_type()) {
                        } else {
                            continue;
                        }
                        if (!StringUtil.isEmpty(cpt.getStore_name())
                                && store_id.equals(cpt.getStore_id())) {
                            cp = cpt;
                        }
                        if (store_id.equals(cpt.getStore_id())
                                && !cpt.isSelected()) {
                            selectAllStore = false;
                        }
                    }
                    cp.setStoreGoodsSelectedAll(selectAllStore);
                } else if (obj instanceof String) {// 商家情况
                    String store_id = (String) v.getTag();
                    for (int i = 0; i < cartLists.size(); i++) {
                        CartProduct cp = cartLists.get(i);
                        // An empty store_id applies the click to every item in the cart. Otherwise
                        // only items of that store change, whatever their type or stock, and their
                        // header rows also get the store flag.
                        if (StringUtil.isEmpty(store_id)
                                || store_id.equals(cp.getStore_id())) {
                            cp.setSelected(cb.isChecked());
                            if (!StringUtil.isEmpty(cp.getStore_name())) {
                                cp.setStoreGoodsSelectedAll(cb.isChecked());
                            }
                        }
                    }
                }
            }
            notifyDataSetChanged();
            //通知外面刷新，统计总价
            if (cartActivity.isEdit()) {
                cartActivity.checkSelectState();
            } else {
                cartActivity.selectProduct(cartLists);
            }
        }
    };

    /**
     * Acts only on group-buy items. The new-user tag shows only when the product has a new-user
     * price and the user is new. The sale label is then set to the group-buy text, replacing any
     * label set before it in initSaleProductTxt.
     */
    public static void showIsGroupbuy_info(CartProduct product, ViewHolder holder, TextView saleProductTxt) {
        if (product.isGroupbuy_info()) {
            if (product.isNewUserPri()) {// 新用户
                if (product.isNewUser()) {
                    holder.text_is_new_user_pri
                            .setBackgroundResource(R.color.is_new_user_pri);
                    holder.text_is_new_user_pri.setVisibility(View.VISIBLE);
                } else {
                    holder.text_is_new_user_pri
                            .setBackgroundResource(R.color.is_new_user_pri_not);
                    holder.text_is_new_user_pri.setVisibility(View.GONE);
                }
            } else {
                holder.text_is_new_user_pri.setVisibility(View.GONE);
            }
            saleProductTxt.setText(R.string.text_groupbuy);
            saleProductTxt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A row whose product has a store name acts as the store header: it shows the name, the
     * freight if present, and the store checkbox. Rows without a store name hide all three.
     */
    private void showStoreInfo(ViewHolder holder, final CartProduct product, int position) {
        if (!TextUtils.isEmpty(product.getStore_name())) {
            holder.storeLayout.setVisibility(View.VISIBLE);
            holder.driverView.setVisibility(View.VISIBLE);
            holder.textCartStoreName.setText(product.getStore_name());
            if (!StringUtil.isEmpty(product.getFreight())) {
                holder.textFreight.setVisibility(View.VISIBLE);
                holder.textFreight.setText(product.getFreight());
            } else {
                holder.textFreight.setVisibility(View.GONE);
            }
            holder.checkBoxCartStore.setVisibility(View.VISIBLE);
            // The String tag sends this checkbox's clicks into the store branch of
            // storeOnClickListener.
            holder.checkBoxCartStore.setTag(product.getStore_id());
            holder.checkBoxCartStore.setChecked(product
                    .isStoreGoodsSelectedAll());
            holder.checkBoxCartStore
                    .setOnClickListener(storeOnClickListener);

            holder.storeLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The shop page opens only when there is a store_id, and it is started through
                    // the adapter's context.
                    if (!TextUtils.isEmpty(product.getStore_id())) {
                        Intent intent0 = new Intent(context, ShopFirstPageActivity.class);
                        intent0.putExtra("store_id", product.getStore_id());
                        context.startActivity(intent0);
                    }
                }
            });
        } else {
            holder.storeLayout.setVisibility(View.GONE);
            holder.driverView.setVisibility(View.GONE);
            holder.checkBoxCartStore.setVisibility(View.GONE);
        }

        //满减活动信息
        if (product.getActivity_id() > 0 && !TextUtils.isEmpty(product.getActivity_name())) {
            holder.manSongTxt.setVisibility(View.VISIBLE);
            holder.manSongTxt.setText(product.getActivity_name());
            holder.manSongTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(cartActivity, GoodsTabActivity.class);
                    intent.putExtra("promotion_id", product.getActivity_id() + "");
                    intent.putExtra("promotion_type", product.getActivity_type());
                    intent.putExtra("promotion_name", product.getActivity_name());
                    intent.putExtra("gc_name", "限时促销");
                    intent.putExtra("from", 2);
                    cartActivity.startActivity(intent);
                }
            });
        } else {
            holder.manSongTxt.setVisibility(View.GONE);
        }

        // The divider is hidden for goods types 7, 5 and 102, and for items that have a positive
        // activity id but no activity name.
        if (product.getGoods_type() == 7
                || product.getGoods_type() == 5 || product.getGoods_type() == 102 || (product.getActivity_id() > 0 && TextUtils.isEmpty(product.getActivity_name()))) {
            holder.goodsDriver.setVisibility(View.GONE);
        } else {
            holder.goodsDriver.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Filled once per inflated product row by initView and stored as the view tag, so recycled
     * rows skip the findViewById lookups.
     */
    public class ViewHolder {
        TextView tv_price_title, tv_taozhuang, outof, lastNum;
        TextView saleProductTxt, saleInfoProductTxt;

        ImageView imageCartPic, imageCartDetele, iconImage;
        TextView textCartStoreName;
        TextView textCartGoodsName, no_surport_voucher;
        TextView textCartGoodsPrice;
        EditText textCartNumber;
        ImageButton jiaBtn;
        ImageButton jianBtn;
        LinearLayout storeLayout;
        LinearLayout numLayout;
        LinearLayout priceLayout;
        TextView textFreight;
        TextView text_is_new_user_pri;
        View driverView;
        View goodsDriver;
        CheckBox checkBoxCart;
        CheckBox checkBoxCartStore;
        TextView textCartGoodsNum;
        View imageCartLayout;
        View taoIconTxt;
        LinearLayout gouwuce;
        TextView manSongTxt;

        /**
         * 属性 和id 一一对应
         */
        public void initView(View convertView) {
            tv_taozhuang = (TextView) convertView.findViewById(R.id.tv_taozhuang);
            saleProductTxt = (TextView) convertView.findViewById(R.id.msTxt);
            textCartStoreName = (TextView) convertView.findViewById(R.id.textCartStoreName);
            textCartGoodsName = (TextView) convertView.findViewById(R.id.textCartGoodsName);
            no_surport_voucher = (TextView) convertView.findViewById(R.id.no_surport_voucher);
            textCartGoodsPrice = (TextView) convertView.findViewById(R.id.textCartGoodsPrice);
            textCartNumber = (EditText) convertView.findViewById(R.id.textCartNumber);
            imageCartPic = (ImageView) convertView.findViewById(R.id.imageCartPic);
            imageCartDetele = (ImageView) convertView.findViewById(R.id.imageCartDetele);
            checkBoxCart = (CheckBox) convertView.findViewById(R.id.checkBoxCart);
            jiaBtn = (ImageButton) convertView.findViewById(R.id.image_btu_jia);
            jianBtn = (ImageButton) convertView.findViewById(R.id.image_btu_jian);
            storeLayout = (LinearLayout) convertView.findViewById((R.id.store_layout));
            saleProductTxt = (TextView) convertView.findViewById((R.id.msTxt));
            saleInfoProductTxt = (TextView) convertView.findViewById((R.id.msInfo));
            manSongTxt = (TextView) convertView.findViewById(R.id.textManSong);
            numLayout = (LinearLayout) convertView.findViewById(R.id.num_layout);
            priceLayout = (LinearLayout) convertView.findViewById(R.id.price_layout);
            textFreight = (TextView) convertView.findViewById(R.id.textFreight);
            text_is_new_user_pri = (TextView) convertView.findViewById(R.id.text_is_new_user_pri);
            driverView = convertView.findViewById(R.id.store_driver);
            iconImage = (ImageView) convertView.findViewById(R.id.icon_img);
            goodsDriver = convertView.findViewById(R.id.goods_driver);
            textCartGoodsNum = (TextView) convertView.findViewById(R.id.textCartGoodsNum);
            imageCartLayout = convertView.findViewById(R.id.imageCartLayout);
            taoIconTxt = convertView.findViewById(R.id.tao_icon_txt);
            checkBoxCartStore = (CheckBox) convertView.findViewById(R.id.checkBoxCartStore);
            tv_price_title = (TextView) convertView.findViewById(R.id.tv_price_title);
            outof = (TextView) convertView.findViewById(R.id.tv_outof);
            gouwuce = (LinearLayout) convertView.findViewById(R.id.gouwuce);
            lastNum = (TextView) convertView.findViewById(R.id.lastNum);
        }
    }

    /**
     * Holds the container that getView clears and refills with one TextView per voucher on every
     * bind.
     */
    public class VoucherViewHolder {
        LinearLayout layout;
    }
}
