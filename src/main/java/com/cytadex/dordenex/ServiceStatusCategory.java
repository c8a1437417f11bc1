package com.cytadex.dordenex;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/** The severity of a line's or an alert's service status. */
public enum ServiceStatusCategory {
    UNKNOWN,
    REGULAR,
    MODIFIED,
    INFO,
    CRITICAL;

    /** The categories that differ from regular service and are flagged to the user. */
    public static final Set<ServiceStatusCategory> IMPORTANT_LEVEL = Collections.unmodifiableSet(EnumSet.of(MODIFIED, CRITICAL));
}
