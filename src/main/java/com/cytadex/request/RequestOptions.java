package com.cytadex.request;

/**
 * How a screen asks for a request to be sent: forceRefresh asks for a fresh answer instead of a
 * cached one, authenticated for the user's credentials, timeout for a limit in milliseconds.
 */
public class RequestOptions {
    public boolean forceRefresh;
    public boolean authenticated;
    public int timeout;
}
