/*
 * One prefetch entry read by Gson; either field is null when its JSON key is absent.
 */
package com.jaltezo.common.data.models

import com.google.gson.annotations.SerializedName

data class JalteZoSDKPrefetchResource(
    @SerializedName("resource_url")
    val resourceUrl: String?,
    @SerializedName("client_sdk_type")
    val clientSDKType: JalteZoSDKClientSDKType?,
)
