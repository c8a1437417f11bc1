/*
 * Holds already loaded app-data values by part id, as given; get casts to the caller's type, and
 * getPart returns the raw value.
 */
package com.cytadex.commons.appdata;

import androidx.annotation.NonNull;

import java.util.Map;

/** The loaded values of several app-data parts, by part id. */
public final class AppDataParts {

    private final Map<String, Object> parts;

    public AppDataParts(@NonNull Map<String, Object> parts) {
        this.parts = parts;
    }

    /**
     * True even for a part whose value is null, which get alone cannot tell apart from a missing
     * part.
     */
    public boolean hasPart(@NonNull String partId) {
        return parts.containsKey(partId);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(@NonNull String partId) {
        return (T) parts.get(partId);
    }

    public Object getPart(@NonNull String partId) {
        return parts.get(partId);
    }
}
