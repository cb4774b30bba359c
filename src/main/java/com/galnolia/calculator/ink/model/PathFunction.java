package com.galnolia.calculator.ink.model;

import java.nio.file.Path;
import java.util.function.Function;

// mode 0: dispatches a PathElement to the captured ElementModifier; otherwise relativizes a path against the captured one
public final class PathFunction implements Function {
    public final int mode;
    public final Object target;

    public PathFunction(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final Object apply(Object o) {
        switch (mode) {
            case 0: {
                PathElement path = (PathElement) o;
                // Paths use replaceChildren, so a removed child leaves a null slot instead of
                // shifting its siblings.
                return ((ElementModifier) target).replaceChildren(path, new PathRebuildFunction(path, 0));
            }
            default:
                // The relativize result runs from the captured path to the argument.
                return ((Path) target).relativize((Path) o);
        }
    }
}
