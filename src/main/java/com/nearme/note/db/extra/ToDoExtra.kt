/*
 * Holds to-do options that are read from and written back to a JSON string, and passed between
 * Android components as a Parcelable. create parses the JSON and keeps the raw text in extra.
 * Because extra is transient, Gson leaves it out, so toString serializes only the typed fields and
 * merges them over that raw text.
 */
package com.nearme.note.db.extra

import android.os.Parcel
import android.os.Parcelable
import com.nearme.note.db.ExtraJsonHelper

/**
 * Extra info of a to-do, stored as JSON.
 * [extra] keeps the raw JSON so that unknown keys are kept when it is written out again.
 */
class ToDoExtra(
    @Transient
    private var extra: String? = null,
    var forceReminder: Boolean? = false,
    var repeatRule: String? = null
): Parcelable {

    constructor(todoExtra: ToDoExtra?): this() {
        todoExtra ?: return
        extra = todoExtra.extra
        forceReminder = todoExtra.forceReminder
        repeatRule = todoExtra.repeatRule
    }

    override fun describeContents() = 0

    /**
     * The write order must match the read order in createFromParcel. writeValue lets a null
     * forceReminder survive the round trip.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(extra)
        parcel.writeValue(forceReminder)
        parcel.writeString(repeatRule)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ToDoExtra> {
            override fun createFromParcel(parcel: Parcel) = ToDoExtra(
                parcel.readString(), parcel.readValue(Boolean::class.java.classLoader) as Boolean?, parcel.readString()
            )

            override fun newArray(size: Int): Array<ToDoExtra?> = arrayOfNulls(size)
        }

        @JvmStatic
        fun create(extraJson: String?): ToDoExtra {
            return if (extraJson.isNullOrEmpty()) {
                ToDoExtra()
            } else {
                val json = ExtraJsonHelper.fromJson(extraJson ?: "", ToDoExtra::class.java)
                if (!extraJson.isNullOrEmpty()) {
                    json.extra = extraJson
                }
                json
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ToDoExtra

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

    /**
     * Gson skips null fields by default. For example, with raw {"a":1,"repeatRule":"x"},
     * repeatRule null and forceReminder false, the result is
     * {"a":1,"repeatRule":"x","forceReminder":false}.
     */
    override fun toString(): String {
        return ExtraJsonHelper.updateExtraMapJson(extra, this)
    }

    /**
     * Both sides are serialized without extra, so the non-null fields of updateExtra override this
     * instance's fields. The merged text then becomes the new instance's extra.
     */
    fun updateExtraInfo(updateExtra: ToDoExtra): ToDoExtra {
        return create(ExtraJsonHelper.updateExtraJson(this, updateExtra))
    }
}
