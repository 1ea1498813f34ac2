/*
 * Base for the app's activities: it locks portrait orientation, times pages for StatService by
 * their title, and routes requests through one NetWork per activity. sendRequest checks
 * connectivity and may show a shared progress dialog; the NetWork callback then closes it
 * according to the request's RequestOption, shows error messages, finishes the activity or shows a
 * reload view, requests a fresh token after a failed token-carrying call, and passes other
 * responses to onResponseEvent. It also forces a default font scale, filters repeated clicks, and
 * uses reflection to reach the fragment manager's noteStateNotSaved.
 */
package com.obtevo.base;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.syvovio.bigdata.mllife.MainActivity;
import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.ui.mystore.LoginActivity;
import com.obtevo.fragment.TitleFragment;
import com.obtevo.network.NetWork;
import com.obtevo.network.Request;
import com.obtevo.network.RequestOption;
import com.obtevo.network.Response;
import com.obtevo.utils.StringUtil;
import com.qiyukf.unicorn.api.SavePowerConfig;
import com.qiyukf.unicorn.api.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.YSFOptions;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Activity 基类
 */
public class BaseActivity extends AutoLayoutActivity implements ActivityHandle {
    /**
     * One Toast reused by showToast, so a new message replaces the visible one instead of
     * queueing.
     */
    protected Toast toast;
    /**
     * Created on the first showProgress and reused afterwards.
     */
    private Dialog dialog;
    /**
     * Set in onCreate; toasts and the request callback use it, so it must not be used before
     * onCreate.
     */
    protected Context mContext;
    /**
     * title标题
     */
    private String topTitle;

    /**
     * 请求token
     */
    protected String token;

    /**
     * 子类显示topTitle
     */
    protected TitleFragment titleFragment;

    protected LayoutInflater mInflater;

    // 标记 activity 是否已resume
    private boolean resume = false;
    /**
     * Found on demand by reloadViewInit in the subclass layout; they stay null in layouts without
     * refresh_layout.
     */
    private View refreshLayout;
    private View refreshView;
    public MyApp myApp;

    /**
     * mContext, mInflater and myApp are set here, so subclasses must call super.onCreate before
     * using them; the cast assumes the application class is MyApp.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mInflater = getLayoutInflater();
        myApp = (MyApp) getApplication();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }


    @Override
    protected void onResume() {
        super.onResume();
        resume = true;
        // Resolves the title before StatService sees it; untitled pages are not timed, and onPause
        // applies the same check so starts and ends stay paired.
        getTopTitle();
        if (this.topTitle != null && !"".equals(this.topTitle)) {
            StatService.onPageStart(this, this.topTitle);
        }
    }

    @Override
    public void iniQIYU() {
    }

    /**
     * Builds options with default status-bar notification and power-saving configs.
     */
    private YSFOptions options() {
        YSFOptions options = new YSFOptions();
        options.statusBarNotificationConfig = new StatusBarNotificationConfig();
        options.savePowerConfig = new SavePowerConfig();
        return options;
    }


    @Override
    protected void onPause() {
        resume = false;
        if (this.topTitle != null && !"".equals(this.topTitle)) {
            StatService.onPageEnd(this, this.topTitle);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Disposes the request channel, then dismisses the progress dialog if it is still showing
        // before the window goes away.
        mNetWork.dispose();
        this.closeProgress();
        super.onDestroy();
    }

    /**
     * 设置titile标题
     */
    public void setTitle(String topTitle) {
        // For String arguments Java picks this overload over Activity.setTitle(CharSequence), so
        // only the statistics title changes, not the window title.
        this.topTitle = topTitle;
    }

    /**
     * 获取title标题
     */
    @Override
    public String getTopTitle() {
        // Resolution order: an explicit title, then the text of a TextView with id top_title, then
        // the title of the fragment with id title_fragment, which must be a TitleFragment or the
        // cast throws. A non-empty result is cached and never re-read; while it stays empty, each
        // call searches again.
        if (StringUtil.isEmpty(topTitle)) {
            View view = findViewById(R.id.top_title);
            if (view != null && view instanceof TextView) {
                topTitle = ((TextView) view).getText().toString();
            } else {

                if (titleFragment == null) {
                    Fragment fragment = this.getFragmentManager().findFragmentById(R.id.title_fragment);
                    if (fragment != null) {
                        titleFragment = (TitleFragment) fragment;
                    }
                }
                if (titleFragment != null) {
                    topTitle = titleFragment.getTitle();
                }
            }
        }
        return this.topTitle;
    }

    @Override
    public void setTopTitle(String topTitle) {
        this.topTitle = topTitle;
    }

    public void setImmersionStatus() {
        // Translucent status and navigation bars need API 19; on older releases the call does
        // nothing.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    private void reloadViewInit() {
        // Lookups happen only while refreshLayout is null; once found, later calls keep the same
        // views and listener.
        if (refreshLayout == null) {
            refreshLayout = findViewById(R.id.refresh_layout);
            refreshView = findViewById(R.id.refresh_view);
            refreshView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onReloadData();
                }
            });
        }
    }

    /**
     * Used for SHOW_REFRESH_VIEW errors; a tap on refresh_view then calls onReloadData.
     */
    private void showReloadView() {
        reloadViewInit();
        if (refreshLayout != null) {
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hiddenReloadView() {
        if (refreshLayout != null) {
            refreshLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Empty hook; subclasses override it to refetch when the reload view is tapped.
     */
    public void onReloadData() {
    }

    /**
     * Completion callback for every request this activity sends. Progress closes only for
     * SHOW_CLOSE and ONLY_CLOSE, so a request sent with ONLY_SHOW leaves its dialog open for a
     * later request to close.
     */
    private NetWork mNetWork = new NetWork() {
        @Override
        public void onNetWorkComplete(Response response, Request request) {
            RequestOption requestOption = request.getRequestOption();
            if (requestOption != null) {
                if (requestOption.getProgressState() == RequestOption.ProgressState.SHOW_CLOSE
                        || requestOption.getProgressState() == RequestOption.ProgressState.ONLY_CLOSE) {
                    closeProgress();
                }
                // Success hides any reload view; failure may show the server message and then
                // applies the request's error action.
                if (response.isCodeOk()) {
                    hiddenReloadView();
                } else {
                    if (requestOption.isShowMsg() && response.getMsg() != null
                            && !"".equals(response.getMsg().trim())) {
                        // This one server message about missing base parameters is swapped for a
                        // prompt to grant basic permissions.
                        if (response.getMsg().equals("非法请求，基础参数不能为空！"))
                            Toast.makeText(mContext, "请给予基础权限，否则APP无法正常运行", Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(mContext, response.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    if (requestOption.getErrorAction() == RequestOption.ErrorAction.CLOSE_ACTIVITY) {
                        finish();
                    } else if (requestOption.getErrorAction() == RequestOption.ErrorAction.SHOW_REFRESH_VIEW) {
                        showReloadView();
                    }
                }
            }
            // Runs whether or not there is a RequestOption: any failed request whose params
            // contain "token" triggers a new token request.
            if (!response.isCodeOk() && request.getParams() != null && request.getParams().containsKey("token")) {
                getToken();
            }

            // Token responses only update the token field and never reach onResponseEvent; all
            // other responses do, after the handling above.
            if ("act=member_index&op=token".equals(request.getAction())) {
                if (response.isCodeOk()) {
                    token = response.getToken();
                }
            } else {
                onResponseEvent(response, request);
            }
        }
    };

    /**
     * Empty hook called for each non-token response, successful or not.
     */
    public void onResponseEvent(Response response, Request request) {
    }

    public void sendRequest(Request request) {
        // Offline, a toast is shown and the request is dropped without any callback.
        if (!isNetworkAvailable()) {
            Toast.makeText(mContext, "网络已断开连接", Toast.LENGTH_SHORT).show();
        } else {
            RequestOption requestOption = request.getRequestOption();
            if (requestOption != null) {
                // ONLY_SHOW and SHOW_CLOSE show the dialog before sending; IGNORE and ONLY_CLOSE
                // leave it as it is.
                if (requestOption.getProgressState() == RequestOption.ProgressState.ONLY_SHOW
                        || requestOption.getProgressState() == RequestOption.ProgressState.SHOW_CLOSE) {
                    showProgress();
                }
            }
            mNetWork.sendRequest(request);
        }
    }

    public void sendRequestNoPro(Request request) {
        // Skips the connectivity check and never shows progress, though the callback may still
        // close it.
        mNetWork.sendRequest(request);
    }

    /**
     * 数据加载提示 显示进度
     */
    @Override
    public void showProgress() {
        // The dialog is built once and reused; if it is already showing, nothing more happens.
        try {
            if (dialog == null) {
                dialog = createDialog();
                dialog.show();
            } else if (dialog != null) {
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        } catch (WindowManager.BadTokenException localBadTokenException) {
            // 窗口已失效时忽略
        }
    }

    /**
     * 关闭进度
     */
    @Override
    public void closeProgress() {
        // Only dismisses; the dialog object is kept so the next showProgress reuses it.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        Log.e("", "asdasdasd");
    }

    private Dialog createDialog() {
        // Not cancelable and with a transparent window, so back presses are handled only by the
        // key listener below.
        Dialog dialog = new Dialog(BaseActivity.this, R.style.waiting_progress_dialog);
        dialog.setContentView(R.layout.waiting_process_dialog);
        dialog.setCancelable(false);
        dialog.setTitle(null);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                String name = BaseActivity.this.getClass().getSimpleName();
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (name.equals("HomeActivity")) {
                        dialog.dismiss();
                    } else if (name.equals("MyStoreActivity") || name.equals("CartActivity") || name.equals("GoodsTypeTabActivity")) {
                        dialog.dismiss();
                        MyApp myApp = (MyApp) getApplication();
                        myApp.getTabHost().setCurrentTab(0);
                        myApp.getHomeButton().setChecked(true);
                    } else {
                        finish();
                    }
                }
                return false;
            }
        });
        return dialog;
    }

    /**
     * 弹出信息
     *
     * @param msg
     */
    @Override
    public void showToast(String msg) {
        // Null or empty messages are ignored.
        if (StringUtil.isEmpty(msg)) {
            return;
        }
        if (toast == null) {
            toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }


    protected void getToken() {
        // Token request without progress; it goes through sendRequest, so offline it shows the
        // disconnected toast, and the callback stores its result in token.
        Request request = new Request("act=member_index&op=token", Response.class);
        request.getRequestOption().setProgressState(RequestOption.ProgressState.IGNORE);
        sendRequest(request);
    }

    public boolean isLogin() {

        // A login key that is null, empty or the literal text "null" counts as logged out; then
        // LoginActivity is started as a side effect and false is returned.
        if (myApp.getLoginKey() == null || myApp.getLoginKey().equals("") || myApp.getLoginKey().equals("null")) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public boolean validClick(View v) {
        //避免重复点击
        boolean allowClick;
        // The view's tag holds the time of the last accepted click in milliseconds, replacing any
        // other tag. Accepted at 10000, a click at 11500 is 1500 ms later and rejected without
        // updating the tag; one at 12100 is 2100 ms later and accepted.
        if (v.getTag() != null && (v.getTag() instanceof Long)) {
            long preTime = (Long) v.getTag();
            long now = System.currentTimeMillis();
            //过滤2秒内的重复请求
            if (now - preTime < 2 * 1000) {
                allowClick = false;
                showToast("您操作过于频繁,请稍后再试");
            } else {
                allowClick = true;
                v.setTag(System.currentTimeMillis());
            }
        } else {
            allowClick = true;
            v.setTag(System.currentTimeMillis());
        }
        return allowClick;
    }

    @Override
    public boolean isResume() {
        return resume;
    }

    public void setResume(boolean resume) {
        this.resume = resume;
    }

    @Override
    public void goMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        this.startActivity(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calling getResources first resets a non-default font scale before the superclass handles
        // the change.
        if (newConfig.fontScale != 1) {//非默认值
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        // Whenever the font scale is not 1, a fresh default Configuration is applied, so a system
        // scale of 1.3, for example, is put back to 1 and text ignores the system font-size
        // setting.
        Resources res = super.getResources();
        if (res.getConfiguration().fontScale != 1) {//非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();  // 设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    /**
     * 判断网络连接是否可用
     *
     * @return
     */
    public boolean isNetworkAvailable() {
        // Returns true as soon as any network reports CONNECTED, printing each network's state and
        // type on the way; a missing service or empty list gives false.
        ConnectivityManager connectivity = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        } else {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null && info.length > 0) {
                for (int i = 0; i < info.length; i++) {
                    System.out.println(i + "" + info[i].getState());
                    System.out.println(i + "" + info[i].getTypeName());
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Cached after the first successful lookup so later calls invoke noteStateNotSaved directly.
     */
    private Object fragmentMgr;
    private Method noteStateNotSavedMethod;
    /**
     * Simple class names at which the superclass walk stops to look for mFragments.
     */
    private String[] activityClassName = { "Activity", "FragmentActivity" };

    @Override
    protected void invokeFragmentManagerNoteStateNotSaved() {
        // Below API 11 there is nothing to do.
        if (Build.VERSION.SDK_INT < 11) {
            return;
        }
        try {
            if (noteStateNotSavedMethod != null && fragmentMgr != null) {
                noteStateNotSavedMethod.invoke(fragmentMgr);
                return;
            }
            // Walks up from the concrete class to the first superclass named Activity or
            // FragmentActivity; if none exists, getSuperclass eventually returns null and the
            // resulting exception is swallowed by the catch below, as is every failure here.
            Class cls = getClass();
            do {
                cls = cls.getSuperclass();
            } while (!(activityClassName[0]).equals(cls.getSimpleName()) && !(activityClassName[1]).equals(cls.getSimpleName())
            );

            // Reads the fragment manager from that class's mFragments field, then finds
            // noteStateNotSaved on its class or a superclass.
            Field fragmentMgrField = prepareField(cls, "mFragments");
            if (fragmentMgrField != null) {
                fragmentMgr = fragmentMgrField.get(this);

                noteStateNotSavedMethod = getDeclaredMethod(fragmentMgr, "noteStateNotSaved");
                if (noteStateNotSavedMethod != null) {
                    noteStateNotSavedMethod.invoke(fragmentMgr);
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Looks only in the given class, not its superclasses; a missing field throws
     * NoSuchFieldException to the caller, and a null class throws it directly.
     */
    private Field prepareField(Class<?> c, String fieldName) throws NoSuchFieldException {
        if (c == null) {
            throw new NoSuchFieldException();
        }
        Field f = null;
        try {
            f = c.getDeclaredField(fieldName);
            f.setAccessible(true);
        } finally {
            c = c.getSuperclass();
        }
        return f;
    }

    /**
     * Searches the object's class and each superclass short of Object, returning the first
     * declared method with that name and parameter types, or null if none matches.
     */
    private Method getDeclaredMethod(Object object, String methodName, Class<?>... parameterTypes) {
        Method method = null;
        for (Class<?> clazz = object.getClass(); clazz != Object.class; clazz = clazz.getSuperclass()) {
            try {
                method = clazz.getDeclaredMethod(methodName, parameterTypes);

                return method;
            } catch (Exception e) {
                // 未找到时继续在父类中查找
            }
        }
        return null;
    }
}
