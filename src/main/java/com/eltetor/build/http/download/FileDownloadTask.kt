/*
 * Streams the url into the file on an AsyncTask worker and reports to the callback on the main
 * thread. onPreExecute signals the start. doInBackground copies the data in 8 KB chunks and
 * publishes the percent and speed after each chunk. onPostExecute reports done or failure. A
 * non-200 status, an IOException or a cancel each delete the file.
 */
package com.eltetor.build.http.download

import android.os.AsyncTask
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/** Downloads [url] into [file], which is left only once complete. */
class FileDownloadTask(private val url: String, private val file: File, private val callback: FileDownloadCallback) :
    AsyncTask<Void, Long, Boolean>() {

    override fun onPreExecute() = callback.onFileStart()

    override fun doInBackground(vararg params: Void?): Boolean {
        val start = System.currentTimeMillis()
        var done = 0L
        val ok = try {
            val conn = URL(url).openConnection() as HttpURLConnection
            // A status other than 200 short-circuits the &&, so no stream is opened and the result
            // is false.
            conn.responseCode == HttpURLConnection.HTTP_OK && conn.inputStream.use { input ->
                file.outputStream().use { output ->
                    val total = conn.contentLengthLong
                    val buffer = ByteArray(8192)
                    var n = input.read(buffer)
                    while (n >= 0 && !isCancelled) {
                        output.write(buffer, 0, n)
                        done += n
                        // maxOf keeps the percent valid when the length is unknown (-1): 4096 of
                        // 8192 bytes gives 50, and with -1 it gives done*100/done = 100. Speed is
                        // bytes per millisecond times 1000, with +1 to avoid dividing by zero:
                        // 8192 bytes after 99 ms gives 81920.
                        publishProgress(done * 100 / maxOf(done, total), done * 1000 / (System.currentTimeMillis() - start + 1))
                        n = input.read(buffer)
                    }
                }
                // A cancel ends the loop early, and the partial file counts as a failure.
                !isCancelled
            }
        } catch (e: IOException) {
            false
        }
        // On any failure, whatever was written is removed.
        if (!ok) file.delete()
        return ok
    }

    /**
     * publishProgress boxes both values as Long; the percent fits in an Int.
     */
    override fun onProgressUpdate(vararg values: Long?) = callback.onFileProgress(values[0]!!.toInt(), values[1]!!)

    override fun onPostExecute(result: Boolean) = if (result) callback.onFileDone() else callback.onFileFailure()
}
