/*
 * Scales text size and swaps the font family on text views, using string values passed directly or
 * looked up by string resource id through getWhiteLabelString. Each constructor stores the screen
 * density in a companion field shared by all instances. The size adapters do nothing until that
 * field is set. Data binding calls the companion adapters, and the instance methods forward to
 * them.
 */
package com.jaltezo.common.ui

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.BindingAdapter
import com.jaltezo.common.extensions.getWhiteLabelString

class JalteZoTextView : AppCompatTextView {

    constructor(context: Context) : super(context) { init(context) }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) { init(context) }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { init(context) }

    private fun init(context: Context) {
        density = context.resources.displayMetrics.density
    }

    fun setCustomTextSize(textSize: String) = setWlTextSize(this, textSize)

    fun setCustomFontFamily(fontFamily: String) = setWlFontFamily(this, fontFamily)


    companion object {

        // Shared by every instance and the static adapters; each construction overwrites it, and
        // zero means not yet set.
        var density: Float = 0.0f

        @BindingAdapter("wlTextSize")
        @JvmStatic fun setWlTextSize(view: TextView, wlTextSize: String?) {
            // Null, empty, a factor of exactly 1, or an unset density leave the size as is; a
            // non-numeric string makes toFloat throw.
            if (wlTextSize.isNullOrEmpty() || wlTextSize.toFloat() == 1.0f || density == 0.0f) return

            // textSize is in pixels, so 42px at density 3 becomes 14, and factor "1.5" sets 21sp;
            // repeated calls compound.
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, (view.textSize / density) * wlTextSize.toFloat())
        }

        @BindingAdapter("wlTextSize")
        @JvmStatic fun setWlTextSize(view: TextView, @StringRes wlTextSizeId: Int) {
            view.context?.getWhiteLabelString(wlTextSizeId)?.let { setWlTextSize(view, it) }
        }

        @BindingAdapter("wlFontFamily")
        @JvmStatic fun setWlFontFamily(view: TextView, wlFontFamily: String?) {
            if (wlFontFamily.isNullOrEmpty()) return
            try {
                // Zero means the package has no font with that name, so the typeface stays
                // unchanged.
                val fontId = view.context.resources.getIdentifier(wlFontFamily, "font", view.context.packageName)
                if (fontId != 0)
                    view.setTypeface(ResourcesCompat.getFont(view.context, fontId), view.typeface.style)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        @BindingAdapter("wlFontFamily")
        @JvmStatic fun setWlFontFamily(view: TextView, @StringRes wlFontFamilyId: Int) {
            view.context?.getWhiteLabelString(wlFontFamilyId)?.let { setWlFontFamily(view, it) }
        }

    }

}
