/*
 * One name and value pair, both nullable, that Gson serializes under those keys.
 */
package com.jaltezo.common.metrics

import com.google.gson.annotations.SerializedName

data class Dimension(
    @SerializedName("name")
    val name :String? = null,
    @SerializedName("value")
    val value : String? = null
)
