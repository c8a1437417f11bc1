/*
 * Builds one Json instance when the object is first used and shares it, so json() and Retrofit's
 * factory see the same settings. URLs become strings and GeoJsonPoint takes its REST form. The
 * polymorphic blocks list the classes each interface can be resolved to by its discriminator, and
 * transactions always fall back to TransactionRest.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.GeoJsonPoint
import com.zalririx.sdk.api.services.tracking.domain.CommunityId
import com.zalririx.sdk.internal.domains.GeoJsonPointRest
import java.net.URL
import okhttp3.MediaType.Companion.toMediaType
import retrofit2.Converter
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic
import kotlinx.serialization.modules.subclass
import com.zalririx.sdk.api.domains.journey.v3.JourneyLeg
import com.zalririx.sdk.api.domains.pass.PassMeta
import com.zalririx.sdk.internal.adapters.https.model.JourneyNonPTLegRest
import com.zalririx.sdk.api.domains.user.payment.PaymentMethod
import com.zalririx.sdk.internal.domains.passmeta.*
import com.zalririx.sdk.internal.domains.events.CheckoutEvent
import com.zalririx.sdk.internal.domains.events.ActivityEvent
import com.zalririx.sdk.internal.domains.events.ClockInfoEvent
import com.zalririx.sdk.internal.domains.events.HeartbeatEvent
import com.zalririx.sdk.internal.domains.events.LifeCycleEvent
import com.zalririx.sdk.internal.domains.events.PositionEvent
import com.zalririx.sdk.internal.domains.events.PowerEvent
import com.zalririx.sdk.internal.domains.events.SyncFailureEvent
import com.zalririx.sdk.internal.domains.events.TicketClosedEvent
import com.zalririx.sdk.internal.domains.events.TicketOpenedEvent
import com.zalririx.sdk.internal.domains.events.WarningEvent
import com.zalririx.sdk.internal.domains.events.CloseEvent
import com.zalririx.sdk.internal.domains.events.TrackingEvent
import com.zalririx.sdk.api.domains.invoice.Transaction
import com.zalririx.sdk.internal.domains.invoice.TransactionRest
import com.zalririx.sdk.internal.domains.user.payment.methods.*

/**
 * The SDK's one JSON configuration: unknown keys are ignored; URLs are plain strings, and
 * contextual points and community ids take their REST forms.
 */
internal object JsonConverterFactoryProvider {

    // Writes a URL as its toString form and reads it back through the URL constructor, so a
    // malformed string fails the decode with MalformedURLException.
    private object UrlSerializer : KSerializer<URL> {
        override val descriptor = PrimitiveSerialDescriptor("URL", PrimitiveKind.STRING)
        override fun serialize(encoder: Encoder, value: URL) = encoder.encodeString(value.toString())
        override fun deserialize(decoder: Decoder): URL = URL(decoder.decodeString())
    }

    // Borrows GeoJsonPointRest's descriptor, so a point has exactly the REST shape on the wire.
    private object GeoJsonPointSerializer : KSerializer<GeoJsonPoint> {
        override val descriptor = GeoJsonPointRest.serializer().descriptor
        /**
         * Only the coordinates carry over: every point is rebuilt as a GeoJsonPointRest before it
         * is encoded.
         */
        override fun serialize(encoder: Encoder, value: GeoJsonPoint) =
            encoder.encodeSerializableValue(GeoJsonPointRest.serializer(), GeoJsonPointRest(value.coordinates()))
        /**
         * The decoded GeoJsonPointRest is returned as it is, since it is itself a GeoJsonPoint.
         */
        override fun deserialize(decoder: Decoder): GeoJsonPoint =
            decoder.decodeSerializableValue(GeoJsonPointRest.serializer())
    }

    private val json = Json {
        // Keys that the models don't declare are skipped instead of failing the decode, so the
        // server may add fields.
        ignoreUnknownKeys = true
        serializersModule = SerializersModule {
            // These contextual entries are looked up where a model's property is marked for
            // contextual serialization.
            contextual(URL::class, UrlSerializer)
            contextual(GeoJsonPoint::class, GeoJsonPointSerializer)
            contextual(CommunityId::class, CommunityIdSerializer)
            // The list serializers decode these interfaces by their type tag.
            polymorphic(PaymentMethod::class) {
                // Each subclass is chosen by its serial name in the discriminator field, and a tag
                // missing from the list has no fallback here.
                subclass(AmericanExpressPaymentMethodRest::class)
                subclass(ByjunoPaymentMethodRest::class)
                subclass(EasyPayPaymentMethodRest::class)
                subclass(GooglePayPaymentMethodRest::class)
                subclass(KlarnaPaymentMethodRest::class)
                subclass(MasterCardPaymentMethodRest::class)
                subclass(SepaLastschriftPaymentMethodRest::class)
                subclass(TwintPaymentMethodRest::class)
            }
            polymorphic(JourneyLeg::class) {
                // This is the only leg kind that this Json can resolve by its tag.
                subclass(JourneyNonPTLegRest::class)
            }
            polymorphic(PassMeta::class) {
                subclass(GenericPassMetaRest::class)
                subclass(HalfFarePassMetaRest::class)
                subclass(SwissPassMetaRest::class)
                subclass(TariffPassMetaRest::class)
                subclass(VvvCardPassMetaRest::class)
                subclass(ZonesPassMetaRest::class)
            }
            polymorphic(TrackingEvent::class) {
                // When encoding, each event's serial name is written as its tag, and an event
                // class missing from this list can't be encoded polymorphically.
                subclass(CloseEvent::class)
                subclass(CheckoutEvent::class)
                subclass(ActivityEvent::class)
                subclass(ClockInfoEvent::class)
                subclass(HeartbeatEvent::class)
                subclass(LifeCycleEvent::class)
                subclass(PositionEvent::class)
                subclass(PowerEvent::class)
                subclass(SyncFailureEvent::class)
                subclass(TicketClosedEvent::class)
                subclass(TicketOpenedEvent::class)
                subclass(WarningEvent::class)
            }
            // No Transaction subclass is registered, so every transaction decodes as
            // TransactionRest whatever tag it carries.
            polymorphicDefaultDeserializer(Transaction::class) { TransactionRest.serializer() }
        }
    }

    // Returns the shared instance itself. @JvmStatic lets Java call it on the class without
    // INSTANCE.
    @JvmStatic
    fun json(): Json = json

    /** Retrofit's converter of request and response bodies in this JSON. */
    @JvmStatic
    fun createFactory(): Converter.Factory = json.asConverterFactory("application/json".toMediaType())
}
