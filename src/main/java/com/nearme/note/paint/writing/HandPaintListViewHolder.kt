/*
 * Holds one inflated hand-paint row that stacks a background image and a CoverPaintView and
 * switches which of the two is shown. bind fixes the row height, starts a Glide load of the
 * paint's imagePath, and then applies the visibility flags supplied by the caller.
 */
package com.nearme.note.paint.writing

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.oplus.note.databinding.HandPaintItemBinding
import com.oplus.notes.webview.container.api.PaintInfo
import com.oplus.richtext.editor.view.CoverPaintView

class HandPaintListViewHolder(
    private val binding: HandPaintItemBinding,
    private val height: Int
) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        fun create(
            parent: ViewGroup,
            height: Int
        ): HandPaintListViewHolder {
            // Inflated without attaching to the parent, because RecyclerView adds the row itself.
            val binding = HandPaintItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return HandPaintListViewHolder(binding, height)
        }
    }

    private fun PaintInfo.getDisplayPath(): String? {
        return imagePath
    }

    private fun loadBackgroundImage(paint: PaintInfo) {
        val displayPath = paint.getDisplayPath()
        // A null imagePath skips the load, so that bind makes no image request.
        displayPath?.let { path ->
            Glide.with(binding.imageView)
                .load(path)
                .into(binding.imageView)
        }
    }

    private fun updateViewVisibility(
        isLoaded: Boolean,
        isLoading: Boolean,
        isVisible: Boolean
    ) {
        // Loaded takes priority over loading when both are true. When the row is visible but
        // neither loaded nor loading, no branch runs and both views keep their previous
        // visibility.
        when {
            // 已加载：显示Paint，隐藏图片
            isVisible && isLoaded -> {
                binding.imageView.visibility = View.GONE
                binding.coverPaintView.visibility = View.VISIBLE
            }

            // 可见且正在加载：显示图片，隐藏Paint
            isVisible && isLoading -> {
                binding.imageView.visibility = View.VISIBLE
                binding.coverPaintView.visibility = View.GONE
            }

            // 非可见：显示图片，隐藏Paint
            !isVisible -> {
                binding.imageView.visibility = View.VISIBLE
                binding.coverPaintView.visibility = View.GONE
            }
        }
    }

    fun bind(
        paint: PaintInfo,
        isLoaded: Boolean,
        isLoading: Boolean,
        isVisible: Boolean
    ) {
        // The height is reapplied on every bind from the value given at creation, and the width
        // matches the parent.
        binding.root.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            height
        )

        // 异步加载背景图片
        loadBackgroundImage(paint)

        // 设置视图可见性（不依赖recyclerView状态，由外部统一管理）
        updateViewVisibility(isLoaded, isLoading, isVisible)
    }

    /**
     * 获取CoverPaintView
     */
    fun getCoverPaintView(): CoverPaintView {
        return binding.coverPaintView
    }
}
