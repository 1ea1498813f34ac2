/*
 * Turns a list of GoodsEvaluateItem reviews into list rows. Each row shows a masked reviewer name,
 * the order date, the review text, a strip of tappable photos and a helpful-vote count, plus an
 * optional seller reply and an optional follow-up review that has its own photos and reply.
 * Callers supply the data through setmDataList, or add to the list returned by getmDataList, and
 * getView binds each row, reusing inflated rows through a ViewHolder stored as the view tag.
 * Tapping the vote icon sends a request and, when the reply carries a count, updates the item in
 * place and redraws. Tapping a row opens goods details only while clickable is true.
 */
package com.syvovio.bigdata.mllife.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.BaseActivity;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.common.MyBackAsynaTask;
import com.syvovio.bigdata.mllife.common.StringHelper;
import com.syvovio.bigdata.mllife.handler.RemoteDataHandler;
import com.syvovio.bigdata.mllife.model.GoodsEvaluateItem;
import com.syvovio.bigdata.mllife.model.ResponseData;
import com.syvovio.bigdata.mllife.ui.mystore.ImageDisplayActivity;
import com.syvovio.bigdata.mllife.ui.type.GoodsDetailsActivity;
import com.obtevo.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluateAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Stays null until set or first read through getmDataList. getCount treats null as an empty
     * list, but getItem and getView index it directly.
     */
    private List<GoodsEvaluateItem> mDataList;
    /**
     * While this is false, row taps do nothing; the vote icon and the photos still respond.
     */
    private boolean clickable = false;
    private int dataType = TYPE_GOODS;

    public EvaluateAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The row is inflated without being attached, because the ListView adds it to the
            // parent itself.
            convertView = mInflater.inflate(R.layout.goods_evaluate_item, parent, false);
            holder = new ViewHolder();
            holder.userNameText = (TextView)convertView.findViewById(R.id.goods_evaluate_username);
            holder.ratingBar = (RatingBar)convertView.findViewById(R.id.goods_evaluate_scores_ratingbar);
            holder.contentText = (TextView)convertView.findViewById(R.id.goods_evaluate_content);
            holder.timeText = (TextView)convertView.findViewById(R.id.goods_evaluate_time);
            holder.imgLinearLayout = (LinearLayout)convertView.findViewById(R.id.goods_evaluate_image_linearlayout);
            holder.hScrollView = (HorizontalScrollView)convertView.findViewById(R.id.goods_evaluate_image_scrollview);
            holder.usefulText = (TextView)convertView.findViewById(R.id.goods_evaluate_useful);
            holder.answerText = (TextView)convertView.findViewById(R.id.goods_evaluate_answer);
            holder.answerTimeText = (TextView)convertView.findViewById(R.id.goods_evaluate_answer_time_txt);
            holder.answerLayout = convertView.findViewById(R.id.goods_evaluate_answer_layout);
            holder.userfulImg = (ImageView) convertView.findViewById(R.id.goods_evaluate_useful_img);
            holder.orderTimeTxt = (TextView) convertView.findViewById(R.id.order_time);
            holder.secondLinearLayout = (LinearLayout) convertView.findViewById(R.id.second_evaluate_layout);
            holder.secondImgLinearLayout = (LinearLayout)convertView.findViewById(R.id.goods_second_evaluate_image_linearlayout);
            holder.secondHScrollView = (HorizontalScrollView)convertView.findViewById(R.id.goods_second_evaluate_image_scrollview);
            holder.secondAnswerLayout = convertView.findViewById(R.id.goods_evaluate_second_answer_layout);
            holder.secondContentText = (TextView) convertView.findViewById(R.id.goods_second_evaluate_content);
            holder.secondTimeText = (TextView) convertView.findViewById(R.id.goods_second_evaluate_time);
            holder.secondAnswerText = (TextView) convertView.findViewById(R.id.goods_second_evaluate_answer);
            holder.secondAnswerTimeText = (TextView) convertView.findViewById(R.id.goods_second_evaluate_answer_time_txt);
            // The holder is stored as the tag so the else branch can reuse the looked-up views
            // when this row is recycled.
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder)convertView.getTag();
        }
        // The rating bar is hidden on every bind, so the score is never shown in this row.
        holder.ratingBar.setVisibility(View.GONE);
        final GoodsEvaluateItem item = this.mDataList.get(position);
        String name = item.getGeval_frommembername();
        // A null or empty name sets no text, so the name view keeps whatever it held before.
        if (name != null && !"".equals(name)) {
            if (name.length() > 1) {
                // The name is masked to its first and last characters, so "Alice" becomes "A**e".
                holder.userNameText.setText(name.charAt(0) + "**" + name.charAt(name.length() - 1));
            }else {
                // A one-character name repeats that character, so "Z" becomes "Z**Z".
                holder.userNameText.setText(name.charAt(0) + "**" + name.charAt(0));
            }
        }
        if (item.isUseful()){
            holder.userfulImg.setImageResource(R.drawable.hand_selected);
        }else {
            holder.userfulImg.setImageResource(R.drawable.hand_normal);
        }
        // A recycled row may have been scrolled, so the photo strip is reset to its left edge.
        holder.hScrollView.scrollTo(0,0);
        try{
            Float.parseFloat(item.getGeval_scores());
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
        holder.orderTimeTxt.setText(StringHelper.dateFormat(item.getGeval_addtime(),"yyyy-MM-dd"));
        holder.contentText.setText(item.getGeval_content());
        holder.timeText.setText("评价日期：" + item.getGeval_addtimeDisplayTxt());
        // Recycled rows still hold the previous item's thumbnails; clearing first stops them from
        // piling up.
        holder.imgLinearLayout.removeAllViews();
        this.setEvaluateImage(holder.imgLinearLayout, item.getGeval_image());
        // A null or empty count shows "0".
        if(item.getUseful() != null && !"".equals(item.getUseful())){
            holder.usefulText.setText(item.getUseful());
        }else {
            holder.usefulText.setText("0");
        }

        // The listener is set again on every bind so that it captures the item for this position,
        // not the one a recycled row showed before.
        holder.userfulImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request names the review by geval_id and authenticates with the login key
                // held by MyApp.
                String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_evaluate&op=evaluate_goods_useful&geval_id=" + item.getGeval_id()
                        + "&key=" + ((MyApp)mContext.getApplicationContext()).getLoginKey();
                // The adapter's context must be a BaseActivity, or this cast throws when the icon
                // is tapped.
                RemoteDataHandler.asyncStringGet((BaseActivity) mContext, url, new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        // Starts as the generic failure text. Only a reply whose error field is
                        // null and whose count field is set returns before the toast.
                        String msg = mContext.getString(R.string.datas_loading_fail_prompt);
                        if(data.getCode() == 200){
                            String json = data.getJson();
                            try {
                                JSONObject obj = new JSONObject(json);
                                // The error field is checked before count, so a reply that has
                                // both shows the error and leaves the item unchanged.
                                if(!obj.isNull("error")){
                                    msg = obj.getString("error");
                                }else if(!obj.isNull("count")){
                                    // The item is updated in place and notifyDataSetChanged
                                    // rebinds the visible rows, so the new count appears without
                                    // reloading the list.
                                    item.setUseful(obj.getString("count"));
                                    item.setIs_useful("1");
                                    notifyDataSetChanged();
                                    return;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Reached on a non-200 code, on unparsable JSON, on an error field, or on
                        // a reply that has neither field.
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    }
                }, true);
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickable){
                    Intent intent = new Intent(mContext, GoodsDetailsActivity.class);
                    intent.putExtra("goods_id",item.getGeval_goodsid());
                    mContext.startActivity(intent);
                }
            }
        });

        // The seller reply block is shown only for a non-empty explanation; otherwise it is
        // hidden, so a recycled row loses the old reply.
        if(item.getGeval_explain() != null && !"".equals(item.getGeval_explain())){
            holder.answerLayout.setVisibility(View.VISIBLE);
            holder.answerText.setText(mContext.getString(R.string.evaluate_answer, item.getGeval_explain()));
            holder.answerTimeText.setText("回复日期：" + StringHelper.dateFormatYMDHMS(item.getGeval_explain_time()));
        }else{
            holder.answerLayout.setVisibility(View.GONE);
        }
        // The follow-up review block is shown only when a nested item exists, and is hidden
        // otherwise.
        if(item.getAgain_evaluate() != null){
            holder.secondLinearLayout.setVisibility(View.VISIBLE);
            // This container is cleared for the same reason as the first photo strip, since a
            // recycled row may still hold old thumbnails.
            holder.secondImgLinearLayout.removeAllViews();
            final GoodsEvaluateItem item2 = item.getAgain_evaluate();
            holder.secondContentText.setText(item2.getGeval_content());
            holder.secondTimeText.setText("追评日期：" + item2.getGeval_addtimeDisplayTxt());
            this.setEvaluateImage(holder.secondImgLinearLayout, item2.getGeval_image());
            // The follow-up's reply is hidden when its explanation is empty and filled in
            // otherwise.
            if(StringUtil.isEmpty(item2.getGeval_explain())){
                holder.secondAnswerLayout.setVisibility(View.GONE);
            }else{
                holder.secondAnswerLayout.setVisibility(View.VISIBLE);
                holder.secondAnswerText.setText(mContext.getString(R.string.evaluate_answer, item2.getGeval_explain()));
                holder.secondAnswerTimeText.setText("回复日期：" + StringHelper.dateFormatYMDHMS(item2.getGeval_explain_time()));
            }
        }else{
            holder.secondLinearLayout.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Creates and keeps an empty list on first use, so callers can add items to it. The change
     * shows after notifyDataSetChanged.
     */
    public List<GoodsEvaluateItem> getmDataList() {
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }

        return mDataList;
    }

    /**
     * Stores the caller's list by reference. Passing null makes getCount return 0.
     */
    public void setmDataList(List<GoodsEvaluateItem> mDataList) {
        this.mDataList = mDataList;
    }

    /**
     * Holds the views that getView finds once per inflated row, so binding a recycled row needs no
     * further lookups.
     */
    class ViewHolder {
        HorizontalScrollView hScrollView;
        ImageView userfulImg;
        LinearLayout imgLinearLayout;
        TextView userNameText;
        TextView contentText;
        RatingBar ratingBar;
        TextView timeText;
        TextView answerText;
        TextView answerTimeText;
        TextView usefulText;
        TextView orderTimeTxt;
        View answerLayout;
        LinearLayout secondLinearLayout;
        LinearLayout secondImgLinearLayout;
        HorizontalScrollView secondHScrollView;
        View secondAnswerLayout;
        TextView secondContentText;
        TextView secondTimeText;
        TextView secondAnswerText;
        TextView secondAnswerTimeText;
    }

    class MyViewHolder {
        ImageView goodsImg;
        TextView goodsNameText;
        TextView priceText;
        TextView goPhotoText;
        RatingBar ratingBar;
        TextView contentText;
        TextView timeText;
        TextView answerText;
        LinearLayout imgLinearLayout;
        HorizontalScrollView hScrollView;
    }

    /**
     * imgUrl is a comma-separated list of image URLs, and one thumbnail is inflated for each
     * entry. For "a.jpg,b.jpg", two thumbnails are added; tapping the second sends the whole array
     * with imgIndex 1. A null or empty string adds nothing. String.split drops trailing empty
     * entries but keeps inner ones, so "a,,b" makes three thumbnails.
     */
    private void setEvaluateImage(LinearLayout imgLinearLayout, String imgUrl){
        if(imgUrl != null && !"".equals(imgUrl)){
            final String imgUrls[] = imgUrl.split(",");
            for (int i = 0; i < imgUrls.length; i++) {
                // The loop counter can't be captured by the anonymous listener, so a final copy
                // holds this thumbnail's position.
                final int index = i;
                ImageView imgView = (ImageView) mInflater.inflate(R.layout.goods_evaluate_img, imgLinearLayout, false);
                imgLinearLayout.addView(imgView);
                // A separate task is started for each thumbnail and is handed that thumbnail's URL
                // and its view.
                MyBackAsynaTask asynaTask = new MyBackAsynaTask(imgUrls[i],imgView,mContext);
                asynaTask.execute();
                imgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ImageDisplayActivity.class);
                        intent.putExtra("imgUrls", imgUrls);
                        intent.putExtra("imgIndex", index);
                        mContext.startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * Values for dataType, which starts as TYPE_GOODS and is changed only through setDataType.
     */
    public static final int TYPE_GOODS = 0;
    public static final int TYPE_MY = 1;

    private String itemUrls = "http://imgstatic.baidu.com/img/image/shouye/fanbingbing.jpg,http://imgstatic.baidu.com/img/image/shouye/liuyifeif.jpg,http://imgstatic.baidu.com/img/image/shouye/wanglihong.jpg,http://imgstatic.baidu.com/img/image/shouye/gaoyuanyuan.jpg,http://imgstatic.baidu.com/img/image/shouye/yaodi.jpg";
}
