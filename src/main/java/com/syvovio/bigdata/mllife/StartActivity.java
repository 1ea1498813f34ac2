/*
 * Splash screen that first asks the user to accept the user agreement and privacy policy, then
 * requests runtime permissions and picks the next screen. Acceptance is stored as "res" = 1 in the
 * "isAgree" preferences, so the dialog only appears while that value is still 0. The permission
 * result for request code 200 triggers the rest of the startup. isFirstStart fills the shared
 * Intent it with the target screen, and nextActivity launches it. When the launching Intent
 * carries a username and password, navigation waits for the login check's Handler callback instead
 * of running straight away.
 */
package com.syvovio.bigdata.mllife;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.bigdata.mllife.common.BaseActivity;
import com.syvovio.bigdata.mllife.common.Constants;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.ui.mystore.AdvertiseActivity;
import com.syvovio.bigdata.mllife.ui.mystore.GuideActivity;
import com.syvovio.bigdata.mllife.ui.mystore.OldLoginActivity;
import com.obtevo.base.WebActivity;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class StartActivity extends BaseActivity {

	private ImageView mLayout;
	/**
	 * Target Intent chosen by isFirstStart and launched by nextActivity; it is only created in
	 * onRequestPermissionsResult.
	 */
	private Intent it;
	private MyApp myApp;
	private SharedPreferences sharedPreferences;
	private int isAgree;
	private static final int BAIDU_READ_PHONE_STATE =100;

	private static final String[] PERMISSIONS = new String[]{
			Manifest.permission.CAMERA  //相机
			,Manifest.permission.RECORD_AUDIO,   // 录音
			Manifest.permission.ACCESS_FINE_LOCATION // 获取位置信息
			,Manifest.permission.READ_EXTERNAL_STORAGE, 	// sd 卡读的权限
			Manifest.permission.WRITE_EXTERNAL_STORAGE 	// sd 卡写的权限
			,Manifest.permission.ACCESS_COARSE_LOCATION // 获取位置信息
			,Manifest.permission.READ_PHONE_STATE //获取手机的状态
	};

	/**
	 * Builds a non-cancelable dialog whose message has two clickable spans, each opening
	 * WebActivity on a document page with a title extra.
	 */
	private void showCoverDialog(){
		View.OnClickListener onClickListener1 = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(StartActivity.this, WebActivity.class);
				it.putExtra("url", "http://www.shop-portal.example/m/tmpl/service/article.html?article_id=8");
				it.putExtra("title", "用户协议");
				startActivity(it);
			}
		};
		View.OnClickListener onClickListener2 = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(StartActivity.this, WebActivity.class);
				it.putExtra("url", "http://www.shop-portal.example/m/tmpl/service/article.html?article_id=68");
				it.putExtra("title", "隐私政策");
				startActivity(it);
			}
		};
		String allString = "请你务必审慎阅读，充分理解“用户协议”和“隐私政策”各条款，包括但不限于：为了向你提供即时通讯，内容分享等服务，我们需要收集你的设备信息、操作日志等个人信息。你可以在“设置”中查看、变更、删除个人信息并管理你的授权。\n" +
				"你可以阅读《用户协议》和《隐私政策》了解详细信息。如你同意。请点击“同意”开始接受我们的服务。";
		Spannable WordtoSpan = new SpannableString(allString);
		// 《用户协议》和《隐私政策》在文本中的位置
		WordtoSpan.setSpan(new Clickable(onClickListener1), 114, 120, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		WordtoSpan.setSpan(new Clickable(onClickListener2), 121, 127, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		AlertDialog.Builder builder = new AlertDialog.Builder(StartActivity.this);
		TextView msg = new TextView(StartActivity.this);
		msg.setText(WordtoSpan);
		msg.setTextSize(15);
		msg.setLineSpacing(0, 1.2f);
		msg.setGravity(Gravity.LEFT);
		// LinkMovementMethod is what routes taps inside the TextView to the Clickable spans;
		// without it the spans render but never fire.
		msg.setMovementMethod(LinkMovementMethod.getInstance());
		msg.setPadding(15, 10, 15, 10);
		builder.setView(msg);
		TextView title = new TextView(StartActivity.this);
		title.setText("用户协议和隐私政策");
		title.setPadding(10, 10, 10, 10);
		title.setGravity(Gravity.CENTER);
		title.setTextColor(getResources().getColor(R.color.black));
		title.setTextSize(20);
		builder.setCustomTitle(title);
		builder.setCancelable(false);

		// Accepting persists the flag before anything else, so a later launch skips the dialog
		// even if the user then quits at the permission prompt.
		builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				SharedPreferences.Editor editor = sharedPreferences.edit();
				//存入数据
				editor.putInt("res", 1);
				//提交保存
				editor.commit();
				// API 19 and below is rejected with a toast and the activity closes; otherwise
				// permissions are requested with code 200, the code handled in
				// onRequestPermissionsResult.
				if (Build.VERSION.SDK_INT <= 19) {
					Toast.makeText(StartActivity.this, "购食汇APP仅支持4.4及以上安卓系统 ", Toast.LENGTH_SHORT).show();
					finish();
				} else {
					ActivityCompat.requestPermissions(StartActivity.this, PERMISSIONS,200);
				}
			}
		});
		builder.setNegativeButton("暂不使用", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				finish();
			}
		});
		builder.show();
	}

	/**
	 * Adapts a View.OnClickListener into a ClickableSpan so the span's tap is forwarded to the
	 * wrapped listener.
	 */
	class Clickable extends ClickableSpan implements View.OnClickListener {
		private final View.OnClickListener mListener;
		public Clickable(View.OnClickListener l) {
			mListener = l;
		}
		@Override
		public void onClick(View v) {
			mListener.onClick(v);
		}
		@Override
		public void updateDrawState(TextPaint ds) {// 重写父类方法，去掉下划线
			// Draws the span in the paint's link color so it still reads as a link.
			ds.setColor(ds.linkColor);
			ds.setUnderlineText(false);
		}
	}
	/**
	 * 第一次安装启动用户须知
	 * */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_view);

		// Value 0 (the default when nothing is stored) means the agreement was never accepted.
		sharedPreferences = getSharedPreferences("isAgree", MODE_PRIVATE);
		isAgree = sharedPreferences.getInt("res", 0);
		if(isAgree == 0){
			showCoverDialog();
		}else{
			if(Build.VERSION.SDK_INT <= 19){
				Toast.makeText(StartActivity.this,"购食汇APP仅支持4.4及以上安卓系统 ",Toast.LENGTH_SHORT).show();
				finish();
			}else{
				ActivityCompat.requestPermissions(StartActivity.this, PERMISSIONS,200);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		switch (requestCode) {
			case 200:
				// When the result count matches the request, any denied permission returns early
				// without navigating, leaving the splash on screen. When the counts differ,
				// startup continues without checking individual results.
				if(grantResults.length == PERMISSIONS.length){
					for (int result:grantResults
							) {
						Log.d("opppppppppppppp",result+"r");
						if(result != PackageManager.PERMISSION_GRANTED){
							Log.d("opppppppppppppp",result+"rr");
							return;
						}
					}
					// These three assignments must come before isFirstStart and nextActivity,
					// which both dereference mLayout, it and myApp.
					mLayout = findViewById(R.id.start);
					it = new Intent();
					myApp = (MyApp) getApplication();
					isFirstStart();
					// A true return means the login check owns navigation through its Handler, so
					// nextActivity is not called here.
					if (!checkSupperAppLogin()) {
						nextActivity();
					}
				}else{
					mLayout = findViewById(R.id.start);
					it = new Intent();
					myApp = (MyApp) getApplication();
					isFirstStart();
					if (!checkSupperAppLogin()) {
						nextActivity();
					}
				}
				break;
				default:break;
		}
	}


	/**
	 * 另一个app传过来的登陆信息
	 * */
	public boolean checkSupperAppLogin() {
		// Only when both the "username" and "password" extras are present is a login check started
		// and true returned; otherwise the caller navigates at once.
		boolean checkLogin = false;
		String userName = getIntent().getStringExtra("username");
		String passWord = getIntent().getStringExtra("password");
		if (userName != null && passWord != null) {
			// Any message delivered to this Handler moves on to the next screen, whatever the
			// login outcome it carries.
			Handler handler = new Handler() {
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					nextActivity();
				}
			};
			OldLoginActivity.infoLoginCheck(true, this, userName, passWord, true,
					handler);
			checkLogin = true;
		}
		return checkLogin;
	}

	@Override
	public void showProgress() {

	}

	/**
	 * If the stored guide version equals the app's guide_version string, the target is
	 * MainActivity. It becomes AdvertiseActivity only when the city's cached ad image exists and
	 * its notice JSON has non-empty bind_type and bind_value. With a different guide version, the
	 * guide background is shown, the target becomes GuideActivity, and any cached image is
	 * deleted.
	 */
	@SuppressLint("NewApi")
	public void isFirstStart() {

		if (myApp.getGuidVersion().equals(getString(R.string.guid_version))) {
			it.setClass(StartActivity.this, MainActivity.class);
			File sdpic = new File(Constants.ALBUM_PATH+myApp.getCityCode()+"meiling.png");
			if(!sdpic.exists()){
				it.setClass(StartActivity.this,MainActivity.class);
			}else {
				try {
					JSONObject jsonObject = new JSONObject(myApp.getNoticeData(myApp.getCityCode()));
					if (!jsonObject.optString("bind_type").isEmpty()&&!jsonObject.optString("bind_value").isEmpty()){
						it.putExtra("img_uri",Constants.ALBUM_PATH+myApp.getCityCode()+"meiling.png");
						it.putExtra("notice_data",myApp.getNoticeData(myApp.getCityCode()));
						it.setClass(StartActivity.this,AdvertiseActivity.class);
					}else{
						// An image without usable binding data is deleted so it is not checked
						// again on the next start.
						sdpic.delete();
						it.setClass(StartActivity.this,MainActivity.class);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					it.setClass(StartActivity.this,MainActivity.class);
				}
			}
		} else {
			mLayout.setImageResource(R.drawable.shop_start_bg3);
			it.setClass(StartActivity.this, GuideActivity.class);
			File sdpic = new File(Constants.ALBUM_PATH+myApp.getCityCode()+"meiling.png");
			if (sdpic.exists()){
				sdpic.delete();
			}
		}
	}

	/**
	 * Waits 1000 ms on the splash view. If isResume() is true, it starts the chosen screen and
	 * finishes 200 ms later; otherwise it finishes and ends the process.
	 */
	private void nextActivity() {
		mLayout.postDelayed(new Runnable() {

			@Override
			public void run() {

				if (isResume()) {
					startActivity(it);
					mLayout.postDelayed(new Runnable() {

						@Override
						public void run() {
							finish();
						}
					}, 200);

				} else {
					finish();
					System.exit(0);

				}

			}
		}, 1000);
	}
}
