/*
 * Contract for turning bitmaps into a video file. Implementations are given an output path, a
 * frame size and a finish listener, then receive startEncode, any number of addFrame calls and a
 * final stopEncode.
 */
package com.jaltezo.common.transcoder.encoder

import android.graphics.Bitmap

interface Encoder {
    fun setOutputFilePath(path: String)
    fun setOutputSize(width: Int, height: Int)
    fun setEncodeFinishListener(listener: EncodingListener)
    fun startEncode()
    fun stopEncode()
    fun addFrame(bitmap: Bitmap)

    interface EncodingListener {
        fun onEncodeFinished()
    }
}
