/*
 * Blends two packed ARGB colour ints for property animators by splitting each into four 8-bit
 * channels and interpolating each channel linearly by the fraction; callers share the single
 * static instance.
 */
package animations;

import android.animation.TypeEvaluator;
import android.annotation.SuppressLint;

@SuppressLint({"NewApi"})
public final class ArgbEvaluators {
    public static final ColorEvaluator colorEvaluator = new ColorEvaluator();

    public static final class ColorEvaluator implements TypeEvaluator {
        @Override // android.animation.TypeEvaluator
        public final Object evaluate(float f, Object obj, Object obj2) {
            int intValue = (Integer) obj;
            int startA = (intValue >> 24) & 255;
            int startR = (intValue >> 16) & 255;
            int startG = (intValue >> 8) & 255;
            int startB = intValue & 255;
            int intValue2 = (Integer) obj2;
            // Addition binds tighter than shift, so each channel is start plus scaled delta,
            // truncated, then shifted into place; e.g. alpha 0 to 255 at f 0.5 gives 0 + 127 =
            // 127.
            return startA + (int) ((((intValue2 >> 24) & 255) - startA) * f) << 24
                    | startR + (int) ((((intValue2 >> 16) & 255) - startR) * f) << 16
                    | startG + (int) ((((intValue2 >> 8) & 255) - startG) * f) << 8
                    | startB + (int) (f * ((intValue2 & 255) - startB));
        }
    }
}
