package com.cytadex.dordenex;

import androidx.annotation.NonNull;

/** A service status: its category and the server's description of it. */
public final class ServiceStatus {
    @NonNull
    public final ServiceStatusCategory category;
    public final String desc;

    public ServiceStatus(@NonNull ServiceStatusCategory category, String desc) {
        this.category = category;
        this.desc = desc;
    }
}
