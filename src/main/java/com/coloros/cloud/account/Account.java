package com.coloros.cloud.account;

/**
 * The signed-in cloud account as the sync protocol sees it: name, account type and token.
 */
public class Account {
    public final String name;
    public final String type;
    public final String token;

    public Account(String name, String type, String token) {
        this.name = name;
        this.type = type;
        this.token = token;
    }

    @Override
    public String toString() {
        // The token is left out, so printing an account never shows it.
        return "Account{name=" + name + ", type=" + type + "}";
    }
}
