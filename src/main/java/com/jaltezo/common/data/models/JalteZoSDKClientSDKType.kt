/*
 * Client SDK kinds, each read from and written to JSON by Gson under its own name.
 */
package com.jaltezo.common.data.models

import com.google.gson.annotations.SerializedName

enum class JalteZoSDKClientSDKType {
    @SerializedName("All")
    All,
    @SerializedName("MobileSDK")
    MobileSDK,
    @SerializedName("WebSDK")
    WebSDK
}
