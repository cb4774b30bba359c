package androidx.appsearch.app

import com.oplus.note.search.SearchItem2

/**
 * Comparator that picks its ordering by [a].
 * For search items: entries of the same note put type 2 last, otherwise the most
 * recently updated come first, then the most recently created.
 */
class a_2(@JvmField val a: Int) : Comparator<Any?> {

    override fun compare(first: Any?, second: Any?): Int {
        // Only 0 selects the schema property ordering; any other value assumes both arguments are
        // search items and throws ClassCastException otherwise.
        when (this.a) {
            0 -> return AppSearchSchema.b(first as AppSearchSchema.PropertyConfig?, second as AppSearchSchema.PropertyConfig?)
            else -> {
                val item = first as SearchItem2
                val otherItem = second as SearchItem2
                // A missing note or rich note counts as time 0, so such items sort after all dated
                // ones.
                val createTime = item.noteWithAttachments?.richNote?.createTime ?: 0L
                val createTime2 = otherItem.noteWithAttachments?.richNote?.createTime ?: 0L
                val updateTime = item.noteWithAttachments?.richNote?.updateTime ?: 0L
                val updateTime2 = otherItem.noteWithAttachments?.richNote?.updateTime ?: 0L
                val localId = item.noteWithAttachments?.richNote?.localId
                // Two items with no local id also count as the same note here.
                if (localId == otherItem.noteWithAttachments?.richNote?.localId) {
                    // false sorts before true, so within one note the type 2 entry comes last.
                    return (item.type == 2).compareTo(otherItem.type == 2)
                }
                if (updateTime != updateTime2) {
                    // Compared rather than subtracted so large timestamps cannot overflow; a newer
                    // update sorts first.
                    return if (updateTime < updateTime2) 1 else -1
                }
                // Arguments are reversed to give descending order: the newer creation time comes
                // first.
                return createTime2.compareTo(createTime)
            }
        }
    }
}
