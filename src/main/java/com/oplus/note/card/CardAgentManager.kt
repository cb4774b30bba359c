package com.oplus.note.card

import android.content.Context
import com.nearme.note.cardwidget.provider.NoteCardWidgetProvider
import com.oplus.note.logger.LoggerTags
import org.json.JSONObject

/** The app's cards on the launcher: it has them drawn again and tells the system's card agents what happens. */
object CardAgentManager {
    private const val TAG = "CardAgentManager"

    /** Draws the note cards again (the app's note card provider draws them all). */
    @JvmStatic
    fun refreshCardData(context: Context, param: RefreshCardParam) {
        LoggerTags.appDefault.d(TAG, "refreshCardData $param")
        // Only the force flag reaches the provider; the note and folder ids in the param are
        // logged but do not narrow the redraw.
        NoteCardWidgetProvider.getInstance().postUIToCard(param.isForceRefresh)
    }

    /** Tells the agent [agentType] of an intention (such as a meeting summary); this system runs none. */
    @JvmStatic
    fun postIntention(context: Context, type: String, json: JSONObject, agentType: AgentType) {
        // Nothing is sent here: the intention is only logged.
        LoggerTags.appDefault.d(TAG, "postIntention $type to $agentType: $json")
    }
}
