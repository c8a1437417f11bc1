package com.cytadex.app.taxi.providers;

import com.cytadex.core.model.image.Image;

/**
 * How a taxi provider shows in the trip planner: its price label, pickup time texts, backdrop,
 * button and the image of its vehicles on the map (each null when the provider gives none).
 */
public final class TaxiTripPlanConfig {
    public final String taxiPriceLabel;
    public final String pickupTimeText;
    public final String futurePickupTimeText;
    public final Image backdropImage;
    public final TaxiButtonSpec tripPlanButton;
    public final Image mapVehicleImage;

    public TaxiTripPlanConfig(String taxiPriceLabel, String pickupTimeText, String futurePickupTimeText, Image backdropImage,
            TaxiButtonSpec tripPlanButton, Image mapVehicleImage) {
        this.taxiPriceLabel = taxiPriceLabel;
        this.pickupTimeText = pickupTimeText;
        this.futurePickupTimeText = futurePickupTimeText;
        this.backdropImage = backdropImage;
        this.tripPlanButton = tripPlanButton;
        this.mapVehicleImage = mapVehicleImage;
    }
}
