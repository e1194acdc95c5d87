/*
 * Builds a GIF89a file through a fixed order of calls: init, start, any number of addFrame calls,
 * then finish. start writes the header, the palette, the looping extension and the first frame.
 * addFrame scales each bitmap to the first frame's size, maps its pixels to 216 palette colours
 * and LZW-compresses them through writeLzw, writeCode, putByte and flushBlock, which share the bit
 * and sub-block fields. While out is null (before start, after a failed start, or after finish),
 * addFrame does nothing.
 */
package com.quarinex.fileupdownload.file.gif;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes an animated GIF (looping, 500 ms a frame) of the size of the first frame. Colours are
 * mapped to a fixed 6x6x6 palette and the pixels LZW-compressed.
 */
public class GIFEncoder {
    private static final int FRAME_DELAY_CS = 50;
    private int width;
    private int height;
    private Bitmap firstFrame;
    private OutputStream out;

    public void init(Bitmap first) {
        firstFrame = first;
        width = first.getWidth();
        height = first.getHeight();
    }

    public boolean start(String path) {
        try {
            out = new BufferedOutputStream(new FileOutputStream(path));
            out.write("GIF89a".getBytes("US-ASCII"));
            writeShort(width);
            writeShort(height);
            out.write(0xF7); // global colour table of 256 entries
            out.write(0);
            out.write(0);
            for (int i = 0; i < 256; i++) {
                // Entry i is a 6-level colour cube with steps of 51; for example, i = 100 gives
                // (102, 204, 204). Entries 216 to 255 are black padding.
                int r = i < 216 ? (i / 36) * 51 : 0;
                int g = i < 216 ? ((i / 6) % 6) * 51 : 0;
                int b = i < 216 ? (i % 6) * 51 : 0;
                out.write(r);
                out.write(g);
                out.write(b);
            }
            // loop forever
            out.write(new byte[]{0x21, (byte) 0xFF, 0x0B});
            out.write("NETSCAPE2.0".getBytes("US-ASCII"));
            // A sub-block of 3 bytes: id 1, a loop count of 0 in little-endian order, then the
            // block terminator.
            out.write(new byte[]{0x03, 0x01, 0x00, 0x00, 0x00});
            // The first frame is written here, so callers must not pass it to addFrame again or it
            // will appear twice.
            addFrame(firstFrame);
            return true;
        } catch (IOException e) {
            out = null;
            return false;
        }
    }

    public void addFrame(Bitmap bitmap) {
        if (out == null || bitmap == null) {
            return;
        }
        try {
            Bitmap frame = bitmap.getWidth() == width && bitmap.getHeight() == height
                    ? bitmap : Bitmap.createScaledBitmap(bitmap, width, height, true);
            int[] pixels = new int[width * height];
            frame.getPixels(pixels, 0, width, 0, 0, width, height);
            byte[] indexed = new byte[pixels.length];
            for (int i = 0; i < pixels.length; i++) {
                int p = pixels[i];
                // (c + 25) / 51 rounds each 0..255 channel to the nearest of 6 levels: 25 gives 0,
                // 26 gives 1, and 255 gives 5. Indices therefore stay within the 216 cube entries,
                // and alpha is dropped.
                int r = (((p >> 16) & 0xFF) + 25) / 51;
                int g = (((p >> 8) & 0xFF) + 25) / 51;
                int b = ((p & 0xFF) + 25) / 51;
                indexed[i] = (byte) (r * 36 + g * 6 + b);
            }
            out.write(new byte[]{0x21, (byte) 0xF9, 0x04, 0x00});
            writeShort(FRAME_DELAY_CS);
            out.write(0);
            out.write(0);
            out.write(0x2C);
            writeShort(0);
            writeShort(0);
            writeShort(width);
            writeShort(height);
            out.write(0);
            out.write(8);
            writeLzw(indexed);
            // Only the scaled copy made here is recycled; the caller's bitmap is left alone.
            if (frame != bitmap) {
                frame.recycle();
            }
        } catch (IOException ignored) {
        }
    }

    public void finish() {
        if (out == null) {
            return;
        }
        try {
            out.write(0x3B);
            out.close();
        } catch (IOException ignored) {
        }
        out = null;
    }

    private void writeShort(int value) throws IOException {
        out.write(value & 0xFF);
        out.write((value >> 8) & 0xFF);
    }

    // LZW with 8-bit symbols; codes are packed little-endian into sub-blocks of up to 255 bytes.
    private byte[] block = new byte[255];
    private int blockSize;
    private int bitBuffer;
    private int bitCount;

    /**
     * Clear is 256 and end is 257 because the minimum code size is 8. A key joins a prefix code of
     * up to 12 bits with the next byte, so it fits in an int.
     */
    private void writeLzw(byte[] data) throws IOException {
        final int clear = 256;
        final int end = 257;
        java.util.HashMap<Integer, Integer> table = new java.util.HashMap<>();
        int codeSize = 9;
        int next = 258;
        // The packing state is shared across frames, so it is reset before each image.
        blockSize = 0;
        bitBuffer = 0;
        bitCount = 0;
        writeCode(clear, codeSize);
        // With no pixels, only the clear and end codes are written.
        int prefix = data.length > 0 ? data[0] & 0xFF : -1;
        for (int i = 1; i < data.length; i++) {
            int c = data[i] & 0xFF;
            int key = (prefix << 8) | c;
            Integer code = table.get(key);
            if (code != null) {
                prefix = code;
                continue;
            }
            writeCode(prefix, codeSize);
            if (next < 4096) {
                table.put(key, next++);
                // The code width grows by one bit once next passes 1 << codeSize, and never goes
                // beyond 12 bits.
                if (next > (1 << codeSize) && codeSize < 12) {
                    codeSize++;
                }
            } else {
                // When all 4096 codes are used, a clear code resets the table and sets the width
                // back to 9 bits.
                writeCode(clear, codeSize);
                table.clear();
                next = 258;
                codeSize = 9;
            }
            prefix = c;
        }
        if (prefix >= 0) {
            writeCode(prefix, codeSize);
        }
        writeCode(end, codeSize);
        // Leftover bits that make less than a byte are padded out, the last partial sub-block is
        // written, and a zero-length block ends the image data.
        if (bitCount > 0) {
            putByte(bitBuffer & 0xFF);
        }
        flushBlock();
        out.write(0);
    }

    private void writeCode(int code, int size) throws IOException {
        // Codes are packed least-significant bit first. At most 7 bits wait in the buffer, so
        // adding a 12-bit code never needs more than 19 bits.
        bitBuffer |= code << bitCount;
        bitCount += size;
        while (bitCount >= 8) {
            putByte(bitBuffer & 0xFF);
            bitBuffer >>>= 8;
            bitCount -= 8;
        }
    }

    private void putByte(int b) throws IOException {
        block[blockSize++] = (byte) b;
        if (blockSize == 255) {
            flushBlock();
        }
    }

    private void flushBlock() throws IOException {
        if (blockSize > 0) {
            out.write(blockSize);
            out.write(block, 0, blockSize);
            blockSize = 0;
        }
    }
}
