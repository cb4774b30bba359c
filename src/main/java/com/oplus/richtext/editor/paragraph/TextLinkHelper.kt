/*
 * Finds web addresses and phone numbers with the platform's Patterns matchers and passes them as
 * LinkInfo records to a LinkCallback. applyLinks then turns a list of records into NoteURLSpans.
 * Finding and applying are separate calls, so the text can change between them, and applyLinks
 * drops records that end past the current text.
 */
package com.oplus.richtext.editor.paragraph

import android.text.Spannable
import android.telephony.PhoneNumberUtils
import android.text.Spanned
import android.text.util.Linkify
import android.util.Patterns
import com.oplus.richtext.core.spans.NoteURLSpan

/**
 * Finds web addresses and phone numbers in a note's text and turns them into link spans.
 */
object TextLinkHelper {
    class LinkInfo(val start: Int, val end: Int, val url: String)

    interface LinkCallback {
        fun onLinksFound(spannable: Spannable, linkInfos: ArrayList<LinkInfo>)
    }

    /** Reports the links of [spannable] to [callback] when links are allowed and any are found. */
    @JvmStatic
    fun addLinks(spannable: Spannable, allowLink: Boolean, callback: LinkCallback) {
        if (!allowLink) return
        val links = ArrayList<LinkInfo>()
        val matcher = Patterns.WEB_URL.matcher(spannable)
        while (matcher.find()) {
            links.add(LinkInfo(matcher.start(), matcher.end(), matcher.group()))
        }
        val phone = Patterns.PHONE.matcher(spannable)
        while (phone.find()) {
            val start = phone.start()
            val end = phone.end()
            // A phone match is kept only if it overlaps no web match and passes Linkify's
            // phone-number filter.
            if (links.none { start < it.end && it.start < end } &&
                Linkify.sPhoneNumberMatchFilter.acceptMatch(spannable, start, end)
            ) {
                // The tel: URL carries the number as normalized by PhoneNumberUtils, not the raw
                // matched text.
                links.add(LinkInfo(start, end, "tel:" + PhoneNumberUtils.normalizeNumber(phone.group())))
            }
        }
        if (links.isNotEmpty()) callback.onLinksFound(spannable, links)
    }

    @JvmStatic
    fun applyLinks(spannable: Spannable, linkInfos: ArrayList<LinkInfo>) {
        linkInfos.filter { it.end <= spannable.length }.forEach {
            // Link spans already in the range are removed first, so running it twice leaves one
            // link.
            spannable.getSpans(it.start, it.end, NoteURLSpan::class.java).forEach { old -> spannable.removeSpan(old) }
            spannable.setSpan(NoteURLSpan(it.url), it.start, it.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
