// Stand-in for the JPush SDK (cn.jpush.android.api.TagAliasCallback), written from the app's callers
// of JPushInterface.setAlias, which pass null for it.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
