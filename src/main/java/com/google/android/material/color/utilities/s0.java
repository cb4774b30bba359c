/*
 * Keeps a target and an int code and makes one call per code. Code 0 runs a MaterialDynamicColors
 * helper on a DynamicScheme, and 1 builds a new InkPage from a list. Code 2 visits a
 * StructureElement, and other codes pass an IOFunction target and the argument to IOStream.i.
 */
package com.google.android.material.color.utilities;

import com.galnolia.calculator.ink.model.ElementVisitor;
import com.galnolia.calculator.ink.model.InkElement;
import com.galnolia.calculator.ink.model.InkPage;
import com.galnolia.calculator.ink.model.StructureElement;

import java.util.List;
import java.util.function.Function;

import org.apache.commons.io.function.IOFunction;
import org.apache.commons.io.function.IOStream;

public final class s0 implements Function {
    public final int id;
    public final Object target;

    public s0(Object target, int id) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final Object apply(Object obj) {
        int i = this.id;
        Object target = this.target;
        switch (i) {
            case 0:
                return MaterialDynamicColors.h1((MaterialDynamicColors) target, (DynamicScheme) obj);
            case 1:
                List list = (List) obj;
                // The new page is built from the given list plus the attributes field of the
                // target InkPage.
                return new InkPage(list, ((InkPage) target).attributes);
            case 2:
                return ((ElementVisitor) target).visitStructure((StructureElement) ((InkElement) obj));
            default:
                return IOStream.i((IOFunction) target, obj);
        }
    }
}
