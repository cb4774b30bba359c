package com.oplus.richtext.core.parser;

import com.oplus.richtext.core.entity.TextEntity;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

/**
 * One class holds two comparison functions, and the int passed at construction picks which one
 * runs.
 */
public final class EntityOffsetComparison implements Function2 {
  public final int kind;

  public EntityOffsetComparison(int i) {
    this.kind = i;
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    switch (this.kind) {
      case 0:
        {
          // Orders entities by their offset
          TextEntity first = (TextEntity) obj;
          TextEntity second = (TextEntity) obj2;
          // Kind 0 returns a negative, zero or positive difference of getOffset(), so a result can
          // overflow when the two values lie far apart.
          return first.getOffset() - second.getOffset();
        }
      default:
        // Any kind other than 0 combines two coroutine contexts instead of comparing.
        return CoroutineContext.DefaultImpls.plus((CoroutineContext) obj, (CoroutineContext.Element) obj2);
    }
  }
}
