/*
 * Runs LocalFileAudioStream on WAV files written to a temporary folder and checks the mixed PCM
 * and the callback events. Each test builds the stream with a file list, a LocalFileAudioParam
 * (whose second flag decides whether the list starts over and whose number is the file's weight in
 * percent) and a recording callback. mix() hands over one microphone buffer and requires exactly
 * one output buffer back. Samples are compared as 16-bit little-endian bytes built by pcm().
 */
package com.renlania.live;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.renlania.live.listener.OnLocalAudioPlayCallback;
import com.renlania.live.param.AudioFileType;
import com.renlania.live.param.AudioParam;
import com.renlania.live.param.LocalFileAudioParam;
import com.renlania.live.stream.LocalFileAudioStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

/** Mixing the prepared audio files into the microphone stream (the anchor's background audio). */
public class LocalFileAudioStreamTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Each test runs on a fresh instance, so the log starts empty and holds events in the order
     * the stream reports them.
     */
    private final List<String> events = new ArrayList<>();
    private final OnLocalAudioPlayCallback callback = new OnLocalAudioPlayCallback() {
        @Override
        public void onPlayFileStart(int index) {
            events.add("start" + index);
        }

        @Override
        public void onPlayFileFinish(int index) {
            events.add("finish" + index);
        }

        @Override
        public void onPlayLoopOnceComplete() {
            events.add("loop");
        }

        @Override
        public void onPlayTimeInterval(float secondPercent, int currentIndex) {
            events.add(currentIndex + "@" + secondPercent);
        }
    };

    /** A WAV file: the 352-byte header the stream skips, then 16-bit little-endian samples. */
    private String wav(String name, short... samples) throws IOException {
        File file = folder.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // These are 352 zero bytes standing in for the header, so the samples begin right
            // after it.
            out.write(new byte[352]);
            for (short s : samples) {
                // The low byte is written first. For example, 3000 = 0x0BB8 is written as B8 then
                // 0B, and −3000 as 48 then F4.
                out.write(s & 0xff);
                out.write((s >> 8) & 0xff);
            }
        }
        return file.getPath();
    }

    private static byte[] pcm(short... samples) {
        byte[] bytes = new byte[samples.length * 2];
        for (int i = 0; i < samples.length; i++) {
            bytes[2 * i] = (byte) samples[i];
            // The arithmetic shift keeps the sign, so −3000 gives the high byte F4, matching
            // wav().
            bytes[2 * i + 1] = (byte) (samples[i] >> 8);
        }
        return bytes;
    }

    private byte[] mix(LocalFileAudioStream stream, byte[] mic) {
        List<byte[]> out = new ArrayList<>();
        stream.mixAudio(mic, mic.length, bytes -> {
            out.add(bytes);
            return Unit.INSTANCE;
        });
        // Exactly one output buffer must come back per mixAudio call.
        assertEquals(1, out.size());
        return out.get(0);
    }

    @Test
    public void mixesFilesInTurnWithTheWeightAndReportsProgressAndLoops() throws IOException {
        List<String> files = Arrays.asList(wav("a.wav", (short) 3000, (short) 3000, (short) -3000, (short) -3000),
                wav("b.wav", (short) 1000, (short) 1000));
        LocalFileAudioStream stream = new LocalFileAudioStream(files,
                new LocalFileAudioParam(true, true, 30, AudioFileType.WAV, new AudioParam()), callback);

        // 30 % file, 70 % microphone: (1000 * 70 + 3000 * 30) / 100 = 1600
        assertArrayEquals(pcm((short) 1600, (short) 1600), mix(stream, pcm((short) 1000, (short) 1000)));
        // The second pair of file samples is −3000: (1000·70 − 3000·30) / 100 = −200. The next
        // call mixes b's 1000 with −428: (−29960 + 30000) / 100 = 0.4, truncated to 0.
        assertArrayEquals(pcm((short) -200, (short) -200), mix(stream, pcm((short) 1000, (short) 1000)));
        // the first file is done, the second one starts; its end closes one pass of the list
        assertArrayEquals(pcm((short) 0, (short) 0), mix(stream, pcm((short) -428, (short) -428)));
        // and the list starts over
        mix(stream, pcm((short) 0, (short) 0));
        // File a holds 4 samples, read 2 per call, so it reports 0.5 and then 1.0. File b holds 2
        // samples and reports 1.0 in one call before finish1 and loop. The fourth call starts a
        // again.
        assertEquals(Arrays.asList("start0", "0@0.5", "0@1.0", "finish0", "start1", "1@1.0", "finish1", "loop",
                "start0", "0@0.5"), events);
    }

    @Test
    public void percentIsClampedAndDisabledMixPassesTheMicrophoneThrough() throws IOException {
        List<String> files = Arrays.asList(wav("a.wav", (short) 2000));
        // A weight of 150 is treated as 100: (500·0 + 2000·100) / 100 = 2000.
        LocalFileAudioStream stream = new LocalFileAudioStream(files,
                new LocalFileAudioParam(true, true, 150, AudioFileType.WAV, new AudioParam()), callback);
        // 150 is taken as 100: only the file is heard
        assertArrayEquals(pcm((short) 2000), mix(stream, pcm((short) 500)));

        stream.enableMix(false);
        byte[] mic = pcm((short) 500);
        // assertEquals on arrays compares identity, so with mixing off the very same microphone
        // array must be passed on.
        assertEquals(mic, mix(stream, mic));
    }

    @Test
    public void aListThatDoesNotLoopEndsAfterItsLastFileAndDisablingMidFileStopsTheMixAtOnce() throws IOException {
        List<String> files = Arrays.asList(wav("a.wav", (short) 2000, (short) -2000));
        LocalFileAudioStream stream = new LocalFileAudioStream(files,
                new LocalFileAudioParam(true, false, 100, AudioFileType.WAV, new AudioParam()), callback);
        // At 100 % the output is the file's first sample only, which leaves −2000 for later.
        assertArrayEquals(pcm((short) 2000), mix(stream, pcm((short) 500)));

        // switched off halfway through the file: only the microphone
        stream.enableMix(false);
        byte[] mic = pcm((short) 500);
        assertEquals(mic, mix(stream, mic));

        // back on, the rest of the file plays, and then the list is over instead of starting again
        stream.enableMix(true);
        assertArrayEquals(pcm((short) -2000), mix(stream, pcm((short) 500)));
        // The list is over, so the microphone array passes through unchanged, as if mixing were
        // off.
        assertEquals(mic, mix(stream, mic));
        // loop is still reported once after the last file, but no second start0 follows because
        // the list does not start over.
        assertEquals(Arrays.asList("start0", "0@0.5", "0@1.0", "finish0", "loop"), events);
    }
}
