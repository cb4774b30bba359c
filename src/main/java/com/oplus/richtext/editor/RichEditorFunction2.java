/*
 * Wraps two editor callbacks as one Kotlin Function2, chosen by kind: kind 0 passes a view and its
 * window insets to RichEditor.onWindowInsetsApplied, and any other kind hides the editor through a
 * ToolbarAnimator.
 */
package com.oplus.richtext.editor;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;

import com.oplus.richtext.editor.view.toolbar.animation.toolbar.BaseToolbarAnimator;
import com.oplus.richtext.editor.view.toolbar.animation.toolbar.ToolbarAnimator;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class RichEditorFunction2 implements Function2 {
  // Selects which callback this instance performs
  public final int kind;
  public final Object target;
  
  public RichEditorFunction2(Object paramObject, int paramInt) {
    this.kind = paramInt;
    this.target = paramObject;
  }
  
  @Override
  public final Object invoke(Object arg1, Object arg2) {
    int i = this.kind;
    Object target = this.target;
    switch (i) {
      case 0:
        return RichEditor.onWindowInsetsApplied((RichEditor) target, (View) arg1, (WindowInsetsCompat) arg2);
      default:
        {
          // The Integer and Float arguments are only unboxed, so a null or a wrong type still
          // throws, but their values do not affect hideEditor.
          BaseToolbarAnimator animator = (ToolbarAnimator) target;
          ((Integer) arg1).intValue();
          ((Float) arg2).floatValue();
          animator.hideEditor();
          return Unit.INSTANCE;
        }
    } 
  }
}
