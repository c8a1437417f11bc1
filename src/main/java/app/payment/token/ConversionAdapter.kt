/*
 * Converts between protocol messages, app models and crypto key objects, with the constructor
 * value kind choosing which branch each interface method takes. In convert, some kinds map
 * protocol messages to app models (payment method, transaction, agency, day of week), some map app
 * models to protocol messages (analytics event, itinerary route), and others pull a single field
 * out of their input. The crypto methods build AEAD primitives from key objects, serialize AES-EAX
 * or X-AES-GCM parameters into key templates, and parse AES-GCM-SIV keys and KMS AEAD parameters.
 * Apart from kind there is no state, so calls are independent and need no order. The companion
 * object holds unrelated static helpers.
 */
package app.payment.token

import android.graphics.BitmapFactory
import android.graphics.ColorSpace
import android.hardware.camera2.TotalCaptureResult
import androidx.compose.runtime.n2_2
import androidx.transition.Transition
import app.request.CurrencyConverter
import app.shared.Camera3A
import app.ui.CallbackDispatcher
import app.ui.button.ButtonStyle
import micromobility.MicroMobilityManager
import app.image.decoder.AnchoredBitmap
import app.dispatch3.MicroMobilityCancelRideResponse
import c10.PaymentAccountManager
import analytics.AnalyticsEvent
import analytics.AnalyticsEventMapping
import com.google.android.gms.tasks.OnSuccessListener
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException
import com.cytadex.app.useraccount.manager.favorites.FavoriteRoute
import com.cytadex.database.DbEntityRef
import com.cytadex.image.ImageConverter
import com.cytadex.itinerary.ItineraryUtils
import com.cytadex.itinerary.model.leg.CarpoolLeg
import com.cytadex.itinerary.model.leg.Leg
import com.cytadex.network.model.ServerId
import com.cytadex.payment.history.Transaction
import com.cytadex.payment.registration.steps.profile.PaymentProfile
import com.cytadex.transit.TransitAgency
import com.cytadex.transit.TransitStop
import com.cytadex.tripplanner.TripPlannerRoute
import com.tranzmate.cytadex.protocol.common.MVDayOfWeek
import com.tranzmate.cytadex.protocol.gtfs.MVAgency
import com.tranzmate.cytadex.protocol.kinesis.MVAnalyticsEvent
import com.tranzmate.cytadex.protocol.kinesis.MVAnalyticsEventKey
import com.tranzmate.cytadex.protocol.payments.MVPaymentMethodInfo
import com.tranzmate.cytadex.protocol.ticketingV2.MVTransaction
import com.tranzmate.cytadex.protocol.tripplannerroute.MVItineraryRoute
import java.security.GeneralSecurityException
import java.time.DayOfWeek
import kotlin.jvm.internal.Intrinsics
import org.json.JSONObject

/**
 * Shared adapter whose behaviour is selected by [kind].
 */
class ConversionAdapter(
    val kind: Int,
) :
    converters.ComponentsSource,
    Transition.g_2,
    keys.PrimitiveCreation.Handler,
    keys.ParametersParsing.Handler,
    converters.Converter2,
    keys.ParametersSerializing.Handler,
    keys.KeyParsing.Handler,
    converters.Converter,
    OnSuccessListener<Any>,
    Camera3A.CompleterHolder.Callback {

    /**
     * Fixes kind at 25, which no when below lists, so every kind-dependent method here takes its
     * else branch; the argument is not stored.
     */
    constructor(resolver: MicroMobilityManager) : this(25)

    /**
     * Each branch casts data to the one type its kind expects, and a mismatch throws
     * ClassCastException; any kind not listed treats data as a FavoriteRoute and returns its
     * route's sequence.
     */
    override fun convert(data: Any?): Any? = when (kind) {
        0 ->
            PaymentMethodMapper.toPaymentMethod(data as MVPaymentMethodInfo)

        // The image, receipt URL and full amount are read only when the message marks them as set;
        // unset ones become null in the Transaction.
        1 ->
            (data as MVTransaction)
                .let {
                    Transaction(
                        if (it.isSetImage()) ImageConverter.fromImageWithParams(it.image) else null,
                        it.name,
                        it.time,
                        CurrencyConverter.toCurrencyAmount(it.amount),
                        if (it.isSetReceiptUrl()) it.receiptUrl else null,
                        if (it.isSetFullAmount()) CurrencyConverter.toCurrencyAmount(it.fullAmount) else null
                    )
                }

        // The route type's numeric value is wrapped as a ServerId to build the transit type
        // reference.
        2 ->
            (data as MVAgency)
                .let {
                    TransitAgency(
                        ServerId(it.agencyId),
                        it.agencyName,
                        DbEntityRef.newTransitTypeRef(ServerId(it.routeType.value)),
                        ImageConverter.fromImage(it.image)
                    )
                }

        // Maps the seven protocol constants one-to-one onto java.time.DayOfWeek; any other
        // constant throws IllegalStateException.
        3 ->
            when (data as MVDayOfWeek) {
                MVDayOfWeek.SUNDAY -> DayOfWeek.SUNDAY
                MVDayOfWeek.MONDAY -> DayOfWeek.MONDAY
                MVDayOfWeek.TUESDAY -> DayOfWeek.TUESDAY
                MVDayOfWeek.WEDNESDAY -> DayOfWeek.WEDNESDAY
                MVDayOfWeek.THURSDAY -> DayOfWeek.THURSDAY
                MVDayOfWeek.FRIDAY -> DayOfWeek.FRIDAY
                MVDayOfWeek.SATURDAY -> DayOfWeek.SATURDAY
                else -> throw IllegalStateException("Unknown day of week type: $data")
            }

        8 ->
            (data as TransitStop).serverId

        // The protocol key is looked up in AnalyticsEventMapping.eventKeys, and a missing entry
        // throws IllegalStateException naming the event key; the params entries go through
        // CollectionMapper.mapToList with CallbackDispatcher(12).
        15 -> {
            data as AnalyticsEvent
            val eventKey = data.key
            MVAnalyticsEvent(
                AnalyticsEventMapping.eventKeys[eventKey] as MVAnalyticsEventKey?
                    ?: throw IllegalStateException("Unknown event key ${eventKey.name}"),
                data.time,
                converters.CollectionMapper.mapToList(data.params.entries, null, CallbackDispatcher(12))
            )
        }

        16 ->
            (data as AnchoredBitmap).bitmap

        18 ->
            (data as TransitStop).name

        // Unwraps the reference to its raw server id value.
        21 ->
            (data as DbEntityRef<*>).serverId.id

        // Origin and destination both go through CurrencyConverter.toLocationDescriptor, and the
        // leg sequence goes through ItineraryUtils.toRouteSequence; the route id is copied as is.
        22 -> {
            data as TripPlannerRoute
            MVItineraryRoute(
                data.id,
                CurrencyConverter.toLocationDescriptor(data.origin),
                CurrencyConverter.toLocationDescriptor(data.destination),
                ItineraryUtils.toRouteSequence(data.sequence),
            )
        }

        else ->
            ((data as FavoriteRoute).route as TripPlannerRoute).sequence
    }

    /**
     * Kind 6 needs an AES-GCM key with a 12-byte IV and a 16-byte tag. Every other kind treats the
     * key as AES-SIV and validates its parameters first. Both branches pass the raw key bytes and
     * the key's output prefix to the AEAD constructor.
     */
    @Throws(GeneralSecurityException::class)
    override fun createPrimitive(key: n2_2): Any = when (kind) {
        6 -> {
            key as aead.AesGcmKeyHolder
            val parameters = key.parameters
            val ivSize = parameters.ivSizeBytes
            val tagSize = parameters.tagSizeBytes
            // The IV size is checked before the tag size, so a key with a 16-byte IV and an 8-byte
            // tag reports only the IV error.
            if (ivSize != 12) {
                throw GeneralSecurityException("Expected IV Size 12, got " + parameters.ivSizeBytes)
            }
            if (tagSize != 16) {
                throw GeneralSecurityException("Expected tag Size 16, got $tagSize")
            }
            subtle.AesGcmAead((key.keyBytes.value as bytes.ByteStringCodec).toByteArray(), key.outputPrefix)
        }

        else -> {
            key as aessiv.AesSivKeyData
            aessiv.AesSivKeyValidator.validate(key.parameters)
            subtle.AesSivAead((key.keyBytes.value as bytes.ByteStringCodec).toByteArray(), key.outputPrefix)
        }
    }

    /**
     * Calls the callback unconditionally; the transition and flag are not read.
     */
    override fun f(callback: Transition.f_2, transition: Transition, flag: Boolean) {
        callback.a()
    }

    /**
     * Builds a ProtoKeyData template holding a type URL, the serialized format proto as its value
     * and an output prefix type taken from the variant. Kind 10 expects AES-EAX parameters, and
     * any other kind expects X-AES-GCM parameters.
     */
    @Throws(GeneralSecurityException::class)
    override fun serializeParameters(parameters: crypto.KeyParameters): keys.KeyParseInput =
        when (kind) {
            10 -> {
                parameters as aead.AesEaxParameters
                val templateBuilder = protos.ProtoKeyData.newBuilder()
                templateBuilder.setTypeUrl("type.googleapis.com/google.crypto.tink.AesEaxKey")
                val formatBuilder = protos.AesEaxKeyProto.newBuilder()
                // The EAX format carries both the converted params proto and the key size.
                val params = serialization.KeyConverter.toParamsProto(parameters)
                formatBuilder.f()
                protos.AesEaxKeyProto.setParams(formatBuilder.b as protos.AesEaxKeyProto, params)
                val keySize = parameters.keySizeBytes
                formatBuilder.f()
                protos.AesEaxKeyProto.setKeySize(formatBuilder.b as protos.AesEaxKeyProto, keySize)
                templateBuilder.setValue((formatBuilder.b() as protos.AesEaxKeyProto).g())
                templateBuilder.setOutputPrefixType(serialization.KeyConverter.toOutputPrefixType(parameters.variant))
                keys.KeyParseInput.create(templateBuilder.b())
            }

            else -> {
                // The X-AES-GCM format carries only the salt size, nested in its own params proto;
                // no key size is written.
                parameters as aead.XAesGcmParameters
                val templateBuilder = protos.ProtoKeyData.newBuilder()
                templateBuilder.setTypeUrl("type.googleapis.com/google.crypto.tink.XAesGcmKey")
                val formatBuilder = protos.XAesGcmKeyProto.newBuilder()
                val paramsBuilder = protos.XAesGcmParamsProto.newBuilder()
                val saltSize = parameters.saltSizeBytes
                paramsBuilder.f()
                protos.XAesGcmParamsProto.setSaltSize(paramsBuilder.b as protos.XAesGcmParamsProto, saltSize)
                val params = paramsBuilder.b() as protos.XAesGcmParamsProto
                formatBuilder.f()
                protos.XAesGcmKeyProto.setParams(formatBuilder.b as protos.XAesGcmKeyProto, params)
                templateBuilder.setValue((formatBuilder.b() as protos.XAesGcmKeyProto).g())
                templateBuilder.setOutputPrefixType(serialization.VariantConverter.toOutputPrefixType(parameters.variant))
                keys.KeyParseInput.create(templateBuilder.b())
            }
        }

    /**
     * Any other type URL throws IllegalArgumentException, not GeneralSecurityException. The key
     * size is taken from the length of the stored key value, so a 32-byte value yields parameters
     * with keySizeBytes 32.
     */
    @Throws(GeneralSecurityException::class)
    override fun parseKey(keyData: keys.SerializedKey): n2_2 {
        if (keyData.typeUrl != "type.googleapis.com/google.crypto.tink.AesGcmSivKey") {
            throw IllegalArgumentException("Wrong type URL in call to " + "AesGcmSivProtoSerialization.parseKey")
        }
        return try {
            val protoKey =
                protos.AesGcmSivKeyProto.parseFrom(keyData.value, com.google.crypto.tink.shaded.protobuf.m_2.a())
            // Only version 0 passes; any other version is rejected before any parameters are
            // built.
            if (protoKey.version != 0) {
                throw GeneralSecurityException("Only version 0 keys are accepted")
            }

            val parametersBuilder = aead.AesGcmSivParameters.builder()
            parametersBuilder.setKeySizeBytes(protoKey.keyValue.size())
            parametersBuilder.variant = serialization.OutputPrefixConverter.toVariant(keyData.outputPrefixType)
            val parameters = parametersBuilder.build()

            val keyBuilder = aead.AesGcmSivKeyHolder.Builder()
            keyBuilder.keyBytes = null
            keyBuilder.idRequirement = null
            keyBuilder.parameters = parameters
            val keyValue = protoKey.keyValue.q()
            // The key bytes are copied into a new ByteStringCodec before being wrapped.
            keyBuilder.keyBytes = secrets.ByteStringHolder(bytes.ByteStringCodec.copyFrom(keyValue))
            // The id requirement comes from the serialized key, not from the proto.
            keyBuilder.idRequirement = keyData.idRequirement
            keyBuilder.build()
        } catch (e: InvalidProtocolBufferException) {
            throw GeneralSecurityException("Parsing AesGcmSivKey failed")
        }
    }

    /**
     * Gives KMS AEAD parameters made from the format's key URI and a variant derived from the
     * output prefix type; a wrong type URL throws IllegalArgumentException with that URL in the
     * message.
     */
    @Throws(GeneralSecurityException::class)
    override fun parseParameters(serialization: keys.KeyParseInput): crypto.KeyParameters {
        val keyData = serialization.keyData
        if (keyData.typeUrl != "type.googleapis.com/google.crypto.tink.KmsAeadKey") {
            throw IllegalArgumentException(
                "Wrong type URL in call to LegacyKmsAeadProtoSerialization.parseParameters: " +
                        keyData.typeUrl
            )
        }

        val format: protos.KmsAeadKeyFormatProto = try {
            protos.KmsAeadKeyFormatProto.parseFrom(keyData.value, com.google.crypto.tink.shaded.protobuf.m_2.a())
        } catch (e: InvalidProtocolBufferException) {
            // Unlike parseKey, this keeps the protobuf exception as the cause.
            throw GeneralSecurityException("Parsing KmsAeadKeyFormat failed: ", e)
        }

        return aead.KmsAeadParameters(
            format.keyUri,
            aead.KmsAeadParametersParser.fromOutputPrefixType(keyData.outputPrefixType)
        )
    }

    /**
     * The cast fails on any other result type; the response fields are not read, and only a
     * payment account refresh is triggered.
     */
    override fun onSuccess(result: Any?) {
        result as MicroMobilityCancelRideResponse

        PaymentAccountManager.getInstance().refresh()
    }

    /**
     * Kind 13 accepts legs of type 7 whose carpool ride has a driver, and && casts to CarpoolLeg
     * only after the type check passes; every other kind accepts PaymentProfiles that are not
     * complete.
     */
    override fun matchesLeg(leg: Any?): Boolean =
        when (kind) {
            13 -> {
                leg as Leg

                leg.getType() == 7 && (leg as CarpoolLeg).ride.driver != null
            }

            else -> !(leg as PaymentProfile).isComplete
        }

    /**
     * Passes the capture result to Camera3A.isConverged with false as its second argument.
     */
    override fun isCaptureSuccessful(result: TotalCaptureResult): Boolean =
        Camera3A.isConverged(result, false)

    companion object {
        // Throws NullPointerException when value is null. firstLabel and secondLabel serve as the
        // parameter names that checkNotNullParameter reports if scope or style is null.
        @JvmStatic
        fun checkedIntValue(value: Int?, scope: androidx.compose.foundation.layout.RowScope?, firstLabel: String, style: ButtonStyle?, secondLabel: String): Int {
            val intValue = value!!
            Intrinsics.checkNotNullParameter(scope, firstLabel)
            Intrinsics.checkNotNullParameter(style, secondLabel)
            return intValue
        }

        @JvmStatic
        fun concatWithJson(prefix: String, json: JSONObject?): String =
            StringBuilder(prefix).append(json).toString()

        // Shifts d by source, scales it, then adds offset; for example d=5, source=3, scale=2 and
        // offset=1 give (5-3)*2+1 = 5.
        @JvmStatic
        fun scaleAndOffset(d: Double, source: Double, scale: Double, offset: Double): Double =
            (d - source) * scale + offset

        // Returns a new mutable map holding the single type-to-encoder entry.
        @JvmStatic
        fun singleEntryMap(type: Class<*>, encoder: com.google.firebase.encoders.proto.a_2.a_3): HashMap<Class<*>, com.google.firebase.encoders.proto.a_2.a_3> {
            val result = HashMap<Class<*>, com.google.firebase.encoders.proto.a_2.a_3>()
            result[type] = encoder
            return result
        }

        // Changes the given options object in place; nothing is returned.
        @JvmStatic
        fun setPreferredColorSpace(options: BitmapFactory.Options, cs: ColorSpace?) {
            options.inPreferredColorSpace = cs
        }
    }
}
