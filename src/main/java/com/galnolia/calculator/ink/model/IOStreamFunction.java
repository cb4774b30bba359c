/*
 * The target is stored as Object, so a mismatch between mode and target type surfaces only as a
 * ClassCastException in apply(). ElementVisitor registers this class with mode 0 for ImageElement.
 */
package com.galnolia.calculator.ink.model;

import java.util.function.Function;

import org.apache.commons.io.function.IOFunction;
import org.apache.commons.io.function.IOStream;

// mode 0: dispatches an ImageElement to the captured visitor; otherwise applies the captured IOFunction
public final class IOStreamFunction implements Function {
    public final int mode;
    public final Object target;

    public IOStreamFunction(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final Object apply(Object o) {
        switch (mode) {
            case 0:
                return ((ElementVisitor) target).visitImage((ImageElement) o);
            default:
                return IOStream.p((IOFunction) target, o);
        }
    }
}
