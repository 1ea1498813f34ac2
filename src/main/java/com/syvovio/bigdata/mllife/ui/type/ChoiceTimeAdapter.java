/*
 * Binds a list of time strings to RecyclerView cells. Each cell is two-sevenths of the screen
 * width and drops the first dash-separated part of the date. One position, select, is drawn
 * highlighted. Taps only report their adapter position to a ChoiceTimeListener, and the caller
 * moves the highlight by calling setSelect.
 */
package com.syvovio.bigdata.mllife.ui.type;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvovio.bigdata.mllife.R;

import java.util.List;

public class ChoiceTimeAdapter extends RecyclerView.Adapter<ChoiceTimeAdapter.ChoiceHolder> {
    private List<String> choiceTimeList;
    private Context context;
    /**
     * The first item is highlighted until setSelect is called.
     */
    private int select = 0;//默认为0
    private ChoiceTimeListener mChoiceTimeListener;

    public ChoiceTimeAdapter(Context context){
        this.context = context;
    }
    /**
     * Only stores the list; the caller must notify, or call setSelect, to redraw.
     */
    public void setList(List<String> choiceTimeList){
        this.choiceTimeList = choiceTimeList;
    }

    /**
     * Redraws every item, so both the old and the new highlighted cells update.
     */
    public void setSelect(int position)
    {
        this.select = position;
        notifyDataSetChanged();
    }

    @Override
    public ChoiceHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ChoiceHolder(LayoutInflater.from(context).inflate(R.layout.item_choicetime,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(ChoiceHolder choiceHolder, int i) {
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams layoutParams = choiceHolder.all_layout.getLayoutParams();
        // Integer division happens first: on a screen 1080 pixels wide, 1080/7 is 154, and times 2
        // gives 308 pixels.
        layoutParams.width = (width/7)*2;
        choiceHolder.all_layout.setLayoutParams(layoutParams);
        String time = choiceTimeList.get(i);
        // Everything up to and including the first space is treated as the date. For "a-b-c 9:00",
        // the part "a-b-c " splits into a, b and "c " (keeping the space), so the cell shows "b-c
        // 9:00". With no space, mInt is -1, the date part is empty and splits into one piece, and
        // the else branch shows the whole string.
        int mInt = time.indexOf(" ");
        String data[] = time.substring(0,mInt+1).split("-");
        if(data.length == 3){
            choiceHolder.time_tv.setText(data[1]+"-"+data[2]+time.substring(mInt + 1,time.length()));
        }
        else{
            choiceHolder.time_tv.setText(time.substring(0,mInt+1)+time.substring(mInt + 1,time.length()));
        }
        // The highlighted cell gets the timechoice background with white text, and every other
        // cell gets black_bg with black text.
        if(i == select){
            choiceHolder.all_layout.setBackgroundResource(R.drawable.timechoice_bg);
            choiceHolder.time_tv.setTextColor(Color.WHITE);
        }
        else{
            choiceHolder.all_layout.setBackgroundResource(R.drawable.black_bg);
            choiceHolder.time_tv.setTextColor(Color.BLACK);
        }
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as empty, so no binding happens before setList.
        return choiceTimeList == null?0:choiceTimeList.size();
    }

    public class ChoiceHolder extends RecyclerView.ViewHolder{
        private RelativeLayout all_layout;
        private TextView time_tv;
        private ImageView select_img;
        public ChoiceHolder(View itemView) {
            super(itemView);
            all_layout = (RelativeLayout)itemView.findViewById(R.id.all_layout);
            time_tv = (TextView)itemView.findViewById(R.id.time_tv);
            select_img = (ImageView)itemView.findViewById(R.id.select_img);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the layout
                    // is changing, and that value is passed on as is.
                    if(mChoiceTimeListener != null)
                        mChoiceTimeListener.onChoicePosition(getAdapterPosition());
                }
            });
        }
    }

    public void setChoiceTimeList(ChoiceTimeListener choiceTimeListener){
        this.mChoiceTimeListener = choiceTimeListener;
    }
    public interface ChoiceTimeListener{
        void onChoicePosition(int position);
    }
}
