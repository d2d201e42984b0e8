/*
 * Reports device conditions: NFC state, whether free heap is below a required threshold, root
 * status via RootBeer, and whether Build properties look like an emulator. Each check is
 * independent and stateless, and reads system values afresh on every call. If the memory check
 * throws, the error is swallowed and the device is reported as not low on memory.
 */
package com.jaltezo.common.util

import android.content.Context
import android.nfc.NfcManager
import android.os.Build
import com.jaltezo.common.Constants
import com.scottyab.rootbeer.RootBeer

internal object JalteZoSDKDeviceUtils {

    /**
     * With no adapter, isEnabled is null and maps to NOT_AVAILABLE. let runs on the nullable
     * Boolean, so true, false and null give three separate states.
     */
    fun checkNFCStatus(context: Context): NFC_STATUS =
        (context.getSystemService(Context.NFC_SERVICE) as NfcManager).defaultAdapter?.isEnabled.let {
            when {
                it == true -> NFC_STATUS.AVAILABLE
                it == false -> NFC_STATUS.DISABLED
                else -> NFC_STATUS.NOT_AVAILABLE
            }
        }

    /**
     *  Detects if the device is running low on the memory
     *
     *  Returns true when less than 70 MB of heap is still available
     */
    fun isLowOnMemory(): Boolean {
        try {
            val runtime = Runtime.getRuntime()
            val usedMem = runtime.totalMemory() - runtime.freeMemory()
            // Available heap is the VM ceiling minus memory in use, truncated to whole megabytes
            // by integer division. For example, a 256 MB max with 200 MB used gives 56, which is
            // then compared against the constant.
            val availHeapSizeInMB = (runtime.maxMemory() - usedMem) / 1024 / 1024
            return availHeapSizeInMB < Constants.ESTIMATED_MEMORY_REQUIRED_BY_SMART_PROCESSOR
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    fun isDeviceRooted(context: Context): Boolean {
        val rootBeer = RootBeer(context)
        return rootBeer.isRooted()
    }

    fun isEmulator(): Boolean {
        if (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
            return true
        else {
            val hardware = Build.HARDWARE
            val product = Build.PRODUCT
            val fingerprint = Build.FINGERPRINT;
            val model = Build.MODEL;
            val manufacturer = Build.MANUFACTURER;
            // A single case-sensitive substring match in fingerprint, hardware, model,
            // manufacturer or product is enough to report an emulator.
            return fingerprint.startsWith("generic") ||
                fingerprint.startsWith("unknown") ||
                hardware.contains("goldfish") ||
                hardware.contains("ranchu") ||
                model.contains("google_sdk") ||
                model.contains("Emulator") ||
                model.contains("Android SDK built for x86") ||
                manufacturer.contains("Genymotion") ||
                product.contains("sdk_google") ||
                product.contains("google_sdk") ||
                product.contains("sdk") ||
                product.contains("sdk_x86") ||
                product.contains("vbox86p") ||
                product.contains("emulator") ||
                product.contains("simulator")
        }
    }

}
