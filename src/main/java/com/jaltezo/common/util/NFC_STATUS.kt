/*
 * Three states an enum uses to report whether NFC is usable.
 */
package com.jaltezo.common.util

internal enum class NFC_STATUS {
    NOT_AVAILABLE,
    DISABLED,
    AVAILABLE
}
