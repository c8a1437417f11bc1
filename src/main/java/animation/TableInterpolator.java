/*
 * Maps an input fraction to a value from a table of evenly spaced samples. Inputs at or beyond
 * either end clamp to 0 or 1; any other input blends its two neighbouring samples through
 * MultiFormatHandler.lerp.
 */
package animation;

import android.view.animation.Interpolator;

import app.map.overlay2.MultiFormatHandler;

/**
 * Interpolator that linearly interpolates between evenly spaced samples of a lookup table.
 */
public abstract class TableInterpolator implements Interpolator {
    public final float[] values;
    public final float stepSize;

    public TableInterpolator(float[] values) {
        this.values = values;
        stepSize = 1f / (values.length - 1);
    }

    @Override
    public final float getInterpolation(float input) {
        if (input >= 1) {
            return 1;
        }
        if (input <= 0) {
            return 0;
        }
        // This is the index of the sample just below the input: with 5 values (step 0.25), an
        // input of 0.6 gives position 2, quantized 0.5 and weight 0.4.
        int position = (int) (input * (values.length - 1));
        position = Math.min(position, values.length - 2);
        float quantized = position * stepSize;
        float diff = input - quantized;
        float weight = diff / stepSize;
        return MultiFormatHandler.lerp(values[position + 1], values[position], weight, values[position]);
    }
}
