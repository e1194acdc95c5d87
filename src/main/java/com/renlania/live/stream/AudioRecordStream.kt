/*
 * Captures microphone PCM on one background thread and passes each read buffer to an
 * OnFrameDataCallback, first routing it through an AudioExtStream for mixing when one is attached.
 * The constructor reports codec info to the callback and sizes the AudioRecord buffer. start()
 * submits a loop task that runs until stop() clears isLiving, after which the task stops
 * recording. release() frees the recorder and does not wait for the task.
 */
package com.renlania.live.stream

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import com.renlania.live.listener.OnFrameDataCallback
import com.renlania.live.param.AudioParam
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class AudioRecordStream(
    private val mCallback: OnFrameDataCallback,
    audioParam: AudioParam
) : AudioStream {
    private val audioRecord: AudioRecord
    private var isLiving = false
    private var extStream: AudioExtStream? = null
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    private val inputSamples: Int

    init {

        val channel = if (audioParam.numChannels == 2) AudioFormat.CHANNEL_IN_STEREO else AudioFormat.CHANNEL_IN_MONO;
        mCallback.onAudioCodecInfo(audioParam.sampleRate, audioParam.numChannels)
        // The read size is twice the callback's inputSamples value, e.g. 1024 gives a 2048-byte
        // buffer per read.
        inputSamples = mCallback.inputSamples * 2
        var minBufferSize = AudioRecord.getMinBufferSize(
            audioParam.sampleRate,
            channel,
            audioParam.audioFormat
        ) * 2
        // The recorder buffer is raised to at least one read's size so that a full read always
        // fits.
        if (minBufferSize < inputSamples) {
            minBufferSize = inputSamples
        }
        audioRecord = AudioRecord(
            MediaRecorder.AudioSource.MIC, audioParam.sampleRate, channel,
            audioParam.audioFormat, minBufferSize
        )
    }

    override fun start() {
        isLiving = true
        executor.submit(AudioTask())
    }

    override fun stop() {
        isLiving = false

    }

    override fun release() {
        audioRecord.release()
    }

    override fun setExtAudioStream(extStream: AudioExtStream) {
        this.extStream = extStream
    }

    inner class AudioTask : Runnable {
        override fun run() {
            audioRecord.startRecording()
            val size = inputSamples
            val buffer = ByteArray(size)
            // The loop ends on the first check after stop() sets isLiving to false.
            while (isLiving) {
                val length = audioRecord.read(buffer, 0, size)
                // Zero or negative results, meaning no data or an error code, are skipped and the
                // read is retried.
                if (length <= 0) continue
                if (extStream != null) {
                    // When an external stream is attached, the frame reaches mCallback only
                    // through its callback; the same buffer is overwritten by the next read.
                    extStream!!.mixAudio(buffer, length) {
                        mCallback.onAudioFrame(it)
                    }
                } else {
                    mCallback.onAudioFrame(buffer)
                }
            }
            audioRecord.stop()
        }

    }
}
