package com.obtevo.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obtevo.base.BannerItem;
import com.obtevo.homeui.utils.PicassoLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动轮播的广告头: ViewPager 显示每个 BannerItem 的图片(getImgUrl), 底部圆点指示当前页,
 * 多于一张时每 3 秒翻到下一张, 手指按住时暂停。点击图片回调 HeaderViewClickListener。
 * 高度按 setWidthHeight 给的图片宽高比随宽度算出; 顶部可显示一条渐变底色(setTopBgViewStatus),
 * 让浮在上面的标题栏文字看得清。
 */
public class RollHeaderView extends FrameLayout {

    private static final long ROLL_DELAY = 3000;

    private ViewPager viewPager;
    private LinearLayout pointLayout;
    private View topBgView;
    private final List<BannerItem> items = new ArrayList<>();
    private HeaderViewClickListener headerViewClickListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean rolling = false;
    /** 图片原始宽高, 用来按比例算出本视图高度; 为 0 时高度由布局决定 */
    private int imageWidth = 0;
    private int imageHeight = 0;
    private float density;

    private final Runnable rollRunnable = new Runnable() {
        @Override
        public void run() {
            if (!rolling || items.size() <= 1) {
                return;
            }
            int next = (viewPager.getCurrentItem() + 1) % items.size();
            viewPager.setCurrentItem(next, next != 0);
            handler.postDelayed(this, ROLL_DELAY);
        }
    };

    public RollHeaderView(Context context) {
        this(context, null);
    }

    public RollHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RollHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;

        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        topBgView = new View(context);
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{Color.parseColor("#66000000"), Color.TRANSPARENT});
        topBgView.setBackground(gradient);
        topBgView.setVisibility(View.GONE);
        addView(topBgView, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (60 * density), Gravity.TOP));

        pointLayout = new LinearLayout(context);
        pointLayout.setOrientation(LinearLayout.HORIZONTAL);
        pointLayout.setGravity(Gravity.CENTER);
        LayoutParams pointParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        pointParams.bottomMargin = (int) (8 * density);
        addView(pointLayout, pointParams);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectPoint(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // 拖动时暂停轮播, 松手后重新计时
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    handler.removeCallbacks(rollRunnable);
                } else if (state == ViewPager.SCROLL_STATE_IDLE && rolling) {
                    handler.removeCallbacks(rollRunnable);
                    handler.postDelayed(rollRunnable, ROLL_DELAY);
                }
            }
        });
    }

    /**
     * 设置轮播的数据, 从第一张开始; 多于一张时开始自动轮播。
     */
    public void setImgUrlData(List<? extends BannerItem> list) {
        stopRoll();
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        viewPager.setAdapter(new BannerAdapter());
        initPoints();
        if (items.size() > 1) {
            startRoll();
        }
    }

    /**
     * 图片的原始宽高(px), 本视图的高度按宽度等比算出。
     */
    public void setWidthHeight(int width, int height) {
        this.imageWidth = width;
        this.imageHeight = height;
        requestLayout();
    }

    public void setOnHeaderViewClickListener(HeaderViewClickListener listener) {
        this.headerViewClickListener = listener;
    }

    /**
     * 停止自动轮播。
     */
    public void stopRoll() {
        rolling = false;
        handler.removeCallbacks(rollRunnable);
    }

    private void startRoll() {
        rolling = true;
        handler.removeCallbacks(rollRunnable);
        handler.postDelayed(rollRunnable, ROLL_DELAY);
    }

    /**
     * 是否显示顶部的渐变底色。
     */
    public void setTopBgViewStatus(boolean show) {
        topBgView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (imageWidth > 0 && imageHeight > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = (int) ((float) imageHeight / imageWidth * width);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(rollRunnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (rolling) {
            handler.removeCallbacks(rollRunnable);
            handler.postDelayed(rollRunnable, ROLL_DELAY);
        }
    }

    private void initPoints() {
        pointLayout.removeAllViews();
        if (items.size() <= 1) {
            return;
        }
        int size = (int) (6 * density);
        for (int i = 0; i < items.size(); i++) {
            View point = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = size / 2;
            lp.rightMargin = size / 2;
            pointLayout.addView(point, lp);
        }
        selectPoint(0);
    }

    private void selectPoint(int position) {
        for (int i = 0; i < pointLayout.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? Color.WHITE : Color.parseColor("#80ffffff"));
            pointLayout.getChildAt(i).setBackground(dot);
        }
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final BannerItem item = items.get(position);
            PicassoLoader.ImageLoder(getContext(), item.getImgUrl(), imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (headerViewClickListener != null) {
                        headerViewClickListener.HeaderViewClick(position, item);
                    }
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public interface HeaderViewClickListener {
        void HeaderViewClick(int position, BannerItem item);
    }
}
