/*
 * Base activity that the app's screens share for common setup and helpers. On creation it locks
 * portrait orientation, builds a progress dialog and a network watcher, and closes most screens
 * when the network flag is down. On resume and pause it reports page start and end statistics
 * under a title found once from the layout or a title fragment. It also offers reused toasts,
 * network-error views, payment navigation and a fixed font scale. A reflective hook reaches the
 * framework fragment manager and marks its state as not saved.
 */
package com.syvovio.bigdata.mllife.common;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.syvovio.bigdata.mllife.MainActivity;
import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.handler.RemoteDataHandler;
import com.syvovio.bigdata.mllife.model.ResponseData;
import com.obtevo.base.ActivityHandle;
import com.obtevo.features.buy.MlPayActivity;
import com.obtevo.fragment.TitleFragment;
import com.obtevo.utils.StringUtil;
import com.qiyukf.unicorn.api.SavePowerConfig;
import com.qiyukf.unicorn.api.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.YSFOptions;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BaseActivity extends FragmentActivity implements ActivityHandle{
	private Dialog dialog;
	public boolean hasRequest = false;
	protected TitleFragment titleFragment;
	protected Toast toast;
	private String topTitle;
	private boolean resume = false;
	private Object fragmentMgr;
	private Method noteStateNotSavedMethod;

	private String[] activityClassName = {
			"Activity", "FragmentActivity"};

	private NetStatus netStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// This dialog is shown and closed through showProgress and closeProgress, and it is
		// dismissed again in onDestroy.
		dialog = MyProgressDialog.createDialog(this);
		netStatus = new NetStatus(this);

		// Outside the listed entry and tab screens, an activity opened while MyApp.netState is
		// false finishes itself at once. The names are matched by simple class name, so a renamed
		// subclass is no longer exempt.
		if (!"HomeActivity".equals(this.getClass().getSimpleName()) &&
                !"CartActivity".equals(this.getClass().getSimpleName()) &&
                !"TypeAcitivity".equals(this.getClass().getSimpleName())  &&
				!"MyStoreActivity".equals(this.getClass().getSimpleName())  &&
				!"LoginActivity".equals(this.getClass().getSimpleName())  &&
				!"StartActivity".equals(this.getClass().getSimpleName())&&
				!MyApp.netState) { //非主页面等场景，网络不正常
			finish();
			// getMsg still runs after finish: it sends a message request with the login key and
			// ignores the response.
			getMsg();
		}
	}

	public void iniQIYU() {
	}
	private YSFOptions options(){
		YSFOptions options = new YSFOptions();
		options.statusBarNotificationConfig = new StatusBarNotificationConfig();
		options.savePowerConfig = new SavePowerConfig();
		return options;
	}

	public String getTopTitle() {
		// The title is looked up once and then cached: first from a TextView with id top_title,
		// otherwise from the TitleFragment in title_fragment. A title set through setTopTitle
		// skips the lookup.
		if(StringUtil.isEmpty(topTitle)){ //获取标题
			View view = findViewById(R.id.top_title);
			if(view != null && view instanceof TextView) {
				topTitle = ((TextView)view).getText().toString();
			} else {
				if(titleFragment == null){
					Fragment f = getFragmentManager().findFragmentById(R.id.title_fragment);
					if(f != null){
						titleFragment = (TitleFragment) f;
					}
				}
				if(titleFragment != null){
					topTitle = titleFragment.getTitle();
				}
			}
		}
		return topTitle;
	}

	public void setTopTitle(String topTitle) {
		this.topTitle = topTitle;
	}

	public void getMsg(){
		MyApp mainApplication = (MyApp) getApplicationContext();
		RemoteDataHandler.asyncGet2(this, "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_message&op=message_new&key="
				+ mainApplication.getLoginKey(), new RemoteDataHandler.Callback() {
			@Override
			public void dataLoaded(ResponseData data) {
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		resume = true;
		getTopTitle();
		// 发送统计文本
		if(!StringUtil.isEmpty(topTitle) && !"商品详情".equals(topTitle)){
			try {
				StatService.onPageStart(this, topTitle);
			} catch (NullPointerException e) {
			}
		}
	}

	@Override
	protected void onDestroy() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		netStatus.disInstanc();
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
		closeProgress(); // 请求未结束当前页面也关闭的情况下，关闭对话框
		System.out.println("onStop" + this);
	}

	@Override
	protected void onPause() {
		resume = false;
		// Reports the page end under the cached title whenever that title is non-empty.
		if(topTitle != null && !"".equals(topTitle)) {
			StatService.onPageEnd(this, topTitle);
		}
		super.onPause();
		closeProgress(); // 关闭Dialog
	}

	@Override
	public void showProgress() {
		try {
			// Exceptions from show or dismiss, such as a window that is already gone, are printed
			// and not rethrown.
			if(!dialog.isShowing()) {
				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void closeProgress() {
		try {
			if(dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void netError(View errorView){
		closeProgress();
		// With an error view, the view is shown and its refresh button calls netErrorEvent only
		// when the network flag is up; otherwise a check-network toast appears. Without a view, a
		// toast is the only feedback.
		if(errorView != null){
			errorView.setVisibility(View.VISIBLE);
			errorView.findViewById(R.id.refresh_data).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!MyApp.netState){
						Toast.makeText(BaseActivity.this, getString(R.string.checkNet), Toast.LENGTH_SHORT).show();
					} else {
						netErrorEvent();
					}
				}
			});
		} else {
			showToast("获取数据失败，请重试");
		}

	}

	/**
	 * Empty hook that subclasses override to reload data after a refresh click.
	 */
	public void netErrorEvent(){

	};

	public void netRestore(View errorView){
		errorView.setVisibility(View.GONE);
	}

    /**
     * 跳转支付页面
     * @param context
     * @param titleId
     * @param productPrice
     * @param productId
     * @param orderId
     * @param orderNeedLottery
     * @param orderLockTime
     * @param spellId
     */
	public void goPay(Context context,int titleId,String productPrice,String productId,String orderId,boolean orderNeedLottery,int orderLockTime,String spellId) {
		// The virtual flag is sent as the string 1 or 0, and spell_id is added only when it is
		// non-empty. The activity is started from MyApp's current activity, while the passed
		// context only builds the intent.
		Intent toIntent = new Intent(context, MlPayActivity.class);
		toIntent.putExtra("price", productPrice);
		toIntent.putExtra("pay_sn", productId);
		toIntent.putExtra("is_virtual", orderNeedLottery?"1":"0");
		toIntent.putExtra("order_id", orderId);
		toIntent.putExtra("order_lock_time", orderLockTime);
		if(!TextUtils.isEmpty(spellId))
		toIntent.putExtra("spell_id", spellId);

		MyApp.getIntance().currAct.startActivity(toIntent);
	}

	/**
	 * 以信用钱款支付跳转
	 * @param context
	 * @param productDes
	 * @param titleId
	 * @param productPrice
	 * @param productId
	 * @param orderId
	 * @param orderNeedLottery
	 * @param orderLockTime
	 */
	public static void goPay(Context context,String productDes,int titleId,String productPrice,String productId,String orderId,boolean orderNeedLottery,int orderLockTime) {
		// This overload also passes the description under xingyong_qiankuan, sends no spell_id and
		// starts from the given context.
		Intent toIntent = new Intent(context, MlPayActivity.class);
		toIntent.putExtra("price", productPrice);
		toIntent.putExtra("xingyong_qiankuan", productDes);
		toIntent.putExtra("pay_sn", productId);
		toIntent.putExtra("is_virtual", orderNeedLottery?"1":"0");
		toIntent.putExtra("order_id", orderId);
		toIntent.putExtra("order_lock_time", orderLockTime);

		context.startActivity(toIntent);
	}

	public void showToast(String des){
		if(!StringUtil.isEmpty(des)){
			// One Toast is reused, so a new message replaces the text of one still showing instead
			// of queueing; empty messages are ignored.
			if(toast == null){
				toast = Toast.makeText(BaseActivity.this, des, Toast.LENGTH_SHORT);
			} else {
				toast.setText(des);
			}
			toast.show();
		}

	}

	public boolean isResume() {
		return resume;
	}

	public boolean validClick(View v) {
		return true;
	}

	// 回主页面

	public void goMainActivity(){
		Intent service = new Intent(this, MainActivity.class);
		startActivity(service);
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Calling getResources here resets a non-default font scale before the configuration is
		// handed on.
		if(newConfig.fontScale != 1)//非默认值
			getResources();
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		// Any font scale other than 1, such as 1.3, triggers setToDefaults, which resets the whole
		// configuration to defaults. Text size therefore stays at scale 1.0 whatever the system
		// setting.
		if(res.getConfiguration().fontScale != 1){//非默认值
			Configuration newConfig = new Configuration();
			newConfig.setToDefaults();//设置默认
			res.updateConfiguration(newConfig, res.getDisplayMetrics());
		}
		return res;
	}

	protected void invokeFragmentManagerNoteStateNotSaved() {
		// Reflection is skipped below API level 11.
		if (Build.VERSION.SDK_INT < 11) {
			return;
		}

		// Any reflection error is swallowed, so the call quietly does nothing when the field or
		// method cannot be found.
		try {
			// After the first successful lookup, the cached manager and method are reused without
			// searching again.
			if (noteStateNotSavedMethod != null && fragmentMgr != null) {
				noteStateNotSavedMethod.invoke(fragmentMgr);
				return;
			}
			Class cls = getClass();
			// Climbs from the subclass until it reaches a superclass whose simple name is Activity
			// or FragmentActivity; the mFragments field is looked up there.
			do {
				cls = cls.getSuperclass();
			} while (!(activityClassName[0].equals(cls.getSimpleName())) && !(activityClassName[1].equals(cls.getSimpleName())));

			Field fragmentMgrField = prepareField(cls, "mFragments");
			if (fragmentMgrField != null) {
				fragmentMgr = fragmentMgrField.get(this);
				noteStateNotSavedMethod = getDeclaredMethod(fragmentMgr, "noteStateNotSaved",	new Class[] {});
				if (noteStateNotSavedMethod != null) {
					noteStateNotSavedMethod.invoke(fragmentMgr);
				}
			}
		} catch (Exception ex) {

		}
	}

	/**
	 * Returns the named declared field of c made accessible; a missing field surfaces as
	 * NoSuchFieldException from getDeclaredField.
	 */
	private Field prepareField(Class<?> c, String fieldName) throws NoSuchFieldException {
		while (c != null) {
			try {
				Field e = c.getDeclaredField(fieldName);
				e.setAccessible(true);
				return e;
			} finally {
				c.getSuperclass();
			}
		}
		throw new NoSuchFieldException();
	}

	private Method getDeclaredMethod(Object object, String methodName, Class<?>... parameterTypes) {
		Method method = null;
		// Searches the object's class and then each superclass up to, but not including, Object,
		// returning the first declared match or null.
		for (Class<?> clazz = object.getClass(); clazz != Object.class; clazz = clazz.getSuperclass()) {
			try {
				method = clazz.getDeclaredMethod(methodName, parameterTypes);
				return method;
			} catch (Exception e) {
				//当前类没有该方法，继续在父类中查找
			}
		}
		return null;
	}
}
