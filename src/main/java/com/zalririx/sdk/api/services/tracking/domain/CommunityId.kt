/*
 * Creating an id through create always yields a CommunityIdRest.
 */
package com.zalririx.sdk.api.services.tracking.domain

interface CommunityId {
    fun value(): String

    companion object {
        @JvmStatic
        fun create(value: String): CommunityId = CommunityIdRest(value)
    }
}
