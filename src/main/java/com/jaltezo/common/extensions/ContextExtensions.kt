/*
 * Context extensions that show three kinds of custom dialogs, hide the keyboard, resolve
 * white-label strings, colours, drawables and sizes, and switch the app locale. Colour getters go
 * through getColor, which uses isDarkModeEnabled to pick the dark or light key. getWLColor then
 * parses that key's value, which getWhiteLabelString finds by checking WhiteLabel overrides before
 * the app's string resources. The dialogs style their buttons with these getters using
 * SYSTEM_DEFAULT, so they follow the device night mode rather than any preferred theme.
 */
package com.jaltezo.common.extensions

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.button.MaterialButton
import com.jaltezo.common.R
import com.jaltezo.common.WhiteLabel
import com.jaltezo.common.data.models.JalteZoSDKThemeInternal
import com.jaltezo.common.log.Log
import java.util.Locale

/**
 * Uses the dialog_info_login layout and looks up its views without null checks. It leaves the
 * dialog cancelable, so a back press or outside touch closes it without running callback.
 */
fun Context.showInfoLoginDialog(title: String, message: String, actionLabel: String = getWhiteLabelString(
    R.string.ok), callback: (() -> Unit)? = null) {
    Log.recordMethod()
    val dialog = Dialog(this)
    // Must come before setContentView, because a window rejects feature requests once content has
    // been added.
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    dialog.setContentView(R.layout.dialog_info_login)
    // A transparent window background lets the layout's own shape show instead of the default
    // dialog frame.
    dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
    //Setup text
    val txtTitle = dialog.findViewById<TextView>(R.id.txt_title)
    txtTitle.text = title
    val txtMessage = dialog.findViewById<TextView>(R.id.txt_message);
    txtMessage.text = message;
    val buttonAction = dialog.findViewById<MaterialButton>(R.id.btn_action);
    buttonAction.setTextColor(getPrimaryTextColor(JalteZoSDKThemeInternal.SYSTEM_DEFAULT));
    buttonAction.setBackgroundColor(getPrimaryBackgroundColor(JalteZoSDKThemeInternal.SYSTEM_DEFAULT));
    buttonAction.setStrokeColor(ColorStateList.valueOf(getPrimaryBackgroundColor(JalteZoSDKThemeInternal.SYSTEM_DEFAULT)))
    buttonAction.text = actionLabel
    // The dialog is dismissed before callback runs, and callback runs only from this button.
    buttonAction.setOnClickListener {
        dialog.dismiss();
        callback?.invoke();
    }

    dialog.show()
}

/**
 * Views are looked up with safe calls, so a view missing from dialog_info is skipped rather than
 * set. The dialog is made non-cancelable, which means the button is the only way to close it, and
 * callback runs on every close.
 */
fun Context.showInfoDialog(title: String, message: String, actionLabel: String = getWhiteLabelString(
    R.string.ok), callback: (() -> Unit)? = null) {
    Log.recordMethod()
    val dialog = Dialog(this)
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    dialog.setContentView(R.layout.dialog_info)
    dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
    //Setup text
    val txtTitle = dialog.findViewById<TextView>(R.id.txt_title)
    txtTitle?.text = title
    val txtMessage = dialog.findViewById<TextView>(R.id.txt_message);
    txtMessage?.text = message;
    //Disable back button
    dialog.setCancelable(false)
    //Setup action button
     dialog.findViewById<MaterialButton>(R.id.btn_action)?.apply {
         setTextColor(getPrimaryTextColor(JalteZoSDKThemeInternal.SYSTEM_DEFAULT));
         setBackgroundColor(getPrimaryBackgroundColor(JalteZoSDKThemeInternal.SYSTEM_DEFAULT));
         setStrokeColor(ColorStateList.valueOf(getPrimaryBackgroundColor(JalteZoSDKThemeInternal.SYSTEM_DEFAULT)))
         this.text = actionLabel;
         setOnClickListener {
             dialog.dismiss();
             callback?.invoke();
         }
    }

    dialog.show()
}

/**
 * The confirm button uses the secondary colours and the cancel button the primary ones. Each
 * button dismisses the dialog and then runs its own callback.
 */
fun Context.showConfirmationDialog(title: String, message: String,
                           confirmLabel: String = getWhiteLabelString(
    R.string.ok),
             cancelLabel: String = getWhiteLabelString(
    R.string.cancel),
                           confirmCallback: (() -> Unit)? = null, cancelCallback: (() -> Unit)? = null,
             dismissCallback: (() -> Unit)? = null, isCancellable: Boolean = true
){
    Log.recordMethod()
    val dialog = Dialog(this)
    // With isCancellable false, neither back press nor an outside touch closes the dialog, so only
    // the two buttons can.
    dialog.setCancelable(isCancellable);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    dialog.setContentView(R.layout.dialog_confirmation)
    dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
    //Setup text
    val txtTitle = dialog.findViewById<TextView>(R.id.txt_title)
    val txtMessage = dialog.findViewById<TextView>(R.id.txt_message)
    txtTitle.text = title
    txtMessage.text = message
    //Setup confirm button
    val buttonConfirm = dialog.findViewById<MaterialButton>(R.id.btn_confirm)
    buttonConfirm.setTextColor(getSecondaryTextColor(JalteZoSDKThemeInternal.SYSTEM_DEFAULT))
    buttonConfirm.setBackgroundColor(getSecondaryBackgroundColor(JalteZoSDKThemeInternal.SYSTEM_DEFAULT))
    buttonConfirm.strokeColor = ColorStateList.valueOf(getSecondaryBackgroundColor(JalteZoSDKThemeInternal.SYSTEM_DEFAULT))
    buttonConfirm.text = confirmLabel
    buttonConfirm.setOnClickListener {
        dialog.dismiss()
        confirmCallback?.invoke()
    }
    //Setup cancel button
    val buttonCancel = dialog.findViewById<MaterialButton>(R.id.btn_cancel)
    buttonCancel.setTextColor(getPrimaryTextColor(JalteZoSDKThemeInternal.SYSTEM_DEFAULT))
    buttonCancel.setBackgroundColor(getPrimaryBackgroundColor(JalteZoSDKThemeInternal.SYSTEM_DEFAULT))
    buttonCancel.strokeColor = ColorStateList.valueOf(getPrimaryBackgroundColor(JalteZoSDKThemeInternal.SYSTEM_DEFAULT))
    buttonCancel.text = cancelLabel
    buttonCancel.setOnClickListener {
        dialog.dismiss();
        cancelCallback?.invoke();
    }
    // This fires on every dismissal, including those triggered by either button. Pressing confirm
    // therefore runs both confirmCallback and dismissCallback.
    dialog.setOnDismissListener {
        dismissCallback?.invoke();
    }

    dialog.show()
}

fun Context.hideKeyboard(view: View) {
    Log.recordMethod()
    val imm = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
    // The flag value 0 requests no special hide behaviour, and the view's window token identifies
    // which window's keyboard to hide.
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}

fun Context.getWhiteLabelString(@StringRes stringId: Int) : String {
    // Lookup takes two steps: idStringMap turns the resource id into a key, and strings turns that
    // key into an override. If either step yields nothing, the resource string is used instead. An
    // override can be an empty string, which callers such as getWLColor test for.
    return  WhiteLabel.strings[WhiteLabel.idStringMap[stringId]] ?:  this.getString(stringId)
}

fun Context.getThemedWhiteLabelString(@StringRes  stringIdDark : Int, @StringRes stringIdLight : Int, preferredTheme: JalteZoSDKThemeInternal = JalteZoSDKThemeInternal.SYSTEM_DEFAULT ) : String {
    // Picks the dark or light string id with the same theme rules as isDarkModeEnabled, then
    // resolves it through the override lookup.
    return if (isDarkModeEnabled(preferredTheme))
        getWhiteLabelString(stringIdDark)
    else getWhiteLabelString(stringIdLight)
}


@SuppressLint("RtlHardcoded")
fun Context.isRtl() : Boolean {
    // Only the exact lowercase value "rtl" counts as right-to-left, and any other value returns
    // false.
    return getWhiteLabelString(R.string.bidi_direction) == "rtl";
}

fun Context.getWhiteLabelString(key: String, @StringRes stringId: Int) :String {
    // Tries the given key directly first and only falls back to the id-based lookup when that key
    // has no override.
    return  WhiteLabel.strings[key] ?:  getWhiteLabelString(stringId)
}

fun Context.getWLColor(@StringRes colorKey: Int) =
    try {
        val wlColor = getWhiteLabelString(colorKey)
        // An empty override falls back to parsing the raw resource string. Otherwise the override
        // is parsed, so "#FF0000" gives 0xFFFF0000. Any parse failure is caught and returns 0,
        // which is fully transparent.
        if (wlColor == "") Color.parseColor(this.getString(colorKey))
        else Color.parseColor(wlColor)
    } catch (e : Exception){
        0
    }


/**
 * This overload takes two ids plus a theme, so it does not clash with the platform's single-id
 * getColor. The ids are string keys holding colour text, not colour resources.
 */
fun Context.getColor(darkColorID: Int,lightColorID: Int,  preferredTheme: JalteZoSDKThemeInternal = JalteZoSDKThemeInternal.SYSTEM_DEFAULT) =
    (if (isDarkModeEnabled(preferredTheme)) getWLColor(darkColorID)
    else getWLColor(lightColorID))


fun Context.getThemedDrawable(@DrawableRes darkImageID: Int,
                              @DrawableRes lightImageID: Int,
                              preferredTheme: JalteZoSDKThemeInternal = JalteZoSDKThemeInternal.SYSTEM_DEFAULT): Drawable? =
    (if (isDarkModeEnabled(preferredTheme)) ResourcesCompat.getDrawable(this.resources,darkImageID, null)
    else ResourcesCompat.getDrawable(this.resources,lightImageID, null))


fun Context.isDarkModeEnabled(preferredTheme: JalteZoSDKThemeInternal = JalteZoSDKThemeInternal.SYSTEM_DEFAULT) : Boolean{
    // With SYSTEM_DEFAULT the result comes from the night bits of the current configuration. Any
    // other theme returns true only for DARK.
    return if (preferredTheme == JalteZoSDKThemeInternal.SYSTEM_DEFAULT) {
        when (this.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_YES -> {
                true
            }
            else -> false
        }
    } else {
        return  preferredTheme == JalteZoSDKThemeInternal.DARK
    }
}

fun Context.getWLThemeComponent(darkThemeId: Int, lightThemeId: Int) : String {
    // Unlike the other themed getters, this ignores any preferred theme and always follows the
    // system night mode.
    val isDarkMode = when (this.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
        Configuration.UI_MODE_NIGHT_YES -> true
        else -> false
    }
    return if (isDarkMode)  getWhiteLabelString(darkThemeId)
    else getWhiteLabelString(lightThemeId)
}

/**
 * Each one-line getter pairs a dark and a light string key and passes them to getColor.
 */
fun Context.getHeaderColor(preferredTheme: JalteZoSDKThemeInternal) = getColor(R.string.header_dark_color, R.string.header_light_color, preferredTheme)
fun Context.getHeaderIconColor(preferredTheme: JalteZoSDKThemeInternal) = getColor(R.string.header_icon_dark_color, R.string.header_icon_light_color, preferredTheme)
fun Context.getDetailColor(preferredTheme: JalteZoSDKThemeInternal) =getColor(R.string.detail_dark_color, R.string.detail_light_color, preferredTheme)
fun Context.getSuperviewColor(preferredTheme: JalteZoSDKThemeInternal) = getColor(R.string.superview_dark_color, R.string.superview_light_color, preferredTheme)
fun Context.getPrimaryBackgroundColor(preferredTheme: JalteZoSDKThemeInternal) = getColor(R.string.primary_background_dark_color, R.string.primary_background_light_color, preferredTheme)
fun Context.getPrimaryButtonStrokeColor(preferredTheme: JalteZoSDKThemeInternal) =
    getColor(R.string.primary_button_dark_stroke_color, R.string.primary_button_light_stroke_color, preferredTheme)
/**
 * This uses a three-step fallback: the stroke override for the current mode, then the secondary
 * background override, then the secondary text colour. Parse errors from Color.parseColor are not
 * caught here, so they reach the caller instead of becoming 0 as in getWLColor.
 */
fun Context.getSecondaryButtonStrokeColor(preferredTheme: JalteZoSDKThemeInternal): Int {
    val wlColor = getWhiteLabelString(
        if (isDarkModeEnabled(preferredTheme)) R.string.secondary_button_dark_stroke_color else R.string.secondary_button_light_stroke_color)
    // The empty check only succeeds when both the override and the resource string are empty,
    // because getWhiteLabelString already falls back to the resource.
    if (wlColor != "") return  Color.parseColor(wlColor)
    val wlBackgroundColor = getWhiteLabelString(
        if (isDarkModeEnabled(preferredTheme)) R.string.secondary_background_dark_color else R.string.secondary_background_light_color)
    if (wlBackgroundColor != "") return  Color.parseColor(wlBackgroundColor)
    return getSecondaryTextColor(preferredTheme)
}

fun Context.getPrimaryTextColor(preferredTheme: JalteZoSDKThemeInternal) = getColor(R.string.primary_text_dark_color, R.string.primary_text_light_color, preferredTheme)
fun Context.getBulletBackgroundColor(preferredTheme: JalteZoSDKThemeInternal) = getColor(R.string.bullet_background_color_dark, R.string.bullet_background_color_light, preferredTheme)
fun Context.getSecondaryBackgroundColor(preferredTheme: JalteZoSDKThemeInternal) = getColor(R.string.secondary_background_dark_color, R.string.secondary_background_light_color, preferredTheme)
fun Context.getSecondaryTextColor(preferredTheme: JalteZoSDKThemeInternal) = getColor(R.string.secondary_text_dark_color, R.string.secondary_text_light_color, preferredTheme)
/**
 * Sizes, corner radius and font names are returned as raw strings, and any parsing is left to the
 * caller.
 */
fun Context.getDetailsTextSize() = getWhiteLabelString(R.string.details_text_size_percent)
fun Context.getHeadingTextSize() = getWhiteLabelString(R.string.heading_text_size_percent)
fun Context.getCameraTitleTextSize() = getWhiteLabelString(R.string.camera_title_text_size_percent)
fun Context.getCameraDetailTextSize() = getWhiteLabelString(R.string.camera_detail_text_size_percent)
fun Context.getButtonTextSize() = getWhiteLabelString(R.string.button_text_size_percent)
fun Context.getButtonCornerRadius() = getWhiteLabelString(R.string.button_corner_radius)


fun Context.getDetailFontFamily() = getWhiteLabelString(R.string.detail_font_name_android)
fun Context.getFontFamilyBold() = getWhiteLabelString(R.string.title_font_name_android)


fun Context.setLocale(languageCode: String?) {
    // A null or empty code leaves the locale unchanged.
    if (languageCode != null) {
        if (languageCode.isNotEmpty()) {
            val locale = Locale(languageCode)
            // Sets the JVM-wide default locale as well as this Context's resources configuration,
            // so later Locale.getDefault calls and resource lookups both use the new language. For
            // example, "ar" gives Locale("ar").
            Locale.setDefault(locale)
            val configuration = resources.configuration
            configuration.setLocale(locale)
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
    }
}
