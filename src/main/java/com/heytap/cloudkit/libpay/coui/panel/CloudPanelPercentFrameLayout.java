/*
 * A FrameLayout that sizes, positions and clips a bottom-sheet panel depending on screen mode. On
 * screens that are not small, measuring forces the width to a column-grid width and caps the
 * height at a dimension resource. On small screens the parent's measure specs pass through. A
 * rounded clip path is rebuilt on every size change and applied in draw. Window insets set bottom
 * padding for the navigation bar in phone mode. On a configuration change the width and height
 * limits are recomputed before margins and gravity are reapplied, so the relayout that follows
 * measures with the new limits.
 */
package com.heytap.cloudkit.libpay.coui.panel;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.heytap.cloudkit.libcommon.log.CloudLog;
import com.heytap.cloudkit.libpay.R;
import com.heytap.cloudkit.libpay.coui.core.DeviceModeUtils;
import com.heytap.cloudkit.libpay.coui.core.PanelPathUtils;

public class CloudPanelPercentFrameLayout extends FrameLayout implements OnApplyWindowInsetsListener {
    /**
     * Rebuilt in onSizeChanged and read in draw, so it always matches the current size.
     */
    public final Path clipPath = new Path();
    /**
     * The corner radius is read once, at construction, and is not refreshed on configuration
     * change.
     */
    public final float cornerRadius = getResources().getDimensionPixelSize(R.dimen.cloudkit_round_corner_xl);
    public int panelMaxHeight;
    public int panelMaxWidth;

    public CloudPanelPercentFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public CloudPanelPercentFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CloudPanelPercentFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
        this.panelMaxWidth = getPanelMaxWidth();
        this.panelMaxHeight = getResources().getDimensionPixelSize(R.dimen.cloudkit_bottom_sheet_dialog_layout_max_height);
        setForceDarkAllowed(false);
        // The view is its own insets listener, so onApplyWindowInsets alone decides the bottom
        // padding.
        ViewCompat.setOnApplyWindowInsetsListener(this, this);
        // This only changes anything when the current layout params are FrameLayout.LayoutParams.
        applyPanelLayout();
    }

    @Override // android.view.ViewGroup, android.view.View
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        CloudLog.d("CloudPanelPercentFrameLayout", "onConfigurationChanged");
        // The display width and the resource values can differ in the new configuration, so both
        // limits are read again.
        this.panelMaxWidth = getPanelMaxWidth();
        this.panelMaxHeight = getResources().getDimensionPixelSize(R.dimen.cloudkit_bottom_sheet_dialog_layout_max_height);
        applyPanelLayout();
    }

    @Override // android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!DeviceModeUtils.isSmallScreen(getContext())) {
            // The parent's mode is kept but the size is replaced. Example: if the parent offers a
            // height of 2000 with a maximum of 1500, the height spec becomes 1500, while the width
            // is always panelMaxWidth.
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(this.panelMaxWidth, View.MeasureSpec.getMode(widthMeasureSpec));
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Math.min(View.MeasureSpec.getSize(heightMeasureSpec), this.panelMaxHeight), View.MeasureSpec.getMode(heightMeasureSpec));
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override // android.view.View
    public final void onSizeChanged(int i, int i2, int i3, int i4) {
        super.onSizeChanged(i, i2, i3, i4);
        Path path = this.clipPath;
        path.reset();
        RectF rectF = new RectF(0.0f, 0.0f, getWidth(), getHeight());
        // Both flags passed to the path builder are true only on screens that are not small.
        boolean z = !DeviceModeUtils.isSmallScreen(getContext());
        PanelPathUtils.buildRoundRectPath(path, rectF, this.cornerRadius, z, z);
    }

    @Override // android.view.View
    public final void draw(Canvas canvas) {
        // Save and restore keep the clip from leaking into whatever the canvas draws after this
        // view.
        canvas.save();
        canvas.clipPath(this.clipPath);
        super.draw(canvas);
        canvas.restore();
    }

    @Override // android.view.View
    public final boolean performClick() {
        return super.performClick();
    }

    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        Insets insetsIgnoringVisibility;
        boolean a2 = DeviceModeUtils.isPhoneMode(getContext());
        if (a2) {
            // Ignoring visibility keeps the padding reserved even while the navigation bar is
            // hidden. Outside phone mode the inset is zero, which removes the bottom padding.
            insetsIgnoringVisibility = windowInsetsCompat.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.navigationBars());
        } else {
            insetsIgnoringVisibility = Insets.NONE;
        }
        int i = insetsIgnoringVisibility.bottom;
        int paddingBottom = getPaddingBottom();
        CloudLog.d("CloudPanelPercentFrameLayout", "onApplyWindowInsets isPhoneMode=" + a2 + ", mInsetBottom=" + i + ",paddingBottom=" + paddingBottom);
        // Padding is set only when it changes. Start, top and end padding are always reset to 0.
        if (i != paddingBottom) {
            setPaddingRelative(0, 0, 0, i);
        }
        // The insets are returned unconsumed, so child views still receive them.
        return windowInsetsCompat;
    }

    private int getPanelMaxWidth() {
        // On small screens the panel takes the full display width.
        int i = getResources().getDisplayMetrics().widthPixels;
        if (DeviceModeUtils.isSmallScreen(getContext())) {
            return i;
        }
        int integer = getResources().getInteger(R.integer.cloudkit_bottom_sheet_dialog_layout_percent_column);
        int integer2 = getResources().getInteger(R.integer.cloudkit_bottom_sheet_dialog_content_percent_column);
        int dimensionPixelOffset = getResources().getDimensionPixelOffset(R.dimen.cloudkit_bottom_sheet_dialog_layout_percent_margin_horizontal);
        int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.cloudkit_bottom_sheet_dialog_layout_percent_gap);
        // Width of integer2 columns (plus their gaps) out of a grid of integer columns
        return (dimensionPixelSize * (integer2 - 1)) + (((i - (dimensionPixelOffset * 2)) - ((integer - 1) * dimensionPixelSize)) / integer) * integer2;
    }

    public final void applyPanelLayout() {
        int i;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) layoutParams;
            layoutParams2.topMargin = getResources().getDimensionPixelSize(R.dimen.cloudkit_bottom_sheet_dialog_layout_margin_top);
            layoutParams2.bottomMargin = getResources().getDimensionPixelSize(R.dimen.cloudkit_bottom_sheet_dialog_layout_margin_bottom);
            if (DeviceModeUtils.isSmallScreen(getContext())) {
                i = 80;
            } else {
                i = 17;
            }
            // 80 is Gravity.BOTTOM on small screens; 17 is Gravity.CENTER otherwise.
            layoutParams2.gravity = i;
            // Setting the params again triggers a new layout pass with the updated margins and
            // gravity.
            setLayoutParams(layoutParams2);
        }
    }
}
