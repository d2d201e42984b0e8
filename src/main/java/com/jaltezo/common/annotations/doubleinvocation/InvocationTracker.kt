/*
 * Throttles repeated calls: shouldBlock takes the method name from stack frame index 4 and returns
 * true if that name was last allowed within intervalMillis, with every caller sharing one map
 * keyed by name alone.
 */
package com.jaltezo.common.annotations.doubleinvocation

import com.jaltezo.common.log.TraceLog
import java.util.concurrent.ConcurrentHashMap

object InvocationTracker {

    private val lastInvocationTime = ConcurrentHashMap<String, Long>()

    @Synchronized
    fun shouldBlock(intervalMillis: Long = 2000): Boolean {
        try {
            val stackTrace = Thread.currentThread().stackTrace
            val methodName =
                if (stackTrace.size > 4) stackTrace[4].methodName else return false
            val lastTime = lastInvocationTime[methodName] ?: 0L

            // Blocked calls leave the stored time unchanged, so the window counts from the last
            // allowed call.
            return if (System.currentTimeMillis() - lastTime < intervalMillis) {
                TraceLog("Invocation Blocked", methodName)
                true
            } else {
                lastInvocationTime[methodName] = System.currentTimeMillis()
                false
            }
        } catch (exception: Exception) {
            // Any failure lets the call through.
            return false
        }
    }
}
