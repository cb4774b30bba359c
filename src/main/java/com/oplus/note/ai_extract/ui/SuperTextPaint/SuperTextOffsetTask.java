/*
 * Runnable that checks where the super-text wrapper was expected to sit against where it actually
 * is on screen, then has the activity compute the crop region and set the view bounds. run
 * compares the wrapper's screen Y with expectedY. On a mismatch it shifts Y, and also the WebView
 * or RenderRect coordinates, into the wrapper's frame before cropping.
 * AiExtractSettings.useWebView picks between the captured WebView geometry and the render-rect
 * values read from AiExtractSettings. Cropping is always computed before setViewBounds, and both
 * get the same X, Y, width and height.
 */
package com.oplus.note.ai_extract.ui.SuperTextPaint;

import android.widget.FrameLayout;

import com.oplus.note.ai_extract.manager.AiExtractSettings;
import com.oplus.note.logger.Logger2;
import com.oplus.note.logger.LoggerTags;

/**
 * 坐标偏移后处理任务类<br>
 * 负责处理坐标偏移、裁剪计算和视图边界设置
 */
public final class SuperTextOffsetTask implements Runnable {
    /** SuperText Activity引用 */
    public final SuperTextActivity activity;
    /** 期望的Y坐标 */
    public final int expectedY;
    /**
     * Expected X coordinate; it is passed through unchanged as the view's left edge and is also
     * the reference for shifting X into the wrapper's frame.
     */
    public final int expectedX;
    /** WebView相关的X坐标 */
    public final int webViewX;
    /** WebView相关的Y坐标 */
    public final int webViewY;
    /** 视图宽度 */
    public final int width;
    /** 视图高度 */
    public final int height;
    /** 渲染宽度 */
    public final int renderWidth;
    /** 渲染高度 */
    public final int renderHeight;
    public SuperTextOffsetTask(
            SuperTextActivity activity, int expectedY, int expectedX, int webViewX, int webViewY, int width,
            int height, int renderWidth, int renderHeight, FrameLayout superTextViewWrapper
    ) {
        this.activity = activity;
        this.expectedY = expectedY;
        this.expectedX = expectedX;
        this.webViewX = webViewX;
        this.webViewY = webViewY;
        this.width = width;
        this.height = height;
        this.renderWidth = renderWidth;
        this.renderHeight = renderHeight;
    }

    @Override
    public final void run() {
        int adjustedY = expectedY;
        int adjustedX = expectedX;
        int adjustedWebViewX = webViewX;
        int adjustedWebViewY = webViewY;
        int adjustedWidth = width;
        int adjustedHeight = height;
        int adjustedRenderWidth = renderWidth;
        int adjustedRenderHeight = renderHeight;
        
        // 获取 superTextViewWrapper 在屏幕上的实际位置
        int[] location = new int[2];
        // The screen position is read when the task runs, so the result is only meaningful once
        // the wrapper is attached and laid out.
        activity.getSuperTextViewWrapper().getLocationOnScreen(location);
        int actualY = location[1];
        // Positive when the wrapper sits lower than expected: for example, expected 200 and actual
        // 260 give offsetY 60.
        int offsetY = actualY - adjustedY;
        Logger2 logger = LoggerTags.appDefault;
        
        // Level 3 is android.util.Log.DEBUG.
        logger.log(3, "SuperTextActivity", "=== SuperTextViewPaint Offset Detection ===");
        logger.log(3, "SuperTextActivity", "Expected Y: " + adjustedY + ", Actual Y: " + actualY);
        logger.log(3, "SuperTextActivity", "Detected parent offset Y: " + offsetY);
        
        // Only a vertical mismatch triggers correction. With offsetY 0 the X values pass through
        // unshifted, even if the wrapper's screen X differs from expectedX.
        if (offsetY != 0) {
            // 有偏移，进行修正 - 与CutoutActivity保持一致
            int correctedY = adjustedY - offsetY;
            logger.log(3, "SuperTextActivity", "Adjusting Y position (like CutoutActivity): " + 
                adjustedY + " -> " + correctedY);
            
            // 重新计算裁剪区域路径
            if (AiExtractSettings.useWebView) {
                // 使用 WebView 坐标
                // 确保 WebView 坐标也使用相同的坐标系统
                int[] parentLocation = new int[2];
                activity.getSuperTextViewWrapper().getLocationOnScreen(parentLocation);
                int parentStartX = parentLocation[0];
                
                // 调整 WebView 坐标为相同坐标系统
                int adjustedWebViewLocalX = adjustedWebViewX - (parentStartX - adjustedX);
                int adjustedWebViewLocalY = adjustedWebViewY - offsetY;
                
                logger.log(3, "SuperTextActivity", "Adjusting WebView to same coordinate system:");
                logger.log(3, "SuperTextActivity",
                        "  WebView screen: (" +
                        adjustedWebViewX + ", " +
                        adjustedWebViewY +
                        ")");
                logger.log(3, "SuperTextActivity",
                        "  Parent offset: (" +
                        (parentStartX - adjustedX) + ", " +
                        offsetY +
                        ")");
                logger.log(3, "SuperTextActivity",
                        "  WebView local: " +
                        "(" +
                        adjustedWebViewLocalX +
                        ", " +
                        adjustedWebViewLocalY +
                        ")");
                
                // Only the WebView coordinates are converted; the view rectangle keeps expectedX
                // and takes the corrected Y.
                activity.calculateCroppingWithWebView(
                        adjustedX, correctedY, adjustedWidth, adjustedHeight,
                        adjustedWebViewLocalX, adjustedWebViewLocalY, adjustedRenderWidth, adjustedRenderHeight);
            } else {
                // 使用 RenderRect 坐标
                // 确保两个坐标对象使用相同的坐标系统
                int[] renderRectPosition = {AiExtractSettings.renderRectX, AiExtractSettings.renderRectY};
                int[] renderRectSize = {AiExtractSettings.renderRectWidth, AiExtractSettings.renderRectHeight};
                
                // 获取 mSuperTextViewWrapper 的位置作为偏移基准
                int[] parentLocation = new int[2];
                activity.getSuperTextViewWrapper().getLocationOnScreen(parentLocation);
                int parentStartX = parentLocation[0];
                
                // 调整 renderRect 坐标为相同坐标系统
                int adjustedRenderRectLocalX = renderRectPosition[0] - (parentStartX - adjustedX);
                int adjustedRenderRectLocalY = renderRectPosition[1] - offsetY;
                int adjustedRenderRectWidth = renderRectSize[0];
                int adjustedRenderRectHeight = renderRectSize[1];
                
                logger.log(3, "SuperTextActivity", "Adjusting RenderRect to same coordinate system:");
                logger.log(3, "SuperTextActivity",
                         "  RenderRect screen: (" + renderRectPosition[0] + ", " + renderRectPosition[1] +
                         ")");
                logger.log(3, "SuperTextActivity",
                         "  RenderRect local: " + "(" + adjustedRenderRectLocalX + ", " +
                         adjustedRenderRectLocalY + ")");
                
                activity.calculateCroppingWithRenderRect(
                        adjustedX, correctedY, adjustedWidth, adjustedHeight,
                        adjustedRenderRectLocalX, adjustedRenderRectLocalY, 
                        adjustedRenderRectWidth, adjustedRenderRectHeight);
            }
            
            // 更新最终的视图位置
            activity.setViewBounds(adjustedX, correctedY, adjustedWidth, adjustedHeight);
        } else {
            // 没有偏移，使用常规方法
            logger.log(3, "SuperTextActivity", "No parent offset detected, using original position");
            
            if (AiExtractSettings.useWebView) {
                // With no offset, the captured WebView screen coordinates are passed as given.
                activity.calculateCroppingWithWebView(
                        adjustedX, adjustedY, adjustedWidth, adjustedHeight,
                        adjustedWebViewX, adjustedWebViewY, adjustedRenderWidth, adjustedRenderHeight);
        } else {
            // 使用 RenderRect 坐标 - 内部获取坐标数据
            int[] renderRectPosition = {AiExtractSettings.renderRectX, AiExtractSettings.renderRectY};
            int[] renderRectSize = {AiExtractSettings.renderRectWidth, AiExtractSettings.renderRectHeight};
            
            // No offset, so the settings' render-rect values are passed without conversion.
            int adjustedRenderRectLocalX = renderRectPosition[0];
                int adjustedRenderRectLocalY = renderRectPosition[1];
                int adjustedRenderRectWidth = renderRectSize[0];
                int adjustedRenderRectHeight = renderRectSize[1];
                
                activity.calculateCroppingWithRenderRect(
                        adjustedX, adjustedY, adjustedWidth, adjustedHeight,
                        adjustedRenderRectLocalX, adjustedRenderRectLocalY, 
                        adjustedRenderRectWidth, adjustedRenderRectHeight);
            }
            
            activity.setViewBounds(adjustedX, adjustedY, adjustedWidth, adjustedHeight);
        }
    }
}
