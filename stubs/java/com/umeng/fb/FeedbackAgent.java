// Stand-in for the Umeng feedback SDK (com.umeng.fb.FeedbackAgent), written from the app's caller
// (MyFeedBackActivity). The conversation lives in memory for the life of the process.
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;

public class FeedbackAgent {

    private static Conversation sDefaultConversation;

    public FeedbackAgent(Context context) {
    }

    /** The same conversation for every agent in this process; never null. */
    public Conversation getDefaultConversation() {
        synchronized (FeedbackAgent.class) {
            if (sDefaultConversation == null) {
                sDefaultConversation = new Conversation();
            }
            return sDefaultConversation;
        }
    }
}
