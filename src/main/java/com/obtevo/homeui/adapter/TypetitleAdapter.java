/*
 * Renders a row of category title tabs, and setSelectItem keeps at most one TypeTitleModle's
 * isSelect flag set. A selected tab gets the chosen background and text colour, others the plain
 * ones. Selection changes go through setSelectItem, either from a tap here or from outside callers
 * passing isOnClick false. After each change the SelectLisenter receives the chosen item's own
 * index value. A tap also stores isClick = 1 through SharedPrefUtils2 and then calls isClick.
 */
package com.obtevo.homeui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.utils.SharedPrefUtils2;
import com.obtevo.homeui.model.TypeTitleModle;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class TypetitleAdapter extends RecyclerView.Adapter<TypetitleAdapter.MyHolder> {

    private Context context;

    private LayoutInflater inflater;
    /**
     * Package-private and also returned by getList, so other code shares and can change this same
     * list.
     */
    List<TypeTitleModle> list;
    private SelectLisenter selectLisenter;

    public TypetitleAdapter(List<TypeTitleModle> list, Context context,SelectLisenter selectLisenter) {
        this.list = list;
        this.context = context;
        this.selectLisenter=selectLisenter;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        return new MyHolder(inflater.inflate(R.layout.my_type_top_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(MyHolder myHolder, final int i) {
        // Guards a null list or a null entry. A null entry leaves the row's styling as it was.
        if (list != null && list.get(i)!=null) {
            if (list.get(i).isSelect()) {
                myHolder.bg.setBackground(context.getResources().getDrawable(R.drawable.type_pg_choose));
                myHolder.topTextView.setTextColor(context.getResources().getColor(R.color.title_bg));
            } else {
                myHolder.bg.setBackground(context.getResources().getDrawable(R.drawable.type_bg));
                myHolder.topTextView.setTextColor(context.getResources().getColor(R.color.type_title));
            }
            if (list.get(i).getName()!=null) {
                myHolder.topTextView.setText(list.get(i).getName());
            }
        }
        myHolder.topTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps pass true so the listener can tell them apart from selections made in code.
                setSelectItem(i,true);
                if (selectLisenter!=null) {

                    // The preference is written before isClick is called, so a listener that reads
                    // it there already sees 1.
                    new SharedPrefUtils2(context, "isClick").putString("isClick","1");
                    selectLisenter.isClick();
                }
            }
        });
    }
    /**
     * Only the upper bound is checked, so the position must be non-negative. If the target is
     * already selected the flags stay as they are, but the listener is still called and the rows
     * refresh. Example: four tabs with 1 selected; setSelectItem(3, false) clears 1, sets 3, and
     * reports list.get(3).getIndex() with false.
     */
    public void setSelectItem(int postion,boolean isOnClick) {
        if (postion<list.size()){
            if (list.get(postion)!=null && !list.get(postion).isSelect()) {
                for (int i = 0; i < list.size(); i++) {
                    if (i == postion) {
                        Log.e("滑动的postion",postion+"position"+i);
                        list.get(i).setSelect(true);
                    } else {
                        list.get(i).setSelect(false);
                    }
                }
            }
            if (selectLisenter!=null) {
                // Reports the model's getIndex value, which need not equal the adapter position.
                selectLisenter.item(list.get(postion).getIndex(),isOnClick);
            }
            // A full refresh is used because both the old and the new tab change their look.
            notifyDataSetChanged();
        }

        for (int i = 0; i < list.size(); i++) {

        }

    }

    @Override
    public int getItemCount() {
        return list==null?0:list.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        private TextView topTextView;
        private LinearLayout bg;


        public MyHolder(View itemView) {
            super(itemView);
            AutoUtils.autoSize(itemView);
            topTextView = (TextView) itemView.findViewById(R.id.textTop);
            bg = (LinearLayout) itemView.findViewById(R.id.bg);
        }
    }

    public interface SelectLisenter{
        void item(int index,boolean isOnClick);
        void isClick();
    }

    /**
     * Returns the live list, so changes made by callers show up here once the adapter is notified.
     */
    public List<TypeTitleModle> getList(){
        return list;
    }


}
