package com.garberex.appcompat.widget;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The row hands its checked state to its first Checkable child only, and is unchecked without one. */
@RunWith(RobolectricTestRunner.class)
public class CheckableLayoutTest {
    @Test
    public void checkedStateGoesToTheFirstCheckableChild() {
        Context context = RuntimeEnvironment.getApplication();
        CheckableLayout row = new CheckableLayout(context);
        row.addView(new TextView(context));
        CheckBox first = new CheckBox(context);
        CheckBox second = new CheckBox(context);
        row.addView(first);
        row.addView(second);
        row.onFinishInflate();

        row.toggle();
        assertTrue(row.isChecked());
        assertTrue(first.isChecked());
        assertFalse(second.isChecked());

        row.setChecked(false);
        assertFalse(first.isChecked());
    }

    @Test
    public void withoutCheckableChildTheRowStaysUnchecked() {
        Context context = RuntimeEnvironment.getApplication();
        CheckableLayout row = new CheckableLayout(context);
        row.addView(new TextView(context));
        row.onFinishInflate();
        row.setChecked(true);
        assertFalse(row.isChecked());
    }
}
