package com.cytadex.dordenex;

import com.cytadex.core.model.image.Image;
import com.cytadex.network.model.ServerId;

/** A line that a service alert affects; the group id is null when the server gives none. */
public final class ServiceAlertAffectedLine {
    public final String name;
    public final Image icon;
    public final ServerId lineGroupId;

    public ServiceAlertAffectedLine(String name, Image icon, ServerId lineGroupId) {
        this.name = name;
        this.icon = icon;
        this.lineGroupId = lineGroupId;
    }
}
