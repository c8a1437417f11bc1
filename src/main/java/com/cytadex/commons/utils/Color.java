package com.cytadex.commons.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

import utils.ContextColorUtils;

/**
 * A colour as one ARGB int, as android.graphics.Color packs it.
 */
public final class Color {
    /** The grey that other colours are toned down with. */
    public static final Color NEUTRAL = new Color(0xff9e9e9e);

    public final int argb;

    public Color(int argb) {
        this.argb = argb;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Color && ((Color) other).argb == argb;
    }

    @Override
    public int hashCode() {
        return argb;
    }

    /** The colour that the theme attribute names (transparent when the theme lacks it). */
    public static Color fromAttr(Context context, int attr) {
        return new Color(ContextColorUtils.getColor(context, attr));
    }

    public static Color fromRes(Context context, int colorRes) {
        return new Color(ContextCompat.getColor(context, colorRes));
    }

    /** The colour with its alpha replaced (0 to 255). */
    public static Color withAlpha(Color color, int alpha) {
        return new Color((color.argb & 0x00ffffff) | (alpha << 24));
    }
}
