/*
 * Abstract base for support-library fragments: onCreateView inflates the subclass layout, binds
 * its ButterKnife views and calls initView, and getInfo runs lazily once the fragment is visible
 * and its view is marked ready. Requests go through a per-fragment NetWork whose callback closes
 * progress, reports errors while attached, asks for a fresh token after a failed token-carrying
 * call, and passes other responses to onResponseEvent_re. Being abstract, it leaves
 * ActivityHandle's showProgress and closeProgress to subclasses, and the request path calls them.
 */
package com.obtevo.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.ui.mystore.LoginActivity;
import com.syvovio.bigdata.mllife.wz.utils.common.CommonTool;
import com.obtevo.network.NetWork;
import com.obtevo.network.Request;
import com.obtevo.network.RequestOption;
import com.obtevo.network.Response;

public abstract class BaseFragment extends Fragment implements View.OnClickListener,ActivityHandle {

    /**
     * Not set in this class; a subclass must set it true, or prepareFetchData never calls getInfo.
     */
    protected boolean isViewInitiated;
    protected boolean isVisibleToUser;
    /**
     * Set once getInfo has run, so later visibility changes do not refetch unless forced.
     */
    protected boolean isDataInitiated;
    protected View view;

    /**
     * 请求token
     */
    protected String token;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params come from no container; binding
        // runs before initView so the views are ready there.
        view = inflater.inflate(getLayoutID(), null);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Each visibility change retries the lazy load without forcing it.
        prepareFetchData(false);
    }

    public boolean prepareFetchData(boolean forceUpdate) {
        // E.g. visible, ready and not yet loaded calls getInfo and returns true; becoming visible
        // again later returns false unless forceUpdate is true.
        if (isVisibleToUser && isViewInitiated && (!isDataInitiated || forceUpdate)) {
            getInfo();
            isDataInitiated = true;
            return true;
        }
        return false;
    }

    protected void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    protected void startActivity(Class className) {
        startActivity(null, className);
    }

    /**
     * The bundle travels as the "bundle" extra; the single-argument overload passes null.
     */
    protected void startActivity(Bundle bundle, Class className) {
        Intent intent = new Intent(getActivity(), className);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 返回布局id
     *
     * @return
     */
    protected abstract int getLayoutID();

    /**
     * 业务操作
     */
    protected abstract void getInfo();

    protected abstract void initView();

    /**
     * A login key that is null, empty or "null" starts LoginActivity and returns false;
     * getActivity is dereferenced, so the fragment must be attached.
     */
    public boolean isLogin(){
        MyApp myApp = (MyApp) getActivity().getApplication();
        if (myApp.getLoginKey() == null || myApp.getLoginKey().equals("") || myApp.getLoginKey().equals("null")) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Progress closes for SHOW_CLOSE and ONLY_CLOSE as in the activity version, but here
     * SHOW_REFRESH_VIEW does nothing and success hides no view.
     */
    private com.obtevo.network.NetWork mNetWork_re = new NetWork() {
        @Override
        public void onNetWorkComplete(Response response, Request request) {
            RequestOption requestOption = request.getRequestOption();
            if (requestOption != null) {
                if (requestOption.getProgressState() == RequestOption.ProgressState.SHOW_CLOSE
                        || requestOption.getProgressState() == RequestOption.ProgressState.ONLY_CLOSE) {
                    closeProgress();
                }
                // A reply that comes after the fragment has left its activity shows and closes nothing.
                if (!response.isCodeOk() && getActivity() != null) {
                    if (requestOption.isShowMsg() && response.getMsg() != null
                            && !"".equals(response.getMsg().trim())) {

                        if (response.getMsg().equals("非法请求，基础参数不能为空！"))
                            Toast.makeText(getActivity(), "请给予基础权限，否则APP无法正常运行", Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(getActivity(), response.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    if (requestOption.getErrorAction() == RequestOption.ErrorAction.CLOSE_ACTIVITY) {
                        getActivity().finish();
                    } else if (requestOption.getErrorAction() == RequestOption.ErrorAction.SHOW_REFRESH_VIEW) {
                    }
                }
            }
            // Runs even when detached or without a RequestOption: a failed call whose params
            // contain "token" triggers getToken_re.
            if (!response.isCodeOk() && request.getParams() != null && request.getParams().containsKey("token")) {
                getToken_re();
            }

            // Token responses only update the token field; every other response goes to
            // onResponseEvent_re.
            if ("act=member_index&op=token".equals(request.getAction())) {
                Log.e("tag=1","onResum2--->");
                if (response.isCodeOk()) {
                    token = response.getToken();
                }
            } else {
                Log.e("tag=2","onResum2--->");
                onResponseEvent_re(response, request);
            }
        }
    };

    /**
     * Empty hook for subclasses, called for each non-token response whether or not it succeeded.
     */
    public void onResponseEvent_re(Response response, Request request) {
    }

    public void sendRequest_re(Request request) {
        // Offline, the request is dropped after a toast; otherwise ONLY_SHOW and SHOW_CLOSE show
        // the subclass's progress before sending.
        if (!CommonTool.isNetworkAvailable()) {
            Toast.makeText(getActivity(), "网络已断开连接", Toast.LENGTH_SHORT).show();
        } else {
            RequestOption requestOption = request.getRequestOption();
            if (requestOption != null) {
                if (requestOption.getProgressState() == RequestOption.ProgressState.ONLY_SHOW
                        || requestOption.getProgressState() == RequestOption.ProgressState.SHOW_CLOSE) {
                    showProgress();
                }
            }
            mNetWork_re.sendRequest(request);
        }
    }

    protected void getToken_re() {
        // Progress-less token request through sendRequest_re, so the callback stores the result in
        // token.
        Request request = new Request("act=member_index&op=token", Response.class);
        request.getRequestOption().setProgressState(RequestOption.ProgressState.IGNORE);
        sendRequest_re(request);
    }

}
