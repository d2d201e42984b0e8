package com.jaltezo.common.data.models

import com.google.gson.annotations.SerializedName

internal enum class JalteZoSDKClientSDKType {
    @SerializedName("All")
    All,
    @SerializedName("MobileSDK")
    MobileSDK,
    @SerializedName("WebSDK")
    WebSDK
}
