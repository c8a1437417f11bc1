/*
 * Glide resource that pairs a decoded bitmap resource with an optional Anchor and exposes them as
 * one AnchoredBitmap. The holder is built once from the wrapped bitmap at construction, and get
 * returns that same instance. Recycling and initialization are forwarded to the wrapped resource,
 * and the reported size adds 8 bytes when an anchor is present.
 */
package app.bitmap;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import app.image2.AnchoredBitmap;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;
import com.cytadex.core.model.image.Anchor;

public final class ImageDataResource implements Initializable, Resource {

    @NonNull
    public final AnchoredBitmap imageHolder;

    @NonNull
    public final Resource<Bitmap> resource;

    public ImageDataResource(@NonNull Resource<Bitmap> bitmapResource, Anchor anchor) {
        this.resource = bitmapResource;
        // The bitmap is read from the wrapped resource once here, so the holder refers to whatever
        // bitmap that resource held at construction.
        this.imageHolder = new AnchoredBitmap(bitmapResource.get(), anchor);
    }

    @Override
    public final void recycle() {
        this.resource.recycle();
    }

    @Override
    @NonNull
    public final Class<AnchoredBitmap> getResourceClass() {
        return AnchoredBitmap.class;
    }

    /** Bitmap size plus 8 bytes when an anchor is attached. */
    @Override
    public final int getSize() {
        // For a wrapped resource of 40000 bytes with an anchor, this reports 40008; without an
        // anchor, 40000.
        return (this.imageHolder.getAnchor() != null ? 8 : 0) + this.resource.getSize();
    }

    @Override
    @NonNull
    public final Object get() {
        return this.imageHolder;
    }

    @Override
    public final void initialize() {
        Resource<Bitmap> bitmapResource = this.resource;
        // Initialization is forwarded only when the wrapped resource supports it; otherwise it
        // does nothing.
        if (bitmapResource instanceof Initializable) {
            ((Initializable) bitmapResource).initialize();
        }
    }
}
