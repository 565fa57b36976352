// Stand-in for the JPush SDK (cn.jpush.android.api.JPushInterface), written from the app's callers
// (LoginActivity, MyActivity, SettingActivity). No push service exists: setAlias keeps the alias in
// memory (getAlias() reads it back) and answers success (0) to a non-null callback on the main
// looper. For a caller that plays the push server (nothing in the app calls it), sendMessage
// delivers a custom message to the alias set now as the broadcast ACTION_MESSAGE_RECEIVED, its
// extras JSON holding the message type.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {

    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static volatile String sAlias;

    private JPushInterface() {
    }

    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        // Unlike the JPush SDK, which registers the alias with its push server and reports that
        // server's result code, this stub keeps the alias only in memory and always reports
        // success (0).
        sAlias = alias;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, alias, null);
                }
            });
        }
    }

    /** The alias last set; null before any setAlias. */
    public static String getAlias() {
        return sAlias;
    }

    /** Delivers a custom message of the type to the app; false, and nothing sent, while no alias is set. */
    public static boolean sendMessage(Context context, String type, String message) {
        if (sAlias == null || sAlias.isEmpty()) {
            return false;
        }
        Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.putExtra(EXTRA_EXTRA, "{\"type\":\"" + type + "\"}");
        context.sendBroadcast(intent);
        return true;
    }
}
