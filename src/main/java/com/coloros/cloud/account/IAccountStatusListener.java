/*
 * Receives a callback when an account is logged out.
 */
package com.coloros.cloud.account;

public interface IAccountStatusListener {

    void onAccountLogOut(Account account, boolean flag, boolean otherFlag);
}
