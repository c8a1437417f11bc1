/*
 * Holds a decoded anchored nine-patch drawable along with the bitmap it was built from and the
 * pool for that bitmap, so Glide can measure and release it. Recycling puts the bitmap into the
 * pool. The size estimate uses the bitmap's real byte count and falls back to the drawable's
 * intrinsic size.
 */
package app.data.decode;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import app.image2.AnchoredDrawable;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.util.Util;

/**
 * A {@link Resource} of an {@link AnchoredDrawable}, with an associated decoded bitmap.
 *
 * @see AnchoredNinePatchDecoder
 */
public final class AnchoredNinePatchResource implements Resource<AnchoredDrawable> {

    @NonNull
    public final AnchoredDrawable drawable;

    /**
     * May be null; recycle and getSize both handle that case.
     */
    public final Bitmap bitmap;
    /**
     * May be null, in which case recycling puts the bitmap nowhere.
     */
    public final BitmapPool pool;

    public AnchoredNinePatchResource(@NonNull AnchoredDrawable drawable, Bitmap bitmap, BitmapPool pool) {
        this.drawable = drawable;
        this.bitmap = bitmap;
        this.pool = pool;
    }

    @Override
    public void recycle() {
        Bitmap bitmap = this.bitmap;
        // Both bitmap and pool must be non-null for the bitmap to be returned; otherwise recycle
        // does nothing.
        if (bitmap != null) {
            BitmapPool pool = this.pool;
            if (pool != null) {
                pool.put(bitmap);
            }
        }
    }

    @NonNull
    @Override
    public Class<AnchoredDrawable> getResourceClass() {
        return AnchoredDrawable.class;
    }

    @Override
    public int getSize() {
        AnchoredDrawable drawable = this.drawable;
        Drawable core = drawable.getData();
        Bitmap bitmap = this.bitmap;
        int size;
        if (bitmap != null) {
            // Uses the bitmap's actual allocation, e.g. 20000 bytes for a 100 by 50 ARGB_8888
            // bitmap.
            size = Util.getBitmapByteSize(bitmap);
        } else {
            // Without a bitmap, four bytes per pixel of the intrinsic size are assumed, e.g. -1 by
            // -1 gives 4.
            size = 4 * core.getIntrinsicWidth() * core.getIntrinsicHeight();
            size = Math.max(1, size);
        }
        // An anchor adds eight bytes to either estimate.
        return size + (drawable.getAnchor() != null ? 8 : 0);
    }

    @NonNull
    @Override
    public AnchoredDrawable get() {
        // Returns the same drawable instance on every call; no constant-state copy is made.
        return drawable;
    }
}
