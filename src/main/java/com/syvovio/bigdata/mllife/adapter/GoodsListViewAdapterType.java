/*
 * Binds a list of GoodsList items to rows of the goods_list_item_type layout, showing image, name,
 * a sales and likes line, price, up to two promotion rows and an add-to-cart button. The list is
 * handed in through setGoodsLists and read on each getView call, and getCount reports zero until a
 * list is set. Rows are recycled through a ViewHolder stored as the view tag, so each bind resets
 * every field it may have changed for an earlier item. Add-to-cart clicks from all rows go to one
 * AddCartAnim, built with the cart count view that GoodsTabActivity holds in a static field.
 */
package com.syvovio.bigdata.mllife.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.model.GoodsList;
import com.syvovio.bigdata.mllife.ui.type.GoodsTabActivity;
import com.obtevo.features.home.AddCartAnim;
import com.obtevo.homeui.utils.PicassoLoader;

import java.util.ArrayList;
import java.util.List;

public class GoodsListViewAdapterType extends BaseAdapter
{
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<GoodsList> goodsLists;
    private AddCartAnim addCartAnim;

    public GoodsListViewAdapterType(Context context)
    {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        
        // The animation is tied to whatever cart count view GoodsTabActivity holds when this
        // adapter is constructed; a view stored there later is not picked up by this adapter.
        addCartAnim = new AddCartAnim(context, GoodsTabActivity.cartNumTextViewTemp);
    }
    
    @Override
    public int getCount()
    {
        return goodsLists == null ? 0 : goodsLists.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Assumes a list has been set and the position is in range; getCount keeps the list view
        // within that range.
        return goodsLists.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    public ArrayList<GoodsList> getGoodsLists()
    {
        return goodsLists;
    }

    public void setGoodsLists(ArrayList<GoodsList> goodsLists)
    {
        // The list is kept by reference and no refresh is triggered here, so callers must call
        // notifyDataSetChanged themselves after setting or changing it.
        this.goodsLists = goodsLists;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) 
    {
        final GoodsList bean = goodsLists.get(position);
        
        ViewHolder holder = null;
        
        if(convertView == null)
        {
            
            // Inflating with a null parent means the row is created without the list as its
            // parent; the holder is built once per inflated row.
            convertView = inflater.inflate(R.layout.goods_list_item_type, null);
            holder = new ViewHolder();
            
            holder.imgGoods = (ImageView)convertView.findViewById(R.id.imgGoods);
            holder.textGoodsName = (TextView)convertView.findViewById(R.id.textGoodsName);
            holder.textSaleNum = (TextView)convertView.findViewById(R.id.textSaleNum);
            holder.textPrice = (TextView)convertView.findViewById(R.id.textPrice);
            holder.imgDiscount1 = (ImageView)convertView.findViewById(R.id.imgDiscount1);
            holder.textDiscount1 = (TextView)convertView.findViewById(R.id.textDiscount1);
            holder.imgDiscount2 = (ImageView)convertView.findViewById(R.id.imgDiscount2);
            holder.textDiscount2 = (TextView)convertView.findViewById(R.id.textDiscount2);
            holder.imgAddCart = (ImageView)convertView.findViewById(R.id.imgAddCart);
            
            holder.layoutPromotion1 = (LinearLayout)convertView.findViewById(R.id.layoutPromotion1);
            holder.layoutPromotion2 = (LinearLayout)convertView.findViewById(R.id.layoutPromotion2);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)convertView.getTag();
        }
        PicassoLoader.ImageLoder(context,bean.getGoods_image_url(),holder.imgGoods);
        
        holder.textGoodsName.setText(bean.getGoods_name());
        
        // Builds the sales line from two counts, each skipped when empty or exactly "0"; for
        // salenum "15" and evaluation count "3" the text is 销量15, two spaces, then 赞3, and for
        // salenum "0" it is just 赞3.
        String saleText = "";
        if(!TextUtils.isEmpty(bean.getGoods_salenum()) && !"0".equals(bean.getGoods_salenum()))
        {
            saleText = "销量" + bean.getGoods_salenum() + "  ";
        }
        
        if(!TextUtils.isEmpty(bean.getEvaluation_count()) && !"0".equals(bean.getEvaluation_count()))
        {
            saleText += "赞" + bean.getEvaluation_count();
        }
        
        /**
         * 新用户特价时显示新用户价格
         */
        if("1".equals(bean.getIs_new_user_pri())){
            // When the item is flagged "1" as a new-user special, the group-buy new-user price
            // replaces the normal price in the same price format string.
            holder.textPrice.setText(context.getString(R.string.text_prict,bean.getGroupbuy_new_user_price()));
        }else{
            holder.textPrice.setText(context.getString(R.string.text_prict,bean.getGoods_price()));
        }
       
        
        // An empty sales line hides the view entirely instead of leaving a blank gap.
        if(!TextUtils.isEmpty(saleText))
        {
            holder.textSaleNum.setVisibility(View.VISIBLE);
            holder.textSaleNum.setText(saleText);
        }
        else
        {
            holder.textSaleNum.setVisibility(View.GONE);
        }
        
        // Both promotion rows are hidden first so a recycled row never keeps promotions from the
        // item it showed before; the block below reopens only what this item has.
        holder.layoutPromotion1.setVisibility(View.GONE);
        holder.layoutPromotion2.setVisibility(View.GONE);
        
        final ImageView img = holder.imgAddCart;
        // Virtual and presale goods get no cart button.
        if("1".equals(bean.getIs_virtual()) || "1".equals(bean.getIs_presell()))
        {
            holder.imgAddCart.setVisibility(View.GONE);
        }
        else
        {
            holder.imgAddCart.setVisibility(View.VISIBLE);
            
            // A new listener is attached on each bind so the click captures this row's bean and
            // button, not those of the item the recycled view last showed.
            holder.imgAddCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(null != addCartAnim){
                        addCartAnim.addCart(img, bean.getGoods_id());
                    }
                }
            });
        }
        
        /**
         * 填充促销信息
         */
        try
        {
            // Any exception while filling promotions, including a missing promotions list, is
            // printed and the row is still returned.
            List<GoodsList.Promotion> array = bean.getPromotions();
            if(array.size() != 0)
            {
                holder.layoutPromotion1.setVisibility(View.VISIBLE);
                
                GoodsList.Promotion obj = array.get(0);
                holder.textDiscount1.setText(obj.getDesc());
                PicassoLoader.ImageLoder(context,obj.getIcon(),holder.imgDiscount1);
                
                // The second promotion row is shown only when there are exactly two promotions;
                // with three or more, only the first appears.
                if(array.size() == 2)
                {
                    holder.layoutPromotion2.setVisibility(View.VISIBLE);
                    
                    GoodsList.Promotion obj1 = array.get(1);
                    holder.textDiscount2.setText(obj1.getDesc());
                    PicassoLoader.ImageLoder(context,obj1.getIcon(),holder.imgDiscount2);
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return convertView; 
    }
    
    /**
     * Caches the row's child views so findViewById runs once per inflated row instead of on every
     * bind.
     */
    class ViewHolder
    {
        public ImageView imgGoods,imgAddCart;
        public TextView textGoodsName,textSaleNum,textPrice,textDiscount1,textDiscount2;
        public ImageView imgDiscount1,imgDiscount2;
        public LinearLayout layoutPromotion1,layoutPromotion2;
    }
}
