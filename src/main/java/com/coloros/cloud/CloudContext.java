/*
 * Defines the services a cloud sync component reads from its host: the Android context, the packet
 * and URL factories, the account and the sync agent manager.
 */
package com.coloros.cloud;

import android.content.Context;

import com.coloros.cloud.account.Account;
import com.coloros.cloud.agent.AbstractSyncAgentManager;
import com.coloros.cloud.data.PacketFactory;
import com.coloros.cloud.protocol.URLFactory;

public interface CloudContext {
    Context getContext();

    PacketFactory getPacketFactory();

    URLFactory getURLFactory();

    Account getAccount();

    AbstractSyncAgentManager getSyncAgentManager();
}
