package com.cytadex.core.image.glide;

import java.io.IOException;

/** Image data that a decoder can't use (no class in the first commit; written from its callers, the decoders). */
public final class ImageDataException extends IOException {

    public ImageDataException(String message) {
        super(message);
    }
}
