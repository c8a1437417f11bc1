/*
 * Pairs a decoded bitmap with an optional anchor point. Both fields are final, and the string form
 * reports the bitmap's size and the anchor.
 */
package app.image.decoder;

import android.graphics.Bitmap;
import android.graphics.PointF;

import androidx.annotation.NonNull;

import util.Preconditions2;

public final class AnchoredBitmap {

    @NonNull
    public final Bitmap bitmap;

    /**
     * Nullable; when null, the resources count no extra bytes for the anchor.
     */
    public final PointF anchor;

    public AnchoredBitmap(@NonNull Bitmap bitmap, PointF anchor) {
        Preconditions2.checkNotNull(bitmap, "bitmap");
        this.bitmap = bitmap;
        this.anchor = anchor;
    }

    @NonNull
    @Override
    public String toString() {
        // Only the bitmap's width and height are printed, not its pixels.
        return "AnchoredBitmap{" +
                "w=" + bitmap.getWidth() +
                ", h=" + bitmap.getHeight() +
                ", anchor=" + anchor +
                '}';
    }
}
