package com.zalririx.sdk.internal

/**
 * The transit data the SDK gives: the tariffs ([TariffHttpAdapter]) and the communities' tracking
 * data ([CommunityHttpAdapter]); the first commit names no query of it yet.
 */
internal class TariffCommunityRepository(
    val tariffHttpAdapter: TariffHttpAdapter,
    val communityHttpAdapter: CommunityHttpAdapter
)
