package com.cytadex.core.image;

import java.io.IOException;

/** An MVF image that can't be parsed (no class in the first commit; written from its caller, the MVF decoder). */
public final class BadMvfException extends IOException {

    public BadMvfException(String message) {
        super(message);
    }

    public BadMvfException(String message, Throwable cause) {
        super(message, cause);
    }
}
