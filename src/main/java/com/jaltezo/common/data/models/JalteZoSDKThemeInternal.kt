package com.jaltezo.common.data.models

internal enum class JalteZoSDKThemeInternal {
    LIGHT,
    DARK,
    SYSTEM_DEFAULT,
}
