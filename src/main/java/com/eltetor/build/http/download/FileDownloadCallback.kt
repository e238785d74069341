/*
 * Download events: a start, progress as a percent with bytes per second, then failure or done.
 */
package com.eltetor.build.http.download

interface FileDownloadCallback {
    fun onFileStart()

    fun onFileProgress(progress: Int, networkSpeed: Long)

    fun onFileFailure()

    fun onFileDone()
}
