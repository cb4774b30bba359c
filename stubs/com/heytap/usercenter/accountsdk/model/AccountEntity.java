package com.heytap.usercenter.accountsdk.model;

/** Stand-in for the account SDK's stored account (outside code). */
public class AccountEntity {
    public String ssoid;
}
