/*
 * Holds a drop shadow's radius, x and y offset and ARGB color, and applies them to a LayerPaint.
 * Its alpha can be merged with a layer alpha when drawn, or scaled into the stored color. A matrix
 * can also map the offset and radius into transformed space.
 */
package com.airbnb.lottie.utils;

import android.graphics.Color;
import android.graphics.Matrix;

import drawing.AlphaUtils;
import drawing.MatrixUtils;
import paint.LayerPaint;

/**
 * Shadow parameters: radius (a), dx (b), dy (c) and color (d).
 */
public final class a_2 {
    public float a;
    public float b;
    public float c;
    public int d;
    public float[] e;

    /**
     * Copies the four shadow values but not the scratch vector e, which is allocated on first use.
     */
    public a_2(a_2 other) {
        this.a = 0.0f;
        this.b = 0.0f;
        this.c = 0.0f;
        this.d = 0;
        this.a = other.a;
        this.b = other.b;
        this.c = other.c;
        this.d = other.d;
        this.e = null;
    }

    public final void a(int alpha, LayerPaint paint) {
        int shadowAlpha = Color.alpha(this.d);
        int clampedAlpha = AlphaUtils.clampAlpha(alpha);
        Matrix matrix = MatrixUtils.sharedMatrix;
        // The two alphas multiply as fractions of 255: shadow alpha 128 with a clamped alpha of
        // 128 gives 64.
        int combinedAlpha = (int) (shadowAlpha / 255.0f * clampedAlpha / 255.0f * 255.0f);
        if (combinedAlpha > 0) {
            int argb = Color.argb(combinedAlpha, Color.red(this.d), Color.green(this.d), Color.blue(this.d));
            // The radius is kept strictly above zero.
            paint.setShadowLayer(Math.max(this.a, Float.MIN_VALUE), this.b, this.c, argb);
            return;
        }
        paint.clearShadowLayer();
    }

    public final void b(int alpha) {
        int shadowAlpha = Color.alpha(this.d);
        // Scales the stored color's alpha in place: shadow alpha 200 with a clamped alpha of 128
        // becomes round(100.39) = 100.
        this.d = Color.argb(Math.round(AlphaUtils.clampAlpha(alpha) * shadowAlpha / 255.0f), Color.red(this.d), Color.green(this.d), Color.blue(this.d));
    }

    public final void c(Matrix matrix) {
        if (this.e == null) {
            this.e = new float[2];
        }
        float[] vector = this.e;
        vector[0] = this.b;
        vector[1] = this.c;
        // The offset is mapped as a vector, so the matrix's translation does not move it.
        matrix.mapVectors(vector);
        float[] mapped = this.e;
        this.b = mapped[0];
        this.c = mapped[1];
        this.a = matrix.mapRadius(this.a);
    }

    public a_2() {
    }
}
