/*
 * Immutable pair of an adjustment mode and a color. The constructor rejects a null mode through
 * Preconditions2 but stores any color, including null.
 */
package com.cytadex.image;

import androidx.annotation.NonNull;

import com.cytadex.commons.utils.Color;

import util.Preconditions2;

/**
 * Contains the data required for a color adjustment
 */
public final class ColorAdjustment {

    public enum Mode {
        AUTO,
        AUTO_BRIGHTNESS,
        NONE,
        TINT
    }

    @NonNull
    public final ColorAdjustment.Mode mode;

    public final Color color;

    public ColorAdjustment(@NonNull ColorAdjustment.Mode mode, Color color) {
        Preconditions2.checkNotNull(mode, "mode");
        this.mode = mode;
        this.color = color;
    }
}
