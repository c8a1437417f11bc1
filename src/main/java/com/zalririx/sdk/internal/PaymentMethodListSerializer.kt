/*
 * Serializer for lists of PaymentMethod that delegates its descriptor, encoding and decoding to a
 * JourneyLegSerializer wrapping PaymentMethod's polymorphic serializer.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.user.payment.PaymentMethod
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** A list of PaymentMethods that skips the entries this SDK can't decode. */
internal object PaymentMethodListSerializer : KSerializer<List<PaymentMethod>> {
    /**
     * Each element's concrete class comes from the serializers module of the Json in use:
     * JsonConverterFactoryProvider's module lists the eight PaymentMethod subclasses this can
     * resolve by their tags.
     */
    private val delegate = JourneyLegSerializer(PolymorphicSerializer(PaymentMethod::class))

    override val descriptor: SerialDescriptor
        get() = delegate.descriptor

    override fun serialize(encoder: Encoder, value: List<PaymentMethod>) = delegate.serialize(encoder, value)

    override fun deserialize(decoder: Decoder): List<PaymentMethod> = delegate.deserialize(decoder)
}
