package com.jaltezo.common.metrics

import com.github.kittinunf.fuel.Fuel
import com.google.gson.Gson
import com.jaltezo.common.Constants
import com.jaltezo.common.log.TraceLog
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/*
* This class is used to log metrics for the JalteZo SDK
* There are 3 simple steps to achieve this.
* 1. Call JalteZoSDKMinimalistMetricLogger.init(sdkSessionId, authorization) to initialize the logger
* 2. Create a MetricLoggingRequest object with the required parameters
* 3. Call JalteZoSDKMinimalistMetricLogger.logMetric(metricLoggingRequest) to log the metric event
* */
object JalteZoSDKMinimalistMetricLogger {

    private var sdkSessionId = ""
    private var authorizationToken : String? = ""
    private val commonDimensions = arrayListOf<Dimension>()

    private fun getCommonDimensions(){
        commonDimensions.clear()
        commonDimensions.add(Dimension("sdk_session_id" , sdkSessionId))
        commonDimensions.add(Dimension("jaltezo_sdk_version" , "5.4.4"))
        commonDimensions.add(Dimension("channel" , "android-sdk"))
    }


    fun init(
        sdkSessionId: String,
        authorization : String?
    ) {
        this.sdkSessionId = sdkSessionId
        authorizationToken = authorization
        getCommonDimensions()
    }


    fun logMetric(request : MetricLoggingRequest){
        request.dimensions.addAll(commonDimensions)
        request.dimensions.removeAll { it.value.isNullOrEmpty() }
        authorizationToken?.let {
            GlobalScope.launch {
                Fuel.post(Constants.METRIC_LOGGING_URL)
                    .header(
                        "Authorization",
                        "Bearer $authorizationToken"
                    ).body(Gson().toJson(listOf(request))).response{ _, response, _ ->
                        TraceLog(
                            "METRIC_EVENT_COMPLETED_MIN",
                            "${request.name} => ${response.statusCode}"
                        )
                    }
            }
        }
    }
}
