/*
 * A Glide transformation that draws a gray border of 1 dp around a station logo, using the shared
 * Utils helpers. The logo's URL is the transformation's identity. It decides equals and hashCode
 * and is written into the disk-cache key, so Glide caches and reuses results per URL.
 */
package au.com.quavovan.view;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import au.com.quavovan.util.Utils;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** Draws a station logo inside a border in the station border colour. */
public class StationTransformation extends BitmapTransformation {

    private static final float STATION_IMAGE_BORDER_SIZE = 1f;

    private final String url;
    private final Context context;

    public StationTransformation(String url, Context context) {
        // Null becomes "" so that equals, hashCode and the cache key can't throw. Every null-URL
        // transformation is then equal.
        this.url = url == null ? "" : url;
        // Keeps the application context, so holding this object in Glide's cache doesn't keep an
        // activity alive.
        this.context = context.getApplicationContext();
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The pool and target size aren't used. The border is 1 dp in pixels, for example 3 px on
        // a screen with a density of 3.
        return Utils.addGrayBorder(toTransform, Utils.dpToPixels(context, STATION_IMAGE_BORDER_SIZE), context);
    }

    @Override
    public boolean equals(Object o) {
        // Equal when the URLs match, in line with hashCode and updateDiskCacheKey, which use the
        // same URL.
        return o instanceof StationTransformation && ((StationTransformation) o).url.equals(url);
    }

    @Override
    public int hashCode() {
        // Uses the same string as the disk-cache key, so equal objects always have equal hashes.
        return ("stationTransformation" + url).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Writes the URL with a fixed prefix into the key, so Glide's disk cache keeps each logo's
        // bordered result apart.
        messageDigest.update(("stationTransformation" + url).getBytes(StandardCharsets.UTF_8));
    }
}
