/*
 * Strips underlines from links in a Spannable by swapping its URL spans for a subclass.
 */
package com.jaltezo.common

import android.text.Spannable
import android.text.style.URLSpan

/**
 * Spans are collected before the loop, so the replacement spans, which are themselves URLSpans,
 * are not visited again. Each one keeps the old range and url.
 */
internal fun RemoveUnderlines(p_Text: Spannable) {
    val spans = p_Text.getSpans(0, p_Text.length, URLSpan::class.java)

    for (span in spans) {
        val start = p_Text.getSpanStart(span)
        val end = p_Text.getSpanEnd(span)
        p_Text.removeSpan(span)
        p_Text.setSpan(URLSpanNoUnderline(span.url), start, end, 0)
    }
}
