/*
 * Renders an Android view into a bitmap. The view is measured against the requested size, laid out
 * at its measured size, and drawn onto a pooled ARGB_8888 bitmap of that size.
 */
package app.image.decoder;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;

import util.Preconditions2;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.cytadex.image.model.ViewImage;

import java.io.IOException;

public final class ViewImageDecoder implements ResourceDecoder<ViewImage, Bitmap> {

    @NonNull
    public final BitmapPool pool;

    public ViewImageDecoder(@NonNull BitmapPool pool) {
        Preconditions2.checkNotNull(pool, "bitmapPool");
        this.pool = pool;
    }

    @Override
    public boolean handles(@NonNull ViewImage source, @NonNull Options options) throws IOException {
        return true;
    }

    @Override
    public Resource<Bitmap> decode(@NonNull ViewImage source, int width, int height, @NonNull Options options) throws IOException {
        View child = source.view;
        // A given width is forced with EXACTLY; an open one, Integer.MIN_VALUE, becomes
        // UNSPECIFIED so the view takes the width it prefers.
        int widthSpec = width != Integer.MIN_VALUE ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY) : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = height != Integer.MIN_VALUE ? View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY) : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        child.measure(widthSpec, heightSpec);
        // The bitmap follows the measured size, not the request, e.g. a view asked for 200 wide
        // and measured at 200 by 48 gives a 200 by 48 bitmap.
        width = child.getMeasuredWidth();
        height = child.getMeasuredHeight();
        // Layout at the origin must come before draw, so that the view and its children have
        // positions within the bitmap.
        child.layout(0, 0, width, height);
        // Glide's pool hands back a cleared bitmap, so areas the view leaves unpainted stay
        // transparent.
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        child.draw(canvas);
        // The resource puts the bitmap back into the same pool when Glide recycles it.
        return BitmapResource.obtain(bitmap, pool);
    }
}
