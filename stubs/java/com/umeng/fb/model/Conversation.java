// Stand-in for the Umeng feedback SDK (com.umeng.fb.model.Conversation), written from the app's
// caller (MyFeedBackActivity). It keeps the replies in memory. sync(SyncListener) answers on the
// main looper: the user's replies not yet sent are marked sent and reported through
// onSendUserReply, and, as no developer answers here, onReceiveDevReply gets an empty list.
package com.umeng.fb.model;

import android.os.Handler;
import android.os.Looper;

import com.umeng.fb.SyncListener;

import java.util.ArrayList;
import java.util.List;

public class Conversation {

    private final List<Reply> replies = new ArrayList<Reply>();
    private int nextId = 1;

    public synchronized void addUserReply(String content) {
        replies.add(new Reply(content, "R" + (nextId++), Reply.TYPE_USER_REPLY,
                System.currentTimeMillis(), Reply.STATUS_NOT_SENT));
    }

    /** Every reply of this conversation, oldest first. */
    public synchronized List<Reply> getReplyList() {
        return new ArrayList<Reply>(replies);
    }

    public void sync(final SyncListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<Reply> sent = new ArrayList<Reply>();
                synchronized (Conversation.this) {
                    for (Reply reply : replies) {
                        if (Reply.TYPE_USER_REPLY.equals(reply.type)
                                && Reply.STATUS_NOT_SENT.equals(reply.status)) {
                            reply.status = Reply.STATUS_SENT;
                            sent.add(reply);
                        }
                    }
                }
                if (listener != null) {
                    listener.onSendUserReply(sent);
                    listener.onReceiveDevReply(new ArrayList<Reply>());
                }
            }
        });
    }
}
