/*
 * Adapts a Kotlin Function1 into a Java ToIntFunction; each applyAsInt call hands the value and
 * the mapper to ViewUtils.Companion.mapToInt.
 */
package com.valberen.vfxsdk.doodleengine.galnolia.utils;

import java.util.function.ToIntFunction;

import kotlin.jvm.functions.Function1;

public final class ViewIntMapper implements ToIntFunction {
   public final Function1 mapper;

   public ViewIntMapper(Function1 mapper) {
      this.mapper = mapper;
   }

   @Override
   public final int applyAsInt(Object value) {
      return ViewUtils.Companion.mapToInt(value, this.mapper);
   }
}
