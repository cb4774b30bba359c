/*
 * Provides the sync framework with the Android context, a JSON packet factory, a URL factory, the
 * current account and a termination flag. Both factories are created once, on first use, and then
 * reused.
 */
package com.coloros.cloud.sync.note;

import android.content.Context;

import com.coloros.cloud.CloudContext;
import com.coloros.cloud.account.Account;
import com.coloros.cloud.agent.AbstractSyncAgentManager;
import com.coloros.cloud.data.PacketFactory;
import com.coloros.cloud.data.json.JsonPacketFactory;
import com.coloros.cloud.protocol.DefaultURLFactory;
import com.coloros.cloud.protocol.URLFactory;

public class CloudContextImpl implements CloudContext {
    private final Context mContext;

    /**
     * Set by terminate and read by isTermination. Nothing else in this class reads it.
     */
    private boolean mIsTermination;
    private PacketFactory mPacketFactory;
    private URLFactory mURLFactory;

    public CloudContextImpl(Context context) {
        mContext = context;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public PacketFactory getPacketFactory() {
        if (mPacketFactory == null) {
            mPacketFactory = new JsonPacketFactory();
        }
        return mPacketFactory;
    }

    public void terminate(boolean terminate) {
        mIsTermination = terminate;
    }

    public boolean isTermination() {
        return mIsTermination;
    }

    @Override
    public AbstractSyncAgentManager getSyncAgentManager() {
        // This context supplies no sync agent manager, so the method returns null.
        return null;
    }

    @Override
    public Account getAccount() {
        // Builds a new Account on every call from the current account name and token. The name may
        // be the fallback from AccountUtils.
        String accountName = AccountUtils.getAccountName(mContext);
        String token = AccountUtils.getToken(mContext);
        return new Account(accountName, "coloros", token);
    }

    @Override
    public URLFactory getURLFactory() {
        if (mURLFactory == null){
            mURLFactory = DefaultURLFactory.getInstance();
        }
        return mURLFactory;
    }
}
