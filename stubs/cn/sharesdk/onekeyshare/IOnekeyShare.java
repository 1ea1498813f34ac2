// Stand-in for the app's customised ShareSDK OneKeyShare module, cn.sharesdk.onekeyshare.IOnekeyShare (not served):
// a share owner that starts the share and hears its result (1 ok, 2 cancel, 3 refused).
package cn.sharesdk.onekeyshare;

public interface IOnekeyShare {

    void share();

    void shareResult(int result);
}
