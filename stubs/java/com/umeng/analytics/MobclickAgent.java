// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent), written from the app's
// callers (BaseActivity, BaseFragmentActivity and the screens that send events). It records nothing
// and sends nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    private MobclickAgent() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }
}
