package com.quarinex.album2.compressor.constraint

import com.quarinex.album2.compressor.Compression
import java.io.File

/** The JPEG quality, 0 to 100. */
fun Compression.quality(quality: Int) {
    this.quality = quality
}

/** The file the compressed picture is written to. */
fun Compression.destination(destination: File) {
    this.destination = destination
}
