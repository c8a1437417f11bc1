package com.cytadex.commons.utils;

/**
 * A colour as one ARGB int, as android.graphics.Color packs it.
 */
public final class Color {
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
}
