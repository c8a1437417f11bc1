/*
 * Wraps an anchored drawable as a Glide resource. Its memory cost is estimated from the drawable's
 * intrinsic size plus the anchor. Callers get a fresh copy of the drawable whenever it exposes
 * constant state. Initialization prepares the underlying bitmap, or a GIF's first frame, for
 * drawing ahead of time.
 */
package app.data.decode;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import app.image2.AnchoredDrawable;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;

/**
 * A {@link Resource} of an {@link AnchoredDrawable}.
 */
public final class AnchoredDrawableResource implements Resource<AnchoredDrawable>, Initializable {

    @NonNull
    public final AnchoredDrawable resource;

    public AnchoredDrawableResource(@NonNull AnchoredDrawable resource) {
        this.resource = resource;
    }

    /**
     * Recycling does nothing, so no bitmap is put back into any pool.
     */
    @Override
    public void recycle() {}

    @NonNull
    @Override
    public Class<AnchoredDrawable> getResourceClass() {
        return AnchoredDrawable.class;
    }

    @Override
    public int getSize() {
        AnchoredDrawable drawable = resource;
        Drawable core = drawable.getData();
        // Assumes four bytes per pixel, e.g. 100 by 50 gives 20000; an unknown size of -1 by -1
        // gives 4, and a zero or negative product is raised to 1 on the next line.
        int size = 4 * core.getIntrinsicWidth() * core.getIntrinsicHeight();
        // An anchor adds eight bytes, e.g. 20000 + 8 = 20008.
        return Math.max(1, size) + (drawable.getAnchor() != null ? 8 : 0);
    }

    @NonNull
    @Override
    public AnchoredDrawable get() {
        AnchoredDrawable anchoredDrawable = resource;
        Drawable drawable = anchoredDrawable.getData();
        // With constant state, each call builds a new drawable carrying the same anchor, so
        // callers don't share one drawable's bounds or state; without it the single stored
        // instance is returned.
        Drawable.ConstantState constantState = drawable.getConstantState();
        return constantState != null ?
                new AnchoredDrawable(constantState.newDrawable(), anchoredDrawable.getAnchor()) :
                anchoredDrawable;
    }

    @Override
    public void initialize() {
        Drawable drawable = resource.getData();
        // prepareToDraw lets the pixels be uploaded before the first draw; drawables of other
        // types are left alone.
        if (drawable instanceof BitmapDrawable) {
            ((BitmapDrawable) drawable).getBitmap().prepareToDraw();
        } else if (drawable instanceof GifDrawable) {
            ((GifDrawable) drawable).getFirstFrame().prepareToDraw();
        }
    }
}
