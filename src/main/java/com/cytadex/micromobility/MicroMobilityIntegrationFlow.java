package com.cytadex.micromobility;

/**
 * How a bike or scooter of an itinerary leg is taken: reserved, unlocked, or in its operator's app.
 */
public enum MicroMobilityIntegrationFlow {
    RESERVE,
    UNLOCK,
    DEEP_LINK
}
