package com.nearme.note.activity.list.entity

import com.nearme.note.model.ToDo
import java.util.UUID

/**
 * One row of the to-do list: a to-do ([itemType] 1), a group header such as "Completed (2)"
 * ([itemType] 0, its text in the to-do's content), or one of the two fixed rows at the top of the
 * list: the title placeholder ([TYPE_PLACEHOLDER]) and the tips header ([TYPE_HEADER]).
 */
class ToDoItem @JvmOverloads constructor(
    val toDo: ToDo,
    var isSelected: Boolean = false,
    val itemType: Int = TYPE_TODO
) {
    /** Set once the row's check box was ticked, until the list is rebuilt from the database. */
    var isRemoved = false

    constructor(toDo: ToDo, itemType: Int) : this(toDo, false, itemType)

    constructor(other: ToDoItem) : this(other.toDo, other.isSelected, other.itemType) {
        isRemoved = other.isRemoved
    }

    fun toggleSelected() {
        isSelected = !isSelected
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ToDoItem) return false
        return itemType == other.itemType && isSelected == other.isSelected && toDo.localId == other.toDo.localId
    }

    override fun hashCode(): Int = (toDo.localId?.hashCode() ?: 0) * 31 + itemType

    companion object {
        const val TYPE_GROUP = 0
        const val TYPE_TODO = 1
        const val TYPE_PLACEHOLDER = 2
        const val TYPE_HEADER = 3

        private val PLACEHOLDER_ID: UUID = UUID.nameUUIDFromBytes("todo_placeholder".toByteArray())
        private val HEADER_ID: UUID = UUID.nameUUIDFromBytes("todo_header".toByteArray())

        @JvmStatic
        fun getPlaceHolderItem(): ToDoItem = ToDoItem(ToDo().apply { localId = PLACEHOLDER_ID }, false, TYPE_PLACEHOLDER)

        @JvmStatic
        fun getHeyTapHeaderItem(): ToDoItem = ToDoItem(ToDo().apply { localId = HEADER_ID }, false, TYPE_HEADER)
    }
}
