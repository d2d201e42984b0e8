/*
 * Holds the string constants that name metrics and their labels. Timing metric names come first,
 * then an information metric, exception counter names and cancel-type values. Label keys follow,
 * and then the values that some of those keys take. Every member is a `const val` String, so
 * Kotlin inlines it at each call site, and code compiled against an old value keeps that value
 * until it is recompiled.
 */
package com.jaltezo.common.metrics

object Metrics {

    const val NAMESPACE_FRONTEND_EXCEPTION = "metrics_frontend_exception"

    // Timing metrics - Spent Time
    const val METRIC_INTRO_SCREEN_SPENT_TIME = "intro_screen_spent_time"
    /**
     * Named without the METRIC_ prefix that its neighbours use, but its value still follows the
     * same *_screen_spent_time pattern.
     */
    const val BLOCKED_TRANSACTION_SCREEN_SPENT_TIME = "blocked_transaction_screen_spent_time"
    const val METRIC_STEP_SCREEN_SPENT_TIME = "step_screen_spent_time"
    const val METRIC_CAPTURE_SCREEN_SPENT_TIME = "capture_screen_spent_time"
    const val METRIC_CONFIRMATION_SCREEN_SPENT_TIME = "confirmation_screen_spent_time"
    const val METRIC_ERROR_FEEDBACK_SCREEN_SPENT_TIME = "error_feedback_screen_spent_time"
    /**
     * Breaks the _spent_time suffix pattern, so code that matches timing metrics by that suffix
     * would not pick this one up.
     */
    const val METRIC_REQUEST_TIME = "request_time"
    const val METRIC_FILE_PICKER_SCREEN_SPENT_TIME = "file_picker_screen_spent_time"
    const val METRIC_NFC_DOCUMENT_CAPTURE_SPENT_TIME = "nfc_document_capture_spent_time"
    const val METRIC_NFC_CHIP_READ_SPENT_TIME = "nfc_chip_read_spent_time"
    const val METRIC_DOC_CATEGORY_SELECTION_SCREEN_SPENT_TIME = "doc_category_selection_screen_spent_time"
    const val METRIC_MENU_SCREEN_SPENT_TIME = "menu_screen_spent_time"
    const val METRIC_CAMERA_PERMISSION_SCREEN_SPENT_TIME = "camera_permission_screen_spent_time"
    const val METRIC_NFC_DIALOG_SPENT_TIME = "nfc_dialog_spent_time"

    // Information metrics
    const val METRIC_SYSTEM_INFORMATION = "system_information"

    // Counter metrics - General Exception
    const val METRIC_GENERAL_EXCEPTION = "general_exception"

    // Counter metrics - Exceptions
    const val METRIC_PROCESS_DOCUMENT_FRAME_EXCEPTION = "process_document_frame_exception"
    const val METRIC_PROCESS_SELFIE_FRAME_EXCEPTION = "process_selfie_frame_exception"
    const val METRIC_DECODING_RESPONSE_EXCEPTION = "decoding_response_exception"
    const val METRIC_NFC_DOCUMENT_CAPTURE_EXCEPTION = "nfc_document_capture_exception"
    const val METRIC_NFC_CHIP_READ_EXCEPTION = "nfc_chip_read_exception"

    // Cancel type values
    const val CANCEL_TYPE_USER = "user_step_cancel"
    /**
     * Sits with the cancel types but omits TYPE_ in its name; the value distinguishes a
     * whole-journey cancel from the per-step "user_step_cancel".
     */
    const val CANCEL_JOURNEY_USER = "user_journey_cancel"
    const val CANCEL_TYPE_APP_MINIMIZE = "app_minimization"
    const val CANCEL_TYPE_USER_RETRY = "user_retry"
    const val CANCEL_TYPE_USER_GO_BACK = "user_go_back"
    /**
     * The emitted string does not match the constant's name, so searching the data for
     * "large_image_size" finds nothing.
     */
    const val CANCEL_TYPE_LARGE_IMAGE_SIZE = "big_image_exception"
    const val CANCEL_USER_STEP_SKIP = "user_step_skip"
    /**
     * An explicit "none" value, distinct from leaving the cancel_type label out.
     */
    const val CANCEL_TYPE_NONE = "none"


    // Metrics labels
    const val JOURNEY_ID = "journey_id";
    /**
     * Each constant in this group is a label key, not a metric name; the emitted key can differ
     * from the constant, as with SCREEN_TOUCH_COUNT, which emits "touches_count".
     */
    const val SDK_SESSION_ID = "sdk_session_id"
    const val STEP_ID = "step_id"
    const val USER_ID = "user_id"
    const val ATTEMPT_ID = "attempt_id"
    const val SDK_RETRY_NO = "sdk_retry_no"
    const val CUSTOMER_ID = "customer_id"
    const val JOURNEY_DEF_ID = "journey_def_id"
    const val STEP_TYPE = "step_type"
    const val IMAGE_RESOLUTION = "image_resolution"
    const val MEDIA_SOURCE = "media_source"
    const val CAPTURE_TYPE = "capture_type"
    const val CAPTURE_METHOD = "capture_method"
    const val CANCEL_TYPE = "cancel_type"
    const val SDK_JOURNEY_MODE = "sdk_journey_mode"
    /**
     * This key and the two watermark and capture-button keys below carry an "sdk_" prefix that
     * their constant names leave out.
     */
    const val OVERLAY_ASPECT_RATIO = "sdk_overlay_aspect_ratio"
    const val DEVICE_ORIENTATION = "device_orientation"
    const val DISPLAY_DOCUMENT_WATERMARK = "sdk_display_document_watermark"
    const val ALWAYS_DISPLAY_CAPTURE_BUTTON = "sdk_always_display_capture_button"
    const val TOTAL_STEPS_NUMBER = "total_steps_number"
    const val DEVICE_LANGUAGE = "device_language"
    const val PROCESS_RESULT = "process_result"
    const val HOST_APP_NAME = "host_app_name"
    const val HOST_APP_VERSION = "host_app_version"
    const val USER_PERMISSION_RESPONSE = "user_permission_response"
    const val API_URL = "api_url"
    const val RAW_RESPONSE = "raw_response"
    const val TAG = "tag"
    const val RESPONSE_STATUS_CODE = "response_status_code"
    const val SCREEN_TOUCH_COUNT = "touches_count"
    const val SCREEN_RESOLUTION = "screen_resolution"
    const val IS_DEVICE_ROOTED = "is_device_rooted"
    const val IS_EMULATOR = "is_emulator"
    /**
     * Emits the shorter "selected_type", not "selected_document_type".
     */
    const val SELECTED_DOCUMENT_TYPE = "selected_type"
    const val MENU_SCREEN_DONE_BUTTON_ENABLED = "is_done_button_enabled"
    const val STEP_STATUS = "step_status"
    const val USER_ERROR_CODE = "user_error_code"
    const val USER_ACTION = "user_action"
    const val NFC_STATUS = "nfc_status"
    /**
     * The four *_FRAME_LATENCY keys share one naming pattern, so keep it when adding another
     * per-frame model.
     */
    const val OBJECT_DETECTION_FRAME_LATENCY = "object_detection_frame_latency"
    const val OCR_FRAME_LATENCY = "ocr_frame_latency"
    const val QUALITY_FRAME_LATENCY = "quality_frame_latency"
    const val FACE_FRAME_LATENCY = "face_frame_latency"
    const val CAN_RETRY = "can_retry"
    const val BLOCK_REASON_CODE = "block_reason_code"
    const val COOL_DOWN_UNTIL = "cool_down_until"
    const val ALL_BLOCK_REASON_CODES = "all_block_reason_codes"




    // Metrics label values
    const val DEVICE_ORIENTATION_PORTRAIT = "portrait"
    /**
     * Values for the DEVICE_ORIENTATION key.
     */
    const val DEVICE_ORIENTATION_LANDSCAPE = "landscape"

    /**
     * Values for the SDK_JOURNEY_MODE key; each ends in "_async", which the constant names drop.
     */
    const val JOURNEY_MODE_SEQUENTIAL = "simple_sequential_async"
    const val JOURNEY_MODE_MENU_BASED = "simple_menu_based_async"
    const val JOURNEY_MODE_DYNAMIC = "dynamic_async"

    /**
     * Values for the STEP_STATUS key, covering only these two states.
     */
    const val STEP_STATUS_PROCESSED_WITH_ERROR = "processed_with_error"
    const val STEP_STATUS_NOT_STARTED = "not_started"

    /**
     * Menu action values share a MENU_ACTION_ prefix, but no label key here carries that name.
     */
    const val MENU_ACTION_STEP_NEW = "step_new"
    const val MENU_ACTION_STEP_RETRY = "step_retry"
    const val MENU_ACTION_COMPLETE_JOURNEY = "complete_journey"
    const val MENU_ACTION_INTERRUPT_JOURNEY = "interrupt_journey"

    /**
     * Values for the NFC_STATUS key: "not_available" is a third state apart from "disabled".
     */
    const val NFC_STATUS_ENABLED = "enabled"
    const val NFC_STATUS_DISABLED = "disabled"
    const val NFC_STATUS_NOT_AVAILABLE = "not_available"

    /**
     * Values for the USER_ACTION key.
     */
    const val USER_ACTION_CLOSE_JOURNEY = "close_journey"
    const val USER_ACTION_RETRY_JOURNEY = "retry_journey"

}
