package com.zalririx.sdk.internal

/**
 * Gives the position monitor the provider of a source type: the device's fused provider. No fake
 * provider is written, so [LocationSourceType2.fake] gives none and the monitor keeps its provider.
 */
internal class PositionProviderFactory(
    private val playServicesPositionProvider: LocationRequester
) {
    fun create(type: LocationSourceType2): LocationRequester? = when (type) {
        LocationSourceType2.fused -> playServicesPositionProvider
        LocationSourceType2.fake -> null
    }
}
