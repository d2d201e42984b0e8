/*
 * Holds process-wide branding and text settings in a singleton and fetches them from a server when
 * asked. Callers read the public properties. Only code in the same module can assign the
 * configuration ones, while isInitialized can be written by anyone. initialize builds query
 * parameters from the journey template id, an optional locale and a fixed response version, then
 * sends a GET with a Bearer token to Constants.WHITE_LABEL_URL. It suspends the caller until the
 * continuation handed to WhiteLabelResponseHandler is resumed, and WhiteLabelDataDeserializer,
 * built with a fresh Gson, receives the response. Once isInitialized is true, initialize returns
 * null without sending anything.
 */
package com.jaltezo.common

import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.fuel.httpGet
import com.google.gson.Gson
import com.jaltezo.common.data.models.JalteZoSDKPrefetchResource
import com.jaltezo.common.log.Log
import kotlin.coroutines.suspendCoroutine

/**
 * As a Kotlin object it has a single instance, created lazily on first access, so every property
 * below is shared by all callers in the process rather than held per screen or per call.
 */
object WhiteLabel {

    /**
     * Text keys for branding values. Being private const, they are inlined at compile time and can
     * be referenced only inside this object, so renaming one affects nothing outside it.
     */
    private const val LOGO_URL_KEY = "app_main_logo_url"
    private const val DARK_LOGO_URL_KEY = "app_main_logo_dark_url"
    private const val INTRO_IMG_URL_KEY = "app_intro_image_url"
    private const val SHOW_STEP_PROGRESS_BAR_KEY = "show_step_progress_bar"
    private const val SKIP_INTRO_SCREEN_KEY = "skip_intro_screen"
    private const val SKIP_FINISH_SCREEN_KEY = "skip_finish_screen"
    private const val SHOW_CUSTOMER_LOGO = "show_customer_logo"
    /**
     * This key and the next two are the query parameter names that initialize sends. Changing
     * their text changes the names the server receives, not just local code.
     */
    private const val LOCALE_KEY = "locale"
    private const val JOURNEY_TEMPLATE_ID_KEY = "journeyDefId"
    private const val RESPONSE_VERSION_KEY = "response_version"

    /**
     * initialize checks this first: when true, the call returns null and sends nothing. initialize
     * does not set it. It has a public setter, so any caller can set or clear it, and clearing it
     * lets the next initialize call send a fresh request.
     */
    var isInitialized = false
    /**
     * A public getter with an internal setter: code outside this module can read the URLs and
     * flags below, but only code in the same module can assign them. Null means nothing has been
     * assigned yet.
     */
    var logoUrl: String? = null
        internal set
    var darkLogoUrl: String? = null
        internal set
    /**
     * A nullable Boolean gives three states: null when never assigned, plus true and false.
     * Readers must handle null, for example with an Elvis default, before using it as a condition.
     */
    var showStepProgressBar: Boolean? = null
        internal set
    var showCustomerLogo: Boolean? = null
        internal set
    var imgIntroUrl: String? = null
        internal set
    var skipIntroScreen: Boolean? = null
        internal set
    /**
     * Unlike the nullable flags above, this one starts as false, so a reader cannot tell an unset
     * value from an explicit false.
     */
    var skipFinishScreen: Boolean = false
        internal set

    /**
     * initialize does not assign this property. Inside initialize, its locale parameter shadows
     * this name, so only the query string sees the passed locale.
     */
    var locale: String? = null
        internal set

    /**
     * The reference is fixed, but the HashMap is public and mutable, so any caller can add,
     * replace or clear entries. Putting an existing key replaces its old value.
     */
    val strings: HashMap<String, String> = HashMap()
    /**
     * Same pattern: a fixed reference to a public, mutable ArrayList of JalteZoSDKPrefetchResource
     * items, which keeps insertion order and allows duplicates.
     */
    val prefetchResources: ArrayList<JalteZoSDKPrefetchResource> = ArrayList()
    /**
     * Maps Android string resource ids (ints from the generated R class) to text keys, each
     * written the same as its resource name. Code holding only an id can therefore get the
     * matching key. hashMapOf keeps the last pair if an id repeats, and the map is public and
     * mutable like strings.
     */
    val idStringMap =
        hashMapOf(
            R.string.hold_steady to "hold_steady",
            R.string.step to "step",
            R.string.im_ready to "im_ready",
            R.string.next to "next",
            R.string.recapture_document to "recapture_document",
            R.string.document_confirm_header to "document_confirm_header",
            R.string.document_confirm_detail to "document_confirm_detail",
            R.string.document_confirm_detail_no_preview to "document_confirm_detail_no_preview",
            R.string.upload_from_gallery to "upload_from_gallery",
            R.string.image_size_gallery_accepted_msg to "image_size_gallery_accepted_msg",
            R.string.selfie_confirm_header to "selfie_confirm_header",
            R.string.selfie_confirm_detail to "selfie_confirm_detail",
            R.string.backend_error_submitting_step_msg to "backend_error_submitting_step_msg",
            R.string.error to "error",
            R.string.confirmation to "confirmation",
            R.string.yes to "yes",
            R.string.no to "no",
            R.string.retry to "retry",
            R.string.skip to "skip",
            R.string.cancel to "cancel",
            R.string.ok to "ok",
            R.string.submit to "submit",
            R.string.start_button_text to "start_button_text",
            R.string.welcome_header to "welcome_header",
            R.string.welcome_details to "welcome_details",
            R.string.cancel_journey to "cancel_journey",
            R.string.camera_request to "camera_request",
            R.string.camera_request_message to "camera_request_message",
            R.string.camera_request_settings_message to "camera_request_settings_message",
            R.string.privacy_policy_phrase to "privacy_policy_phrase",
            R.string.privacy_policy to "privacy_policy",
            R.string.document_not_detected to "document_not_detected",
            R.string.document_too_far to "document_too_far",
            R.string.document_out_of_border to "document_out_of_border",
            R.string.document_analysing to "document_analysing",
            R.string.document_auto_capture to "document_auto_capture",
            R.string.document_manual_capture to "document_manual_capture",
            R.string.selfie_no_face_detected to "selfie_no_face_detected",
            R.string.selfie_face_too_far to "selfie_face_too_far",
            R.string.selfie_face_too_close to "selfie_face_too_close",
            R.string.selfie_face_not_aligned to "selfie_face_not_aligned",
            R.string.selfie_blink to "selfie_blink",
            R.string.selfie_smile to "selfie_smile",
            R.string.selfie_completed to "selfie_completed",
            R.string.selfie_failed to "selfie_failed",
            R.string.selfie_manual_capture to "selfie_manual_capture",
            R.string.header_dark_color to "header_dark_color",
            R.string.header_light_color to "header_light_color",
            R.string.detail_dark_color to "detail_dark_color",
            R.string.detail_light_color to "detail_light_color",
            R.string.superview_dark_color to "superview_dark_color",
            R.string.superview_light_color to "superview_light_color",
            R.string.primary_text_dark_color to "primary_text_dark_color",
            R.string.primary_text_light_color to "primary_text_light_color",
            R.string.primary_background_dark_color to "primary_background_dark_color",
            R.string.primary_background_light_color to "primary_background_light_color",
            R.string.primary_button_dark_stroke_color to "primary_button_dark_stroke_color",
            R.string.primary_button_light_stroke_color to "primary_button_light_stroke_color",
            R.string.secondary_button_dark_stroke_color to "secondary_button_dark_stroke_color",
            R.string.secondary_button_light_stroke_color to "secondary_button_light_stroke_color",
            R.string.secondary_text_dark_color to "secondary_text_dark_color",
            R.string.secondary_text_light_color to "secondary_text_light_color",
            R.string.secondary_background_dark_color to "secondary_background_dark_color",
            R.string.secondary_background_light_color to "secondary_background_light_color",
            R.string.bullet_background_color_light to "bullet_background_color_light",
            R.string.bullet_background_color_dark to "bullet_background_color_dark",
            R.string.progress_bar_fill_dark_color to "progress_bar_fill_dark_color",
            R.string.progress_bar_fill_light_color to "progress_bar_fill_light_color",
            R.string.progress_bar_empty_dark_color to "progress_bar_empty_dark_color",
            R.string.progress_bar_empty_light_color to "progress_bar_empty_light_color",
            R.string.bullet_selected_background_light_color to "bullet_selected_background_light_color",
            R.string.bullet_selected_stroke_light_color to "bullet_selected_stroke_light_color",
            R.string.bullet_selected_background_dark_color to "bullet_selected_background_dark_color",
            R.string.bullet_selected_stroke_dark_color to "bullet_selected_stroke_dark_color",
            R.string.bullet_selected_text_light_color to "bullet_selected_text_light_color",
            R.string.bullet_selected_text_dark_color to "bullet_selected_text_dark_color",
            R.string.display_jaltezo_logo to "display_jaltezo_logo",
            R.string.camera_request_denied_partially to "camera_request_denied_partially",
            R.string.camera_request_denied_fully to "camera_request_denied_fully",
            R.string.bidi_direction to "bidi_direction",
            R.string.selfie_in_camera_sub_title to "selfie_in_camera_sub_title",
            R.string.capture_from_camera to "capture_from_camera",
            R.string.restart_step to "restart_step",
            R.string.skip_intro_screen to "skip_intro_screen",
            R.string.skip_finish_screen to "skip_finish_screen",
            R.string.details_text_size_percent to "details_text_size_percent",
            R.string.bullets_text_size_percent to "bullets_text_size_percent",
            R.string.heading_text_size_percent to "heading_text_size_percent",
            R.string.title_font_name_android to "title_font_name_android",
            R.string.detail_font_name_android to "detail_font_name_android",
            R.string.button_corner_radius to "button_corner_radius",
            R.string.button_text_size_percent to "button_text_size_percent",
            R.string.camera_detail_text_size_percent to "camera_detail_text_size_percent",
            R.string.camera_title_text_size_percent to "camera_title_text_size_percent",
            R.string.loader_message_processing to "loader_message_processing",
            R.string.loader_message_loading to "loader_message_loading",
            R.string.camera_upload_button_text_android to "camera_upload_button_text_android",
            R.string.bullet_image_url_dark to "bullet_image_url_dark",
            R.string.bullet_image_url_light to "bullet_image_url_light",
            R.string.bullet_arrow_ltr_image_url to "bullet_arrow_ltr_image_url",
            R.string.bullet_arrow_rtl_image_url to "bullet_arrow_rtl_image_url",
            R.string.bullet_symbol to "bullet_symbol",
            R.string.intro_screen_header_1 to "intro_screen_header_1",
            R.string.intro_screen_header_2 to "intro_screen_header_2",
            R.string.intro_screen_document_item_text to "intro_screen_document_item_text",
            R.string.intro_screen_selfie_item_text to "intro_screen_selfie_item_text",
            R.string.finish_screen_image_url to "finish_screen_image_url",
            R.string.document_confirm_bad_quality to "document_confirm_bad_quality",
            R.string.document_confirm_no_id to "document_confirm_no_id",
            R.string.menu_status_submitted to "menu_status_submitted",
            R.string.menu_status_in_progress to "menu_status_in_progress",
            R.string.menu_status_not_applicable to "menu_status_not_applicable",
            R.string.menu_status_upload_document to "menu_status_upload_document",
            R.string.menu_status_upload_selfie to "menu_status_upload_selfie",
            R.string.menu_add_button_text to "menu_add_button_text",
            R.string.menu_screen_header_text to "menu_screen_header_text",
            R.string.menu_screen_description_text to "menu_screen_description_text",
            R.string.menu_resubmit_button_text to "menu_resubmit_button_text",
            R.string.menu_status_not_submitted to "menu_status_not_submitted",
            R.string.menu_status_incomplete to "menu_status_incomplete",
            R.string.menu_status_required to "menu_status_required",
            R.string.menu_status_optional to "menu_status_optional",
            R.string.document_category_screen_heading to "document_category_screen_heading",
            R.string.document_category_screen_description to "document_category_screen_description",
            R.string.document_screen_driving_license to "document_screen_driving_license",
            R.string.document_screen_identity_card to "document_screen_identity_card",
            R.string.document_screen_residence_permit to "document_screen_residence_permit",
            R.string.document_screen_passport to "document_screen_passport",
            R.string.document_screen_sticker_visa to "document_screen_sticker_visa",
            R.string.document_category_screen_next to "document_category_screen_next",
            R.string.nfc_document_error_nfc_turned_off to "nfc_document_error_nfc_turned_off",
            R.string.nfc_document_error_no_nfc_available to "nfc_document_error_no_nfc_available",
            R.string.selfie to "selfie",
            R.string.menu_screen_done_button_text to "menu_screen_done_button_text",
            R.string.menu_screen_continue_later_button_text to "menu_screen_continue_later_button_text",
            R.string.ml_model_downloading to "ml_model_downloading",
            R.string.video_uploading_progress_text to "video_uploading_progress_text",
            R.string.upload_failed_alert_title to "upload_failed_alert_title",
            R.string.upload_failed_alert_message to "upload_failed_alert_message",
            R.string.feedback_default_title to "feedback_default_title",
            R.string.feedback_default to "feedback_default",
            R.string.feedback_default_bullets to "feedback_default_bullets",
            R.string.error_container_light_color to "error_container_light_color",
            R.string.error_container_dark_color to "error_container_dark_color",
            R.string.error_container_light_stroke_color to "error_container_light_stroke_color",
            R.string.error_container_dark_stroke_color to "error_container_dark_stroke_color",
            R.string.error_icon_light to "error_icon_light",
            R.string.error_icon_dark to "error_icon_dark",
            R.string.error_header_light_color to "error_header_light_color",
            R.string.error_header_dark_color to "error_header_dark_color",
            R.string.error_screen_bullets_header to "error_screen_bullets_header",
            R.string.invalid_image_details to "invalid_image_details",
            R.string.invalid_image_bullets to "invalid_image_bullets",
            R.string.vpn_retry_confirm_text to "vpn_retry_confirm_text",
            R.string.try_again to "try_again",
        )

    /**
     * Returns null at once when already initialized. Otherwise it suspends until the continuation
     * is resumed and returns the Response? value given to it. authorizationToken only fills the
     * authorization header, and locale only changes the query parameters.
     */
    suspend fun initialize(journeyTemplateId: String, locale: String? = null, authorizationToken: String): Response? {
        Log.recordMethod()
        // This early exit stops a second call from sending another request. Returning null here
        // means no request was made on this call.
        if (isInitialized) {
            return null
        }
        // The default query, used when no locale is given, has two pairs. For example,
        // journeyTemplateId "abc" gives journeyDefId=abc plus response_version set to
        // Constants.RESPONSE_VERSION_2. It is a var so the next step can replace the whole list.
        var parameters = listOf(JOURNEY_TEMPLATE_ID_KEY to journeyTemplateId, RESPONSE_VERSION_KEY to Constants.RESPONSE_VERSION_2)
        // With a locale, the list is rebuilt rather than appended to, giving four pairs. For
        // example, locale "en" yields journeyDefId, locale=en, the Constants.IS_JALTEZO_SDK flag
        // set to "true", and response_version. The SDK flag is therefore sent only when a locale
        // is given, and only a null locale skips this branch.
        if (locale != null) {
            parameters = listOf(JOURNEY_TEMPLATE_ID_KEY to journeyTemplateId, LOCALE_KEY to locale, Constants.IS_JALTEZO_SDK to "true", RESPONSE_VERSION_KEY to Constants.RESPONSE_VERSION_2)
        }
        // suspendCoroutine suspends this coroutine and passes its continuation to
        // WhiteLabelResponseHandler. Fuel's response call with a deserializer and handler runs the
        // request asynchronously, and httpGet encodes the pairs as URL query parameters. A
        // continuation may be resumed only once: a second resume throws IllegalStateException, and
        // with no resume the caller stays suspended.
        return suspendCoroutine { continuation ->
            Constants.WHITE_LABEL_URL
                .httpGet(parameters)
                .header("authorization", "Bearer $authorizationToken")
                .response(WhiteLabelDataDeserializer(Gson()), WhiteLabelResponseHandler(continuation))
        }
    }
}
