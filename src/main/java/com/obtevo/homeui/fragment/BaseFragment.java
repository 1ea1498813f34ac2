/*
 * Base class for screen fragments that sends network requests through one shared NetWork callback.
 * That callback drives a blocking progress dialog, error toasts, a tap-to-retry view and token
 * refresh, all from each request's RequestOption. A subclass sets its root view with
 * setFragmentViewLayout and then calls initBaseVIew, which fills the context and application
 * fields, builds the dialog and finally runs the subclass hook initFagmentData. Requests go out
 * through sendRequest, and replies return to mNetWork.onNetWorkComplete, which handles the common
 * cases before passing replies on to onResponseEvent. Login, double-click and connectivity checks
 * are offered too, along with a flag that tracks whether the fragment is resumed.
 */
package com.obtevo.homeui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.syvovio.bigdata.mllife.MainActivity;
import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.ui.mystore.LoginActivity;
import com.obtevo.base.ActivityHandle;
import com.obtevo.network.NetWork;
import com.obtevo.network.Request;
import com.obtevo.network.RequestOption;
import com.obtevo.network.Response;
import com.obtevo.utils.StringUtil;

public abstract class BaseFragment extends Fragment implements ActivityHandle{

    private Dialog dialog;
    private View layout;
    protected Context mContext;
    public MyApp myApp;
    private View refreshLayout;
    private View refreshView;
    protected Toast toast;
    protected String token;
    private boolean resume = false;

    private View getFragmentView() {
        return layout;
    }

    /**
     * Must run before anything reads mContext or myApp, and it needs the fragment to be attached
     * because getActivity() is dereferenced.
     */
    public void initInFlater() {
        mContext = getActivity();
        myApp = (MyApp) getActivity().getApplication();
    }

    /**
     * This is the root view searched for the retry views, and it has to be set before onResume
     * because reloadViewInit reads it there.
     */
    public void setFragmentViewLayout(View layout) {
        this.layout = layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The retry views are resolved on every resume, and the resume flag reports true only
        // between onResume and onPause.
        this.reloadViewInit();
        this.resume = true;
    }

    /**
     * Order matters here: the context and app come first, the dialog must exist before
     * showProgress or closeProgress run, and the subclass hook comes last so it can already send
     * requests.
     */
    public void initBaseVIew() {
        this.initInFlater();
        this.dialog = this.createDialog();
        this.initFagmentData();
    }

    public abstract void initFagmentData();

    @Override
    public void onPause() {
        this.resume = false;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Disposes the shared NetWork and dismisses a progress dialog that is still open before
        // the fragment goes away.
        this.mNetWork.dispose();
        this.closeProgress();
        super.onDestroy();
    }

    public void setImmersionStatus(){
        // Applies only on API 19 (KitKat) and later, so older devices keep their opaque bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //透明导航栏
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    private NetWork mNetWork = new NetWork() {
        public void onNetWorkComplete(Response response, Request request) {
            RequestOption requestOption = request.getRequestOption();
            if (requestOption != null) {
                // This pairs with sendRequest: SHOW_CLOSE opens and then closes the dialog,
                // ONLY_SHOW leaves it open for a later request, ONLY_CLOSE closes one opened
                // earlier, and IGNORE does neither.
                if (requestOption.getProgressState() == RequestOption.ProgressState.SHOW_CLOSE || requestOption.getProgressState() == RequestOption.ProgressState.ONLY_CLOSE) {
                    BaseFragment.this.closeProgress();
                }
                // A successful reply hides the retry view. A failed one may toast the server
                // message (0 is Toast.LENGTH_SHORT), then either finishes the host activity or
                // shows the retry view, as the option's ErrorAction says.
                if (response.isCodeOk()) {
                    BaseFragment.this.hiddenReloadView();
                } else {
                    if (requestOption.isShowMsg() && response.getMsg() != null && !"".equals(response.getMsg().trim())) {
                        Toast.makeText(BaseFragment.this.mContext, response.getMsg(), 0).show();
                    }
                    if (requestOption.getErrorAction() == RequestOption.ErrorAction.CLOSE_ACTIVITY) {
                        BaseFragment.this.getActivity().finish();
                    } else if (requestOption.getErrorAction() == RequestOption.ErrorAction.SHOW_REFRESH_VIEW) {
                        BaseFragment.this.showReloadView();
                    }
                }
            }
            // A failed request that carried a token parameter triggers a fresh token fetch, and
            // this happens even when the request had no RequestOption.
            if (!response.isCodeOk() && request.getParams() != null && request.getParams().containsKey("token")) {
                BaseFragment.this.getToken();
            }
            // Token replies are consumed here: a success stores the new token, and neither a
            // success nor a failure reaches onResponseEvent.
            if ("act=member_index&op=token".equals(request.getAction())) {
                if (response.isCodeOk()) {
                    BaseFragment.this.token = response.getToken();
                    return;
                }
                return;
            }
            BaseFragment.this.onResponseEvent(response, request);
        }
    };

    /**
     * The views are looked up once, but if the layout has no refresh_layout the lookup is repeated
     * on each call. Tapping refresh_view calls onReloadData.
     */
    private void reloadViewInit() {
        if (this.refreshLayout == null) {
            this.refreshLayout = this.getFragmentView().findViewById(R.id.refresh_layout);
            this.refreshView = this.getFragmentView().findViewById(R.id.refresh_view);
            if (this.refreshView != null) {
                this.refreshView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        BaseFragment.this.onReloadData();
                    }
                });
            }
        }
    }

    private void showReloadView() {
        this.reloadViewInit();
        if (this.refreshLayout != null) {
            // 0 is View.VISIBLE.
            this.refreshLayout.setVisibility(0);
        }
    }

    private void hiddenReloadView() {
        if (this.refreshLayout != null) {
            // 8 is View.GONE, and nothing happens if the retry view was never resolved.
            this.refreshLayout.setVisibility(8);
        }
    }

    /**
     * The default does nothing, so a subclass that uses SHOW_REFRESH_VIEW must override this for
     * the retry tap to have an effect.
     */
    public void onReloadData() {
    }

    /**
     * Receives every reply except token replies, after the common handling above, and failed
     * replies arrive here as well.
     */
    public void onResponseEvent(Response response, Request request) {
    }

    public void sendRequest(Request request) {
        RequestOption requestOption = request.getRequestOption();
        // The dialog is shown before sending so that it is already up when the reply closes it.
        if (requestOption != null && (requestOption.getProgressState() == RequestOption.ProgressState.ONLY_SHOW || requestOption.getProgressState() == RequestOption.ProgressState.SHOW_CLOSE)) {
            this.showProgress();
        }
        this.mNetWork.sendRequest(request);
    }

    public void showProgress() {
        // Both progress methods need initBaseVIew to have built the dialog first, and the
        // isShowing checks let them be called repeatedly.
        if (!this.dialog.isShowing()) {
            this.dialog.show();
        }
    }

    public void closeProgress() {
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    private Dialog createDialog() {
        Dialog dialog = new Dialog(getActivity(), R.style.waiting_progress_dialog);
        dialog.setContentView(R.layout.waiting_process_dialog);
        // The dialog is not cancelable, so back presses are left to the key listener below.
        dialog.setCancelable(false);
        dialog.setTitle(null);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                String activityName = BaseFragment.this.getActivity().getClass().getSimpleName();
                // 4 is KeyEvent.KEYCODE_BACK, and all other keys pass through untouched.
                if (keyCode != 4) {
                    return false;
                }
                // A back press depends on the host activity's simple class name. On HomeActivity
                // only the dialog closes. On the three tab activities the dialog closes and the
                // app switches to tab 0 with the home button checked. Any other host activity is
                // finished.
                if (activityName.equals("HomeActivity")) {
                    dialogInterface.dismiss();
                } else if (activityName.equals("MyStoreActivity") || activityName.equals("CartActivity") || activityName.equals("GoodsTypeTabActivity")) {
                    dialogInterface.dismiss();
                    ((MyApp) BaseFragment.this.getActivity().getApplication()).getTabHost().setCurrentTab(0);
                    ((MyApp) BaseFragment.this.getActivity().getApplication()).getHomeButton().setChecked(true);
                } else {
                    BaseFragment.this.getActivity().finish();
                }
                // Returning false leaves the key event unconsumed.
                return false;
            }
        });
        return dialog;
    }

    public void showToast(String msg) {
        if (!StringUtil.isEmpty(msg)) {
            // A single Toast is reused with its text replaced, rather than a new Toast being
            // created for each message.
            if (this.toast == null) {
                this.toast = Toast.makeText(this.mContext, msg, Toast.LENGTH_SHORT);
            } else {
                this.toast.setText(msg);
            }
            this.toast.show();
        }
    }

    protected void getToken() {
        // Sent with IGNORE so the refresh never touches the progress dialog, and its reply is
        // caught by the token check in mNetWork.
        Request request = new Request("act=member_index&op=token", Response.class);
        request.getRequestOption().setProgressState(RequestOption.ProgressState.IGNORE);
        this.sendRequest(request);
    }

    public boolean isLogin() {
        boolean is = false;
        // The literal string "null" counts as logged out, just like null and empty. In those cases
        // LoginActivity is started as a side effect before false is returned.
        if (this.myApp.getLoginKey() == null || this.myApp.getLoginKey().equals("") || this.myApp.getLoginKey().equals("null")) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
            is = false;
        } else {
            is = true;
        }
        return is;
    }

    public boolean validClick(View view) {
        boolean flag = true;
        // The view's tag holds the time of the last accepted click in milliseconds. A click within
        // 2000 ms of it is rejected with a toast and leaves the tag unchanged. For example, after
        // a click accepted at 10000, a click at 11500 is refused and one at 12100 is accepted and
        // stores 12100.
        if (view.getTag() != null && (view.getTag() instanceof Long)) {
            long pre = ((Long) view.getTag()).longValue();
            long now = System.currentTimeMillis();
            if (now - pre < 2000) {
                flag = false;
                showToast("您操作过于频繁,请稍后再试");
            }
        }
        if (flag) {
            // Any tag on the view that is not a Long is overwritten by the first accepted click.
            view.setTag(Long.valueOf(System.currentTimeMillis()));
        }
        return flag;
    }

    public boolean isResume() {
        return this.resume;
    }

    public void setResume(boolean resume) {
        this.resume = resume;
    }

    public void goMainActivity() {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        startActivity(intent);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.fontScale != 1.0f) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 判断网络是否连接
     */
    public boolean isNetworkAvailable() {
        // Returns true as soon as any network reports CONNECTED, and false when the service or its
        // list is missing or no network is connected.
        boolean b = false;
        ConnectivityManager connectivity = (ConnectivityManager) getActivity().getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null && info.length > 0) {

                for (int i = 0; i < info.length; i++) {

                    //判断当前网络状态是否为连接状态
                    System.out.println(i + "===状态===" + info[i].getState());
                    System.out.println(i + "===类型===" + info[i].getTypeName());

                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        b = true;
                        return b;
                    }
                }
            }
        }
        return b;
    }

}
