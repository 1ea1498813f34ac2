/*
 * Feeds a list of goods into a ListView row layout and wires each row's buttons to cart and
 * group-buy requests. The host context must be both an Update and a BaseActivity: row taps and
 * add-to-cart counts go back through Update, while minus-button edits and removals call the cart
 * service directly through RemoteDataHandler. After a cart request succeeds, the matching
 * GoodsList entry's cart number is rewritten. A message to the handler then calls
 * notifyDataSetChanged so getView redraws the row from that value, and a JSON string with a cart
 * total is posted on the default EventBus. The group-buy buttons call loadingBuyStep1Data, which
 * opens BuyStep1Activity with the server's reply.
 */
package com.syvovio.bigdata.mllife.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.BaseActivity;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.handler.RemoteDataHandler;
import com.syvovio.bigdata.mllife.model.CartProduct;
import com.syvovio.bigdata.mllife.model.GoodsList;
import com.syvovio.bigdata.mllife.model.ResponseData;
import com.syvovio.bigdata.mllife.ui.type.BuyStep1Activity;
import com.syvovio.bigdata.mllife.ui.type.GoodsTabActivity;
import com.obtevo.features.home.AddCartAnim;
import com.obtevo.homeui.utils.PicassoLoader;
import com.obtevo.utils.StringUtil;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Description:商品列表
 */
public class GoodsListViewAdapter extends BaseAdapter {


    private LayoutInflater inflater;
    private Context context;
    /**
     * The host context cast to Update; it receives row taps and new cart counts for adding.
     */
    private Update update;
    /**
     * Backing list set by setGoodsLists. getView reads it by position, and cart callbacks later
     * write cart_num into the entry at the position captured when the row was bound.
     */
    private ArrayList<GoodsList> goodsLists;
    /**
     * App singleton supplying the login key, mobile id and city code for every request.
     */
    private MyApp myApp=MyApp.getIntance();

    /**
     * Plays the add-to-cart animation from a row's picture toward the cart count view given at
     * construction.
     */
    private AddCartAnim addCartAnim;


    /**
     * Built with no looper argument, so it runs on the looper of the thread that creates the
     * adapter. Cart callbacks send what 2 here to redraw the list; other what values are ignored.
     */
    Handler hander=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 2:
                    notifyDataSetChanged();
                    break;
            }
        }
    };


    /**
     * Reads the static GoodsTabActivity.cartNumTextViewTemp once as the animation target, so a
     * later change to that field does not reach this adapter. Throws ClassCastException if context
     * does not implement Update.
     */
    public GoodsListViewAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        addCartAnim =new AddCartAnim(context, GoodsTabActivity.cartNumTextViewTemp);
        update= (Update) context;
    }

/**
 * Same as the other constructor, but the caller supplies the animation target view.
 */
public GoodsListViewAdapter(Context context, TextView textView) {
    this.context = context;
    inflater = LayoutInflater.from(context);
    addCartAnim =new AddCartAnim(context, textView);
    update= (Update) context;
}

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before data arrives.
        return goodsLists == null ? 0 : goodsLists.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount there is no null check; call only after setGoodsLists has given a list.
        return goodsLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public ArrayList<GoodsList> getGoodsLists() {
        return goodsLists;
    }

    /**
     * Keeps the caller's list by reference and does not refresh; the caller calls
     * notifyDataSetChanged afterwards.
     */
    public void setGoodsLists(ArrayList<GoodsList> goodsLists) {
        this.goodsLists = goodsLists;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Row data is read fresh on each bind; cart_num on this bean decides which cart controls
        // show.
        final GoodsList bean = goodsLists.get(position);
        final ViewHolder holder;
        // Inflates and looks up the child views once per new row; recycled rows reuse the
        // ViewHolder stored in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listivew_goods_item, null);
            holder = new ViewHolder();
            holder.imageGoodsPic = (ImageView) convertView
                    .findViewById(R.id.imageGoodsPic);
            holder.textGoodsName = (TextView) convertView
                    .findViewById(R.id.textGoodsName);
            holder.textGoodsPrice = (TextView) convertView
                    .findViewById(R.id.textGoodsPrice);
            holder.xianshi = (TextView) convertView.findViewById(R.id.xianshi);
            holder.presell = (TextView) convertView.findViewById(R.id.presell);
            holder.virtual = (TextView) convertView.findViewById(R.id.virtual);
            holder.iconImageView = (ImageView) convertView
                    .findViewById(R.id.icon_img);
            holder.addCartImageView = (ImageView) convertView
                    .findViewById(R.id.add_cart_image);
            holder.saleNum = (TextView) convertView
                    .findViewById(R.id.goods_sale_num);
            holder.textGoodsdesc = (TextView) convertView
                    .findViewById(R.id.textGoodsdesc);
            holder.biaoqian1 = (ImageView) convertView
                    .findViewById(R.id.biaoqian1);
            holder.biaoqian2 = (ImageView) convertView
                    .findViewById(R.id.biaoqian2);
            holder.biaoqian3 = (ImageView) convertView
                    .findViewById(R.id.biaoqian3);
            holder.biaoqian4 = (ImageView) convertView
                    .findViewById(R.id.biaoqian4);
            holder.biaoqian5 = (ImageView) convertView
                    .findViewById(R.id.biaoqian5);
            holder.biaoqian6 = (ImageView) convertView
                    .findViewById(R.id.biaoqian6);
            holder.biaoqian7 = (ImageView) convertView
                    .findViewById(R.id.biaoqian7);


            holder.cucubtag = (TextView) convertView
                    .findViewById(R.id.cucubtag);
            holder.gouwuce = (LinearLayout) convertView
                    .findViewById(R.id.gouwuce);
            //加入购物车
            holder.image_btu_jia = (ImageButton) convertView
                    .findViewById(R.id.image_btu_jia);//加号
            holder.image_btu_jian = (ImageButton) convertView
                    .findViewById(R.id.image_btu_jian);//减号

            holder.textCartNumber = (TextView) convertView
                    .findViewById(R.id.textCartNumber);
            holder.mLinearLayout= (LinearLayout) convertView.findViewById(R.id.mLinearLayout);



            holder.go_group_right= (Button) convertView.findViewById(R.id.go_group_right);

            holder.go_group= (Button) convertView.findViewById(R.id.go_group);



            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Recycled rows keep the visibility set for an earlier item, so every optional view is
        // hidden first and only the branches below turn the needed ones back on.
        holder.biaoqian1.setVisibility(View.GONE);
        holder.biaoqian2.setVisibility(View.GONE);
        holder.biaoqian3.setVisibility(View.GONE);
        holder.biaoqian4.setVisibility(View.GONE);
        holder.biaoqian5.setVisibility(View.GONE);
        holder.biaoqian6.setVisibility(View.GONE);
        holder.biaoqian7.setVisibility(View.GONE);
        holder.cucubtag.setVisibility(View.GONE);
        holder.gouwuce.setVisibility(View.GONE);
        holder.addCartImageView.setVisibility(View.GONE);
        holder.go_group_right.setVisibility(View.GONE);
        holder.go_group.setVisibility(View.GONE);

        // Seven tag slots that promotion icons fill in order.
        ImageView[] h ={holder.biaoqian1,holder.biaoqian2,holder.biaoqian3,holder.biaoqian4,
                holder.biaoqian5 ,holder.biaoqian6,holder.biaoqian7};

        if(bean.getPromotions()!=null&&bean.getPromotions().size()>0){

            // Icons beyond the seventh are dropped: with nine promotions, entries 0 to 6 are shown
            // and 7 and 8 are skipped.
            for(int i=0;i<bean.getPromotions().size();i++){
                if(i<h.length){
                    h[i].setVisibility(View.VISIBLE);
                    Picasso.with(context).load(bean.getPromotions().get(i).getIcon()).into(h[i]);
                }
            }
        }

        holder.textGoodsdesc.setText(bean.getGoods_jingle());

        Integer.parseInt(bean.getEvaluation_good_star());
        PicassoLoader.ImageLoder(context, bean.getGoods_image_url(),
                holder.imageGoodsPic);
        PicassoLoader.ImageLoder(context, bean.getIcon_image_url(),
                holder.iconImageView);

        // The icon view is shown only when a URL is present; the in-stock branch below can hide it
        // again for virtual or presale goods.
        if (!TextUtils.isEmpty(bean.getIcon_image_url())) {
            holder.iconImageView.setVisibility(View.VISIBLE);
        } else {
            holder.iconImageView.setVisibility(View.GONE);
        }

        holder.textGoodsName.setText(bean.getGoods_name());

        // Price priority is the new-user group price when the flag is "1", else the promotion
        // price when not empty, else the normal price. Each goes through the text_prict format
        // string.
        if("1".equals(bean.getIs_new_user_pri())){
            holder.textGoodsPrice.setText(context.getString(R.string.text_prict, bean.getGroupbuy_new_user_price()));
        }else if(!bean.getGoods_promotion_price().isEmpty()){
            holder.textGoodsPrice.setText(context.getString(R.string.text_prict, bean.getGoods_promotion_price()));
        }else{
            holder.textGoodsPrice.setText(context.getString(R.string.text_prict, bean.getGoods_price()));
        }


        // With no sales number only the zero sales text is shown; otherwise the evaluation count
        // is appended.
        if (StringUtil.isEmpty(bean.getGoods_salenum())) {
            holder.saleNum.setText("销量 0");
        } else {
            holder.saleNum.setText("销量 " + bean.getGoods_salenum()+" 赞"+bean.getEvaluation_count());
        }

        // Kept final so the click listeners can hand it to the add-cart animation.
        final ImageView img = holder.imageGoodsPic;
        // Zero or negative storage shows the out-of-stock label and leaves every cart and group
        // control hidden.
        if (bean.getGoods_storage() <= 0) {
            holder.cucubtag.setVisibility(View.VISIBLE);
            if(bean.getPromotions()!=null){


                if(bean.getPromotions().size()>0){
                    boolean tag=true;
                    // Any promotion whose desc is "1" or "5" switches the label to the sold-out
                    // text. The loop does not stop early, but every match sets the same text. If
                    // none matches, tag stays true and the restock text is used.
                    for(int i=0;i<bean.getPromotions().size();i++){
                        if(bean!=null&&bean.getPromotions()!=null&&bean.getPromotions().get(i).getDesc()!=null&&("1".equals(bean.getPromotions().get(i).getDesc())||"5".equals(bean.getPromotions().get(i).getDesc()))){
                            holder.cucubtag.setText("抢光了");
                            tag=false;
                        }
                    }
                    if(tag)
                        holder.cucubtag.setText("卖空了,正在补货");

                }else{
                    holder.cucubtag.setText("卖空了,正在补货");

                }


            }else{
                holder.cucubtag.setText("卖空了,正在补货");
            }

        } else {
            //判断购物车数量
            if (!bean.getCart_num().isEmpty()) {

                // Reached only when cart_num is not empty; with an empty cart_num the row keeps
                // all cart and group controls hidden. A group-buy item shows one group button
                // instead of cart controls.
                if(bean.getGroupspell()!=null){
                    // Spell type "1" opens a new group, so no spell id is sent.
                    if("1".equals(bean.getGroupspell().getSpell_type())){
                        holder.go_group.setVisibility(View.VISIBLE);
                        holder.go_group.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The cart_id argument is the goods id followed by "|1", the same
                                // form loadingBuyStep1Data puts in its intent.
                                loadingBuyStep1Data(bean.getGoods_id()+"|1",bean.getGroupspell().getSpell_activity_id(),"",bean.getGoods_id());

                            }
                        });

                    }else{
                        //如果团成员大于0
                        if(bean.getGroupspell().getSpell_list()!=null&&bean.getGroupspell().getSpell_list().size()>0) {
                            holder.go_group.setVisibility(View.VISIBLE);
                            holder.go_group.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {


                                    new Intent(context,BuyStep1Activity.class);

                                    // Joins the first group in spell_list by its spell_id.
                                    loadingBuyStep1Data(bean.getGoods_id()+"|1",bean.getGroupspell().getSpell_activity_id(),bean.getGroupspell().getSpell_list().get(0).getSpell_id(),bean.getGoods_id());

                                }
                            });

                        }else{
                            // With no open groups, the right-hand button starts one with an empty
                            // spell id.
                            holder.go_group_right.setVisibility(View.VISIBLE);
                            holder.go_group_right.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadingBuyStep1Data(bean.getGoods_id()+"|1",bean.getGroupspell().getSpell_activity_id(),"",bean.getGoods_id());

                                }
                            });
                        }
                    }
                }else if(!"1".equals(bean.getIs_virtual())&&!"1".equals(bean.getIs_presell())) {
                    // A cart count above zero shows the plus/minus stepper with the current
                    // number. A non-numeric cart_num throws NumberFormatException here, unlike the
                    // guarded parse in the minus listener.
                    if (Integer.parseInt(bean.getCart_num()) > 0) {

                        holder.gouwuce.setVisibility(View.VISIBLE);
                        holder.textCartNumber.setText(bean.getCart_num());
                        initJiaJian(holder, img, bean, position);


                    } else {
                        // With zero items in the cart, a single add icon animates and reports a
                        // count of 1 to the host through updateAdd.
                        holder.addCartImageView.setVisibility(View.VISIBLE);
                        holder.addCartImageView
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (addCartAnim != null) {
                                            addCartAnim.addCart(img, bean.getGoods_id());
                                            update.updateAdd(position, 1);

                                        }
                                    }
                                });
                    }

                }else{

                    // Virtual or presale goods get no cart or group controls, and their corner
                    // icon is hidden too.
                    holder.cucubtag.setVisibility(View.GONE);
                    holder.gouwuce.setVisibility(View.GONE);
                    holder.addCartImageView.setVisibility(View.GONE);
                    holder.go_group.setVisibility(View.GONE);
                    holder.go_group_right.setVisibility(View.GONE);
                    holder.iconImageView.setVisibility(View.GONE);

                }
            }

        }


        // The whole row body forwards taps to the host through onItemClick.
        initItemOnClick(holder,goodsLists.get(position));
        return convertView;
    }


    private void initItemOnClick(ViewHolder holder, final GoodsList goodsList) {


        holder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                update.onItemClick(goodsList);
            }
        });

    }


    /**
     * Contract the host context implements. updateAdd gets the row position and the new absolute
     * cart count: 1 from the add icon, or current plus one from the plus button. onItemClick gets
     * the tapped goods.
     */
    public interface Update{
        public void updateAdd(int position,int num);
        public void onItemClick(GoodsList goodsList);
    }
    /**
     * Binds the stepper buttons of an in-cart row; adding is handed to the host, while removing
     * calls the cart service here.
     */
    private void initJiaJian(ViewHolder holder, final ImageView img,
                             final GoodsList bean , final int position) {

        holder.image_btu_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Absolute target count, so cart_num "3" gives 4; the bean's cart_num is not
                // changed here.
                int num= Integer.parseInt(bean.getCart_num())+1;
                addCartAnim.addCart(img, bean.getGoods_id());
                update.updateAdd(position, num);

            }
        });
        holder.image_btu_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Falls back to 0 when cart_num is missing, empty or not a number, and a count of
                // 0 makes the tap do nothing.
                int num=0;
                try{
                    if(bean!=null&&bean.getCart_num()!=null&&!"".equals(bean.getCart_num()))
                        num=Integer.parseInt(bean.getCart_num());
                }catch (NumberFormatException e){

                }

                // At one item the entry is removed instead of being set to zero. Above one the
                // quantity drops by one, so 3 becomes 2 through editNum with tag false.
                if(num==1){
                    delete(bean,position);
                }else if(num>1){
                    num=num-1;
                    CartProduct ca=new CartProduct();
                    ca.setCart_id(bean.getCart_id());
                    ca.setQuantity(""+num);
                    editNum(bean.getCart_id(),num,position,false);

                }

            }
        });
    }

    //移除商品
    private void delete(GoodsList bean, final int position) {

        // A null, empty or literal "null" login key selects the member_cart_temp action keyed by
        // mobile id; otherwise the member_cart action is keyed by the login key.
        String url="";
        if(myApp.getLoginKey()==null||myApp.getLoginKey().equals("")||myApp.getLoginKey().equals("null")){
            url= "http://www.shop.example/mobile/v_5.7.2/index.php?act=member_cart_temp&op=cart_batchDel&mobile_id="+myApp.getMobile_id();
        }else{
            url= "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_cart&op=cart_batchDel&key="+myApp.getLoginKey();
        }
        // The body lists a single cart id, so cart id 57 gives {"cart_ids":[57]}. It is appended
        // as the json query parameter.
        String json="{\"cart_ids\":["+bean.getCart_id()+"]}";
        url=url+"&json="+json;
        // Casts context to BaseActivity, so the host must be one.
        RemoteDataHandler.asyncStringGet((BaseActivity) context,url,new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // Success needs both code 200 and a cartSize key; a 200 reply without cartSize
                // changes nothing and shows no message.
                if(data.getCode()==200){
                    try{
                        JSONObject jsonObject=new JSONObject(data.getJson());
                        if(jsonObject.has("cartSize")) {
                            Toast.makeText(context, "已从购物车删除", Toast.LENGTH_SHORT).show();
                            // Sets the captured position's count to "0" so the next bind shows the
                            // add icon instead of the stepper.
                            goodsLists.get(position).setCart_num("0");

                            // The refresh goes through the handler with what 2; the bundle carries
                            // the position under the key "postion".
                            Message msg = Message.obtain();
                            msg.what = 2;
                            Bundle b = new Bundle();
                            b.putInt("postion", position);
                            msg.setData(b);
                            hander.sendMessage(msg);

                            // Posts the new cart size to String subscribers as
                            // {"update_serch_list":N}.
                            String json = "{\"update_serch_list\":" + jsonObject.optString("cartSize") + "}";
                            EventBus.getDefault().post(json);
                        }

                    }catch (Exception e){

                    }


                }else{
                    Toast.makeText(context,"删除失败",Toast.LENGTH_SHORT).show();
                }
            }
        },false);






    }



    //更改商品的数字
    private void editNum(String cart_id,int num,final int postion,final boolean tag) {

        String url="";

        // Only null or empty counts as logged out here; unlike delete, the text "null" is sent as
        // a member key.
        if((myApp.getLoginKey()==null||"".equals(myApp.getLoginKey()))){
            url= "http://www.shop.example/mobile/v_5.7.2/index.php?act=member_cart_temp&op=cart_edit_quantity_v2&mobile_id="+myApp.getMobile_id();
        }else{
            url= "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_cart&op=cart_edit_quantity_v2&key="+myApp.getLoginKey();

        }
        // Quantity is the new absolute count, sent together with the city code.
        url=url+"&cart_id="+cart_id+"&quantity="+num+"&city_id="+myApp.getCityCode();
        RemoteDataHandler.asyncStringGet((BaseActivity) context, url, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if(data.getCode()==200){
                    // tag only picks the toast wording, true for adding and false for reducing;
                    // the minus button passes false.
                    if(tag){
                        Toast.makeText(context,"添加成功",Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(context,"删减成功",Toast.LENGTH_SHORT).show();
                    }
                    try {

                        JSONObject js=new JSONObject(data.getJson());
                        // Picks the posted total: discount_sum unless it is "0", else the_sum
                        // unless it is "0.00", else 0. With discount_sum "0" and the_sum "12.50"
                        // it posts {"update_serch_list":12.50}.
                        if(js.has("discount_sum")&&!js.optString("discount_sum").equals("0")){
                            String json="{\"update_serch_list\":"+js.optString("discount_sum")+"}";
                            EventBus.getDefault().post(json);
                        }else if(js.has("the_sum")&&!js.optString("the_sum").equals("0.00")){
                            String json="{\"update_serch_list\":"+js.optString("the_sum")+"}";
                            EventBus.getDefault().post(json);
                        }else{
                            String json="{\"update_serch_list\":0}";
                            EventBus.getDefault().post(json);
                        }

                        // Stores the server's quantity, not the requested one. A missing key gives
                        // an empty string, which hides the cart controls on the next bind.
                        goodsLists.get(postion).setCart_num(js.optString("quantity"));

                        // Same handler refresh as in delete, so getView redraws the row from the
                        // new cart_num.
                        Message msg=Message.obtain();
                        msg.what=2;
                        Bundle b=new Bundle();
                        b.putInt("postion",postion);
                        msg.setData(b);
                        hander.sendMessage(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }else{

                    if(tag){
                        Toast.makeText(context,"添加失败",Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(context,"删减失败",Toast.LENGTH_SHORT).show();
                    }

                }
            }
        },false);




    }



    /**
     * 立即购买
     */
    public void loadingBuyStep1Data(String cart_id,String spell_activity_id,String spell_id
            ,String goods_id)
    {
        // Needs context to be a BaseActivity for the progress dialog and the request.
        final BaseActivity activity = (BaseActivity) context;
        String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_buy&op=buy_step1";
        // The progress dialog is closed only inside the callback.
        activity.showProgress();
        HashMap<String, String> urlParams = new HashMap<String, String>();
        urlParams.put("city_id", myApp.getCityCode());
        urlParams.put("key", myApp.getLoginKey());
        urlParams.put("cart_id", cart_id);
        urlParams.put("progress", "");
        urlParams.put("address_city_id", "0");
        urlParams.put("spell_activity_id", spell_activity_id);
        // An empty spell_id is omitted; joining an existing group passes the first group's id.
        if(!"".equals(spell_id)) {
            urlParams.put("spell_id", spell_id);
        }
        urlParams.put("code", "");
        urlParams.put("award_id", "");
        urlParams.put("award_info_id", "");
        urlParams.put("ifcart", "0");
        RemoteDataHandler.asyncPost2(activity, url, urlParams,
                new RemoteDataHandler.Callback() {

                    @Override
                    public void dataLoaded(ResponseData data) {
                        activity.closeProgress();
                        // Non-200 replies only close the progress dialog.
                        if(data.getCode() == 200){
                            try {
                                String json = data.getJson();
                                // Any occurrence of "error" in the raw reply, even inside a value,
                                // takes the error path, and the error field is shown as a toast.
                                if (!json.contains("error")) {
                                    Intent intent = new Intent();
                                    intent.setClass(context, BuyStep1Activity.class);
                                    intent.putExtra("ispingtuan","1");
                                    intent.putExtra("spell_activity_id",spell_activity_id);
                                    intent.putExtra("spell_id",spell_id);
                                    // cart_id is rebuilt from goods_id rather than taken from the
                                    // cart_id argument; the callers in getView pass the same value
                                    // for both.
                                    intent.putExtra("cart_id",goods_id+"|1");
                                    intent.putExtra("goodscount","1");
                                    intent.putExtra("goods_id",goods_id);
                                    intent.putExtra("cartFlag","goodsDetailsFlag");
                                    intent.putExtra("buystep_flag", "0");
                                    // The whole buy_step1 reply goes to BuyStep1Activity as
                                    // jsonData.
                                    intent.putExtra("jsonData", json);
                                    context.startActivity(intent);
                                } else if (json.contains("error")) {
                                    JSONObject obj = new JSONObject(json);
                                    Toast.makeText(context, obj.optString("error"), Toast.LENGTH_SHORT).show();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    }
                });
    }
    /**
     * Holds the row's child views, looked up once at inflate time and stored as the row's tag.
     */
    class ViewHolder {

        ImageView imageGoodsPic;
        TextView textGoodsName;
        TextView xianshi;// 限时折扣、货捕定金
        TextView presell;// 预售
        TextView virtual;// 虚拟
        TextView textGoodsdesc;// 商品描述
        ImageView iconImageView;
        TextView textGoodsPrice;
        ImageView addCartImageView;
        TextView saleNum;

        TextView cucubtag;
        LinearLayout gouwuce;
        ImageButton image_btu_jia;//加
        ImageButton image_btu_jian;//减

        TextView textCartNumber;

        ImageView biaoqian1;
        ImageView biaoqian2;
        ImageView biaoqian3;
        ImageView biaoqian4;
        ImageView biaoqian5;
        ImageView biaoqian6;

        ImageView biaoqian7;

        /**
         * go_group is shown for spell type "1" and for joining a group; go_group_right appears
         * only when no group is open.
         */
        Button go_group_right,go_group;

        LinearLayout mLinearLayout;


    }



}
