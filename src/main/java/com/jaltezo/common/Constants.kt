/*
 * Holds the SDK's server endpoints and fixed settings in one object. Most endpoint URLs are vars
 * that start on the built-in base address and are rebuilt together whenever API_BASE_URL is
 * assigned, so callers should read them after setting the base. The two initialize URLs are
 * compile-time constants and stay on the built-in base. The rest are timeouts, response codes,
 * layout fractions, overlay colours, key names and category strings.
 */
package com.jaltezo.common

object Constants {

    private const val API_BASE_URL_CONSTANT = "https://api.verify-service.example"

    /**
     * Assigning this rewrites all fourteen endpoint vars below from the new value. For example, a
     * base B makes RESUME_JOURNEY_URL equal to B/journey/v2/resume-journey. Each path is appended
     * after a slash, so pass the base without a trailing one. A value written straight into one
     * endpoint var lasts only until the next base assignment.
     */
    var API_BASE_URL = API_BASE_URL_CONSTANT
        set(value) {
            field = value
            WHITE_LABEL_URL = "$value/journey/white-label"
            RESUME_JOURNEY_URL = "$value/journey/v2/resume-journey"
            CONFIRM_STEP_URL = "$value/journey/confirm-captured-image"
            GET_JOURNEY_DEFINITION_URL = "$value/journey/get-journey-definition"
            GET_JOURNEY_SUMMARY = "$value/journey/summary"
            COMPLETE_JOURNEY_URL = "$value/journey/v2/complete-journey"
            PAUSE_JOURNEY_URL = "$value/journey/v2/pause-journey"
            GET_UPLOAD_DATA_URL = "$value/journey/v2/get-data-upload-url"
            ACKNOWLEDGE_DATA_UPLOADED_URL = "$value/journey/v2/mark-media-as-uploaded"
            BILLING_TRANSACTION_API_URL = "$value/billing/record-transaction"

            START_JOURNEY_ASYNC_URL = "$value/journey/v2/start-journey"
            PROCESS_STEP_ASYNC_URL = "$value/journey/v2/process-journey-step"
            METRIC_LOGGING_URL = "$value/metrics/send"
            GET_CUSTOMER_JOURNEY_CONFIGS = "$value/journey/get-customer-profile"
        }

    /**
     * Built from the private constant rather than API_BASE_URL, so the setter never changes it;
     * the same holds for INITIALIZE_SDK_URL.
     */
    const val INITIALIZE_API_BASE_URL = "$API_BASE_URL_CONSTANT/journey/client-sdk-config"
    /**
     * Initial values repeat the setter's paths on the built-in base, so reads made before any
     * assignment still get full URLs.
     */
    var METRIC_LOGGING_URL = "$API_BASE_URL_CONSTANT/metrics/send"
    const val INITIALIZE_SDK_URL = "$API_BASE_URL_CONSTANT/journey/client-sdk/authenticate"
    var WHITE_LABEL_URL = "$API_BASE_URL_CONSTANT/journey/white-label"
    var RESUME_JOURNEY_URL = "$API_BASE_URL_CONSTANT/journey/v2/resume-journey"
    var CONFIRM_STEP_URL = "$API_BASE_URL_CONSTANT/journey/confirm-captured-image"
    var GET_JOURNEY_DEFINITION_URL = "$API_BASE_URL_CONSTANT/journey/get-journey-definition"
    var GET_JOURNEY_SUMMARY = "$API_BASE_URL_CONSTANT/journey/summary"
    var COMPLETE_JOURNEY_URL = "$API_BASE_URL_CONSTANT/journey/v2/complete-journey"
    var PAUSE_JOURNEY_URL = "$API_BASE_URL_CONSTANT/journey/v2/pause-journey"
    var GET_UPLOAD_DATA_URL = "$API_BASE_URL_CONSTANT/journey/v2/get-data-upload-url"
    var ACKNOWLEDGE_DATA_UPLOADED_URL =
        "$API_BASE_URL_CONSTANT/journey/v2/mark-media-as-uploaded"
    var BILLING_TRANSACTION_API_URL = "$API_BASE_URL_CONSTANT/billing/record-transaction"

    var START_JOURNEY_ASYNC_URL = "$API_BASE_URL_CONSTANT/journey/v2/start-journey"
    var PROCESS_STEP_ASYNC_URL = "$API_BASE_URL_CONSTANT/journey/v2/process-journey-step"
    var GET_CUSTOMER_JOURNEY_CONFIGS = "$API_BASE_URL_CONSTANT/journey/get-customer-profile"



    /**
     * 60 * 1000 gives 60000 and 8 * 1000 gives 8000; both are Int, unlike the Long durations
     * further down.
     */
    const val HTTP_REQUEST_TIMEOUT = 60 * 1000
    const val JOURNEY_SUMMARY_REQUEST_TIMEOUT = 8 * 1000
    const val HTTP_RESPONSE_CODE_SUCCESS = 200
    const val RESPONSE_CODE_JOURNEY_BLOCKED = 600

    const val MAX_UPLOAD_FILE_SIZE_MB = 4f
    /**
     * Evaluated at compile time: 10f/100 is 0.1f, and 45f/100 below is 0.45f, so both are
     * fractions of 1 rather than whole percentages.
     */
    const val CAPTURED_BBOX_PADDING_PERCENT = 10f/100
    const val DEFAULT_OVERLAY_ASPECT_RATIO = 1.7f
    const val MAX_AVAILABLE_HEIGHT_PERCENT = 0.635f
    const val MAX_AVAILABLE_WIDTH_PERCENT = 0.958f
    const val SELFIE_OVAL_WIDTH_PERCENT = 0.73f
    const val SELFIE_OVAL_MAX_HEIGHT_PERCENT = 45f / 100
    const val DOCUMENT_OVERLAY_GUIDELINE_TOP = 0.131f
    const val DOCUMENT_BACK_GUIDELINE_TOP = 0.644f
    const val DOCUMENT_CAMERA_TITLE_GUIDELINE_TOP = 0.687f
    const val MAX_TIME_LOST_DETECTION = 10000L
    const val MAX_RECORDING_TIME = 60000L
    const val DEFAULT_POLLING_DELAY = 3000L
    /**
     * Six-digit hex RGB strings with a leading '#'; the auto-capture and text-verification colours
     * are the same value.
     */
    const val COLOR_SELFIE_ERROR_STATE = "#FF4206"
    const val COLOR_SELFIE_IN_PROCESSING = "#2F55D4"
    const val COLOR_SELFIE_COMPLATED = "#4DFA73"
    const val COLOR_TEXT_VERIFICATION = "#85F471"
    const val COLOR_AUTO_CAPTURE= "#85F471"
    const val COLOR_WARNING= "#F46A20"
    const val SELFIE_OVAL_SCALE = 0.77f
    const val ESTIMATED_MEMORY_REQUIRED_BY_SMART_PROCESSOR = 70

    const val RESPONSE_VERSION_1 = "1"

    const val MAX_API_RETRIES = 2

    const val MIME_TYPE_PDF = "application/pdf"
    const val MIME_TYPE_IMAGE = "image/*"
    const val IS_JALTEZO_SDK = "isJaltezoSdk"
    const val SMART_CAPTURE_VERSION = "1.0.0"
    const val JOURNEY_ID = "journey_id"
    const val RECORD_ID = "record_id"
    const val STEP_ID = "step_id"
    const val STEP_TYPE = "step_type"
    const val ATTEMPT_ID = "attempt_id"
    const val DATA_ROLE = "data_role"
    const val DATA_ROLE_VALUE = "selfie_video"
    const val RESPONSE_VERSION_KEY = "responseVersion"
    const val RESPONSE_VERSION_2 = "2"
    const val RESPONSE_VERSION_3 = "3"

    /**
     * Being const, the flag is inlined wherever it is read, so changing it takes a rebuild.
     */
    const val ENABLE_DEBUG_TOOLS = false

    const val NFC_VENDOR = "Regula"
    const val NFC_CRITERIA_SUCCESSFUL_MRZ = "successful_mrz"
    const val NFC_VENDOR_SDK_VERSION = "6.6.8234"

    const val DOCUMENT_CATEGORY_DRIVING_LICENSE = "driving_license"
    const val DOCUMENT_CATEGORY_NATIONAL_ID = "national_id"
    const val DOCUMENT_CATEGORY_RESIDENCE_PERMIT = "residence_permit"
    const val DOCUMENT_CATEGORY_PASSPORT = "passport"

    const val CANCEL_REASON_USER_CANCELLED = "USER_CANCELLED"
    const val CANCEL_REASON_JOURNEY_BLOCKED = "JOURNEY_BLOCKED"

}
