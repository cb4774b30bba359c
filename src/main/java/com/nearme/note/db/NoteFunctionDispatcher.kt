/*
 * Acts as a one-argument function whose type code picks one of seven conversions or checks. These
 * cover string and HTML element conversion, reading the "style" flag from a map, classifying a
 * folder, matching a colour picker and reading the quick-input switch. Each branch casts p1 to the
 * type it expects, so a mismatched argument throws ClassCastException.
 */
package com.nearme.note.db

import android.app.Activity
import android.content.Context
import com.nearme.note.utils.RawTextNestedListUtil
import com.oplus.note.osdk.proxy.OplusFeatureConfigProxy
import com.oplus.note.osdk.proxy.RegionProxy
import com.oplus.note.repo.note.entity.Folder
import com.oplus.note.repo.note.entity.FolderFactory
import com.oplus.richtext.editor.TableColorToolPanelViewModel
import org.jsoup.nodes.Element

class NoteFunctionDispatcher(
    @JvmField val type: Int
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        return when(type) {
            0 ->  NoteProviderHelper.convertString(p1 as String)
            1 ->   RawTextNestedListUtil.convertElement(p1 as Element)
            2 -> {
                // A missing or null "style" entry gives false, but a non-Boolean value makes the
                // cast throw.
                val support = p1 as Map<*, *>
                support["style"] as Boolean? ?: false
            }
            3 -> p1.let {
                val folder = p1 as Folder
                with(folder) {
                    with(FolderFactory) {
                        // The result is true when any check matches, and the checks stop at the
                        // first true in this order. For example, an encrypted folder that is not
                        // embed, summary or collection returns true before isPaintFolder runs.
                        isEmbedFolder(folder) || isSummaryFolder(folder) || isCollectionFolder(folder) || folder.isEncrypted() || isPaintFolder(folder)
                    }
                }
            }
            4 -> {
                p1.let {
                    val tablePanelColorPicker = p1 as TableColorToolPanelViewModel.TablePanelColorPicker
                    // The result is true only for the exact, case-sensitive type string
                    // "dark_red".
                    tablePanelColorPicker.type == "dark_red"
                }
            }
            5 -> {
                val activity = p1 as Activity
                activity.let {
                    // The stored switch value always wins, and only the default differs. It
                    // defaults to off when the feature is supported and the region version is at
                    // least 36; otherwise it defaults to on. For example, version 35 on a
                    // supported device gives true when nothing is stored.
                    if (OplusFeatureConfigProxy.isSupported() && RegionProxy.getVersion() >= 36) {
                        activity.getSharedPreferences(
                            "quick_input_switch_status",
                            Context.MODE_PRIVATE
                        )
                            .getBoolean("quick_input_switch_key",
                                false
                            )
                    } else {
                        activity.getSharedPreferences(
                            "quick_input_switch_status",
                            Context.MODE_PRIVATE
                        )
                            .getBoolean("quick_input_switch_key",
                                true
                            )
                    }
                }
            }
            else -> p1.j()
        }
    }
}
