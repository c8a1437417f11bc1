package com.zalririx.sdk.internal

/** The communities' tracking parameters and extents on the server ([CommunityStore]), over the authorized client. */
internal interface CommunityHttpAdapter : CommunityStore
