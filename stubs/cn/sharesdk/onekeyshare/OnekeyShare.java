// Stand-in for ShareSDK OneKeyShare's cn.sharesdk.onekeyshare.OnekeyShare (ShareSDK is not served).
// Plain stand-in: it collects the content, sends nothing, and on show() reports cancel, after show() returns,
// to the PlatformActionListener if one is set, else to the IOnekeyShare owner (result 2 = cancel).
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {

    /** The result code IOnekeyShare.shareResult gets for a share that was not made. */
    private static final int RESULT_CANCEL = 2;

    private final Platform.ShareParams params = new Platform.ShareParams();
    private String titleUrl;
    private PlatformActionListener callback;
    private ShareContentCustomizeCallback customizeCallback;
    private IOnekeyShare share;

    public void setTitle(String title) {
        params.setTitle(title);
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        params.setText(text);
    }

    public void setUrl(String url) {
        params.setUrl(url);
    }

    public void setImageUrl(String imageUrl) {
        params.setImageUrl(imageUrl);
    }

    public void setImagePath(String imagePath) {
        params.setImagePath(imagePath);
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback customizeCallback) {
        this.customizeCallback = customizeCallback;
    }

    public void setShare(IOnekeyShare share) {
        this.share = share;
    }

    public void show(Context context) {
        final Platform platform = ShareSDK.getPlatform("Wechat");
        if (customizeCallback != null) {
            customizeCallback.onShare(platform, params);
        }
        Log.i("OnekeyShare", "share not sent: " + params.getTitle() + " " + (titleUrl != null ? titleUrl : params.getUrl()));
        final PlatformActionListener l = callback;
        final IOnekeyShare owner = share;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onCancel(platform, Platform.ACTION_SHARE);
                } else if (owner != null) {
                    owner.shareResult(RESULT_CANCEL);
                }
            }
        });
    }
}
