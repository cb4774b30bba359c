/*
 * Wraps a visitor's handwriting handler as a Function for the visitor's per-class table. Input
 * that is not a HandwritingElement fails the cast.
 */
package com.galnolia.calculator.ink.model;

import java.util.function.Function;

public final class ElementDispatchFunction implements Function {

  public final ElementVisitor visitor;

  public ElementDispatchFunction(ElementVisitor visitor) {
    this.visitor = visitor;
  }

  @Override
  public final Object apply(Object o) {
    return visitor.visitHandwriting((HandwritingElement) o);
  }
}
