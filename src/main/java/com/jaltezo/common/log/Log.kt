/*
 * Debug logging helpers that write through Android's logcat.
 */
package com.jaltezo.common.log

private const val TAG = "JalteZoSDK"

object Log {
    fun recordMethod() {
        // Frame 0 is recordMethod itself, so index 1 names the method that called it.
        val caller = Throwable().stackTrace[1]
        android.util.Log.d(TAG, "${caller.className}.${caller.methodName}")
    }
}

fun TraceLog(tag: String, message: String) {
    android.util.Log.d(tag, message)
}
