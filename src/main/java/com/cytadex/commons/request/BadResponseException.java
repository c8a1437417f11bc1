package com.cytadex.commons.request;

/** The server answered, but the body is malformed or misses what the parser needs. */
public class BadResponseException extends ServerException {

    public BadResponseException(String message) {
        super(message);
    }

    public BadResponseException(Throwable cause) {
        super(cause);
    }
}
