package com.syvovio.bigdata.mllife.ui.type;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.adapter.EvaluateAdapter;
import com.syvovio.bigdata.mllife.common.BaseActivity;
import com.syvovio.bigdata.mllife.common.Constants;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.common.PullRefreshListViewWrapper;
import com.syvovio.bigdata.mllife.common.XSSFilter;
import com.syvovio.bigdata.mllife.handler.RemoteDataHandler;
import com.syvovio.bigdata.mllife.model.GoodsDetails;
import com.syvovio.bigdata.mllife.model.GoodsEvaluateInfo;
import com.syvovio.bigdata.mllife.model.GoodsEvaluateList;
import com.syvovio.bigdata.mllife.model.ResponseData;
import com.syvovio.bigdata.mllife.ui.mystore.ImageDisplayActivity;
import com.obtevo.features.goods.PingTuanDetailActivity;
import com.obtevo.features.goods.widget.NoScrollViewPager;
import com.obtevo.features.home.model.AreaModelList;
import com.obtevo.homeui.utils.PicassoLoader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

/**
 * Product detail screen with three pages (goods, web detail, evaluations) in a pager; the
 * underline cursor and tab text styles follow currIndex.
 */
public class GoodsDetailsActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.v_cursor)
    View vCursor;

    @Bind(R.id.tv_goods)
    TextView tvGoods;

    @Bind(R.id.tv_detail)
    TextView tvDetail;

    @Bind(R.id.tv_evaluate)
    TextView tvEvaluate;

    @Bind(R.id.vPager)
    NoScrollViewPager vPager;

    LayoutInflater mInflater;

    public View parent;

    //当前每个板块的偏移量坐标
    private int offset;
    private int currIndex;

    //下划线的左边距
    private int llLeft;

    //切换选项卡字体大小
    private float textSizeBig;
    private float textSizeSmall;

    private View view1, view2, view3;
    private List<View> listViews;

    private TextView textGoPingTuan1;
    private TextView textGoPingTuan2;

    private WebView web1;
    private WebView web2;
    private PullRefreshListViewWrapper mPullRefreshListViewWrapper;
    private RadioButton allRadioBtn;
    private RadioButton goodRadioBtn;
    private RadioButton normalRadioBtn;
    private RadioButton badRadioBtn;
    private RadioButton imgRadioBtn;
    private RadioGroup typeRadioGroup;

    // 储存WebView
    private Map map;
    // 避免重复加载,定义布尔变量
    private boolean hasInitWeb1;
    private boolean hasInitWeb2;

    private GoodsDetails goodsdetails;
    private int type; // 0 好评; 1 中评; 2 差评; 3 全部; 99 晒图

    private String goods_id;
    private String goods_name = "";

    private MyApp myApp;

    private LinearLayout img_indicator;

    private List<AreaModelList.AreaMode> areaModelList;

    private long countTime;
    Handler pingTuantimeHandler;
    Handler joinTuanHandler;
    Handler qiangGouHandler;

    @Override
    @OnClick({2131296674, 2131296780, 2131296777, 2131296778, 2131296779, 2131296787, 2131296781})
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_goods:
                vPager.setCurrentItem(0);
                break;
            case R.id.tv_detail:
                vPager.setCurrentItem(1);
                break;
            case R.id.tv_evaluate:
                vPager.setCurrentItem(2);
                break;
            // The spell_sn comes from the tag on the matching text view; an unset tag is
            // concatenated as the text "null".
            case R.id.lyPingTuanDetail1:
            case R.id.lyPingTuanDetail2:
                Intent pingTuanDetailIntent = new Intent(GoodsDetailsActivity.this, PingTuanDetailActivity.class);
                pingTuanDetailIntent.putExtra("title", "拼团活动");
                pingTuanDetailIntent.putExtra("goods_name", goods_name);
                pingTuanDetailIntent.putExtra("goods_img", goodsdetails.getShare_goods_image());
                if (v.getId() == R.id.lyPingTuanDetail1) {
                    pingTuanDetailIntent.putExtra("url", Constants.H5_PING_TUAN + "spell_sn=" + textGoPingTuan1.getTag(R.id.spell_sn) + "&goods_id=" + goods_id);
                } else if (v.getId() == R.id.lyPingTuanDetail2) {
                    pingTuanDetailIntent.putExtra("url", Constants.H5_PING_TUAN + "spell_sn=" + textGoPingTuan2.getTag(R.id.spell_sn) + "&goods_id=" + goods_id);
                }
                GoodsDetailsActivity.this.startActivity(pingTuanDetailIntent);
                break;
            default:
                break;
        }
    }

    // 设置文字属性
    private void setTextAttr() {
        // Highlights the tab at currIndex with the big size and title colour; any index outside 0
        // to 2 changes nothing.
        if (currIndex == 0) {
            tvGoods.setTextSize(textSizeBig);
            tvGoods.setTextColor(getResources().getColor(R.color.title_bg));
            tvDetail.setTextSize(textSizeSmall);
            tvDetail.setTextColor(getResources().getColor(R.color.goods_detail_title));
            tvEvaluate.setTextSize(textSizeSmall);
            tvEvaluate.setTextColor(getResources().getColor(R.color.goods_detail_title));
        } else if (currIndex == 1) {
            tvGoods.setTextSize(textSizeSmall);
            tvGoods.setTextColor(getResources().getColor(R.color.goods_detail_title));
            tvDetail.setTextSize(textSizeBig);
            tvDetail.setTextColor(getResources().getColor(R.color.title_bg));
            tvEvaluate.setTextSize(textSizeSmall);
            tvEvaluate.setTextColor(getResources().getColor(R.color.goods_detail_title));
        } else if (currIndex == 2) {
            tvGoods.setTextSize(textSizeSmall);
            tvGoods.setTextColor(getResources().getColor(R.color.goods_detail_title));
            tvDetail.setTextSize(textSizeSmall);
            tvDetail.setTextColor(getResources().getColor(R.color.goods_detail_title));
            tvEvaluate.setTextSize(textSizeBig);
            tvEvaluate.setTextColor(getResources().getColor(R.color.title_bg));
        }
    }

    //初始化ViewPage
    private void initViewPager() {
        // The list order is the page order: index 0 goods, 1 detail, 2 evaluations, matching the
        // tab indexes.
        setTextAttr();

        listViews = new ArrayList<View>();// 将要分页显示的View装入数组中

        mInflater = getLayoutInflater();

        view1 = mInflater.inflate(R.layout.goods_detail_view1, null);
        view2 = mInflater.inflate(R.layout.goods_detail_view2, null);
        view3 = mInflater.inflate(R.layout.goods_detail_view3, null);

        listViews.add(view1);
        listViews.add(view2);
        listViews.add(view3);
    }

    //初始化图片移动
    private void initImageView() {
        // 计算下划线可用宽度
        DisplayMetrics dm = new DisplayMetrics();
        // The margins on both sides are removed before splitting into three. For example, 1080 px
        // width and llLeft 30 give 1020, so the cursor is 340 px wide and 4 px high, and offset is
        // 340.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        screenW = screenW - llLeft * 2;

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenW / 3, 4);
        lp.setMargins(llLeft, 0, 0, 0);
        vCursor.setLayoutParams(lp);

        // 计算单个平分板块宽度
        offset = screenW / 3;
        // 设定数值
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    //用来加载WebView的方法
    private void loadWebInfo(int flag) {
        // Flag 0 is the goods web page, 1 the detail page. map must be created before this is
        // called.
        if (flag == 0) {
            // 判断map中是否已经存储改WebView
            if (map.containsKey("web1")) {
                web1 = (WebView) map.get("web1");
            } else {
                // 不存在就把WebView存到Map中
                map.put("web1", web1);
            }

            // 防止重复加载
            if (!hasInitWeb1) {
                hasInitWeb1 = true;
                //加载webData
                loadWebData(web1);
            }
        } else if (flag == 1) {
            // web2 is looked up from view2 on every call and overwrites the map entry.
            web2 = (WebView) view2.findViewById(R.id.web);
            // 将WebView存储到Map中
            map.put("web2", web2);
            // 防止重复加载
            if (!hasInitWeb2) {
                hasInitWeb2 = true;
                //加载webData
                loadWebData(web2);
            }
        }
    }


    // 加载WebView里的数据
    private void loadWebData(WebView web) {
        // removeJavascriptInterface only exists from API 11, so the call is made by reflection
        // behind this check; any failure is printed and the page still loads.
        if (Build.VERSION.SDK_INT >= 11) {// 通过反射移除系统注入的searchBoxJavaBridge_接口
            try {
                Class<?>[] paramTypes = new Class[1];
                paramTypes[0] = String.class;
                Object[] rmMethodName = new Object[1];
                rmMethodName[0] = "searchBoxJavaBridge_";
                @SuppressLint("PrivateApi") Method rmM = web.getClass().getDeclaredMethod("removeJavascriptInterface", paramTypes);
                rmM.invoke(web, rmMethodName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        WebSettings settings = web.getSettings();
        // 设置图片全屏
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // 加载web地址
        String url = "http://mall.example/mobile/v_5.7.2/index.php?act=goods&op=goods_body&goods_id=" + goods_id;
        // The goods URL is passed through the XSS filter before loading; goods_id is appended raw
        // before that.
        url = XSSFilter.clearXSS(url);
        web.loadUrl(url);


        // The client is attached after loadUrl, so it also handles the first load. Returning true
        // keeps every followed link inside this WebView instead of handing it to a browser.
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Any load error replaces the page with the bundled error page.
                view.loadUrl("file:///android_asset/error.html");
            }
        });


    }

    /**
     * Runs on every switch to page 2 and builds a new wrapper and adapter each time. The radio
     * listener reads mPullRefreshListViewWrapper only when a button is checked, so it sees
     * whichever wrapper is current then.
     */
    private void loadEvaluateInfo() {

        // 初始化评价筛选按钮
        allRadioBtn = (RadioButton) view3.findViewById(R.id.eva_list_all_radiobtn);
        goodRadioBtn = (RadioButton) view3.findViewById(R.id.eva_list_good_radiobtn);
        normalRadioBtn = (RadioButton) view3.findViewById(R.id.eva_list_normal_radiobtn);
        badRadioBtn = (RadioButton) view3.findViewById(R.id.eva_list_bad_radiobtn);
        imgRadioBtn = (RadioButton) view3.findViewById(R.id.eva_list_img_radiobtn);


        typeRadioGroup = (RadioGroup) view3.findViewById(R.id.eva_list_type);
        typeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // These codes must match the type field's meaning. An unmatched id keeps the
                // previous type but still reloads.
                switch (checkedId) {
                    case R.id.eva_list_all_radiobtn:
                        type = 3;
                        break;
                    case R.id.eva_list_good_radiobtn:
                        type = 0;
                        break;
                    case R.id.eva_list_normal_radiobtn:
                        type = 1;
                        break;
                    case R.id.eva_list_bad_radiobtn:
                        type = 2;
                        break;
                    case R.id.eva_list_img_radiobtn:
                        type = 99;
                        break;
                }
                mPullRefreshListViewWrapper.loadData();
            }
        });
        typeRadioGroup.setVisibility(View.VISIBLE);

        // 下拉刷新控件初始化，设置适配器 ，加载数据
        mPullRefreshListViewWrapper = new PullRefreshListViewWrapper(this, GoodsEvaluateList.class);
        mPullRefreshListViewWrapper.setOnLoadDataListener(new PullRefreshListViewWrapper.OnLoadDataListener() {
            @Override
            public void onLoadData(int pageNo) {
                loadingEvaluateListData(pageNo);
            }
        });

        mPullRefreshListViewWrapper.setAdapter(new EvaluateAdapter(this));
    }

    /**
     * type defaults to 0, so before any filter is chosen the request asks for good reviews. Page
     * size is fixed at 10. For example, type 3 and page 2 add "&type=3", the goods_id,
     * "&curpage=2&page=10".
     */
    public void loadingEvaluateListData(int pageNo) {

        String url = "http://mall.example/mobile/v_5.7.2/index.php?act=goods&op=evaluate"
                + (type >= 0 ? "&type=" + type : "")
                + "&goods_id=" + goods_id
                + "&curpage=" + pageNo + "&page=" + 10;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", myApp.getLoginKey());
        params.put("progress","" );
        RemoteDataHandler.asyncPost2(GoodsDetailsActivity.this, url, params, new RemoteDataHandler.Callback() {
            @Override
            @SuppressLint("StringFormatMatches")
            public void dataLoaded(ResponseData data) {
                // The wrapper returns the parsed info or null; the button counts are only updated
                // on a non-null result.
                GoodsEvaluateInfo evaInfo = (GoodsEvaluateInfo) mPullRefreshListViewWrapper.onRefreshComplete(data);
                if (evaInfo != null) {
                    allRadioBtn.setText(GoodsDetailsActivity.this.getString(R.string.goods_evaluate_all_btn, evaInfo.getAll()));
                    goodRadioBtn.setText(GoodsDetailsActivity.this.getString(R.string.goods_evaluate_good_btn, evaInfo.getGood()));
                    normalRadioBtn.setText(GoodsDetailsActivity.this.getString(R.string.goods_evaluate_normal_btn, evaInfo.getNormal()));
                    badRadioBtn.setText(GoodsDetailsActivity.this.getString(R.string.goods_evaluate_bad_btn, evaInfo.getBad()));
                    imgRadioBtn.setText(GoodsDetailsActivity.this.getString(R.string.goods_evaluate_img_btn, evaInfo.getImage_num()));
                }
            }
        });
    }

    /*
     * 页面切换监听：移动下划线并加载对应页面的数据
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {


        /**
         * Cursor x positions of the tabs: for offset 340, one is 340 and two is 680.
         */
        int offset = 0;
        int one = 0;// 偏移量
        int two = 0;

        public void setOffset(int offset) {
            this.offset = offset;
            this.one = offset;
            this.two = offset * 2;
        }


        @Override
        public void onPageSelected(int position) {

            try {
                Animation animation = null;
                // The old currIndex gives the animation's start and the new position its end.
                // Selecting the page already shown leaves animation null, so the cursor does not
                // move.
                switch (position) {
                    case 0:
                        if (currIndex == 1) {
                            animation = new TranslateAnimation(one, 0, 0, 0);
                        } else if (currIndex == 2) {
                            animation = new TranslateAnimation(two, 0, 0, 0);
                        }
                        break;
                    case 1:
                        if (currIndex == 0) {
                            animation = new TranslateAnimation(0, one, 0, 0);
                        } else if (currIndex == 2) {
                            animation = new TranslateAnimation(two, one, 0, 0);
                        }
                        Log.e("----------->", "1");
                        // Resetting the flag makes the detail page reload every time page 1 is
                        // selected, not only the first time.
                        hasInitWeb2 = false;
                        loadWebInfo(1);
                        break;
                    case 2:
                        if (currIndex == 0) {
                            animation = new TranslateAnimation(0, two, 0, 0);
                        } else if (currIndex == 1) {
                            animation = new TranslateAnimation(one, two, 0, 0);
                        }
                        loadEvaluateInfo();
                        if (mPullRefreshListViewWrapper != null) {
                            mPullRefreshListViewWrapper.dataInit();
                        }
                        break;
                }
                // Must be updated after the switch, which needs the old index, and before
                // setTextAttr, which needs the new one.
                currIndex = position;
                if (animation != null) {
                    // A TranslateAnimation does not move the view itself; fillAfter keeps the
                    // cursor drawn at the end position.
                    animation.setFillAfter(true);
                    animation.setDuration(300);
                    vCursor.startAnimation(animation);
                }
                setTextAttr();

            } catch (Exception e) {
            }

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }

    //    根据图片数刷新图片索引标识
    private void setIndicatorBg(int imgNum, int currImgIndex, int action) {
        // Fewer than two images hides the indicator. action 0 inflates one dot per image and marks
        // the first green. Any other action only recolours existing dots, so action 0 must run
        // first with the same imgNum.
        if (imgNum < 2) {
            img_indicator.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < imgNum; i++) {
                if (action == 0) {  // 初始化
                    // Inflating with a root attaches the dot, so getChildAt(i) is the dot just
                    // added only when the container started empty.
                    LayoutInflater.from(this).inflate(R.layout.img_indicator, img_indicator);
                    if (i == 0) {
                        PicassoLoader.TransformationImageLoder(this, R.drawable.green,
                                (ImageView) img_indicator.getChildAt(i));
                    }

                } else {            // 初始化后处理
                    if (i == currImgIndex) {
                        PicassoLoader.TransformationImageLoder(this, R.drawable.green,
                                (ImageView) img_indicator.getChildAt(i));
                    } else {
                        PicassoLoader.TransformationImageLoder(this, R.drawable.gray,
                                (ImageView) img_indicator.getChildAt(i));
                    }
                }
            }
        }
    }

    class MyImageOnclickLisenter implements View.OnClickListener {

        /**
         * The whole URL array goes to the viewer with the tapped index, so it opens at that image.
         */
        public String[] imgs;
        public int index;

        public MyImageOnclickLisenter(String[] imgs, int index) {
            this.imgs = imgs;
            this.index = index;

        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(GoodsDetailsActivity.this, ImageDisplayActivity.class);
            intent.putExtra("imgUrls", imgs);
            intent.putExtra("imgIndex", index);
            startActivity(intent);
        }

    }

    // 拼团倒计时定时任务
    class TaskPingTuan extends TimerTask {

        @Override
        public void run() {
            // run() is on the timer thread; the message is handed to the handler, and nothing is
            // sent once the activity is finishing.
            if (!isFinishing()) {
                pingTuantimeHandler.sendEmptyMessage(0);
            }

        }

    }

    class TaskJoinTuan extends TimerTask {

        @Override
        public void run() {
            if (!isFinishing()) {
                joinTuanHandler.sendEmptyMessage(0);
            }

        }

    }

    // 抢购倒计时定时任务
    class TaskQianGou extends TimerTask {
        @Override
        public void run() {
            if (!isFinishing()) {
                // The count is decremented on the timer thread before the handler is told to
                // refresh.
                countTime--;
                qiangGouHandler.sendEmptyMessage(0);
            }
        }

    }

    class HotCityAdapter extends BaseAdapter {

        List<AreaModelList.AreaMode> hotAreaList;

        @Override
        public int getCount() {
            // A list that was never set counts as empty.
            return hotAreaList == null ? 0 : hotAreaList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            TextView tv = null;

            // A recycled row is reused as-is and only its text and click listener are replaced.
            if (convertView == null) {
                tv = (TextView) mInflater.inflate(R.layout.hot_area_item, parent, false);
            } else {
                tv = (TextView) convertView;
            }

            tv.setText(hotAreaList.get(position).getArea_name());
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String parent_name = null;
                    // Scans every area; if several match, the last one wins. If none matches,
                    // parent_name stays null and is passed on as null.
                    for (int i = 0; i < areaModelList.size(); i++) {
                        if (areaModelList.get(i).getArea_id() == hotAreaList
                                .get(position).getArea_parent_id()) {
                            parent_name = areaModelList.get(i).getArea_name();
                        }
                    }
                    selectCity(hotAreaList.get(position).getArea_id(), hotAreaList
                            .get(position).getArea_name(), parent_name);
                }
            });

            return tv;
        }

        public List<AreaModelList.AreaMode> getHotAreaList() {
            return hotAreaList;
        }

        public void setHotAreaList(List<AreaModelList.AreaMode> hotAreaList) {
            this.hotAreaList = hotAreaList;
        }
    }
}
