/*
 * Records through SessionRecorder with Robolectric's AVC encoder replaced by a codec that copies
 * its input, so the output file ends up holding the raw YUV frames. One test checks the file's
 * length and the luma of each frame. The other advances the shadow clock to check the subject-lost
 * timer, which stops the recording and deletes its file. A counter shows how often the finish
 * listener ran.
 */
package com.jaltezo.common.transcoder

import android.graphics.Bitmap
import android.graphics.Color
import android.media.MediaFormat
import com.jaltezo.common.JalteZoSDKFileStorageHelper
import com.jaltezo.common.transcoder.encoder.Encoder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/**
 * Instrumenting the transcoder package lets Robolectric route its clock reads to
 * ShadowSystemClock, which advanceBy moves forward below.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.jaltezo.common.transcoder"])
class SessionRecorderTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * A 32x16 frame gives a 768-byte YUV buffer, which is also the size given to the codec's
     * buffers.
     */
    private val width = 32
    private val height = 16
    private var finished = 0

    @Before
    fun setUp() {
        // the device's AVC encoder: a pass-through codec, so the file holds the YUV frames
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC,
            ShadowMediaCodec.CodecConfig(width * height * 3 / 2, width * height * 3 / 2) { input, output -> output.put(input) })
    }

    private fun startRecording(fileName: String) =
        SessionRecorder(context, width, height, fileName).create().apply {
            setEncodeFinishListener(object : Encoder.EncodingListener {
                override fun onEncodeFinished() { finished++ }
            })
            start()
        }

    @Test
    fun framesAreEncodedIntoTheRecordingFile() {
        val recorder = startRecording("session")
        val frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        repeat(3) { recorder.addFrame(frame) }
        recorder.stop()

        // The test expects stop to return only after the listener has run.
        assertEquals(1, finished)
        val bytes = JalteZoSDKFileStorageHelper.getRecordingFile(context, "session")!!.readBytes()
        val frameSize = width * height * 3 / 2
        // Three frames of 768 bytes give 2304 bytes; a white pixel's Y is 235, and the signed byte
        // is masked with 0xff before comparing.
        assertEquals(3 * frameSize, bytes.size)
        for (i in 0 until 3) assertEquals(235, bytes[i * frameSize].toInt() and 0xff) // Y of white
    }

    @Test
    fun subjectLostForTenSecondsStopsAndDeletesTheRecording() {
        val recorder = startRecording("lost")
        recorder.addFrame(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888))
        // Right after a frame the subject is not lost, and it is still not lost 9 s later.
        // Resetting restarts the interval, and a further 10 s marks the subject lost, which stops
        // the recording and deletes its file.
        assertFalse(recorder.checkSubjectLost())

        ShadowSystemClock.advanceBy(Duration.ofSeconds(9))
        assertFalse(recorder.checkSubjectLost())
        recorder.resetSubjectLostTime()
        assertFalse(recorder.checkSubjectLost())
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10))
        assertTrue(recorder.checkSubjectLost())
        assertEquals(1, finished)
        assertFalse(JalteZoSDKFileStorageHelper.getRecordingFile(context, "lost")!!.exists())
    }
}
