/*
 * Contract a sync agent fulfils: module name, create and destroy callbacks, auto-sync toggling.
 */
package com.coloros.cloud.agent;

public interface ISyncAgent {

    /**
     * Direction constants: BACKUP is 0, RECOVERY is 1.
     */
    int BACKUP = 0;
    int RECOVERY = 1;

    /* module name */
    String getModuleName();

    void onCreateAgent();

    void onDestroyAgent();

    void onAutoSyncEnabled(boolean enable);
}
