/*
 * Robolectric tests of the Context extensions that read WhiteLabel.strings. A white-label value,
 * when present, takes precedence over the app resource. Colours are chosen by the dark, light or
 * system-default theme, with fallbacks when a key is missing or empty. Further tests cover the
 * info and confirmation dialogs, hiding the soft keyboard and switching the locale. Every test
 * starts and ends with empty strings so that only the keys it sets are in play.
 */
package com.jaltezo.common.extensions

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.jaltezo.common.R
import com.jaltezo.common.WhiteLabel
import com.jaltezo.common.data.models.JalteZoSDKThemeInternal
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class ContextExtensionsTest {

    private lateinit var activity: Activity

    @Before
    fun setUp() {
        WhiteLabel.strings.clear()
        // the host app's theme, which MaterialButton needs
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light)
    }

    @After
    fun tearDown() {
        WhiteLabel.strings.clear()
    }

    @Test
    fun whiteLabelStringIsTheFetchedValueElseTheResource() {
        // Without white-label values the resource text "OK" is used, and isRtl stays false.
        assertEquals("OK", activity.getWhiteLabelString(R.string.ok))
        assertFalse(activity.isRtl())

        // Values are keyed by the resource's entry name, so "ok" overrides R.string.ok;
        // "bidi_direction" set to "rtl" turns isRtl on.
        WhiteLabel.strings["ok"] = "Fine"
        WhiteLabel.strings["bidi_direction"] = "rtl"
        WhiteLabel.strings["custom_key"] = "Custom"
        assertEquals("Fine", activity.getWhiteLabelString(R.string.ok))
        assertTrue(activity.isRtl())
        assertEquals("Custom", activity.getWhiteLabelString("custom_key", R.string.ok))
        // A missing string key falls back to the resource id's white-label value, "Fine", not to
        // the raw resource text "OK".
        assertEquals("Fine", activity.getWhiteLabelString("missing_key", R.string.ok))
    }

    @Test
    fun themePicksTheDarkOrLightColour() {
        WhiteLabel.strings["header_dark_color"] = "#010203"
        assertEquals(Color.parseColor("#010203"), activity.getHeaderColor(JalteZoSDKThemeInternal.DARK))
        // Only the dark key is set, so LIGHT falls back to its default colour.
        assertEquals(Color.parseColor("#1A1A1A"), activity.getHeaderColor(JalteZoSDKThemeInternal.LIGHT))
        assertFalse(activity.isDarkModeEnabled(JalteZoSDKThemeInternal.SYSTEM_DEFAULT))

        // The night qualifier switches the configuration, and SYSTEM_DEFAULT then resolves to the
        // dark colour.
        RuntimeEnvironment.setQualifiers("+night")
        assertTrue(activity.isDarkModeEnabled(JalteZoSDKThemeInternal.SYSTEM_DEFAULT))
        assertEquals(Color.parseColor("#010203"), activity.getHeaderColor(JalteZoSDKThemeInternal.SYSTEM_DEFAULT))
        // A value that cannot be parsed as a colour gives 0 instead of throwing.
        assertEquals(0, activity.getWLColor(R.string.ok)) // not a colour
    }

    @Test
    fun secondaryButtonStrokeFallsBackOnBackgroundThenSecondaryText() {
        val light = JalteZoSDKThemeInternal.LIGHT
        // The fallback chain runs from the stroke key to the secondary background colour (#FFFFFF
        // by default) and, when that value is set but empty, to the secondary text colour #2F55D4.
        WhiteLabel.strings["secondary_button_light_stroke_color"] = "#112233"
        assertEquals(Color.parseColor("#112233"), activity.getSecondaryButtonStrokeColor(light))

        WhiteLabel.strings.remove("secondary_button_light_stroke_color")
        assertEquals(Color.parseColor("#FFFFFF"), activity.getSecondaryButtonStrokeColor(light))

        WhiteLabel.strings["secondary_background_light_color"] = ""
        assertEquals(Color.parseColor("#2F55D4"), activity.getSecondaryButtonStrokeColor(light))
    }

    @Test
    fun infoDialogsShowTheirTextsAndRunTheCallbackOnClick() {
        // Both dialog functions share one signature, so the same checks run against each one
        // through an extension lambda.
        for (show in listOf<Context.(String, String, String, () -> Unit) -> Unit>(
            { title, message, label, callback -> showInfoDialog(title, message, label, callback) },
            { title, message, label, callback -> showInfoLoginDialog(title, message, label, callback) })) {
            var clicked = 0
            WhiteLabel.strings["ok"] = "Got it"
            activity.show("Title", "Message", "Go") { clicked++ }
            // Passing a custom label must not overwrite the white-label "ok" string; the button
            // shows "Go" instead.
            assertEquals("Got it", WhiteLabel.strings["ok"])
            val dialog = ShadowDialog.getLatestDialog()
            assertEquals("Title", dialog.findViewById<TextView>(R.id.txt_title).text.toString())
            assertEquals("Message", dialog.findViewById<TextView>(R.id.txt_message).text.toString())
            val button = dialog.findViewById<MaterialButton>(R.id.btn_action)
            assertEquals("Go", button.text.toString())
            // The action button takes the primary text colour of the system-default theme.
            assertEquals(activity.getPrimaryTextColor(JalteZoSDKThemeInternal.SYSTEM_DEFAULT), button.currentTextColor)

            // A click dismisses the dialog and calls the callback exactly once.
            button.performClick()
            assertFalse(dialog.isShowing)
            assertEquals(1, clicked)
        }
    }

    @Test
    fun confirmationDialogRunsItsCallbacks() {
        val calls = mutableListOf<String>()
        activity.showConfirmationDialog("Title", "Sure?", confirmCallback = { calls += "confirm" },
            cancelCallback = { calls += "cancel" }, dismissCallback = { calls += "dismiss" })
        var dialog = ShadowDialog.getLatestDialog()
        assertEquals("Sure?", dialog.findViewById<TextView>(R.id.txt_message).text.toString())
        // Strings are cleared in setUp, so the buttons show the default resource labels.
        assertEquals("OK", dialog.findViewById<MaterialButton>(R.id.btn_confirm).text.toString())
        assertEquals("Cancel", dialog.findViewById<MaterialButton>(R.id.btn_cancel).text.toString())
        dialog.findViewById<MaterialButton>(R.id.btn_confirm).performClick()
        // A dialog's dismiss listener is dispatched through the main looper, so the looper is
        // idled before the order of calls is checked.
        ShadowLooper.idleMainLooper()
        assertFalse(dialog.isShowing)
        // Confirming runs confirm first and dismiss second; cancelling, below, runs cancel then
        // dismiss.
        assertEquals(listOf("confirm", "dismiss"), calls)

        calls.clear()
        activity.showConfirmationDialog("Title", "Sure?", confirmCallback = { calls += "confirm" },
            cancelCallback = { calls += "cancel" }, dismissCallback = { calls += "dismiss" })
        dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<MaterialButton>(R.id.btn_cancel).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("cancel", "dismiss"), calls)
    }

    @Test
    fun hideKeyboardHidesTheSoftInput() {
        val view = View(activity)
        activity.setContentView(view)
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The soft input is shown first so that hideKeyboard has something to hide.
        imm.showSoftInput(view, 0)
        assertTrue(shadowOf(imm).isSoftInputVisible)

        activity.hideKeyboard(view)
        assertFalse(shadowOf(imm).isSoftInputVisible)
    }

    @Test
    fun setLocaleSwitchesLanguageUnlessNullOrEmpty() {
        // setLocale changes both the JVM's default locale and the resources' configuration.
        activity.setLocale("fr")
        assertEquals("fr", Locale.getDefault().language)
        assertEquals("fr", activity.resources.configuration.locales[0].language)

        activity.setLocale(null)
        // null and "" are ignored, leaving "fr" in place on both sides.
        activity.setLocale("")
        assertEquals("fr", Locale.getDefault().language)
        assertEquals("fr", activity.resources.configuration.locales[0].language)
    }
}
