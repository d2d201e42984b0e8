/*
 * Open Android view model base, built from the application context and a preferred SDK theme.
 */
package com.jaltezo.common

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.jaltezo.common.data.models.JalteZoSDKThemeInternal

internal open class CommonViewModel(
    application: Application,
    preferredTheme: JalteZoSDKThemeInternal
) : AndroidViewModel(application)
