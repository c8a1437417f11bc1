package com.zalririx.sdk.internal

/** Hears the user's additional communities each time they change. */
internal interface AdditionalCommunitiesListener {
    fun onAdditionalCommunityIdsChanged(additionalCommunityIds: List<String>)
}
