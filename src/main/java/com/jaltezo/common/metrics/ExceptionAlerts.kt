/*
 * Holds one shared list of lowercase error message fragments covering card, secure messaging,
 * network and journey failures.
 */
package com.jaltezo.common.metrics

object ExceptionAlerts {
    /**
     * arrayListOf gives a mutable list, so runtime changes affect every user.
     */
    val blackList = arrayListOf(
        "failed smart card",
        "connection reset",
        "layer6: general authenticity failure",
        "request timeout",
        "broken pipe",
        "layer6: mse:set at failure",
        "layer6: iso7816_b_03 mutual authentication failure",
        "layer6: secure messaging was not activated",
        "invalid journey_id",
        "cannot proceed with processing on a masked journey"
    )
}
