/*
 * Lays out the categories in a QuanziClassModle's class_list as a two-column grid of square,
 * rounded image tiles, each with a title. Tile size is worked out once from the screen width in
 * init and applied on every bind, with margins chosen by whether the position is even or odd.
 * Tapping a tile checks MyApp's login state at that moment. A logged-in user goes to
 * WritePostMessageActivity with the category id in the type extra, and anyone else goes to
 * LoginActivity.
 */
package com.obtevo.homeui.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.ui.mystore.LoginActivity;
import com.obtevo.homeui.activity.WritePostMessageActivity;
import com.obtevo.homeui.model.QuanziClassModle;
import com.obtevo.homeui.utils.PicassoLoader;
import com.obtevo.views.XCRoundRectImageView;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.utils.AutoUtils;

public class QuanziClassAdapter extends RecyclerView.Adapter<QuanziClassAdapter.MyHolder> {


    /**
     * The whole model is kept, and class_list is read again on every bind and count, so the
     * adapter shows that list as it stands when notified.
     */
    private QuanziClassModle modle;
    private Context context;
    private LayoutInflater inflater;
    private int gao, kuan;

    public QuanziClassAdapter(QuanziClassModle modle,  Context context) {
        this.modle = modle;
        this.context = context;


        inflater = LayoutInflater.from(context);
        init();
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {


        return new MyHolder(inflater.inflate(R.layout.image3_item, viewGroup, false));
    }

    private void init() {

        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        float density = dm.density; // 屏幕密度（0.75 / 1.0 / 1.5）
        int width = dm.widthPixels; // 屏幕宽度（像素）


        // Half the screen width, for example 540 on a 1080-pixel screen. The tile side is derived
        // from it on every bind.
        kuan = width / 2;
        gao = width;


    }

    @Override
    public void onBindViewHolder(MyHolder myHolder, final int i) {
        AutoLinearLayout.LayoutParams Params = (AutoLinearLayout.LayoutParams) myHolder.iv_frame.getLayoutParams();
        // Taking 54 away lets two tiles and their margins fit. On a 1080-pixel screen each tile is
        // 486: the left one uses 36 + 486, the right one 18 + 486 + 36, 1062 pixels in all.
        Params.width = kuan - 54;
        Params.height = Params.width;

        // Even positions get left-column margins and odd ones right-column margins, which only
        // lines up when the grid has two spans.
        if (i%2==0) {
            //左边
            Params.setMargins(36,40,0,0);
        }else{
            //右边
            Params.setMargins(18,40,36,0);
        }
        myHolder.iv_frame.setLayoutParams(Params);
        // The cover image is loaded from the category's URL into the rounded image view, and the
        // title comes from the same entry.
        PicassoLoader.ImageLoder(context,modle.getClass_list().get(i).getCov_img_url(),myHolder.imageView);
        myHolder.classTitle.setText(modle.getClass_list().get(i).getClass_name());

        myHolder.iv_frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked when the tile is tapped, not when it is bound, so a login that
                // happens after binding still counts.
                if (MyApp.getIntance().isLogin()) {
                    Intent intent=new Intent(context,WritePostMessageActivity.class);
                    intent.putExtra("type",modle.getClass_list().get(i).getClass_id());
                    context.startActivity(intent);
                }else {
                    Intent intent=new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return modle.getClass_list().size();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        private FrameLayout iv_frame;
        private XCRoundRectImageView imageView;
        private TextView classTitle;

        public MyHolder(View itemView) {
            super(itemView);
            AutoUtils.autoSize(itemView);
            iv_frame = (FrameLayout) itemView.findViewById(R.id.iv_frame);
            imageView = (XCRoundRectImageView) itemView.findViewById(R.id.image);
            classTitle = (TextView) itemView.findViewById(R.id.classTitle);

        }
    }

}
