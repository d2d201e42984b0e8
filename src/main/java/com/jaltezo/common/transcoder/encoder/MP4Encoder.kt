/*
 * Callers set the path and size first. startEncode then builds the codec, the muxer and a
 * single-thread executor. addFrame and stopEncode only stamp a clock time and queue work, so a
 * frame's conversion never runs on the caller's thread. Each queued frame is scaled, converted to
 * semi-planar YUV, fed into one input buffer, and whatever output is ready is drained into the
 * muxer. stopEncode queues the end-of-stream task behind the pending frames and waits for it; that
 * task releases the codec and muxer and then calls the listener. The public methods share state
 * under the object's lock, while the background methods run only on the executor thread.
 */
package com.jaltezo.common.transcoder.encoder

import android.graphics.Bitmap
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.media.MediaMuxer
import com.jaltezo.common.log.TraceLog
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/*
* Encodes the added frames with MediaCodec (video/avc) and writes them with MediaMuxer into an MP4 file.
* Frames are converted and encoded on a single background thread, in the order they were added.
* */
class MP4Encoder : Encoder {
    private val TAG = MP4Encoder::class.java.simpleName

    /**
     * Must be set before startEncode, whose !! throws NullPointerException while this is still
     * null.
     */
    private var outputFilePath: String? = null
    /**
     * Target frame size, used for the codec format, for scaling each bitmap and for the YUV buffer
     * length of width*height*3/2 bytes.
     */
    private var width = 0
    private var height = 0
    private var listener: Encoder.EncodingListener? = null

    private var codec: MediaCodec? = null
    private var muxer: MediaMuxer? = null
    private var executor: ExecutorService? = null
    /**
     * Stays -1 until the codec reports its output format; it gates both writing samples and
     * stopping the muxer.
     */
    private var trackIndex = -1
    /**
     * Reference point for every presentation time, which is measured from here in microseconds.
     */
    private var startTimeNanos = 0L
    /**
     * True only between startEncode and stopEncode; addFrame and a repeated stopEncode return at
     * once while it is false.
     */
    private var isEncoding = false

    override fun setOutputFilePath(path: String) {
        outputFilePath = path
    }

    override fun setOutputSize(width: Int, height: Int) {
        this.width = width
        this.height = height
    }

    override fun setEncodeFinishListener(listener: Encoder.EncodingListener) {
        this.listener = listener
    }

    @Synchronized
    override fun startEncode() {
        val format = MediaFormat.createVideoFormat(MIME_TYPE, width, height).apply {
            // This semi-planar format matches the layout toYuv420SemiPlanar produces: a full Y
            // plane followed by interleaved chroma pairs.
            setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar)
            setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE)
            setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE)
            // KEY_I_FRAME_INTERVAL is in seconds, so a key frame is asked for about once a second.
            // FRAME_RATE is only declared to the codec, because the real timestamps come from the
            // clock.
            setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, I_FRAME_INTERVAL)
        }
        codec = MediaCodec.createEncoderByType(MIME_TYPE).apply {
            configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
            start()
        }
        muxer = MediaMuxer(outputFilePath!!, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
        // Reset so that a new session never writes to a track number taken from an earlier muxer.
        trackIndex = -1
        startTimeNanos = System.nanoTime()
        executor = Executors.newSingleThreadExecutor()
        isEncoding = true
    }

    @Synchronized
    override fun addFrame(bitmap: Bitmap) {
        if (!isEncoding) return
        // The time is taken on the caller's thread, so it marks when the frame arrived, not when
        // the executor reaches it. For example, 33,366,000 ns after start gives 33,366 us.
        val presentationTimeUs = (System.nanoTime() - startTimeNanos) / 1000
        // The bitmap is read later on the executor thread, so it has to stay readable until its
        // task runs.
        executor?.execute { encodeFrame(bitmap, presentationTimeUs) }
    }

    @Synchronized
    override fun stopEncode() {
        if (!isEncoding) return
        isEncoding = false
        val presentationTimeUs = (System.nanoTime() - startTimeNanos) / 1000
        // The single thread runs tasks in order, so finish runs after every frame queued earlier.
        // shutdown refuses new tasks, and awaitTermination blocks for at most STOP_TIMEOUT_SECONDS
        // while this method still holds the lock.
        executor?.run {
            execute { finish(presentationTimeUs) }
            shutdown()
            awaitTermination(STOP_TIMEOUT_SECONDS, TimeUnit.SECONDS)
        }
        executor = null
    }

    private fun encodeFrame(bitmap: Bitmap, presentationTimeUs: Long) {
        // Returns when finish has already released and cleared the codec.
        val codec = codec ?: return
        // Waits up to TIMEOUT_US for a free input buffer. Without one the frame is dropped, but
        // output is still drained so buffers free up for later frames.
        val index = codec.dequeueInputBuffer(TIMEOUT_US)
        if (index >= 0) {
            // Scaling to the configured size makes the bitmap match the width*height pixels that
            // the converter reads, whatever size the caller passed.
            val yuv = toYuv420SemiPlanar(Bitmap.createScaledBitmap(bitmap, width, height, true))
            codec.getInputBuffer(index)?.apply {
                clear()
                put(yuv)
            }
            codec.queueInputBuffer(index, 0, yuv.size, presentationTimeUs, 0)
        } else {
            TraceLog(TAG, "frame dropped: no input buffer")
        }
        drain(false)
    }

    private fun finish(presentationTimeUs: Long) {
        try {
            // End-of-stream needs an input buffer. If none frees up within the timeout, the
            // draining is skipped and the codec is stopped directly.
            val index = codec?.dequeueInputBuffer(TIMEOUT_US) ?: -1
            if (index >= 0) {
                codec?.queueInputBuffer(index, 0, 0, presentationTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                drain(true)
            }
            codec?.stop()
            // MediaMuxer.stop throws on a muxer that was never started, which is the case when no
            // output format arrived.
            if (trackIndex >= 0) muxer?.stop()
        } catch (e: Exception) {
            TraceLog(TAG, "error in finishing the recording: $e")
        } finally {
            codec?.release()
            muxer?.release()
            codec = null
            muxer = null
        }
        // Runs on the executor thread after cleanup, whether finishing succeeded or failed.
        listener?.onEncodeFinished()
    }

    /**
     * With endOfStream false it returns as soon as no output is ready; with true it keeps polling
     * until the buffer flagged end-of-stream comes out.
     */
    private fun drain(endOfStream: Boolean) {
        val codec = codec ?: return
        val muxer = muxer ?: return
        val info = MediaCodec.BufferInfo()
        while (true) {
            val index = codec.dequeueOutputBuffer(info, TIMEOUT_US)
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream) return
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The track must exist before the muxer can start, so the muxer is started right
                // after the track is added.
                trackIndex = muxer.addTrack(codec.outputFormat)
                muxer.start()
            } else if (index >= 0) {
                val buffer = codec.getOutputBuffer(index)
                // Codec-config data is not written as a sample; zeroing its size makes the check
                // below skip it.
                if (info.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG != 0) info.size = 0
                if (buffer != null && info.size > 0 && trackIndex >= 0) {
                    // Position and limit bound the buffer to exactly this sample before it is
                    // handed to the muxer.
                    buffer.position(info.offset)
                    buffer.limit(info.offset + info.size)
                    muxer.writeSampleData(trackIndex, buffer, info)
                }
                // Every dequeued buffer goes back to the codec, written or not, so that it can be
                // reused.
                codec.releaseOutputBuffer(index, false)
                if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) return
            }
        }
    }

    private fun toYuv420SemiPlanar(bitmap: Bitmap): ByteArray {
        val argb = IntArray(width * height)
        bitmap.getPixels(argb, 0, width, 0, 0, width, height)
        // The layout is width*height Y bytes, then one U,V pair for each 2x2 block; for 32x16 that
        // is 512 + 256 = 768 bytes.
        val yuv = ByteArray(width * height * 3 / 2)
        var uvIndex = width * height
        for (j in 0 until height) {
            for (i in 0 until width) {
                val color = argb[j * width + i]
                val r = color shr 16 and 0xff
                val g = color shr 8 and 0xff
                val b = color and 0xff
                // Luma is computed from integer weights, rounded with +128 and >>8, then offset by
                // 16. For white (255,255,255): 220*255+128 = 56228, >>8 gives 219, +16 gives 235.
                yuv[j * width + i] = (((66 * r + 129 * g + 25 * b + 128) shr 8) + 16).toByte()
                // Chroma is sampled at the top-left pixel of each 2x2 block. The bound keeps both
                // writes inside the array when a dimension is odd, since the sampled positions
                // would then outnumber the chroma slots.
                if (j % 2 == 0 && i % 2 == 0 && uvIndex < yuv.size - 1) {
                    yuv[uvIndex++] = (((-38 * r - 74 * g + 112 * b + 128) shr 8) + 128).toByte()
                    yuv[uvIndex++] = (((112 * r - 94 * g - 18 * b + 128) shr 8) + 128).toByte()
                }
            }
        }
        return yuv
    }

    companion object {
        private const val MIME_TYPE = MediaFormat.MIMETYPE_VIDEO_AVC
        private const val BIT_RATE = 2_000_000
        private const val FRAME_RATE = 30
        private const val I_FRAME_INTERVAL = 1
        /**
         * A wait of 10 ms for every dequeue of an input or output buffer.
         */
        private const val TIMEOUT_US = 10_000L
        private const val STOP_TIMEOUT_SECONDS = 10L
    }
}
