package com.cytadex.micromobility.ride;

import com.cytadex.core.model.image.Image;

/** How the user may report the vehicle's condition after a ride: an icon and up to two actions. */
public final class MicroMobilityVehicleCondition {

    public final Image icon;
    public final String primaryActionText;
    public final String primaryActionUrl;
    public final String secondaryActionText;
    public final String secondaryActionUrl;

    public MicroMobilityVehicleCondition(Image icon, String primaryActionText, String primaryActionUrl,
                                         String secondaryActionText, String secondaryActionUrl) {
        this.icon = icon;
        this.primaryActionText = primaryActionText;
        this.primaryActionUrl = primaryActionUrl;
        this.secondaryActionText = secondaryActionText;
        this.secondaryActionUrl = secondaryActionUrl;
    }
}
