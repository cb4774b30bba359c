package com.oplus.multiuser;

/**
 * Stand-in for the vendor OS's multi-user manager (outside code): a device without the vendor OS
 * has no clone ("multi system") users.
 */
public class OplusMultiUserManager {
    private static final OplusMultiUserManager INSTANCE = new OplusMultiUserManager();

    public static OplusMultiUserManager getInstance() {
        return INSTANCE;
    }

    public boolean isMultiSystemUserId(int userId) {
        return false;
    }
}
