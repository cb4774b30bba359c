/*
 * Plain checked exception with the four standard constructor forms; it adds no state beyond the
 * message and cause it passes to Exception.
 */
package com.coloros.cloud.exceptions;

public class IllegalImeiException extends Exception {
    private static final long serialVersionUID = 1;

    public IllegalImeiException() {
    }

    public IllegalImeiException(String message, Throwable cause) {
        super(message, cause);
    }

    public IllegalImeiException(String message) {
        super(message);
    }

    public IllegalImeiException(Throwable cause) {
        super(cause);
    }
}
