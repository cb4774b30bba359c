/*
 * Base for chain heads, holding the first link that receives their messages.
 */
package com.oplus.cloud.logging;

public abstract class AbstractWrapperLogger {
    public LinkedLogger mNext;
}
