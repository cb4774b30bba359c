package com.nearme.note.db.extra

import android.os.Parcelable
import com.nearme.note.db.ExtraJsonHelper
import i.a.b.c_2

/**
 * Extra info of a to-do, stored as JSON.
 * [extra] keeps the raw JSON so that unknown keys are kept when it is written out again.
 */
@c_2
class ToDoExtra(
    @Transient
    private var extra: String? = null,
    var forceReminder: Boolean? = false,
    var repeatRule: String? = null
): Parcelable {

    /**
     * A null source leaves the defaults from this().
     */
    constructor(todoExtra: ToDoExtra?): this() {
        todoExtra ?: return
        extra = todoExtra.extra
        forceReminder = todoExtra.forceReminder
        repeatRule = todoExtra.repeatRule
    }

    companion object {

        /**
         * Null or empty input gives a default instance, with no parse attempted.
         */
        fun create(extraJson: String?): ToDoExtra {
            return if (extraJson.isNullOrEmpty()) {
                ToDoExtra()
            } else {
                val json = ExtraJsonHelper.fromJson(extraJson ?: "", ToDoExtra::class.java)
                if (extraJson.isNullOrEmpty()) {
                    json.extra = ""
                }
                json
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ToDoExtra

        // Equality includes the raw JSON, so two to-dos with the same fields but different extra
        // keys are not equal.
        if (extra != other.extra) return false
        if (forceReminder != other.forceReminder) return false
        if (repeatRule != other.repeatRule) return false

        return true
    }

    override fun hashCode(): Int {
        var result = extra?.hashCode() ?: 0
        result = 31 * result + (forceReminder?.hashCode() ?: 0)
        result += (repeatRule?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // Writes this object's fields over the kept raw JSON, so keys this class does not know
        // survive.
        return ExtraJsonHelper.updateExtraMapJson(extra, this)
    }

    /**
     * Fields of updateExtra override this one's. A null field in updateExtra is not written out by
     * Gson, so the old value is kept.
     */
    fun updateExtraInfo(updateExtra: ToDoExtra): ToDoExtra {
        return create(ExtraJsonHelper.updateExtraJson(this, updateExtra))
    }
}
