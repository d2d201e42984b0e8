/*
 * Maps a bare file name to <name>.mp4 inside a jaltezo_videos folder under the app's internal
 * files directory. The create and get calls make that folder on first use and return a path or
 * File without creating the file itself. Deletion does nothing when the folder is absent.
 */
package com.jaltezo.common

import android.content.Context
import com.jaltezo.common.log.TraceLog
import java.io.File

object JalteZoSDKFileStorageHelper {
    private const val VIDEOS_DIR = "jaltezo_videos"

    /**
     * Returns the canonical path, with any '.' or '..' in fileName resolved. A single mkdir is
     * enough because filesDir is the folder's parent.
     */
    fun createRecordingFile(context: Context, fileName: String): String {
        val file = File(context.filesDir,VIDEOS_DIR)
        if (!file.exists()){
            file.mkdir()
        }
        return File(file,"$fileName.mp4").canonicalPath
    }

    /**
     * deleteRecursively reports failure by returning false rather than throwing, so the catch only
     * handles other runtime errors.
     */
    fun deleteRecordingFile(context: Context, fileName: String) {
        val file = File(context.filesDir,VIDEOS_DIR)
        if (!file.exists()){
            return
        }
        val recordingFile = File(file,"$fileName.mp4")
        try{
            recordingFile.deleteRecursively()
        }
        catch (e:Exception){
            TraceLog("FileStorageHelper","error in recording file deletion: $e")
            e.printStackTrace()
        }
    }


    fun getNewRecordingFile(context: Context, fileName: String): File {
        val file = File(context.filesDir,VIDEOS_DIR)
        if (!file.exists()){
            file.mkdir()
        }
        return File(file,"$fileName.mp4")
    }

    /**
     * Builds the same File as getNewRecordingFile, but any exception is logged and turned into
     * null. Whether the .mp4 exists is not checked.
     */
    fun getRecordingFile(context: Context, fileName: String): File? {
        try {
            val file = File(context.filesDir,VIDEOS_DIR)
            if (!file.exists()){
                file.mkdir()
            }
            return File(file,"$fileName.mp4")
        }
        catch (e:Exception){
            TraceLog("FileStorageHelper","error in fetching video: $e")
            e.printStackTrace()
        }
        return null
    }

}
