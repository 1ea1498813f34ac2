/*
 * Fragment for redeeming a gift card by password inside a recharge screen. The host activity must
 * implement IRechargeOp and also act as a BaseActivity for toasts. The confirm button hands the
 * trimmed password to giftRecharge, or shows a toast when the password is empty. Once the view
 * exists, the host pushes server data in through setInfo, setShowImage and clearUIData. A
 * read-notice link opens a single-button dialog with RechargeActivity's message, and a group-buy
 * link opens ImageShowActivity with the image URL stored by setInfo.
 */
package com.obtevo.features.recharge;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.ui.widget.ConfirmDialog2;
import com.obtevo.base.BaseActivity;
import com.obtevo.features.mystore.ImageShowActivity;
import com.obtevo.homeui.utils.PicassoLoader;
import com.obtevo.utils.PreventFastClickListener;
import com.obtevo.utils.StringUtil;

public class GiftCardFragment extends Fragment {
    private EditText cardPwdEditText;
    private IRechargeOp rechargeOp;
    private Button okBtn;
    /**
     * The attached activity, which is cast to BaseActivity for the empty-password toast.
     */
    private Context mContext;
    private TextView groupbuyTxt;
    /**
     * Set only by setInfo when a bottom title exists. Until then, taps on groupbuyTxt do nothing.
     */
    private String groupUrl;
    private TextView infoTxt;
    private LinearLayout infoLayout;
    private String dialogTag = null;
    private ImageView showImage;
    private RechargeActivity rechargeActivity;
    private TextView texthasread;
    private CheckBox mCheckBox;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
        // The cast throws ClassCastException if the host does not implement IRechargeOp, so
        // attaching fails here for any other activity.
        rechargeOp = (IRechargeOp) activity;
    }
    /**
     * Kept after creation so that setShowImage can look up the image view again if its field is
     * still null.
     */
    View view;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         view = inflater.inflate(R.layout.rechargr_giftcard_layout, container, false);
        // Set only when the host is a RechargeActivity. The read-notice click and showDialog read
        // online_rcb_btm_msg from it.
        if (getActivity() instanceof RechargeActivity){
            rechargeActivity = (RechargeActivity) getActivity();
        }
        cardPwdEditText = (EditText) view.findViewById(R.id.card_pwd_etxt);
        okBtn = (Button) view.findViewById(R.id.ok_btn);
        groupbuyTxt = (TextView) view.findViewById(R.id.card_groupbuy_txt);
        showImage = (ImageView) view.findViewById(R.id.showImage);

        infoTxt = (TextView) view.findViewById(R.id.info_txt);
        infoLayout = (LinearLayout) view.findViewById(R.id.info_layout);
        // Both views share the one listener defined below, which branches on the clicked view's
        // id.
        okBtn.setOnClickListener(preventFastClickListener);
        groupbuyTxt.setOnClickListener(preventFastClickListener);
        texthasread = (TextView) view.findViewById(R.id.texthasread);
        texthasread.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens only when the host has a non-empty bottom message. Otherwise
                // the tap does nothing.
                if (null!= rechargeActivity.online_rcb_btm_msg && !StringUtil.isEmpty(rechargeActivity.online_rcb_btm_msg)) {
                    showDialog();
                }
            }
        });
        mCheckBox = (CheckBox)view.findViewById(R.id.mCheckBox);
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    mCheckBox.setBackground(getActivity().getResources().getDrawable(R.drawable.select_checked));
                    texthasread.setTextColor(getActivity().getResources().getColor(R.color.title_bg));
                }else {
                    mCheckBox.setBackground(getActivity().getResources().getDrawable(R.drawable.select_checked));
                    texthasread.setTextColor(getActivity().getResources().getColor(R.color.title_bg));
                }
            }
        });
        return view;
    }

    private void showDialog() {
        // The confirm button's handler just dismisses the dialog, so it only informs the user and
        // passes no result back.
        ConfirmDialog2 c = new ConfirmDialog2(getActivity());
        c.setMessage(rechargeActivity.online_rcb_btm_msg);
        c.setSingleBtn(true);
        c.setPositiveButton("确认", new ConfirmDialog2.OnClickListener() {
            @Override
            public void onClick(Dialog dialog, View view) {
                c.dismiss();

            }
        });
        c.show();
    }


    PreventFastClickListener preventFastClickListener = new PreventFastClickListener() {
        @Override
        public void onNoFastClick(View v) {
            if (v.getId() == R.id.ok_btn) {
                // Trimming means a password made only of spaces counts as empty and gets the toast
                // instead of a recharge call.
                String pwd = cardPwdEditText.getText().toString().trim();
                if (StringUtil.isEmpty(pwd)) {
                    ((BaseActivity) mContext).showToast("请输入礼品卡密码");
                } else {
                    rechargeOp.giftRecharge(pwd);
                }
            } else if (v.getId() == R.id.card_groupbuy_txt) {
                // Opens the image viewer with the stored URL, using the link's current text as the
                // page title.
                if (!StringUtil.isEmpty(groupUrl)) {
                    Intent intent = new Intent(mContext, ImageShowActivity.class);
                    intent.putExtra("data", groupUrl);
                    intent.putExtra("title", groupbuyTxt.getText().toString());
                    startActivity(intent);
                }

            }
        }
    };

    /**
     * Must run after onCreateView, because it writes to views found there. Each part becomes
     * visible only when its text is non-empty, and empty values leave the views as they were
     * rather than hiding them. For example, an empty bottom message with the title "Group buy"
     * shows only the group-buy link.
     */
    public void setInfo(OnlineRcbModel onlineRcbModel) {
        if (!StringUtil.isEmpty(onlineRcbModel.getOnline_rcb_btm_msg())) {
            infoLayout.setVisibility(View.VISIBLE);
            infoTxt.setText(onlineRcbModel.getOnline_rcb_btm_msg());
        }
        if (!StringUtil.isEmpty(onlineRcbModel.getRcb_btm_title())) {
            // The image URL is stored only when a title exists, because the title link is what
            // opens that image.
            groupUrl = onlineRcbModel.getRcb_show_image();
            groupbuyTxt.setText(onlineRcbModel.getRcb_btm_title());
            groupbuyTxt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears only the password field and needs the view to have been created.
     */
    public void clearUIData() {
        cardPwdEditText.setText("");
    }

    /**
     * A non-null path shows the image view and loads the image with fit-center scaling, while a
     * null path hides the view. If the view was never inflated, both cases do nothing.
     */
    public void setShowImage(String imagePath) {
        if (showImage == null && view != null) {
            showImage = (ImageView) view.findViewById(R.id.showImage);
        }
        if (imagePath != null) {
            if (showImage != null && imagePath != null) {
                showImage.setVisibility(View.VISIBLE);
                PicassoLoader.ImageLoderFitCenter(getActivity(), imagePath, showImage);
            }
        } else {
            if (showImage != null) {
                showImage.setVisibility(View.GONE);
            }
        }
    }
}
