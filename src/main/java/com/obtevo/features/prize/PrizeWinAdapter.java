/*
 * Backs a list of prize-win records. A caller hands the records to setData, and each getView call
 * builds or reuses a row, then fills it from the record at that position. The reward type code
 * picks the icon and the amount text, and the state code picks the status image and whether it is
 * enabled. Tapping the status image passes that row's record to the hosting activity's prize
 * request object.
 */
package com.obtevo.features.prize;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.bigdata.mllife.R;
import com.obtevo.features.prize.model.PrizeWinRecordModel;
import com.obtevo.homeui.utils.PicassoLoader;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class PrizeWinAdapter extends BaseAdapter {
    /**
     * Cast to Activity when inflating rows and to PrizeDrawActivity on a tap, so it must be a
     * PrizeDrawActivity for both paths to work.
     */
    Context ctx;
    List<PrizeWinRecordModel> list;

    public PrizeWinAdapter(Context ctx) {
        this.ctx = ctx;
    }
    /**
     * Keeps the caller's list reference as is; getCount and getView read it afresh each time the
     * list view asks.
     */
    public void setData(List<PrizeWinRecordModel> list){
        this.list=list;
    }
    @Override
    public int getCount() {
        // A null list gives zero rows, so getItem and getView are not reached before setData
        // supplies data.
        return list==null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
      ViewHolder holder;
        // Recycled rows already carry their ViewHolder in the tag, so only brand-new rows are
        // inflated, scaled by AutoUtils and searched for their child views.
        if (view == null) {
            view = ((Activity) ctx).getLayoutInflater().inflate(R.layout.prize_draw_record_item, null, false);
          AutoUtils.auto(view);
          holder=new ViewHolder();
            holder.iv = (ImageView) view.findViewById(R.id.iv);
            holder.iv_right= (ImageView) view.findViewById(R.id.iv_right);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.tv_count = (TextView) view.findViewById(R.id.tv_count);
            holder.tv_prize_grade = (TextView) view.findViewById(R.id.tv_prize_grade);
            holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            view.setTag(holder);
        }
        else {
            holder=(ViewHolder)view.getTag();
        }

        // Reward type code picks the row layout. For "youhuiquan" a price of "10" renders as a ￥
        // shrunk by three nested small tags, followed by 10 at normal size.
        if ("youhuiquan".equals(list.get(i).getReward_type_code())) {
                holder.iv.setImageResource(R.drawable.coupon);
                holder.tv_name.setVisibility(View.VISIBLE);
                holder.tv_count.setVisibility(View.VISIBLE);
            holder.tv_count.setText(Html.fromHtml("<small><small><small><font>￥</font></small></small></small>" + list.get(i).getVoucher_t_price()));
            }
        else if ("jifen".equals(list.get(i).getReward_type_code())) {

                holder.iv.setImageResource(R.drawable.point);
                holder.tv_name.setVisibility(View.VISIBLE);
                holder.tv_count.setVisibility(View.VISIBLE);
            holder.tv_count.setText(Html.fromHtml("<font>" + list.get(i).getPoints() + "</font><small><small><small><small><font>积分</font></small></small></small></small>"));
            }

        else if ("zengpin".equals(list.get(i).getReward_type_code())) {
            // Gift rows show a remote image and hide the name and count views. A type code
            // matching none of the three branches leaves the icon and these visibilities as the
            // reused row last had them.
            PicassoLoader.ImageLoder(ctx,list.get(i).getReward_image(),holder.iv);
            holder.tv_name.setVisibility(View.GONE);
            holder.tv_count.setVisibility(View.GONE);
            }
        holder.tv_prize_grade.setText(list.get(i).getReward_grade_name());
        holder.tv_time.setText(list.get(i).getCreate_time());
        // State codes map to the status image: "0" and "1" show the waiting image and stay
        // enabled, "-1" shows overdue and "2" shows got, both disabled so taps on them do not
        // reach the click listener.
        if("0".equals(list.get(i).getState())){
            holder.iv_right.setImageResource(R.drawable.prize_waiting_get);
            holder.iv_right.setEnabled(true);
        }
        else if("-1".equals(list.get(i).getState())){
            holder.iv_right.setImageResource(R.drawable.prize_overdue);
            holder.iv_right.setEnabled(false);
        }
        else if("1".equals(list.get(i).getState())){
            holder.iv_right.setImageResource(R.drawable.prize_waiting_get);
            holder.iv_right.setEnabled(true);
        }
        else if("2".equals(list.get(i).getState())){
            holder.iv_right.setImageResource(R.drawable.prize_got);
            holder.iv_right.setEnabled(false);
        }
        // The listener is set again on every bind so the final position i it captures matches the
        // record now shown, not the one the reused row held before.
        holder.iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PrizeDrawActivity) ctx).prizeDrawRequest.getPrize(list.get(i));
            }
        });
            return view;
    }
    /**
     * Holds the row's child views so a reused row skips repeated findViewById lookups. It is
     * stored in the row's tag.
     */
    class ViewHolder{
        public ImageView iv;
        public ImageView iv_right;
        public TextView tv_name;
        public TextView tv_count;
        public TextView tv_prize_grade;
        public TextView tv_time;
    }

}
