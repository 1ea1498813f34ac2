/*
 * Shows the photos picked for a post as a grid of square cells, each a third of the screen wide.
 * One item flagged isCoverPic shows a fixed drawable and opens the photo picker instead of a
 * photo. The caller owns the PostPicModel list and the adapter reads it live. Delete and
 * choose-first taps go back through OnClick with the bound position, while tapping a photo opens
 * PhotoPreview from here. The context must be a WritePostMessageActivity, because the picker is
 * started from it with request code 233.
 */
package com.obtevo.homeui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.bigdata.mllife.R;
import com.obtevo.homeui.activity.WritePostMessageActivity;
import com.obtevo.homeui.model.PostPicModel;
import com.obtevo.homeui.utils.PicassoLoader;
import com.zhy.autolayout.utils.AutoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

public class PostPicAdapter extends RecyclerView.Adapter<PostPicAdapter.MyHolder> {

    private List<PostPicModel> list;
    private Context context;

    private LayoutInflater inflater;
    private OnClick onClick;
    /**
     * kuan is the side of every square cell in pixels, set once by init from the screen width.
     */
    private int gao, kuan;

    /**
     * init must run after context is assigned, because it reads the display metrics from it.
     */
    public PostPicAdapter(List<PostPicModel> list, Context context, OnClick onItemClick) {
        this.list = list;
        this.context = context;
        this.onClick = onItemClick;
        inflater = LayoutInflater.from(context);
        init();
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.image4_item, viewGroup, false);
        // This cast only succeeds when the RecyclerView uses a GridLayoutManager, which supplies
        // this LayoutParams type.
        GridLayoutManager.LayoutParams Params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        // Width and height both take kuan, so each cell is square, for example 360 by 360 on a
        // 1080-pixel-wide screen.
        Params.width = kuan;
        Params.height = kuan;
        view.setLayoutParams(Params);
        return new MyHolder(view);
    }

    private void init() {

        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        float density = dm.density; // 屏幕密度（0.75 / 1.0 / 1.5）
        int width = dm.widthPixels; // 屏幕宽度（像素）


        // Integer division drops the remainder, so a 1000-pixel screen gives 333-pixel cells.
        kuan = width / 3;
        gao = width;


    }

    public interface OnClick {
        void deleOnClick(int i);

        void chooseFirst(int i);

        void bigPic(int i);
    }

    @Override
    public void onBindViewHolder(MyHolder myHolder, final int i) {
        // The picker item hides the delete and choose-first controls and shows only the pic_pic
        // drawable.
        if (list.get(i).isCoverPic()) {
            myHolder.del.setVisibility(View.GONE);
            myHolder.fengmian_lin.setVisibility(View.GONE);
            myHolder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.pic_pic));
            myHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The limit 9 - i keeps the total at nine. If the picker item sits at position
                    // 4 after four photos, five more can be chosen.
                    PhotoPicker.builder()
                            .setPhotoCount(9 - i)
                            .setShowCamera(true)
                            .setShowGif(true)
                            .setPreviewEnabled(false)
                            .start(((WritePostMessageActivity) context), 233);
                }
            });
        } else {
            myHolder.del.setVisibility(View.VISIBLE);
            myHolder.fengmian_lin.setVisibility(View.VISIBLE);

            // Each photo is a local file, so its path is turned into a file Uri before loading.
            PicassoLoader.ImageLoder(context, Uri.fromFile(new File(list.get(i).getPath())), myHolder.imageView);
            myHolder.fengmian_lin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // i is the position at bind time, so the list change that follows must be
                    // notified for the later indices to stay right.
                    onClick.chooseFirst(i);
                }
            });
            myHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Collects every path except entries whose path is the string last, then opens
                    // the preview at index i without a delete button.
                    ArrayList<String> photoPaths = new ArrayList<>();
                    for (int j = 0; j < list.size(); j++) {
                        if (!list.get(j).getPath().equals("last")) {
                            photoPaths.add(list.get(j).getPath());
                        }
                    }

                    PhotoPreview.builder()
                            .setPhotos(photoPaths)
                            .setCurrentItem(i)
                            .setShowDeleteButton(false)
                            .start((Activity) context);
                }
            });

        }

        // Only real photos get the choose-first styling: a check icon on the highlighted colour
        // when isFisrst is set, otherwise the normal icon and colour.
        if (!list.get(i).isCoverPic()) {
            if (list.get(i).isFisrst()) {
                myHolder.fengmian_lin.setBackgroundColor(context.getResources().getColor(R.color.ok_btn_bg_normal));
                myHolder.fengmian.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_check2));
            } else {
                myHolder.fengmian_lin.setBackgroundColor(context.getResources().getColor(R.color.text_font_color));

                myHolder.fengmian.setImageDrawable(context.getResources().getDrawable(R.drawable.select_normal1));
            }
        }
        // Bound for every item, but on the picker item del is GONE, so this listener cannot be
        // reached there.
        myHolder.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick.deleOnClick(i);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        private FrameLayout iv_frame;
        private ImageView imageView, del, fengmian;
        private LinearLayout fengmian_lin;
        private TextView text_fengmian;

        public MyHolder(View itemView) {
            super(itemView);
            // Rescales the inflated item's sizes for the screen before the child views are looked
            // up and cached.
            AutoUtils.autoSize(itemView);
            iv_frame = (FrameLayout) itemView.findViewById(R.id.iv_frame);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            del = (ImageView) itemView.findViewById(R.id.del);
            fengmian = (ImageView) itemView.findViewById(R.id.fenmian);
            fengmian_lin = (LinearLayout) itemView.findViewById(R.id.fengmian);
            text_fengmian = (TextView) itemView.findViewById(R.id.text_fengmian);

        }
    }

}
