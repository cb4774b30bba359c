package com.oplus.richtext.core.parser;

import java.util.Comparator;

import kotlin.jvm.functions.Function2;

/**
 * Adapts a two-argument function to Comparator; the function must return a Number.
 */
public final class FunctionComparator implements Comparator {
  public final Function2 function;

  public FunctionComparator(EntityOffsetComparison function) {
    this.function = function;
  }

  @Override
  public final int compare(Object o1, Object o2) {
    // With kind 0 this gives ascending order by the entity's offset.
    return ((Number) this.function.invoke(o1, o2)).intValue();
  }
}
