package colors;

import androidx.core.graphics.ColorUtils;

/** Mixes two colours. */
public final class ColorBlending {

    private ColorBlending() {
    }

    /** The colour {@code ratio} of the way from {@code from} to {@code to} (0 gives from, 1 gives to). */
    public static int blend(float ratio, int from, int to) {
        return ColorUtils.blendARGB(from, to, ratio);
    }
}
