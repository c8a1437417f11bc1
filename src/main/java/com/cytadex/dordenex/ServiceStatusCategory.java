package com.cytadex.dordenex;

/** The severity of a line's or an alert's service status. */
public enum ServiceStatusCategory {
    UNKNOWN,
    REGULAR,
    MODIFIED,
    INFO,
    CRITICAL
}
