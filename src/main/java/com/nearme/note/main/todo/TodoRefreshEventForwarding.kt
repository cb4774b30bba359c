/*
 * Decides whether a gesture is withheld from forwarding. It returns true only when the gesture
 * ends lower on screen than it started: a move from y 100 to 300 returns true, while 300 to 100 or
 * equal values return false.
 */
package com.nearme.note.main.todo

import com.nearme.note.view.refresh.EventForwardingHelper

class TodoRefreshEventForwarding : EventForwardingHelper {
    /**
     * 是否需要触发刷新，根据你需求来制定规则
     */
    override fun notForwarding(
        startX: Float,
        startY: Float,
        endX: Float,
        endY: Float
    ): Boolean {
        return startY < endY
    }

}
