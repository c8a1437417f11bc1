/*
 * Keeps one shared static linear interpolator and one accelerate-decelerate interpolator, created
 * once at class load, so animations reuse them instead of allocating their own.
 */
package animations;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

public final class Interpolators {
    public static final LinearInterpolator linear = new LinearInterpolator();
    public static final AccelerateDecelerateInterpolator accelerateDecelerate;

    static {
        new AccelerateInterpolator();
        new DecelerateInterpolator();
        accelerateDecelerate = new AccelerateDecelerateInterpolator();
    }
}
