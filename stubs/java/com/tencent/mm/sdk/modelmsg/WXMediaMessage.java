// Stand-in for the WeChat SDK (com.tencent.mm.sdk.modelmsg.WXMediaMessage), written from the app's
// caller (MyWxPay).
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

    public interface IMediaObject {
        boolean checkArgs();
    }

    public String title;
    public String description;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    boolean checkArgs() {
        return mediaObject != null && mediaObject.checkArgs()
                && (title == null || title.length() <= 512)
                && (description == null || description.length() <= 1024);
    }
}
