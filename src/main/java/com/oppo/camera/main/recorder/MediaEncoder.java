package com.oppo.camera.main.recorder;

import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.SystemClock;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Encodes frames into an MP4 file: MediaCodec codes them as H.264 and MediaMuxer writes the coded
 * frames. The time stamps count from the first frame and leave out the paused time; frames that
 * come while paused are dropped.
 */
public class MediaEncoder {
    static final long TIMEOUT_US = 10000L;

    public final String path;
    final int width;
    final int height;
    private final MediaCodec codec;
    private final MediaMuxer muxer;
    private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    private int track = -1;
    private long startTime = -1;
    private long pausedTime;
    private long pauseStart;
    private long lastTimeUs;
    private boolean paused;

    /** width and height even, as YUV 4:2:0 needs. */
    public MediaEncoder(String path, int width, int height, int frameRate) throws IOException {
        this.path = path;
        this.width = width;
        this.height = height;
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
        format.setInteger(MediaFormat.KEY_BIT_RATE, width * height * 4);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        codec.start();
        muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    public void pause() {
        if (!paused) {
            paused = true;
            pauseStart = SystemClock.elapsedRealtime();
        }
    }

    public void resume() {
        if (paused) {
            paused = false;
            pausedTime += SystemClock.elapsedRealtime() - pauseStart;
        }
    }

    /** The frame, scaled to the video's size, as the next frame of the video. */
    public void encode(Bitmap frame) {
        if (paused) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        if (startTime < 0) {
            startTime = now;
        }
        lastTimeUs = (now - startTime - pausedTime) * 1000L;
        byte[] yuv = toNv12(Bitmap.createScaledBitmap(frame, width, height, true));
        // a frame goes in as many input buffers as it takes
        for (int offset = 0; offset < yuv.length; ) {
            int index = codec.dequeueInputBuffer(TIMEOUT_US);
            if (index >= 0) {
                ByteBuffer input = codec.getInputBuffer(index);
                int size = Math.min(input.remaining(), yuv.length - offset);
                input.put(yuv, offset, size);
                codec.queueInputBuffer(index, 0, size, lastTimeUs, 0);
                offset += size;
            }
            drain(false);
        }
    }

    /** Ends the video and closes the file; returns its path. */
    public String stop() {
        int index;
        while ((index = codec.dequeueInputBuffer(TIMEOUT_US)) < 0) {
            drain(false);
        }
        codec.queueInputBuffer(index, 0, 0, lastTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        drain(true);
        codec.stop();
        codec.release();
        muxer.stop();
        muxer.release();
        return path;
    }

    /** Writes the coded frames; at the end, until the end of the stream. */
    private void drain(boolean end) {
        while (true) {
            int index = codec.dequeueOutputBuffer(info, end ? TIMEOUT_US : 0);
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                track = muxer.addTrack(codec.getOutputFormat());
                muxer.start();
            } else if (index >= 0) {
                if (track >= 0 && info.size > 0 && (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                    muxer.writeSampleData(track, codec.getOutputBuffer(index), info);
                }
                codec.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            } else if (!end) {
                return;
            }
        }
    }

    /** ARGB to YUV 4:2:0 with the U and V samples interleaved (NV12). */
    static byte[] toNv12(Bitmap frame) {
        int w = frame.getWidth();
        int h = frame.getHeight();
        int[] argb = new int[w * h];
        frame.getPixels(argb, 0, w, 0, 0, w, h);
        byte[] yuv = new byte[w * h * 3 / 2];
        for (int j = 0; j < h; j++) {
            for (int i = 0; i < w; i++) {
                int c = argb[j * w + i];
                int r = (c >> 16) & 0xff;
                int g = (c >> 8) & 0xff;
                int b = c & 0xff;
                yuv[j * w + i] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if ((j & 1) == 0 && (i & 1) == 0) {
                    int uv = w * h + (j / 2) * w + i;
                    yuv[uv] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                    yuv[uv + 1] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                }
            }
        }
        return yuv;
    }
}
