/*
 * Adapts a Kotlin Function1 into a Java ToIntFunction by passing each value and the mapper to
 * ViewUtils.Companion.mapToIntWithFallback.
 */
package com.valberen.vfxsdk.doodleengine.galnolia.utils;

import java.util.function.ToIntFunction;

import kotlin.jvm.functions.Function1;

public final class ViewFallbackIntMapper implements ToIntFunction {
   public final Function1 mapper;

   public ViewFallbackIntMapper(Function1 mapper) {
      this.mapper = mapper;
   }

   @Override
   public final int applyAsInt(Object value) {
      return ViewUtils.Companion.mapToIntWithFallback(value, this.mapper);
   }
}
