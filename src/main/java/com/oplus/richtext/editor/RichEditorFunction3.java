/*
 * Packs three three-argument callbacks into one Kotlin Function3, chosen by kind: kind 0 forwards
 * three Integers to RichEditor.onToolbarPanelChanged, kind 1 refreshes a ToolbarAnimator, and any
 * other kind lays out a TableToolbarFloatAnimation again.
 */
package com.oplus.richtext.editor;

import com.oplus.richtext.editor.view.toolbar.animation.toolbar.TableToolbarFloatAnimation;
import com.oplus.richtext.editor.view.toolbar.animation.toolbar.ToolbarAnimator;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class RichEditorFunction3 implements Function3 {
  // Selects which callback this instance performs
  public final int kind;
  public final Object target;
  
  public RichEditorFunction3(Object paramObject, int paramInt) {
    this.kind = paramInt;
    this.target = paramObject;
  }
  
  @Override
  public final Object invoke(Object arg1, Object arg2, Object arg3) {
    int i = this.kind;
    Object target = this.target;
    switch (i) {
      case 0:
        return RichEditor.onToolbarPanelChanged((RichEditor) target, (Integer) arg1, (Integer) arg2, (Integer) arg3);
      case 1:
        {
          ToolbarAnimator animator = (ToolbarAnimator) target;
          // Only the Integer argument is used; it goes to refreshToolbar together with the
          // animator's own currentMode, not a mode taken from the arguments.
          int intValue = (Integer) arg1;
          ((Float) arg2).floatValue();
          ((Boolean) arg3).booleanValue();
          // Mask 4: the third parameter takes its default value
          ToolbarAnimator.refreshToolbar(animator, intValue, animator.currentMode, 4);
          return Unit.INSTANCE;
        }
      default:
        {
          TableToolbarFloatAnimation animation = (TableToolbarFloatAnimation) target;
          ((Integer) arg1).intValue();
          ((Float) arg2).floatValue();
          ((Boolean) arg3).booleanValue();
          // The arguments are unboxed but ignored; the layout is rebuilt from the animation's own
          // stored layoutState.
          animation.updateLayout(animation.layoutState);
          return Unit.INSTANCE;
        }
    } 
  }
}
