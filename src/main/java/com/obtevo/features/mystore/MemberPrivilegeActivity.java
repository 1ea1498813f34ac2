/*
 * Shows member privileges in two tabs, an info page and an experience-rules page, by toggling the
 * two layouts' visibility when a tab is selected. The rules are fetched only while privilegeModel
 * is still null, when the experience tab is chosen. onResponseEvent then fills the exp texts from
 * format strings and appends each level's points to the matching row of the level layout. Starting
 * with the _tab extra "exp_layout" selects that tab at once, which triggers the same fetch.
 */
package com.obtevo.features.mystore;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.bigdata.mllife.R;
import com.obtevo.base.BaseActivity;
import com.obtevo.network.Request;
import com.obtevo.network.Response;

import java.util.List;

public class MemberPrivilegeActivity extends BaseActivity {
    private TextView expLoginTxt;
    private TextView expCommentsTxt;
    private TextView expOrderRateTxt;

    private TabLayout tabLayout;
    private View infoLayout;
    private View expLayout;

    private PrivilegeModel privilegeModel;

    private String _tab;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_privilege_layout);

        _tab = getIntent().getStringExtra("_tab");

        infoLayout = findViewById(R.id.member_privilege_info_layout);
        expLayout = findViewById(R.id.member_privilege_exp_layout);
        expLoginTxt = (TextView) findViewById(R.id.txt_exp_login);
        expCommentsTxt = (TextView) findViewById(R.id.txt_exp_comments);
        expOrderRateTxt = (TextView) findViewById(R.id.txt_exp_orderrate);


        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText("权益说明"));
        // The first tab becomes selected as it is added, before the listener exists, so the
        // initial visibility comes from the layout file.
        tabLayout.addTab(tabLayout.newTab().setText("经验值"));

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if(tab.getPosition() == 0){
                    infoLayout.setVisibility(View.VISIBLE);
                    expLayout.setVisibility(View.GONE);
                }else{
                    // privilegeModel is set only by a successful response, so after a failed fetch
                    // the next selection of this tab requests again.
                    if(privilegeModel == null) getMemberPrivilege();
                    infoLayout.setVisibility(View.GONE);
                    expLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        if("exp_layout".equals(_tab)){
            // Selecting tab 1 after the listener is attached runs onTabSelected, which starts the
            // fetch.
            tabLayout.getTabAt(1).select();
        }
    }

    public void getMemberPrivilege(){
        Request request = new Request("act=index&op=exppoints_rule",PrivilegeModel.class);
        sendRequest(request);
    }

    @Override
    public void onResponseEvent(Response response, Request request) {
        if(response.isCodeOk()){
            // The rules request is the only one this activity sends, so a successful response is
            // cast straight to PrivilegeModel.
            privilegeModel = (PrivilegeModel) response;
            expLoginTxt.setText(getString(R.string.member_exp_login,privilegeModel.datas.exp_login));
            expCommentsTxt.setText(getString(R.string.member_exp_comments,privilegeModel.datas.exp_comments));
            // The order-rate string takes two values, exp_orderrate followed by exp_ordermax.
            expOrderRateTxt.setText(getString(R.string.member_exp_orderrate,privilegeModel.datas.exp_orderrate,privilegeModel.datas.exp_ordermax));

            LinearLayout levelLayout = (LinearLayout) findViewById(R.id.ll_member_level);
            List<PrivilegeModel.MemberLevel> levels = privilegeModel.datas.member_grade;
            if(levels != null && levels.size() > 0){
                // the first child of the level layout is a header, level rows follow
                for(int i=0;i<levels.size();i++){
                    // Each row's tag holds its label prefix, and the level's exppoints is appended
                    // to it. With three levels, children 1 to 3 are filled, so the layout needs at
                    // least levels.size() + 1 children.
                    TextView tv = (TextView) levelLayout.getChildAt(i+1);
                    tv.setText(tv.getTag().toString() + levels.get(i).exppoints);
                }
            }

        }
    }
}
