/*
 * Wires a wrapper and a list of links into one chain and returns that same wrapper, so callers set
 * up a logger in one expression.
 */
package com.oplus.cloud.logging;

/**
 * 利用这个，可以一键设置Logger，并且该Logger可以只作为Logger使用
 */
public final class LoggerBuilder {

    private LoggerBuilder() {
    }

    public static WrapperLogger build(WrapperLogger wrapperLogger, LinkedLogger... linkedLoggers) {
        return (WrapperLogger) internalBuild(wrapperLogger, linkedLoggers);
    }

    private static AbstractWrapperLogger internalBuild(AbstractWrapperLogger abstractWrapperLogger, LinkedLogger... linkedLoggers) {
        // Null or empty input gives null, which both build overloads pass back unchanged.
        if (abstractWrapperLogger == null || linkedLoggers == null || linkedLoggers.length == 0) return null;
        // 如果只有一个Logger，那么新的wrapperLogger的Next，为那个Logger
        if (linkedLoggers.length == 1) {
            abstractWrapperLogger.mNext = linkedLoggers[0];
        } else {
            // 需要设置链式连接的数组，除了最后一个，其余都设置下一个
            for (int i = 0; i < linkedLoggers.length - 1; i++) {
                // Example: build(w, a, b, c) sets a.mNext to b and b.mNext to c, then w.mNext to
                // a; the last link keeps whatever mNext it already had.
                linkedLoggers[i].mNext = linkedLoggers[1 + i];
            }
            // 无论有多少个，新wrapperLogger的下一个都必须是第一个
            abstractWrapperLogger.mNext = linkedLoggers[0];
        }
        return abstractWrapperLogger;
    }

    public static DebugWrapperLogger build(DebugWrapperLogger debugLogger, LinkedLogger... linkedLoggers) {
        return (DebugWrapperLogger) internalBuild(debugLogger, linkedLoggers);
    }
}
