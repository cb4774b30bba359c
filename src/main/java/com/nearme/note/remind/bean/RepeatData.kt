package com.nearme.note.remind.bean

import com.nearme.note.remind.RepeatManage

/**
 * A to-do's repeat rule as the reminder panels edit it: the chosen repeat ([choseRepeatType], one of
 * RepeatManage.RE_TYPE_*) and how the repeat ends ([endCheckType]: never, on a date or after a
 * number of times). The temp values hold what the end-of-repeat panel shows until it is saved.
 * The frequency follows from the chosen type; only a custom repeat keeps its own.
 */
class RepeatData() {
    var choseRepeatType = RepeatManage.RE_TYPE_ONCE
    var endCheckType = RepeatManage.CHECK_STATE_NEVER
    var tempEndCheckType = RepeatManage.CHECK_STATE_NEVER
    /**
     * -1 means no end date is set.
     */
    var endRepeatDate = -1L
    var tempEndRepeatDate = -1L
    var endRepeatNumber = RepeatManage.CHECK_NUMBER_DEFAULT
    var tempEndRepeatNumber = RepeatManage.CHECK_NUMBER_DEFAULT
    /**
     * The reminder's time, set before the end-of-repeat panel opens; the panel uses it as the
     * earliest end date.
     */
    var currentTime = 0L
    /**
     * Read only when choseRepeatType is custom; the freqType and freqNumber setters write here
     * whatever the type.
     */
    private var customFreqType = RepeatManage.FREQ_TYPE_DAY
    private var customFreqNumber = RepeatManage.INTERVAL__DEFAULT

    /**
     * Every field is copied, the custom frequency too; all are primitives, so changing the copy
     * leaves the original as it was.
     */
    constructor(other: RepeatData) : this() {
        choseRepeatType = other.choseRepeatType
        endCheckType = other.endCheckType
        tempEndCheckType = other.tempEndCheckType
        endRepeatDate = other.endRepeatDate
        tempEndRepeatDate = other.tempEndRepeatDate
        endRepeatNumber = other.endRepeatNumber
        tempEndRepeatNumber = other.tempEndRepeatNumber
        currentTime = other.currentTime
        customFreqType = other.customFreqType
        customFreqNumber = other.customFreqNumber
    }

    var freqType: Int
        get() = when (choseRepeatType) {
            RepeatManage.RE_TYPE_WEEKLY, RepeatManage.RE_TYPE_TWO_WEEKLY -> RepeatManage.FREQ_TYPE_WEEK
            RepeatManage.RE_TYPE_MONTHLY -> RepeatManage.FREQ_TYPE_MONTH
            RepeatManage.RE_TYPE_YEARLY -> RepeatManage.FREQ_TYPE_YEAR
            RepeatManage.RE_TYPE_CUSTOM -> customFreqType
            else -> RepeatManage.FREQ_TYPE_DAY
        }
        set(value) {
            customFreqType = value
        }

    var freqNumber: Int
        get() = when (choseRepeatType) {
            // Two weeks keeps a weekly frequency with its own interval number; every other fixed
            // type uses the default interval.
            RepeatManage.RE_TYPE_TWO_WEEKLY -> RepeatManage.RE_TYPE_TWO_WEEKLY_FREQ_NUMNER
            RepeatManage.RE_TYPE_CUSTOM -> customFreqNumber
            else -> RepeatManage.INTERVAL__DEFAULT
        }
        set(value) {
            customFreqNumber = value
        }
}
