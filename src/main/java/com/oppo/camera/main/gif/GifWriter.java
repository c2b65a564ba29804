package com.oppo.camera.main.gif;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Writes an animated GIF (GIF89a) that loops forever, a frame every 250 ms, all frames of the
 * first frame's size. Each frame has its own 256-colour table (3 bits of red and green, 2 of blue)
 * and its pixels LZW-coded as the format asks.
 */
public class GifWriter {
    static final int DELAY_CS = 25;

    private Bitmap firstFrame;
    private int width;
    private int height;
    private OutputStream out;

    /** The first frame: it sets the size of the GIF. */
    public void setFirstFrame(Bitmap frame) {
        firstFrame = frame;
        width = frame.getWidth();
        height = frame.getHeight();
    }

    /** Opens the file and writes the header and the first frame. */
    public void setOutputPath(String path) throws IOException {
        out = new BufferedOutputStream(new FileOutputStream(path));
        out.write("GIF89a".getBytes("US-ASCII"));
        writeShort(width);
        writeShort(height);
        out.write(new byte[] {0, 0, 0});
        // NETSCAPE2.0 application extension: loop forever
        out.write(new byte[] {0x21, (byte) 0xff, 11});
        out.write("NETSCAPE2.0".getBytes("US-ASCII"));
        out.write(new byte[] {3, 1, 0, 0, 0});
        addFrame(firstFrame);
    }

    public void addFrame(Bitmap frame) throws IOException {
        if (frame.getWidth() != width || frame.getHeight() != height) {
            frame = Bitmap.createScaledBitmap(frame, width, height, true);
        }
        // graphic control extension: the delay, no transparency
        out.write(new byte[] {0x21, (byte) 0xf9, 4, 0});
        writeShort(DELAY_CS);
        out.write(new byte[] {0, 0});
        // image descriptor with a local colour table of 256 colours
        out.write(0x2c);
        writeShort(0);
        writeShort(0);
        writeShort(width);
        writeShort(height);
        out.write(0x87);
        for (int i = 0; i < 256; i++) {
            out.write((i >> 5) * 255 / 7);
            out.write(((i >> 2) & 7) * 255 / 7);
            out.write((i & 3) * 255 / 3);
        }
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        writePixels(pixels);
    }

    /** Ends the GIF and closes the file. */
    public void finish() throws IOException {
        out.write(0x3b);
        out.close();
    }

    /** The colour indices, LZW-coded with 8-bit minimum code size, in sub-blocks. */
    private void writePixels(int[] pixels) throws IOException {
        out.write(8);
        BlockWriter blocks = new BlockWriter();
        Map<Integer, Integer> table = new HashMap<>();
        int codeSize = 9;
        int next = 258;
        blocks.write(256, codeSize);
        int prefix = index(pixels[0]);
        for (int i = 1; i < pixels.length; i++) {
            int k = index(pixels[i]);
            Integer code = table.get(prefix << 8 | k);
            if (code != null) {
                prefix = code;
                continue;
            }
            blocks.write(prefix, codeSize);
            if (next < 4096) {
                table.put(prefix << 8 | k, next++);
                // the reader adds its entries one code later: it widens its codes after this one
                if (next > 1 << codeSize && codeSize < 12) {
                    codeSize++;
                }
            } else {
                blocks.write(256, codeSize);
                table.clear();
                next = 258;
                codeSize = 9;
            }
            prefix = k;
        }
        blocks.write(prefix, codeSize);
        if (next == 1 << codeSize && codeSize < 12) {
            codeSize++;
        }
        blocks.write(257, codeSize);
        blocks.finish();
    }

    static int index(int color) {
        return ((color >> 16) & 0xe0) | ((color >> 11) & 0x1c) | ((color >> 6) & 0x03);
    }

    private void writeShort(int value) throws IOException {
        out.write(value & 0xff);
        out.write((value >> 8) & 0xff);
    }

    /** Packs codes from the low bit up into bytes, and the bytes into sub-blocks of up to 255. */
    private class BlockWriter {
        private final byte[] block = new byte[255];
        private int length;
        private int bits;
        private int bitCount;

        void write(int code, int size) throws IOException {
            bits |= code << bitCount;
            bitCount += size;
            while (bitCount >= 8) {
                put(bits & 0xff);
                bits >>>= 8;
                bitCount -= 8;
            }
        }

        void finish() throws IOException {
            if (bitCount > 0) {
                put(bits & 0xff);
            }
            if (length > 0) {
                out.write(length);
                out.write(block, 0, length);
            }
            out.write(0);
        }

        private void put(int b) throws IOException {
            block[length++] = (byte) b;
            if (length == 255) {
                out.write(255);
                out.write(block, 0, 255);
                length = 0;
            }
        }
    }
}
