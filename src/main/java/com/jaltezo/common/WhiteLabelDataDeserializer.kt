/*
 * Parses a Fuel response body into white-label data using the supplied Gson instance.
 */
package com.jaltezo.common

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jaltezo.common.data.models.JalteZoSDKWhiteLabelData
import java.io.Reader

internal class WhiteLabelDataDeserializer(private val gson: Gson) :
    ResponseDeserializable<JalteZoSDKWhiteLabelData> {
    override fun deserialize(reader: Reader): JalteZoSDKWhiteLabelData? {
        // The anonymous TypeToken subclass passes Gson the target type to build.
        return gson.fromJson(
            reader,
            object : TypeToken<JalteZoSDKWhiteLabelData>() {}.type
        )
    }
}
