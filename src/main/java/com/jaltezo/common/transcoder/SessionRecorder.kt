/*
 * Records a session into an MP4 file by passing bitmaps to an encoder. It caps the recording
 * length and discards the file if the subject stays lost too long. Call create first, then
 * setEncodeFinishListener if needed, then start, then addFrame for each frame. Before create, the
 * encoder is null, so the other calls do nothing. checkSubjectLost and resetSubjectLostTime share
 * the lost-since timestamp.
 */
package com.jaltezo.common.transcoder

import android.content.Context
import android.graphics.Bitmap

import com.jaltezo.common.Constants
import com.jaltezo.common.JalteZoSDKFileStorageHelper
import com.jaltezo.common.log.TraceLog
import com.jaltezo.common.transcoder.encoder.Encoder
import com.jaltezo.common.transcoder.encoder.MP4Encoder

class SessionRecorder(
    private val context: Context,
    private val widthOutput: Int,
    private val heightOutput: Int,
    private val fileName: String
) {
    private val TAG = SessionRecorder::class.java.simpleName

    /**
     * Null until create, and null again after a lost-subject discard, so addFrame and stop become
     * no-ops at those times.
     */
    private var encoder: Encoder? = null
    private var recordingStartTime: Long? = null
    private var recordingSubjectLostTime: Long? = null
    private var recordingMaxTime: Long = Constants.MAX_RECORDING_TIME

    private fun stopWithRemoveRecording() {
        TraceLog(TAG, "stopWithRemoveRecording")
        encoder?.stopEncode()
        encoder = null
        removeRecordingFile()
    }

    private fun createRecordingFile(): String {
        return JalteZoSDKFileStorageHelper.createRecordingFile(context, fileName)
    }

    private fun removeRecordingFile() {
        JalteZoSDKFileStorageHelper.deleteRecordingFile(context, fileName)
    }

    fun create(): SessionRecorder {
        TraceLog(TAG, "create: $fileName")
        encoder = MP4Encoder()
        encoder?.setOutputFilePath(createRecordingFile())
        encoder?.setOutputSize(widthOutput, heightOutput)
        recordingSubjectLostTime = null
        recordingStartTime = System.currentTimeMillis()
        return this
    }

    fun setEncodeFinishListener(listener: Encoder.EncodingListener) {
        encoder?.setEncodeFinishListener(listener)
    }

    fun start(): SessionRecorder {
        TraceLog(TAG, "start")
        encoder?.startEncode()
        return this
    }

    fun stop() {
        TraceLog(TAG, "stop")
        encoder?.stopEncode()
    }

    fun addFrame(bitmap: Bitmap) {
        TraceLog(TAG, "addFrame-1")
        if (encoder == null) return
        TraceLog(TAG, "addFrame-2")
        // Time elapsed since create. Once it reaches recordingMaxTime the encoder is stopped but
        // kept, so each later frame calls stop again instead of encoding.
        if (System.currentTimeMillis() - (recordingStartTime ?: 0L) < recordingMaxTime) {
            encoder?.addFrame(bitmap)
        } else {
            stop()
        }
    }

    fun checkSubjectLost(): Boolean {
        TraceLog(TAG, "checkSubjectLost")
        // The first call after a reset starts the lost timer, and later calls measure from it
        // until resetSubjectLostTime clears it.
        if (recordingSubjectLostTime == null) recordingSubjectLostTime = System.currentTimeMillis()

        if ((System.currentTimeMillis() - (recordingSubjectLostTime ?: 0L)) >= Constants.MAX_TIME_LOST_DETECTION) {
            // Stops and deletes the file, then clears both timestamps so a later create starts
            // fresh.
            stopWithRemoveRecording()
            recordingStartTime = null
            recordingSubjectLostTime = null
            return true
        }
        return false
    }

    fun resetSubjectLostTime() {
        recordingSubjectLostTime = null
    }
}
