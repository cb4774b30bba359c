package com.platform.usercenter.account.ams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.platform.usercenter.account.ams.apis.beans.AcAccountToken;
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse;
import com.platform.usercenter.account.ams.clients.IAcAccountClient;
import com.platform.usercenter.account.ams.ipc.ResponseEnum;
import com.platform.usercenter.common.constants.AccountLoginStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Signing in through the user-centre account manager when no account app is there: everything answers signed out. */
@RunWith(RobolectricTestRunner.class)
public class AcIDAccountManagerTest {

    @Test
    public void signedOutAccountAnswersEveryRequestWithItsCode() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AcIDAccountManager manager = AcIDAccountManager.getInstance();
        AcAccountConfig config = new AcAccountConfig();
        config.appId = "notes";
        manager.init(app, config);
        assertEquals(AccountLoginStatus.LOGOUT, manager.getAccountLoginStatus());

        IAcAccountClient client = manager.getClient("notes");
        assertFalse(client.isTokenExist());
        List<AcApiResponse<AcAccountToken>> silent = new ArrayList<>();
        client.login(app, false, silent::add);
        assertEquals(ResponseEnum.AUTH_NOT_SHOW_PAGE.code, silent.get(0).getCode());

        assertEquals(ResponseEnum.GET_TOKEN_IN_MAIN_ERROR.code, client.getAccountToken().getCode());
        AcApiResponse<AcAccountToken> token = Executors.newSingleThreadExecutor().submit(client::getAccountToken).get();
        assertEquals(ResponseEnum.ERROR_NOT_AUTH.code, token.getCode());
        assertEquals(ResponseEnum.ERROR_NOT_AUTH.code, client.getId().getCode());
    }
}
