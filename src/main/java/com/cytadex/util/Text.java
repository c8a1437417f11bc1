package com.cytadex.util;

import androidx.annotation.NonNull;

/** A text from the server in its format; links in HTML resolve against the base URL, which may be null. */
public final class Text {
    public final String data;
    @NonNull
    public final TextFormat format;
    public final String baseUrl;

    public Text(String data, @NonNull TextFormat format, String baseUrl) {
        this.data = data;
        this.format = format;
        this.baseUrl = baseUrl;
    }
}
