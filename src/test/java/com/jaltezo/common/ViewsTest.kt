/*
 * Robolectric checks of three view helpers: white-label text scaling on JalteZoTextView,
 * RemoveUnderlines on URL spans, and LoadingViewModel's loading state and message as it is shown
 * and hidden.
 */
package com.jaltezo.common

import android.text.SpannableString
import android.text.TextPaint
import android.text.style.URLSpan
import android.util.TypedValue
import com.jaltezo.common.ui.JalteZoTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ViewsTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun textSizeIsScaledByTheWhiteLabelFactor() {
        val textView = JalteZoTextView(context).apply { setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f) }
        val size = textView.textSize
        // Neither a factor of "1.0" nor an empty string changes the size.
        textView.setCustomTextSize("1.0")
        textView.setCustomTextSize("")
        assertEquals(size, textView.textSize, 0.01f)

        textView.setCustomTextSize("1.5")
        assertEquals(size * 1.5f, textView.textSize, 0.01f)

        WhiteLabel.strings["details_text_size_percent"] = "2.0"
        // The factor is read from WhiteLabel.strings under the resource's key and multiplies the
        // already scaled size: 1.5 × 2.0 gives 3× the base.
        JalteZoTextView.setWlTextSize(textView, R.string.details_text_size_percent)
        WhiteLabel.strings.clear()
        assertEquals(size * 3f, textView.textSize, 0.01f)
    }

    @Test
    fun linksLoseTheirUnderline() {
        val text = SpannableString("see the site")
        text.setSpan(URLSpan("https://example.com"), 4, 12, 0)
        // Each URLSpan is swapped for a URLSpanNoUnderline that keeps the same url and the same
        // range 4..12.
        RemoveUnderlines(text)

        val span = text.getSpans(0, text.length, URLSpan::class.java).single()
        assertTrue(span is URLSpanNoUnderline)
        assertEquals("https://example.com", span.url)
        assertEquals(4, text.getSpanStart(span))
        assertEquals(12, text.getSpanEnd(span))
        val paint = TextPaint().apply { isUnderlineText = true }
        span.updateDrawState(paint)
        assertFalse(paint.isUnderlineText)
    }

    @Test
    fun loadingStateFollowsShowAndHide() {
        val viewModel = LoadingViewModel(context)
        viewModel.showProgressIndicator("Uploading")
        assertEquals(true, viewModel.isLoading.value)
        assertEquals("Uploading", viewModel.loadingMessage.value)
        // Calling it without a message resets the message to "".
        viewModel.showProgressIndicator()
        assertEquals("", viewModel.loadingMessage.value)

        viewModel.hideProgressIndicator()
        // The main looper is idled before reading, so hide's update may arrive as a posted message
        // rather than at once.
        ShadowLooper.idleMainLooper()
        assertEquals(false, viewModel.isLoading.value)
        assertEquals("", viewModel.loadingMessage.value)
    }
}
