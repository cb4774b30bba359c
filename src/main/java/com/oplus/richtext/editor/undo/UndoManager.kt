/*
 * Keeps undo and redo stacks of crop commands, where consecutive commands with the same commandId
 * form one group that moves and is counted as a unit. undo moves commands from the undo stack to
 * the redo stack, and redo moves them back through addToUndoStack. Each recurses while the next
 * top shares the popped id. commandIdCount tracks groups on the undo stack and is capped at
 * maxSize by trimming the oldest groups from the bottom. Each call ends by telling the listener
 * whether each stack is non-empty.
 */
package com.oplus.richtext.editor.undo

import android.util.Log
import com.oplus.note.logger.LoggerTags
import java.util.Stack

class UndoManager : CommandStateListener {

    fun interface UndoListener {
        fun onUndoRedoStateChanged(isUndo: Boolean, isRedo: Boolean)
    }

    /**
     * Written by commands through notifyCommandState; volatile so other threads see the latest
     * write.
     */
    @Volatile
    var isUndo = false

    val maxSize: Int = 50
    val undoStack: Stack<CropCommand> = Stack()
    val redoStack: Stack<CropCommand> = Stack()
    /**
     * Groups undone since the last new command; cleared when redo empties the redo stack or a new
     * command clears it.
     */
    var undoCount: Int = 0
    /**
     * Distinct command groups counted on the undo stack.
     */
    var commandIdCount = 0
    var pendingCount = 0
    var listener: UndoListener? = null

    override fun notifyCommandState(state: Boolean) {
        isUndo = state
        LoggerTags.appDefault.log(Log.DEBUG, "UndoManager", "isUndo = $isUndo")
    }

    fun undo() {
        if (undoStack.isNotEmpty()) {
            val command = undoStack.pop()
            LoggerTags.appDefault.log(Log.DEBUG, "UndoManager", "undo commandId is ${command.commandId} ,mCommandIdCount is $commandIdCount")
            redoStack.push(command)
            command.processUndoRedo(true)
            // The group count drops only when the stack empties or the next top is another group,
            // so a group is counted once although its members pop one by one. Example: ids [1, 2,
            // 2] lose both 2s, commandIdCount goes 2 to 1 and undoCount rises by 1.
            if (undoStack.isEmpty()) {
                commandIdCount = 0
                undoCount++
            } else if (undoStack.peek().commandId != command.commandId) {
                commandIdCount--
                undoCount++
            }
            // Each nested call also notifies the listener.
            while (undoStack.isNotEmpty() && undoStack.peek().commandId == command.commandId) {
                undo()
            }
            if (maxSize == undoCount) {
                LoggerTags.appDefault.log(Log.DEBUG, "UndoManager", "undo cap click")
            }
            LoggerTags.appDefault.log(Log.DEBUG, "UndoManager", "undo commandId is ${command.commandId} end, mCommandIdCount is $commandIdCount")
        }
        listener?.apply {
            this.onUndoRedoStateChanged(undoStack.isNotEmpty(), redoStack.isNotEmpty())
        }
    }

    fun redo() {
        if (redoStack.isNotEmpty()) {
            val command = redoStack.pop()
            // Re-pushing through addToUndoStack counts the group again in commandIdCount and keeps
            // the remaining redo history.
            addToUndoStack(command, need2ClearRedoStack = false)
            command.processUndoRedo(false)
            // undoCount returns to zero once nothing is left to redo; otherwise it falls by one
            // when the next top is another group.
            if (redoStack.isEmpty()) {
                undoCount = 0
            } else if (redoStack.peek().commandId != command.commandId) {
                undoCount--
            }
            while (redoStack.isNotEmpty() && redoStack.peek().commandId == command.commandId) {
                redo()
            }
            if (maxSize == commandIdCount) {
                LoggerTags.appDefault.log(Log.DEBUG, "UndoManager", "redo cap click")
            }
        }
        listener?.apply {
            this.onUndoRedoStateChanged(undoStack.isNotEmpty(), redoStack.isNotEmpty())
        }
    }

    fun addToUndoStack(command: CropCommand, need2ClearRedoStack: Boolean) {
        var preCommandId = -1
        if (undoStack.isNotEmpty()) {
            preCommandId = undoStack.peek().commandId
        }
        // A command joining the top's group adds no group; an empty stack uses -1, so a first
        // command with a non-negative id starts one.
        if (command.commandId == preCommandId) {
        } else {
            commandIdCount++
        }
        undoStack.push(command)
        val size = maxSize
        // 超出上限时从栈底移除最早的命令组
        if (size in 0..<commandIdCount) {
            // Example: with maxSize 50 and commandIdCount 51, removeCount is 1. Bottom elements
            // are removed until one whose id differs from the element above it, or the last
            // element, goes. That drops the whole oldest group and brings the count back to 50.
            val removeCount = commandIdCount - size
            var removeNum = 0
            if (removeCount > 0) {
                while (undoStack.size > 0 && removeNum < removeCount) {
                    val prePreCommandId = undoStack[0].commandId
                    val prePrePreCommandId = if (undoStack.size > 1) {
                        undoStack[1].commandId
                    } else {
                        Int.MAX_VALUE
                    }
                    undoStack.removeElementAt(0)
                    if (prePreCommandId != prePrePreCommandId) removeNum++
                }
            } else removeNum = 0
            commandIdCount -= removeNum
        }
        // redo passes false to keep the rest of the redo history; true drops all of it and resets
        // undoCount.
        if (need2ClearRedoStack) {
            redoStack.clear()
            undoCount = 0
        }
        LoggerTags.appDefault.log(Log.DEBUG, "UndoManager", "addToUndoStack preCommandId is $preCommandId, $command ,mCommandIdCount = $commandIdCount")
        // Always reports undo available and redo unavailable; redo's own closing notification then
        // gives the real redo flag.
        listener?.apply {
            this.onUndoRedoStateChanged(true, false)
        }
    }
}
