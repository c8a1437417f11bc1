package com.cytadex.image.model;

import androidx.annotation.NonNull;

import com.cytadex.core.model.image.Image;

/**
 * A reference to an image whose parameters are given when the image is made from it.
 */
public abstract class ImageRef {

    @NonNull
    public abstract Image toImage(String... params);
}
