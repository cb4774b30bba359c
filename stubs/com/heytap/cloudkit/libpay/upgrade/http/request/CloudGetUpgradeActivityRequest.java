/* Stand-in for the cloud-space pay SDK's request for an upgrade offer (outside code): the module asking and whether its sync is on. */
package com.heytap.cloudkit.libpay.upgrade.http.request;

public class CloudGetUpgradeActivityRequest {
    private String module;
    private boolean switchStatus;

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public boolean getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(boolean switchStatus) {
        this.switchStatus = switchStatus;
    }
}
