/*
 * A URLSpan whose link is drawn without an underline.
 */
package com.jaltezo.common

import android.text.TextPaint
import android.text.style.URLSpan

internal class URLSpanNoUnderline(p_Url: String?) : URLSpan(p_Url) {
    /**
     * super sets the link colour and underline first, so clearing the flag afterwards overrides
     * it.
     */
    override fun updateDrawState(p_DrawState: TextPaint) {
        super.updateDrawState(p_DrawState)
        p_DrawState.isUnderlineText = false
    }

}
