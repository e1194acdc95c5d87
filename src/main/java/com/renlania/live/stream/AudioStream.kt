/*
 * Lifecycle contract for audio sources; only attaching a mixing stream lacks a default.
 */
package com.renlania.live.stream

interface AudioStream {
    fun start() {}
    fun stop() {}
    fun release() {}
    fun setExtAudioStream(extStream: AudioExtStream)
}
