// Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK (ShareSDK is not served): hands out share targets by name.
package cn.sharesdk.framework;

public class ShareSDK {

    private ShareSDK() {
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
