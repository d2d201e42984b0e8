/*
 * Two image resolution choices, visible only within this module.
 */
package com.jaltezo.common.data.models

internal enum class JalteZoSDKPreferredImageResolution {
    FULL_HD,
    FOUR_K
}
