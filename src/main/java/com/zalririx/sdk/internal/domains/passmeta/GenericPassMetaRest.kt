/*
 * Holds the server's description of a generic pass type and exposes its decoded fields through the
 * public GenericPassMeta interface.
 */
package com.zalririx.sdk.internal.domains.passmeta

import com.zalririx.sdk.api.domains.pass.GenericPassMeta
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * In polymorphic serialization, "generic" is the type discriminator value that selects this class
 * when decoding.
 */
@Serializable
@SerialName("generic")
internal data class GenericPassMetaRest(
    @SerialName("id") val id: String,
    @SerialName("displayName") val displayName: String,
    @SerialName("hasFirstClass") val hasFirstClass: Boolean,
    @SerialName("hasSecondClass") val hasSecondClass: Boolean,
    @SerialName("hasValidTo") val hasValidTo: Boolean
) :
    GenericPassMeta {

    /**
     * Each getter returns the matching decoded property unchanged.
     */
    override fun id(): String = id

    override fun displayName(): String = displayName

    override fun hasFirstClass(): Boolean = hasFirstClass

    override fun hasSecondClass(): Boolean = hasSecondClass

    override fun hasValidTo(): Boolean = hasValidTo
}
