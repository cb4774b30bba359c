/*
 * Lets a Kotlin Function1 act as a java.util.function.Predicate; test unboxes the function's
 * result, so a null or non-Boolean result throws.
 */
package com.oplus.richtext.core.html;

import com.nearme.note.main.NoteMainHandler;

import java.util.function.Predicate;

import kotlin.jvm.functions.Function1;

public final class PredicateAdapter implements Predicate {
  public final Function1 function;

  public PredicateAdapter(NoteMainHandler function) {
    this.function = function;
  }

  @Override
  public final boolean test(Object obj) {
    return (Boolean) this.function.invoke(obj);
  }
}
