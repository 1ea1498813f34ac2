/*
 * Feeds a list with mixed rows: a "lastPage" String marker, PromotionBeanPic picture banners, and
 * three kinds of goods beans that GoosType.getType() tells apart. getView resets each recycled
 * row, then shows the price, promotion icons, stock text, group-buy buttons or a quantity stepper.
 * It attaches listener objects that open goods detail, run the add-to-cart animation or change the
 * quantity. A decrement goes either to delete or through CartListDataUtils into loadCartdataList
 * and editCartGoods, and successful network results are posted as CarAddModle events on EventBus.
 * upDtaeUi applies such a model to the stored bean and redraws; key_tag carries the pending
 * direction from click to response.
 */
package com.obtevo.homeui.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.bigdata.mllife.R;
import com.obtevo.base.ActivityHandle;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.handler.RemoteDataHandler;
import com.syvovio.bigdata.mllife.model.CartProduct;
import com.syvovio.bigdata.mllife.model.ResponseData;
import com.syvovio.bigdata.mllife.ui.home.Util;
import com.syvovio.bigdata.mllife.ui.type.BuyStep1Activity;
import com.syvovio.bigdata.mllife.ui.type.GoodsTabActivity;
import com.syvovio.bigdata.mllife.utils.SharedPrefUtils2;
import com.obtevo.features.home.AddCartAnim;
import com.obtevo.features.home.model.CellItem;
import com.obtevo.homeui.activity.HomeActivity;
import com.obtevo.homeui.fragment.HomeModleFragment;
import com.obtevo.homeui.model.PromotionBeanPic;
import com.obtevo.homeui.model.TypeModle;
import com.obtevo.homeui.model.TypeModle2;
import com.obtevo.homeui.utils.CartListDataUtils;
import com.obtevo.homeui.utils.CartNumEditDiaLogNew;
import com.obtevo.homeui.utils.PicassoLoader;
import com.obtevo.model.CarAddModle;
import com.obtevo.model.GoosType;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements CartListDataUtils.loadCartdata so that a quantity change started from a row can hand
 * this adapter over as the receiver of the cart data.
 */
public class TypeAdapter extends BaseAdapter implements CartListDataUtils.loadCartdata {


    /**
     * The same object is also kept as activity after a cast to HomeActivity, and delete() casts it
     * to ActivityHandle, so the host passed in must be both.
     */
    private Context context;
    private LayoutInflater inflater;


    private int currentpostion = -1;
    private ViewHolder currentholder = null;
    /**
     * 购物车的数量
     */
    private String cartNum;

    /**
     * Holds the rows shown by the adapter and stays null until setGoodsLists runs, which getCount
     * treats as an empty list. Items are typed as Object because the list mixes a String marker,
     * PromotionBeanPic banners and GoosType beans.
     */
    private List<Object> goodsLists;
    /**
     * setCartList copies entries into this list, while loadCartdataList replaces the reference
     * with the list it receives.
     */
    private List<CartProduct> cartList = new ArrayList<>();
    /**
     * Runs the fly-to-cart animation for both the add button and the plus button. setAddCartAnim
     * can swap it, and every listener skips the call when it is null.
     */
    private AddCartAnim addCartAnim;
    private MyApp myApp;
    private HomeActivity activity;
    /**
     * Holds the direction of the pending quantity change and is shared by all rows: 2 after a
     * minus click, 1 after a plus click, and -1 once a successful edit response has been reported.
     * updateGoodsNum reads it only to choose the success toast, so a click on another row before
     * an earlier response arrives replaces the value that response sees.
     */
    private int key_tag = -1;
    /**
     * Holds the fragment passed to the constructor, cast to MoveCart; picture rows call
     * currentItem on it while they are bound.
     */
    private MoveCart movecart = null;
    /**
     * The host fragment must implement this interface, because the constructor casts the fragment
     * to it without a check and any other fragment fails with ClassCastException.
     */
    public interface MoveCart {
        public void upDateCartDate();
        /**
         * Receives the adapter position of each picture row as it is bound, but only while
         * isNotOnClick is true.
         */
        public void currentItem(int position);
    }
    /**
     * Copies the given entries into the adapter's own list instead of keeping the caller's list,
     * so later changes to the argument do not reach the adapter.
     */
    public void setCartList(List<CartProduct> cartList) {
        this.cartList.clear();
        this.cartList.addAll(cartList);
    }
    /**
     * When true, the default, binding a picture row reports its position through
     * movecart.currentItem; setting it to false stops that report.
     */
    private boolean isNotOnClick = true;
    public void setIsNotOnClick(boolean i ){
        isNotOnClick = i;
    }
    /**
     * Replaces the animation built in the constructor; passing null makes add and plus clicks do
     * nothing at all.
     */
    public void setAddCartAnim(AddCartAnim addCartAnim) {
        this.addCartAnim = addCartAnim;
    }

    /**
     * Both arguments are cast without checks, so the context must be a HomeActivity and the
     * fragment must implement MoveCart. The default AddCartAnim is given
     * GoodsTabActivity.cartNumTextViewTemp, a static field read once here. A text view assigned to
     * that field later is therefore not used unless setAddCartAnim is called.
     */
    public TypeAdapter(Context context, HomeModleFragment f) {
        this.context = context;
        activity = (HomeActivity) context;
        inflater = LayoutInflater.from(context);
        addCartAnim = new AddCartAnim(context, GoodsTabActivity.cartNumTextViewTemp);
        myApp = MyApp.getIntance();
        movecart =(MoveCart)f;
    }

    /**
     * A null list counts as empty, so no rows are requested before setGoodsLists has been called.
     */
    @Override
    public int getCount() {
        return goodsLists == null ? 0 : goodsLists.size();
    }

    /**
     * Unlike getCount, this has no null guard, so it can only be called once setGoodsLists has
     * run.
     */
    @Override
    public Object getItem(int position) {
        return goodsLists.get(position);
    }

    /**
     * Positions double as ids, so an id follows the slot and not the item, and it changes whenever
     * setGoodsLists reorders the data.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the live internal list, not a copy, so a caller that changes it must call
     * notifyDataSetChanged itself.
     */
    public List<Object> getGoodsLists() {
        return goodsLists;
    }


    /**
     * After the first call it reuses the same list instance, clearing and then refilling it. The
     * argument must not be null. No refresh is triggered here, so the caller must call
     * notifyDataSetChanged.
     */
    public void setGoodsLists(List<Object> goodsLists) {
        if (this.goodsLists != null) {
            this.goodsLists.clear();
        } else {
            this.goodsLists = new ArrayList<>();
        }
        this.goodsLists.addAll(goodsLists);
    }


    /**
     * Binds one row in three stages: pick the row kind, reset every optional view to GONE, then
     * show only what the chosen bean needs. The reset matters because convertView is recycled and
     * would otherwise keep buttons, labels and icons from the row it showed before.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Inflates a fresh row and caches all of its child views in a ViewHolder stored as the
        // view's tag, so a recycled row skips the findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.type_item, null);
            holder = new ViewHolder();

            holder.item = (AutoFrameLayout) convertView.findViewById(R.id.item);
            holder.image = (ImageView)convertView.findViewById(top.zibin.luban.R.id.image);
            holder.imgGoods = (ImageView) convertView.findViewById(R.id.imgGoods);
            holder.textGoodsName = (TextView) convertView.findViewById(R.id.textGoodsName);
            holder.textSaleNum = (TextView) convertView.findViewById(R.id.textSaleNum);
            holder.textPrice = (TextView) convertView.findViewById(R.id.textPrice);
            holder.imgAddCart = (ImageView) convertView.findViewById(R.id.imgAddCart);
            holder.goodinfromation = (TextView) convertView.findViewById(R.id.goodinfromation);
            holder.huodong = (LinearLayout) convertView.findViewById(R.id.huodong);
            holder.biaoqian1 = (ImageView) convertView.findViewById(R.id.biaoqian1);
            holder.biaoqian2 = (ImageView) convertView.findViewById(R.id.biaoqian2);
            holder.biaoqian3 = (ImageView) convertView.findViewById(R.id.biaoqian3);
            holder.gouwuche = (AutoLinearLayout) convertView.findViewById(R.id.gouwuche);
            holder.jia = (ImageButton) convertView.findViewById(R.id.image_btu_jia);
            holder.jian = (ImageButton) convertView.findViewById(R.id.image_btu_jian);
            holder.count = (EditText) convertView.findViewById(R.id.textCartNumber);
            holder.tag = (TextView) convertView.findViewById(R.id.tag);
            holder.click = (LinearLayout) convertView.findViewById(R.id.click);
            holder.goods = (AutoFrameLayout) convertView.findViewById(R.id.goods);
            holder.kucunbuzhu = (TextView) convertView.findViewById(R.id.kucunbuzhu);
            holder.imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);
            holder.go_group = (Button) convertView.findViewById(R.id.go_group);
            holder.go_group_right = (Button) convertView.findViewById(R.id.go_group_right);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

            // A String "lastPage" entry in goodsLists marks the end of the data; that row shows
            // only the end-of-list message and hides the goods block.
            if (goodsLists.get(position).equals("lastPage")) {  //如果是最后一页
                holder.tag.setVisibility(View.VISIBLE);
                holder.goods.setVisibility(View.GONE);
                holder.tag.setText("到底了，没商品了哦\n有新品好货推荐，可以去圈子发布");
            } else { //商品
                holder.tag.setVisibility(View.GONE);
                holder.goods.setVisibility(View.VISIBLE);

                // Tries the entry as a picture banner; any other entry type throws
                // ClassCastException, which the catch below turns into a hidden image. Any other
                // exception inside the block also hides the image.
                try {
                    PromotionBeanPic p = (PromotionBeanPic) goodsLists.get(position);
                    // Height keeps the picture's aspect ratio at full screen width. The float cast
                    // applies to getH() before the division, so nothing is truncated: H 300 and W
                    // 750 on a 1080-pixel screen give 0.4 × 1080 = 432 pixels.
                    float h = (float) p.getH() / p.getW() * this.initw();
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(this.initw(), (int) h);
                    holder.image.setVisibility(View.VISIBLE);
                    holder.image.setLayoutParams(params);
                    PicassoLoader.ImageLoder(activity, p.getPath(), holder.image, this.initw(), (int) h);
                    new SharedPrefUtils2(context, "isClick");
                    // Reports this picture row's position to the host fragment only while
                    // isNotOnClick is true.
                    if (isNotOnClick)
                        movecart.currentItem(position);
                } catch (Exception e) {
                    holder.image.setVisibility(View.GONE);
                }
                int key = 0;
                TypeModle.DatasBean.ListBean.PromotionsBeanXX.GoodsListBeanX p_bean = null;
                TypeModle.DatasBean.ListBean.SubCateGoodsListBean.GoodsListBean s_bean = null;
                TypeModle2.DatasBean.ListBean.GoodsListBean g_bean = null;
                GoosType type = null;   //辨别商品所属哪个子类
                // Goods entries implement GoosType. A failed cast, as for a banner or the
                // "lastPage" marker, leaves key at 0, and an uncaught exception never leaves this
                // block.
                try {
                    type = (GoosType) goodsLists.get(position);
                    key = 99;
                } catch (Exception e) {
                    if (key != 1)
                        key = 0;
                }
                // key 99 only records that the cast worked. getType() then picks the concrete
                // bean: 1 for the PromotionsBeanXX.GoodsListBeanX type, 2 for the
                // SubCateGoodsListBean.GoodsListBean type, 3 for the TypeModle2 goods type, and
                // any other value falls back to 0. The bean must really be of the class its type
                // code names, or the cast inside the switch throws.
                if (key == 99 && type != null) {
                    switch (type.getType()) {
                        case 1:
                            key = 1;
                            p_bean = (TypeModle.DatasBean.ListBean.PromotionsBeanXX.GoodsListBeanX) type;
                            break;
                        case 2:
                            key = 2;
                            s_bean = (TypeModle.DatasBean.ListBean.SubCateGoodsListBean.GoodsListBean) type;
                            break;
                        case 3:
                            key = 3;
                            g_bean = (TypeModle2.DatasBean.ListBean.GoodsListBean) type;
                            break;
                        default:
                            key = 0;
                            Log.e("----->", "不属于任意一类");
                            break;
                    }
                }

                // item is hidden for every row that did not resolve to one of the three bean
                // kinds, picture banners included.
                if (key == 0) {
                    holder.item.setVisibility(View.GONE);
                } else
                    holder.item.setVisibility(View.VISIBLE);

                //初始化
                holder.biaoqian1.setVisibility(View.GONE);
                // Every optional view goes to GONE first, so a recycled row never keeps a stock
                // label, stepper, add button, group-buy button or icon from the item it last
                // showed. Each branch below turns back on only the views that apply to its bean.
                holder.biaoqian2.setVisibility(View.GONE);
                holder.biaoqian3.setVisibility(View.GONE);
                holder.kucunbuzhu.setVisibility(View.GONE);
                holder.gouwuche.setVisibility(View.GONE);
                holder.imgAddCart.setVisibility(View.GONE);
                holder.go_group.setVisibility(View.GONE);
                holder.go_group_right.setVisibility(View.GONE);
                holder.imgIcon.setVisibility(View.GONE);
                //设置数据

                //先判断视图组装器所属哪一个商品对象（）
                if (key == 1) {
                    // Binding for type-1 beans. The type-2 and type-3 branches repeat the same
                    // steps for their own bean classes, with small differences in layout and in
                    // which group-buy button appears.
                    if (p_bean != null) {
                        PicassoLoader.ImageLoder(activity, p_bean.getGoods_image(), holder.imgGoods);

                        // Price priority is the new-user group price when is_new_user_pri is "1",
                        // else a non-empty promotion price, else the base price. For example, a
                        // flag of "0", a promotion price of "9.90" and a base price of "12.00"
                        // show ￥9.90.
                        if (p_bean.getIs_new_user_pri() != null && p_bean.getIs_new_user_pri().equals("1")) {
                            holder.textPrice.setText("￥" + p_bean.getGroupbuy_new_user_price());
                        } else if (p_bean.getGoods_promotion_price() != null && !p_bean.getGoods_promotion_price().equals("")) {
                            holder.textPrice.setText("￥" + p_bean.getGoods_promotion_price());
                        } else {
                            holder.textPrice.setText("￥" + p_bean.getGoods_price());
                        }

                        // The sale line joins the sales count and the evaluation count into one
                        // text.
                        holder.textSaleNum.setText("销量" + p_bean.getGoods_salenum() + "  赞" + p_bean.getEvaluation_count());
                        holder.textGoodsName.setText(p_bean.getGoods_name());
                        holder.goodinfromation.setText(p_bean.getGoods_jingle());
                        holder.goodinfromation.setVisibility(View.VISIBLE);

                        // A final copy lets the anonymous group-buy listeners below read the bean
                        // after getView returns.
                        final TypeModle.DatasBean.ListBean.PromotionsBeanXX.GoodsListBeanX finalP_bean = p_bean;
                        // Listener kind codes: 1 opens goods detail, 2 runs the add-to-cart
                        // animation, 3 lowers the cart quantity and 4 raises it. Kinds 2 to 4 also
                        // carry the position and the holder, which the animation and the later
                        // update events need.
                        holder.click.setOnClickListener(new MyOnClickListenerPbean(p_bean, 1));
                        holder.imgGoods.setOnClickListener(new MyOnClickListenerPbean(p_bean, 1));
                        holder.imgIcon.setOnClickListener(new MyOnClickListenerPbean(p_bean, 1));
                        holder.imgAddCart.setOnClickListener(new MyOnClickListenerPbean(p_bean, 2, position, holder));
                        holder.jian.setOnClickListener(new MyOnClickListenerPbean(p_bean, 3, position, holder));
                        holder.jia.setOnClickListener(new MyOnClickListenerPbean(p_bean, 4, position, holder));


                        // Up to three promotion icons fill the three fixed slots, and entries past
                        // the third are ignored. An empty list makes the strip INVISIBLE, so it
                        // still keeps its space in the row.
                        if (p_bean.getPromotions() != null) {
                            if (p_bean.getPromotions().size() > 0) {
                                holder.huodong.setVisibility(View.VISIBLE);

                                for (int i = 0; i < p_bean.getPromotions().size(); i++) {
                                    String path = p_bean.getPromotions().get(i).getIcon();
                                    if (i == 0) {
                                        holder.biaoqian1.setVisibility(View.VISIBLE);
                                        Picasso.with(activity).load(path).into(holder.biaoqian1);
                                    } else if (i == 1) {
                                        holder.biaoqian2.setVisibility(View.VISIBLE);
                                        Picasso.with(activity).load(path).into(holder.biaoqian2);
                                    } else if (i == 2) {
                                        holder.biaoqian3.setVisibility(View.VISIBLE);
                                        Picasso.with(activity).load(path).into(holder.biaoqian3);
                                    }
                                }
                            } else {
                                holder.huodong.setVisibility(View.INVISIBLE);
                            }

                        }

                        // Stock at or below zero takes precedence over every other state: no add
                        // button or stepper, only the stock label. The label reads "抢光了" when any
                        // promotion has type 1, and "卖空了,正在补货" otherwise.
                        if (p_bean.getGoods_storage() <= 0) {
                            holder.imgAddCart.setVisibility(View.GONE);
                            holder.gouwuche.setVisibility(View.GONE);
                            holder.kucunbuzhu.setVisibility(View.VISIBLE);

                            if (p_bean.getPromotions().size() > 0) {
                                boolean tag = true;
                                for (int i = 0; i < p_bean.getPromotions().size(); i++) {
                                    if (p_bean.getPromotions().get(i).getType() == 1) {
                                        holder.kucunbuzhu.setText("抢光了");
                                        tag = false;
                                    }

                                }
                                if (tag)
                                    holder.kucunbuzhu.setText("卖空了,正在补货");

                            } else {
                                holder.kucunbuzhu.setText("卖空了,正在补货");
                            }

                        } else if (p_bean.getGroupspell() != null) {
                            // Group-buy goods get a buy button instead of cart controls. Spell
                            // type "1" shows go_group with no spell id. Otherwise, a non-empty
                            // spell list shows go_group, which joins its first entry. Otherwise
                            // go_group_right is shown with an empty spell id, which
                            // loadingBuyStep1Data then leaves out of the request.
                            holder.kucunbuzhu.setVisibility(View.GONE);
                            holder.gouwuche.setVisibility(View.GONE);
                            holder.imgAddCart.setVisibility(View.GONE);
                            holder.go_group.setVisibility(View.GONE);
                            holder.go_group_right.setVisibility(View.GONE);
                            holder.imgIcon.setVisibility(View.GONE);

                            if (p_bean.getGroupspell().getSpell_type().equals("1")) {
                                holder.go_group.setVisibility(View.VISIBLE);
                                holder.go_group.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The cart_id argument is the goods id with "|1" appended,
                                        // matching the goodscount of "1" that loadingBuyStep1Data
                                        // puts into the intent.
                                        loadingBuyStep1Data(finalP_bean.getGoods_id() + "|1", finalP_bean.getGroupspell().getSpell_activity_id(), "", finalP_bean.getGoods_id());
                                    }
                                });
                            } else if (p_bean.getGroupspell().getSpell_list() != null && p_bean.getGroupspell().getSpell_list().size() > 0) {
                                holder.go_group.setVisibility(View.VISIBLE);
                                holder.go_group.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(context, BuyStep1Activity.class);
                                        loadingBuyStep1Data(finalP_bean.getGoods_id() + "|1", finalP_bean.getGroupspell().getSpell_activity_id(), finalP_bean.getGroupspell().getSpell_list().get(0).getSpell_id(), finalP_bean.getGoods_id());
                                    }
                                });

                            } else {
                                holder.go_group_right.setVisibility(View.VISIBLE);
                                holder.go_group_right.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loadingBuyStep1Data(finalP_bean.getGoods_id() + "|1", finalP_bean.getGroupspell().getSpell_activity_id(), "", finalP_bean.getGoods_id());
                                    }
                                });
                            }
                        } else if (!p_bean.getIs_virtual().equals("1") && !p_bean.getIs_presell().equals("1")) {
                            // Ordinary goods, neither virtual nor is_presell, show either the
                            // stepper with the current cart quantity or, when none is in the cart,
                            // the add button with the count field preset to 1.
                            boolean b1 = true;
                            holder.count.setText(String.valueOf(p_bean.getCart_num()));

                            // For example, cart_num 3 shows the stepper reading 3, while cart_num
                            // 0 shows the add button and resets the field to "1".
                            if (p_bean.getCart_num() > 0) {
                                holder.imgAddCart.setVisibility(View.GONE);
                                holder.gouwuche.setVisibility(View.VISIBLE);
                                b1 = false;
                            }

                            if (b1) {
                                holder.imgAddCart.setVisibility(View.VISIBLE);
                                holder.gouwuche.setVisibility(View.GONE);
                                holder.count.setText("1");
                            }
                        } else {
                            // Virtual or is_presell goods that have no group buy show no cart
                            // controls at all.
                            holder.kucunbuzhu.setVisibility(View.GONE);
                            holder.gouwuche.setVisibility(View.GONE);
                            holder.imgAddCart.setVisibility(View.GONE);
                            holder.go_group.setVisibility(View.GONE);
                            holder.go_group_right.setVisibility(View.GONE);
                            holder.imgIcon.setVisibility(View.GONE);
                        }


                        // When there is no icon URL, the icon is cleared with
                        // setImageDrawable(null), so a recycled view does not keep an icon loaded
                        // for an earlier row.
                        if (p_bean.getIcon_image_url() != null && !p_bean.getIcon_image_url().isEmpty()) {
                            holder.imgIcon.setVisibility(View.VISIBLE);
                            PicassoLoader.ImageLoder(activity, p_bean.getIcon_image_url(), holder.imgIcon);
                        } else {
                            holder.imgIcon.setImageDrawable(null);
                            holder.imgIcon.setVisibility(View.GONE);
                        }

                    }

                } else if (key == 2) {
                    // Binding for type-2 beans follows the same layout as type 1. Here the stock,
                    // group-buy and stepper checks sit inside the promotions null check, so a null
                    // promotions list skips them and the row keeps the reset state.
                    if (s_bean != null) {
                        PicassoLoader.ImageLoder(activity, s_bean.getGoods_image(), holder.imgGoods);

                        if (s_bean.getIs_new_user_pri() != null && s_bean.getIs_new_user_pri().equals("1")) {
                            holder.textPrice.setText("￥" + s_bean.getGroupbuy_new_user_price());
                        } else if (s_bean.getGoods_promotion_price() != null && !s_bean.getGoods_promotion_price().equals("")) {
                            holder.textPrice.setText("￥" + s_bean.getGoods_promotion_price());
                        } else {
                            holder.textPrice.setText("￥" + s_bean.getGoods_price());
                        }


                        holder.goodinfromation.setText(s_bean.getGoods_jingle());
                        holder.goodinfromation.setVisibility(View.VISIBLE);
                        holder.textSaleNum.setText("销量" + s_bean.getGoods_salenum() + "  赞" + s_bean.getEvaluation_count());
                        holder.textGoodsName.setText(s_bean.getGoods_name());

                        final TypeModle.DatasBean.ListBean.SubCateGoodsListBean.GoodsListBean finalS_bean = s_bean;
                        holder.click.setOnClickListener(new MyOnClickListenerSbean(s_bean, 1));
                        holder.imgGoods.setOnClickListener(new MyOnClickListenerSbean(s_bean, 1));
                        holder.imgIcon.setOnClickListener(new MyOnClickListenerSbean(s_bean, 1));
                        holder.imgAddCart.setOnClickListener(new MyOnClickListenerSbean(s_bean, 2, position, holder));
                        holder.jian.setOnClickListener(new MyOnClickListenerSbean(s_bean, 3, position, holder));
                        holder.jia.setOnClickListener(new MyOnClickListenerSbean(s_bean, 4, position, holder));
                        if (s_bean.getPromotions() != null) {
                            if (s_bean.getPromotions().size() > 0) {
                                holder.huodong.setVisibility(View.VISIBLE);

                                for (int i = 0; i < s_bean.getPromotions().size(); i++) {
                                    String path = s_bean.getPromotions().get(i).getIcon();
                                    if (i == 0) {
                                        holder.biaoqian1.setVisibility(View.VISIBLE);
                                        PicassoLoader.ImageLoderFitCenter(activity,path,holder.biaoqian1);
                                        Picasso.with(activity).load(path).into(holder.biaoqian1);
                                    } else if (i == 1) {
                                        holder.biaoqian2.setVisibility(View.VISIBLE);
                                        Picasso.with(activity).load(path).into(holder.biaoqian2);
                                    } else if (i == 2) {
                                        holder.biaoqian3.setVisibility(View.VISIBLE);
                                        Picasso.with(activity).load(path).into(holder.biaoqian3);
                                    }
                                }
                            } else {
                                holder.huodong.setVisibility(View.INVISIBLE);
                            }

                            if (s_bean.getGoods_storage() <= 0) {
                                holder.imgAddCart.setVisibility(View.GONE);
                                holder.gouwuche.setVisibility(View.GONE);
                                holder.kucunbuzhu.setVisibility(View.VISIBLE);
                                if (s_bean.getPromotions().size() > 0) {
                                    boolean tag = true;
                                    for (int i = 0; i < s_bean.getPromotions().size(); i++) {
                                        if (s_bean.getPromotions().get(i).getType() == 1) {
                                            holder.kucunbuzhu.setText("抢光了");
                                            tag = false;
                                        }

                                    }
                                    if (tag)
                                        holder.kucunbuzhu.setText("卖空了,正在补货");

                                } else {
                                    holder.kucunbuzhu.setText("卖空了,正在补货");
                                }


                            } else if (s_bean.getGroupspell() != null) {
                                holder.kucunbuzhu.setVisibility(View.GONE);
                                holder.gouwuche.setVisibility(View.GONE);
                                holder.imgAddCart.setVisibility(View.GONE);
                                holder.go_group.setVisibility(View.GONE);
                                holder.go_group_right.setVisibility(View.GONE);
                                holder.imgIcon.setVisibility(View.GONE);
                                // In this branch spell type "1" shows go_group_right rather than
                                // go_group; the other two cases match type 1.
                                if (s_bean.getGroupspell().getSpell_type().equals("1")) {
                                    holder.go_group_right.setVisibility(View.VISIBLE);
                                    holder.go_group_right.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            loadingBuyStep1Data(finalS_bean.getGoods_id() + "|1", finalS_bean.getGroupspell().getSpell_activity_id(), "", finalS_bean.getGoods_id());
                                        }
                                    });
                                } else if (s_bean.getGroupspell().getSpell_list() != null && s_bean.getGroupspell().getSpell_list().size() > 0) {
                                    holder.go_group.setVisibility(View.VISIBLE);
                                    holder.go_group.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            loadingBuyStep1Data(finalS_bean.getGoods_id() + "|1", finalS_bean.getGroupspell().getSpell_activity_id(), finalS_bean.getGroupspell().getSpell_list().get(0).getSpell_id(), finalS_bean.getGoods_id());
                                        }
                                    });
                                } else {
                                    holder.go_group_right.setVisibility(View.VISIBLE);
                                    holder.go_group_right.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            loadingBuyStep1Data(finalS_bean.getGoods_id() + "|1", finalS_bean.getGroupspell().getSpell_activity_id(), "", finalS_bean.getGoods_id());
                                        }
                                    });
                                }


                            } else if (!s_bean.getIs_virtual().equals("1") && !s_bean.getIs_presell().equals("1")) {
                                // A positive cart_num switches to the stepper showing that number;
                                // otherwise the add button returns with the count field set to
                                // "1".
                                boolean b2 = true;

                                int count = s_bean.getCart_num();
                                if (count > 0) {
                                    holder.imgAddCart.setVisibility(View.GONE);
                                    holder.gouwuche.setVisibility(View.VISIBLE);
                                    holder.count.setText(count + "");
                                    b2 = false;
                                }

                                if (b2) {
                                    holder.imgAddCart.setVisibility(View.VISIBLE);
                                    holder.gouwuche.setVisibility(View.GONE);
                                    holder.count.setText("1");

                                }
                            } else {
                                holder.kucunbuzhu.setVisibility(View.GONE);
                                holder.gouwuche.setVisibility(View.GONE);
                                holder.imgAddCart.setVisibility(View.GONE);
                                holder.go_group.setVisibility(View.GONE);
                                holder.go_group_right.setVisibility(View.GONE);
                            }


                            if (s_bean.getIcon_image_url() != null && !s_bean.getIcon_image_url().isEmpty()) {
                                holder.imgIcon.setVisibility(View.VISIBLE);
                                PicassoLoader.ImageLoder(activity, s_bean.getIcon_image_url(), holder.imgIcon);
                            } else {
                                holder.imgIcon.setImageDrawable(null);
                                holder.imgIcon.setVisibility(View.GONE);
                            }
                        }
                    }

                } else if (key == 3) {
                    // Binding for type-3 TypeModle2 beans. It first sets the add button from
                    // is_virtual alone, and the stock, group-buy and stepper checks that follow
                    // may override that choice.
                    if (g_bean != null) {
                        holder.goodinfromation.setText(g_bean.getGoods_jingle());
                        holder.goodinfromation.setVisibility(View.VISIBLE);
                        PicassoLoader.ImageLoder(activity, g_bean.getGoods_image(), holder.imgGoods);

                        if (g_bean.getIs_new_user_pri() != null && g_bean.getIs_new_user_pri().equals("1")) {
                            holder.textPrice.setText("￥" + g_bean.getGroupbuy_new_user_price());
                        } else if (g_bean.getGoods_promotion_price() != null && !g_bean.getGoods_promotion_price().equals("")) {
                            holder.textPrice.setText("￥" + g_bean.getGoods_promotion_price());
                        } else {
                            holder.textPrice.setText("￥" + g_bean.getGoods_price());
                        }

                        holder.textSaleNum.setText("销量" + g_bean.getGoods_salenum() + "  赞" + g_bean.getEvaluation_count());
                        holder.textGoodsName.setText(g_bean.getGoods_name());

                        if (g_bean != null) {
                            if (g_bean.getIs_virtual().equals("1")) {
                                holder.imgAddCart.setVisibility(View.GONE);
                            } else {
                                holder.imgAddCart.setVisibility(View.VISIBLE);
                            }
                        }

                        final TypeModle2.DatasBean.ListBean.GoodsListBean finalg_bean = g_bean;
                        holder.click.setOnClickListener(new MyOnClickListenerGbean(finalg_bean, 1));
                        holder.imgGoods.setOnClickListener(new MyOnClickListenerGbean(finalg_bean, 1));
                        holder.imgIcon.setOnClickListener(new MyOnClickListenerGbean(finalg_bean, 1));
                        holder.imgAddCart.setOnClickListener(new MyOnClickListenerGbean(finalg_bean, 2, position, holder));
                        holder.jian.setOnClickListener(new MyOnClickListenerGbean(finalg_bean, 3, position, holder));
                        holder.jia.setOnClickListener(new MyOnClickListenerGbean(finalg_bean, 4, position, holder));
                        if (finalg_bean.getPromotions() != null) {
                            if (finalg_bean.getPromotions().size() > 0) {
                                holder.huodong.setVisibility(View.VISIBLE);

                                for (int i = 0; i < finalg_bean.getPromotions().size(); i++) {
                                    String path = finalg_bean.getPromotions().get(i).getIcon();
                                    if (i == 0) {
                                        holder.biaoqian1.setVisibility(View.VISIBLE);
                                        Picasso.with(activity).load(path).into(holder.biaoqian1);
                                    } else if (i == 1) {
                                        holder.biaoqian2.setVisibility(View.VISIBLE);
                                        Picasso.with(activity).load(path).into(holder.biaoqian2);
                                    } else if (i == 2) {
                                        holder.biaoqian3.setVisibility(View.VISIBLE);
                                        Picasso.with(activity).load(path).into(holder.biaoqian3);
                                    }
                                }
                            } else {
                                holder.huodong.setVisibility(View.INVISIBLE);
                            }

                        }
                        // These stock rules are the same as for types 1 and 2: type-1 promotions
                        // select one label and all other cases select the restocking label.
                        if (g_bean.getGoods_storage() <= 0) {
                            holder.imgAddCart.setVisibility(View.GONE);
                            holder.gouwuche.setVisibility(View.GONE);
                            holder.kucunbuzhu.setVisibility(View.VISIBLE);
                            if (g_bean.getPromotions().size() > 0) {
                                boolean tag = true;
                                for (int i = 0; i < g_bean.getPromotions().size(); i++) {
                                    if (g_bean.getPromotions().get(i).getType() == 1) {
                                        holder.kucunbuzhu.setText("抢光了");
                                        tag = false;
                                    }

                                }
                                if (tag)
                                    holder.kucunbuzhu.setText("卖空了,正在补货");

                            } else {
                                holder.kucunbuzhu.setText("卖空了,正在补货");
                            }


                        } else if (g_bean.getGroupspell() != null) {
                            holder.kucunbuzhu.setVisibility(View.GONE);
                            holder.gouwuche.setVisibility(View.GONE);
                            holder.imgAddCart.setVisibility(View.GONE);
                            holder.go_group.setVisibility(View.GONE);
                            holder.go_group_right.setVisibility(View.GONE);
                            holder.imgIcon.setVisibility(View.GONE);
                            // As in type 2, spell type "1" uses go_group_right, and only a
                            // non-empty spell list shows go_group with the first entry's spell id.
                            if (g_bean.getGroupspell().getSpell_type().equals("1")) {
                                holder.go_group_right.setVisibility(View.VISIBLE);
                                holder.go_group_right.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loadingBuyStep1Data(finalg_bean.getGoods_id() + "|1", finalg_bean.getGroupspell().getSpell_activity_id(), "", finalg_bean.getGoods_id());
                                    }
                                });
                            } else if (g_bean.getGroupspell().getSpell_list() != null && g_bean.getGroupspell().getSpell_list().size() > 0) {
                                holder.go_group.setVisibility(View.VISIBLE);
                                holder.go_group.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loadingBuyStep1Data(finalg_bean.getGoods_id() + "|1", finalg_bean.getGroupspell().getSpell_activity_id(), finalg_bean.getGroupspell().getSpell_list().get(0).getSpell_id(), finalg_bean.getGoods_id());
                                    }
                                });
                            } else {
                                holder.go_group_right.setVisibility(View.VISIBLE);
                                holder.go_group_right.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loadingBuyStep1Data(finalg_bean.getGoods_id() + "|1", finalg_bean.getGroupspell().getSpell_activity_id(), "", finalg_bean.getGoods_id());
                                    }
                                });
                            }


                        } else if (!g_bean.getIs_virtual().equals("1") && !g_bean.getIs_presell().equals("1")) {
                            boolean b3 = true;
                            if (g_bean.getCart_num() > 0) {
                                holder.count.setText(g_bean.getCart_num() + "");
                                holder.imgAddCart.setVisibility(View.GONE);
                                holder.gouwuche.setVisibility(View.VISIBLE);
                                b3 = false;
                            }

                            if (b3) {
                                holder.imgAddCart.setVisibility(View.VISIBLE);
                                holder.gouwuche.setVisibility(View.GONE);
                                holder.count.setText("1");
                            }
                        } else {
                            holder.kucunbuzhu.setVisibility(View.GONE);
                            holder.gouwuche.setVisibility(View.GONE);
                            holder.imgAddCart.setVisibility(View.GONE);
                            holder.go_group.setVisibility(View.GONE);
                            holder.go_group_right.setVisibility(View.GONE);
                            holder.imgIcon.setVisibility(View.GONE);
                        }
                        if (g_bean.getIcon_image_url() != null && !g_bean.getIcon_image_url().isEmpty()) {
                            holder.imgIcon.setVisibility(View.VISIBLE);
                            PicassoLoader.ImageLoder(activity, g_bean.getIcon_image_url(), holder.imgIcon);
                        } else {
                            holder.imgIcon.setImageDrawable(null);
                            holder.imgIcon.setVisibility(View.GONE);
                        }

                    }
                }
            }

        // The same view is returned whether it was inflated or recycled, and its tag keeps the
        // holder for the next reuse.
        return convertView;
    }

    /**
     * Caches the child views of one row. Listeners built in getView keep a reference to the holder
     * so that add and plus clicks can animate from that row's imgGoods.
     */
    class ViewHolder {
        AutoFrameLayout item;
        public ImageView image;
        ImageView imgGoods, imgAddCart;
        ImageButton jia, jian;
        EditText count;
        TextView textGoodsName, textSaleNum, textPrice, tag, goodinfromation, kucunbuzhu;
        LinearLayout huodong, click;
        ImageView biaoqian1, biaoqian2, biaoqian3, imgIcon;
        AutoFrameLayout goods;
        AutoLinearLayout gouwuche;
        Button go_group, go_group_right;


    }

    /**
     * Handles clicks for type-1 beans by switching on a kind code fixed at construction. Its
     * currentholder and currentpostion fields shadow the adapter fields of the same names, so the
     * values used are the ones captured when the row was bound.
     */
    class MyOnClickListenerPbean implements View.OnClickListener {
        int type = 0;
        TypeModle.DatasBean.ListBean.PromotionsBeanXX.GoodsListBeanX finalP_bean;
        ViewHolder currentholder;
        int currentpostion;

        /**
         * This form suits kind 1, opening detail, which needs neither a holder nor a position;
         * used for kinds 2 to 4, it would leave currentholder null.
         */
        public MyOnClickListenerPbean(TypeModle.DatasBean.ListBean.PromotionsBeanXX.GoodsListBeanX finalP_bean, int type) {
            this.finalP_bean = finalP_bean;
            this.type = type;
        }

        public MyOnClickListenerPbean(TypeModle.DatasBean.ListBean.PromotionsBeanXX.GoodsListBeanX finalP_bean, int type, int currentpostion, ViewHolder currentholder) {
            this.finalP_bean = finalP_bean;
            this.type = type;
            this.currentholder = currentholder;
            this.currentpostion = currentpostion;
        }


        /**
         * Kind 1 wraps the goods id in a CellItem of type "goods" for Util.startActivity. Kinds 2
         * and 4 run the animation from the captured imgGoods, and kind 3 decides between delete
         * and a quantity edit.
         */
        @Override
        public void onClick(View v) {
            CellItem item = new CellItem();
            switch (type) {
                case 1:
                    item.setType("goods");
                    item.setData(finalP_bean.getGoods_id());
                    Util.startActivity(activity, item);
                    break;
                case 2:
                    if (addCartAnim != null) {
                        addCartAnim.addCart(currentholder.imgGoods, finalP_bean.getGoods_id(), currentpostion);
                    }
                    break;

                // Decrement: count and count1 both end up as cart_num minus one. Below 1 the cart
                // line is deleted by cart id. Otherwise CartListDataUtils is constructed with this
                // adapter as its loadCartdata receiver, the new count, the goods id and the
                // position. For example, cart_num 3 sends 2, and cart_num 1 gives 0 and deletes.
                case 3:
                    key_tag = 2;
                    int count = finalP_bean.getCart_num();
                    final int count1 = --count;
                    if (count1 < 1) {
                        delete(finalP_bean.getCart_id() + "", currentpostion);
                    } else {
                        CartListDataUtils cartListDataUtils = new CartListDataUtils(TypeAdapter.this, activity, true, count, finalP_bean.getGoods_id(), currentpostion);
                    }
                    break;
                // Increment goes through the same animation call as the add button. key_tag 1
                // marks it, so a later edit response shows the add toast instead of the delete
                // toast.
                case 4:
                    key_tag = 1;
                    int count2 = finalP_bean.getCart_num();
                    final int count2_ = ++count2;
                    if (addCartAnim != null) {
                        addCartAnim.addCart(currentholder.imgGoods, finalP_bean.getGoods_id(), currentpostion);
                    }
                    break;

            }
        }

    }

    /**
     * Uses the same kind codes and behaviour as MyOnClickListenerPbean, applied to type-2 beans.
     */
    class MyOnClickListenerSbean implements View.OnClickListener {
        int type = 0;
        TypeModle.DatasBean.ListBean.SubCateGoodsListBean.GoodsListBean finalS_bean;
        ViewHolder currentholder;
        int currentpostion;

        public MyOnClickListenerSbean(TypeModle.DatasBean.ListBean.SubCateGoodsListBean.GoodsListBean finalS_bean, int type) {
            this.finalS_bean = finalS_bean;
            this.type = type;
        }

        public MyOnClickListenerSbean(TypeModle.DatasBean.ListBean.SubCateGoodsListBean.GoodsListBean finalS_bean, int type, int currentpostion, ViewHolder currentholder) {
            this.finalS_bean = finalS_bean;
            this.type = type;
            this.currentholder = currentholder;
            this.currentpostion = currentpostion;
        }

        @Override
        public void onClick(View v) {
            CellItem item = new CellItem();
            switch (type) {
                case 1:
                    item.setType("goods");
                    item.setData(finalS_bean.getGoods_id());
                    Util.startActivity(activity, item);
                    break;
                case 2:
                    if (addCartAnim != null) {
                        addCartAnim.addCart(currentholder.imgGoods, finalS_bean.getGoods_id(), currentpostion);
                    }
                    break;

                // Here too the decrement deletes the line when cart_num is 1 or less, and
                // otherwise sends cart_num minus one together with the captured position.
                case 3:
                    key_tag = 2;
                    int count = finalS_bean.getCart_num();
                    final int count1 = --count;
                    if (count1 < 1) {
                        delete(finalS_bean.getCart_id() + "",currentpostion);
                    } else {
                        CartListDataUtils cartListDataUtils = new CartListDataUtils(TypeAdapter.this, activity, true, count, finalS_bean.getGoods_id(),currentpostion);
                    }
                    break;
                case 4:
                    key_tag = 1;
                    int count2 = finalS_bean.getCart_num();
                    final int count2_ = ++count2;
                    if (addCartAnim != null) {
                        addCartAnim.addCart(currentholder.imgGoods, finalS_bean.getGoods_id(), currentpostion);
                    }
                    break;

            }
        }

    }

    /**
     * Uses the same kind codes and behaviour as MyOnClickListenerPbean, applied to type-3
     * TypeModle2 beans.
     */
    class MyOnClickListenerGbean implements View.OnClickListener {
        int type = 0;
        TypeModle2.DatasBean.ListBean.GoodsListBean finalg_bean;
        ViewHolder currentholder;
        int currentpostion;

        public MyOnClickListenerGbean(TypeModle2.DatasBean.ListBean.GoodsListBean finalg_bean, int type) {
            this.finalg_bean = finalg_bean;
            this.type = type;
        }

        public MyOnClickListenerGbean(TypeModle2.DatasBean.ListBean.GoodsListBean finalg_bean, int type, int currentpostion, ViewHolder currentholder) {
            this.finalg_bean = finalg_bean;
            this.type = type;
            this.currentholder = currentholder;
            this.currentpostion = currentpostion;
        }

        @Override
        public void onClick(View v) {
            CellItem item = new CellItem();
            switch (type) {
                case 1:
                    item.setType("goods");
                    item.setData(finalg_bean.getGoods_id());
                    Util.startActivity(activity, item);


                    break;
                case 2:
                    if (addCartAnim != null) {
                        addCartAnim.addCart(currentholder.imgGoods, finalg_bean.getGoods_id(), currentpostion);
                    }
                    break;

                // Here too the decrement sets key_tag to 2 before either path, so a successful
                // edit response reports a removal.
                case 3:
                    key_tag = 2;
                    int count = finalg_bean.getCart_num();
                    final int count1 = --count;
                    if (count1 < 1) {
                        delete(finalg_bean.getCart_id() + "",currentpostion);
                    } else {
                        CartListDataUtils cartListDataUtils = new CartListDataUtils(TypeAdapter.this, activity, true, count, finalg_bean.getGoods_id(),currentpostion);
                    }
                    break;
                case 4:
                    key_tag = 1;
                    int count2 = finalg_bean.getCart_num();
                    final int count2_ = ++count2;
                    if (addCartAnim != null) {
                        addCartAnim.addCart(currentholder.imgGoods, finalg_bean.getGoods_id(), currentpostion);
                    }
                    break;

            }
        }
    }

    /**
     * Returns the full screen width in pixels, read from the display metrics on every call. It
     * serves as the banner width and as the scale for the banner height.
     */
    private int initw() {
        Resources resources = this.context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int width = dm.widthPixels;
        return width;
    }

    CartNumEditDiaLogNew.EditCartGoods editCartGoods = new CartNumEditDiaLogNew.EditCartGoods() {
        // Sends a new quantity for one cart line to the server. It is skipped when num as text
        // equals the line's current quantity string, for example num 2 against quantity "2".
        // Logged-in users use the member cart endpoint with the login key in the body; otherwise
        // the temporary cart endpoint takes the mobile id in its query.
        @Override
        public void updateGoodsNum(final CartProduct cartProduct, final int num, final int postion) {

            if (!("" + num).equals(cartProduct.getQuantity())) {
                String url = "https://api.example/mobile/v_5.7.2/index.php?act=member_cart&op=cart_edit_quantity_v2";
                HashMap<String, String> params = new HashMap<>();
                if (myApp.getLoginKey() != null && !"".equals(myApp.getLoginKey())) {
                    params.put("key", myApp.getLoginKey());
                } else {
                    url = "http://api.example/mobile/v_5.7.2/index.php?act=member_cart_temp&op=cart_edit_quantity_v2&mobile_id=" + myApp.getMobile_id();
                }
                params.put("cart_id", cartProduct.getCart_id());
                params.put("quantity", "" + num);

                // On HTTP 200 the body's error field decides the outcome. A non-empty error is
                // shown as a toast. An empty one shows a toast chosen by key_tag, resets key_tag
                // to -1 and posts a CarAddModle. A body that does not parse is only printed, and a
                // non-200 code shows a network-failure toast.
                RemoteDataHandler.asyncPost2(activity, url, params, new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        if (data.getCode() == 200) {
                            String json = data.getJson();
                            try {
                                JSONObject object = new JSONObject(json);
                                String error = object.optString("error");
                                if (error != null && !"".equals(error)) {
                                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();

                                } else {
                                    if (key_tag == 2) {
                                        Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                                    } else
                                        Toast.makeText(context, "添加成功", Toast.LENGTH_SHORT).show();
                                    key_tag = -1;


                                    // num is the absolute new quantity and position identifies the
                                    // row; type 1 makes upDtaeUi replace cart_num rather than add
                                    // to it.
                                    CarAddModle carAddModle = new CarAddModle();
                                    carAddModle.setNum(num);
                                    carAddModle.setPosition(postion);
                                    carAddModle.setType(1);
                                    EventBus.getDefault().post(carAddModle);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(context, "网络访问失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }
    };

    /**
     * Callback from CartListDataUtils. It replaces cartList with the given list by reference.
     * Unless postion is -1, it then sends num for every cart entry whose goods id equals goodsId,
     * so each duplicate entry triggers its own request. When nothing matches, nothing is sent.
     */
    @Override
    public void loadCartdataList(List<CartProduct> cartProductList, int num, String goodsId,
                                 int postion) {
        cartList = cartProductList;
        if (postion != -1) {
            for (int i = 0; i < cartList.size(); i++) {
                if (goodsId.equals(cartList.get(i).getGoods_id())) {
                    editCartGoods.updateGoodsNum(cartList.get(i), num, postion);
                }
            }
        }

    }

    /**
     * Applies a quantity change to the stored bean and redraws the list. carType 0 adds num to the
     * current cart_num, and any other type replaces it. For example, cart_num 2 with type 0 and
     * num 1 becomes 3, while type 1 with num 0, as delete posts, becomes 0, so the row falls back
     * to the add button.
     */
    public void upDtaeUi(CarAddModle carAddModle) {
        int position = carAddModle.getPosition();
        int newNum = carAddModle.getNum();
        int carType = carAddModle.getType();

        int key = 0;
        GoosType type = null;   //辨别商品所属哪个子类
        // An out-of-range position, a null list or a non-goods entry throws inside the try and
        // leaves key at 0, so the event is ignored.
        try {

            type = (GoosType) goodsLists.get(position);
            key = 99;
        } catch (Exception e) {
            if (key != 1)
                key = 0;
        }
        if (key == 99 && type != null) {
            // Types 1 to 3 share one update path; any other type code is only logged.
            switch (type.getType()) {

                case 1:
                case 2:
                case 3:
                    Log.e("XXXJX", newNum + "---");
                    TypeModle.DatasBean.ListBean.PromotionsBeanXX.GoodsListBeanX p_bean = (TypeModle.DatasBean.ListBean.PromotionsBeanXX.GoodsListBeanX) type;
                    if (carType == 0) {
                        p_bean.setCart_num(p_bean.getCart_num() + newNum);
                    } else {
                        p_bean.setCart_num(newNum);
                    }
                    // The bean is changed in place and set stores the same object back.
                    // notifyDataSetChanged then makes getView rebind the rows with the new count.
                    goodsLists.set(position, type);
                    this.notifyDataSetChanged();
                    break;

                default:
                    Log.e("XXXJX", "不属于任意一类");
                    break;
            }
        }
    }

    /**
     * Requests the first buy step of a group-buy purchase and, on success, opens BuyStep1Activity
     * with the raw response. The progress indicator is shown before the request and closed first
     * thing in the callback, whatever the result. spell_id is sent only when non-empty, and the
     * city code and login key come from MyApp.
     */
    public void loadingBuyStep1Data(final String cart_id, final String spell_activity_id, final String spell_id, final String goods_id) {
        String url = "https://api.example/mobile/v_5.7.2/index.php?act=member_buy&op=buy_step1";

        activity.showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("city_id", myApp.getCityCode());
        params.put("key", myApp.getLoginKey());
        params.put("cart_id", cart_id);
        params.put("progress", "");
        params.put("address_city_id", "0");
        params.put("spell_activity_id", spell_activity_id);
        if (!"".equals(spell_id)) {
            params.put("spell_id", spell_id);
        }
        params.put("code", "");
        params.put("award_id", "");
        params.put("award_info_id", "");
        params.put("ifcart", "0");

        RemoteDataHandler.asyncPost2((HomeActivity) context, url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                activity.closeProgress();
                // A non-200 response only closes the progress indicator, with no message shown.
                if (data.getCode() == 200) {
                    try {
                        String json = data.getJson();
                        Log.e("json------>", json);
                        // Success is decided by whether the raw body contains the text "error". On
                        // the error path the body is parsed only to show its error field as a
                        // toast.
                        if (!json.contains("error")) {
                            Intent intent = new Intent();
                            intent.setClass(context, BuyStep1Activity.class);
                            intent.putExtra("ispingtuan", "1");
                            intent.putExtra("spell_activity_id", spell_activity_id);
                            intent.putExtra("spell_id", spell_id);
                            // cart_id is rebuilt from goods_id with a quantity of one instead of
                            // being taken from the cart_id argument; every caller passes that same
                            // value anyway, the goods id plus "|1".
                            intent.putExtra("cart_id", goods_id + "|1");
                            intent.putExtra("goodscount", "1");
                            intent.putExtra("goods_id", goods_id);
                            intent.putExtra("cartFlag", "goodsDetailsFlag");
                            intent.putExtra("buystep_flag", "0");
                            intent.putExtra("jsonData", json);
                            context.startActivity(intent);
                        } else if (json.contains("error")) {
                            JSONObject obj = new JSONObject(json);
                            Toast.makeText(activity, obj.optString("error"), Toast.LENGTH_SHORT).show();
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 删除购物车中的选中项目
     *
     */
    private void delete(String cart_id,  final int posotion) {
        String url;
        // Uses the member cart endpoint with the login key, or the temporary cart endpoint with
        // the mobile id when the key is null, empty or the text "null".
        if (myApp.getLoginKey() != null && !myApp.getLoginKey().equals("") && !myApp.getLoginKey().equals("null")) {
            url = "https://api.example/mobile/v_5.7.2/index.php?act=member_cart&op=cart_batchDel&key=" + myApp.getLoginKey();
        } else {
            url = "http://api.example/mobile/v_5.7.2/index.php?act=member_cart_temp&op=cart_batchDel&mobile_id=" + myApp.getMobile_id();
        }
        String json;
        // cart_ids must be a JSON array. A value that already contains a bracket is used as it is;
        // otherwise it is wrapped. For example, "15" gives {"cart_ids":[15]}, and "[15,16]" gives
        // {"cart_ids":[15,16]}.
        if (cart_id.contains("[")) {
            json = "{\"cart_ids\":" + (cart_id) + "}";
        } else {
            json = "{\"cart_ids\":[" + (cart_id) + "]}";
        }
        // The JSON travels as the json query parameter of a GET request instead of in a request
        // body.
        url += "&json=" + json;

        RemoteDataHandler.asyncStringGet(((ActivityHandle)this.context), url, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // On success, this posts a CarAddModle with num 0 and type 1, so upDtaeUi sets the
                // row's cart_num to 0 and the row shows the add button again.
                if (data.getCode() == 200) {
                    Toast.makeText(context, "已从购物车删除", Toast.LENGTH_SHORT).show();
                    CarAddModle carAddModle = new CarAddModle();
                    carAddModle.setPosition(posotion);
                    carAddModle.setNum(0);
                    carAddModle.setType(1);
                    EventBus.getDefault().post(carAddModle);
                } else {
                    Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                }
            }
        }, false);
    }
}
