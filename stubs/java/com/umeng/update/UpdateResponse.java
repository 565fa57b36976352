// Stand-in for the Umeng update SDK (com.umeng.update.UpdateResponse), written from the app's
// callers (MyActivity, SettingActivity), which only pass it back to UmengUpdateAgent.
package com.umeng.update;

public class UpdateResponse {
    public boolean hasUpdate;
    public String version;
    public String updateLog;

    public UpdateResponse(boolean hasUpdate, String version, String updateLog) {
        this.hasUpdate = hasUpdate;
        this.version = version;
        this.updateLog = updateLog;
    }
}
