package com.calnotec;

import com.platform.usercenter.account.ams.apis.AcCallback;
import com.platform.usercenter.account.ams.apis.beans.AcAccountToken;
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse;
import com.platform.usercenter.common.util.Submitter;

/** Stand-in for the account SDK adapter (outside code): answers a blocking token wait with the callback's result. */
public class SubmitterCallback implements AcCallback<AcApiResponse<AcAccountToken>> {
    private final Submitter<AcApiResponse<AcAccountToken>> submitter;

    public SubmitterCallback(Submitter<AcApiResponse<AcAccountToken>> submitter) {
        this.submitter = submitter;
    }

    @Override
    public void call(AcApiResponse<AcAccountToken> result) {
        submitter.submit(result);
    }
}
