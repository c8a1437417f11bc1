/*
 * Adapts a Glide bitmap resource into an anchored-bitmap resource. The anchored bitmap is built
 * once from the wrapped bitmap. Initialization, recycling and size are delegated to the wrapped
 * resource. A static helper turns a null bitmap resource into a null result, so decoders can pass
 * failures straight through.
 */
package app.image.decoder;

import android.graphics.Bitmap;
import android.graphics.PointF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;

public final class AnchoredBitmapResource implements Resource<AnchoredBitmap>, Initializable {

    @Nullable
    public static AnchoredBitmapResource wrap(@Nullable Resource<Bitmap> resource, PointF anchor) {
        return resource != null ? new AnchoredBitmapResource(resource, anchor) : null;
    }

    @NonNull
    public final Resource<Bitmap> bitmapResource;

    @NonNull
    public final AnchoredBitmap anchoredBitmap;

    public AnchoredBitmapResource(@NonNull Resource<Bitmap> bitmapResource, PointF anchor) {
        this.bitmapResource = bitmapResource;
        // The bitmap is read once here; every later get() returns this same wrapper without
        // touching the wrapped resource again.
        anchoredBitmap = new AnchoredBitmap(bitmapResource.get(), anchor);
    }

    @Override
    public void initialize() {
        Resource<Bitmap> resource = bitmapResource;
        // Only wrapped resources that implement Initializable are forwarded; others are skipped.
        if (resource instanceof Initializable) {
            ((Initializable)resource).initialize();
        }
    }

    @Override
    public void recycle() {
        // The bitmap inside anchoredBitmap is the one the wrapped resource releases here.
        bitmapResource.recycle();
    }

    @NonNull
    @Override
    public Class<AnchoredBitmap> getResourceClass() {
        return AnchoredBitmap.class;
    }

    @Override
    public int getSize() {
        AnchoredBitmap anchoredBitmap = this.anchoredBitmap;
        int anchorSize = anchoredBitmap.anchor != null ? 8 /*sizeof(PointF)*/ : 0;
        // E.g. a wrapped size of 20000 with an anchor reports 20008, and without one reports
        // 20000.
        return bitmapResource.getSize() + anchorSize;
    }

    @NonNull
    @Override
    public AnchoredBitmap get() {
        return anchoredBitmap;
    }
}
