package com.cytadex.util;

/** How a {@link Text}'s data is to be read. */
public enum TextFormat {
    PLAIN,
    HTML
}
