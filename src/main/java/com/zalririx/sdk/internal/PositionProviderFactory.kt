package com.zalririx.sdk.internal

/**
 * Gives the position monitor the provider of a source type: the device's fused provider, or the
 * fake provider that gives the position stored in its preferences.
 */
internal class PositionProviderFactory(
    private val playServicesPositionProvider: LocationRequester,
    private val fakePositionProvider: LocationRequester
) {
    fun create(type: LocationSourceType2): LocationRequester? = when (type) {
        LocationSourceType2.fused -> playServicesPositionProvider
        LocationSourceType2.fake -> fakePositionProvider
    }
}
