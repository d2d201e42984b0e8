/*
 * Small helpers: the current epoch time, a reflection check for whether a class is on the
 * classpath, and a video file's pixel size read from its metadata.
 */
package com.jaltezo.common

import android.media.MediaMetadataRetriever
import android.util.Size
import java.util.Calendar
import java.util.TimeZone

internal object JalteZoSDKUtils {
     /**
      * timeInMillis counts milliseconds since the epoch, which does not depend on the time zone
      * given.
      */
     fun getUTCTimestamp(): Long {
         return Calendar.getInstance(TimeZone.getTimeZone("UTC")).timeInMillis
     }

    /**
     * When the class is found, Class.forName also runs its static initialisation; only
     * ClassNotFoundException maps to false.
     */
    fun doesClassExists(className: String): Boolean {
        return try {
            Class.forName(className)
            true
        }
        catch (e: ClassNotFoundException) {
            // Class not found
            false
        }
    }

    /**
     * Both the width and height metadata must be present, otherwise the result is null; a
     * non-numeric value throws from toInt.
     */
    fun getVideoDimension(path:String):Size?{
        val metadatRetriever = MediaMetadataRetriever().apply {
            setDataSource(path)
        }
        val width = metadatRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
        val height = metadatRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
        metadatRetriever.release()

        val realWidth = width?.toInt()
        val realHeight = height?.toInt()

        return if (realHeight!=null && realWidth!=null){
            Size(realWidth,realHeight)
        }
        else {
            null
        }
    }
}
