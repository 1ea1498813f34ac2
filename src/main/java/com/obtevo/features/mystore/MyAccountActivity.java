/*
 * Shows the member's profile and account summary from a MemberInfoModel.MemberInfo passed in the
 * "member_info" extra, and sends each tap to the screen that shows or edits that item. Name and
 * sex edits go through ModifyUserInfoActivity with request code 1 and come back in
 * onActivityResult. The birthday is chosen in a date picker and posted directly; onResponseEvent
 * then sets its label from the request's own "value" parameter. uploadImg, an override from the
 * parent class, posts the chosen avatar file. Logout posts the login key and name, and on success
 * clears them, broadcasts refresh intents and opens the login screen.
 */
package com.obtevo.features.mystore;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.Constants;
import com.syvovio.bigdata.mllife.handler.RemoteDataHandler;
import com.syvovio.bigdata.mllife.model.ResponseData;
import com.syvovio.bigdata.mllife.ui.mystore.AddressListActivity;
import com.syvovio.bigdata.mllife.ui.mystore.FavoritesListActivity;
import com.syvovio.bigdata.mllife.ui.mystore.LoginActivity;
import com.syvovio.bigdata.mllife.ui.mystore.VoucherTabActivity;
import com.obtevo.base.PhotoActivity;
import com.obtevo.base.QuanziBaseActivity;
import com.obtevo.features.push.XGPushUtil;
import com.obtevo.features.recharge.RechargeActivity;
import com.obtevo.homeui.activity.NewVipCenterActivity;
import com.obtevo.homeui.utils.PicassoLoader;
import com.obtevo.network.Request;
import com.obtevo.network.Response;
import com.obtevo.utils.StringUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 我的
 */
public class MyAccountActivity extends PhotoActivity {

    /**
     * Each string is both the title shown by ModifyUserInfoActivity and the mode key that it and
     * onActivityResult compare, so editing one text changes both uses.
     */
    public static final String MODIFY_TYPE_USERNAME = "修改会员名";
    public static final String MODIFY_TYPE_SEX = "修改性别";

    private TextView usernameTxt, mobileTxt, sexTxt, birthdayTxt;
    private TextView balanceTxt, pointsTxt, voucherTxt, cardTxt,vipcird_txt,vipcird1_txt;
    private ImageView headImg;
    /**
     * Null when the extra is absent; the labels then keep their layout text.
     */
    private MemberInfoModel.MemberInfo memberInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_store_account_layout);
        headImg = (ImageView)findViewById(R.id.head_img);
        usernameTxt = (TextView)findViewById(R.id.username_txt);
        mobileTxt = (TextView)findViewById(R.id.mobile_txt);
        sexTxt = (TextView)findViewById(R.id.sex_txt);
        birthdayTxt = (TextView)findViewById(R.id.birthday_txt);

        balanceTxt = (TextView)findViewById(R.id.my_balance_txt);
        pointsTxt = (TextView)findViewById(R.id.my_points_txt);
        voucherTxt = (TextView)findViewById(R.id.my_coupon_txt);
        cardTxt = (TextView)findViewById(R.id.my_card_txt);
        vipcird_txt = (TextView)findViewById(R.id.vipcird_txt);
        vipcird1_txt = (TextView)findViewById(R.id.vipcird1_txt);

        memberInfo = (MemberInfoModel.MemberInfo) getIntent().getSerializableExtra("member_info");

        if(memberInfo != null){
            //主界面赋值
            PicassoLoader.ImageLoder(this,memberInfo.avator, headImg);
            //个人资料界面赋值
            usernameTxt.setText(memberInfo.user_name);
            mobileTxt.setText(memberInfo.member_mobile);
            sexTxt.setText(memberInfo.member_sex);
            birthdayTxt.setText(memberInfo.member_birthday);
            // 账户
            pointsTxt.setText(memberInfo.point);//积分
            // The balance gets a currency prefix and the voucher count gets the 张 suffix, e.g.
            // balance "12.50" shows as "￥12.50".
            balanceTxt.setText("￥" + memberInfo.balance);//余额
            voucherTxt.setText(memberInfo.voucher_unused + "张");//代金券
            //会员卡
            if (!StringUtil.isEmpty(memberInfo.card_number) && !"0".equals(memberInfo.card_number)) {
                vipcird1_txt.setText("已绑定");
            }else {
                vipcird1_txt.setText("未绑定");
            }
            // cardTxt shows member_exppoints only when it is non-null; otherwise it keeps its
            // layout text.
            if(memberInfo.member_exppoints!=null){
                cardTxt.setText(memberInfo.member_exppoints);
            }
        }

        // Runs whether or not memberInfo was present.
        closeProgress();
    }

    public void onClick(View v){
        switch (v.getId()){
            case R.id.head_img:
            case R.id.head_txt:
                //上传头像
                showSelectPhotoDialog(Constants.CACHE_DIR_UPLOADING_IMG + "/head.jpg");
                break;
            case R.id.my_balance_layout:
                //余额
                Intent intent = new Intent(this, RechargeActivity.class);
                startActivity(intent);
                break;
            case R.id.my_coupon_layout:
                //优惠券
                intent = new Intent(this, VoucherTabActivity.class);
                startActivity(intent);
                break;
            case R.id.my_points_layout:
                //积分
                NewVipCenterActivity.star(this, null, "points");
                break;
            case R.id.my_card_layout:
                //会员卡
                NewVipCenterActivity.star(this, null, "card");
                break;
            case R.id.username1_txt:
                //会员
                goModifyUserInfo(MODIFY_TYPE_USERNAME, usernameTxt.getText().toString());
                break;
            case R.id.sex1_txt:
                //性别
                goModifyUserInfo(MODIFY_TYPE_SEX, sexTxt.getText().toString());
                break;
            case R.id.birthday1_txt:
                //生日
                Calendar mCalendar = Calendar.getInstance();
                if(StringUtil.isEmpty(memberInfo.member_birthday)){
                    long time = System.currentTimeMillis();
                    mCalendar.setTimeInMillis(time);
                } else {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        Date date = sdf.parse(memberInfo.member_birthday);
                        mCalendar.setTime(date);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                DatePickerDialog datePickerDialog = new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT,
                        new DatePickerDialog.OnDateSetListener(){
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // monthOfYear is zero-based, hence +1, and there is no zero
                                // padding: year 2001, month index 2, day 5 gives "2001-3-5".
                                String selectedData = year + "-" + (monthOfYear+1) + "-" + dayOfMonth;
                                modifyBirthday(selectedData);
                            }
                        },mCalendar.get(Calendar.YEAR),mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
                // Capping the picker at the current time keeps future dates from being chosen.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();
                break;
            //服务
            case R.id.address1_txt:
                //收货地址
                intent = new Intent(this, AddressListActivity.class);
                startActivity(intent);
                break;
            case R.id.collection1_txt:
                //商品收藏
                intent = new Intent(this, FavoritesListActivity.class);
                startActivity(intent);
                break;
            case R.id.footprint1_txt:
                //浏览足迹
                intent = new Intent(this, MyHistoryActivity.class);
                startActivity(intent);
                break;
            case R.id.circle1_txt:
                //我的圈子
                intent = new Intent(this, QuanziBaseActivity.class);
                intent.putExtra("url", "https://m.shopapp.example/app/circles/myCircles.html");
                intent.putExtra("title", "我的圈子");
                startActivity(intent);
                break;
            case R.id.logout_btn:
                //退出登录
                loginOut();
                break;
        }
    }

    /**
     * Request code 1 is the only one onActivityResult acts on.
     */
    public void goModifyUserInfo(String title, String oldValue){
        Intent intent = new Intent(this, ModifyUserInfoActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("oldValue", oldValue);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned title decides which label to update. A new name is also stored as the app's
        // login name, which loginOut later sends.
        if(requestCode == 1 && resultCode == RESULT_OK){
            if(MODIFY_TYPE_USERNAME.equals(data.getStringExtra("title"))){
                //会员
                usernameTxt.setText(data.getStringExtra("newValue"));
                myApp.setLoginName(data.getStringExtra("newValue"));
            }else if(MODIFY_TYPE_SEX.equals(data.getStringExtra("title"))){
                //性别
                sexTxt.setText(data.getStringExtra("newValue"));
            }
        }
    }

    private void modifyBirthday(String birthday){
        // Uses the same edit action as ModifyUserInfoActivity, with the field set to
        // member_birthday.
        Request request = new Request("act=member_index&op=edit", Response.class);
        request.addParam("column", "member_birthday");
        request.addParam("value", birthday);
        sendRequest(request);
    }

    @Override
    public void onResponseEvent(Response response, Request request) {
        // The progress indicator is closed for every response, whatever the action or result.
        closeProgress();
        // The birthday edit is the only request this activity sends through sendRequest, so the
        // label is set from the value that was sent. memberInfo.member_birthday is left as it was,
        // so the picker keeps starting from the stored date.
        if("act=member_index&op=edit".equals(request.getAction())){
            if(response.isCodeOk()){
                birthdayTxt.setText((String)request.getParams().get("value"));
            }
        }
    }

    /**
     * 注销登录
     */
    public void loginOut() {
        String url = "https://www.shopapp.example/mobile/v_5.7.2/index.php?act=logout";
        HashMap<String, String> params = new HashMap<>();
        // The key and name are read before the request, so they hold the logged-in values when
        // sent.
        params.put("key", myApp.getLoginKey());
        params.put("username", myApp.getLoginName());
        params.put("client", "android");
        showProgress();
        RemoteDataHandler.asyncPost2(null ,url, params, new RemoteDataHandler.Callback() {

            @Override
            public void dataLoaded(ResponseData data) {
                // Other codes show the generic failure text. For HTTP 200, a body of "1" means
                // logged out, and anything else is parsed as JSON carrying an "error" message.
                closeProgress();
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    if (json.equals("1")) {
                        showToast("注销成功");
                        // Empty strings mark the app as logged out.
                        myApp.setLoginKey("");
                        myApp.setLoginName("");
                        //刷新购物车数量
                        Intent intent = new Intent("resetcartnum");
                        sendBroadcast(intent);

                        Intent mIntent2 = new Intent("refesh_cart");
                        sendBroadcast(mIntent2);
                        //更新消息数量
                        intent = new Intent("changemsgnum");
                        sendBroadcast(intent);

                        Intent mIntent = new Intent("voucher_state");
                        myApp.sendBroadcast(mIntent);

                        myApp.loginQiyuOut();

                        //清除信鸽推送
                        XGPushUtil.unRegisterPush();

                        // Finishing after opening the login screen keeps Back from returning to
                        // this account page.
                        startActivity(new Intent(MyAccountActivity.this, LoginActivity.class));
                        finish();
                    } else {
                        try {
                            JSONObject obj = new JSONObject(json);
                            // A JSON object without an "error" field shows no message; a body that
                            // is not JSON shows the generic failure text.
                            if (!obj.isNull("error")) {
                                showToast(obj.getString("error"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast(getString(R.string.datas_loading_fail_prompt));
                        }
                    }
                } else {
                    showToast(getString(R.string.datas_loading_fail_prompt));
                }
            }
        });
    }

    @Override
    public void uploadImg(String imagePath) {
        // A null or empty path skips the upload entirely.
        if(imagePath != null && !"".equals(imagePath)){
            Log.i("imagePath", imagePath);
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("key", myApp.getLoginKey());
            HashMap<String, File> fileMap = new HashMap<String, File>();
            fileMap.put("pic", new File(imagePath));
            // Sends the login key as a parameter and the image under the "pic" file field.
            RemoteDataHandler.asyncFilePost(null, "https://www.shopapp.example/mobile/v_5.7.2/index.php?act=member_index&op=uploadForAndriod", params, fileMap, new RemoteDataHandler.Callback() {
                @Override
                public void dataLoaded(ResponseData data) {
                    closeProgress();
                    // Starts as the generic load-failure text, which a non-200 code shows. A 200
                    // body whose state is not "1", or that cannot be parsed, swaps it for the
                    // upload-failure text. Success returns early and skips the final toast.
                    String errorMsg = getString(R.string.datas_loading_fail_prompt);
                    if (data.getCode() == 200) {
                        String json = data.getJson();
                        Log.e("头像---->", json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            if("1".equals(jsonObject.optString("state"))){
                                showToast(getString(R.string.head_upload_success));
                                // optString gives "" when "url" is missing, and that value is
                                // still loaded and stored as the avatar.
                                String url = jsonObject.optString("url");
                                PicassoLoader.HeadImageLoder(MyAccountActivity.this ,url, headImg);
                                myApp.setMember_avatar(url);
                                return;
                            }else{
                                errorMsg = getString(R.string.head_upload_fail);
                            }
                        } catch (Exception e) {
                            errorMsg = getString(R.string.head_upload_fail);
                            e.printStackTrace();
                        }
                    }
                    showToast(errorMsg);
                }
            });
        }
    }
}
