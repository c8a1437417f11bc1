package com.cytadex.dordenex;

import com.sanjuan.redtulum.R;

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

    /** The small mark of a line with this status; 0 for none. */
    public int getSmallIconResId() {
        switch (this) {
            case CRITICAL:
                return R.drawable.ic_alert_cancelled_16_critical;
            case MODIFIED:
                return R.drawable.ic_alert_warning_16_problem;
            case INFO:
                return R.drawable.img_service_info_16;
            default:
                return 0;
        }
    }
}
