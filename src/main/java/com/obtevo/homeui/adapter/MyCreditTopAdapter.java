/*
 * Shows points totals per stage as two-line cells: the stage name on top and the signed points sum
 * below. A null list gives zero rows. A null entry leaves its views untouched, and a null name or
 * sum is shown as empty text.
 */
package com.obtevo.homeui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvovio.bigdata.mllife.R;
import com.obtevo.homeui.model.MyCreditModle;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class MyCreditTopAdapter extends RecyclerView.Adapter<MyCreditTopAdapter.MyHolder> {

    List<MyCreditModle.DatasEntity.PointsInfoEntity> list;
    private Context context;
    private LayoutInflater inflater;

    public MyCreditTopAdapter(List<MyCreditModle.DatasEntity.PointsInfoEntity> list, Context context) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new MyHolder(inflater.inflate(R.layout.my_history_top_item, parent, false));

    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {
        // Each bind writes both text views, so a recycled holder does not keep text from an
        // earlier row.
        if(list != null && list.get(position) != null){
            if(list.get(position).getStage_name() != null){
                holder.topTextView.setText(list.get(position).getStage_name());
            }else{
                holder.topTextView.setText("");
            }

            if(list.get(position).getSum_points() != null){
                // A sum that contains "-" is shown as is; otherwise "+" is added. For example,
                // "20" becomes "+20", "-5" stays "-5", and "0" becomes "+0".
                if(list.get(position).getSum_points().contains("-")){
                    holder.btmTextView.setText(list.get(position).getSum_points());
                }else{
                    holder.btmTextView.setText("+" + list.get(position).getSum_points());
                }
            }else{
                holder.btmTextView.setText("");
            }
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * This returns the same list the adapter binds from, so changes made through it affect later
     * binds.
     */
    public List<MyCreditModle.DatasEntity.PointsInfoEntity> getList() {
        return list;
    }

    /**
     * The holder scales the view with AutoUtils, then looks up the top and bottom text views.
     */
    class MyHolder extends RecyclerView.ViewHolder {

        private TextView topTextView;
        private TextView btmTextView;


        public MyHolder(View itemView) {
            super(itemView);

            AutoUtils.autoSize(itemView);
            topTextView = (TextView) itemView.findViewById(R.id.textTop);
            btmTextView = (TextView) itemView.findViewById(R.id.textBtm);


        }
    }
}
