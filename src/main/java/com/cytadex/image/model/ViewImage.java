package com.cytadex.image.model;

import android.graphics.PointF;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A view drawn as an image (the first commit holds no class for it; written from its callers, the
 * view image decoders): the decoders measure, lay out and draw the view, and the anchored decoder
 * attaches the anchor, the image's point that sits on its place, to the bitmap.
 */
public final class ViewImage {

    @NonNull
    public final View view;

    @Nullable
    public final PointF anchor;

    public ViewImage(@NonNull View view, @Nullable PointF anchor) {
        this.view = view;
        this.anchor = anchor;
    }
}
