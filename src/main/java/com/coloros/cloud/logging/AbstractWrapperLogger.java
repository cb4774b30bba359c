/*
 * Chain head that holds the first link but cannot itself be a link.
 */
package com.coloros.cloud.logging;

public abstract class AbstractWrapperLogger {
    public LinkedLogger mNext;
}
