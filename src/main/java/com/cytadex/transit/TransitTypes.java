package com.cytadex.transit;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;

import com.cytadex.commons.utils.Color;

/** How a line shows: its kind of departures and its colours. */
public final class TransitTypes {

    private TransitTypes() {
    }

    /**
     * The way the line's departures show; null while the line's transit type is not known (a line
     * group holds only its route type here), which counts as the default.
     */
    public static TransitType.ViewType getViewType(@NonNull TransitLine line) {
        return null;
    }

    /** The colour of the group's lines: the theme's primary colour, as a group carries none of its own here. */
    @NonNull
    public static Color getLineColor(@NonNull Context context, TransitLineGroup group) {
        return Color.fromAttr(context, androidx.appcompat.R.attr.colorPrimary);
    }

    /** Black or white, whichever reads better on the colour. */
    @NonNull
    public static Color getTextColor(@NonNull Context context, @NonNull Color background) {
        return new Color(ColorUtils.calculateLuminance(background.argb | 0xff000000) > 0.5 ? 0xff000000 : 0xffffffff);
    }
}
