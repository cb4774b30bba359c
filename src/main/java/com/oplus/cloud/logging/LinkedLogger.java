package com.oplus.cloud.logging;

/**
 * 可以比较好看的打印出，已链式调用，实现最小化打印调用的Logger
 */
public abstract class LinkedLogger {
    /**
     * Next link in the chain. A link that forwards needs this set before its first log call.
     */
    public LinkedLogger mNext;

    /**
     * @param priority 优先级
     * @param tag      TAG
     * @param message  需要打印的内容
     */
    public abstract void log(int priority, String tag, String message);
}
