// Stand-in for ShareSDK's cn.sharesdk.wechat.utils.WXMediaMessage (ShareSDK is not served): a message from WeChat.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

    /** The attached object, e.g. a WXAppExtendObject. */
    public IMediaObject mediaObject;
    public String title;
    public String description;

    public interface IMediaObject {
    }
}
