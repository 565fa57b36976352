// Stand-in for the Umeng feedback SDK (com.umeng.fb.model.Reply), written from the app's caller
// (MyFeedBackActivity), which only receives lists of it.
package com.umeng.fb.model;

public class Reply {
    public static final String TYPE_USER_REPLY = "user_reply";
    public static final String TYPE_DEV_REPLY = "dev_reply";
    public static final String STATUS_NOT_SENT = "not_sent";
    public static final String STATUS_SENT = "sent";

    public final String content;
    public final String reply_id;
    public final String type;
    public final long created_at;
    public String status;

    Reply(String content, String replyId, String type, long createdAt, String status) {
        this.content = content;
        this.reply_id = replyId;
        this.type = type;
        this.created_at = createdAt;
        this.status = status;
    }
}
