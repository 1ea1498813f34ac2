/*
 * One screen serves registration, forgotten-password reset, login-password change,
 * payment-password setting and SMS quick login, picked by intent extras. changeText reads those
 * extras once in onCreate and sets the mode flags. getCode and the submit button both branch on
 * the same flags to choose the SMS-code request and the final request. A successful code request
 * stores member_id (register and reset modes) and starts a 60-second countdown run by the Handler.
 * The final requests send member_id with the typed code, then write login state to MyApp, notify
 * others through broadcasts or EventBus, and finish the screen.
 */
package com.syvovio.bigdata.mllife.ui.mystore;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.BaseActivity;
import com.syvovio.bigdata.mllife.common.DataFormatCheck;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.handler.RemoteDataHandler;
import com.syvovio.bigdata.mllife.model.HistoryBrowse;
import com.syvovio.bigdata.mllife.model.ResponseData;
import com.syvovio.bigdata.mllife.ui.custom.PasswordEditText;
import com.syvovio.bigdata.mllife.ui.mystore.Register.RegisterData;
import com.syvovio.bigdata.mllife.utils.HttpRequestCH;
import com.syvovio.bigdata.mllife.wz.utils.common.CommonTool;
import com.syvovio.bigdata.mllife.wz.utils.http.HttpUiCallBack;
import com.obtevo.base.WebActivity;
import com.obtevo.common.EventBusModel;
import com.obtevo.fragment.TitleFragment;
import com.obtevo.utils.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 注册界面
 */
public class RegisteredActivity extends BaseActivity {
	/**
	 * Intent extra keys. changeText only tests whether each extra is present (non-null), never its
	 * value.
	 */
	public static String CHANGEPAYWD="changepaywd";//修改支付密码
	public static String FORGETPWD="forgetpwd";
	public static String CHANGEPWD="changepwd";
	
	public static String EXPRESS="express";
	private EditText editUserName,codeEdit;
	private PasswordEditText  editPassword, editPasswordConfirm;
	private Button buttonSend,getCode;
	private MyApp myApp;
	/**
	 * Set only in changeText. forgetModule, changepaywd and changepwdM all route to the reset
	 * endpoints. Several flags can be true at once. expressModule turns off every password check
	 * on submit.
	 */
	private boolean forgetModule=false,expressModule=false,changepaywd=false,changepwdM=false;
	/**
	 * Countdown length in seconds. count is decremented once per tick and set back to defaultCount
	 * when the countdown ends.
	 */
	private int defaultCount=60;
	private int count=defaultCount;
	/**
	 * Returned by a successful register or reset code request and reused by the final request. It
	 * stays null until one succeeds.
	 */
	private String member_id;
	private TextView phoneLab;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so
	 * handleMessage runs on the UI thread and may touch views.
	 */
	@SuppressLint("ResourceAsColor")
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Each message shows the current count, decrements it and reposts itself after 1000
			// ms. It reads the field, not msg.what. Trace: 60 is shown and count becomes 59, one
			// second later 59 is shown, and so on. After the tick that shows 1, count is 0 and the
			// next message takes the else branch.
			if(count>0){
				getCode.setText(count+"");
				getCode.setBackgroundColor(getResources().getColor(R.color.gray));
				getCode.setPadding(20,20,20, 20);
				count--;
				handler.sendEmptyMessageDelayed(count, 1000);
			}else{
				changeBtnStyle();
				getCode.setText("获取验证码");
				count=defaultCount;
				// Replaces the warning-only listener installed when a code request succeeded, so
				// the button requests codes again.
				getCode.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getCode();
					}
				});
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registered_view);

		buttonSend = (Button) findViewById(R.id.buttonSend);
		titleFragment = (TitleFragment) getFragmentManager().findFragmentById(R.id.title_fragment);

		editPassword = (PasswordEditText) findViewById(R.id.editPassword);

		editPasswordConfirm = (PasswordEditText) findViewById(R.id.editPasswordConfirm);

		myApp=(MyApp) getApplication();

		editUserName = (EditText) findViewById(R.id.editUserName);

		codeEdit= (EditText) findViewById(R.id.code);
		phoneLab= (TextView) findViewById(R.id.phoneLab);
		getCode= (Button) findViewById(R.id.getCode);

		// Must run after the views and myApp are looked up, because it writes to buttonSend,
		// titleFragment and editUserName and reads the stored mobile from myApp.
		changeText();

		getCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getCode();
			}
		});

		/*注册、重置密码、更改支付密码*/
		buttonSend.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order and the first failure shows a toast and stops. In
				// quick-login mode the password fields are hidden, so every password check is
				// skipped.
				String username = editUserName.getText().toString();
				String password = editPassword.getText().toString();
				String password_confirm = editPasswordConfirm.getText().toString();

				if (username == null || username.equals("")) {
					Toast.makeText(RegisteredActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
					editUserName.requestFocus();
				} else if ((password == null || password.equals("")) && expressModule!=true) {
					Toast.makeText(RegisteredActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
					editPassword.requestFocus();
				} else if (!expressModule&& (password.length() < 6 || password.length() > 20)) {
					Toast.makeText(RegisteredActivity.this, "密码的长度必须在6~20之间", Toast.LENGTH_SHORT).show();
					editPassword.requestFocus();
				} else  {
					String code = codeEdit.getText().toString();
					if (code == null || code.equals("")) {
						Toast.makeText(RegisteredActivity.this, "请填写验证码", Toast.LENGTH_SHORT).show();
						codeEdit.requestFocus();
					} else {
						if (!password.equals(password_confirm)&& expressModule!=true) {
							Toast.makeText(RegisteredActivity.this, "两次密码不同", Toast.LENGTH_SHORT).show();
						}else if ((password_confirm == null || password_confirm.equals("")) && expressModule!=true){
							Toast.makeText(RegisteredActivity.this, "确认密码不能为空", Toast.LENGTH_SHORT).show();
						}else if (forgetModule || changepaywd || changepwdM) {//设置密码
							vaidCodeForget(password,code);
						} else if (expressModule) {//快捷登录
							quickLogin(username,code);
						} else {//免费注册
							validCode(username, password,code);
						}
					}
				}
			}
		});

		//联系我们
		findViewById(R.id.llt_custom_service).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(RegisteredActivity.this,WebActivity.class);
				i.putExtra("url","http://www.shop.example/m/tmpl/service/article.html?article_id=67");
				i.putExtra("title","联系我们");
				startActivity(i);
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Drops pending countdown messages so the Handler does not update views after the activity
		// is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Posts the mobile number and code. On success it stores key, username, mobile and member id
	 * in MyApp, sends three action broadcasts, finishes, and posts a RegisteredModel event when a
	 * gift image URL came back. A failed result only shows the server message.
	 */
	private void quickLogin(String username, String code) {//快捷登录
		showProgress();
		HttpRequestCH httpRequest= HttpRequestCH .url("http://www.shop.example/mobile/v_5.7.2/index.php?act=member_login&op=quickLogin")
				.addQueryParams("mobile",username)
				.addQueryParams("code",code)
				.post();
		httpRequest.sendWithEncrypt(RegisterData.class, new HttpUiCallBack<RegisterData>() {
			@Override
			public void onSuccess(RegisterData result) {
				closeProgress();
				try {
					if (result.isCodeOk()) {
						myApp.setLoginKey(result.key);
						myApp.setLoginName(result.username);

						myApp.setMember_mobile(result.member_mobile);
						myApp.setMember_id(result.member_id);

						//同步购物车数据
						Intent mIntent2=new Intent("merge_cart");
						sendBroadcast(mIntent2);
						Intent mIntent=new Intent("changemsgnum");
						sendBroadcast(mIntent);
						Intent mIntent3=new Intent("voucher_state");
						sendBroadcast(mIntent3);
						RegisteredActivity.this.finish();

						if (!StringUtil.isEmpty(result.pop_gift_image_url)) {
							EventBus.getDefault().post(new EventBusModel.RegisteredModel(result.pop_gift_image_url));
						}
					} else {
						CommonTool.showToast(result.msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Each extra is checked on its own, so several modes can apply at once. Later blocks overwrite
	 * the title and button text, which lets quick login win on screen. In the two password-change
	 * modes, a stored mobile is filled in and locked, focus moves to the code field and phoneLab
	 * is shown.
	 */
	private void changeText(){
		Intent intent=getIntent();
		String forgetpwd=intent.getStringExtra(FORGETPWD);
		String express=intent.getStringExtra(EXPRESS);
		String changepwd=intent.getStringExtra(CHANGEPWD);
		String changepaypwd=intent.getStringExtra(CHANGEPAYWD);//CHANGEPAYWD支付密码
		// The "emptyword" extra also switches on payment-password mode, even without CHANGEPAYWD.
		String emptyword=intent.getStringExtra("emptyword");
		//****忘记密码****
		if(forgetpwd!=null){
			titleFragment.setTitleTxt("忘记密码");

			buttonSend.setText("确定");

			forgetModule = true;

		}
		if(changepaypwd!=null||emptyword!=null){//修改支付密码
			titleFragment.setTitleTxt("设置支付密码");

			buttonSend.setText("确定");

			changepaywd = true;
			if (!TextUtils.isEmpty(myApp.getMember_mobile())) {
				editUserName.setText(myApp.getMember_mobile());
				editUserName.setEnabled(false);
				editUserName.setBackgroundColor(Color.WHITE);
				codeEdit.requestFocus();
				phoneLab.setVisibility(View.VISIBLE);
			}
		}
		if(changepwd!=null){
			titleFragment.setTitleTxt("修改密码");

			buttonSend.setText("确定");

			changepwdM = true;
			if (!TextUtils.isEmpty(myApp.getMember_mobile())) {
				editUserName.setText(myApp.getMember_mobile());
				editUserName.setEnabled(false);
				codeEdit.requestFocus();
				editUserName.setBackgroundColor(Color.WHITE);
				phoneLab.setVisibility(View.VISIBLE);
			}
		}

		//****快捷登录****
		if(express!=null){
			editPassword.setVisibility(View.GONE);
			editPasswordConfirm.setVisibility(View.GONE);
			titleFragment.setTitleTxt("快捷登录");

			buttonSend.setText("登录");

			expressModule=true;
		}
	}

	@SuppressLint("ResourceAsColor")
	public void getCode() {
		String url = "";
		String username= editUserName.getText().toString();
		if(username != null && !username.equals("")){
			if(!DataFormatCheck.isMobile(username)){
				Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
			}else{
				getCode.setBackgroundColor(getResources().getColor(R.color.gray));
				getCode.setPadding(20,20,20, 20);
				getCode.setText("请稍等");
				if (forgetModule||changepaywd||changepwdM) {
					url="http://www.shop.example/mobile/v_5.7.2/index.php?act=member_login&op=setNewPwdStep1";
					getCodeForget(url,username);
				} else if(expressModule){//快捷登录
					url="http://www.shop.example/mobile/v_5.7.2/index.php?act=member_login&op=bef_quick_loginV1";
					getCodeExpress(url, username);
				}else {//注册
					url= "http://www.shop.example/mobile/v_5.7.2/index.php?act=member_login&op=sendMobileCode";
					getCodeRegister(url,username);
				}
			}
		} else {
			Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * On success it saves member_id and locks the phone field, so the final request matches the
	 * number the code went to. It restarts the countdown and makes the button show only a wait
	 * warning. On failure it restores the button and unlocks the field.
	 */
	private void getCodeRegister(String url,String username) {//注册
		showProgress();
		HttpRequestCH httpRequest = HttpRequestCH .url(url)
				.addQueryParams("mobile", username)
				.post();
		httpRequest.sendWithEncrypt(RegisterData.class, new HttpUiCallBack<RegisterData>() {
			@Override
			public void onSuccess(RegisterData result) {
				closeProgress();
				try {
						if (result.isCodeOk()) {
							member_id = result.member_id;
							editUserName.setEnabled(false);
							Toast.makeText(RegisteredActivity.this, result.msg, Toast.LENGTH_SHORT).show();
							// Clearing pending messages first stops two countdown chains from
							// running at once, which would decrement count twice per second.
							handler.removeCallbacksAndMessages(null);
							handler.sendEmptyMessage(count);
							getCode.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// count is read when the button is clicked, so the toast shows
									// the seconds still left.
									Toast.makeText(RegisteredActivity.this, "请勿在" + count + "秒内重复获取验证码！", Toast.LENGTH_SHORT).show();
								}
							});
						} else {
							changeBtnStyle();
							CommonTool.showToast(result.msg);
							editUserName.setEnabled(true);
						}
				} catch (Exception e) {
					// Any exception in handling the result resets the button style but leaves the
					// phone field's enabled state as it is.
					e.printStackTrace();
					changeBtnStyle();
				}
			}
		});
	}

	/**
	 * Puts the button back to its idle label and background. Padding is set again after the
	 * background because a drawable background can replace the view's padding.
	 */
	private void changeBtnStyle() {
		getCode.setText("获取验证码");
		getCode.setBackgroundResource(R.drawable.ok_btn_bg);
		getCode.setPadding(20,20,20, 20);
	}

	/**
	 * Same success and failure handling as getCodeRegister, but the number is sent as
	 * member_mobile and no member_id is kept.
	 */
	public void getCodeExpress(String url,String username){//member_mobile 手机号
		showProgress();
		HttpRequestCH httpRequest= HttpRequestCH .url(url)
				.addQueryParams("member_mobile",username)
				.post();
		httpRequest.sendWithEncrypt(RegisterData.class, new HttpUiCallBack<RegisterData>() {
			@Override
			public void onSuccess(RegisterData result) {
				closeProgress();
				try {
						if (result.isCodeOk()) {
							editUserName.setEnabled(false);
							Toast.makeText(RegisteredActivity.this, result.msg, Toast.LENGTH_SHORT).show();
							handler.removeCallbacksAndMessages(null);
							handler.sendEmptyMessage(count);
							getCode.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Toast.makeText(RegisteredActivity.this,"请勿在"+count+"秒内重复获取验证码！",Toast.LENGTH_SHORT).show();
								}
							});
						} else {
							changeBtnStyle();
							CommonTool.showToast(result.msg);
							editUserName.setEnabled(true);
						}
				} catch (Exception e) {
					e.printStackTrace();
					changeBtnStyle();
				}
			}
		});
	}

	/**
	 * Same flow as getCodeRegister for the reset modes. It also stores the returned member_id,
	 * which vaidCodeForget requires.
	 */
	private void getCodeForget(String url,String usename) {
		showProgress();
		HttpRequestCH httpRequest = HttpRequestCH .url(url)
				.addQueryParams("member_mobile", usename)
				.post();
		httpRequest.sendWithEncrypt(RegisterData.class, new HttpUiCallBack<RegisterData>() {
			@Override
			public void onSuccess(RegisterData result) {
				closeProgress();
				try {
					if (result.isCodeOk()) {
							editUserName.setEnabled(false);
							Toast.makeText(RegisteredActivity.this, result.msg, Toast.LENGTH_SHORT).show();
							member_id=result.member_id;
							handler.removeCallbacksAndMessages(null);
							handler.sendEmptyMessage(count);
							getCode.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Toast.makeText(RegisteredActivity.this,"请勿在"+count+"秒内重复获取验证码！",Toast.LENGTH_SHORT).show();
								}
							});
						} else {
							CommonTool.showToast(result.msg);
							changeBtnStyle();
							editUserName.setEnabled(true);
						}
				} catch (Exception e) {
					e.printStackTrace();
					changeBtnStyle();
				}
			}
		});
	}

	/**
	 * First half of a two-step registration: the captcha is checked against member_id. Only on
	 * success does SendData run with the same values. On failure focus returns to the code field.
	 */
	public void validCode(final String username, final String password, final String code) {
		showProgress();
		HttpRequestCH httpRequest= HttpRequestCH .url("http://www.shop.example/mobile/v_5.7.2/index.php?act=member_login&op=checkMobileCaptcha")
				.addQueryParams("member_id",member_id)
				.addQueryParams("captcha",code)
				.post();
		httpRequest.sendWithEncrypt(RegisterData.class, new HttpUiCallBack<RegisterData>() {
			@Override
			public void onSuccess(RegisterData result) {
				closeProgress();
				try {
					if (result.isCodeOk()) {
						SendData(username, password,code);
					} else {
						codeEdit.requestFocus();
						CommonTool.showToast( result.msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	//忘记密码和改支付密码
	public void vaidCodeForget(String password, String code) {
		// Used by the forgotten-password, login-password and payment-password modes.
		String url = "http://www.shop.example/mobile/v_5.7.2/index.php?act=member_login&op=setNewPwdStep2";
		// member_id is set only after a successful code request in this activity instance, so
		// submitting before that stops here with a prompt to get a code.
		if(null==member_id){
			Toast.makeText(RegisteredActivity.this, "请获取验证码", Toast.LENGTH_SHORT).show();
			return;
		}
		showProgress();
		HttpRequestCH httpRequest= HttpRequestCH .url(url)
				.addQueryParams("member_passwd",password)
				.addQueryParams("member_id",member_id)
				.addQueryParams("member_mobile_captcha",code);
		// changepaywd is tested first, so if both password-change flags are set, type 2 is sent.
		if(changepaywd){
			httpRequest.addQueryParams("pwdType","2")//1表示设置登录密码,2表示更新支付密码
			.post();
		}else{
			httpRequest.addQueryParams("pwdType","1")
			.post();
		}

		httpRequest.sendWithEncrypt(RegisterData.class, new HttpUiCallBack<RegisterData>() {
			@Override
			public void onSuccess(RegisterData result) {
				closeProgress();
				try {
					// The login-password change logs the user out. The other modes show a success
					// toast, finish, and post PayPasswordModel("true"), including the
					// forgotten-password mode.
					if (result.isCodeOk()) {
						if(changepwdM){
							loginOut();
						}else{
							Toast.makeText(RegisteredActivity.this, "操作成功！", Toast.LENGTH_SHORT).show();
							RegisteredActivity.this.finish();
							EventBus.getDefault().post(new EventBusModel.PayPasswordModel("true"));
						}
					}else{
						CommonTool.showToast(result.msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Sends member_id, captcha and password. On success it stores only key and username in MyApp,
	 * posts the plain string event "hasRegisteredComplete" and finishes. A failed result shows the
	 * server message.
	 */
	public void SendData(final String username, final String password,final String code) {
		showProgress();
		HttpRequestCH httpRequest= HttpRequestCH .url("http://www.shop.example/mobile/v_5.7.2/index.php?act=member_login&op=usersave")
				.addQueryParams("member_id",member_id)
				.addQueryParams("captcha",code)
				.addQueryParams("password",password)
				.post();
		httpRequest.sendWithEncrypt(RegisterData.class, new HttpUiCallBack<RegisterData>() {
			@Override
			public void onSuccess(RegisterData result) {
				closeProgress();
				try {
					if (result.isCodeOk()) {
						myApp.setLoginKey(result.key);
						myApp.setLoginName(result.username);
						EventBus.getDefault().post("hasRegisteredComplete");
						RegisteredActivity.this.finish();

						if (!StringUtil.isEmpty(result.pop_gift_image_url)) {
						}
					} else {
						CommonTool.showToast(result.msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Clears the stored key, name and browsing history before the request is sent, so the local
	 * logout happens whatever the server answers.
	 */
	public void loginOut() {
		String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=logout";
		HashMap<String, String> params = new HashMap<>();
		params.put("key", myApp.getLoginKey());
		params.put("username", myApp.getLoginName());
		params.put("client", "android");
		myApp.setLoginKey("");
		myApp.setLoginName("");
		HistoryBrowse.deleteAll();
		RemoteDataHandler.asyncPost2(RegisteredActivity.this, url, params, new RemoteDataHandler.Callback() {
			@Override
			public void dataLoaded(ResponseData data) {
				// Only an HTTP 200 is handled. A body of exactly "1" means success: a re-login
				// toast, the MyApp.loginOut flag, and finish. Any other body is parsed as JSON,
				// and a non-null "error" field is shown as a toast.
				if (data.getCode() == 200) {
					String json = data.getJson();
					if ("1".equals(json)) {
						Toast.makeText(RegisteredActivity.this, "修改成功，请重新登录", Toast.LENGTH_SHORT).show();
						MyApp.loginOut = true;
						RegisteredActivity.this.finish();
					}
					try {
						JSONObject obj = new JSONObject(json);
						if (!obj.isNull("error")) {
							Toast.makeText(RegisteredActivity.this, obj.getString("error"), Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}


}
