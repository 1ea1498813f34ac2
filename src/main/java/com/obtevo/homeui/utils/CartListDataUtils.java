/*
 * Fetches the shopping cart from the server and flattens its nested store, activity and goods JSON
 * into one list of CartProduct rows, then hands that list to a loadCartdata target. Each
 * constructor stores its target, a TypeAdapter or a HomeModleFragment (both must implement the
 * callback for the assignment to compile), and starts the load at once, so creating an instance is
 * what sends the request. The reply is handled in the RemoteDataHandler.asyncPost2 callback;
 * cartNumNew, goods_amount and postion are not read here but passed to the target unchanged. The
 * target is called only when the reply is a 200, has no error text and parses without an
 * exception.
 */
package com.obtevo.homeui.utils;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.handler.RemoteDataHandler;
import com.syvovio.bigdata.mllife.model.CartProduct;
import com.syvovio.bigdata.mllife.model.GroupBuyInfo;
import com.syvovio.bigdata.mllife.model.ResponseData;
import com.syvovio.bigdata.mllife.wz.utils.common.CommonTool;
import com.obtevo.base.BaseActivity;
import com.obtevo.homeui.adapter.TypeAdapter;
import com.obtevo.homeui.fragment.HomeModleFragment;
import com.obtevo.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CartListDataUtils {
    /**
     * Shared application object that supplies the login state, login key and mobile id, and
     * receives the cleared key when the server reports no login.
     */
    private MyApp myApp = MyApp.getIntance();
    /**
     * Set by whichever constructor ran, before loadingCartListData starts, so the callback always
     * reports to the target given at construction.
     */
    private loadCartdata loadCartdata = null;
    /**
     * Rebuilt at the start of each load and passed to the target itself, not as a copy.
     */
    private List<CartProduct> cartList;
    /**
     * Stores the adapter as the target and sends the request immediately; no further call is
     * needed.
     */
    public CartListDataUtils(TypeAdapter typeAdapter, BaseActivity context, boolean isprogress, int cartNumNew, String goods_amount, int postion) {
        loadCartdata = typeAdapter ;
        loadingCartListData(context,isprogress, cartNumNew, goods_amount, postion);
    }

    public CartListDataUtils(HomeModleFragment fragment2, BaseActivity context, boolean isprogress, int cartNumNew, String goods_amount, int postion) {
        loadCartdata = fragment2 ;
        loadingCartListData(context,isprogress, cartNumNew, goods_amount, postion);
    }

    /**
     * Chooses the endpoint by login state. A logged-in user posts their login key to member_cart,
     * while a guest cart is read from member_cart_temp with mobile_id in the query string and no
     * key parameter.
     */
    public void loadingCartListData(final BaseActivity context, boolean isprogress, final int cartNumNew, final String goods_amount, final int postion) {
        cartList = new ArrayList<CartProduct>();
        String url = "https://www.shop.example/mobile/v_5.7.2/index.php?" + "act=member_cart&op=cart_list_v3";
        HashMap<String, String> param = new HashMap<String, String>();
       if (!myApp.isLogin()) {
            url = "https://www.shop.example/mobile/v_5.7.2/index.php?" + "act=member_cart_temp&op=cart_list_v3" + "&mobile_id=" + myApp.getMobile_id();
        }else {
            param.put("key", myApp.getLoginKey());
        }
        param.put("progress", "progress");
        RemoteDataHandler.asyncPost2(context, url, param, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (context.equals(myApp.currAct)) {
                }
                // Only a 200 reply is parsed. Any other code closes the activity's progress
                // indicator and shows a network-error toast, and the target is not called.
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    // When the reply reports login 0, the stored key is cleared, but parsing of
                    // this same reply still goes on.
                    if (data.getLogin() == 0) {
                        myApp.setLoginKey("");
                    }
                    try {
                        JSONObject obj = new JSONObject(json);
                        String error = obj.optString("error");
                        // A non-empty error string is shown as a toast and ends the load without
                        // calling the target.
                        if (!TextUtils.isEmpty(error)) {
                            Log.e("--obj-99->", error);
                            CommonTool.showToast(error);
                        } else {
                            String cart_list = obj.optString("cart_list");
                            // When cartSize is present and not JSON null, it is broadcast as a
                            // string under an action and an extra that are both named
                            // changecartnum, for any receiver registered for that action.
                            if (!obj.isNull("cartSize")) {
                                Intent intent = new Intent("changecartnum");
                                intent.putExtra("changecartnum", obj.optString("cartSize"));
                                context.sendBroadcast(intent);
                            }
                            cartList.clear();
                            Log.e("list_cart", "" + obj.toString());
                            // 获取cart_list

                            CartProduct storeFirstGoods = null;
                            // getJSONArray and getJSONObject throw if cart_list, activity or
                            // goods_list is missing. The catch below then drops the whole
                            // load, and the target is never called.
                            JSONArray storeArray = obj.getJSONArray("cart_list");
                            // Example of the flattening: one store with two activities holding 2
                            // goods and 1 good gives three rows in JSON order. Only the first row
                            // holds store_name and freight. In each activity with an id above 0,
                            // only that activity's first row holds its name and type.
                            for (int i = 0; i < storeArray.length(); i++) {
                                JSONObject storeObj = storeArray.getJSONObject(i);
                                String store_id = storeObj.optString("store_id");
                                String store_name = storeObj.optString("store_name");
                                String store_freight_info = storeObj.optString("store_freight_info");
                                JSONArray activityArray = storeObj.getJSONArray("activity");
                                for (int j = 0; j < activityArray.length(); j++) {
                                    JSONObject activityObj = activityArray.getJSONObject(j);
                                    String activity_type = activityObj.optString("activity_type");// 优惠活动
                                    int activity_id = activityObj.optInt("activity_id");// 优惠活动
                                    String activity_name = activityObj.optString("activity_name");// 优惠活动

                                    JSONArray productArray = activityObj.getJSONArray("goods_list");
                                    for (int k = 0; k < productArray.length(); k++) {
                                        JSONObject productObj = productArray.getJSONObject(k);
                                        CartProduct product = new CartProduct();
                                        // Converted to text by string concatenation whatever its
                                        // JSON type is, so a boolean true becomes "true".
                                        if (productObj.has("is_new_user")) {
                                            product.is_new_user = productObj.get("is_new_user") + "";
                                        }

                                        //一个商家的标签
                                        if (j == 0 && k == 0) {
                                            product.setStore_name(store_name);
                                            product.setFreight(store_freight_info);
                                            storeFirstGoods = product;
                                        }
                                        product.setStore_id(store_id);
                                        // A missing activity_id reads as 0 through optInt, and
                                        // like any id up to 0 it leaves the product without
                                        // activity data.
                                        if (activity_id > 0) {
                                            product.setActivity_id(activity_id);
                                            if (k == 0) {
                                                product.setActivity_name(activity_name);
                                                product.setActivity_type(activity_type);
                                            }
                                        }
                                        // "0" deselects the product, and "1" selects it only if
                                        // isState() is already true at this point. Any other
                                        // value, including a missing key, leaves the selection as
                                        // a new CartProduct starts.
                                        String isSelect = productObj.optString("is_selected");
                                        if (isSelect.equals("0")) {
                                            product.setSelected(false);
                                        } else if (isSelect.equals("1") && product.isState()) {
                                            product.setSelected(true);
                                        }

                                        // The type decides which keys give the id and name: type 1
                                        // uses goods_id and goods_name, type 5 uses the gift_
                                        // keys, and type 7 takes its name from mansong_goods_name.
                                        // Other types get no id or name.
                                        product.setGoods_type(productObj.optInt("goods_type"));
                                        if (product.getGoods_type() == 1) {//普通商品
                                            product.setGoods_id(productObj.optString("goods_id"));
                                            product.setGoods_name(productObj.optString("goods_name"));
                                            // A type-1 product whose bl_id is neither empty nor
                                            // "0" is re-tagged 101. Its bl_goods_list entries are
                                            // then appended after it as type-102 rows.
                                            if (!StringUtil.isEmpty(productObj.optString("bl_id")) && !"0".equals(productObj.optString("bl_id"))) {//自选礼盒
                                                product.setGoods_type(101);
                                            }
                                            // An unselected ordinary product (type 1, or 101 after
                                            // re-tagging) clears the select-all flag on its
                                            // store's first product. No other type touches that
                                            // flag.
                                            if (!product.isSelected()) {
                                                storeFirstGoods.setStoreGoodsSelectedAll(false);
                                            }
                                        } else if (product.getGoods_type() == 5) {
                                            product.setGoods_id(productObj.optString("gift_goodsid"));
                                            product.setGoods_name(productObj.optString("gift_goodsname"));
                                        } else if (product.getGoods_type() == 7) {
                                            product.setGoods_id(productObj.optString("goods_id"));
                                            product.setGoods_name(productObj.optString("mansong_goods_name"));
                                        }
                                        product.setGoods_storage(productObj.optInt("goods_storage"));
                                        product.setImagePath(productObj.optString("goods_image_url"));
                                        product.setIconImagePath(productObj.optString("icon_image_url"));
                                        // quantity and goods_num are both filled from the same
                                        // goods_num key.
                                        product.setQuantity(productObj.optString("goods_num"));
                                        product.setCity_id(productObj.optString("city_id"));
                                        product.setPrice(productObj.optString("goods_price"));
                                        product.setCart_id(productObj.optString("cart_id"));
                                        product.setGoods_num(productObj.optString("goods_num"));
                                        product.setIs_part_sales(productObj.optString("is_part_sales"));
                                        product.setEditModule(false);
                                        product.setState(productObj.optBoolean("state"));
                                        String groupbuy_info = productObj.optString("groupbuy_info");
                                        Log.e("groupbuy_info----1", groupbuy_info + "");
                                        product.groupbuy_info_data = GroupBuyInfo.initByJsonStr(groupbuy_info);
                                        String xianshi_info = productObj.optString("xianshi_info");
                                        String is_presell = productObj.optString("is_presell");
                                        // optString reads a JSON null as the text "null", so the
                                        // flag is set unless the field is null or the literal
                                        // empty array "[]".
                                        if (!groupbuy_info.equals("null") && !groupbuy_info.equals("[]")) {
                                            product.setGroupbuy_info(true);
                                        }
                                        // Only the text "null" leaves the flag unset; any other
                                        // text sets it.
                                        if (!xianshi_info.equals("null")) {// 限时折扣
                                            product.setXianshi_info(true);
                                        }
                                        // Only the exact text "1" marks the product as presale.
                                        if (!is_presell.equals("null") && is_presell.equals("1")) {// 预售
                                            product.setIs_presell(true);
                                        }

                                        product.down_price = productObj.optString("down_price");

                                        // The parent is added before its gift-box children, so
                                        // each type-102 row directly follows its 101 row.
                                        cartList.add(product);
                                        if (product.getGoods_type() == 101) {//自选礼盒
                                            // getJSONArray throws if a 101 product has no
                                            // bl_goods_list, and the catch below then drops the
                                            // whole load.
                                            JSONArray blGoodsArray = productObj.getJSONArray("bl_goods_list");
                                            for (int bl = 0; bl < blGoodsArray.length(); bl++) {
                                                JSONObject blObj = blGoodsArray.getJSONObject(bl);
                                                CartProduct bl_product = new CartProduct();
                                                // Child rows get only type, id, name, images and
                                                // price. Store id, cart id, quantity and selection
                                                // stay at their initial values.
                                                bl_product.setGoods_type(102);
                                                bl_product.setGoods_id(blObj.optString("goods_id"));
                                                bl_product.setGoods_name(blObj.optString("goods_name"));
                                                bl_product.setImagePath(blObj.optString("goods_image_url"));
                                                bl_product.setIconImagePath(blObj.optString("icon_image_url"));
                                                bl_product.setPrice(blObj.optString("bl_goods_price"));
                                                cartList.add(bl_product);
                                            }
                                        }
                                    }
                                }
                            }
                            // Reached only after every store has parsed. The target receives the
                            // complete flat list plus the three pass-through values.
                            loadCartdata.loadCartdataList(cartList,cartNumNew,goods_amount,postion);

                        }

                    } catch (Exception e) {
                        // A parse failure is only logged. No toast is shown, the target is not
                        // called, and the progress indicator is not closed here.
                        Log.e("list_cart", "" + e);
                    }
                } else {
                    context.closeProgress();
                    Toast.makeText(context, "网络访问出现问题", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Receives the flattened cart together with the three values the load was started with.
     */
    public interface loadCartdata {
        void loadCartdataList(List<CartProduct> cartProductList, int cartNumNew, String goods_amount, int pos);
    }
}
