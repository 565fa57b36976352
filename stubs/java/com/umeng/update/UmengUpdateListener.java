// Stand-in for the Umeng update SDK (com.umeng.update.UmengUpdateListener), written from the app's
// callers (MyActivity, SettingActivity).
package com.umeng.update;

public interface UmengUpdateListener {
    /**
     * @param updateStatus 0 = an update exists, 1 = no update, 2 = no wifi, 3 = time out
     * @param updateInfo the update found, or null when there is none
     */
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
