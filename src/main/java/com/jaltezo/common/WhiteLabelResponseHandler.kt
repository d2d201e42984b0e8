/*
 * Feeds a Fuel callback into a suspended coroutine. On success it replaces the shared WhiteLabel
 * prefetch list and string map, copies selected keys into WhiteLabel fields and resumes with the
 * response. On failure it resumes with the Fuel error.
 */
package com.jaltezo.common

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import com.jaltezo.common.data.models.JalteZoSDKWhiteLabelData
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Resume the continuation only once, because a second resume throws.
 */
internal class WhiteLabelResponseHandler(val continuation: Continuation<Response>) :
    ((Request, Response, Result<JalteZoSDKWhiteLabelData, FuelError>) -> Unit) {
    override fun invoke(
        request: Request,
        response: Response,
        result: Result<JalteZoSDKWhiteLabelData, FuelError>
    ) {
        when (result) {
            is Result.Success -> {
                val data = result.value
                // Clearing first replaces rather than appends, so data from an earlier fetch
                // cannot linger.
                WhiteLabel.prefetchResources.clear()
                WhiteLabel.prefetchResources.addAll(data.prefetchResources)
                val dataStrings = data.whiteLabelStrings
                WhiteLabel.strings.clear()
                WhiteLabel.strings.putAll(dataStrings)
                WhiteLabel.logoUrl = dataStrings["app_main_logo_url"]
                WhiteLabel.darkLogoUrl = dataStrings["app_main_logo_dark_url"]
                // A missing key leaves this null; toBoolean is true only for "true" in any letter
                // case, so "yes" gives false.
                WhiteLabel.showStepProgressBar = dataStrings["show_step_progress_bar"]?.toBoolean()
                WhiteLabel.showCustomerLogo = dataStrings["show_customer_logo"]?.toBoolean()
                WhiteLabel.skipIntroScreen = dataStrings["skip_intro_screen"]?.toBoolean()
                // Unlike the other flags, a missing key here yields false rather than null.
                WhiteLabel.skipFinishScreen = dataStrings["skip_finish_screen"]?.toBoolean() ?: false
                WhiteLabel.imgIntroUrl = dataStrings["app_intro_image_url"]
                WhiteLabel.locale = dataStrings["locale"]
                continuation.resume(response)
            }
            is Result.Failure -> {
                continuation.resumeWithException(result.error)
            }
        }
    }
}
