// Stand-in for the JPush SDK (cn.jpush.android.api.JPushInterface), written from the app's callers
// (LoginActivity, MyActivity, SettingActivity). No push service exists: setAlias keeps the alias in
// memory (getAlias() reads it back) and answers success (0) to a non-null callback on the main
// looper.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {

    private static volatile String sAlias;

    private JPushInterface() {
    }

    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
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
}
