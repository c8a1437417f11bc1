/*
 * Serializes and deserializes a list of PaymentMethodType by handing every call, descriptor
 * included, to one JourneyLegSerializer built around the element serializer.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.user.payment.PaymentMethodType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** A list of PaymentMethodTypes that skips the entries this SDK can't decode. */
internal object PaymentMethodTypeListSerializer : KSerializer<List<PaymentMethodType>> {
    /**
     * Made once with the object, so all calls share this one delegate and its descriptor.
     */
    private val delegate = JourneyLegSerializer(PaymentMethodType.serializer())

    override val descriptor: SerialDescriptor
        get() = delegate.descriptor

    override fun serialize(encoder: Encoder, value: List<PaymentMethodType>) = delegate.serialize(encoder, value)

    override fun deserialize(decoder: Decoder): List<PaymentMethodType> = delegate.deserialize(decoder)
}
