/*
 * Serializable, so the id travels as the field "id"; equal ids compare equal.
 */
package com.zalririx.sdk.api.services.tracking.domain

import kotlinx.serialization.Serializable

@Serializable
data class CommunityIdRest(val id: String) : CommunityId {
    override fun value(): String = id
}
