/*
 * Stand-in for the MVF vector renderer (see MvfParser): the layer type that the decoder draws; the
 * stand-in makes none.
 */
package app.mvf;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/** A drawable layer of an MVF image. */
public interface MvfLayer {

    void prepare();

    int getWidth();

    int getHeight();

    void draw(Canvas canvas, Bitmap bitmap, int bitmapWidth, int bitmapHeight, int layerWidth, int layerHeight, MvfLayerCallback callback);
}
