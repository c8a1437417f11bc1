/*
 * Holds an image URL template made of a base URL, a file extension, a width and a height. The base
 * URL and extension are null-checked at construction; width and height are stored as given.
 */
package app.map.overlay;

import androidx.annotation.NonNull;

import util.Preconditions2;

public final class ImageUrlTemplate {

    public final int width;
    public final int height;

    @NonNull
    public final String baseUrl;
    @NonNull
    public final String extension;

    public ImageUrlTemplate(@NonNull String baseUrl, @NonNull String extension, int width, int height) {
        Preconditions2.checkNotNull(baseUrl, "baseUrl");
        this.baseUrl = baseUrl;
        Preconditions2.checkNotNull(extension, "extension");
        this.extension = extension;
        this.width = width;
        this.height = height;
    }
}
