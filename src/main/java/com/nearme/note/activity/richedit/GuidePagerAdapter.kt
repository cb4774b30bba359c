/*
 * Supplies the pages of a feature-guide pager, each showing a title, a description and one or more
 * animation views loaded from asset JSON paths. The page count passed in picks the content:
 * exactly three pages gets the pad guide with a fixed-width description, and any other count gets
 * the single phone transform page at full width. onCreateViewHolder sets the shared path fields
 * from the current dark mode, and onBindViewHolder builds its animation paths from those fields.
 * So binding relies on at least one holder having been created first.
 */
package com.nearme.note.activity.richedit

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.coloros.cloud.logging.AppLogger
import com.nearme.note.util.DarkModeUtil
import com.oplus.anim.EffectiveAnimationView

class GuidePagerAdapter(private val mSize: Int, private val mContext: Context) :
    RecyclerView.Adapter<GuidePagerAdapter.ViewHolder>() {

    /**
     * Asset folder prefixes. They stay null until onCreateViewHolder runs and are rewritten on
     * each holder creation, so a dark-mode change between creations changes the paths used by
     * later binds.
     */
    var resPathPad: String? = null
    var resPathPhone: String? = null
    /**
     * Only the phone page reads this folder; the pad pages always use "images".
     */
    var imagesForder: String? = null

    override fun getItemCount(): Int = mSize

    override fun onBindViewHolder(holder: ViewHolder, i: Int) {
        val params = holder.mDescriptionView.layoutParams
        // Three pages means the pad guide, where positions 0, 1 and 2 each get their own texts and
        // animation files.
        if (mSize == 3) {
            params.width = mContext.resources.getDimensionPixelOffset(R.dimen.guide_text_view_width)
            holder.mDescriptionView.layoutParams = params
            // Positions 0 and 1 use the single main animation view. Position 2 uses the four
            // numbered views instead.
            when (i) {
                0 -> {
                    holder.mTileView.text = mContext.getString(R.string.guide_title_quick_note)
                    holder.mDescriptionView.text =
                        mContext.getString(R.string.guide_description_quick_note)
                    holder.mAnimationView.imageAssetsFolder = "images"
                    holder.mAnimationView.setAnimation("$resPathPad/01.quicknote.json")
                }
                1 -> {
                    holder.mTileView.text = mContext.getString(R.string.guide_title_flash_draw)
                    holder.mDescriptionView.text =
                        mContext.getString(R.string.guide_description_flash_draw)
                    holder.mAnimationView.imageAssetsFolder = "images"
                    holder.mAnimationView.setAnimation("$resPathPad/02.lotsofbrush.json")
                }
                2 -> {
                    AppLogger.BASIC.d(TAG, "onBindViewHolder position $i")
                    holder.mTileView.text = mContext.getString(R.string.guide_title_lots_of_format)
                    holder.mDescriptionView.text =
                        mContext.getString(R.string.guide_description_lots_of_format)
                    // Four layered animations are loaded. Only the first keeps its visibility, and
                    // views 2 to 4 are set invisible here.
                    holder.mAnimationView1.imageAssetsFolder = "images"
                    holder.mAnimationView1.setAnimation(resPathPad + "/03.lotsofformat_1.json")
                    holder.mAnimationView2.imageAssetsFolder = "images"
                    holder.mAnimationView2.setAnimation(resPathPad + "/03.lotsofformat_2.json")
                    holder.mAnimationView2.visibility = ImageView.INVISIBLE
                    holder.mAnimationView3.imageAssetsFolder = "images"
                    holder.mAnimationView3.setAnimation(resPathPad + "/03.lotsofformat_3.json")
                    holder.mAnimationView3.visibility = ImageView.INVISIBLE
                    holder.mAnimationView4.imageAssetsFolder = "images"
                    holder.mAnimationView4.setAnimation(resPathPad + "/03.lotsofformat_4.json")
                    holder.mAnimationView4.visibility = ImageView.INVISIBLE
                }
            }
        } else {
            // Any other page count uses a full-width description, and only position 0 gets
            // content.
            params.width = RecyclerView.LayoutParams.MATCH_PARENT
            holder.mDescriptionView.layoutParams = params
            if (i == 0) {
                holder.mTileView.text = mContext.getString(R.string.guide_title_transform)
                holder.mDescriptionView.text =
                    mContext.getString(R.string.guide_description_transform)
                // The images folder follows dark mode here, unlike the pad pages.
                holder.mAnimationView1.imageAssetsFolder = imagesForder
                holder.mAnimationView1.setAnimation("$resPathPhone/rich_transform_01.json")
                holder.mAnimationView2.imageAssetsFolder = imagesForder
                holder.mAnimationView2.setAnimation("$resPathPhone/rich_transform_02.json")
                holder.mAnimationView2.visibility = ImageView.INVISIBLE
                holder.mAnimationView3.imageAssetsFolder = imagesForder
                holder.mAnimationView3.setAnimation("$resPathPhone/rich_transform_03.json")
                holder.mAnimationView3.visibility = ImageView.INVISIBLE
                holder.mAnimationView4.imageAssetsFolder = imagesForder
                holder.mAnimationView4.setAnimation("$resPathPhone/rich_transform_04.json")
                holder.mAnimationView4.visibility = ImageView.INVISIBLE
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.layout_rich_guide_item_layout, viewGroup, false)
        // For example, in dark mode pad page 0 loads "json-pad-night/01.quicknote.json" and the
        // phone page loads "json-night/rich_transform_01.json" with images from "images-night".
        if (DarkModeUtil.isDarkMode()) {
            resPathPad = "json-pad-night"
            resPathPhone = "json-night"
            imagesForder = "images-night"
        } else {
            resPathPad = "json-pad"
            resPathPhone = "json"
            imagesForder = "images"
        }
        return ViewHolder(view)
    }

    /**
     * Looks up each child view once per inflated item so that binds can reuse the references.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mTileView: TextView = itemView.findViewById(R.id.guide_text_view_title)
        var mDescriptionView: TextView = itemView.findViewById(R.id.guide_text_view_description)
        /**
         * Used only by pad pages 0 and 1. The numbered views 1 to 4 serve pad page 2 and the phone
         * page.
         */
        var mAnimationView: EffectiveAnimationView =
            itemView.findViewById(R.id.guide_item_main_action)
        var mAnimationView1: EffectiveAnimationView =
            itemView.findViewById(R.id.guide_item_main_action1)
        var mAnimationView2: EffectiveAnimationView =
            itemView.findViewById(R.id.guide_item_main_action2)
        var mAnimationView3: EffectiveAnimationView =
            itemView.findViewById(R.id.guide_item_main_action3)
        var mAnimationView4: EffectiveAnimationView =
            itemView.findViewById(R.id.guide_item_main_action4)
    }

    companion object {
        const val TAG = "GuidePagerAdapter"
    }
}
