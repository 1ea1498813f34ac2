// Stand-in for ShareSDK OneKeyShare's cn.sharesdk.onekeyshare.ShareContentCustomizeCallback (not served):
// lets the caller change the content per target before it is shared.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {

    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
