/*
 * Shows a member-center web page inside a Tencent X5 WebView under a fixed title, with a back
 * button that finishes the host activity. newInstance stores an optional address suffix in the
 * arguments. onCreateView inflates the layout and runs initView, which configures the WebView and
 * loads the base page plus that suffix. initView then calls initWebView, which exposes an X5native
 * bridge to page scripts with this fragment as its listener. Text the page sends through the
 * bridge reaches getInfo and is passed on to the listener given to setH5Listener.
 */
package com.obtevo.homeui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.bigdata.mllife.R;
import com.obtevo.base.TencentX5.X5ChromeClient;
import com.obtevo.base.TencentX5.X5WebViewClient;
import com.obtevo.base.TencentX5.X5native;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

public class VipCenterFragment extends Fragment implements X5native.H5Listener {
    private View view;
    /**
     * Suffix appended directly to the base page address, not a full address; null or empty means
     * the base page alone.
     */
    private String url;
    private WebView webView;
    private boolean isNowLook = false;
    protected X5native x5native; // js调用native的方法

    public static VipCenterFragment newInstance(String url) {
        VipCenterFragment fragment = new VipCenterFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_vipcenter, container, false);
        initView();
        return view;
    }

    private void initView() {
        ((TextView) view.findViewById(R.id.title_txt)).setText("会员中心");
        // getArguments() is null unless the fragment was given arguments, as newInstance does, so
        // this line depends on that path.
        url = getArguments().getString("url");
        webView = (WebView) view.findViewById(R.id.webview);
        //设置属性
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true); // 设定支持viewport
        webSettings.setLoadWithOverviewMode(true);  //自适应屏幕
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setHasTransientState(true);
        webView.setWebChromeClient(new X5ChromeClient(getActivity()));
        // The suffix is joined with no separator, so a suffix of "?to=exp" loads the same address
        // that JumpToH5Exp loads.
        if (TextUtils.isEmpty(url)) {
            webView.setWebViewClient(new X5WebViewClient(getActivity(), "https://m.shop.example/app/mine/memberCenter.html"));
            webView.loadUrl("https://m.shop.example/app/mine/memberCenter.html");
        } else {
            webView.setWebViewClient(new X5WebViewClient(getActivity(), "https://m.shop.example/app/mine/memberCenter.html" + url));
            webView.loadUrl("https://m.shop.example/app/mine/memberCenter.html" + url);
        }

        ImageView back_img = (ImageView) view.findViewById(R.id.back_img);
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
        initWebView();
    }

    public void setVisi(boolean isLook) {
        Log.e("isNowLook-v", isNowLook + "");
        this.isNowLook = isLook;
    }

    public void initWebView() {
        x5native = new X5native(getActivity(),webView);
        // Page scripts reach the bridge under the name Native.
        webView.addJavascriptInterface(x5native, "Native");
        x5native.setH5Listener(this);
    }

    @Override
    public void getInfo(String data) {
        Log.e("Xjx", data);
        // With no listener set, the data is only logged and then dropped.
        if (mH5Listener != null) {
            mH5Listener.getInfo(data);
        }
    }

    /**
     * Swaps the client and reloads with to=exp; webView is assigned in initView, so this must be
     * called after onCreateView.
     */
    public void JumpToH5Exp() {
        webView.setWebViewClient(new X5WebViewClient(getActivity(), "https://m.shop.example/app/mine/memberCenter.html?to=exp"));
        webView.loadUrl("https://m.shop.example/app/mine/memberCenter.html?to=exp");
    }

    public void JumpToH5Cred() {
        webView.setWebViewClient(new X5WebViewClient(getActivity(), "https://m.shop.example/app/mine/memberCenter.html?to=point"));
        webView.loadUrl("https://m.shop.example/app/mine/memberCenter.html?to=point");
    }

    private H5Listener mH5Listener;

    /**
     * Separate from X5native.H5Listener, which this class implements; hosts implement this one to
     * receive the data forwarded by getInfo.
     */
    public interface H5Listener {
        public void getInfo(String info);
    }

    public void setH5Listener(H5Listener h5Listener) {
        mH5Listener = h5Listener;
    }
}
