/*
 * Robolectric tests for helpers that depend on device state: recording-file paths, video metadata,
 * ISO date parsing, NFC status, emulator detection and the call throttle. Each test sets the state
 * through Robolectric shadows, such as metadata, package features, the NFC adapter, Build fields
 * or the default time zone, and checks the helper's answer before and after the change.
 */
package com.jaltezo.common

import android.content.pm.PackageManager
import android.media.MediaMetadataRetriever
import android.nfc.NfcAdapter
import android.util.Size
import com.jaltezo.common.annotations.doubleinvocation.InvocationTracker
import com.jaltezo.common.util.JalteZoSDKDateTimeUtils
import com.jaltezo.common.util.JalteZoSDKDeviceUtils
import com.jaltezo.common.util.NFC_STATUS
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.io.File
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class HelpersTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun recordingFilesLiveInTheVideosFolder() {
        // The recording lives at filesDir/jaltezo_videos/<name>.mp4, and the returned path is
        // compared in canonical form.
        val path = JalteZoSDKFileStorageHelper.createRecordingFile(context, "selfie")
        val expected = File(context.filesDir, "jaltezo_videos/selfie.mp4")
        assertEquals(expected.canonicalPath, path)
        assertEquals(expected, JalteZoSDKFileStorageHelper.getNewRecordingFile(context, "selfie"))

        // getRecordingFile is expected to return a File even before the file exists; writeText is
        // what creates it.
        JalteZoSDKFileStorageHelper.getRecordingFile(context, "selfie")!!.writeText("video")
        assertTrue(expected.exists())
        JalteZoSDKFileStorageHelper.deleteRecordingFile(context, "selfie")
        assertFalse(expected.exists())
    }

    @Test
    fun videoDimensionComesFromTheMetadataElseNull() {
        val path = File(context.filesDir, "video.mp4").path
        // With no metadata registered for the path, the dimension is null rather than a zero size.
        assertNull(JalteZoSDKUtils.getVideoDimension(path))

        // The shadow keys metadata by path, so the dimension appears only once both width and
        // height are registered for that same path.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640")
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "480")
        assertEquals(Size(640, 480), JalteZoSDKUtils.getVideoDimension(path))

        // Lookup is by fully qualified class name; an unknown name gives false instead of an
        // exception.
        assertTrue(JalteZoSDKUtils.doesClassExists("com.jaltezo.common.WhiteLabel"))
        assertFalse(JalteZoSDKUtils.doesClassExists("com.jaltezo.common.Missing"))
    }

    @Test
    fun datesAreParsedAndComparedWithNow() {
        val date = JalteZoSDKDateTimeUtils.getStringToDate("2024-01-02T03:04:05.678Z")!!
        val calendar = Calendar.getInstance().apply { time = date }
        assertEquals(2024, calendar.get(Calendar.YEAR))
        assertEquals(678, calendar.get(Calendar.MILLISECOND))
        // A "+00:00" offset must parse to the same instant as "Z".
        assertEquals(date, JalteZoSDKDateTimeUtils.getStringToDate("2024-01-02T03:04:05.678+00:00"))
        // A date without a time part, and null, both give null.
        assertNull(JalteZoSDKDateTimeUtils.getStringToDate("2024-01-02"))
        assertNull(JalteZoSDKDateTimeUtils.getStringToDate(null))
        val zone = TimeZone.getDefault()
        // The instant must not depend on the default zone; the zone is restored in finally so that
        // later tests are unaffected.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"))
        try {
            assertEquals(1704164645678, JalteZoSDKDateTimeUtils.getStringToDate("2024-01-02T03:04:05.678Z")!!.time)
        } finally {
            TimeZone.setDefault(zone)
        }

        assertTrue(JalteZoSDKDateTimeUtils.isPastDate(date))
        // null counts as past, and a date one minute ahead counts as not past.
        assertTrue(JalteZoSDKDateTimeUtils.isPastDate(null))
        assertFalse(JalteZoSDKDateTimeUtils.isPastDate(Date(System.currentTimeMillis() + 60_000)))
    }

    @Test
    fun nfcIsNotAvailableWithoutTheFeature() {
        // Robolectric's package manager declares no NFC feature by default, which gives
        // NOT_AVAILABLE.
        assertEquals(NFC_STATUS.NOT_AVAILABLE, JalteZoSDKDeviceUtils.checkNFCStatus(context))
    }

    @Test
    fun nfcIsDisabledThenAvailable() {
        // Declaring the feature alone gives DISABLED; enabling the adapter through its shadow then
        // gives AVAILABLE.
        shadowOf(context.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        assertEquals(NFC_STATUS.DISABLED, JalteZoSDKDeviceUtils.checkNFCStatus(context))

        shadowOf(NfcAdapter.getDefaultAdapter(context)).setEnabled(true)
        assertEquals(NFC_STATUS.AVAILABLE, JalteZoSDKDeviceUtils.checkNFCStatus(context))
    }

    @Test
    fun emulatorIsToldFromTheBuildFields() {
        ShadowBuild.setFingerprint("google/oriole/oriole:15/AP3A/123:user/release-keys")
        ShadowBuild.setProduct("oriole")
        assertFalse(JalteZoSDKDeviceUtils.isEmulator())

        // The real-device fingerprint and product alone give false; the generic brand and device
        // flip the answer to true.
        ShadowBuild.setBrand("generic")
        ShadowBuild.setDevice("generic_x86")
        assertTrue(JalteZoSDKDeviceUtils.isEmulator())
    }

    @Test
    fun secondCallWithinTheIntervalIsBlocked() {
        // The first call is let through and recorded, and a second call within 500 ms is blocked.
        // After a real 600 ms sleep the interval has passed and the call goes through again.
        assertFalse(InvocationTracker.shouldBlock(500))
        assertTrue(InvocationTracker.shouldBlock(500))

        Thread.sleep(600)
        assertFalse(InvocationTracker.shouldBlock(500))
    }
}
