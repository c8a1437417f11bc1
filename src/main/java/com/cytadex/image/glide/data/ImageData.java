package com.cytadex.image.glide.data;

import android.graphics.PointF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cytadex.network.model.ServerId;

/**
 * The bytes of a server image, in the format its decoder reads, with its optional anchor point.
 */
public final class ImageData {

    /** How the bytes are encoded: a bitmap the platform decodes, a nine-patch, or a vector MVF. */
    public enum Format {
        BUILT_IN, NINE_PATCH, MVF
    }

    @NonNull
    public final ServerId serverId;

    @NonNull
    public final Format format;

    @Nullable
    public final byte[] bytes;

    @Nullable
    public final PointF anchor;

    public ImageData(@NonNull ServerId serverId, @NonNull Format format, @Nullable byte[] bytes, @Nullable PointF anchor) {
        this.serverId = serverId;
        this.format = format;
        this.bytes = bytes;
        this.anchor = anchor;
    }
}
