package com.oplus.notes.webviewcoverpaint.container.api

import org.json.JSONObject

/** A paint's new attributes (its attachment, data, size...), sent to the page as JSON. */
class PaintAttr(private val attributes: Map<String, Any?>) {
    /**
     * Nested maps and lists in the attributes become JSON objects and arrays.
     */
    fun toJsonObject(): JSONObject = JSONObject(attributes)
}
