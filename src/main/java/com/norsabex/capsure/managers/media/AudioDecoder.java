/*
 * Decodes the first audio track of a media file into chunks of raw codec output. MediaExtractor
 * reads the compressed samples, and MediaCodec, through its legacy buffer arrays, decodes them.
 * Each decodeNext call feeds input and returns the next output chunk. Once the codec reports a
 * flagged buffer, both objects are released and later calls return null. averageMagnitude reduces
 * a chunk to its mean absolute byte value.
 */
package com.norsabex.capsure.managers.media;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.IOException;
import java.nio.ByteBuffer;

public class AudioDecoder {

    private MediaCodec codec;
    private MediaExtractor extractor;
    private MediaFormat format;
    private ByteBuffer[] inputBuffers;
    private ByteBuffer[] outputBuffers;
    private boolean endOfStream;
    /**
     * Index of the last dequeued output buffer; negative when no buffer is held.
     */
    private int outputIndex = -1;

    public AudioDecoder(String path) throws IOException {
        extractor = new MediaExtractor();
        extractor.setDataSource(path);

        // Only the first track whose MIME type starts with audio/ is selected and decoded; if no
        // track matches, codec stays null and the constructor throws IllegalArgumentException.
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            MediaFormat mf = extractor.getTrackFormat(i);
            String mime = mf.getString(MediaFormat.KEY_MIME);
            if (mime.startsWith("audio/")) {
                extractor.selectTrack(i);
                codec = MediaCodec.createDecoderByType(mime);
                codec.configure(mf, null, null, 0);
                format = mf;
                break;
            }
        }

        if (codec != null) {
            codec.start();
            inputBuffers = codec.getInputBuffers();
            outputBuffers = codec.getOutputBuffers();
        } else {
            throw new IllegalArgumentException("No decoder for file format");
        }

        endOfStream = false;
    }

    /**
     * Loops until an output chunk is ready. Each pass queues at most one compressed sample,
     * waiting up to 10 ms (10000 microseconds) for an input buffer, then waits up to 10 ms for
     * output. Other negative indices, such as try-again, just run the loop again.
     */
    private byte[] decodeChunk(MediaCodec.BufferInfo info) {
        if (codec == null) {
            return null;
        }

        while (true) {
            if (!endOfStream) {
                int inputIdx = codec.dequeueInputBuffer(10000);
                if (inputIdx >= 0) {
                    int size = extractor.readSampleData(inputBuffers[inputIdx], 0);
                    if (size < 0) {
                        // When the extractor has no more samples, an empty buffer carrying the
                        // end-of-stream flag is queued once, and input feeding stops for good.
                        codec.queueInputBuffer(inputIdx, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        endOfStream = true;
                    } else {
                        codec.queueInputBuffer(inputIdx, 0, size, extractor.getSampleTime(), 0);
                        extractor.advance();
                    }
                }
            }

            if (outputIndex >= 0) {
                outputBuffers[outputIndex].position(0);
            }

            outputIndex = codec.dequeueOutputBuffer(info, 10000);
            if (outputIndex >= 0) {
                // Any nonzero flag ends decoding: the codec and extractor are released and null is
                // returned, and every later call returns null because codec is null.
                if (info.flags != 0) {
                    codec.stop();
                    codec.release();
                    codec = null;
                    extractor.release();
                    extractor = null;
                    return null;
                }

                // Copies info.size bytes out before the buffer is handed back with
                // releaseOutputBuffer.
                byte[] out = new byte[info.size];
                outputBuffers[outputIndex].get(out);
                outputBuffers[outputIndex].clear();

                codec.releaseOutputBuffer(outputIndex, false);
                return out;
            } else if (outputIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                // The output buffer array was replaced, so it is fetched again before any index is
                // used.
                outputBuffers = codec.getOutputBuffers();
            }
        }
    }

    public byte[] decodeNext() {
        return decodeChunk(new MediaCodec.BufferInfo());
    }

    /**
     * Mean of the byte magnitudes with integer truncation: {-128, 2, -4} gives (127 + 2 + 4) / 3 =
     * 44. The result never exceeds 127, so the byte cast keeps it.
     */
    public byte averageMagnitude(byte[] data) {
        long total = 0;
        for (byte b : data) {
            total += absValue(b);
        }
        return (byte) (total / data.length);
    }

    private long absValue(byte b) {
        // magnitude of a signed byte, with -128 clamped to 127
        if (b == Byte.MIN_VALUE) {
            return Byte.MAX_VALUE;
        } else if (b > Byte.MIN_VALUE && b < 0) {
            return -b;
        }
        return b;
    }

}
