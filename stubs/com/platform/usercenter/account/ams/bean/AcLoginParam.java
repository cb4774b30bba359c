package com.platform.usercenter.account.ams.bean;

/** Stand-in for the user-centre account SDK (outside code): extra sign-in parameters. */
public class AcLoginParam {
}
