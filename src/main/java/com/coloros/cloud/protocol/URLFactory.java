package com.coloros.cloud.protocol;

/**
 * Gives the request URL of an operation for a request source and a module.
 */
public interface URLFactory {
    String get(int operation, int requestSource, String module);
}
