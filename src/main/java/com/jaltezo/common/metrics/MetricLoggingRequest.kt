/*
 * Describes one metric record for Gson: the namespace defaults to metrics_frontend, the value
 * travels as a string, and dimensions start as an empty mutable list.
 */
package com.jaltezo.common.metrics

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class MetricLoggingRequest(
    @SerializedName("namespace")
    val namespace : String = "metrics_frontend",
    @SerializedName("name")
    val name : String,
    @SerializedName("value")
    val value: String,
    @SerializedName("timestamp")
    val timestamp: Long,
    @SerializedName("dimensions")
    var dimensions: ArrayList<Dimension> =  ArrayList()
)
