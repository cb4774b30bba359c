/*
 * Passes log messages along a singly linked chain of sinks. Subclasses do their step and call
 * super.handle to go on, or leave that call out to end the chain. chain links the sinks in the
 * order given, for example a filter, a prefixer, a file sink and a writer.
 */
package com.oplus.note.logger;

/**
 * A link in a logger's chain: each sink does its part with a message and hands it to the next one
 * ({@link #next}); the last sink writes it out.
 */
public class LogSink {
    /**
     * The next sink of the chain, or null at its end.
     */
    public LogSink next;

    /**
     * Takes one message; by default it is handed on unchanged.
     */
    public void handle(int priority, String tag, String msg) {
        if (next != null) {
            next.handle(priority, tag, msg);
        }
    }

    /**
     * Links {@code head} and {@code sinks} in order into one chain and returns the head.
     */
    public static LogSink chain(LogSink head, LogSink... sinks) {
        LogSink last = head;
        for (LogSink sink : sinks) {
            last.next = sink;
            last = sink;
        }
        return head;
    }
}
