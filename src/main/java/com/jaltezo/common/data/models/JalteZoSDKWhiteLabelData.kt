/*
 * Pairs a string-to-string map with prefetch resources; Gson may still set these non-null fields
 * to null.
 */
package com.jaltezo.common.data.models

import com.google.gson.annotations.SerializedName

internal data class JalteZoSDKWhiteLabelData(
    @SerializedName("white_labeling_model")
    val whiteLabelStrings: HashMap<String, String>,
    @SerializedName("prefetch_resources")
    val prefetchResources: List<JalteZoSDKPrefetchResource>,
)
