// Stand-in for the Umeng update SDK (com.umeng.update.UmengUpdateAgent), written from the app's
// callers (MyActivity, SettingActivity). No update server exists: update(Context) always answers
// "no update" (status 1) through the listener, posted on the main looper as the SDK answers
// after its request.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

    /** Status passed to the listener: no newer version. */
    public static final int STATUS_NO_UPDATE = 1;

    private static UmengUpdateListener sListener;
    private static boolean sAutoPopup = true;

    private UmengUpdateAgent() {
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        sListener = listener;
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
        sAutoPopup = autoPopup;
    }

    public static void update(Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                UmengUpdateListener listener = sListener;
                if (listener != null) {
                    listener.onUpdateReturned(STATUS_NO_UPDATE, null);
                }
            }
        });
    }

    /** Never reached here, as update(Context) never reports an update; does nothing. */
    public static void showUpdateDialog(Context context, UpdateResponse response) {
    }
}
