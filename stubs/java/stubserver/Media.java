package stubserver;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Images and audio that the stand-in server (FeedServer) makes itself: solid-colour PNGs for
 * station logos and track/show art, and a sine tone as 16-bit PCM mono WAV for streams.
 */
final class Media {

    private Media() {
    }

    /** A width x height PNG (8-bit RGB) filled with one colour given as 0xRRGGBB. */
    static byte[] solidPng(int width, int height, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream deflater = new DeflaterOutputStream(raw)) {
                byte[] row = new byte[1 + width * 3]; // filter byte 0, then the pixels
                for (int x = 0; x < width; x++) {
                    row[1 + x * 3] = (byte) (rgb >> 16);
                    row[2 + x * 3] = (byte) (rgb >> 8);
                    row[3 + x * 3] = (byte) rgb;
                }
                for (int y = 0; y < height; y++) deflater.write(row);
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteBuffer header = ByteBuffer.allocate(13);
            header.putInt(width).putInt(height).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
            chunk(png, "IHDR", header.array());
            chunk(png, "IDAT", raw.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        ByteBuffer b = ByteBuffer.allocate(12 + data.length);
        b.putInt(data.length).put(typeBytes).put(data).putInt((int) crc.getValue());
        out.writeBytes(b.array());
    }

    /**
     * A RIFF/WAVE file of {@code seconds} seconds of a sine tone at {@code toneHz}, 16-bit PCM, one
     * channel, at {@code sampleRate} Hz, faded in and out over 10 ms so that it loops without clicks.
     */
    static byte[] toneWav(double toneHz, int sampleRate, int seconds) {
        int samples = sampleRate * seconds;
        int dataBytes = samples * 2;
        ByteBuffer b = ByteBuffer.allocate(44 + dataBytes).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + dataBytes);
        b.put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16);
        b.putShort((short) 1)            // PCM
                .putShort((short) 1)      // mono
                .putInt(sampleRate)
                .putInt(sampleRate * 2)   // byte rate
                .putShort((short) 2)      // block align
                .putShort((short) 16);    // bits per sample
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(dataBytes);
        int fade = Math.max(1, sampleRate / 100);
        for (int i = 0; i < samples; i++) {
            double gain = Math.min(1.0, Math.min(i, samples - 1 - i) / (double) fade);
            double value = Math.sin(2 * Math.PI * toneHz * i / sampleRate) * 0.5 * gain;
            b.putShort((short) Math.round(value * Short.MAX_VALUE));
        }
        return b.array();
    }
}
