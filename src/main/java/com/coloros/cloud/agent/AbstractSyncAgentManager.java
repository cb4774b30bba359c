package com.coloros.cloud.agent;

/**
 * Hands out the sync agent of a module ("note", "todo", ...).
 */
public abstract class AbstractSyncAgentManager {
    public abstract ISyncAgent getAgent(String module);
}
