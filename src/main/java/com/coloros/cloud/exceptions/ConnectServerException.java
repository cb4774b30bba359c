/*
 * Checked I/O exception that carries an integer error type along with the usual message and cause,
 * so callers can branch on the kind of server failure. The type starts as UNDEFINED, can be set
 * only through a constructor, and is read back with getType.
 */
package com.coloros.cloud.exceptions;

import java.io.IOException;

public class ConnectServerException extends IOException {
    public static final int BAD_REQUEST = 400;
    public static final int FORBIDDEN = 403;
    public static final int NOT_ACCEPTABLE = 406;
    public static final int NOT_FOUND = 404;
    /**
     * EncryptionInterceptor compares the HTTP response code against this value and throws this
     * exception with it as the type.
     */
    public static final int PUBLIC_KEY_ERROR = 222;

    public int getType() {
        return this.mType;
    }

    private static final long serialVersionUID = 1;
    public static final int PARAM_ERROR = 444;
    public static final int RSP_BODY_ERROR = 600;
    public static final int SERVER_ERROR = 500;
    public static final int UNDEFINED = 0;
    /**
     * Stays UNDEFINED for every constructor that takes no type argument.
     */
    private int mType = UNDEFINED;

    public ConnectServerException() {
    }

    public ConnectServerException(String message, Throwable cause) {
        super(message, cause);
    }

    public ConnectServerException(int type) {
        this.mType = type;
    }

    public ConnectServerException(int type, Throwable cause) {
        super(cause);
        this.mType = type;
    }

    public ConnectServerException(int type, String message) {
        super(message);
        this.mType = type;
    }

    public ConnectServerException(String message) {
        super(message);
    }

    public ConnectServerException(Throwable cause) {
        super(cause);
    }
}
