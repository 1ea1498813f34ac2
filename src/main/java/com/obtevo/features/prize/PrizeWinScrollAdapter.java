package com.obtevo.features.prize;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtevo.features.prize.model.PrizeRewardLog;

import java.util.List;

/**
 * The scrolling winners ticker of the prize-draw page: one line per winner, "恭喜 name 抽中 grade".
 */
public class PrizeWinScrollAdapter extends BaseAdapter {
    private final Context ctx;
    private final List<PrizeRewardLog> list;

    public PrizeWinScrollAdapter(Context ctx, List<PrizeRewardLog> list) {
        this.ctx = ctx;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv;
        if (convertView instanceof TextView) {
            tv = (TextView) convertView;
        } else {
            tv = new TextView(ctx);
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
                    ctx.getResources().getDisplayMetrics());
            tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tv.setTextColor(Color.parseColor("#333333"));
            tv.setSingleLine(true);
        }
        PrizeRewardLog log = list.get(position);
        tv.setText("恭喜 " + log.getMember_name() + " 抽中 " + log.getReward_grade_name());
        return tv;
    }
}
