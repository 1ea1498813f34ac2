/*
 * Routes page loads in a Tencent X5 WebView to native screens. For each starting URL,
 * onPageStarted checks whether the page is on the app's own hosts. Such pages that differ from
 * url_p, the page this client was built for, are stopped and reopened as a native activity chosen
 * by URL fragments in a fixed order. Login, dial and Alipay links get their own handling, and
 * other URLs load normally apart from tel: links. shouldOverrideUrlLoading keeps each navigation
 * inside the same WebView, so this routing sees each link.
 */
package com.obtevo.base.TencentX5;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.common.MyProgressDialog;
import com.syvovio.bigdata.mllife.ui.mystore.LoginActivity;
import com.syvovio.bigdata.mllife.ui.type.GoodsDetailsActivity;
import com.obtevo.base.QuanziBaseActivity;
import com.obtevo.homeui.activity.NewVipCenterActivity;
import com.obtevo.homeui.activity.PostMessageActivity;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class X5WebViewClient extends WebViewClient {
    /** the hosts of the app's own H5 pages */
    private static final String[] APP_HOSTS = {"m.mall.example", "m.shop.example", "m.shopapp.example", "m.portal.example"};
    private Context context;
    /**
     * The URL this WebView was opened with: loading it again is not rerouted, and the reload link
     * returns to it.
     */
    private String url_p;
    private MyProgressDialog dialog;
    public X5WebViewClient(Context context,String url) {
        this.context=context;
        this.url_p=url;

    }


    @Override
    public void onPageStarted(WebView view, String url, Bitmap bitmap) {
        Log.e("url---->",url);
        if (url == null) {
            super.onPageStarted(view, url, bitmap);
            return;
        }
        if (isAppPage(url)) {
            // A login page never shows in the WebView. A logged-out user gets the native login
            // screen, and a logged-in one triggers a member-info refresh event.
            if (url.contains("mine/login.html")) {
                view.stopLoading();
                if (!MyApp.getIntance().isLogin())
                {
                    context.startActivity(new Intent(context, LoginActivity.class));
                }else
                { //如果登陆成功
                    EventBus.getDefault().post("getMemberInfo()");
                }
            }else if(url.contains("tel:")){
                view.stopLoading();
                Intent intent=new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse(url));
                context.startActivity(intent);

            }else if(!url_p.equals(url)) {
                Intent intent=new Intent(context,QuanziBaseActivity.class);
                intent.putExtra("url",url);
                if (url.contains("index.html")){
                    intent.putExtra("title","圈子首页");
                    context.startActivity(intent);
                }else if(url.contains("circles.html")) {
                    intent.putExtra("title", "圈子主题");
                    context.startActivity(intent);
                }else if(url.contains("article.html")) {
                    intent.putExtra("title", "文章详情");
                    context.startActivity(intent);
                }else if(url.contains("circlesThemeList.html")) {
                    intent.putExtra("title", "圈子列表");
                    context.startActivity(intent);
                }else if(url.contains("myCircles.html")) {
                    intent.putExtra("title", "我的圈子");
                    context.startActivity(intent);
                }else if(url.contains("otherCircles.html")) {

                    // The title is everything after the first "title=" up to the end, URL-decoded.
                    // For example, "...&title=A%20B" gives "A B", and any later parameters stay in
                    // the title.
                    int p=url.indexOf("title=");
                    String titleBack=url.substring(p+6,url.length());
                    try {
                        titleBack = URLDecoder.decode(titleBack, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    intent.putExtra("title",titleBack+"的圈子");
                    context.startActivity(intent);

                }else if(url.contains("chat/serviceArticle.html?articleID=")) {

                    int p=url.indexOf("title=");
                    String titleBack=url.substring(p+6,url.length());
                    try {
                        titleBack = URLDecoder.decode(titleBack, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    intent.putExtra("title",titleBack);
                    context.startActivity(intent);
                }else if(url.contains("public.html")) {

                    Intent intentMainActivity = new Intent(context, PostMessageActivity.class);
                    context.startActivity(intentMainActivity);

                }else if (url.contains("public.html")) {

                    Intent intentMainActivity = new Intent(context, PostMessageActivity.class);
                    context.startActivity(intentMainActivity);
                }else if (url.contains("/app/goods/")){
                    // The goods id is everything after the first '=', trimmed:
                    // ".../app/goods/detail?id=42" gives "42".
                    String id=url.substring(url.indexOf("=")+1);
                    Intent intentMainActivity = new Intent(context, GoodsDetailsActivity.class);
                    intentMainActivity.putExtra("goods_id", id.trim());
                    context.startActivity(intentMainActivity);
                    view.stopLoading();
                } else if(url.contains("title=")){
                    int p=url.indexOf("title=");
                    String titleBack=url.substring(p+6,url.length());
                    try {
                        titleBack = URLDecoder.decode(titleBack, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    if(titleBack!=null) {
                        intent.putExtra("title", titleBack);
                    }
                    context.startActivity(intent);

                }else if(url.contains("alipays://platformapi/startapp")){
                    Log.e("url--pagstart" ,url);
                    if(!checkAliPayInstalled()){
                        Toast.makeText(context,"您还没有安装支付宝，请先安装支付宝客服端",Toast.LENGTH_SHORT).show();
                        view.stopLoading();
                        return;
                    }
                    // AilpayActivity opens the payment link outside the WebView and reports back
                    // when the user returns.
                    Intent ailipay = new Intent(context,AilpayActivity.class);
                    ailipay.putExtra("alipayUrl",url);

                    context.startActivity(ailipay);
                    view.stopLoading();


                }else if (url.contains("/app/mine/inviteRecord.html")){

                    intent.putExtra("title","邀请记录");
                    intent.putExtra("url",url);
                    context.startActivity(intent);

                } else if (url.contains("/app/mine/memberCenter.html?to=point")){
                    NewVipCenterActivity.star(context,null,"points");

                } else if (url.contains("/app/mine/memberCenter.html?to=exp")){
                    NewVipCenterActivity.star(context,null,"card");


                }else{
                    intent.putExtra("url",url);
                    context.startActivity(intent);
                }
                // Stops this WebView, so only the native screen shows for the URL.
                view.stopLoading();
            }else{

                super.onPageStarted(view, url, bitmap);
            }
        }else if(url.contains("tel:")){
            view.stopLoading();
            Intent intent=new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        }else{
            super.onPageStarted(view, url, bitmap);
        }
        // Runs after every branch that does not return early.
        super.onPageStarted(view, url, bitmap);
    }
    /** The app's own H5 pages: a URL on (or carrying) one of the H5 hosts that the app names. */
    private static boolean isAppPage(String url) {
        // Matching is by substring, so a host that appears anywhere in the URL, even inside a
        // query value, makes it an app page.
        for (String host : APP_HOSTS) {
            if (url.contains(host)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when some installed activity resolves the alipays scheme; resolveActivity returns null
     * when none does.
     */
    public boolean checkAliPayInstalled() {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent alipayIntent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = alipayIntent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The custom reload link returns to url_p instead of opening the link itself.
        if (url.equals("obtevo://reLoadWebView")) {
            // the offline page's "点击重新加载" link: load the page again
            view.loadUrl(url_p);
            return true;
        }
        if(url.contains("tel:")){
            view.stopLoading();
        }

        // Every other link loads in this same view, and returning true keeps the WebView from
        // passing it elsewhere, so onPageStarted gets to route it.
        view.loadUrl(url);

        return true;
    }
    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // 证书校验失败时不继续加载
        sslErrorHandler.cancel();
    }
}
