/*
 * Title bar fragment with a back button, a title or search area, a personal button and a
 * right-side action shown as text or an image. onCreateView looks up the views and routes their
 * clicks to onClick, which finishes the host activity, calls RightOpListener, or opens
 * QuanziBaseActivity with a page address. The initial title is the fragment's tag. The setters
 * change the views directly, so they must be called after onCreateView.
 */
package com.obtevo.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.bigdata.mllife.R;
import com.obtevo.base.QuanziBaseActivity;

public class TitleFragment extends Fragment implements View.OnClickListener {


    /**
     * Set in onAttach; onClick uses it to finish the host and to start activities.
     */
    private Activity mActivity;
    private TextView titleTxt;
    private ImageView backImg;
    private LinearLayout serch;
    private LinearLayout serch_product;
    /**
     * Exposed to callers; no listener or text handling is attached to it here.
     */
    public EditText serchEditText;
    private ImageView back_person;
    private TextView opTxt;
    private ImageView opImg;
    private RightOpListener mRightOpListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.title_frag_layout, container,
                false);
        backImg = (ImageView) view.findViewById(R.id.back_img);
        opTxt = (TextView) view.findViewById(R.id.op_txt);
        titleTxt = (TextView) view.findViewById(R.id.title_txt);
        opImg = (ImageView) view.findViewById(R.id.op_img);
        backImg.setOnClickListener(this);
        back_person = (ImageView) view.findViewById(R.id.back_person);
        serch = (LinearLayout) view.findViewById(R.id.serch);
        serch_product = (LinearLayout) view.findViewById(R.id.serch_product);

        serchEditText = (EditText) view.findViewById(R.id.serchEditText);
        serch.setOnClickListener(this);
        opImg.setOnClickListener(this);
        opTxt.setOnClickListener(this);
        back_person.setOnClickListener(this);
        // A tag given when the fragment is added becomes the initial title; without a tag the
        // layout's own text stays.
        if (getTag() != null) {
            titleTxt.setText(getTag().toString());
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // The back button finishes the host activity, with no result set.
        if (R.id.back_img == v.getId()) {
            mActivity.finish();

        } else if (R.id.op_img == v.getId() || R.id.op_txt == v.getId()) {
            if (mRightOpListener != null)
                mRightOpListener.onClick();

        } else if (R.id.back_person == v.getId()) {
            // The personal button passes both a url and a title extra. The search click below
            // passes only a url.
            Intent intent = new Intent(mActivity, QuanziBaseActivity.class);
            intent.putExtra("url", "https://m.mall.example/app/circles/myCircles.html");
            intent.putExtra("title", "我的圈子");
            mActivity.startActivity(intent);

        } else if (R.id.serch == v.getId()) {
            Intent intent = new Intent(mActivity, QuanziBaseActivity.class);
            intent.putExtra("url", "https://m.mall.example/app/circles/search.html?isOther=1");
            mActivity.startActivity(intent);
        }
    }


    public void setShowBackImg(boolean show) {
        if (show) {
            backImg.setVisibility(View.VISIBLE);
        } else {
            backImg.setVisibility(View.GONE);
        }
    }

    public void setShowBackPerSonImg(boolean show) {
        if (show) {
            back_person.setVisibility(View.VISIBLE);
        } else {
            back_person.setVisibility(View.GONE);
        }
    }

    /**
     * Both branches hide the title and the plain search bar, so the flag only decides whether the
     * product search bar shows. Passing false leaves the title hidden too.
     */
    public void setShowserch_product(boolean show) {
        if (show) {
            serch_product.setVisibility(View.VISIBLE);
            serch.setVisibility(View.GONE);
            titleTxt.setVisibility(View.GONE);
        } else {
            serch_product.setVisibility(View.GONE);
            titleTxt.setVisibility(View.GONE);
            serch.setVisibility(View.GONE);
        }
    }

    /**
     * Shows either the search bar or the title, never both. It does not touch the product search
     * bar, so combining it with setShowserch_product depends on call order.
     */
    public void setShowSerchImg(boolean show) {
        if (show) {
            serch.setVisibility(View.VISIBLE);
            titleTxt.setVisibility(View.GONE);
        } else {
            titleTxt.setVisibility(View.VISIBLE);
            serch.setVisibility(View.GONE);
        }
    }

    public ImageView getBackImg() {
        return backImg;
    }

    public void setTitleTxt(String txt) {
        titleTxt.setText(txt);
    }

    public String getTitle() {
        return titleTxt.getText().toString();
    }

    public void setRightOpListener(RightOpListener mRightOpListener) {
        this.mRightOpListener = mRightOpListener;
    }

    /**
     * Makes the action text visible; it is only ever shown here, never hidden. setOpImg does the
     * same for the image.
     */
    public void setOpTxt(String str) {
        opTxt.setVisibility(View.VISIBLE);
        opTxt.setText(str);
    }

    /**
     * 返回文字
     */
    public String getOpTxt() {
        return opTxt.getText().toString();
    }

    public void setOpImg(int resId) {

        opImg.setVisibility(View.VISIBLE);
        opImg.setImageResource(resId);

    }


    /**
     * A single callback for both the op_img and op_txt views, so the handler cannot tell which one
     * was tapped.
     */
    public interface RightOpListener {
        void onClick();
    }
}
