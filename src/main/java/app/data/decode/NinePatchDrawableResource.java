/*
 * Wraps a nine-patch drawable as a Glide drawable resource that also tracks the bitmap behind it
 * and the pool it returns to. The memory size comes from the bitmap when one exists and from the
 * drawable's intrinsic size otherwise.
 */
package app.data.decode;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.drawable.DrawableResource;
import com.bumptech.glide.util.Util;

/**
 * A {@link com.bumptech.glide.load.engine.Resource} of a {@link NinePatchDrawable}.
 *
 * @see NinePatchDecoder
 */
public final class NinePatchDrawableResource extends DrawableResource<NinePatchDrawable> {

    public final Bitmap bitmap;
    public final BitmapPool pool;

    public NinePatchDrawableResource(@NonNull NinePatchDrawable drawable, Bitmap bitmap, BitmapPool pool) {
        // The parent stores the drawable and, in Glide, its get() hands out a copy from the
        // drawable's constant state when there is one.
        super(drawable);
        this.bitmap = bitmap;
        this.pool = pool;
    }

    @Override
    public void recycle() {
        // Replaces the parent's recycle; the bitmap goes to the pool only when both bitmap and
        // pool are non-null.
        Bitmap bitmap = this.bitmap;
        if (bitmap != null) {
            BitmapPool pool = this.pool;
            if (pool != null) {
                pool.put(bitmap);
            }
        }
    }

    @NonNull
    @Override
    public Class<NinePatchDrawable> getResourceClass() {
        return NinePatchDrawable.class;
    }

    @Override
    public int getSize() {
        Bitmap bitmap = this.bitmap;
        if (bitmap != null) {
            // Actual allocation size, e.g. 20000 bytes for a 100 by 50 bitmap at four bytes per
            // pixel.
            return Util.getBitmapByteSize(bitmap);
        }
        Drawable drawable = this.drawable;
        // The fallback assumes four bytes per pixel; -1 by -1 gives 4, and a zero or negative
        // product becomes 1 on the next line.
        int size = 4 * drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight();
        return Math.max(1, size);
    }
}
