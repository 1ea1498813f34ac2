/*
 * Prize redemption screen that shows either a login panel or an exchange form, plus a notice text.
 * Entry goes through go and yanZheng. These launch the screen only when the user is logged out, or
 * when the server reports the prize is not yet exchanged. If it is already exchanged, the flow
 * toasts the message and moves to the activity tabs after 2000 ms. Submitting the form posts the
 * employee number and ID card number, then shows a success or error dialog. The notice is cached
 * in a static field and refreshed from the server each time the screen's data is initialised.
 */
package com.syvovio.bigdata.mllife.activitys.home_prize;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.BaseActivity;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.ui.huodongzhuanqu.HuoDongTabActivity;
import com.syvovio.bigdata.mllife.ui.mystore.LoginActivity;
import com.syvovio.bigdata.mllife.utils.CommonCH;
import com.syvovio.bigdata.mllife.utils.HttpRequestCH;
import com.syvovio.bigdata.mllife.utils.parent.JsonParentCH;
import com.syvovio.bigdata.mllife.utils.parent.ViewHolderCH;
import com.syvovio.bigdata.mllife.wz.utils.AppTool;
import com.syvovio.bigdata.mllife.wz.utils.common.CommonTool;
import com.syvovio.bigdata.mllife.wz.utils.common.LogTool;
import com.syvovio.bigdata.mllife.wz.utils.http.HttpUiCallBack;

public class PrizeActivity extends BaseActivity {

    /**
     * Shared by every instance, so a notice fetched earlier is shown immediately before the new
     * request returns.
     */
    static String prizeNotice = "";
    PrizeHolder prizeHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_prize);
        // The holder wraps the whole decor view; click listeners are attached later in initData
        // rather than through this constructor.
        prizeHolder = new PrizeHolder(getWindow().getDecorView(), null);

        initData();
    }

    public class PrizeHolder extends ViewHolderCH {
        // 公告
        public TextView tv_notice;
        // 圈住兑换奖品的部分
        public View re_duijiang;
        public View re_denglu;
        public View btn_denglu;

        public EditText et_yuangonghao;
        public EditText et_shengfenzhenghao;
        public View btn_duihuanjiangping;

        public PrizeHolder(View itemView, View.OnClickListener onClickListener) {
            super(itemView, onClickListener);
        }
    }

    /**
     * showDuiJiang and showDengLu are mirror images: each brings its panel to the front, shows it
     * and hides the other.
     */
    public void showDuiJiang() {
        prizeHolder.re_duijiang.bringToFront();
        prizeHolder.re_duijiang.setVisibility(View.VISIBLE);
        prizeHolder.re_denglu.setVisibility(View.INVISIBLE);
    }

    public void showDengLu() {
        prizeHolder.re_denglu.bringToFront();
        prizeHolder.re_denglu.setVisibility(View.VISIBLE);
        prizeHolder.re_duijiang.setVisibility(View.INVISIBLE);
    }

    /**
     * Runs from both onCreate and onResume, so on first display the panel choice, listener wiring,
     * status check and notice request all happen twice. For a logged-in user, the form is shown
     * both before the check and when it fails, so the user stays on it unless the prize is already
     * exchanged.
     */
    public void initData() {
        if (MyApp.getIntance().isLogin()) {
            showDuiJiang();
            sendYanZheng(new Runnable() {

                @Override
                public void run() {
                    showDuiJiang();
                }
            });
        } else {
            showDengLu();
        }

        prizeHolder.btn_denglu.setOnClickListener(onClickListener);
        prizeHolder.btn_duihuanjiangping.setOnClickListener(onClickListener);

        initNotice();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Dispatches by identity against the holder's views; taps from any other view are
            // ignored.
            if (v.equals(prizeHolder.btn_denglu)) {
                Intent intent = new Intent(MyApp.getIntance().currAct, LoginActivity.class);
                MyApp.getIntance().currAct.startActivity(intent);
            } else if (v.equals(prizeHolder.btn_duihuanjiangping)) {
                sendPrizeInfo();
            }
        }
    };

    public void sendPrizeInfo() {
        String employee_number = prizeHolder.et_yuangonghao.getText().toString().trim();
        String card_number = prizeHolder.et_shengfenzhenghao.getText().toString().trim();
        showProgress();
        // Both inputs are trimmed and sent as query parameters even when empty; the server decides
        // validity.
        HttpRequestCH httpRequest = HttpRequestCH.url("https://www.shop-portal.example/mobile/v_5.7.2/index.php?act=member_award&op=convert_award")
                .addQueryParams("employee_number",
                        employee_number)
                .addQueryParams("card_number", card_number);
        httpRequest.sendWithEncrypt(PrizeData.class, new HttpUiCallBack<PrizeData>() {
            @Override
            public void onSuccess(PrizeData result) {
                closeProgress();
                try {
                    // Exceptions from building the dialogs are logged instead of propagating out
                    // of the callback.
                    duijiang(result);

                } catch (Exception e) {
                    LogTool.ex(e);
                }
            }
        });
    }

    public void duijiang(PrizeData prizeData) {
        if (prizeData.isCodeOk()) {

            showSuccessDialog();
        } else {
            showErrorDialog(prizeData.msg, prizeData.btn_msg);
        }
    }

    /**
     * Shows nothing when msg is blank after trimming. An empty btn_msg falls back to the default
     * button label. Tapping the outer area or the button dismisses the dialog.
     */
    public void showErrorDialog(String msg, String btn_msg) {
        if (msg.trim().length() > 0) {
            final Dialog dialog = new Dialog(PrizeActivity.this, R.style.prize_dialog);
            View view = getLayoutInflater().inflate(R.layout.prize_err_dialog, null);
            dialog.setContentView(view);
            view.findViewById(R.id.vg_out).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            Button btn_err_dialog = (Button) view.findViewById(R.id.btn_err_dialog);
            TextView tv_err_msg = (TextView) view.findViewById(R.id.tv_err_msg);

            tv_err_msg.setText(msg);
            if (btn_msg.length() > 0) {
                btn_err_dialog.setText(btn_msg);
            } else {
                btn_err_dialog.setText("大吉大利");
            }
            btn_err_dialog.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();

        }
    }

    public void showSuccessDialog() {
        final Dialog dialog = new Dialog(PrizeActivity.this, R.style.prize_dialog);
        View view = getLayoutInflater().inflate(R.layout.prize_success_dialog, null);
        dialog.setContentView(view);

        // Tapping the success image opens the activity tabs and closes this screen; the dialog has
        // no other dismiss handler set here.
        view.findViewById(R.id.imgv_success).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HuoDongTabActivity.go(PrizeActivity.this);
                finish();

            }
        });

        dialog.show();

    }

    /**
     * Shows a square popup, one screen width on each side, that plays the frame animation and then
     * swaps it for a button.
     */
    public void playAnimation() {
        View v = getLayoutInflater().inflate(R.layout.prize_popwindow, null);
        PopupWindow popupWindow = new PopupWindow(this);
        popupWindow.setContentView(v);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(false);

        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);

        popupWindow.setWidth(point.x);
        popupWindow.setHeight(point.x);

        popupWindow.setBackgroundDrawable(null);

        final View btn_prize_kankan = v.findViewById(R.id.btn_prize_kankan);
        btn_prize_kankan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HuoDongTabActivity.go();
                finish();
            }
        });
        final ImageView animImg = (ImageView) v.findViewById(R.id.imgv_prize_anim);
        animImg.setImageResource(R.drawable.anim_prize);
        AnimationDrawable animationDrawable = (AnimationDrawable) animImg.getDrawable();

        // The delay is the sum of all frame durations. For example, 10 frames of 100 ms give 1000
        // ms, after which the animation hides and the button appears.
        int durationTime = 0;
        for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
            durationTime += animationDrawable.getDuration(i);
        }
        animImg.postDelayed(new Runnable() {

            @Override
            public void run() {
                animImg.setVisibility(View.INVISIBLE);
                btn_prize_kankan.setVisibility(View.VISIBLE);
            }
        }, durationTime);

        // Visibility is set before showing so the button cannot be tapped during playback.
        animImg.setVisibility(View.VISIBLE);
        btn_prize_kankan.setVisibility(View.INVISIBLE);

        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        animationDrawable.start();
    }

    public void setPrizeNotice() {
        // Skips the update when the holder has no notice view or nothing is cached yet, so an
        // empty response never clears existing text.
        if (prizeHolder.tv_notice == null || prizeNotice.length() <= 0) {
            return;
        }
        prizeHolder.tv_notice.setText(prizeNotice);
    }

    public void initNotice()
    {
        setPrizeNotice();
        HttpRequestCH request = HttpRequestCH.url("http://www.shop-portal.example/mobile/v_5.7.2/index.php?act=index&op=getawardnotice");
        request.sendWithEncrypt(JsonParentCH.class,new HttpUiCallBack<JsonParentCH>() {
            @Override
            public void onSuccess(JsonParentCH data) {
                if (data.isCodeOk() && data.msg != null && data.msg.length() > 0) {
                    // "<br>" tags from the server become line breaks for the TextView.
                    prizeNotice = data.msg.replace("<br>", "\n");
                    // Updates whichever PrizeActivity is current when the response arrives, not
                    // necessarily the instance that sent the request.
                    if (MyApp.getIntance().currAct instanceof PrizeActivity) {
                        ((PrizeActivity) MyApp.getIntance().currAct).setPrizeNotice();
                    }
                }
            }
        });
    }

    /**
     * 验证登录,如果验证不通过，执行doFail
     */
    public static void yanZheng(Runnable doFail) {
        // A logged-out user goes straight to doFail without any request.
        if (MyApp.getIntance().isLogin()) {
            sendYanZheng(doFail);
        } else {
            doFail.run();
        }
    }


    /**
     * doFail runs whenever the response is not OK or reports the prize as not exchanged; the
     * exchanged case never calls it.
     */
    public static void sendYanZheng(final Runnable doFail) {
        CommonCH.showProgess();
        HttpRequestCH request = HttpRequestCH.url("https://www.shop-portal.example/mobile/v_5.7.2/index.php?act=member_award&op=check_exchange_award");
        request.sendWithEncrypt(CheckPrizeData.class,new HttpUiCallBack<CheckPrizeData>() {
            @Override
            public void onSuccess(CheckPrizeData result) {
                CommonCH.closeProgess();
                try {
                    if (result.isCodeOk() && result.IsExchange()) {
                        CommonTool.showToast(result.msg);
                        // The 2000 ms delay lets the toast be read before switching to the tabs;
                        // only a current PrizeActivity is finished.
                        AppTool.uiHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                HuoDongTabActivity.go();
                                if (MyApp.getIntance().currAct instanceof PrizeActivity) {
                                    MyApp.getIntance().currAct.finish();
                                }
                            }
                        }, 2000);

                    } else {
                        doFail.run();
                    }
                } catch (Exception e) {
                    LogTool.ex(e);
                }
            }
        });
    }

    /**
     * doFail here is the launch itself, so the screen opens only when the user is logged out or
     * has not yet exchanged.
     */
    public static void go() {
        PrizeActivity.yanZheng(new Runnable() {

            @Override
            public void run() {
                Intent intent = new Intent(MyApp.getIntance().currAct, PrizeActivity.class);
                MyApp.getIntance().currAct.startActivity(intent);
            }
        });
    }
}
