/*
 * Adds one unit of a product to the shopping cart over HTTP and, when a cart badge view was given,
 * flies a copy of the product image across a transparent overlay onto that badge before refreshing
 * it. addCart records the source image and calls shopAddCart, whose callback stores cartNum and
 * cart_id from the reply and starts the animation through doAnim and setAnim. When an animation
 * ends, the badge is updated and updateCart broadcasts the new count and posts EventBus events.
 * The counter number and the flag isClean are shared by the animation callbacks so the overlay is
 * emptied only after the last overlapping flight ends. Without a badge view, updateCart and a
 * toast follow the reply directly.
 */
package com.obtevo.features.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.badoo.mobile.util.WeakHandler;
import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.handler.RemoteDataHandler;
import com.syvovio.bigdata.mllife.model.ResponseData;
import com.obtevo.base.ActivityHandle;
import com.obtevo.model.CarAddModle;
import com.obtevo.utils.StringUtil;
import com.supertoasts.library.Style;
import com.supertoasts.library.SuperActivityToast;
import com.supertoasts.library.SuperToast;
import com.supertoasts.library.utils.PaletteUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.json.JSONObject;

public class AddCartAnim {

    /**
     * Created on the first showToast call and reused afterwards, so only one toast instance exists
     * per AddCartAnim.
     */
    private SuperToast mToast;
    private ActivityHandle mActivityHandle;
    /**
     * Cart size string from the last successful reply; when empty the badge is hidden at animation
     * end instead of showing a price.
     */
    private String cartNum = "";
    /**
     * Set from a successful reply ("null" when absent), embedded in the EventBus string by
     * updateCart and then cleared there.
     */
    private String cart_id = "";
    private Context mContext;
    private Activity targetContext;  //目标view--即购物车按钮 所在的context
    private TextView endView;     //目标view
    private FrameLayout animation_viewGroup;//用于实现动画效果的容器
    private int AnimationDuration = 1000;   //动画时间
    /**
     * Count of animation sets currently running: raised in onAnimationStart and lowered in
     * onAnimationEnd.
     */
    private int number = 0;
    private MyApp myApp;

    /**
     * True from the moment the last animation ends until clearAnimation runs; doAnim checks it to
     * empty the overlay itself if a new flight starts in that gap.
     */
    private boolean isClean = false;
    private WeakHandler weakHandler = new WeakHandler();
    /**
     * Posted through the handler from onAnimationEnd, so the overlay is emptied on a later message
     * instead of inside the animation callback; exceptions are swallowed and isClean is always
     * reset.
     */
    private Runnable clearAnimation = new Runnable() {
        @Override
        public void run() {
            try {
                if (animation_viewGroup != null) {
                    animation_viewGroup.removeAllViews();
                }
            } catch (Exception e) {
            }
            isClean = false;
        }
    };
    /**
     * Must be set before the HTTP reply arrives, because the success branch reads its position and
     * drawable.
     */
    private ImageView startImageView;

    /**
     * @param endView :购物车按钮所在的 TextView
     */
    public AddCartAnim(Context context, TextView endView) {
        mContext = context;
        // The context must implement ActivityHandle, otherwise this cast throws; the progress
        // indicator in shopAddCart depends on it.
        mActivityHandle = (ActivityHandle) mContext;
        myApp = (MyApp) context.getApplicationContext();
        // With a null endView no overlay is built and targetContext stays null; shopAddCart then
        // skips the animation path.
        if (endView != null) {
            this.endView = endView;
            // The overlay belongs to the window of the badge's Activity, which may differ from the
            // context passed in.
            targetContext = (Activity) endView.getContext();
            animation_viewGroup = createAnimLayout();
        }
    }

    /**
     * 点击加入购物车按钮,传入开始位置的view，然后进行动画处理
     *
     * @param imageView (商品图的view)
     */
    public void addCart(ImageView imageView, String goods_id, int position) {
        startImageView = imageView;
        shopAddCart(goods_id, position);
    }

    /**
     * Without a position, -1 is forwarded to the CarAddModle event.
     */
    public void addCart(ImageView imageView, String goods_id) {
        startImageView = imageView;
        shopAddCart(goods_id, -1);
    }

    private void doAnim(final Drawable drawable, final int[] start_location, int position) {
        if (!isClean) {
            setAnim(drawable, start_location, position);
        } else {
            try {
                animation_viewGroup.removeAllViews();
                isClean = false;
                setAnim(drawable, start_location, position);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                isClean = false;
            }
        }
    }

    /**
     * 创建动画层
     */
    private FrameLayout createAnimLayout() {
        // The overlay is appended as the last child of the decor view, filling the window and
        // drawn above the content.
        ViewGroup rootView = (ViewGroup) targetContext.getWindow().getDecorView();
        FrameLayout animLayout = new FrameLayout(targetContext);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }

    /**
     * 将商品图标加入动画层
     *
     * @param vg      动画层
     * @param view    商品图标
     * @param anim_xy 商品图标起始坐标 (x, y)
     */
    private View addViewToAnimLayout(final ViewGroup vg, final View view, final int[] anim_xy) {
        // The start coordinates come from getLocationInWindow; since the overlay covers the whole
        // decor view, they can be used directly as margins.
        int anim_x = anim_xy[0];
        int anim_y = anim_xy[1];
        vg.addView(view);
        // The flying image is a 90dp square; at density 2.0 that is 180 by 180 pixels.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(dip2px(targetContext, 90), dip2px(targetContext, 90));
        lp.leftMargin = anim_x;
        lp.topMargin = anim_y;
        view.setPadding(5, 5, 5, 5);
        view.setLayoutParams(lp);
        return view;
    }

    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating to round to the nearest pixel: 90dp at density 1.5 gives
        // 135.5, which becomes 135.
        return (int) (dpValue * scale + 0.5f);
    }

    private void setAnim(Drawable drawable, int[] start_location, int position) {
        // Shrinks from 1.5 times size down to nothing, pivoting at 10% of the view's width and
        // height.
        ScaleAnimation mScaleAnimation = new ScaleAnimation(1.5f, 0.0f, 1.5f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.1f, Animation.RELATIVE_TO_SELF, 0.1f);
        mScaleAnimation.setDuration(AnimationDuration);
        mScaleAnimation.setFillAfter(true);
        ImageView iview = new ImageView(targetContext);
        iview.setImageDrawable(drawable);
        final View view = addViewToAnimLayout(animation_viewGroup, iview, start_location);
        view.setAlpha(0.6f);
        int[] end_location = new int[2];  //存储动画结束位置的X.Y坐标
        endView.getLocationInWindow(end_location);
        //计算位移
        int endX = end_location[0] - start_location[0]; //动画位移的X坐标
        int endY = end_location[1] - start_location[1]; //动画位移的y坐标
        TranslateAnimation mTranslateAnimation = new TranslateAnimation(0, endX, 0, endY);
        RotateAnimation mRotateAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setDuration(AnimationDuration);
        mTranslateAnimation.setDuration(AnimationDuration);
        // Rotation, scaling and movement run together for AnimationDuration; fillAfter keeps the
        // vanished end state until the overlay is emptied.
        AnimationSet mAnimationSet = new AnimationSet(true);
        mAnimationSet.setFillAfter(true);
        mAnimationSet.addAnimation(mRotateAnimation);
        mAnimationSet.addAnimation(mScaleAnimation);
        mAnimationSet.addAnimation(mTranslateAnimation);
        mAnimationSet.setAnimationListener(new Animation.AnimationListener() { //动画监听事件
            @Override
            public void onAnimationStart(Animation animation) {
                number++;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            //动画结束的时候
            @Override
            public void onAnimationEnd(Animation animation) {
                //清除动画效果
                number--;
                // Only the flight that finishes last schedules the clear, so earlier overlapping
                // flights are not removed mid-air.
                if (number == 0) {
                    isClean = true;
                    weakHandler.post(clearAnimation);
                }
                if (StringUtil.isEmpty(cartNum)) {
                    endView.setVisibility(View.GONE);
                } else {
                    try {
                        endView.setVisibility(View.VISIBLE);
                        // The value is parsed only to cap the label: "1200.5" shows "￥999+", "35"
                        // shows "￥35"; a parse failure leaves the old text while the badge is
                        // already visible.
                        float price = Float.parseFloat(cartNum);
                        if (price > 999) {
                            endView.setText("￥999+");
                        } else {
                            endView.setText("￥" + cartNum);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs after every finished flight, so each successful add sends one set of
                // notifications.
                updateCart(position);
            }
        });
        view.startAnimation(mAnimationSet);
    }

    //以eventBus的方式 更新购物车
    public void updateCart(int position) {
        Log.e("商品已加入购物车", "----->");
        Intent intent = new Intent("changecartnum");
        intent.putExtra("changecartnum", "" + cartNum);
        mContext.sendBroadcast(intent);

        String eventPriceStr = "{\"cart_ids\":" + cart_id + "}";
        EventBus.getDefault().post(eventPriceStr);
        // Cleared so the id from this reply is not posted again by a later call.
        cart_id = "";

        CarAddModle carAddModle = new CarAddModle();
        carAddModle.setNum(1);//商品添加购物车,数量直接加一
        carAddModle.setType(0);//商品1 添加购物车 0
        carAddModle.setPosition(position);
        EventBus.getDefault().post(carAddModle);

    }

    //加入购物车请求
    public void shopAddCart(String goods_id, int position) {

        String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_cart&op=cart_add2";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("goods_id", goods_id);
        params.put("quantity", "1");
        params.put("city_id", myApp.getCityCode());
        params.put("city_id", myApp.getCityCode());
        //判断登录状态
        if (myApp.getLoginKey() == null || myApp.getLoginKey().equals("") || myApp.getLoginKey().equals("null")) {
            url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_cart_temp&op=cart_add2" + "&mobile_id=" + myApp.getMobile_id();
        } else {
            params.put("key", myApp.getLoginKey());
        }
        // Closed as the first step of the callback, whatever the outcome.
        mActivityHandle.showProgress();
        RemoteDataHandler.asyncPost2(null, url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                mActivityHandle.closeProgress();
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    Log.e("json--2-->", json);
                    try {
                        JSONObject addCartJson = new JSONObject(json);

                        // A non-null "error" field wins: its text is shown and "state" is not
                        // read. A missing "state" makes getBoolean throw, which lands in the catch
                        // below.
                        if (!addCartJson.isNull("error")) {

                            Toast.makeText(mContext, addCartJson.getString("error"), Toast.LENGTH_SHORT).show();

                        } else {
                            if (addCartJson.getBoolean("state")) {
                                cartNum = addCartJson.optString("cartSize");
                                cart_id = addCartJson.optString("cart_id");
                                // An empty id becomes the text "null" so the string built in
                                // updateCart holds a JSON null.
                                if (cart_id.isEmpty()) {
                                    cart_id = "null";
                                }
                                // With a badge, updateCart is delayed until the animation ends;
                                // without one it runs at once and a toast confirms the add.
                                if (endView != null) {
                                    int[] location = new int[2];
                                    startImageView.getLocationInWindow(location);
                                    doAnim(startImageView.getDrawable(), location, position);
                                } else {
                                    updateCart(position);
                                    showToast("商品已成功加入购物车!");
                                }
                            } else {
                                showToast("商品加入购物车失败!");
                            }
                        }
                    } catch (Exception e) {
                        // Parse failures send the same "error_refesh" broadcast as a non-200
                        // reply.
                        Intent errorReIntent1 = new Intent("error_refesh");
                        mContext.sendBroadcast(errorReIntent1);
                        e.printStackTrace();
                    }
                } else {

                    Intent errorReIntent1 = new Intent("error_refesh");
                    mContext.sendBroadcast(errorReIntent1);
                    showToast(mContext.getString(R.string.datas_loading_fail_prompt));
                }
            }
        });

    }

    private void showToast(String txt) {
        if (mToast == null) {
            // Built once with fixed styling; later calls only replace the text and show it again.
            mToast = SuperActivityToast.create(mContext, new Style(), 1)
                    .setDuration(1500)
                    .setFrame(1)
                    .setColor(PaletteUtils.getSolidColor("424242"))
                    .setTextSize(12)
                    .setAnimations(1);
        }
        mToast.setText(txt);
        mToast.show();
    }

}
