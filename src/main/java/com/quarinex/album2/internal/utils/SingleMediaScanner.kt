/*
 * Scans one file into the media store. The constructor connects, the connected callback starts the
 * scan, and the completion callback disconnects and only then tells the optional listener.
 */
package com.quarinex.album2.internal.utils

import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri

/** Adds one file to the media store and reports when it is done. */
class SingleMediaScanner(context: Context, private val path: String, private val listener: ScanListener?) :
    MediaScannerConnection.MediaScannerConnectionClient {
    private val connection = MediaScannerConnection(context, this)

    init {
        connection.connect()
    }

    override fun onMediaScannerConnected() {
        connection.scanFile(path, null)
    }

    override fun onScanCompleted(path: String?, uri: Uri?) {
        // The scanned path and uri are dropped, so the listener learns only that the scan ended.
        connection.disconnect()
        listener?.onScanFinish()
    }

    interface ScanListener {
        fun onScanFinish()
    }
}
