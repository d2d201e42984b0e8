/*
 * Exposes loading state and a message as LiveData for a screen to observe, on top of
 * CommonViewModel.
 */
package com.jaltezo.common

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.jaltezo.common.data.models.JalteZoSDKThemeInternal

internal open class LoadingViewModel(
    application: Application,
    var preferredTheme: JalteZoSDKThemeInternal = JalteZoSDKThemeInternal.SYSTEM_DEFAULT
) : CommonViewModel(application = application,preferredTheme = preferredTheme) {

    val isLoading: MutableLiveData<Boolean> = MutableLiveData()
    val loadingMessage: MutableLiveData<String> = MutableLiveData()


    /**
     * setValue notifies observers at once and must run on the main thread. A null message becomes
     * an empty string.
     */
    fun showProgressIndicator(message: String? = null) {
        isLoading.value = true
        loadingMessage.value = message?:""
    }

    /**
     * postValue can be called from any thread but delivers later, so a show made right after this
     * call can be overwritten by the pending false.
     */
    fun hideProgressIndicator() {
        isLoading.postValue(false)
        loadingMessage.postValue("")
    }
}
