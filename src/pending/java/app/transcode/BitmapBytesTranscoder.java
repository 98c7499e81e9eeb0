/*
 * Turns a bitmap resource into a byte-array resource that holds its JPEG encoding at quality 100.
 */
package app.transcode;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

import bytes.ByteArrayResource;

import options.EncodeOptions;

import resource.Resource;

/**
 * An implementation of {@link ResourceTranscoder} that converts {@link Bitmap}s into byte arrays.
 */
public final class BitmapBytesTranscoder implements ResourceTranscoder<Bitmap, byte[]> {

    /**
     * Format and quality are fixed fields; transcode never reads them from EncodeOptions.
     */
    public final Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
    public final int quality = 100;

    public BitmapBytesTranscoder() {
    }

    @Override
    public final Resource<byte[]> transcode(
            Resource<Bitmap> toTranscode, EncodeOptions options) {

        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // The bitmap is compressed into the stream before recycle is called on its resource; the
        // result wraps the stream's array.
        toTranscode.get().compress(format, quality, os);
        toTranscode.recycle();
        return new ByteArrayResource(os.toByteArray());
    }
}
