/*
 * Lists the theme choices: light, dark, or following the system setting.
 */
package com.jaltezo.common.data.models

enum class JalteZoSDKThemeInternal {
    LIGHT,
    DARK,
    SYSTEM_DEFAULT,
}
