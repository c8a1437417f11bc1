package com.zalririx.sdk.api.services

/** Told when the positions of a journey have left the community's area. */
interface OutOfCommunityListener {
    fun onOutOfCommunity()
}
