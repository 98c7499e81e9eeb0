/*
 * Receives a bitmap loaded by Glide and tints the home activity's background view with the
 * bitmap's dominant color, which Palette computes asynchronously. A recycled or zero-sized bitmap
 * is first swapped for the default drawable, and purple_back is used when no dominant color is
 * found.
 */
package au.com.quavovan.controller.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.palette.graphics.Palette;

import au.com.quavovan.R;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.renvolia.framework.utils.Log;

import java.util.concurrent.RejectedExecutionException;

class HomeBackgroundTarget extends CustomTarget<Bitmap> {

    final HomeActivity homeActivity;

    HomeBackgroundTarget(final HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {

    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

        Bitmap bitmap = resource;
        // A recycled bitmap cannot be read and an empty one has no pixels, so either is swapped
        // for the default drawable before Palette sees it.
        if(bitmap.isRecycled() || bitmap.getHeight() <=0 || bitmap.getWidth() <= 0){
            bitmap = BitmapFactory.decodeResource(homeActivity.getResources(), R.drawable.radioapp_default);
        }

        try {
            Palette.from(bitmap).generate(palette -> {
                // imgBackground and palette are both checked for null before the color is applied.
                if (homeActivity.imgBackground != null && palette != null) {
                    int color = palette.getDominantColor(ContextCompat.getColor(homeActivity, R.color.purple_back));
                    homeActivity.imgBackground.setBackgroundColor(color);
                }
            });
        }catch (RejectedExecutionException ree){
            // A rejected palette task is only logged, leaving the background color unchanged.
            Log.d("setHomeBackground()");
        }
    }
}
