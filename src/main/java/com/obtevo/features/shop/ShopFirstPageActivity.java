/*
 * Shows a store's home page. The header is inflated into the goods-list fragment and filled with
 * banner, logo, name, counts and a rolling ad strip, and the list below holds promotion and
 * popular goods under section rows. onCreate binds views, shows the cached cart count, requests
 * store data for the "store_id" extra and registers a CarNumBroadcastReceiver. The encrypted
 * store_index response reaches onResponseEvent, which keeps the ShopModel and fills the screen
 * through setUI. Clicks open the cart, search, categories, filtered goods lists, vouchers or
 * customer service, and onDestroy unregisters the receiver.
 */
package com.obtevo.features.shop;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.ui.cart.CartActivity;
import com.syvovio.bigdata.mllife.ui.mystore.VoucherTabActivity;
import com.syvovio.bigdata.mllife.ui.type.CustomerActivity;
import com.syvovio.bigdata.mllife.ui.type.TypeNextActivity;
import com.obtevo.base.BaseActivity;
import com.obtevo.common.IMManager;
import com.obtevo.features.home.AddCartAnim;
import com.obtevo.features.home.SearchActivity;
import com.obtevo.features.home.model.GoodsItem;
import com.obtevo.features.shop.model.ShopModel;
import com.obtevo.fragment.GoodsListFragment;
import com.obtevo.homeui.utils.PicassoLoader;
import com.obtevo.network.Request;
import com.obtevo.network.RequestOption;
import com.obtevo.network.Response;
import com.obtevo.utils.ImageLoaderUtil;
import com.obtevo.utils.MyHeaderViewClickListener;
import com.obtevo.utils.StringUtil;
import com.obtevo.views.RollHeaderView;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.SavePowerConfig;
import com.qiyukf.unicorn.api.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.YSFUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopFirstPageActivity extends BaseActivity implements View.OnClickListener {
    ImageView ivShopBanner,ivShopLogo;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    TextView tvName,tvAll,tvNew,tvPopular,tvVoucher;
    @Bind(R.id.cart_num_txt)
    TextView cartNumTxt;
    @Bind(R.id.ll_type)
    LinearLayout ll_type;
    LinearLayout ll_call_customer_service;
    RollHeaderView rollHeaderView;
    GoodsListFragment goodsListFrag;
    private String store_id=null;
    /**
     * Set only by a successful store_index response. callCustomerService does nothing while this
     * is still null.
     */
    private ShopModel model;
    /**
     * Holds the store_id seen at the previous onResume, so that onResume can tell whether the
     * store changed.
     */
    private String last_store_id=null;
    private CarNumBroadcastReceiver receiver;
    @Bind(R.id.img_cart)
    ImageView imgCart;
    @Bind(R.id.tv_search)
    TextView tvSearch;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_first_page_activity);
        // Binds only views that are in the content view. The header views below are looked up by
        // hand, because the header is inflated afterwards.
        ButterKnife.bind(this);

        // The fragment is declared in the layout and found by id. The visited id "50" is also
        // passed to the ad strip's click listener in setUI.
        goodsListFrag=(GoodsListFragment)getFragmentManager().findFragmentById(R.id.goods_list_frag);
        goodsListFrag.setVisited_id("50"); //来自店铺首页
        // Inflated with the header container as parent but not attached, so it takes that
        // container's layout params. It is then added explicitly on the next line.
        View headerView= LayoutInflater.from(this).inflate(R.layout.shop_first_page_header_view,goodsListFrag.getHeaderContainer(),false);
        goodsListFrag.getHeaderContainer().addView(headerView);
        ivShopBanner=(ImageView)headerView.findViewById(R.id.iv_shop_banner);
        ivShopLogo=(ImageView)headerView.findViewById(R.id.iv_shop_logo);
        tvName=(TextView)headerView.findViewById(R.id.tv_name);
        tvAll=(TextView)headerView.findViewById(R.id.tv_all);
        tvNew=(TextView)headerView.findViewById(R.id.tv_new);
        tvPopular=(TextView)headerView.findViewById(R.id.tv_popular);
        tvVoucher=(TextView)headerView.findViewById(R.id.tv_voucher);
        ll_call_customer_service=(LinearLayout)headerView.findViewById(R.id.ll_call_customer_service);
        rollHeaderView=(RollHeaderView)headerView.findViewById(R.id.rollHeaderView);

        tvAll.setOnClickListener(this);
        tvNew.setOnClickListener(this);
        tvPopular.setOnClickListener(this);
        tvVoucher.setOnClickListener(this);
        ll_call_customer_service.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        ll_type.setOnClickListener(this);
        imgCart.setOnClickListener(this);

        // An empty cached count hides the badge with GONE. The receiver later hides it with
        // INVISIBLE, which keeps its space.
        cartNumTxt.setText(myApp.cartNum);
        if (TextUtils.isEmpty(myApp.cartNum)){
            cartNumTxt.setVisibility(View.GONE);
        }else {
            cartNumTxt.setVisibility(View.VISIBLE);
        }
        // Created before registerBoradcastReceiver runs, and onDestroy unregisters this same
        // instance.
        receiver = new CarNumBroadcastReceiver(cartNumTxt);
        store_id=getIntent().getStringExtra("store_id");
        // Without a store id no request is sent, and the header keeps its layout defaults.
        if (!TextUtils.isEmpty(store_id))
            loadDataRequest(store_id);
        // The add-to-cart animation is given the same badge view that the receiver updates.
        goodsListFrag.setAddCartAnim(new AddCartAnim(this,cartNumTxt));
        registerBoradcastReceiver(); //注册广播接收器
        iniQIYU();
    }


    @Override
    protected void onResume() {
        super.onResume();
        store_id=getIntent().getStringExtra("store_id");
        // Reloads only when both ids are non-empty and differ. On the first resume after onCreate,
        // last_store_id is still null, so the store is not requested a second time. Later, "12"
        // then "15" triggers a reload, while "12" then "12" does not.
        if (!TextUtils.isEmpty(store_id)&&!TextUtils.isEmpty(last_store_id)){
            if (!store_id.equals(last_store_id))
                loadDataRequest(store_id);
        }
        last_store_id=store_id;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onCreate.
        unregisterReceiver(receiver); //注销广播
    }

    @Override
    public void onResponseEvent(Response response, Request request) {
        super.onResponseEvent(response, request);
        // Failures of any request show the server message. Successful responses are acted on only
        // for the store_index action.
        if(response.isCodeOk()){
            if("act=store_index&op=index".equals(request.getAction())){
                // The cast holds because loadDataRequest declares ShopModel.class for this action.
                model=(ShopModel) response;
                setUI(model);
            }
        }else{
            showToast(response.getMsg());
        }
    }
    private void setUI(ShopModel model) {
        // When the banner bitmap finishes loading, the list adapter is refreshed so the list is
        // redrawn with the banner in place.
        ImageLoaderUtil.displayImage(model.getStore_banner(), ivShopBanner, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                goodsListFrag.getGoodsListAdapter().notifyDataSetChanged();
            }
        });
        // The contact-seller entry is made visible only once store data has arrived.
        ll_call_customer_service.setVisibility(View.VISIBLE);

        PicassoLoader.ImageLoder(this,model.getStore_label(),ivShopLogo);
        if(!StringUtil.isEmpty(model.getStore_name())){
            tvName.setText(model.getStore_name());
            tvName.setVisibility(View.VISIBLE);
        }
        // Each count sits on the first line and its label below it, for example "12\n全部商品".
        tvAll.setText(model.getGoods_count()+"\n全部商品");
        tvNew.setText(model.getNew_count()+"\n新品");
        tvPopular.setText(model.getHot_count()+"\n热销");
        tvVoucher.setText(model.getVoucher_count()+"\n优惠券");
        // The strip's size comes from the first ad's image width and height. With no ads the strip
        // is hidden entirely.
        if(model.getStore_adv()!=null && model.getStore_adv().size()>0){ //判断顶部广告条
            rollHeaderView.setImgUrlData(model.getStore_adv());
            rollHeaderView.setWidthHeight(model.getStore_adv().get(0).getImage_width(),model.getStore_adv().get(0).getImage_height());
            rollHeaderView.setOnHeaderViewClickListener(new MyHeaderViewClickListener(this,"50",null));
        }else{
            rollHeaderView.setVisibility(View.GONE);
        }

        //加载商品
        List<GoodsItem> data=new ArrayList<>();
        // Each non-empty group is preceded by two section items. Only the first carries the name
        // and icon, and the second is blank. Three promotion goods and four popular goods give
        // 2+3+2+4 = 11 entries.
        if(model.getPromotion_goodsList()!=null && model.getPromotion_goodsList().size()>0){ //判断促销商品
            for(int i=0;i<2;i++){
                GoodsItem promotionGoods=new GoodsItem();
                promotionGoods.setIs_section(true);
                if(i==0){
                    promotionGoods.setSection_name("促销商品");
                    promotionGoods.setSectionIconResId(R.drawable.fire);
                }
                data.add(promotionGoods);
            }
            data.addAll(model.getPromotion_goodsList());
        }
        if(model.getPopular_goodsList()!=null && model.getPopular_goodsList().size()>0){ //判断人气商品
            for(int i=0;i<2;i++){
                GoodsItem popularGoods=new GoodsItem();
                popularGoods.setIs_section(true);
                if(i==0){
                    popularGoods.setSection_name("人气商品");
                    popularGoods.setSectionIconResId(R.drawable.pink);
                }

                data.add(popularGoods);
            }
            data.addAll(model.getPopular_goodsList());
        }

        // The list is replaced by the header sections and goods built above.
        goodsListFrag.setGoodsItems(data); //刷新列表
    }
    /**
     * Called from onClick with "0" for all goods, "2" for new and "1" for popular. The value is
     * passed on as store_type.
     */
    private void jump2GoodsList(String sale_type){ //跳转到商品列表
        Intent intent=new Intent(this, ShopGoodsListActivity.class);
        intent.putExtra("store_id",store_id);
        intent.putExtra("store_type",sale_type);
        startActivity(intent);
    }
    /**
     * Opens the voucher list for this store with a fixed voucher_state value of "5".
     */
    private void jump2VouchersList(){  //跳转到优惠券列表
        Intent intent=new Intent(this, VoucherTabActivity.class);
        intent.putExtra("store_id",store_id);
        intent.putExtra("voucher_state","5");
        startActivity(intent);
    }
    private void callCustomerService(){ //联系商家
        if(model!=null){
            // When the store's other-service flag is "1", CustomerActivity opens with a hand-built
            // user description. Any other value opens the IM chat with the store member.
            if (model.getIs_other_service().equals("1")) {//其他客服
                Intent intent = new Intent(this, CustomerActivity.class);
                String zwMessage = "";
                // Assembled by string concatenation from the member's id, login name, mobile and
                // avatar, with vipGrade fixed at "1".
                String userExtends = "{userId:\"" + myApp.getMember_id() + "\",name:\"" + myApp.getLoginName() + "\",vipGrade:\"1\"," +
                        "phone:\"" + myApp.getMember_mobile() + "\",headPic:\"" + myApp.getMember_avatar() + "\"}";
                intent.putExtra("zwMessage", zwMessage);
                intent.putExtra("userExtends", userExtends);
                startActivity(intent);
            } else {
                IMManager.getDefault().openIM(this, model.getStore_member_id(),model.getStore_member_name()); //打开聊天界面
            }
        }
    }

    /**
     * Sets up the customer-service SDK's options, passes in the user's details, and opens a
     * consultation with the store's group id. Any exception along the way is caught and reported
     * with a toast.
     */
    private void connextService() {
        try {
            YSFUserInfo userInfo = new YSFUserInfo();
            YSFOptions options = new YSFOptions();
            options.statusBarNotificationConfig = new StatusBarNotificationConfig();
            options.savePowerConfig = new SavePowerConfig();
            options.uiCustomization = new UICustomization();
            options.uiCustomization.rightAvatar=myApp.getMember_avatar();
            options.uiCustomization.titleCenter=true;
            Unicorn.updateOptions(options);
            userInfo.userId = myApp.getMember_id();
            userInfo.authToken = "auth-token-from-user-server";
            // Each entry is a key/value pair. The account and sex entries also carry an index and
            // a display label.
            JSONArray jsonArray = new JSONArray();
            try {
                JSONObject j1 = new JSONObject();
                j1.put("key", "real_name");
                j1.put("value", MyApp.getIntance().getLoginName());

                JSONObject j2 = new JSONObject();
                j2.put("key", "mobile_phone");
                j2.put("value", MyApp.getIntance().getMember_mobile());

                JSONObject j3 = new JSONObject();
                j3.put("key", "email");
                j3.put("value", "");


                JSONObject j4 = new JSONObject();
                j4.put("key", "avatar");
                j4.put("value", myApp.getMember_avatar());

                JSONObject j5 = new JSONObject();
                j5.put("index", 0);
                j5.put("key", "account");
                j5.put("label", "账号");
                // The account field falls back to the mobile number when the login name is empty.
                if (myApp.getLoginName().isEmpty()) {
                    j5.put("value",myApp.getMember_mobile());
                } else {
                    j5.put("value", myApp.getLoginName());
                }

                JSONObject j6 = new JSONObject();
                j6.put("index", 1);
                j6.put("key", "sex");
                j6.put("label", "性别");
                j6.put("value", "");
                jsonArray.put(j1);
                jsonArray.put(j2);
                jsonArray.put(j3);
                jsonArray.put(j4);
                jsonArray.put(j5);
                jsonArray.put(j6);
                Log.e("---IfoodNative--->", "" + jsonArray.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // If building the JSON throws, the entries added so far are still sent, because only
            // the inner catch runs.
            userInfo.data = jsonArray.toString();
            Unicorn.setUserInfo(userInfo);

            final ConsultSource source = new ConsultSource("", model.getStore_name(), "");

            source.groupId = Long.parseLong(model.getOther_service_id().trim().replace("\u00A0", ""));
            Unicorn.openServiceActivity(this, model.getStore_name(), source);
        } catch (Exception e) {
            Toast.makeText(this, "客服系统未初始化成功，请重新进入该页面", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * The response comes back through onResponseEvent, where it is matched by this same action
     * string.
     */
    private void loadDataRequest(String store_id){
        HashMap<String,String> params=new HashMap<String,String>();
        params.put("store_id",store_id);
        params.put("city_id",myApp.getCityCode());
        RequestOption op=new RequestOption();
        // The progress indicator is configured with the SHOW_CLOSE state.
        op.setProgressState(RequestOption.ProgressState.SHOW_CLOSE);

        Request request=new Request("act=store_index&op=index",params,op,ShopModel.class);
        request.setEncrypt(true);
        sendRequest(request);
    }
    /**
     * Both actions go to the one receiver, which tells them apart by the intent's action.
     */
    private void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("resetcartnum");
        myIntentFilter.addAction("changecartnum");
        // 注册广播
        registerReceiver(receiver, myIntentFilter);
    }

    @Override
    public void onClick(View view) {

        Intent intent;
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.img_cart:
                // The cart is opened with a "goods" extra whose value is also "goods".
                intent=new Intent();
                intent.setClass(this, CartActivity.class);
                intent.putExtra("goods", "goods");
                startActivity(intent);
                break;
            case R.id.tv_search:
                intent=new Intent(this, SearchActivity.class);
                intent.putExtra("store_id",store_id);
                startActivity(intent);
                break;
            case R.id.ll_type:
                intent=new Intent(this, TypeNextActivity.class);
                intent.putExtra("store_id",store_id);
                // The category screen gets this store's id and a fixed title of "商品分类".
                intent.putExtra("gc_name","商品分类");
                startActivity(intent);
                break;

            case R.id.tv_all:
                jump2GoodsList("0");
                break;
            case R.id.tv_new:
                jump2GoodsList("2");
                break;
            case R.id.tv_popular:
                jump2GoodsList("1");
                break;
            case R.id.tv_voucher:
                jump2VouchersList();
                break;
            case R.id.ll_call_customer_service:
                callCustomerService(); //联系商家
                break;
            default:
                break;
        }
    }
}
