/*
 * Edits one member field, either the user name or the sex, picked by comparing the "title" extra
 * with the two constants of MyAccountActivity, with the current display value passed in
 * "oldValue". onCreate shows the matching layout and fills it in. Taps on the sex rows update
 * sexVal and the check marks. The title bar's right action calls submitInfo, which either closes
 * unchanged or sends one edit request. A successful response returns RESULT_OK with the title and
 * the new display value, so the caller can update its label.
 */
package com.obtevo.features.mystore;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syvovio.bigdata.mllife.R;
import com.obtevo.base.BaseActivity;
import com.obtevo.fragment.TitleFragment;
import com.obtevo.network.Request;
import com.obtevo.network.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人用户信息修改界面
 */
public class ModifyUserInfoActivity extends BaseActivity {

    /**
     * title chooses the mode and is sent back in the result; newValue is the display text returned
     * to the caller, which for sex is a label such as 男 rather than the code sent to the server.
     */
    private String title, oldValue, newValue;
    /**
     * Built only in sex mode, so it stays null when editing the user name.
     */
    private Map<String, String> sexMap;
    private LinearLayout usernameLayout, sexLayout;
    private EditText userEditText;
    private ImageView manImg, womagImg, secrecyImg;
    /**
     * Holds the sex code "1", "2" or "3", or null while nothing is selected.
     */
    private String sexVal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_store_modify_user_info_layout);
        titleFragment = (TitleFragment) getFragmentManager().findFragmentById(R.id.title_fragment);
        usernameLayout = (LinearLayout)findViewById(R.id.username_layout);
        sexLayout = (LinearLayout)findViewById(R.id.sex_layout);
        userEditText = (EditText)findViewById(R.id.username_edit);
        manImg = (ImageView)findViewById(R.id.sex_man_img);
        womagImg = (ImageView)findViewById(R.id.sex_woman_img);
        secrecyImg = (ImageView)findViewById(R.id.sex_secrecy_img);
        title = getIntent().getStringExtra("title");
        oldValue = getIntent().getStringExtra("oldValue");
        titleFragment.setTitleTxt(title);
        titleFragment.setOpTxt("确定");
        titleFragment.setRightOpListener(new TitleFragment.RightOpListener() {
            @Override
            public void onClick() {
                submitInfo();
            }
        });
        if(MyAccountActivity.MODIFY_TYPE_USERNAME.equals(title)){
            usernameLayout.setVisibility(View.VISIBLE);
            userEditText.setText(oldValue);
        }else if(MyAccountActivity.MODIFY_TYPE_SEX.equals(title)){
            // One table maps both ways, codes to labels and labels to codes, so get works on
            // either: oldValue "女" gives "2", and get("2") later gives "女" back.
            sexMap = new HashMap<>();
            sexMap.put("1", "男");
            sexMap.put("2", "女");
            sexMap.put("3", "保密");
            sexMap.put("男", "1");
            sexMap.put("女", "2");
            sexMap.put("保密", "3");
            sexLayout.setVisibility(View.VISIBLE);
            //设置初始化选择
            sexVal = sexMap.get(oldValue);
            selectedSex(sexVal);
        }
    }

    /**
     * Each of the three sex rows must carry its code as its tag, because the tag's string becomes
     * the new selection.
     */
    public void onClick(View v){
        switch (v.getId()){
            case R.id.sex_man_layout:
            case R.id.sex_woman_layout:
            case R.id.sex_secrecy_layout:
                //性别选择
                sexVal = v.getTag().toString();
                selectedSex(sexVal);
                break;
            default:
                break;
        }
    }

    //选择性别
    private void selectedSex(String sex){
        // Hides all three marks first so that at most one shows after the switch; a code outside
        // "1" to "3" leaves none visible.
        manImg.setVisibility(View.GONE);
        womagImg.setVisibility(View.GONE);
        secrecyImg.setVisibility(View.GONE);
        //未设置性别时不选中任何一项
        if(sex == null){
            return;
        }
        switch (sex){
            case "1":
                manImg.setVisibility(View.VISIBLE);
                break;
            case "2":
                womagImg.setVisibility(View.VISIBLE);
                break;
            case "3":
                secrecyImg.setVisibility(View.VISIBLE);
                break;
        }
    }

    //提交数据
    private void submitInfo(){
        // Both modes post to the same edit action and name the field in "column" and the new value
        // in "value".
        Request request = new Request("act=member_index&op=edit", Response.class);
        if(MyAccountActivity.MODIFY_TYPE_USERNAME.equals(title)){
            String u_val = userEditText.getText().toString().trim();
            // An unchanged name closes without a request and without setting a result.
            if(oldValue.equals(u_val)){
                finish();
                return;
            }
            // Length is counted after trimming: "abc" shows the hint and keeps the screen open.
            if(u_val.length()<4){
                showToast("请输入4-20个字符");
                return;
            }
            newValue = u_val;
            request.addParam("column", "member_name");
            request.addParam("value", u_val);
            sendRequest(request);

        }else{
            // Any mode other than user name is handled as sex. It closes when nothing is selected
            // or when the code maps back to the old label, e.g. oldValue "男" with sexVal "1".
            if(sexVal == null || oldValue.equals(sexMap.get(sexVal))){
                finish();
                return;
            }
            //member_sex
            newValue = sexMap.get(sexVal);
            request.addParam("column", "member_sex");
            request.addParam("value", sexVal);
            sendRequest(request);
        }
    }

    @Override
    public void onResponseEvent(Response response, Request request) {
        // On a failed response nothing happens here and the screen stays open.
        if(response.isCodeOk()){
            Intent intent = new Intent();
            intent.putExtra("title", title);
            intent.putExtra("newValue", newValue);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
