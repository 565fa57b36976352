// Stand-in for the Umeng feedback SDK (com.umeng.fb.SyncListener), written from the app's caller
// (MyFeedBackActivity).
package com.umeng.fb;

import com.umeng.fb.model.Reply;

import java.util.List;

public interface SyncListener {
    /** The user's replies that this sync sent. */
    void onSendUserReply(List<Reply> replies);

    /** The developer's replies that this sync received. */
    void onReceiveDevReply(List<Reply> replies);
}
