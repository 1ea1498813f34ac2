/*
 * Hosts three tab pages in one container: the VIP center, experience and credit fragments. It
 * keeps one of them shown at a time by hiding the current page before showing the next. The VIP
 * center fragment is added at creation with the incoming url. The other two are added lazily the
 * first time their tab is selected, tracked by two flags. Tabs change through radio-button clicks,
 * the from extra at start-up, JSON messages from the VIP center fragment, and callbacks from the
 * other two fragments that return to the VIP center and ask it to open an H5 page.
 */
package com.obtevo.homeui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.syvovio.bigdata.mllife.R;
import com.obtevo.base.BaseActivity;
import com.obtevo.homeui.fragment.CreditFragment;
import com.obtevo.homeui.fragment.ExperienceFragment;
import com.obtevo.homeui.fragment.VipCenterFragment;

import org.json.JSONException;
import org.json.JSONObject;

//VipcenterFragment、ExperienceFragment、CreditFragment：fragment切换时，隐藏不要的Fragment，并设置其是否可见，只显示一个Fragment
//
//根据from和从VipcenterFragment收到的url判断显示的Fragment
public class NewVipCenterActivity extends BaseActivity implements View.OnClickListener, VipCenterFragment.H5Listener, ExperienceFragment.JumpToH5Listener {
    RadioGroup main_tab_group;
    private String url;
    private String from;

    /**
     * Index of the visible tab: 0 for the VIP center, 1 for experience, 2 for credit. Every switch
     * must update it so that hideFragment hides the right page next time.
     */
    private int currntPage = 0;
    private FragmentManager fragmentManager;

    /**
     * Set once the credit (isAddC) or experience (isAddE) fragment has been added to the
     * container, so later selections show it instead of adding it a second time.
     */
    private boolean isAddC;
    private boolean isAddE;
    /**
     * Starts this activity and adds the url and from extras only when they are non-empty, so
     * onCreate reads null for any that were skipped.
     */
    public static void star(Context context, String url, String from) {
        Intent starter = new Intent(context, NewVipCenterActivity.class);
        if (!TextUtils.isEmpty(url)){
            starter.putExtra("url", url);
        }
        if (!TextUtils.isEmpty(from)){
            starter.putExtra("from", from);
        }
        context.startActivity(starter);
    }

    private VipCenterFragment mVipCenterFragment;

    /**
     * Created together with the activity because, unlike the VIP center fragment, neither needs
     * the url. setTabSelection attaches them to the container only on first selection.
     */
    private ExperienceFragment mExperienceFragment=ExperienceFragment.newInstance();
    private CreditFragment mCreditFragment = CreditFragment.newInstance();
    private RadioButton btn_vip_center;
    private RadioButton btn_my_integration;
    private RadioButton btn_my_experiss;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newvipcenter);
        url = getIntent().getStringExtra("url");
        from = getIntent().getStringExtra("from");
        fragmentManager = getSupportFragmentManager();

        btn_vip_center = (RadioButton) this.findViewById(R.id.vip_center);
        btn_vip_center.setOnClickListener(this);

        btn_my_experiss = (RadioButton) this.findViewById(R.id.my_experiss);
        btn_my_experiss.setOnClickListener(this);

        btn_my_integration = (RadioButton) this.findViewById(R.id.my_integration);
        btn_my_integration.setOnClickListener(this);

        // The VIP center fragment is added first and stays the visible page unless from chooses
        // another tab.
        addFrV();
        currntPage = 0;
        mExperienceFragment.setJumpToH5Listener(this);
        mCreditFragment.setJumpToH5Listener(this);

        // A from of "points" opens the credit tab, and any other non-empty value opens the
        // experience tab. setChecked only updates the radio button and does not fire onClick, so
        // setTabSelection is called explicitly.
        if (!TextUtils.isEmpty(from)){
            if(from.equals("points")){
                btn_my_integration.setChecked(true);
                setTabSelection(2);
            }else {
                btn_my_experiss.setChecked(true);
                setTabSelection(1);
            }

        }
    }

    private void addFrE() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.container_fragment,mCreditFragment);
        transaction.commit();
    }

    private void addFrC() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.container_fragment,mExperienceFragment);
        transaction.commit();
    }

    private void addFrV() {
        // Built here rather than as a field initialiser because it needs the url read from the
        // intent in onCreate.
        mVipCenterFragment = VipCenterFragment.newInstance(url);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.container_fragment, mVipCenterFragment);
        transaction.commit();
        mVipCenterFragment.setH5Listener( this);
    }

    @Override
    public void onSaveInstanceState( Bundle outState) {
        // outState is not passed on to the superclass; the BaseActivity helper is called instead.
        invokeFragmentManagerNoteStateNotSaved();
    }

    /**
     * Switches to tab index. hideFragment first commits its own transaction for the current page,
     * then this transaction shows or adds the target and is committed. Example: the first switch
     * from 0 to 2 hides the VIP center, adds the credit fragment, sets isAddC and leaves
     * currntPage at 2. Selecting 2 again hides and then shows the credit fragment. An index
     * outside 0 to 2 hides the current page and leaves this transaction uncommitted.
     */
    private void setTabSelection(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        //每次选中之前先清楚上一次的选中状态
        hideFragment(currntPage);
        switch (index) {
            case 0:
                Log.e("fragment-show", "mVipCenterFragment");
                transaction.show(mVipCenterFragment);
                transaction.commit();
                // setVisi keeps a flag on the fragment itself, because hide and show alone do not
                // move a fragment through its lifecycle.
                mVipCenterFragment.setVisi(true);
                currntPage = 0;

                break;
            case 1:
                Log.e("fragment-show", "mExperienceFragment");
                // On first use the fragment is added instead of shown; a newly added fragment is
                // already visible.
                if  (!isAddE) {
                    transaction.add(R.id.container_fragment, mExperienceFragment);
                    isAddE = true;
                } else {
                    transaction.show(mExperienceFragment);
                }

                transaction.commit();
                mExperienceFragment.setVisi(true);
                currntPage = 1;
                break;
            case 2:
                Log.e("fragment-show", "mCreditFragment");
                if  (!isAddC) {
                    transaction.add(R.id.container_fragment, mCreditFragment);

                    isAddC = true;
                } else {
                    transaction.show(mCreditFragment);
                }
                transaction.commit();
                mCreditFragment.setVisi(true);
                currntPage = 2;
                break;

        }

    }

    /**
     * The parameter shadows the field of the same name, and callers pass that field. An unknown
     * value commits nothing and changes no visibility flag.
     */
    private void hideFragment(int currntPage) {



        FragmentTransaction transaction = fragmentManager.beginTransaction();





        switch (currntPage) {
            case 0:
                Log.e("fragment-hide", "mVipCenterFragment");
                transaction.hide(mVipCenterFragment);
                transaction.commit();
                mVipCenterFragment.setVisi(false);
                break;
            case 1:
                Log.e("fragment-hide", "mExperienceFragment");
                transaction.hide(mExperienceFragment);
                transaction.commit();
                mExperienceFragment.setVisi(false);
                break;
            case 2:
                Log.e("fragment-hide", "mCreditFragment");
                transaction.hide(mCreditFragment);
                transaction.commit();
                mCreditFragment.setVisi(false);
                break;

        }
    }

    @Override
    public void onClick(View v) {
        // Each radio button id maps to the tab index that setTabSelection expects.
        if (v.getId() == R.id.vip_center) {
            setTabSelection(0);
        }
        else if (v.getId() == R.id.my_experiss) {
            setTabSelection(1);
        }
        else if (v.getId() == R.id.my_integration) {
            setTabSelection(2);
        }

    }

    /**
     * 切换tab
     */
    @Override
    public void getInfo(String info) {
        // info is JSON from the VIP center fragment whose url field names the target tab; for
        // example {"url":"navite-myPoint"} selects tab 2 and checks the credit button. Other url
        // values are ignored, and a missing url or malformed JSON is caught and only printed.
        if (!TextUtils.isEmpty(info)){
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(info);
                // This local url shadows the field and leaves the url the activity was started
                // with unchanged.
                String url = jsonObject.getString("url");
                switch (url){
                    case "navite-myEXP":
                        setTabSelection(1);
                        // The button is checked by hand because this switch did not come from a
                        // click on it.
                        btn_my_experiss.setChecked(true);
                        break;
                    case "navite-myPoint":
                        setTabSelection(2);
                        btn_my_integration.setChecked(true);
                        break;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void JumpH5Exp() {
        // Returns to the VIP center tab first, so the experience H5 page opens in the fragment
        // that is then visible.
        btn_vip_center.setChecked(true);

        setTabSelection(0);
        mVipCenterFragment.JumpToH5Exp();
    }

    @Override
    public void JumpH5Cred() {
        // Same as JumpH5Exp, but asks the VIP center fragment for the credit H5 page.
        btn_vip_center.setChecked(true);
        setTabSelection(0);
        mVipCenterFragment.JumpToH5Cred();
    }
}
