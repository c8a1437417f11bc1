/*
 * Server error carrying a numeric code with a short and a long text for the user. The short text
 * also becomes the exception message, and getFullDescription merges both texts while skipping an
 * empty one.
 */
package com.cytadex.request;

import androidx.annotation.NonNull;

import com.cytadex.commons.request.ServerException;

import util.Preconditions2;
import com.cytadex.commons.utils.StringUtils2;

public class UserRequestError extends ServerException {

    private final int errorCode;

    @NonNull
    private final String shortDescription;

    @NonNull
    private final String longDescription;

    public UserRequestError(int errorCode, @NonNull String shortDescription, @NonNull String longDescription) {
        // Java requires the super call to come first, so the message is set before
        // shortDescription is null-checked. A null argument still makes the constructor throw.
        super(shortDescription);

        this.errorCode = errorCode;
        Preconditions2.checkNotNull(shortDescription, "shortDescription");
        this.shortDescription = shortDescription;
        Preconditions2.checkNotNull(longDescription, "longDescription");
        this.longDescription = longDescription;
    }

    public final int getErrorCode() {
        return errorCode;
    }

    @NonNull
    public final String getShortDescription() {
        return shortDescription;
    }

    @NonNull
    public final String getLongDescription() {
        return longDescription;
    }

    /**
     * Return a description joined by the short and long descriptions.
     *
     * @return the full description
     */
    @NonNull
    public final String getFullDescription() {
        // Example: short "Card declined" with long "" returns "Card declined". If short is empty,
        // the long text is returned, even when it is empty too.
        if (StringUtils2.isEmpty(shortDescription)) return longDescription;
        if (StringUtils2.isEmpty(longDescription)) return shortDescription;

        // Reached only when both texts are non-empty. They are joined with the single-space
        // separator, giving for example "Card declined" and "Try again" as "Card declined Try
        // again".
        return StringUtils2.join(" ", shortDescription, longDescription);
    }
}
