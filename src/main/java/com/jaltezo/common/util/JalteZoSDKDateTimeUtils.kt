/*
 * Converts UTC timestamp strings into Date values and tests whether a Date lies before the current
 * time, counting a null date as already past.
 */
package com.jaltezo.common.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

internal object JalteZoSDKDateTimeUtils {
    fun getStringToDate(date: String?): Date? {
        try {
            val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            format.timeZone = TimeZone.getTimeZone("UTC")
            // A "+00:00" offset is rewritten to the literal Z that the pattern expects, and any
            // parse failure is caught so the method returns null.
            return format.parse(date?.replace("+00:00", "Z"))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun isPastDate(date: Date?): Boolean =
        date == null || date < Date()

}
