package com.nearme.note.remind

import com.nearme.note.db.extra.ToDoExtra
import com.nearme.note.model.ToDo
import com.nearme.note.remind.bean.RepeatData

/** Reads and writes a to-do's repeat rule (kept as rule text in its extra). */
object RepeatDataHelper {

    /**
     * A null to-do, or one whose isRepeat isn't true, counts as not repeating.
     */
    fun isRepeat(toDo: ToDo?): Boolean = toDo?.isRepeat == true

    /** Whether the to-do has a reminder time and, if it repeats, a rule that can be read. */
    fun isAlarmTimeRepeatValid(toDo: ToDo?): Boolean {
        val alarm = toDo?.alarmTime ?: return false
        // A one-time to-do needs only a time after the epoch. A repeating one also needs a rule
        // that RepeatManage can read.
        return alarm.time > 0 && (!toDo.isRepeat || RepeatManage.isValidRepeatRule(toDo.extra?.repeatRule))
    }

    fun getRepeatData(toDo: ToDo?): RepeatData? = RepeatManage.analyzing(toDo?.extra?.repeatRule)

    /** Stores [repeatData] as the to-do's rule; a one-time repeat clears the rule. */
    fun setRepeatData(toDo: ToDo, repeatData: RepeatData?) {
        // The extra is created when missing, so the rule always has somewhere to go.
        val extra = toDo.extra ?: ToDoExtra().also { toDo.extra = it }
        // An empty rule string is stored as null, so a to-do never keeps an empty rule.
        extra.repeatRule = repeatData?.let { RepeatManage.getRuleStr(it) }?.takeIf { it.isNotEmpty() }
    }

    /** After a repeat ended by count rang once, one fewer time is left. */
    fun setEndRepeatNumberLess(toDo: ToDo) {
        val repeatData = getRepeatData(toDo) ?: return
        // The count stops at 1: the last remaining time is never lowered to 0.
        if (repeatData.endCheckType == RepeatManage.CHECK_STATE_NUMBER && repeatData.endRepeatNumber > 1) {
            repeatData.endRepeatNumber -= 1
            setRepeatData(toDo, repeatData)
        }
    }
}
