package com.cytadex.commons.utils;

/**
 * A state the app's own code should never reach, reported as a bug.
 */
public class ApplicationBugException extends RuntimeException {

    public ApplicationBugException() {
        super();
    }

    public ApplicationBugException(String message) {
        super(message);
    }

    public ApplicationBugException(String message, Throwable cause) {
        super(message, cause);
    }
}
